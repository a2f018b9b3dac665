// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.DefaultPlayerSkin: only what the mod calls, written from its calls.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation WIDE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation SLIM = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

    /** getDefaultSkin: one of the two default skins, picked from the id so it stays the same. */
    public static ResourceLocation m_118627_(UUID id) {
        return (id.hashCode() & 1) == 0 ? WIDE : SLIM;
    }
}
