// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DimensionDataStorage: a level's saved data by name.
// Nothing is written to disk: a restart hands the saved forms on to the new server's level.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Saved forms, kept when the data is written (m_78151_) and read back on the next lookup of a name not in the cache. */
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? loader.apply(tag.m_128469_("data")) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every cached entry and forgets the live objects, as a save and reload of the world does. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("data", data.m_7176_(new CompoundTag()));
            saved.put(name, tag);
        });
        cache.clear();
    }
}
