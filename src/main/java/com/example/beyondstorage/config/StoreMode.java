package com.example.beyondstorage.config;

/**
 * Which stacks a store request moves into the network.
 */
public enum StoreMode {
    /** Every stack. */
    ALL,
    /** Only items the network already holds; the rest go to the player's inventory. */
    SMART_ONLY
}
