// Stand-in of Minecraft.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu = new InventoryMenu();

    public UUID getUUID() {
        return uuid;
    }

    public boolean isAlive() {
        return true;
    }

    public Inventory getInventory() {
        return inventory;
    }

    // The stand-in has no world for the stack to land in.
    public void drop(ItemStack stack, boolean includeThrowerName) {
    }
}
