// Stand-in for Minecraft 1.20.1: a level's saved data, read from and written back to the world's store by name.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> store;
    private final String prefix;

    public DimensionDataStorage(Map<String, CompoundTag> store, String prefix) {
        this.store = store;
        this.prefix = prefix;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag saved = store.get(prefix + name);
            data = saved == null ? create.get() : load.apply(saved.copy());
            cache.put(name, data);
        }
        return (T) data;
    }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                // Stores the raw tag; Minecraft's save wraps it under a data key with the data
                // version and writes a file.
                store.put(prefix + name, data.m_7176_(new CompoundTag()).copy());
                data.m_77760_(false);
            }
        });
    }
}
