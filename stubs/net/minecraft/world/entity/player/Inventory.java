// Stand-in of Minecraft.
package net.minecraft.world.entity.player;

import java.util.Collections;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(Collections.nCopies(36, ItemStack.EMPTY).toArray(ItemStack[]::new));
    }

    // Moves what fits, shrinking the given stack in place.
    public boolean add(ItemStack stack) {
        // Fills only empty slots; Minecraft first tops up matching stacks.
        for (int i = 0; i < getContainerSize(); i++) {
            new Slot(this, i).safeInsert(stack, stack.getCount());
        }
        return stack.isEmpty();
    }
}
