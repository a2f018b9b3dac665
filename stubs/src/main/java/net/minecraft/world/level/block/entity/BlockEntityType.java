// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntityType: the kind of block entity
// that the given blocks have. (The blocks themselves make their block entities.)
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final Set<Block> validBlocks;

    private BlockEntityType(Set<Block> validBlocks) {
        this.validBlocks = validBlocks;
    }

    public boolean m_155262_(BlockState state) {
        return validBlocks.contains(state.m_60734_());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> validBlocks;

        private Builder(Set<Block> validBlocks) {
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(Set.of(blocks));
        }

        /** The data-fixer type is not used by the stand-in. */
        public BlockEntityType<T> m_58966_(Object dataFixerType) {
            return new BlockEntityType<>(validBlocks);
        }
    }
}
