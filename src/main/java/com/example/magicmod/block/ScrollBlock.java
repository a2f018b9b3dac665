/*
 * Makes a flat block that needs support from the block below and becomes a blood circle when
 * right-clicked with the blood dagger or a blood circle item. Both paths run the same steps when
 * m_5776_() is false. They replace the block with the BLOOD_CIRCLE default state with SCROLL set
 * to true, fetch the BloodCircleBlockEntity now at that position, and give it the player's UUID as
 * owner, which also records the circle through that entity's updateSavedData. The dagger path
 * charges the player damage and a bleeding effect, while the item path uses up the held item
 * instead. Both add particles and sounds at the circle.
 */
package com.example.magicmod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ScrollBlock extends Block {

    // Shape: thin flat box on the floor
    protected static final VoxelShape SHAPE = Block.m_49796_(1, 0.0, 1, 15, 0.5, 15);

    public ScrollBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Scroll can only be placed on top of a solid block
        BlockPos below = pos.m_7495_();
        // Only the UP face of the block beneath is tested. m_7417_ repeats the same test through
        // m_60710_ when the block below changes.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        // Only updates coming from Direction.DOWN are checked. If support is lost, the default
        // state of Blocks.f_50016_ is returned in place of the scroll. Updates from any other side
        // fall through to super.
        if (direction == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {

        // The dagger check comes first, so holding the dagger never reaches the blood circle item
        // branch.
        ItemStack heldItem = player.m_21120_(hand);

        // ================================================================
        // Right-clicking a SCROLL with the BLOOD DAGGER:
        // - Self-sacrifice: player takes dagger_self_damage damage and dagger_bleeding_duration ticks of bleeding
        // - Convert scroll block to a blood_circle (with SCROLL=true)
        // - Bind the circle to the player (owner)
        // ================================================================
        if (heldItem.m_150930_(com.example.magicmod.init.ModItems.BLOOD_DAGGER.get())) {
            // All world changes happen only when m_5776_() is false. The other side still returns
            // SUCCESS below without changing anything.
            if (!level.m_5776_()) {
                // 1. Self-damage using config values
                player.m_6469_(level.m_269111_().m_269425_(), com.example.magicmod.config.ModConfigs.DAGGER_SELF_DAMAGE.get());
                // 2. Apply bleeding using config value
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    com.example.magicmod.init.ModEffects.BLEEDING.get(),
                    com.example.magicmod.config.ModConfigs.DAGGER_BLEEDING_DURATION.get(), 0));

                // 3. Convert scroll block to blood circle
                BlockState circleState = com.example.magicmod.init.ModBlocks.BLOOD_CIRCLE.get().m_49966_()
                    .m_61124_(com.example.magicmod.block.BloodCircleBlock.SCROLL, true);
                // The entity is fetched after m_46597_, so it belongs to the new circle. If no
                // BloodCircleBlockEntity is found there, the owner is not set, but the damage and
                // bleeding have already been applied.
                level.m_46597_(pos, circleState);

                // 4. Bind owner
                net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(pos);
                if (be instanceof com.example.magicmod.block.entity.BloodCircleBlockEntity circleBe) {
                    circleBe.setOwnerUUID(player.m_20148_());
                }

                // 5. VFX / SFX
                ServerLevel sLevel = (ServerLevel) level;
                // Particles above the player
                sLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123798_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    8, 0.2, 0.2, 0.2, 0.1);
                // Particles on the new circle
                sLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123809_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    15, 0.3, 0.1, 0.3, 0.05);

                // Both sounds pass null as the first argument. The first plays at the player's
                // block position on SoundSource.PLAYERS with volume 0.8 and pitch 1.3. The second
                // plays at the circle.
                level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12514_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.3f);
                level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11868_,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
            }
            // SUCCESS is returned on both sides whenever the dagger is held, even though only one
            // side makes changes.
            return InteractionResult.SUCCESS;
        }

        // ================================================================
        // Right-clicking a SCROLL while holding a BLOOD CIRCLE item:
        // - Consume one item (unless in creative mode)
        // - Convert scroll block to a blood_circle (with SCROLL=true) bound to the player
        // ================================================================
        if (heldItem.m_150930_(com.example.magicmod.init.ModBlocks.BLOOD_CIRCLE.get().m_5456_())) {
            if (!level.m_5776_()) {
                // The item is used up before the block swap. It is not given back if no circle
                // entity turns up afterwards.
                if (!player.m_150110_().f_35937_) heldItem.m_41774_(1);
                // Convert scroll to blood circle (with SCROLL=true)
                BlockState circleState = com.example.magicmod.init.ModBlocks.BLOOD_CIRCLE.get().m_49966_()
                    .m_61124_(com.example.magicmod.block.BloodCircleBlock.SCROLL, true);
                level.m_46597_(pos, circleState);

                net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(pos);
                if (be instanceof com.example.magicmod.block.entity.BloodCircleBlockEntity circleBe) {
                    circleBe.setOwnerUUID(player.m_20148_());
                }

                ServerLevel sLevel = (ServerLevel) level;
                sLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123809_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    15, 0.3, 0.1, 0.3, 0.05);
                // Unlike the dagger path, this one plays f_12642_ and spawns no particles above
                // the player. Both of its sounds play at the circle position.
                level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12642_,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
                level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11868_,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
            }
            return InteractionResult.SUCCESS;
        }

        // Any other held item, including an empty hand, gives PASS and changes nothing.
        return InteractionResult.PASS;
    }
}
