// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockRenderDispatcher: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** renderSingleBlock: no renderer, draws nothing */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {}
}
