// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelLayers: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** the player model */
    public static final ModelLayerLocation f_171162_ = player("main");
    /** the player's inner armour */
    public static final ModelLayerLocation f_171164_ = player("inner_armor");
    /** the player's outer armour */
    public static final ModelLayerLocation f_171165_ = player("outer_armor");

    private static ModelLayerLocation player(String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", "player"), layer);
    }
}
