// Stand-in for Minecraft 1.20.1: the result of using something.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS
}
