// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: the damage kinds.
// The mod names six kinds by their fields: indirect magic (f_268530_), and five that the stand-in never deals, keyed by field name.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268468_ = key("f_268468_");
    ResourceKey<DamageType> f_268546_ = key("f_268546_");
    ResourceKey<DamageType> f_268612_ = key("f_268612_");
    ResourceKey<DamageType> f_268631_ = key("f_268631_");
    ResourceKey<DamageType> f_268724_ = key("f_268724_");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> EXPLOSION = key("explosion");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
