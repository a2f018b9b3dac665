// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.ModList: only what the mod calls, written from its calls.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new HashSet<>(List.of("forge", "minecraft", "grimal", "curios"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    // Stand-in only: lets a test mark an optional mod present or absent.
    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) {
            loaded.add(modId);
        } else {
            loaded.remove(modId);
        }
    }
}
