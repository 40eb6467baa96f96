// Stand-in of Beyond Dimensions; a network keeps its unified storage itself.
package com.beyonddimensions.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DimensionsNet {
    private static final Map<Integer, DimensionsNet> NETS = new HashMap<>();
    private static final Map<UUID, DimensionsNet> PRIMARY_NETS = new HashMap<>();
    public final Map<ItemStackKey, Long> amounts = new LinkedHashMap<>();
    private final Set<UUID> players = new HashSet<>();
    private final String name;
    private final long capacity;

    public DimensionsNet(int id, String name, long capacity) {
        this.name = name;
        this.capacity = capacity;
        NETS.put(id, this);
    }

    public void addPlayer(Player player, boolean primary) {
        players.add(player.getUUID());
        if (primary) {
            PRIMARY_NETS.put(player.getUUID(), this);
        }
    }

    public static DimensionsNet getNetFromId(int id) {
        return NETS.get(id);
    }

    public static DimensionsNet getNetFromPlayer(Player player) {
        return PRIMARY_NETS.get(player.getUUID());
    }

    public static boolean hasAnyNet(Player player) {
        return NETS.values().stream().anyMatch(net -> net.playerCanUseNetwork(player));
    }

    public boolean playerCanUseNetwork(Player player) {
        return players.contains(player.getUUID());
    }

    public DimensionsNet getUnifiedStorage() {
        return this;
    }

    public Component getNetworkName() {
        return Component.literal(name);
    }

    // Returns the key with the amount NOT stored, up to the capacity; a simulation stores nothing.
    public KeyAmount insert(ItemStackKey key, long amount, boolean simulate) {
        long accepted = Math.min(amount, capacity - amounts.values().stream().mapToLong(Long::longValue).sum());
        if (!simulate && accepted > 0) {
            amounts.merge(key, accepted, Long::sum);
        }
        return new KeyAmount(key, amount - accepted);
    }

    public boolean hasStack(ItemStackKey key) {
        return amounts.containsKey(key);
    }

    public boolean hasSameItem(ItemStack stack) {
        return amounts.keySet().stream().anyMatch(key -> key.item() == stack.getItem());
    }
}
