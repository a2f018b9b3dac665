/*
 * Names the pocket dimension's level key in the grimal namespace and looks up the loaded level by
 * that key on a given server; callers must handle a null result.
 */
package com.example.magicmod.worldgen.dimension;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The pocket dimension, defined by data/grimal/dimension/pocket_dimension.json.
 */
public class ModDimensions {
    /**
     * This location has to match the dimension JSON's path, or the lookup finds nothing.
     */
    public static final ResourceKey<Level> POCKET_DIMENSION =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("grimal", "pocket_dimension"));

    /** Null when the server has no such level loaded. */
    @Nullable
    public static ServerLevel getPocketLevel(MinecraftServer server) {
        return server.m_129880_(POCKET_DIMENSION);
    }
}
