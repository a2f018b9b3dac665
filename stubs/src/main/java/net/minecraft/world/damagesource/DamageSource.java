// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: what hurt an entity, and who.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type == key;
    }

    /** The stand-in ships no damage-type tag data, so a source is in a tag only if the tag lists its type. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return DamageTypeTags.members(tag).contains(type);
    }

    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    public ResourceKey<DamageType> type() {
        return type;
    }
}
