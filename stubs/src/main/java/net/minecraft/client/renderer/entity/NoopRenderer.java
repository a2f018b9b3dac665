// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.NoopRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A renderer for entities that are never drawn. */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** getTextureLocation: nothing is drawn, so any texture serves */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return new ResourceLocation("textures/atlas/blocks.png");
    }
}
