// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Builds a block entity type's renderer. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    /** What a renderer may take when built; the host makes one with the public constructor. */
    public static class Context {
        public Context() {}
    }
}
