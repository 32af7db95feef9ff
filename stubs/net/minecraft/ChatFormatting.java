// Stand-in for Minecraft 1.20.1: the chat colours the mod uses.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    DARK_GRAY,
    GRAY,
    GREEN,
    AQUA,
    RED,
    LIGHT_PURPLE,
    YELLOW,
    WHITE,
    GOLD;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
