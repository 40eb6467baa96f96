/*
 * Moves the items of a player's open container into a storage network reached through the API
 * accessor, then reports the outcome in the player's action bar. The public entry point checks the
 * request (menu still open and valid, per-player cooldown, container not blocked, API available),
 * picks the target or primary network and its unified storage, then walks the container's slots.
 * Each slot is first simulated against the storage, then removed and inserted for real, and
 * anything the storage refuses goes back into the slot or is dropped at the player. In smart mode,
 * stacks the network does not already hold go to the player's inventory instead. Per-slot results
 * are summed into one summary that picks the message.
 */
package com.example.beyondstorage.network;

import com.example.beyondstorage.config.BeyondStorageConfig;
import com.example.beyondstorage.config.ExistingItemMatchMode;
import com.example.beyondstorage.config.StoreMode;
import com.mojang.logging.LogUtils;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

public class StoreLogic {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Resolved once when the class loads and shared by every call; all network and storage values
     * it hands back are untyped Objects passed back into it.
     */
    private static final BeyondDimensionsApiAccess API = BeyondDimensionsApiAccess.resolve();
    /**
     * Any negative id means "use the player's primary network", since resolveTargetNetwork only
     * treats ids of zero or more as explicit targets.
     */
    private static final int FOLLOW_PRIMARY_NETWORK = -1;

    public static void transferItemsToNetwork(ServerPlayer player, AbstractContainerMenu container) {
        transferItemsToNetwork(player, container, FOLLOW_PRIMARY_NETWORK, StoreMode.ALL);
    }

    public static void transferItemsToNetwork(ServerPlayer player, AbstractContainerMenu container, int targetNetworkId) {
        transferItemsToNetwork(player, container, targetNetworkId, StoreMode.ALL);
    }

    /**
     * The checks run in order and each returns early, most with their own message; the player's
     * own inventory menu is ignored silently. Validity is checked before the cooldown guard, so an
     * expired screen records no request, while the blocked-container check comes after it, so a
     * blocked menu still starts the cooldown.
     */
    public static void transferItemsToNetwork(ServerPlayer player, AbstractContainerMenu container, int targetNetworkId, StoreMode storeMode) {
        if (container instanceof InventoryMenu) {
            return;
        }
        if (!isValidContainerRequest(player, container)) {
            sendMessage(player, ChatFormatting.GRAY, "message.beyondstorage.screen_expired");
            return;
        }
        if (!StoreRequestGuard.tryAcquire(player, container)) {
            return;
        }
        if (BeyondStorageConfig.isBlockedContainer(container)) {
            sendMessage(player, ChatFormatting.GRAY, "message.beyondstorage.unsupported_menu");
            return;
        }
        if (!API.available()) {
            sendMessage(player, ChatFormatting.RED, "message.beyondstorage.incompatible_api");
            return;
        }

        Object network = resolveTargetNetwork(player, targetNetworkId);
        if (network == null) {
            return;
        }

        Object storage = API.getUnifiedStorage(network);
        if (storage == null) {
            sendMessage(player, ChatFormatting.RED, "message.beyondstorage.incompatible_api");
            return;
        }

        StoreMode effectiveMode = storeMode == null ? StoreMode.ALL : storeMode;
        TransferSummary summary = transferContainer(player, container, storage, effectiveMode);
        Component networkName = API.getNetworkName(network);
        // Only one outcome message is sent, by priority: items stored in the network, then items
        // moved to the inventory, then network full, then nothing found. Changes are broadcast
        // only when something actually moved.
        if (summary.movedGroupCount() > 0) {
            container.broadcastChanges();
            sendMessage(
                player,
                ChatFormatting.GREEN,
                effectiveMode == StoreMode.SMART_ONLY
                    ? "message.beyondstorage.stored_smart_to_network"
                    : "message.beyondstorage.stored_all_to_network",
                summary.movedItemCount(),
                summary.movedGroupCount(),
                networkName
            );
        } else if (summary.movedToBackpackCount() > 0) {
            container.broadcastChanges();
            sendMessage(
                player,
                ChatFormatting.GREEN,
                "message.beyondstorage.smart_moved_to_backpack",
                summary.movedToBackpackCount()
            );
        } else if (summary.networkFull()) {
            sendMessage(player, ChatFormatting.YELLOW, "message.beyondstorage.network_full_named", networkName);
        } else if (effectiveMode == StoreMode.SMART_ONLY) {
            sendMessage(player, ChatFormatting.GRAY, "message.beyondstorage.smart_no_existing");
        } else {
            sendMessage(player, ChatFormatting.GRAY, "message.beyondstorage.no_items_named", networkName);
        }
        // The inventory-full warning is separate and can follow any of the messages above.
        if (summary.backpackFull()) {
            sendMessage(player, ChatFormatting.YELLOW, "message.beyondstorage.smart_backpack_full");
        }
    }

