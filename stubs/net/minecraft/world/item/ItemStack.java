// Stand-in of Minecraft.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item("air"), 0);
    private final Item item;
    private int count;
    private Component customName;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        // Count only; Minecraft also treats air stacks as empty.
        return count <= 0;
    }

    public ItemStack copy() {
        return new ItemStack(item, count).setHoverName(customName);
    }

    public ItemStack split(int amount) {
        ItemStack part = copy();
        part.count = Math.min(amount, count);
        count -= part.count;
        return part;
    }

    public ItemStack setHoverName(Component customName) {
        this.customName = customName;
        return this;
    }

    public Component getHoverName() {
        // Minecraft falls back to the translated item name.
        return customName != null ? customName : Component.literal(item.toString());
    }

    public String toString() {
        return count + " " + getHoverName().getString();
    }
}
