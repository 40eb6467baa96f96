// Stand-in of Minecraft; the menu opens for the player when made.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Player player, SimpleContainer chest) {
        super(containerId);
        for (SimpleContainer container : new SimpleContainer[] {chest, player.getInventory()}) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                slots.add(new Slot(container, i));
            }
        }
        // Minecraft sets this in ServerPlayer.openMenu, not in menus.
        player.containerMenu = this;
    }

    public boolean stillValid(Player player) {
        return true;
    }
}
