/*
 * Looks up the Beyond Dimensions API by reflection once and keeps each Method under its name.
 * Every wrapper goes through a typed call() that invokes the Method, with a null target for static
 * methods. Wrappers need available() first, and getNetFromId() also needs supportsTargetNetwork(),
 * since call() expects its name to be in the map.
 */
package com.example.beyondstorage.network;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/** Reaches the Beyond Dimensions API by reflection, since that mod may be missing at run time. */
final class BeyondDimensionsApiAccess {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String API_PACKAGE = "com.beyonddimensions.api.";
    // The reflected API as class.method. Only the last, the look-up by id, may be missing.
    private static final List<String> API = List.of(
        "DimensionsNet.getNetFromPlayer", "DimensionsNet.hasAnyNet", "DimensionsNet.playerCanUseNetwork",
        "DimensionsNet.getUnifiedStorage", "DimensionsNet.getNetworkName", "ItemStackKey.of", "DimensionsNet.insert",
        "DimensionsNet.hasStack", "DimensionsNet.hasSameItem", "KeyAmount.key", "KeyAmount.amount", "DimensionsNet.getNetFromId"
    );
    private final Map<String, Method> methods = new HashMap<>();
    /**
     * Stays null when the ItemStackKey class is not found.
     */
    private Class<?> itemStackKeyClass;

    /** Looks the API up once. Without it, available() is false. */
    static BeyondDimensionsApiAccess resolve() {
        BeyondDimensionsApiAccess access = new BeyondDimensionsApiAccess();
        try {
            access.itemStackKeyClass = Class.forName(API_PACKAGE + "ItemStackKey");
            for (String name : API) {
                // "DimensionsNet.insert" splits into the class to search and the method to find.
                String[] parts = name.split("\\.");
                // Matches by name alone, taking the first public method of that name without
                // comparing parameter types.
                access.methods.put(parts[1], Arrays.stream(Class.forName(API_PACKAGE + parts[0]).getMethods())
                    .filter(method -> method.getName().equals(parts[1]))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchMethodException(name)));
            }
        } catch (ReflectiveOperationException exception) {
            LOGGER.warn("The Beyond Dimensions API is missing or incompatible: {}", exception.toString());
            // The loop stops at the first failure and the look-up by id comes last, so eleven
            // entries mean only it failed and the rest stay. Fewer, such as six when insert is
            // missing, drops them all.
            if (access.methods.size() < API.size() - 1) {
                access.methods.clear();
            }
        }
        return access;
    }

    boolean available() {
        return !methods.isEmpty();
    }

    boolean supportsTargetNetwork() {
        return methods.containsKey("getNetFromId");
    }

    Object getNetFromPlayer(Player player) {
        return call("getNetFromPlayer", null, player);
    }

    Object getNetFromId(int id) {
        return call("getNetFromId", null, id);
    }

    boolean hasAnyNet(Player player) {
        return call("hasAnyNet", null, player);
    }

    boolean hasPrimaryNet(Player player) {
        return getNetFromPlayer(player) != null;
    }

    boolean playerCanUseNetwork(Player player, Object network) {
        // The network is the call's target and the player its argument.
        return call("playerCanUseNetwork", network, player);
    }

    Object getUnifiedStorage(Object network) {
        return call("getUnifiedStorage", network);
    }

    Component getNetworkName(Object network) {
        return call("getNetworkName", network);
    }

    Object createItemStackKey(ItemStack stack) {
        return call("of", null, stack);
    }

    Object insert(Object storage, Object key, long amount, boolean simulate) {
        // Returns the API's result object as is; getKey() and getAmount() read its parts.
        return call("insert", storage, key, amount, simulate);
    }

    boolean isItemStackKey(Object key) {
        return itemStackKeyClass.isInstance(key);
    }

    Object getKey(Object result) {
        return call("key", result);
    }

    long getAmount(Object result) {
        return call("amount", result);
    }

    boolean hasStack(Object storage, Object key) {
        return call("hasStack", storage, key);
    }

    boolean hasSameItem(Object storage, ItemStack stack) {
        return call("hasSameItem", storage, stack);
    }

    @SuppressWarnings("unchecked")
    private <T> T call(String name, Object target, Object... args) {
        try {
            // The cast is unchecked, so a wrong return type fails with ClassCastException where
            // the caller uses the value.
            return (T) methods.get(name).invoke(target, args);
        } catch (ReflectiveOperationException exception) {
            // Access errors and exceptions thrown inside the API both land here, wrapped with the
            // method name.
            throw new IllegalStateException("Beyond Dimensions call failed: " + name, exception);
        }
    }
}
