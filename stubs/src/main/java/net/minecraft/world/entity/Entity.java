// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: only what the mod calls, written from its calls.
// Entities hold position, motion, rotation, synced data, persistent data and capabilities, and tick in their level.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Keeps position, rotation, motion, fire time, name, persistent data and capabilities for every
 * entity, which subclasses extend through the abstract data, load and save hooks.
 */
public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private boolean onGround;
    private boolean noGravity;
    private boolean sprinting;
    private int remainingFireTicks;
    private int ticksFrozen;
    private Component customName;
    private CompoundTag persistentData;
    private final CapabilityDispatcher capabilities;
    private boolean capsValid = true;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19864_;
    public float f_19789_;
    public int f_19797_;
    public int f_19802_;
    public boolean f_19794_;
    public boolean f_19812_;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        // Seeded from the entity id, so draws repeat from run to run; the game gives each entity
        // an unpredictably seeded source.
        this.f_19796_ = RandomSource.m_216335_(id);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new CapabilityDispatcher(event.getCapabilities());
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Always null here, where the game returns the packet that spawns the entity on clients.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // --- identity ---

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public void m_284535_(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    @Nullable
    public Component m_7770_() {
        return customName;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    /** Messages to an entity that is not a player go nowhere. */
    public void m_213846_(Component message) {
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return capsValid ? capabilities.getCapability(cap, side) : LazyOptional.empty();
    }

    /** Forge: a removed entity's capabilities answer empty, until revived. */
    public void invalidateCaps() {
        capsValid = false;
    }

    public void reviveCaps() {
        capsValid = true;
    }

    // --- position and motion ---

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
    }

    public void m_20219_(Vec3 pos) {
        m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public void m_6021_(double x, double y, double z) {
        m_6027_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float m_20205_() {
        return type.m_20678_();
    }

    public float m_20206_() {
        return type.m_20679_();
    }

    public float m_20192_() {
        return m_20206_() * 0.85f;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /**
     * The tick fraction is ignored here; the game blends the previous and current positions, and
     * the view vector likewise.
     */
    public Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /** The unit vector this entity looks along. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    public Vec3 m_20252_(float partialTick) {
        return m_20154_();
    }

    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    public double m_20280_(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** Ray from the eyes along the look vector, stopped by the first solid block. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick);
        Vec3 end = eye.m_82549_(m_20252_(partialTick).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // --- state ---

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        this.removed = true;
        invalidateCaps();
    }

    public boolean m_6144_() {
        return false;
    }

    public boolean m_6047_() {
        return m_6144_();
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_20147_() {
        return false;
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public void m_20254_(int seconds) {
        // Fire Protection armour does not shorten the burn here, as it does for living entities in
        // the game.
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    public void m_146924_(boolean inPowderSnow) {
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** Plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays on the master channel here; the game uses the entity's own sound source, neutral
        // by default, and stays quiet for silent entities.
        level.m_6263_(null, x, y, z, sound, net.minecraft.sounds.SoundSource.MASTER, volume, pitch);
    }

    /**
     * teleportTo: into the level, whichever it is, to the spot, facing as given. The game moves a
     * copy under the same UUID into another level; here the entity itself moves.
     */
    public boolean m_264318_(ServerLevel destination, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (level != destination) {
            ((ServerLevel) level).removeEntity(this);
            this.level = destination;
            this.removed = false;
            destination.m_7967_(this);
        }
        // The pitch is kept unclamped here, whereas the game limits it to -90..90 when
        // teleporting.
        m_7678_(x, y, z, yRot, xRot);
        return true;
    }

    // --- ticking ---

    public void m_8119_() {
        m_6075_();
    }

    public void m_6075_() {
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
            if (remainingFireTicks % 20 == 0 && !level.m_5776_()) m_6469_(m_269291_().onFire(), 1.0f);
        }
    }

    /** Plain movement: gravity and drag, stopped by solid blocks below. */
    protected void applyMotion() {
        Vec3 m = deltaMovement;
        if (!noGravity && !f_19794_) m = m.m_82520_(0, -0.08, 0);
        double ny = y + m.f_82480_;
        BlockPos below = BlockPos.m_274561_(x + m.f_82479_, ny, z + m.f_82481_);
        // Only the block under the destination stops a fall; walls and ceilings are passed
        // through, unlike the game's collision with every block in the way.
        boolean blocked = !f_19794_ && m.f_82480_ <= 0 && level.m_8055_(below).m_280555_();
        if (blocked) {
            ny = below.m_123342_() + 1;
            if (!onGround) checkFallDamage();
            m = new Vec3(m.f_82479_ * 0.6, 0, m.f_82481_ * 0.6);
        } else if (m.f_82480_ < 0) {
            f_19789_ -= (float) m.f_82480_;
        }
        onGround = blocked;
        m_6034_(x + m.f_82479_, ny, z + m.f_82481_);
        BlockPos feet = m_20183_();
        level.m_8055_(feet).m_60682_(level, feet, this);
        deltaMovement = new Vec3(m.f_82479_ * 0.91, m.f_82480_ * 0.98, m.f_82481_ * 0.91);
    }

    protected void checkFallDamage() {
        f_19789_ = 0;
    }

    // --- saving ---

    public boolean m_20223_(CompoundTag tag) {
        if (removed) return false;
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        // Rotation is written as Yaw and Pitch floats here, where the game writes a two-float
        // Rotation list plus motion, fall distance, fire and air.
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        // A plain string here; the game stores the name as JSON text.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", capabilities.serializeNBT());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        m_6027_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        this.yRot = tag.m_128457_("Yaw");
        this.xRot = tag.m_128457_("Pitch");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) capabilities.deserializeNBT(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return EntityType.m_20613_(type) + "#" + id;
    }
}
