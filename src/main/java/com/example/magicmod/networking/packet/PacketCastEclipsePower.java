/*
 * Handles a client request to fire one of the eclipse powers of an ocular item, and does the work
 * on the server thread. The packet carries four flags. They are written and read in the same
 * order, and the buffer constructor treats a missing fourth flag as false. handle finds the
 * ocular, requires stage 4, checks the power's cooldown, decides whether to charge Grimal mana,
 * and then dispatches on the power id to one of the static cast methods, mostly after adding
 * ocular blindness and syncing it to the client. Persistent-data keys such as
 * TsukikageCooldownUntil and KagutsuchiLastManaTime carry state between packets: handle reads them
 * and the cast methods write some of them.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.block.BlackFireBlock;
import com.example.magicmod.event.ManaEvents;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Vector3f;

/**
 * Instances never change after construction; the sender builds one with a convenience constructor
 * and the receiver decodes one from the buffer.
 */
public class PacketCastEclipsePower {

    /**
     * True for repeated sends during a held cast. It switches mana charging to a once-per-19-tick
     * throttle and lowers the fire powers' blindness gain from 35 to 4.
     */
    private final boolean isChanneling;
    /**
     * Read only by castKagutsuchi to pick its sound; the mana decision in handle does not consult
     * it.
     */
    private final boolean payMana;
    /**
     * For tsukikage and prisao_mental, selects the domain cast instead of the single-target
     * prison. It also takes that cast out of the free-click path, so it is charged up front.
     */
    private final boolean isDomain;
    /**
     * For kakuriyo and fenda_espacial, true means teleport (charged, plus 10 blindness) and false
     * means the free intangibility toggle.
     */
    private final boolean isShift;

    /**
     * A single, non-channelled cast with payMana on and domain and shift off.
     */
    public PacketCastEclipsePower() {
        this(false, true, false, false);
    }

    public PacketCastEclipsePower(boolean isChanneling, boolean payMana) {
        this(isChanneling, payMana, false, false);
    }

    public PacketCastEclipsePower(boolean isChanneling, boolean payMana, boolean isDomain) {
        this(isChanneling, payMana, isDomain, false);
    }

    public PacketCastEclipsePower(boolean isChanneling, boolean payMana, boolean isDomain, boolean isShift) {
        this.isChanneling = isChanneling;
        this.payMana = payMana;
        this.isDomain = isDomain;
        this.isShift = isShift;
    }

    /**
     * Field order here must match toBytes exactly, or every flag after a mismatch is read from the
     * wrong byte.
     */
    public PacketCastEclipsePower(FriendlyByteBuf buf) {
        this.isChanneling = buf.readBoolean();
        this.payMana = buf.readBoolean();
        this.isDomain = buf.readBoolean();
        // The isReadable guard lets a payload of only three booleans decode with isShift false
        // instead of failing on an empty buffer.
        this.isShift = buf.isReadable() && buf.readBoolean();
    }

