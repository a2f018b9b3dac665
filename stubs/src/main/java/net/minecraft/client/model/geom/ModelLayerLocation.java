// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelLayerLocation: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Names one layer of a model: the model and the layer's name. */
public final class ModelLayerLocation {
    private final ResourceLocation model;
    private final String layer;

    public ModelLayerLocation(ResourceLocation model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
