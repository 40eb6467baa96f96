package com.example.beyondstorage;

import com.example.beyondstorage.config.BeyondStorageConfig;
import com.example.beyondstorage.network.StoreRequestPayload;

import java.io.IOException;
import java.nio.file.Path;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** The mod class the loader constructs: loads the server config and registers the store request. */
@Mod(BeyondStorage.MOD_ID)
public class BeyondStorage {
    public static final String MOD_ID = "beyondstorage";

    public BeyondStorage(IEventBus modEventBus) throws IOException {
        BeyondStorageConfig.load(Path.of("config", MOD_ID + "-server.properties"));
        modEventBus.addListener(StoreRequestPayload::register);
    }
}
