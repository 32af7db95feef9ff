// Stand-in for Minecraft 1.20.1 and Forge 47: an explosion's centre and the blocks it breaks.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public record Explosion(Vec3 getPosition, List<BlockPos> m_46081_) {
}
