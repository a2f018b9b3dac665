package com.example.magicmod.event;

import com.example.magicmod.compat.epicfight.EpicFightCompat;
import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.entity.FireballProjectileEntity;
import com.example.magicmod.entity.FrostOrbProjectileEntity;
import com.example.magicmod.entity.StoneCannonProjectileEntity;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.BloodContractManager;
import com.example.magicmod.mana.BloodSanctuaryManager;
import com.example.magicmod.mana.EmpathicBondManager;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncBlindnessToClient;
import com.example.magicmod.networking.packet.PacketSyncIntangibleToClient;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.example.magicmod.networking.packet.PacketTriggerAwakening;
import com.example.magicmod.util.SpellHelper;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Without an explicit bus this listens on the Forge bus: the mana capability on players, mana
 * regeneration and sleep recovery, the damage rules of bonds, truces, contracts, the eye and
 * Kakuriyo, and the skills bought in the branch screens.
 */
@Mod.EventBusSubscriber(modid = "grimal")
public class ManaEvents {

    /** Scoreboard team of intangible (Kakuriyo) players: collision with entities is off. */
    private static final String KAKURIYO_TEAM = "grimal_kakuriyo";
    private static final ResourceLocation MANA_CAP = new ResourceLocation("grimal", "mana");
    /** Kakuriyo upkeep, once a second: "-30 M/s | +1 Cegueira/s". */
    private static final int INTANGIBLE_MANA_PER_SECOND = 30;
    /** Meditação Profunda: "5 seg parado" before the mana flows. */
    private static final int MEDITATION_TICKS = 100;
    /** Impacto Opressivo Nv2: the reach of its "Dano em Área" around the creature hit. */
    private static final double IMPACT_AREA_RADIUS = 3.0;

    public static void setKakuriyoTeam(ServerPlayer player, boolean intangible) {
        Scoreboard scoreboard = player.m_20194_().m_129896_();
        String name = player.m_36316_().getName();
        PlayerTeam team = scoreboard.m_83489_(KAKURIYO_TEAM);
        if (intangible) {
            if (team == null) {
                team = scoreboard.m_83492_(KAKURIYO_TEAM);
            }
            team.m_83346_(Team.CollisionRule.NEVER);
            scoreboard.m_6546_(name, team);
        } else if (team != null && scoreboard.m_83500_(name) == team) {
            // Only leaves the Kakuriyo team; a player on another team keeps it.
            scoreboard.m_6519_(name, team);
        }
    }

