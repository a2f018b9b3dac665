// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRendererProvider: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

/** Builds an entity type's renderer. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What a renderer may take when built; the host makes one with the public constructor. */
    public static class Context {
        private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        private final ModelManager modelManager = new ModelManager();
        private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

        public Context() {}

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() {
            return dispatcher;
        }

        /** bakeLayer: no models are loaded, so a plain part */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return new ModelPart();
        }

        /** getModelManager */
        public ModelManager m_266367_() {
            return modelManager;
        }

        /** getItemInHandRenderer */
        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
