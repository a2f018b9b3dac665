// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.BlockParticleOption: a block-textured particle.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores both values, but unlike the game, exposes neither.
 */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }
}
