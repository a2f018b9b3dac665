// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a buffer's vertices would be drawn; nothing is drawn, so only the texture is kept. */
public abstract class RenderType {
    private final ResourceLocation texture;

    protected RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of(texture);
    }

    public static RenderType m_110470_(ResourceLocation texture) {
        return of(texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return of(texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return of(texture);
    }

    @Override
    public String toString() {
        return texture.toString();
    }

    private static RenderType of(ResourceLocation texture) {
        return new RenderType(texture) {};
    }
}
