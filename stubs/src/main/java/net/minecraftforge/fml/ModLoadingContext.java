// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.ModLoadingContext: only what the mod calls, written from its calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current = new ModLoadingContext("");

    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() {
        return current;
    }

    // Stand-in only: FMLModContainer makes a fresh context active before it constructs a mod.
    public static void setActive(ModLoadingContext context) {
        current = context;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    // Stand-in only: the configs the mod registered, for the host to load their files.
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
