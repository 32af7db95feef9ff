// Stand-in for Minecraft 1.20.1: the chat colours the mod uses, with their RGB values.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    DARK_GRAY(0x555555),
    GRAY(0xAAAAAA),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    GOLD(0xFFAA00);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
