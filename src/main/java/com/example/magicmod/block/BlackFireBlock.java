package com.example.magicmod.block;

import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The black flames Amaterasu leaves behind. They never burn out; a bearer standing in them keeps
 * the Amaterasu burn, and they go out only when the block under them is gone.
 */
public class BlackFireBlock extends Block {
    /** Renewed on every tick a living entity stands in the flames. */
    private static final int BURN_TICKS = 100;

    public BlackFireBlock(Properties properties) {
        super(properties);
    }

    /**
     * The state to place at pos. Every caller passes false for the flag, and the block has only
     * one state, so the flag changes nothing.
     */
    public static BlockState getStateFor(Level level, BlockPos pos, boolean flag) {
        return ModBlocks.BLACK_FIRE.get().m_49966_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                BlockPos pos, BlockPos neighborPos) {
        if (direction == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.m_5776_() && entity instanceof LivingEntity living) {
            MobEffectInstance burn = living.m_21124_(ModEffects.AMATERASU_BURN.get());
            if (burn == null || burn.m_19557_() < BURN_TICKS) {
                living.m_7292_(new MobEffectInstance(ModEffects.AMATERASU_BURN.get(), BURN_TICKS, 0));
            }
        }
    }
}
