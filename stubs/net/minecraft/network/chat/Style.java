// Stand-in for Minecraft 1.20.1: a text style (colour and bold).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean bold) {
    public static final Style EMPTY = new Style(null, null);

    public Style m_131136_(Boolean bold) {
        return new Style(color, bold);
    }

    /**
     * This keeps non-colour formats too; Minecraft drops them.
     */
    public Style withColor(ChatFormatting color) {
        return new Style(color, bold);
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }
}
