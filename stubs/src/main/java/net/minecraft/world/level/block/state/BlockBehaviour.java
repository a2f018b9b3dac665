// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: a block's settings and the
// behaviour every block has until it overrides it.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /** By default a block leaving takes its block entity with it. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !newState.m_60713_(state.m_60734_())) level.m_46747_(pos);
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** A tick asked for with ServerLevel.m_186460_. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public boolean m_7899_(BlockState state) {
        return false;
    }

    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable;
        boolean liquid;
        boolean air;
        boolean randomTicks;
        float destroyTime;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        SoundType soundType = SoundType.f_56742_;

        public static Properties m_284310_() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            // This copies only the fields kept here, while the game's copy also takes resistance
            // and friction, among others.
            Properties p = new Properties(), from = block.properties;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.replaceable = from.replaceable;
            p.liquid = from.liquid;
            p.air = from.air;
            p.randomTicks = from.randomTicks;
            p.destroyTime = from.destroyTime;
            p.lightEmission = from.lightEmission;
            p.soundType = from.soundType;
            return p;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public Properties m_60966_() {
            this.destroyTime = 0.0f;
            return this;
        }

        public Properties m_60978_(float destroyTime) {
            // This sets only the destroy time here, while the game's single-value strength also
            // sets explosion resistance to the same value.
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties m_60977_() {
            this.randomTicks = true;
            return this;
        }

        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        /** Stand-in: marks air. */
        public Properties air() {
            // The game's air() only sets the air flag, while here it also makes the block
            // replaceable and without collision, which the game's air block gets from separate
            // calls.
            this.air = true;
            this.replaceable = true;
            return m_60910_();
        }

        /** Stand-in: marks a fluid block (water, lava). */
        public Properties liquid() {
            // The game's liquid() likewise only sets the liquid flag, and water gets replaceable
            // and no collision there from separate calls.
            this.liquid = true;
            this.replaceable = true;
            return m_60910_();
        }
    }
}
