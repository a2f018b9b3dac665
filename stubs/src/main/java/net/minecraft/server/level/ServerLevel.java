// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: a dimension as the server runs it.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final DamageSources damageSources = new DamageSources();
    private boolean raining;
    private boolean thundering;

    /** A flat level: the ground's layers from the bottom (minY) up. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, List<Block> layers) {
        super(dimension, false, minY, layers, new HashMap<>());
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public DamageSources m_269111_() {
        return damageSources;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    /** Where players spawn: the first air above the ground at (0, 0). */
    public BlockPos m_220360_() {
        BlockPos pos = new BlockPos(0, m_141937_(), 0);
        while (!m_8055_(pos).m_60795_()) pos = pos.m_7494_();
        return pos;
    }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        return find(uuid).orElse(null);
    }

    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }

    /** Once every player here has slept 100 ticks, the night passes and they all wake up. */
    @Override
    public void tick() {
        super.tick();
        List<ServerPlayer> players = m_6907_();
        if (!players.isEmpty() && players.stream().allMatch(p -> p.m_5803_() && p.m_36318_() >= 100)) {
            for (ServerPlayer p : players) p.m_6145_(false, true);
        }
    }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recorded.add("particle " + particle.m_6012_() + " x" + count);
        return count;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }
}
