// Stand-in for Minecraft 1.20.1: drops a stack into the world as an item entity.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.m_41619_()) {
            // Minecraft splits the stack into several randomly scattered entities instead.
            level.m_7967_(new ItemEntity(level, x, y, z, stack));
        }
    }
}
