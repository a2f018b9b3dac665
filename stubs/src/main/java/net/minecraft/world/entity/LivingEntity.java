// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: only what the mod calls, written from its calls.
// Living entities hold health, attributes, effects, equipment and the item in use; damage goes through Forge's events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Adds health, attributes, effects, equipment and item use, with damage passing through Forge's
 * attack, hurt and damage events before health drops.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = AttributeSupplier.forType(type);
        for (Attribute attribute : supplier.attributes()) {
            attributes.put(attribute, new AttributeInstance(attribute, supplier.m_22245_(attribute)));
        }
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    // --- health and damage ---

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    /** Damage as the game applies it: Forge's attack, hurt and damage events, invulnerability frames, armour-less. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || m_9236_().m_5776_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        boolean reduced = f_19802_ > 10;
        if (reduced && amount <= lastHurt) return false;
        float dealt = reduced ? amount - lastHurt : amount;
        lastHurt = amount;
        if (!reduced) f_19802_ = 20;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        dealt = hurt.getAmount();
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null) dealt *= Math.max(0, 1 - 0.2f * (resistance.m_19564_() + 1));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        dealt = damage.getAmount();
        // No knockback is dealt here, whereas the game pushes a target away from the entity that
        // hit it.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.lastHurtMob = this;
            attacker.lastHurtMobTimestamp = attacker.f_19797_;
        }
        if (dealt > 0) m_21153_(health - dealt);
        if (m_21224_() && !dead) m_6667_(source);
        return true;
    }

    /** Death: the entity is gone; a player stays until it respawns. */
    public void m_6667_(DamageSource source) {
        // No LivingDeathEvent is posted and no loot drops here, and a mob goes at once instead of
        // after the game's twenty-tick death animation.
        dead = true;
        if (!(this instanceof Player)) m_146870_();
    }

    @Override
    protected void checkFallDamage() {
        float distance = f_19789_;
        f_19789_ = 0;
        if (m_9236_().m_5776_() || distance <= 3.0f) return;
        LivingFallEvent event = new LivingFallEvent(this, distance, 1.0f);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float damage = (event.getDistance() - 3.0f) * event.getDamageMultiplier();
        if (damage > 0) m_6469_(m_269291_().fall(), (float) Math.ceil(damage));
    }

    public void m_147240_(double strength, double dx, double dz) {
        // Knockback resistance and Forge's knockback event are skipped here; the game scales the
        // push down by that attribute and lets handlers change or cancel it.
        Vec3 dir = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_ / 2 - dir.f_82479_, m_20096_() ? Math.min(0.4, m.f_82480_ / 2 + strength) : m.f_82480_,
                m.f_82481_ / 2 - dir.f_82481_);
    }

    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public void m_6598_(@Nullable Player player) {
        // The player is stored as the last attacking mob here; the game keeps a separate
        // last-hurting player with a 100-tick timer.
        m_6703_(player);
    }

    @Nullable
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** Line of sight: no solid block between the two pairs of eyes. */
    public boolean m_142582_(Entity other) {
        // No distance cap here, whereas the game gives false beyond 128 blocks.
        if (other.m_9236_() != m_9236_()) return false;
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    public float m_5675_(float partialTick) {
        return m_146908_();
    }

    public float m_5686_(float partialTick) {
        return m_146909_();
    }

    // --- attributes ---

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : attribute.m_22082_();
    }

    // --- effects ---

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        // A weaker but longer effect is refused here; the game keeps it hidden and resumes it when
        // the stronger one ends, and posts Forge's effect events.
        if (old != null && old.m_19564_() > instance.m_19564_()) return false;
        if (old != null && old.m_19564_() == instance.m_19564_() && old.m_19557_() >= instance.m_19557_()) return false;
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /** Replaces all effects with copies of another entity's, as the client learns them from the server. */
    public void copyEffectsFrom(LivingEntity other) {
        effects.clear();
        for (MobEffectInstance e : other.effects.values()) effects.put(e.m_19544_(), new MobEffectInstance(e));
    }

    // --- equipment and hands ---

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** The break animation is not drawn; nothing to do. */
    public void m_21190_(InteractionHand hand) {
    }

    // --- using items ---

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.useItem = stack;
        this.usedHand = hand;
        this.useItemRemaining = stack.m_41779_();
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    public int m_21252_() {
        return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0;
    }

    public boolean m_21254_() {
        return false;
    }

    /** releaseUsingItem: the item's releaseUsing, as letting go of the button does, then the use stops. */
    public void m_21253_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** stopUsingItem: the use ends and nothing is cast. */
    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    /** One tick of holding the used item: its use tick, then finishing when the time runs out. */
    protected void updatingUsingItem() {
        if (useItem.m_41619_()) return;
        ItemStack inHand = m_21120_(usedHand);
        if (!inHand.m_150930_(useItem.m_41720_())) {
            m_5810_();
            return;
        }
        useItem = inHand;
        // Forge's item-use tick and finish events are not posted here, so handlers cannot change
        // the time left or the result.
        useItem.m_41731_(m_9236_(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !m_9236_().m_5776_()) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            m_21008_(usedHand, result);
            m_5810_();
        }
    }

    // --- ticking ---

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Posted after the base tick here; Forge posts it first, so cancelling it skips the base
        // tick too.
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        if (!m_9236_().m_5776_()) effects.values().removeIf(e -> !e.tick(this));
        updatingUsingItem();
        applyMotion();
    }

    // --- saving ---

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        net.minecraft.nbt.ListTag active = new net.minecraft.nbt.ListTag();
        for (MobEffectInstance e : effects.values()) active.add(e.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", active);
        return super.m_20240_(tag);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128441_("Health")) this.health = tag.m_128457_("Health");
        net.minecraft.nbt.ListTag active = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < active.size(); i++) {
            MobEffectInstance e = MobEffectInstance.m_19560_(active.m_128728_(i));
            effects.put(e.m_19544_(), e);
        }
    }
}
