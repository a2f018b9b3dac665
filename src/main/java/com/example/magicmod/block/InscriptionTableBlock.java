/*
 * Makes a block whose every placement carries an InscriptionTableBlockEntity. When the block at
 * its position becomes a different block, it calls that entity's drops(). On interaction, when
 * m_5776_() is false, it opens the entity's screen for the player through NetworkHooks.openScreen
 * and passes the position along.
 */
package com.example.magicmod.block;

import com.example.magicmod.block.entity.InscriptionTableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class InscriptionTableBlock extends BaseEntityBlock {
    public InscriptionTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new InscriptionTableBlockEntity(pos, state);
    }

    /**
     * drops() runs only when the block itself changes (m_60734_() differs). A new state of the
     * same block keeps the entity's contents. The entity is looked up before the super call.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_60734_() != newState.m_60734_()) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof InscriptionTableBlockEntity) {
                ((InscriptionTableBlockEntity) blockEntity).drops();
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        if (!level.m_5776_()) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof InscriptionTableBlockEntity) {
                // The cast to ServerPlayer relies on this branch running only when m_5776_() is
                // false.
                NetworkHooks.openScreen((ServerPlayer) player, (InscriptionTableBlockEntity) blockEntity, pos);
            } else {
                // A table position with no InscriptionTableBlockEntity is treated as an invalid
                // state and throws IllegalStateException instead of returning a result.
                throw new IllegalStateException("O contêiner da mesa está faltando!");
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
