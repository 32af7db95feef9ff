// Stand-in for Minecraft 1.20.1: what an edible item restores.
package net.minecraft.world.food;

public record FoodProperties(int nutrition) {
}
