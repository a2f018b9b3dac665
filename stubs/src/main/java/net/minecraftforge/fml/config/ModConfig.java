// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.config.ModConfig: only what the mod calls, written from its calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;

    public ModConfig(Type type, ForgeConfigSpec spec) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() {
        return type;
    }
}