    /** Sends the player's mana, skills, ocular blindness and Kakuriyo's intangible flag to its client. */
    public static void sync(ServerPlayer player) {
        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
            Messages.sendToPlayer(new PacketSyncBlindnessToClient(mana.getOcularBlindness()), player);
        });
        Messages.sendToPlayer(new PacketSyncIntangibleToClient(player.getPersistentData().m_128471_("EclipseIntangible")), player);
    }

    // ── The capability ────────────────────────────────────────────

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player && !event.getCapabilities().containsKey(MANA_CAP)) {
            event.addCapability(MANA_CAP, new PlayerManaProvider());
        }
    }

    /** A new player (death or return from the End) keeps the old one's mana and skills. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(old ->
                event.getEntity().getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(now -> now.copyFrom(old)));
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    // ── Every tick ────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        EmpathicBondManager.tickPlayerBond(player);

        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            // Body's armour toughness, as the skill screens show it.
            AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
            if (toughness != null) toughness.m_22100_(mana.getArmorToughness());
            if (player.f_19797_ % ModConfigs.MANA_REGEN_TICKS.get() == 0) regenerate(player, mana);
            meditate(player, mana);
            if (player.f_19797_ % 20 == 0 && player.getPersistentData().m_128471_("EclipseIntangible")) {
                keepIntangible(player, mana);
            }
        });

        if (player.getPersistentData().m_128471_("Kakuriyo_FallDamageReduction")
                && player.m_9236_().m_46467_() > player.getPersistentData().m_128454_("KakuriyoFallReductionUntil")) {
            player.getPersistentData().m_128473_("Kakuriyo_FallDamageReduction");
            player.getPersistentData().m_128473_("KakuriyoFallReductionUntil");
        }
    }

    /**
     * One regeneration cycle: the base, one bonus per manaSpentPerRegenBonus spent in total, and
     * the flow regeneration level. What does not fit under the maximum charges a Runic Core.
     */
    private static void regenerate(ServerPlayer player, PlayerMana mana) {
        int perBonus = ModConfigs.MANA_SPENT_PER_REGEN_BONUS.get();
        int amount = ModConfigs.MANA_REGEN_BASE.get() + mana.getManaRegenLevel()
                + (perBonus > 0 ? mana.getTotalManaSpent() / perBonus * ModConfigs.MANA_REGEN_BONUS_AMOUNT.get() : 0);
        if (amount <= 0) return;
        int room = mana.getMaxMana() - mana.getMana();
        if (room > 0) {
            mana.addMana(amount);
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
        }
        if (amount > room) GrimalManaManager.tryChargeRunicCoreSymbiosis(player, amount - Math.max(0, room));
    }

    /** Kakuriyo costs mana and blindness every second, and ends when the mana runs out. */
    private static void keepIntangible(ServerPlayer player, PlayerMana mana) {
        if (!GrimalManaManager.consumeMana(player, INTANGIBLE_MANA_PER_SECOND)) {
            player.getPersistentData().m_128379_("EclipseIntangible", false);
            Messages.sendToPlayer(new PacketSyncIntangibleToClient(false), player);
            setKakuriyoTeam(player, false);
            player.m_5661_(Component.m_237113_("§7✦ Kakuriyo: Intangibilidade desativada."), true);
            return;
        }
        mana.addOcularBlindness(1);
        Messages.sendToPlayer(new PacketSyncBlindnessToClient(mana.getOcularBlindness()), player);
    }

    /** A night slept through (not getting up early) restores part of the mana. */
    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (event.wakeImmediately() || !(event.getEntity() instanceof ServerPlayer player)) return;
        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            mana.addMana(mana.getMaxMana() * ModConfigs.MANA_SLEEP_RECOVERY_PERCENT.get() / 100);
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
        });
    }

    // ── Damage ────────────────────────────────────────────────────

    /** Decides whether a hit lands at all. */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        Entity attacker = event.getSource().m_7639_();

        if (victim instanceof Player player && player.getPersistentData().m_128471_("EclipseIntangible")) {
            event.setCanceled(true);
            return;
        }
        if (attacker instanceof Player player && BloodSanctuaryManager.isProtected(player, victim)) {
            event.setCanceled(true);
            return;
        }
        // Offensive magic between two contract partners does nothing; a melee hit breaks the pact
        // first (onAttackEntity), so it lands.
        if (attacker instanceof Player caster && victim instanceof Player partner
                && BloodContractManager.areInContract(caster.m_20148_(), partner.m_20148_())) {
            event.setCanceled(true);
            return;
        }
        if (victim instanceof Player player && attacker != null && eyeStage(player) >= 3) {
            if (EpicFightCompat.isPlayerGuarding(player) && EpicFightCompat.isWithinParryWindow(player)) {
                EpicFightCompat.triggerParryEffects(player, attacker);
                event.setCanceled(true);
                return;
            }
            PlayerMana mana = player.getCapability(PlayerManaProvider.PLAYER_MANA).orElse(null);
            if (EpicFightCompat.tryAutoDodge(player, mana)) event.setCanceled(true);
        }
    }

    /** The stage of the active eye the player wears, 0 without one. */
    private static int eyeStage(Player player) {
        ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
        return !eye.m_41619_() && CrimsonInsightEyeItem.isActive(eye) ? CrimsonInsightEyeItem.getStage(eye) : 0;
    }

    /** A melee hit on a contract partner breaks the blood contract. */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player attacker = event.getEntity();
        if (!attacker.m_9236_().m_5776_() && event.getTarget() instanceof Player partner
                && BloodContractManager.areInContract(attacker.m_20148_(), partner.m_20148_())) {
            BloodContractManager.breakContract(attacker, partner);
        }
    }

    /** Power's fixed damage on every hit a player deals, and its knockback on melee hits. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().m_5776_()) return;
        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            event.setAmount(event.getAmount() + mana.getFlatDamageBonus());
            // Melee is the player's own blow that is not magic.
            boolean magic = isMagic(event.getSource());
            boolean melee = event.getSource().m_7640_() == player && !magic;
            if (melee && mana.getKnockbackBonus() > 0) {
                double yaw = Math.toRadians(player.m_146908_());
                event.getEntity().m_147240_(mana.getKnockbackBonus(), Math.sin(yaw), -Math.cos(yaw));
            }
            // Despertar do Touki: "Melee +2" (Nv1), "+5" (Nv2). Crítico Arcano on magic hits: 10% for
            // 1.5x (Nv1), 25% for 2.0x (Nv2).
            int touki = mana.getToukiAwakeningLevel();
            if (melee && touki > 0) event.setAmount(event.getAmount() + (touki >= 2 ? 5 : 2));
            int critical = mana.getCriticoArcanoLevel();
            if (magic && critical > 0 && player.m_217043_().m_188501_() < (critical >= 2 ? 0.25f : 0.10f)) {
                event.setAmount(event.getAmount() * (critical >= 2 ? 2.0f : 1.5f));
            }
        });
    }

    /** The damage actually taken: shared through bonds, stolen by Parasitic Touch, and a player bleeds. */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        if (victim instanceof ServerPlayer player) absorbWithTouki(player, event);
        EmpathicBondManager.handleLivingDamage(event);

        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != victim
                && attacker.m_21023_(ModEffects.PARASITIC_TOUCH.get()) && event.getAmount() > 0) {
            // 15% at the base level, 25% when overcharged (amplifier 1).
            float share = attacker.m_21124_(ModEffects.PARASITIC_TOUCH.get()).m_19564_() >= 1 ? 0.25f : 0.15f;
            attacker.m_5634_(event.getAmount() * share);
            if (victim.m_9236_() instanceof ServerLevel level) {
                for (int i = 0; i <= 8; i++) {
                    double t = i / 8.0;
                    level.m_8767_(new DustParticleOptions(new Vector3f(0.7f, 0.0f, 0.05f), 0.9f),
                            victim.m_20185_() + (attacker.m_20185_() - victim.m_20185_()) * t,
                            victim.m_20186_() + 1.0 + (attacker.m_20186_() - victim.m_20186_()) * t,
                            victim.m_20189_() + (attacker.m_20189_() - victim.m_20189_()) * t, 1, 0.02, 0.02, 0.02, 0.0);
                }
            }
        }

        int bleeding = ModConfigs.BLEEDING_DURATION_ON_DAMAGE.get();
        if (victim instanceof Player && bleeding > 0 && event.getAmount() > 0) {
            victim.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), bleeding, 0));
        }
    }

    /**
     * Critical damage awakens a worn active stage-3 eye once: taken as a hit that leaves the player
     * at or below a quarter of the maximum health, since the code names no other threshold. Every
     * copy becomes an Eclipse eye and keeps its pre-selected power. Lowest priority, so it sees the
     * amount left after Touki and the bond.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCriticalDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || eyeStage(player) != 3
                || player.m_21223_() - event.getAmount() > player.m_21233_() / 4) return;
        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            if (mana.isOcularAwakened()) return;
            CrimsonInsightEyeItem.setAllStages(player, 4);
            mana.setOcularAwakened(true);
            Messages.sendToPlayer(new PacketTriggerAwakening(60), player);
            player.m_213846_(Component.m_237113_("§4§l✦ DESPERTAR DO ECLIPSE! §eA dor crítica despertou seus Olhos Carmesins no §c"
                    + CrimsonInsightEyeItem.getStageName(4) + "§e!"));
        });
    }

    /** The eye's "Olhar Entorpecente" (stage 2+): 60% of melee hits slow the creature hit (Slowness II, 3 s). */
    @SubscribeEvent
    public static void onNumbingGaze(LivingHurtEvent event) {
        if (event.getSource().m_7640_() instanceof Player player && !player.m_9236_().m_5776_()
                && eyeStage(player) >= 2 && player.m_217043_().m_188501_() < 0.6f) {
            event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        }
    }

    /** The eye's "Assimilação Mnemônica" (stage 3+): +50% of the XP the player collects. */
    @SubscribeEvent
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (!player.m_9236_().m_5776_() && event.getAmount() > 0 && eyeStage(player) >= 3) {
            event.setAmount(Math.round(event.getAmount() * 1.5f));
        }
    }

    /** Body lowers fall damage; for a while after a Kakuriyo blink there is none. */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) return;
        if (player.getPersistentData().m_128471_("Kakuriyo_FallDamageReduction")) {
            event.setCanceled(true);
            return;
        }
        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana ->
                event.setDamageMultiplier(event.getDamageMultiplier() * (1.0f - mana.getFallDamageReduction())));
    }

    // ── Skills ────────────────────────────────────────────────────

    /**
     * Meditação Profunda: crouched and still (as MeditationOverlay draws the trance) for 5 s, then
     * +5 mana a second (Nv1) or +12 (Nv2) until the player moves or stands. Still is where the
     * player was the tick before: a walk reaches the server as positions, not as motion.
     */
    private static void meditate(ServerPlayer player, PlayerMana mana) {
        CompoundTag data = player.getPersistentData();
        boolean moved = player.m_20185_() != data.m_128459_("MeditationX") || player.m_20189_() != data.m_128459_("MeditationZ");
        data.m_128347_("MeditationX", player.m_20185_());
        data.m_128347_("MeditationZ", player.m_20189_());
        if (mana.getDeepMeditationLevel() <= 0 || !player.m_6047_() || moved) {
            mana.setMeditationTicks(0);
            return;
        }
        mana.setMeditationTicks(mana.getMeditationTicks() + 1);
        if (mana.getMeditationTicks() >= MEDITATION_TICKS && mana.getMeditationTicks() % 20 == 0) {
            mana.addMana(mana.getDeepMeditationLevel() >= 2 ? 12 : 5);
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
        }
    }

    /**
     * Despertar do Touki: mana takes the physical damage (a blow, a missile or a blast, not a
     * spell's), 10 mana a point (Nv1) or 5 (Nv2), as far as it goes.
     */
    private static void absorbWithTouki(ServerPlayer player, LivingDamageEvent event) {
        Entity direct = event.getSource().m_7640_();
        if (direct == null || isMagic(event.getSource()) || event.getAmount() <= 0) return;
        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            if (mana.getToukiAwakeningLevel() <= 0) return;
            int perPoint = mana.getToukiAwakeningLevel() >= 2 ? 5 : 10;
            int cost = Math.min(mana.getMana(), (int) Math.ceil(event.getAmount() * perPoint));
            if (cost <= 0) return;
            mana.subMana(cost);
            event.setAmount(Math.max(0, event.getAmount() - (float) cost / perPoint));
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
        });
    }

    /** A spell's hit: from one of the mod's spell projectiles, or indirect magic (a spell with its caster). */
    private static boolean isMagic(DamageSource source) {
        return isSpellProjectile(source.m_7640_()) || source.m_276093_(DamageTypes.f_268530_);
    }

    private static boolean isSpellProjectile(Entity entity) {
        return entity instanceof FireballProjectileEntity || entity instanceof FrostOrbProjectileEntity
                || entity instanceof StoneCannonProjectileEntity;
    }

    /**
     * Impacto Opressivo: a creature hit by a player's spell projectile gets Slowness I for 3 s
     * (Nv1), or Slowness II for 5 s and the creatures around it 2.0 damage (Nv2): the caster's own
     * magic, so a truce or contract spares whom it should, and no spell projectile's hit that would
     * spread the impact on from each creature it reaches.
     */
    @SubscribeEvent
    public static void onSpellProjectileHit(LivingHurtEvent event) {
        if (!isSpellProjectile(event.getSource().m_7640_()) || !(event.getSource().m_7639_() instanceof Player player)
                || player.m_9236_().m_5776_()) return;
        int level = player.getCapability(PlayerManaProvider.PLAYER_MANA).map(PlayerMana::getImpactoOpressivoLevel).orElse(0);
        if (level <= 0) return;
        LivingEntity target = event.getEntity();
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, level >= 2 ? 100 : 60, level >= 2 ? 1 : 0));
        if (level < 2) return;
        for (LivingEntity near : target.m_9236_().m_6443_(LivingEntity.class, target.m_20191_().m_82400_(IMPACT_AREA_RADIUS),
                e -> e != target && e != player)) {
            near.m_6469_(near.m_269291_().m_269104_(player, player), 2.0f);
        }
    }

    /**
     * Foco Inabalável: a hit stops the spell scroll or staff being channelled, unless the focus
     * keeps it (20% a level, always at Nv5).
     */
    @SubscribeEvent
    public static void onCasterHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_() || !SpellHelper.isChannelling(player)) return;
        int focus = player.getCapability(PlayerManaProvider.PLAYER_MANA).map(PlayerMana::getUnshakableFocusLevel).orElse(0);
        if (player.m_217043_().m_188501_() >= focus * 0.2f) player.m_5810_();
    }

    @Mod.EventBusSubscriber(modid = "grimal", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            event.register(PlayerMana.class);
        }
    }
}
