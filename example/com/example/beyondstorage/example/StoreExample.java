/*
 * Starts the mod as the loader would, then, for each store mode in turn, opens a new chest for one
 * player and sends a store request aimed at that player's primary network. After each request it
 * prints the chat messages, the network amounts, both chest slots and the first inventory slot.
 * The network, with its 5 stone, and the player's inventory carry over from one pass to the next.
 */
package com.example.beyondstorage.example;

import com.beyonddimensions.api.DimensionsNet;
import com.beyonddimensions.api.ItemStackKey;
import com.example.beyondstorage.BeyondStorage;
import com.example.beyondstorage.config.StoreMode;
import com.example.beyondstorage.network.StoreRequestPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Plays the host: starts the mod as the loader would and sends a store request of each mode. */
public final class StoreExample {
    public static void main(String[] args) throws Exception {
        var modBus = BusBuilder.builder().build();
        new BeyondStorage(modBus);
        // Posting the event runs StoreRequestPayload.register, which adds the handler that
        // receive() finds.
        modBus.post(new RegisterPayloadHandlersEvent());

        ServerPlayer player = new ServerPlayer();
        DimensionsNet network = new DimensionsNet(0, "Main network", 10_000);
        network.addPlayer(player, true);
        Item stone = new Item("stone");
        network.insert(ItemStackKey.of(new ItemStack(stone, 5)), 5, false);
        for (StoreMode mode : StoreMode.values()) {
            SimpleContainer chest = new SimpleContainer(new ItemStack(stone, 20), new ItemStack(new Item(mode == StoreMode.ALL ? "dirt" : "diamond"), 3));
            new ChestMenu(mode.ordinal() + 1, player, chest);
            PayloadRegistrar.receive(player, new StoreRequestPayload(-1, mode));
            System.out.println(mode + " request: " + player.messages + "\n  network: " + network.amounts
                + "\n  chest: " + chest.getItem(0) + " and " + chest.getItem(1) + "; inventory: " + player.getInventory().getItem(0));
            // Messages pile up on the player, so each pass clears them after printing.
            player.messages.clear();
        }
    }
}
