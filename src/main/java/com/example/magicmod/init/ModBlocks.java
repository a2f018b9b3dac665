/*
 * Declares the mod's four blocks in a DeferredRegister under "grimal", each built lazily from a
 * property chain. BLOOD_CIRCLE and INSCRIPTION_TABLE start from an existing vanilla block's
 * settings; the others start from BlockBehaviour.Properties.m_284310_(). register must be given
 * the mod event bus, and the RegistryObject fields can be read only after the block registry
 * event; ModBlockEntities depends on BLOOD_CIRCLE and INSCRIPTION_TABLE from here.
 */
package com.example.magicmod.init;

import com.example.magicmod.block.BlackFireBlock;
import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.InscriptionTableBlock;
import com.example.magicmod.block.ScrollBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "grimal");

    /**
     * The per-state lambda gives 10 only when both checks of ACTIVE pass, else 0; the &&
     * short-circuit means the second check never runs on a state that fails the first.
     */
    public static final RegistryObject<Block> BLOOD_CIRCLE = BLOCKS.register("blood_circle",
            () -> new BloodCircleBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50088_).m_60910_().m_60966_()
                    .m_60953_(s -> s.m_61138_(BloodCircleBlock.ACTIVE) && s.m_61143_(BloodCircleBlock.ACTIVE) ? 10 : 0)
                    .m_60918_(SoundType.f_56750_)));

    public static final RegistryObject<Block> SCROLL_BLOCK = BLOCKS.register("scroll_block",
            () -> new ScrollBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Block> BLACK_FIRE = BLOCKS.register("black_fire",
            () -> new BlackFireBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()
                    .m_60953_(s -> 12)
                    .m_60918_(SoundType.f_56745_)
                    .m_60977_()
                    .m_60955_()));

    public static final RegistryObject<Block> INSCRIPTION_TABLE = BLOCKS.register("inscription_table",
            () -> new InscriptionTableBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
