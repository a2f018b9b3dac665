// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: the fluid in a block.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    public boolean m_192917_(Fluid fluid) {
        return this.fluid == fluid;
    }
}
