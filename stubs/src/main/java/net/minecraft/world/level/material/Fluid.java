// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid: a kind of fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState m_76145_() {
        return defaultState;
    }
}
