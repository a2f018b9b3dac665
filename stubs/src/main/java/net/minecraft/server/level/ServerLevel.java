// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: a dimension as the server runs it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final DamageSources damageSources = new DamageSources();
    private boolean raining;
    private boolean thundering;
    /** Block ticks asked for and not yet run: where, for which block, and the game time they are due. */
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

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

    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, m_46467_() + delay));
    }

    /**
     * Due block ticks run for the blocks still in place. Once every player here has slept 100 ticks, the night passes
     * and they all wake up.
     */
    @Override
    public void tick() {
        super.tick();
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due() <= m_46467_()).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) t.block().m_213897_(state, this, t.pos(), f_46441_);
        }
        List<ServerPlayer> players = m_6907_();
        if (!players.isEmpty() && players.stream().allMatch(p -> p.m_5803_() && p.m_36318_() >= 100)) {
            for (ServerPlayer p : players) p.m_6145_(false, true);
        }
    }

    /**
     * Stand-in for quitting and reopening the world: this level in the new server, its blocks, game time and due
     * block ticks kept, its saved data written and read back from that save on its next lookup.
     */
    public ServerLevel reopen(MinecraftServer newServer) {
        dataStorage.m_78151_();
        ServerLevel reopened = new ServerLevel(newServer, m_46472_(), m_141937_(), layers());
        reopened.dataStorage = dataStorage;
        reopened.blocks.putAll(blocks);
        reopened.gameTime = gameTime;
        reopened.scheduledTicks.addAll(scheduledTicks);
        return reopened;
    }

    /** Then, with every level reopened, its block entities and entities (players aside) read back from their saves. */
    public void loadSavesInto(ServerLevel reopened) {
        blockEntities.forEach((pos, be) -> {
            BlockState state = reopened.m_8055_(pos);
            BlockEntity loaded = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
            loaded.m_142466_(be.m_187482_());
            loaded.m_142339_(reopened);
            reopened.blockEntities.put(pos, loaded);
            loaded.onLoad();
        });
        for (Entity e : entities) {
            CompoundTag saved = new CompoundTag();
            if (!(e instanceof Player) && e.m_20223_(saved)) reopened.m_7967_(EntityType.m_20645_(saved, reopened, loaded -> loaded));
        }
    }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** isThundering. */
    public boolean m_46470_() {
        return thundering;
    }
}
