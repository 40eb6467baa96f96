package com.example.beyondstorage.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Which slots of an open menu are stored: those of the container, not what the player carries.
 */
final class SlotTransferPolicy {
    private SlotTransferPolicy() {
    }

    static boolean canTransfer(ServerPlayer player, AbstractContainerMenu container, Slot slot) {
        return slot.hasItem() && slot.container != player.getInventory() && slot.mayPickup(player);
    }
}
