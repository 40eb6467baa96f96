// Stand-in of Minecraft: a literal text, or a translation key with its arguments.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;

public record Component(String text, Object... args) {
    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public Component withStyle(ChatFormatting style) {
        return this;
    }

    public String getString() {
        return text;
    }

    public String toString() {
        return args.length == 0 ? text : text + Arrays.toString(args);
    }
}
