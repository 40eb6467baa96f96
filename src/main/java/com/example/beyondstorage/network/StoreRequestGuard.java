/*
 * Throttles repeated store requests per player: a request for the same container id within the
 * configured cooldown is refused, while another container, or a cooldown of zero or less, passes.
 * Only the last accepted request per player UUID is kept, in a concurrent map.
 */
package com.example.beyondstorage.network;

import com.example.beyondstorage.config.BeyondStorageConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

final class StoreRequestGuard {
    private static final Map<UUID, RequestState> LAST_REQUESTS = new ConcurrentHashMap<>();

    private StoreRequestGuard() {
    }

    /**
     * Refusals leave the stored time untouched, so the cooldown runs from the last accepted
     * request. Example with 500 ms: accepted at 1000, same container refused at 1300, accepted at
     * 1500.
     */
    static boolean tryAcquire(ServerPlayer player, AbstractContainerMenu container) {
        int cooldownMillis = BeyondStorageConfig.requestCooldownMs();
        if (cooldownMillis <= 0) {
            return true;
        }

        long now = System.currentTimeMillis();
        UUID playerId = player.getUUID();
        RequestState previous = LAST_REQUESTS.get(playerId);
        if (previous != null && previous.containerId() == container.containerId && now - previous.timestampMillis() < cooldownMillis) {
            return false;
        }

        LAST_REQUESTS.put(playerId, new RequestState(container.containerId, now));
        return true;
    }

    private record RequestState(int containerId, long timestampMillis) {
    }
}
