// Stand-in for Minecraft 1.20.1: kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    QUICK_CRAFT
}