    /**
     * Always writes four booleans, in the order the buffer constructor reads them.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.isChanneling);
        buf.writeBoolean(this.payMana);
        buf.writeBoolean(this.isDomain);
        buf.writeBoolean(this.isShift);
    }

    /**
     * Queues the work onto the main thread and returns true at once, so the packet counts as
     * handled even when the queued work later stops for a null sender, a missing eye, a cooldown
     * or mana.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // The equipped ocular takes priority; the inventory is searched only when the
                // m_41619_ check on the equipped result succeeds.
                ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
                if (eye.m_41619_()) {
                    eye = CrimsonInsightEyeItem.findOcularInInventory(player);
                }
                
                // Rejects a missing eye, or one below stage 4, before any state is changed.
                if (eye.m_41619_() || CrimsonInsightEyeItem.getStage(eye) < 4) {
                    player.m_5661_(Component.m_237113_("§c⚠ Requer o Olho do Eclipse Carmesim despertado (Grau 4)!"), true);
                    return;
                }

                // A cast attempt marks the eye active as a side effect, even if it then stops on
                // cooldown or mana.
                if (!CrimsonInsightEyeItem.isActive(eye)) {
                    CrimsonInsightEyeItem.setActive(eye, true);
                }

                // An id the switch below does not match still passes through the cooldown and mana
                // steps, then reaches the empty default branch.
                String powerId = CrimsonInsightEyeItem.getEclipsePowerId(eye);

                // Verifica cooldowns antes de consumir mana
                if ("tsukikage".equals(powerId) || "prisao_mental".equals(powerId)) {
                    // Tsukikage and prisao_mental share this key; the cast goes ahead when the
                    // stored tick is at or before the current game time.
                    long cooldownUntil = player.getPersistentData().m_128454_("TsukikageCooldownUntil");
                    long currentGameTime = player.m_284548_().m_46467_();
                    if (currentGameTime < cooldownUntil) {
                        // Converts remaining ticks to seconds at 20 per second, with a display
                        // floor of 0.1. For example, 30 ticks left shows 1.5s, and 1 tick left
                        // (0.05) shows 0.1s.
                        double remainingSec = Math.max(0.1, (cooldownUntil - currentGameTime) / 20.0);
                        player.m_5661_(Component.m_237113_("§c⏳ Tsukikage em recarga: " + String.format("%.1f", remainingSec) + "s"), true);
                        return;
                    }
                }
                // The three fire powers share one cooldown key, separate from Tsukikage's.
                if ("kagutsuchi".equals(powerId) || "amaterasu".equals(powerId) || "chamas_negras".equals(powerId)) {
                    long cooldownUntil = player.getPersistentData().m_128454_("KagutsuchiCooldownUntil");
                    long currentGameTime = player.m_284548_().m_46467_();
                    if (currentGameTime < cooldownUntil) {
                        double remainingSec = Math.max(0.1, (cooldownUntil - currentGameTime) / 20.0);
                        player.m_5661_(Component.m_237113_("§c⏳ Kagutsuchi em recarga: " + String.format("%.1f", remainingSec) + "s"), true);
                        return;
                    }
                }

                // Gerencia e consome o Grimal Mana
                int cost = CrimsonInsightEyeItem.getEclipsePowerManaCost(powerId);
                // Read again because the earlier currentGameTime variables only live inside the
                // cooldown blocks.
                long currentGameTime = player.m_284548_().m_46467_();
                // This one timestamp throttles charging for every power, not only the fire ones.
                long lastChargeTime = player.getPersistentData().m_128454_("KagutsuchiLastManaTime");
                boolean shouldDeduct = false;

                // A non-channelled cast always charges and restarts the throttle window.
                if (!this.isChanneling) {
                    shouldDeduct = true;
                    player.getPersistentData().m_128356_("KagutsuchiLastManaTime", currentGameTime);
                } else {
                    // Charges when no timestamp was stored (0), when 19 or more ticks have passed,
                    // or when the stored tick is ahead of now. For example, with a last charge at
                    // 1000, packets at 1010 and 1018 are not charged, and one at 1019 charges and
                    // becomes the new mark.
                    if (lastChargeTime == 0L || (currentGameTime - lastChargeTime) >= 19L || currentGameTime < lastChargeTime) {
                        shouldDeduct = true;
                        player.getPersistentData().m_128356_("KagutsuchiLastManaTime", currentGameTime);
                    }
                }

                // Single-target Tsukikage is exempt because castPrisaoMental charges its own 450
                // mana, and only on a hit.
                boolean isTsukikageClick = ("prisao_mental".equals(powerId) || "tsukikage".equals(powerId)) && !this.isDomain;
                // Kakuriyo: Shift+clique (isShift) = teleportar.
                // Clique simples = alternar intangibilidade.
                boolean isKakuriyoToggle = ("kakuriyo".equals(powerId) || "fenda_espacial".equals(powerId)) && !this.isShift;

                // Empty branch: both free actions skip the consume and the availability check
                // alike.
                if (isTsukikageClick || isKakuriyoToggle) {
                    // Desativar/ativar é gratuito e não consome mana imediatamente
                } else if (shouldDeduct) {
                    // A failed consume casts nothing, but the throttle timestamp above has already
                    // been moved.
                    if (!GrimalManaManager.consumeMana(player, cost)) {
                        return;
                    }
                } else {
                    // Between charges a channelled cast costs nothing, yet it still stops once
                    // total available mana is 0 or below.
                    if (GrimalManaManager.getTotalAvailableMana(player) <= 0) {
                        return;
                    }
                }

                // Recupera a Capability de Ocular Blindness
                player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(manaData -> {
                    switch (powerId) {
                        case "kagutsuchi", "amaterasu", "chamas_negras" -> {
                            // Each channelled packet adds 4 blindness; a single cast adds 35.
                            int gain = this.isChanneling ? 4 : 35;
                            manaData.addOcularBlindness(gain);
                            // Sent after each add so the client's blindness value matches the
                            // server's.
                            Messages.sendToPlayer(new PacketSyncBlindnessToClient(manaData.getOcularBlindness()), player);
                            // Blindness is added before the cast runs, whether or not the ray then
                            // finds anything.
                            castKagutsuchi(player, this.isChanneling, this.payMana);
                        }
                        case "kakuriyo", "fenda_espacial" -> {
                            if (this.isShift) {
                                // Shift+clique: Teleporte Dimensional
                                manaData.addOcularBlindness(10);
                                Messages.sendToPlayer(new PacketSyncBlindnessToClient(manaData.getOcularBlindness()), player);
                                castKakuriyoTeleport(player);
                            } else {
                                // Clique simples: Ativar/Desativar Intangibilidade
                                castKakuriyoIntangibilityToggle(player);
                            }
                        }
                        case "avatar_espectral" -> {
                            // At 120, the avatar gives the largest blindness gain in this switch.
                            manaData.addOcularBlindness(120);
                            Messages.sendToPlayer(new PacketSyncBlindnessToClient(manaData.getOcularBlindness()), player);
                            castAvatarEspectral(player);
                        }
                        case "prisao_mental", "tsukikage" -> {
                            if (this.isDomain) {
                                // The domain pays blindness up front; the single-target path adds
                                // its 85 inside castPrisaoMental, and only on a hit.
                                manaData.addOcularBlindness(85);
                                Messages.sendToPlayer(new PacketSyncBlindnessToClient(manaData.getOcularBlindness()), player);
                                castTsukikageDomain(player);
                            } else {
                                castPrisaoMental(player);
                            }
                        }
                        // Unmatched ids land here and do nothing.
                        default -> {
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Fires a 35-block ray of black fire. A living entity on the ray is set burning; otherwise the
     * struck block face gets fire and anything alive within 1 block is burned.
     */
    private static void castKagutsuchi(ServerPlayer player, boolean isChanneling, boolean payMana) {
        ServerLevel level = player.m_284548_();
        Vec3 eyePos = player.m_146892_();
        Vec3 look = player.m_20154_();
        
        double maxDist = 35.0;
        Vec3 targetPos = eyePos.m_82549_(look.m_82490_(maxDist));
        
        // Fluids are ignored, so the ray passes through water and stops only on block colliders.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eyePos, targetPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                
        // The entity search below ends at this point, so a block in the way shields any target
        // behind it.
        Vec3 hitPos = blockHit.m_6662_() != HitResult.Type.MISS ? blockHit.m_82450_() : targetPos;
        
        // Sweeps the player's box along the full look vector and grows it by 2 on every side; the
        // segment end from hitPos still limits which entities count.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(maxDist)).m_82400_(2.0);
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                level, player, eyePos, hitPos, box,
                e -> e instanceof LivingEntity && e != player && e.m_6084_()
        );

