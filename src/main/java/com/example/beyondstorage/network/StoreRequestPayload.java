/*
 * Carries a store request from client to server as a network id and a store mode. On arrival the
 * handler runs the transfer on whatever menu the sender has open at that moment, not on one named
 * in the request.
 */
package com.example.beyondstorage.network;

import com.example.beyondstorage.BeyondStorage;
import com.example.beyondstorage.config.StoreMode;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** A client's request to store its open container; a network id of -1 follows the primary network. */
public record StoreRequestPayload(int targetNetworkId, StoreMode storeMode) implements CustomPacketPayload {
    public static final Type<StoreRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(BeyondStorage.MOD_ID, "store_request"));
    /**
     * Writes the id as four bytes and the mode as one byte holding its ordinal, with SMART_ONLY as
     * 1, so reordering StoreMode changes what sent bytes mean.
     */
    public static final StreamCodec<ByteBuf, StoreRequestPayload> STREAM_CODEC = StreamCodec.of(
        (buffer, payload) -> buffer.writeInt(payload.targetNetworkId).writeByte(payload.storeMode.ordinal()),
        buffer -> new StoreRequestPayload(buffer.readInt(), StoreMode.values()[buffer.readByte()])
    );

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, (payload, context) -> {
            ServerPlayer player = (ServerPlayer) context.player();
            StoreLogic.transferItemsToNetwork(player, player.containerMenu, payload.targetNetworkId(), payload.storeMode());
        });
    }

    @Override
    public Type<StoreRequestPayload> type() {
        return TYPE;
    }
}
