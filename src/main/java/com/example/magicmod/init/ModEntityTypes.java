/*
 * Declares nine entity types under "grimal" in a DeferredRegister. Each supplier builds an
 * EntityType from a constructor reference and a MobCategory, chains numeric settings and ends with
 * a string id; nothing is built until register hands the register to a mod event bus and the
 * entity type registry event fires. Only CLONE_ENTITY uses MobCategory.CREATURE; all others are
 * MISC.
 */
package com.example.magicmod.init;

import com.example.magicmod.entity.CloneEntity;
import com.example.magicmod.entity.ContractRitualEntity;
import com.example.magicmod.entity.DomeBuilderEntity;
import com.example.magicmod.entity.FireballProjectileEntity;
import com.example.magicmod.entity.FrostOrbProjectileEntity;
import com.example.magicmod.entity.LaserBeamEntity;
import com.example.magicmod.entity.RhoAiasEntity;
import com.example.magicmod.entity.StoneCannonProjectileEntity;
import com.example.magicmod.entity.WallBuilderEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "grimal");

    /**
     * The registry key is "fireball_projectile"; the final builder call receives the bare path
     * here, as do the frost and stone types, while the later types pass a namespaced string.
     */
    public static final RegistryObject<EntityType<FireballProjectileEntity>> FIREBALL_PROJECTILE =
            // Use EntityType.Builder
            ENTITY_TYPES.register("fireball_projectile", () -> EntityType.Builder.<FireballProjectileEntity>m_20704_(FireballProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(4).m_20717_(10)
                    .m_20712_("fireball_projectile"));

    /**
     * Shares its 8 and 1 ints with STONE_CANNON_PROJECTILE; the fireball uses 4 and 10, so the
     * projectiles are not configured alike.
     */
    public static final RegistryObject<EntityType<FrostOrbProjectileEntity>> FROST_ORB_PROJECTILE =
            ENTITY_TYPES.register("frost_orb_projectile", () -> EntityType.Builder.<FrostOrbProjectileEntity>m_20704_(FrostOrbProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f)
                    .m_20702_(8).m_20717_(1)
                    .m_20712_("frost_orb_projectile"));

    public static final RegistryObject<EntityType<StoneCannonProjectileEntity>> STONE_CANNON_PROJECTILE =
             ENTITY_TYPES.register("stone_cannon_projectile", () -> EntityType.Builder.<StoneCannonProjectileEntity>m_20704_(StoneCannonProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(8).m_20717_(1)
                    .m_20712_("stone_cannon_projectile"));

    /**
     * new ResourceLocation("grimal", "wall_builder").toString() yields "grimal:wall_builder". This
     * and DOME_BUILDER set only the 0.1f pair, leaving the builder's other settings at their
     * defaults.
     */
    public static final RegistryObject<EntityType<WallBuilderEntity>> WALL_BUILDER =
            ENTITY_TYPES.register("wall_builder", () -> EntityType.Builder.<WallBuilderEntity>m_20704_(WallBuilderEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20712_(new ResourceLocation("grimal", "wall_builder").toString()));

    public static final RegistryObject<EntityType<DomeBuilderEntity>> DOME_BUILDER =
            ENTITY_TYPES.register("dome_builder", () -> EntityType.Builder.<DomeBuilderEntity>m_20704_(DomeBuilderEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20712_(new ResourceLocation("grimal", "dome_builder").toString()));
                    
     /**
      * Its 0.6f by 1.8f pair is the only one in this register with unequal values.
      */
     public static final RegistryObject<EntityType<CloneEntity>> CLONE_ENTITY =
            ENTITY_TYPES.register("clone_entity", () -> EntityType.Builder.<CloneEntity>m_20704_(CloneEntity::new, MobCategory.CREATURE) // Use CREATURE category
                    .m_20699_(0.6f, 1.8f) // Standard player size
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("grimal", "clone_entity").toString()));

    /**
     * 3.2f on both axes, the largest values in this register; its ints are 10 and 2.
     */
    public static final RegistryObject<EntityType<RhoAiasEntity>> RHO_AIAS_ENTITY =
            ENTITY_TYPES.register("rho_aias_entity", () -> EntityType.Builder.<RhoAiasEntity>m_20704_(RhoAiasEntity::new, MobCategory.MISC)
                    .m_20699_(3.2f, 3.2f)
                    .m_20702_(10).m_20717_(2)
                    .m_20712_(new ResourceLocation("grimal", "rho_aias_entity").toString()));
                    
    /**
     * Its first int, 64, is the largest any type in this register passes.
     */
    public static final RegistryObject<EntityType<LaserBeamEntity>> LASER_BEAM =
            ENTITY_TYPES.register("laser_beam", () -> EntityType.Builder.<LaserBeamEntity>m_20704_(LaserBeamEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(64).m_20717_(1) // Track from far away, update every tick
                    .m_20712_(new ResourceLocation("grimal", "laser_beam").toString()));
                    
    /**
     * Ints 10 and 3; the namespaced id resolves to "grimal:contract_ritual".
     */
    public static final RegistryObject<EntityType<ContractRitualEntity>> CONTRACT_RITUAL = 
            ENTITY_TYPES.register("contract_ritual", () -> EntityType.Builder.<ContractRitualEntity>m_20704_(ContractRitualEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(10).m_20717_(3)
                    .m_20712_(new ResourceLocation("grimal", "contract_ritual").toString()));

    /**
     * Pass the mod event bus; before its registry event fires every RegistryObject here is empty
     * and get() throws.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
