// Stand-in of Beyond Dimensions: an item key is the item and its shown name.
package com.beyonddimensions.api;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemStackKey(Item item, String name) {
    public static ItemStackKey of(ItemStack stack) {
        return new ItemStackKey(stack.getItem(), stack.getHoverName().getString());
    }

    public String toString() {
        return name;
    }
}
