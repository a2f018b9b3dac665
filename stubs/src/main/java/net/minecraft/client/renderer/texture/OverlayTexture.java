// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.OverlayTexture: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: packed overlay coordinates (u 0, v 10) */
    public static final int f_118083_ = 10 << 16;
}
