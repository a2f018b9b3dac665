// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: makes entities of one kind and knows their size.
package net.minecraft.world.entity;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Pairs an entity factory with a size and an entity.namespace.path translation key and registers
 * it under a minecraft id; the tracking settings are accepted but kept nowhere here.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt",
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0f, 0.0f));
    public static final EntityType<ItemEntity> f_20461_ = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f));
    public static final EntityType<Creeper> f_20558_ = register("creeper",
            Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6f, 1.7f));
    /** Players are made by the server, not by their type. */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = register("player",
            Builder.<net.minecraft.world.entity.player.Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final String descriptionId;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.descriptionId = descriptionId;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    public Component m_20676_() {
        return Component.m_237115_(descriptionId);
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    /** Makes an entity from its saved form ("id" names the type), then lets the caller adjust it. */
    @Nullable
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoad) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        if (entity == null) return null;
        // Riders saved under Passengers are not loaded here, while the game loads each one and
        // sets it riding.
        entity.m_20258_(tag);
        return onLoad.apply(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** How far clients track it; the stand-in has no tracking. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** How often clients get updates; the stand-in has no tracking. */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            String key = id.contains(":") ? id.replace(':', '.') : "minecraft." + id;
            return new EntityType<>(factory, category, width, height, "entity." + key);
        }
    }
}
