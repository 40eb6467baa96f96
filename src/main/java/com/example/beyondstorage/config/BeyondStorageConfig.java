/*
 * Holds three server settings in static fields that load() overwrites from a properties file. Each
 * load resets every key the file lacks to its default, so a later load with fewer keys undoes
 * earlier values.
 */
package com.example.beyondstorage.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The server settings, read from a plain properties file. A missing file or key keeps the default.
 */
public final class BeyondStorageConfig {
    private static int requestCooldownMs = 500;
    private static ExistingItemMatchMode existingItemMatchMode = ExistingItemMatchMode.SAME_ITEM;
    private static Set<String> blockedContainers = Set.of();

    private BeyondStorageConfig() {
    }

    public static void load(Path file) throws IOException {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
        }
        requestCooldownMs = Integer.parseInt(properties.getProperty("requestCooldownMs", "500"));
        // The name must match a constant exactly, case included, or valueOf throws, as parseInt
        // does for a non-number.
        existingItemMatchMode = ExistingItemMatchMode.valueOf(properties.getProperty("existingItemMatchMode", "SAME_ITEM"));
        // Splits on commas and the spaces around them, so "a.Menu , b.Menu" gives a.Menu and
        // b.Menu.
        blockedContainers = Set.copyOf(List.of(properties.getProperty("blockedContainers", "").trim().split("\\s*,\\s*")));
    }

    public static int requestCooldownMs() {
        return requestCooldownMs;
    }

    public static ExistingItemMatchMode existingItemMatchMode() {
        return existingItemMatchMode;
    }

    public static boolean isBlockedContainer(AbstractContainerMenu menu) {
        // Only the exact runtime class name counts, so a subclass of a listed menu does not match.
        return blockedContainers.contains(menu.getClass().getName());
    }
}
