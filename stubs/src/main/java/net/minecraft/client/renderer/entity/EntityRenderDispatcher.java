// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher: what entity renderers ask of it.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** cameraOrientation: there is no camera, so no rotation */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
