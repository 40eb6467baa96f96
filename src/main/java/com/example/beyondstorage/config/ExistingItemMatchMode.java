package com.example.beyondstorage.config;

/**
 * How smart mode decides that the network already holds an item.
 */
public enum ExistingItemMatchMode {
    /** A stored stack with the same full stack key. */
    EXACT,
    /** Any stored stack of the same item. */
    SAME_ITEM
}
