// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem: only what the mod calls, written from its calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** No renderer: every call is a no-op. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static void setShaderTexture(int unit, ResourceLocation texture) {}

    public static void setShaderColor(float r, float g, float b, float a) {}

    public static void enableBlend() {}

    public static void defaultBlendFunc() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void depthMask(boolean flag) {}
}
