// Stand-in for Minecraft 1.20.1: the game's font, drawn with a java.awt font 8 pixels high.
package net.minecraft.client.gui;

public class Font {
    final java.awt.Font plain = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    final java.awt.Font bold = plain.deriveFont(java.awt.Font.BOLD);
}
