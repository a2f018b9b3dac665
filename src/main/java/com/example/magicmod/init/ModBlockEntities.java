/*
 * Declares the block entity types for namespace "grimal" in a DeferredRegister. Each entry pairs a
 * block entity constructor reference with a one-element array holding the block it may attach to.
 * The suppliers run only after register has attached the register to a mod event bus and the block
 * entity registry event fires.
 */
package com.example.magicmod.init;

import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.block.entity.InscriptionTableBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "grimal");

    /**
     * The ModBlocks lookup sits inside the supplier so it runs after blocks are registered; a
     * RegistryObject read before then throws.
     */
    public static final RegistryObject<BlockEntityType<BloodCircleBlockEntity>> BLOOD_CIRCLE_BE =
            BLOCK_ENTITIES.register("blood_circle_be",
                    () -> BlockEntityType.Builder.m_155273_(BloodCircleBlockEntity::new, new Block[]{ModBlocks.BLOOD_CIRCLE.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<InscriptionTableBlockEntity>> INSCRIPTION_TABLE_BE =
            BLOCK_ENTITIES.register("inscription_table_be",
                    () -> BlockEntityType.Builder.m_155273_(InscriptionTableBlockEntity::new, new Block[]{ModBlocks.INSCRIPTION_TABLE.get()}).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
