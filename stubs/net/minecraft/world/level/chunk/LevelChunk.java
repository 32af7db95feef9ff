// Stand-in for Minecraft 1.20.1: a chunk, known by its position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record LevelChunk(ChunkPos m_7697_) {
}
