// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags: damage-type tags the mod tests.
// The stand-in has no vanilla tag data: none of its damage types is in these tags.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    TagKey<DamageType> f_268549_ = tag("f_268549_");
    TagKey<DamageType> f_268738_ = tag("f_268738_");
    TagKey<DamageType> f_268745_ = tag("f_268745_");

    private static TagKey<DamageType> tag(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }

    static Set<ResourceKey<DamageType>> members(TagKey<DamageType> tag) {
        return Set.of();
    }
}
