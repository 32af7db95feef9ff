/*
 * Keeps admin chunk claims for one level as saved data, keyed by dimension and chunk coordinates.
 * get obtains the instance from the level's data storage, passing load for an existing save and
 * the no-argument constructor otherwise. m_7176_ writes every claim back as a list of compounds.
 * Claims are immutable records, so each change builds a replacement under the same key, and every
 * method that changes the map then calls m_77762_.
 */
package com.evrotia.auctionhouse.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class AdminClaimSavedData extends SavedData {
    /**
     * Storage name passed to get; existing data is found under this name.
     */
    public static final String DATA_NAME = "auctionhouse_admin_claims";

    /**
     * LinkedHashMap keeps insertion order, so claims save in the order they were first added, and
     * replacing a claim keeps its position.
     */
    private final Map<String, AdminClaim> claims = new LinkedHashMap<>();

    public static AdminClaimSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(AdminClaimSavedData::load, AdminClaimSavedData::new, DATA_NAME);
    }

    public static AdminClaimSavedData load(CompoundTag tag) {
        AdminClaimSavedData data = new AdminClaimSavedData();
        // 10 is the compound tag type id
        ListTag claimsTag = tag.m_128437_("Claims", 10);
        for (Tag entryTag : claimsTag) {
            AdminClaim claim = AdminClaim.fromTag((CompoundTag) entryTag);
            // Entries are rekeyed from their own fields; when two share a dimension and chunk, the
            // later one wins.
            data.claims.put(key(claim.dimension(), claim.chunkX(), claim.chunkZ()), claim);
        }
        return data;
    }

    public Optional<AdminClaim> getClaim(ResourceKey<Level> dimension, ChunkPos chunkPos) {
        // An unclaimed chunk yields an empty Optional rather than null.
        return Optional.ofNullable(claims.get(key(dimension, chunkPos.f_45578_, chunkPos.f_45579_)));
    }

    /**
     * Claiming an already claimed chunk replaces that claim. New claims start with block breaking
     * denied and chest interactions allowed.
     */
    public AdminClaim claim(ResourceKey<Level> dimension, ChunkPos chunkPos, String adminName) {
        AdminClaim claim = new AdminClaim(dimension, chunkPos.f_45578_, chunkPos.f_45579_, adminName, false, true);
        this.claims.put(key(dimension, chunkPos.f_45578_, chunkPos.f_45579_), claim);
        m_77762_();
        return claim;
    }

    public boolean unclaim(ResourceKey<Level> dimension, ChunkPos chunkPos) {
        // Returns false and leaves the data untouched when the chunk had no claim.
        AdminClaim removed = claims.remove(key(dimension, chunkPos.f_45578_, chunkPos.f_45579_));
        if (removed != null) {
            m_77762_();
            return true;
        }
        return false;
    }

    public Optional<AdminClaim> setBlockBreaking(ResourceKey<Level> dimension, ChunkPos chunkPos, boolean allowed) {
        return updateClaim(dimension, chunkPos, claim -> claim.withBlockBreaking(allowed));
    }

    public Optional<AdminClaim> setChestInteractions(ResourceKey<Level> dimension, ChunkPos chunkPos, boolean allowed) {
        return updateClaim(dimension, chunkPos, claim -> claim.withChestInteractions(allowed));
    }

    /**
     * Returns empty and changes nothing for an unclaimed chunk; otherwise the updated record takes
     * the old one's place.
     */
    private Optional<AdminClaim> updateClaim(ResourceKey<Level> dimension, ChunkPos chunkPos, ClaimUpdater updater) {
        String key = key(dimension, chunkPos.f_45578_, chunkPos.f_45579_);
        AdminClaim current = claims.get(key);
        if (current == null) {
            return Optional.empty();
        }
        AdminClaim updated = updater.update(current);
        claims.put(key, updated);
        m_77762_();
        return Optional.of(updated);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes claims in map order into a list under "Claims", the same key that load reads.
        ListTag claimsTag = new ListTag();
        for (AdminClaim claim : this.claims.values()) {
            claimsTag.add(claim.save());
        }
        tag.m_128365_("Claims", claimsTag);
        return tag;
    }

    /**
     * For example, the dimension minecraft:overworld at chunk (3, -2) gives
     * "minecraft:overworld:3:-2". Loading, lookups and changes must all build keys here so that
     * they match.
     */
    private static String key(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        return dimension.m_135782_() + ":" + chunkX + ":" + chunkZ;
    }

    /**
     * Lets the two setters pass a lambda that maps the current record to its replacement.
     */
    private interface ClaimUpdater {
        AdminClaim update(AdminClaim claim);
    }

    public record AdminClaim(ResourceKey<Level> dimension, int chunkX, int chunkZ, String adminName, boolean blockBreakingAllowed, boolean chestInteractionsAllowed) {
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // Stores the dimension as its location string, which fromTag parses back into a
            // ResourceLocation.
            tag.m_128359_("Dimension", this.dimension.m_135782_().toString());
            tag.m_128405_("ChunkX", this.chunkX);
            tag.m_128405_("ChunkZ", this.chunkZ);
            tag.m_128359_("AdminName", this.adminName);
            tag.m_128379_("BlockBreakingAllowed", this.blockBreakingAllowed);
            tag.m_128379_("ChestInteractionsAllowed", this.chestInteractionsAllowed);
            return tag;
        }

        public AdminClaim withBlockBreaking(boolean allowed) {
            // Copies every field except the changed flag, leaving this record itself unchanged.
            return new AdminClaim(this.dimension, this.chunkX, this.chunkZ, this.adminName, allowed, this.chestInteractionsAllowed);
        }

        public AdminClaim withChestInteractions(boolean allowed) {
            return new AdminClaim(this.dimension, this.chunkX, this.chunkZ, this.adminName, this.blockBreakingAllowed, allowed);
        }

        public static AdminClaim fromTag(CompoundTag tag) {
            // Rebuilds the key in the dimension registry from the stored location string.
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("Dimension")));
            return new AdminClaim(
                    dimension,
                    tag.m_128451_("ChunkX"),
                    tag.m_128451_("ChunkZ"),
                    tag.m_128461_("AdminName"),
                    tag.m_128471_("BlockBreakingAllowed"),
                    // Older saves without the flag default to allowing chest interactions
                    !tag.m_128441_("ChestInteractionsAllowed") || tag.m_128471_("ChestInteractionsAllowed")
            );
        }
    }
}
