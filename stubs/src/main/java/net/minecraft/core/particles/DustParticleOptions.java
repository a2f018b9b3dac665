// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.DustParticleOptions: a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }
}
