// Stand-in of Minecraft.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Adds no slots, unlike Minecraft's InventoryMenu.
     */
    public InventoryMenu() {
        super(0);
    }

    public boolean stillValid(Player player) {
        return true;
    }
}
