// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.BlockPlaceContext: where a block would be placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult());
        BlockPos clicked = context.m_8083_();
        // Replaceability is checked without the held item, unlike the game's context-aware check.
        this.placePos = context.m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    @Override
    public BlockPos m_8083_() {
        return placePos;
    }
}