    /**
     * Returns null only after already messaging the player, so the caller can simply stop. A
     * player who has networks but no primary one gets a warning instead of falling through to
     * getNetFromPlayer.
     */
    private static Object resolveTargetNetwork(ServerPlayer player, int targetNetworkId) {
        if (targetNetworkId >= 0) {
            if (!API.supportsTargetNetwork()) {
                sendMessage(player, ChatFormatting.RED, "message.beyondstorage.target_unsupported");
                return null;
            }

            Object targetNet = API.getNetFromId(targetNetworkId);
            if (targetNet == null) {
                sendMessage(player, ChatFormatting.RED, "message.beyondstorage.target_not_found", targetNetworkId);
                return null;
            }
            if (!API.playerCanUseNetwork(player, targetNet)) {
                sendMessage(player, ChatFormatting.RED, "message.beyondstorage.target_no_access", targetNetworkId);
                return null;
            }
            return targetNet;
        }

        if (API.hasAnyNet(player) && !API.hasPrimaryNet(player)) {
            sendMessage(player, ChatFormatting.YELLOW, "message.beyondstorage.no_primary_network");
            return null;
        }

        Object network = API.getNetFromPlayer(player);
        if (network == null) {
            sendMessage(player, ChatFormatting.RED, "message.beyondstorage.no_network");
        }
        return network;
    }

    /**
     * Rejects requests for a menu that is no longer the player's open one, such as a request
     * arriving after the screen was closed or replaced.
     */
    private static boolean isValidContainerRequest(ServerPlayer player, AbstractContainerMenu container) {
        return player.isAlive()
            && player.containerMenu == container
            && container.stillValid(player);
    }

    /**
     * A slot that throws is logged and skipped while the remaining slots still transfer. The two
     * flags are ORed, so one full slot marks the whole run as full.
     */
    private static TransferSummary transferContainer(ServerPlayer player, AbstractContainerMenu container, Object storage, StoreMode storeMode) {
        int movedGroupCount = 0;
        int movedItemCount = 0;
        int movedToBackpackCount = 0;
        boolean networkFull = false;
        boolean backpackFull = false;
        for (Slot slot : container.slots) {
            if (!SlotTransferPolicy.canTransfer(player, container, slot)) {
                continue;
            }

            try {
                TransferResult result = transferSlot(player, storage, slot, storeMode);
                movedGroupCount += result.movedGroupCount();
                movedItemCount += result.movedItemCount();
                movedToBackpackCount += result.movedToBackpackCount();
                networkFull |= result.networkFull();
                backpackFull |= result.backpackFull();
            } catch (Exception exception) {
                LOGGER.warn("Skipped a container slot while storing items into Beyond Dimensions.", exception);
            }
        }
        return new TransferSummary(movedGroupCount, movedItemCount, movedToBackpackCount, networkFull, backpackFull);
    }

    private static void sendMessage(ServerPlayer player, ChatFormatting color, String key, Object... args) {
        player.sendSystemMessage(Component.translatable(key, args).withStyle(color), true);
    }

    /**
     * Simulating first means only what the storage will take leaves the slot. Example: a 64 stack
     * whose simulation reports 24 remaining gives a transferable count of 40, so 40 are removed
     * and inserted. In SMART_ONLY mode a stack the network lacks goes to the player's inventory
     * instead.
     */
    private static TransferResult transferSlot(ServerPlayer player, Object storage, Slot slot, StoreMode storeMode) {
        ItemStack stack = slot.getItem();
        Object itemStackKey = API.createItemStackKey(stack);
        if (storeMode == StoreMode.SMART_ONLY && !networkHasExistingItem(storage, itemStackKey, stack)) {
            return moveSlotToBackpack(player, slot);
        }

        int transferableCount = getTransferableCount(storage, itemStackKey, stack.getCount());
        // A network that accepts none of a stack is full.
        if (transferableCount <= 0) {
            return new TransferResult(0, 0, true);
        }

        ItemStack extracted = slot.remove(transferableCount);
        if (extracted.isEmpty()) {
            return TransferResult.EMPTY;
        }

        // If the real insert throws, the extracted items go back to the slot before the exception
        // reaches transferContainer's log.
        try {
            return insertExtracted(player, storage, slot, extracted);
        } catch (Exception exception) {
            restoreToSlot(player, slot, extracted);
            throw exception;
        }
    }

    /**
     * A result whose key is not an item key counts as nothing inserted: the whole stack is
     * restored and the network marked full. A slot counts as one group when at least one item went
     * in, and any leftover also marks the network full.
     */
    private static TransferResult insertExtracted(ServerPlayer player, Object storage, Slot slot, ItemStack extracted) {
        Object result = API.insert(storage, API.createItemStackKey(extracted), extracted.getCount(), false);
        if (!API.isItemStackKey(API.getKey(result))) {
            restoreToSlot(player, slot, extracted);
            return new TransferResult(0, 0, true);
        }

        int remainingCount = clampRemainingCount(API.getAmount(result), extracted.getCount());
        int insertedCount = extracted.getCount() - remainingCount;
        if (remainingCount > 0) {
            ItemStack remainder = extracted.copy();
            remainder.setCount(remainingCount);
            restoreToSlot(player, slot, remainder);
        }

        slot.setChanged();
        return insertedCount > 0
            ? new TransferResult(1, insertedCount, remainingCount > 0)
            : new TransferResult(0, 0, remainingCount > 0);
    }