        // A channelled packet without payMana gets the quieter, higher sound. Every other case
        // gets the louder one, pitched 0.7 when channelled and 0.4 otherwise.
        if (isChanneling && !payMana) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11936_, SoundSource.PLAYERS, 0.4f, 1.2f);
        } else {
            float pitch = isChanneling ? 0.7f : 0.4f;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11705_, SoundSource.PLAYERS, 0.9f, pitch);
        }

        // Partículas de fogo negro da baforada
        double totalDist = eyePos.m_82554_(hitPos);
        // One dust puff every 0.8 blocks along the ray, so a ray shorter than 0.8 draws none. A
        // 3-block ray, for example, draws at 0.8, 1.6 and 2.4.
        for (double d = 0.8; d <= totalDist; d += 0.8) {
            Vec3 p = eyePos.m_82549_(look.m_82490_(d));
            level.m_8767_(new DustParticleOptions(new Vector3f(0.02f, 0.02f, 0.02f), 1.3f),
                    p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.05, 0.05, 0.05, 0.01);
        }

        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target) {
            // 800 ticks at 20 per second are the 40 seconds named in the message below.
            target.m_7292_(new MobEffectInstance(ModEffects.AMATERASU_BURN.get(), 800, 0));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 800, 1));
            target.m_20095_();
            
            BlockPos targetBlock = target.m_20183_();
            // Fire goes into the target's block only when the m_60795_ check passes. Its scheduled
            // tick uses TRAIL_TICKS here but SPREAD_TICKS for a block hit.
            if (level.m_8055_(targetBlock).m_60795_()) {
                level.m_7731_(targetBlock, BlackFireBlock.getStateFor(level, targetBlock, false), 3);
                level.m_186460_(targetBlock, ModBlocks.BLACK_FIRE.get(), BlackFireBlock.TRAIL_TICKS);
            }

            level.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    25, 0.5, 0.6, 0.5, 0.05);
            level.m_8767_(new DustParticleOptions(new Vector3f(0.02f, 0.02f, 0.02f), 2.0f),
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 30, 0.6, 0.8, 0.6, 0.04);
                    
            // Only single casts send a message; channelled packets stay silent.
            if (!isChanneling) {
                player.m_5661_(Component.m_237113_("§4§l✦ KAGUTSUCHI! §f" + target.m_7755_().getString() + " foi condenado às chamas negras por 40s."), true);
            }
        } else {
            // With no entity and no block hit, only the sound and the ray particles happen.
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                // Places the fire in the neighbouring block on the struck face, not in the struck
                // block itself.
                BlockPos firePos = blockHit.m_82425_().m_121945_(blockHit.m_82434_());
                if (level.m_8055_(firePos).m_60795_()) {
                    level.m_7731_(firePos, BlackFireBlock.getStateFor(level, firePos, false), 3);
                    level.m_186460_(firePos, ModBlocks.BLACK_FIRE.get(), BlackFireBlock.SPREAD_TICKS);
                }
                
                // Builds a cube of side 2 centred on the hit point. Every living entity inside it
                // except the caster gets the same effects as a direct hit.
                double impactRadius = 1.0;
                AABB area = new AABB(hitPos.f_82479_ - impactRadius, hitPos.f_82480_ - impactRadius, hitPos.f_82481_ - impactRadius,
                        hitPos.f_82479_ + impactRadius, hitPos.f_82480_ + impactRadius, hitPos.f_82481_ + impactRadius);
                level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_())
                        .forEach(nearby -> {
                            nearby.m_7292_(new MobEffectInstance(ModEffects.AMATERASU_BURN.get(), 800, 0));
                            nearby.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 800, 1));
                            nearby.m_20095_();
                        });

                level.m_8767_(new DustParticleOptions(new Vector3f(0.02f, 0.02f, 0.02f), 2.0f),
                        hitPos.f_82479_, hitPos.f_82480_ + 0.3, hitPos.f_82481_, 20, 0.5, 0.2, 0.5, 0.04);
                level.m_8767_(ParticleTypes.f_123745_, hitPos.f_82479_, hitPos.f_82480_ + 0.3, hitPos.f_82481_,
                        10, 0.4, 0.2, 0.4, 0.05);
                
                if (!isChanneling) {
                    player.m_5661_(Component.m_237113_("§4§l✦ KAGUTSUCHI! §fChamas negras eternas ateadas no local olhado."), true);
                }
            }
        }
    }

    /**
     * Moves the player up to 16 blocks along the look ray, or to just short of the first block
     * hit. It then adjusts the landing height so the body fits, and stores a 400-tick
     * fall-protection window.
     */
    private static void castKakuriyoTeleport(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();
        double maxDist = 16.0;
        Vec3 eyePos = player.m_146892_();
        Vec3 targetPos = eyePos.m_82549_(look.m_82490_(maxDist));
        
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eyePos, targetPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                
        double tx, ty, tz;
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            // Backs off 0.5 blocks against the look direction so the landing point sits in front
            // of the struck face.
            Vec3 hit = blockHit.m_82450_().m_82546_(look.m_82490_(0.5));
            tx = hit.f_82479_;
            ty = hit.f_82480_;
            tz = hit.f_82481_;
        } else {
            // On a miss, range is measured from the feet rather than the eyes, so the spot is the
            // full ray end lowered by the eye offset.
            tx = player.m_20185_() + (look.f_82479_ * maxDist);
            ty = player.m_20186_() + (look.f_82480_ * maxDist);
            tz = player.m_20189_() + (look.f_82481_ * maxDist);
        }
        // The body must fit where it lands. A hit's spot is at eye level, so under a ceiling the
        // body is lowered, by at most its height; a miss's is at foot level, below the clear ray,
        // so in terrain the body is raised, by at most its eye height.
        double step = blockHit.m_6662_() != HitResult.Type.MISS ? -0.1 : 0.1;
        // Moves the current hitbox to the landing spot; the loop below then slides it only
        // vertically.
        AABB body = player.m_20191_().m_82386_(tx - player.m_20185_(), ty - player.m_20186_(), tz - player.m_20189_());
        // Tries offsets 0, then 0.1 further in the step's direction each time, until the box fits
        // or the offset reaches its limit. If nothing fits, the loop stops on the first offset at
        // or past the limit, and that offset is used untested.
        double shift = 0.0;
        while (Math.abs(shift) < (step < 0 ? player.m_20206_() : player.m_20192_()) && !level.m_45756_(player, body.m_82386_(0.0, shift, 0.0))) shift += step;
        ty += shift;

        // Partículas na origem
        level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                40, 0.5, 0.5, 0.5, 0.1);
        
        // Teleporta
        player.m_6021_(tx, ty, tz);
        player.f_19789_ = 0.0f; // Cancela o dano de queda
        
        // Ativa anulação de dano por queda por 20 segundos (400 ticks)
        player.getPersistentData().m_128379_("Kakuriyo_FallDamageReduction", true);
        // Stores both a flag and the game tick at which the protection ends, 400 ticks from now.
        player.getPersistentData().m_128356_("KakuriyoFallReductionUntil", level.m_46467_() + 400L);

        // Partículas na chegada
        level.m_8767_(ParticleTypes.f_123799_, tx, ty + 1.0, tz, 30, 0.4, 0.4, 0.4, 0.05);
        level.m_6263_(null, tx, ty, tz, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.2f, 0.6f);

        player.m_5661_(Component.m_237113_("§5§l✦ KAKURIYO! §fSalto Dimensional transpassado (-200 Mana | +10 Cegueira)."), true);
    }

    /**
     * Flips the stored EclipseIntangible flag. Turning it on needs at least 30 mana but charges
     * nothing; turning it off is free. Each change is synced to the client and mirrored in the
     * Kakuriyo team.
     */
    private static void castKakuriyoIntangibilityToggle(ServerPlayer player) {
        // The stored server flag, not anything from the client, decides which way the toggle goes.
        boolean current = player.getPersistentData().m_128471_("EclipseIntangible");
        if (!current) {
            // Tentar ativar — requer 30 mana imediato
            if (!GrimalManaManager.hasEnoughMana(player, 30)) {
                player.m_5661_(Component.m_237113_("§c⚠ Mana insuficiente para entrar em Kakuriyo! Requer 30 Mana."), true);
                return;
            }
            // Ativa a intangibilidade, mas NÃO consome mana aqui.
            player.getPersistentData().m_128379_("EclipseIntangible", true);
            // The client is told at once so its copy of the flag follows the server's.
            Messages.sendToPlayer(new PacketSyncIntangibleToClient(true), player);
            // Coloca o jogador na equipe de Kakuriyo
            ManaEvents.setKakuriyoTeam(player, true);
            
            ServerLevel level = player.m_284548_();
            level.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    35, 0.4, 0.6, 0.4, 0.05);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12054_, SoundSource.PLAYERS, 1.0f, 1.2f);
            player.m_5661_(Component.m_237113_("§5§l✦ KAKURIYO! §dIntangibilidade Ativada §7(Atravessando entidades | Imune a danos | -30 M/s | +1 Cegueira/s)"), true);
        } else {
            // Desativar - sem custo de mana
            player.getPersistentData().m_128379_("EclipseIntangible", false);
            // Sent before the team change, matching the order used when turning on.
            Messages.sendToPlayer(new PacketSyncIntangibleToClient(false), player);
            // Retira o jogador da equipe de Kakuriyo
            ManaEvents.setKakuriyoTeam(player, false);
            
            ServerLevel level = player.m_284548_();
            level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    20, 0.3, 0.5, 0.3, 0.05);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11738_, SoundSource.PLAYERS, 0.8f, 1.4f);
            player.m_5661_(Component.m_237113_("§7✦ Kakuriyo: Intangibilidade desativada."), true);
        }
    }

    /**
     * Buffs the caster for 400 ticks with three effects at amplifiers 2, 3 and 1, plus particles
     * and sound. It sets no cooldown and touches no other entity.
     */
    private static void castAvatarEspectral(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Armadura arcana absoluta / forma espectral por 20 segundos (400 ticks)
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 400, 3));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 1));

        level.m_8767_(ParticleTypes.f_123784_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                60, 0.8, 1.2, 0.8, 0.1);
        level.m_8767_(ParticleTypes.f_123808_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                30, 0.6, 0.6, 0.6, 0.1);
        
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12563_, SoundSource.PLAYERS, 0.6f, 1.6f);

        player.m_5661_(Component.m_237113_("§4§l✦ AVATAR ESPECTRAL DE SANGUE! §fArmadura arcana colossal manifestada (20s)."), true);
    }

    /**
     * Picks the first living entity along a 20-block segment. No block ray is cast, so the entity
     * search runs the full 20 blocks.
     */
    private static void castPrisaoMental(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Vec3 eyePos = player.m_146892_();
        Vec3 look = player.m_20154_();
        double maxDist = 20.0;
        Vec3 targetPos = eyePos.m_82549_(look.m_82490_(maxDist));
        
        // Uses a wider margin than Kagutsuchi's (2.5 instead of 2), so aim can be a little looser.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(maxDist)).m_82400_(2.5);
        EntityHitResult hit = ProjectileUtil.m_37304_(
                level, player, eyePos, targetPos, box,
                e -> e instanceof LivingEntity && e != player && e.m_6084_()
        );

        if (hit != null && hit.m_82443_() instanceof LivingEntity target) {
            // Somente agora deduzimos a mana (450) de forma restrita e direcionada
            if (!GrimalManaManager.consumeMana(player, 450)) {
                player.m_5661_(Component.m_237113_("§c⚠ Mana insuficiente para Tsukikage! Requer 450 Mana."), true);
                return;
            }

            // Custo de cegueira aplicado apenas ao sucesso
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(manaData -> {
                manaData.addOcularBlindness(85);
                Messages.sendToPlayer(new PacketSyncBlindnessToClient(manaData.getOcularBlindness()), player);
            });

            // Paralisa o alvo com efeitos por 7 segundos (140 ticks)
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 140, 6));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 140, 4));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 140, 0));

            // Garante que não se mova no ar/queda
            target.m_20256_(Vec3.f_82478_);
            target.f_19864_ = true;

            // Causa dano mental direto
            float mentalDmg = Math.max(8.0f, target.m_21233_() * 0.2f);
            target.m_6469_(level.m_269111_().m_269425_(), mentalDmg);

            // Efeitos visuais espetaculares/paranormais
            level.m_8767_(ParticleTypes.f_123765_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    35, 0.4, 0.6, 0.4, 0.05);
            level.m_8767_(ParticleTypes.f_123755_, target.m_20185_(), target.m_20186_() + 0.8, target.m_20189_(),
                    30, 0.5, 0.5, 0.5, 0.04);
            level.m_8767_(new DustParticleOptions(new Vector3f(0.08f, 0.08f, 0.08f), 1.8f),
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 40, 0.5, 0.6, 0.5, 0.05);

            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_215771_, SoundSource.PLAYERS, 0.8f, 1.8f);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11699_, SoundSource.PLAYERS, 1.0f, 0.5f);

            // Cooldown de 30s (600 ticks) para Tsukikage disparado apenas agora
            player.getPersistentData().m_128356_("TsukikageCooldownUntil", level.m_46467_() + 600L);
            Messages.sendToPlayer(new PacketStartCooldownToClient("tsukikage", 600), player);

            // The cast to int drops the fraction for display only; the damage dealt keeps it.
            player.m_5661_(Component.m_237113_("§c§l✦ TSUKIKAGE! §f" + target.m_7755_().getString() + " foi paralisado por 7s (-" + (int)mentalDmg + " Dano Psíquico)."), true);
        } else {
            // The no-target path leaves cooldown, mana and blindness untouched.
            player.m_5661_(Component.m_237113_("§c⚠ Nenhum alvo na retícula! (Sem custo de mana nem cooldown)"), true);
        }
    }

    /**
     * Self-only cast: it applies the domain effect, plays the burst and sets the shared Tsukikage
     * cooldown, and affects no other entity directly.
     */
    private static void castTsukikageDomain(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Injeta o efeito customizado com Tsukikage Domain por 25 segundos (500 ticks)
        player.m_7292_(new MobEffectInstance(ModEffects.TSUKIKAGE_DOMAIN.get(), 500, 0, false, true, true));
        
        // Partículas de Expansão / Burst de invasão psíquica
        level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                50, 0.8, 0.5, 0.8, 0.08);
        level.m_8767_(ParticleTypes.f_123755_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                40, 0.8, 0.5, 0.8, 0.05);
        level.m_8767_(new DustParticleOptions(new Vector3f(0.08f, 0.08f, 0.08f), 2.0f),
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 60, 1.0, 0.5, 1.0, 0.08);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0f, 1.5f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11699_, SoundSource.PLAYERS, 1.2f, 0.4f);

        // O cooldown cobre os 25s do Domínio mais 30s de recarga após o término (500t + 600t = 1100t total)
        player.getPersistentData().m_128356_("TsukikageCooldownUntil", level.m_46467_() + 500L + 600L);
        // The client gets the same 1100 ticks so its countdown ends on the stored tick.
        Messages.sendToPlayer(new PacketStartCooldownToClient("tsukikage", 500 + 600), player);

        // The blindness for this cast was already added in handle before this method ran.
        player.m_5661_(Component.m_237113_("§5§l✦ TSUKIKAGE: DOMÍNIO DOS PESADELOS! §fTodos que olharem para você serão paralisados (25s)."), true);
    }
}
