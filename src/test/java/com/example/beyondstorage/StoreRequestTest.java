/*
 * Drives the mod end to end. The mod starts once for the class, and each test writes a config,
 * opens chests for its player, sends requests through PayloadRegistrar.receive and compares the
 * chat messages and item counts. Networks stay registered by id across tests, but each test gets a
 * new player with a random UUID, so earlier memberships do not carry over.
 */
package com.example.beyondstorage;

import static com.example.beyondstorage.config.StoreMode.ALL;
import static com.example.beyondstorage.config.StoreMode.SMART_ONLY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beyonddimensions.api.DimensionsNet;
import com.example.beyondstorage.config.BeyondStorageConfig;
import com.example.beyondstorage.config.StoreMode;
import com.example.beyondstorage.network.StoreRequestPayload;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoreRequestTest {
    @TempDir
    static Path dir;
    final Item dirt = new Item("dirt");
    final Item stone = new Item("stone");
    final ServerPlayer player = new ServerPlayer();
    final DimensionsNet net = new DimensionsNet(1, "Main", 100);

    @BeforeAll
    static void startMod() throws Exception {
        var modBus = BusBuilder.builder().build();
        new BeyondStorage(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    static void config(String properties) throws Exception {
        // Each config starts with a zero cooldown; since load() resets absent keys, config("")
        // restores the other defaults.
        BeyondStorageConfig.load(Files.writeString(dir.resolve("c"), "requestCooldownMs=0\n" + properties));
    }

    ChestMenu chest(ItemStack... stacks) {
        // Constructing the menu makes it the player's open menu; the id is just the stack count.
        return new ChestMenu(stacks.length, player, new SimpleContainer(stacks));
    }

    String send(int targetNetworkId, StoreMode mode) {
        player.messages.clear();
        PayloadRegistrar.receive(player, new StoreRequestPayload(targetNetworkId, mode));
        // Strips the key prefix, leaving forms like stored_all_to_network[100, 2, Main], with the
        // arguments in brackets.
        return player.messages.toString().replace("message.beyondstorage.", "");
    }

    @Test
    void storesAllIntoThePrimaryNetworkUntilItIsFull() throws Exception {
        config("");
        net.addPlayer(player, true);
        ChestMenu menu = chest(new ItemStack(dirt, 64), new ItemStack(stone, 40));
        assertEquals("[stored_all_to_network[100, 2, Main]]", send(-1, ALL));
        // 64 dirt and 40 stone make 104 against a capacity of 100, so 36 stone go in and 4 stay in
        // chest slot 1.
        assertEquals("{dirt=64, stone=36} 4 stone", net.amounts + " " + menu.slots.get(1).getItem());
        assertEquals("[network_full_named[Main]]", send(-1, ALL));
        chest();
        assertEquals("[no_items_named[Main]]", send(-1, ALL));
    }

    @Test
    void storesIntoANetworkChosenById() throws Exception {
        config("");
        // The player can use network 1 but has no primary network, so the request names it by id.
        net.addPlayer(player, false);
        new DimensionsNet(2, "Locked", 100);
        chest(new ItemStack(dirt, 5));
        // Id 9 names no network, and network 2 was never given this player.
        assertEquals("[target_not_found[9]][target_no_access[2]]", send(9, ALL) + send(2, ALL));
        assertEquals("[stored_all_to_network[5, 1, Main]]", send(1, ALL));
    }

    @Test
    void smartStoreMovesWhatTheNetworkLacksToTheInventory() throws Exception {
        config("existingItemMatchMode=EXACT");
        net.addPlayer(player, true);
        Item shulker = new Item("shulker_box");
        chest(new ItemStack(dirt, 1), new ItemStack(shulker, 1));
        send(-1, ALL);
        Component rock = Component.literal("Rock");
        // Under EXACT the renamed dirt's key differs from the stored dirt, and stone was never
        // stored, so 2 + 5 = 7 items go to the inventory.
        chest(new ItemStack(dirt, 2).setHoverName(rock), new ItemStack(stone, 5));
        assertEquals("[smart_moved_to_backpack[7]]", send(-1, SMART_ONLY));
        config("");
        chest(new ItemStack(dirt, 2).setHoverName(rock), new ItemStack(shulker, 1).setHoverName(Component.literal("Tools")));
        // The earlier smart move put items into the inventory, and Inventory.add fills only empty
        // slots, so the shulker box is expected in slot 2.
        assertEquals("[stored_smart_to_network[2, 1, Main]]1 Tools", send(-1, SMART_ONLY) + player.getInventory().getItem(2));
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(dirt, 64));
        }
        ChestMenu menu = chest(new ItemStack(stone, 7));
        assertEquals("[smart_no_existing, smart_backpack_full]7 stone", send(-1, SMART_ONLY) + menu.slots.get(0).getItem());
    }

    @Test
    void refusesRequestsItCannotServe() throws Exception {
        // A missing file keeps every default, the 500 ms cooldown included.
        BeyondStorageConfig.load(dir.resolve("missing"));
        assertEquals("[]", send(-1, ALL));
        chest();
        assertEquals("[no_network][]", send(-1, ALL) + send(-1, ALL));
        chest(new ItemStack(dirt, 1));
        assertEquals("[no_network]", send(-1, ALL));
        config("blockedContainers=a.Menu,net.minecraft.world.inventory.ChestMenu");
        assertEquals("[unsupported_menu]", send(-1, ALL));
        config("");
        net.addPlayer(player, false);
        assertEquals("[no_primary_network]", send(-1, ALL));
        // An anonymous subclass whose stillValid() is false stands for a menu that is no longer
        // usable.
        new ChestMenu(5, player, new SimpleContainer()) {
            public boolean stillValid(Player player) {
                return false;
            }
        };
        assertEquals("[screen_expired]", send(-1, ALL));
    }
}
