// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlas: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS: the block texture atlas */
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
}
