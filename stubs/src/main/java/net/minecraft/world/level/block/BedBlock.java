// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BedBlock: a player lies down in it to sleep.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BedBlock extends Block {
    public BedBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Unlike the game's bed, this makes no dimension or occupied-bed check before calling
        // m_5802_.
        if (!level.m_5776_()) player.m_5802_(pos);
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
