// Stand-in for Minecraft 1.20.1: a server's level, with its players and saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Keeps players and saved data only; m_8767_ records an effect and returns count, not how many
 * players it reached.
 */
public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.dataStorage = dataStorage;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        effects.add("particle " + type + " x" + count);
        return count;
    }
}
