// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    /** Places the block against the clicked face when the spot can be replaced and the block can stand there. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(place);
        if (state == null || !state.m_60710_(level, pos)) return InteractionResult.FAIL;
        if (!level.m_5776_()) {
            level.m_7731_(pos, state, 11);
            Player player = place.m_43723_();
            block.m_6402_(level, pos, state, player, place.m_43722_());
            if (player == null || !player.m_150110_().f_35937_) place.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
