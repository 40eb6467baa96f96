// Stand-in of Minecraft.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final SimpleContainer container;
    private final int slot;

    public Slot(SimpleContainer container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public ItemStack remove(int amount) {
        return getItem().split(amount);
    }

    public void setChanged() {
    }

    // Fills an empty slot only; returns what is left.
    public ItemStack safeInsert(ItemStack stack, int increment) {
        // Minecraft also tops up a matching stack and caps by the item's own limit.
        if (!hasItem()) {
            container.setItem(slot, stack.split(Math.min(increment, 64)));
        }
        return stack;
    }
}
