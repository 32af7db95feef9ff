// Stand-in for Minecraft 1.20.1: draws rectangles, gradients and text onto an image that can be saved as PNG.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() {
        return image;
    }

    public void translate(int x, int y) {
        graphics.translate(x, y);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setPaint(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        graphics.setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        graphics.setFont(text.getStyle().isBold() ? font.bold : font.plain);
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) {
            graphics.setPaint(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            graphics.drawString(text.getString(), x + 1, y + 8);
        }
        graphics.setPaint(new Color(argb, true));
        graphics.drawString(text.getString(), x, y + 7);
        // The width comes from AWT font metrics, so it can differ from the game's font widths.
        return x + graphics.getFontMetrics().stringWidth(text.getString());
    }

    public void save(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }
}
