// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData: an entity's values that the game
// keeps in step with clients. Keys are numbered per entity class, after those of its superclasses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
    }

    /**
     * Ids have no cap here; Minecraft rejects any above 254.
     */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, startOf(owner.getSuperclass()));
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int startOf(Class<?> type) {
        return type == null ? 0 : NEXT_ID.getOrDefault(type, startOf(type.getSuperclass()));
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data key " + key.id());
        return (T) values.get(key.id());
    }

    /**
     * Stores without notifying the entity; Minecraft calls its onSyncedDataUpdated when the value
     * changes.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data key " + key.id());
        values.put(key.id(), value);
    }
}
