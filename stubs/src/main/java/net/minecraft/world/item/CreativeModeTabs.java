// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTabs: the vanilla tabs' keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only four vanilla tab keys; vanilla() has no counterpart in the game's class.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("functional_blocks");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }

    /** The vanilla tabs the host builds, in order. */
    public static List<ResourceKey<CreativeModeTab>> vanilla() {
        return List.of(f_256797_, f_256869_, f_256968_, f_256731_);
    }
}
