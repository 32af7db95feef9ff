/*
 * Stores one saved position per player: a dimension, coordinates and facing, keyed by player UUID.
 * Each save or change to an entry flags the data as changed. On write, each position compound also
 * carries its PlayerId, and load uses that id to rebuild the map. There is no expiry or
 * maintenance; setting a position simply replaces the previous one.
 */
package com.evrotia.auctionhouse.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class BackSavedData extends SavedData {
    public static final String DATA_NAME = "auctionhouse_back_positions";

    private final Map<UUID, BackPosition> positions = new LinkedHashMap<>();

    public static BackSavedData get(ServerLevel level) {
        // Returns the stored instance, loading it from saved data or creating an empty one when
        // none exists yet.
        return level.m_8895_().m_164861_(BackSavedData::load, BackSavedData::new, DATA_NAME);
    }

    public static BackSavedData load(CompoundTag tag) {
        BackSavedData data = new BackSavedData();
        // 10 = compound tag type
        ListTag positionsTag = tag.m_128437_("Positions", 10);
        for (Tag entryTag : positionsTag) {
            CompoundTag positionTag = (CompoundTag) entryTag;
            data.positions.put(positionTag.m_128342_("PlayerId"), BackPosition.fromTag(positionTag));
        }
        return data;
    }

    public void setPosition(UUID playerId, BackPosition position) {
        // Each player holds only one entry, so a new position overwrites the earlier one.
        positions.put(playerId, position);
        m_77762_();
    }

    public Optional<BackPosition> getPosition(UUID playerId) {
        // The result is empty for a player whose position was never set.
        return Optional.ofNullable(positions.get(playerId));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag positionsTag = new ListTag();
        for (Map.Entry<UUID, BackPosition> entry : positions.entrySet()) {
            CompoundTag positionTag = entry.getValue().save();
            // The player id shares a compound with the position fields, and load reads it back
            // from there.
            positionTag.m_128362_("PlayerId", entry.getKey());
            positionsTag.add(positionTag);
        }
        tag.m_128365_("Positions", positionsTag);
        return tag;
    }

    public record BackPosition(ResourceKey<Level> dimension, double x, double y, double z, float yaw, float pitch) {
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // The dimension is stored as its resource location text and turned back into a key in
            // fromTag.
            tag.m_128359_("Dimension", dimension.m_135782_().toString());
            tag.m_128347_("X", x);
            tag.m_128347_("Y", y);
            tag.m_128347_("Z", z);
            tag.m_128350_("Yaw", yaw);
            tag.m_128350_("Pitch", pitch);
            return tag;
        }

        public static BackPosition fromTag(CompoundTag tag) {
            // This builds a key in the dimension registry from the stored text without checking
            // that the dimension exists.
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("Dimension")));
            return new BackPosition(
                    dimension,
                    tag.m_128459_("X"),
                    tag.m_128459_("Y"),
                    tag.m_128459_("Z"),
                    tag.m_128457_("Yaw"),
                    tag.m_128457_("Pitch"));
        }
    }
}
