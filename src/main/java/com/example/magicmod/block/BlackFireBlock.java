package com.example.magicmod.block;

import com.example.magicmod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The black flames Amaterasu leaves behind. They harm whoever stands in them as fire does (8
 * seconds alight) and give no Amaterasu burn, so a victim's 40-second burn ends even while it
 * stands in its own trail. Each flame goes out on the block tick that whoever lights it schedules,
 * with the eclipse screen's numbers: TRAIL_TICKS for the fire under a burning victim ("Vítima
 * deixa fogo no chão (1m30s)"), SPREAD_TICKS for the fire Kagutsuchi lights where it lands without
 * a victim ("Fogo espalhado apaga após 20 segundos"). They also go out when the block under them is
 * gone.
 */
public class BlackFireBlock extends Block {
    public static final int TRAIL_TICKS = 1800, SPREAD_TICKS = 400;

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
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.m_5776_()) {
            entity.m_20254_(8);
        }
    }
}
