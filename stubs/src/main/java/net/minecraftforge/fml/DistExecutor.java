// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.DistExecutor: only what the mod calls, written from its calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    // The stand-in process is a physical client, so client code runs.
    public static final Dist DIST = Dist.CLIENT;

    private DistExecutor() {}

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == DIST) {
            toRun.get().run();
        }
    }
}