    /**
     * Slots backed by the player's own inventory are skipped, since moving them there would change
     * nothing. Inventory.add shrinks the copy by what it places, so the difference is the moved
     * count.
     */
    private static TransferResult moveSlotToBackpack(ServerPlayer player, Slot slot) {
        if (slot.container == player.getInventory()) {
            return TransferResult.EMPTY;
        }

        ItemStack extracted = slot.remove(slot.getItem().getCount());
        if (extracted.isEmpty()) {
            return TransferResult.EMPTY;
        }

        ItemStack remainder = extracted.copy();
        player.getInventory().add(remainder);
        int movedCount = extracted.getCount() - remainder.getCount();
        // Read before the restore, which empties the remainder.
        boolean backpackFull = !remainder.isEmpty();
        if (backpackFull) {
            restoreToSlot(player, slot, remainder);
        }
        slot.setChanged();
        return new TransferResult(0, 0, movedCount, false, backpackFull);
    }

    /**
     * EXACT config, or a container-like stack, compares the full stack key; otherwise any stored
     * stack of the same item type counts as a match.
     */
    private static boolean networkHasExistingItem(Object storage, Object itemStackKey, ItemStack stack) {
        ExistingItemMatchMode matchMode = BeyondStorageConfig.existingItemMatchMode();
        if (matchMode == ExistingItemMatchMode.EXACT || shouldUseExactMatch(stack)) {
            return API.hasStack(storage, itemStackKey);
        }
        return API.hasSameItem(storage, stack);
    }

    // Container-like items are compared by their full stack rather than by item type alone.
    private static boolean shouldUseExactMatch(ItemStack stack) {
        // Registry name, hover name and class name are all checked, so a renamed item whose
        // display name contains one of these words also takes the exact path.
        String itemName = stack.getItem().toString().toLowerCase(Locale.ROOT);
        String displayName = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
        String className = stack.getItem().getClass().getName().toLowerCase(Locale.ROOT);
        return itemName.contains("shulker")
            || itemName.contains("backpack")
            || itemName.contains("bundle")
            || itemName.contains("storage_cell")
            || itemName.contains("disk")
            || itemName.contains("drive")
            || displayName.contains("shulker")
            || displayName.contains("backpack")
            || displayName.contains("bundle")
            || displayName.contains("storage_cell")
            || displayName.contains("disk")
            || displayName.contains("drive")
            || className.contains("shulker")
            || className.contains("backpack")
            || className.contains("bundle");
    }

    /**
     * Asks the storage how many of requestedCount it would take without changing anything; a
     * result without an item key means it takes none.
     */
    private static int getTransferableCount(Object storage, Object itemStackKey, int requestedCount) {
        Object simulatedResult = API.insert(storage, itemStackKey, requestedCount, true);
        if (!API.isItemStackKey(API.getKey(simulatedResult))) {
            return 0;
        }

        int remainingCount = clampRemainingCount(API.getAmount(simulatedResult), requestedCount);
        return Math.max(0, requestedCount - remainingCount);
    }

    /**
     * Keeps the storage's remaining count within 0 to extractedCount so the inserted count is
     * never negative or above the stack. Example: 70 remaining for 64 extracted logs a warning and
     * yields 64, so 0 inserted; -5 yields 0, so all 64 inserted.
     */
    private static int clampRemainingCount(long remainingCount, int extractedCount) {
        if (remainingCount > extractedCount) {
            LOGGER.warn(
                "Beyond Dimensions returned a remaining item count larger than the extracted stack: {} > {}",
                remainingCount,
                extractedCount
            );
        }
        return (int) Math.max(0L, Math.min(remainingCount, extractedCount));
    }

    /**
     * safeInsert may accept only part of the stack, for instance when the slot now holds something
     * else; the rest is dropped near the player so no items are lost.
     */
    private static void restoreToSlot(ServerPlayer player, Slot slot, ItemStack stack) {
        ItemStack remainder = slot.safeInsert(stack, stack.getCount());
        if (!remainder.isEmpty()) {
            player.drop(remainder, false);
        }
    }

    /**
     * Outcome of one slot. EMPTY stands for a slot that changed nothing, and the three-argument
     * constructor serves the network paths, leaving the inventory count at 0 and its flag false.
     */
    private record TransferResult(int movedGroupCount, int movedItemCount, int movedToBackpackCount, boolean networkFull, boolean backpackFull) {
        private static final TransferResult EMPTY = new TransferResult(0, 0, 0, false, false);

        private TransferResult(int movedGroupCount, int movedItemCount, boolean networkFull) {
            this(movedGroupCount, movedItemCount, 0, networkFull, false);
        }
    }

    private record TransferSummary(int movedGroupCount, int movedItemCount, int movedToBackpackCount, boolean networkFull, boolean backpackFull) {
    }
}
