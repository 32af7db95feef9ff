// Stand-in for Minecraft 1.20.1: a colour on maps.
package net.minecraft.world.level.material;

public record MapColor(int color) {
    public static final MapColor f_283750_ = new MapColor(0x976D4D);
}
