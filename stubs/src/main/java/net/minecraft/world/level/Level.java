// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: only what the mod calls, written from its calls.
// A level holds block states (over a flat ground), block entities and entities; sounds and particles are neither played nor shown.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
            new net.minecraft.resources.ResourceLocation("minecraft", "overworld"));
    public final boolean f_46443_;
    /**
     * A fixed seed of 42 repeats the same numbers each run; the game's level takes an unseeded
     * source.
     */
    public final RandomSource f_46441_ = RandomSource.m_216335_(42L);
    private final ResourceKey<Level> dimension;
    /** Blocks placed since the level was made; every other position holds its layer of the flat ground. */
    protected final Map<BlockPos, BlockState> blocks;
    private final List<Block> layers;
    private final int minY;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minY, List<Block> layers, Map<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.layers = layers;
        this.blocks = blocks;
    }

    /** The block data and the ground layers, shared with the client's view of this level. */
    public Map<BlockPos, BlockState> blockMap() {
        return blocks;
    }

    public List<Block> layers() {
        return layers;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public int m_141937_() {
        return minY;
    }

    public boolean m_46749_(BlockPos pos) {
        return true;
    }

    @Nullable
    public net.minecraft.server.MinecraftServer m_7654_() {
        return null;
    }

    public abstract DamageSources m_269111_();

    public abstract RecipeManager m_7465_();

    public abstract RegistryAccess m_9598_();

    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        return HolderGetter.of(registry);
    }

    // --- blocks ---

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int index = pos.m_123342_() - minY;
        return index >= 0 && index < layers.size() ? layers.get(index).m_49966_() : Blocks.f_50016_.m_49966_();
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** Whether the box meets no block with collision; here each such block is a full cube, and no entity blocks the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++) {
                    if (m_8055_(new BlockPos(x, y, z)).m_280555_()) return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets a block as the game does: the old block's removal, the block entity, the new block's placement,
     * then (flag 1) neighbour updates and (flag 2) neighbours' shape updates.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        old.m_60753_(this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.m_58903_() != null && !be.m_58903_().m_155262_(state)) {
                be = entityBlock.m_142194_(pos, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(pos, be);
                    be.onLoad();
                }
            } else {
                be.m_155250_(state);
            }
        }
        if (!f_46443_) {
            state.m_60696_(this, pos, old, false);
            if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
            // Shape updates hang on flag 2 here; in the game flag 2 sends the change to clients
            // and shapes update unless flag 16 is set.
            if ((flags & 2) != 0) updateNeighbourShapes(pos, state);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** Breaks the block; with drop, its item falls where it stood. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        if (drop && !f_46443_) Block.m_49950_(state, this, pos);
        // Always leaves air; the game sets the block's own fluid in its place, so a waterlogged
        // block breaks to water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public void m_46672_(BlockPos pos, Block block) {
        // Neighbours are told at once in Direction order; the game orders them west, east, down,
        // up, north, south and queues the updates.
        for (Direction dir : Direction.values()) {
            BlockPos neighbour = pos.m_121945_(dir);
            m_8055_(neighbour).m_60690_(this, neighbour, block, pos, false);
        }
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state) {
        for (Direction dir : Direction.values()) {
            BlockPos neighbourPos = pos.m_121945_(dir);
            BlockState neighbour = m_8055_(neighbourPos);
            BlockState updated = neighbour.m_60728_(dir.m_122424_(), state, this, neighbourPos, pos);
            if (updated != neighbour) {
                if (updated.m_60795_()) {
                    m_46953_(neighbourPos, true, null);
                } else {
                    m_7731_(neighbourPos, updated, 2);
                }
            }
        }
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Redstone power a neighbour sends into pos from the given side. */
    public int m_277086_(BlockPos pos, Direction from) {
        BlockPos source = pos.m_121945_(from);
        return m_8055_(source).m_60746_(this, source, from);
    }

    public boolean m_276867_(BlockPos pos) {
        // Only each neighbour's own signal counts here; the game also counts power led into a
        // solid neighbour, so power through blocks goes unseen.
        for (Direction dir : Direction.values()) {
            if (m_277086_(pos, dir) > 0) return true;
        }
        return false;
    }

    /** Traces a ray through the blocks and stops at the first one the context counts as solid. */
    @Override
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        // Samples the ray every 0.05 blocks and treats a stopping block as a full cube; the game
        // steps through each crossed block and tests its real shape.
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        BlockPos last = null;
        Vec3 previous = from;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_165921_(to, (double) i / steps);
            BlockPos pos = BlockPos.m_274446_(point);
            if (!pos.equals(last)) {
                last = pos;
                BlockState state = m_8055_(pos);
                if (stops(state, ctx)) {
                    AABB box = new AABB(pos);
                    Vec3 hit = box.m_82371_(previous, point).orElse(point);
                    return new BlockHitResult(hit, faceOf(box, hit, delta), pos, false);
                }
            }
            previous = point;
        }
        Vec3 back = delta.m_82541_();
        // A miss here faces a horizontal direction taken from the ray's heading; the game takes
        // the nearest of all six directions to the reversed ray.
        return BlockHitResult.m_82426_(to, Direction.m_122364_(Math.toDegrees(Math.atan2(-back.f_82479_, back.f_82481_))),
                BlockPos.m_274446_(to));
    }

    private static boolean stops(BlockState state, ClipContext ctx) {
        if (state.m_60795_()) return false;
        // A block holding fluid is judged by its fluid alone, and SOURCE_ONLY stops at flowing
        // fluid too; the game tests block shape and fluid apart.
        if (!state.m_60819_().m_76178_()) return ctx.fluid != ClipContext.Fluid.NONE;
        return ctx.block != ClipContext.Block.COLLIDER || state.m_280555_();
    }

    private static Direction faceOf(AABB box, Vec3 hit, Vec3 ray) {
        double eps = 1.0E-6;
        if (Math.abs(hit.f_82480_ - box.f_82292_) < eps && ray.f_82480_ < 0) return Direction.UP;
        if (Math.abs(hit.f_82480_ - box.f_82289_) < eps && ray.f_82480_ > 0) return Direction.DOWN;
        if (Math.abs(hit.f_82479_ - box.f_82288_) < eps && ray.f_82479_ > 0) return Direction.WEST;
        if (Math.abs(hit.f_82479_ - box.f_82291_) < eps && ray.f_82479_ < 0) return Direction.EAST;
        if (Math.abs(hit.f_82481_ - box.f_82290_) < eps && ray.f_82481_ > 0) return Direction.NORTH;
        if (Math.abs(hit.f_82481_ - box.f_82293_) < eps && ray.f_82481_ < 0) return Direction.SOUTH;
        return Direction.UP;
    }

    /** Breaks blocks (unless told not to) and hurts living entities around the point. */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Vec3 centre = new Vec3(x, y, z);
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            // Clears each breakable block in the sphere, without drops or blast resistance; the
            // game casts rays that resistance weakens and drops items.
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos pos = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                BlockState state = m_8055_(pos);
                if (dx * dx + dy * dy + dz * dz <= radius * radius && !state.m_60795_() && state.m_60800_(this, pos) >= 0) {
                    m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        double reach = radius * 2.0;
        for (LivingEntity living : m_6443_(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> true)) {
            double impact = 1.0 - Math.sqrt(living.m_20182_().m_82557_(centre)) / reach;
            // Uses the same formula as the game, minus its exposure factor, its rounding down and
            // knockback: reach 6 at distance 3 gives impact 0.5 and damage (0.25 + 0.5) / 2 * 7 *
            // 6 + 1 = 16.75.
            if (impact > 0) living.m_6469_(m_269111_().explosion(source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    // --- entities ---

    public boolean m_7967_(Entity entity) {
        entity.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The entities this level knows of (a client also sees those the server shows it). */
    public List<Entity> entities() {
        return entities;
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities()) if (e.m_19879_() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities())) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public List<? extends Player> m_6907_() {
        return m_6443_(Player.class, new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7), p -> true);
    }

    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean creativeToo) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || !creativeToo && p.m_7500_()) continue;
            double d = p.m_20182_().m_82557_(new Vec3(x, y, z));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    // --- sounds, particles, events: none is played or shown ---

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7107_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        m_7106_(particle, x, y, z, dx, dy, dz);
    }

    public void m_46796_(int event, BlockPos pos, int data) {
    }

    // --- ticking ---

    /** One game tick: entities (removed ones are dropped), then block entities with tickers. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && !(e instanceof Player)) e.m_8119_();
        }
        entities.removeIf(e -> e.m_213877_() && !(e instanceof Player));
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            tickBlockEntity(be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.m_58900_();
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    public Optional<Entity> find(java.util.UUID uuid) {
        for (Entity e : entities()) if (e.m_20148_().equals(uuid)) return Optional.of(e);
        return Optional.empty();
    }
}
