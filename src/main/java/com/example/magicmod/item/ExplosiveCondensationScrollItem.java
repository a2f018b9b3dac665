/*
 * Implements a three-mode staff spell whose behavior lives in onStaffUseTick, which the staff
 * drives each tick with the remaining use time and the stored mode index. Mode 0 fires a fragment
 * every 6 ticks. Mode 1 drains mana every tick for a 30-block beam that clears a 3x3x3 cube around
 * the hit. Mode 2 charges for 120 ticks under forced thunder before one lightning strike and
 * explosion, then releases use so that onStaffUseStopped restores clear weather. Each cast spends
 * mana through the player capability only when enough is held; otherwise use stops or is released.
 * Using the scroll on its own tags it and hurts the player instead of casting.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.FireballProjectileEntity;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ExplosiveCondensationScrollItem extends Item implements IStaffSpell {

    public ExplosiveCondensationScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_142312_(CompoundTag tag) {
        super.m_142312_(tag);
    }

    @Override
    public void m_7836_(ItemStack stack, Level level, Player player) {
        super.m_7836_(stack, level, player);
        // Tags the stack when it is crafted, so the staff's isLargeSpell check passes through the
        // tag as well as through the class.
        initNBT(stack);
    }

    /**
     * Overwrites the same keys on every call, so repeated calls leave one identical set of tags;
     * the StaffModes list matches getStaffSpellModes for code that reads the tag fallback.
     */
    private void initNBT(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_("IsLargeSpell", true);
        tag.m_128359_("spell", "explosive_condensation");
        ListTag modes = new ListTag();
        modes.add(StringTag.m_129297_("Rajada de Fragmentação"));
        modes.add(StringTag.m_129297_("Feixe Contínuo"));
        modes.add(StringTag.m_129297_("Explosão Máxima (Cataclismo)"));
        tag.m_128365_("StaffModes", modes);
    }

    // Proteção no Player Use (caso não esteja num cajado)
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Tags the scroll even on this failed use, so a copy that was never crafted still gets its
        // spell tags.
        initNBT(stack);

        if (!level.m_5776_()) {
            player.m_5661_(Component.m_237113_("§c§lAviso: §cMatriz instável! Use um cajado estabilizador!"), true);
            // Server-side penalty of 10 damage, setting the player alight and a sound; the result
            // is a failure on both sides, so nothing is cast.
            player.m_6469_(player.m_269291_().m_269425_(), 10.0F);
            player.m_20254_(10);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11909_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public int getStaffUseDuration(ItemStack staffStack, ItemStack scrollStack) {
        return 72000; // Infinito
    }

    @Override
    public void onStaffUseTick(Level level, LivingEntity entity, ItemStack staffStack, ItemStack scrollStack, int remainingUseDuration, int modeIndex) {
        // Casting happens only on the server and only for players, since mana is read from the
        // player capability.
        if (!(entity instanceof Player player)) return;
        if (level.m_5776_()) return;

        // Counts up from the start of use: a remaining time of 72000 gives 0 and 71880 gives 120,
        // which the mode 2 timing below depends on.
        int ticksUsed = getStaffUseDuration(staffStack, scrollStack) - remainingUseDuration;

        if (modeIndex == 0) {
            // MODE 0: RAJADA DE FRAGMENTAÇÃO
            // Dispara um fragmento a cada 6 ticks
            if (ticksUsed % 6 == 0) {
                // Charged once per shot, e.g. at ticksUsed 0, 6 and 12; a failed mana check stops
                // item use without going through the release hook.
                int cost = SpellHelper.getModifiedManaCost(player, 200);
                // The lambda spends mana only when the full cost is available; a player without
                // the capability gets false.
                boolean canCast = player.getCapability(PlayerManaProvider.PLAYER_MANA).map(mana -> {
                    if (mana.getMana() >= cost) {
                        mana.subMana(cost);
                        return true;
                    }
                    return false;
                }).orElse(false);

                if (canCast) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.5F);
                    if (level instanceof ServerLevel sLevel) {
                        FireballProjectileEntity fragment = new FireballProjectileEntity(sLevel, player);
                        fragment.setFragment(true);
                        fragment.setCharging(false, player, 1);
                        Vec3 look = player.m_20154_();
                        // Spawns one look-vector step ahead horizontally and just below eye
                        // height, then launches at speed 2.5 with an inaccuracy of 1.0.
                        fragment.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_() - 0.1, player.m_20189_() + look.f_82481_);
                        fragment.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5F, 1.0F);
                        sLevel.m_7967_(fragment);
                    }
                } else {
                    player.m_5810_();
                }
            }
        } else if (modeIndex == 1) {
            // MODE 1: FEIXE CONTÍNUO (RAIO DA MORTE)
            int costPerTick = SpellHelper.getModifiedManaCost(player, 50);
            // The beam is charged every tick, so its base of 50 per tick equals the 1000 per
            // second shown in the tooltip (50 x 20 ticks) before SpellHelper's modifier.
            boolean canCast = player.getCapability(PlayerManaProvider.PLAYER_MANA).map(mana -> {
                if (mana.getMana() >= costPerTick) {
                    mana.subMana(costPerTick);
                    return true;
                }
                return false;
            }).orElse(false);

            if (canCast) {
                // This cast cannot fail, because client-side calls already returned at the top of
                // the method.
                ServerLevel sLevel = (ServerLevel) level;
                Vec3 start = player.m_146892_();
                Vec3 look = player.m_20154_();
                // The ray runs 30 blocks from the eye along the look vector; on a miss hitPos is
                // the far end of the ray, and the particle still spawns there.
                Vec3 end = start.m_82549_(look.m_82490_(30.0));
                
                HitResult hitResult = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                Vec3 hitPos = hitResult.m_82450_();
                
                // Efeito visual de feixe
                sLevel.m_8767_(ParticleTypes.f_123813_, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 1, 0.5, 0.5, 0.5, 0.0);

                if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                    BlockPos centerPos = ((BlockHitResult)hitResult).m_82425_();
                    // Quebra um cubo de 3x3x3 (27 blocos)
                    for (int x = -1; x <= 1; x++) {
                        for (int y = -1; y <= 1; y++) {
                            for (int z = -1; z <= 1; z++) {
                                BlockPos targetPos = centerPos.m_7918_(x, y, z);
                                // Pula blocos indestrutíveis (bedrock)
                                if (level.m_8055_(targetPos).m_60800_(level, targetPos) >= 0.0F) {
                                    level.m_46953_(targetPos, false, player); // false = não dropar itens
                                }
                            }
                        }
                    }
                }
                
                // Som continuo
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11737_, SoundSource.PLAYERS, 0.5F, 2.0F);
            } else {
                player.m_5810_();
            }

        } else if (modeIndex == 2) {
            // MODE 2: EXPLOSÃO MÁXIMA (PONTUAL)
            // Concentra a energia nos primeiros 120 ticks (6 segundos), depois libera tudo de uma vez!
            
            // Deixa o jogador lento enquanto carrega o cataclismo
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 3, false, false, false));

            // During the first 120 ticks the countdown shows 6 at tick 0, 5 at tick 20 and down to
            // 1 at tick 100. The thunder weather is reset every tick with a 6000-tick duration, so
            // it cannot run out mid-charge. The 10-tick slowness above is also reapplied every
            // tick, so it lasts as long as the charge.
            if (ticksUsed < 120) {
                // Fase de Carregamento (0 a 6 segundos)
                // Aviso e trovão a cada 20 ticks pra dar clima
                if (ticksUsed % 20 == 0) {
                    player.m_5661_(Component.m_237113_("§c[!] Carregando Cataclismo: §e" + (6 - (ticksUsed / 20)) + "s"), true);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12554_, SoundSource.PLAYERS, 1.0F, 0.5F);
                }
                
                if (level instanceof ServerLevel sLevel) {
                    sLevel.m_8606_(0, 6000, true, true); // Muda o clima para tempestade total!
                }

            } else if (ticksUsed == 120) {
                // Exatamente aos 6 segundos: A HORA DA VERDADE!
                int costCataclysm = SpellHelper.getModifiedManaCost(player, 7500);
                // Mana is checked only once, at tick 120, so a charge can run its full six seconds
                // and still fail here.
                boolean canCast = player.getCapability(PlayerManaProvider.PLAYER_MANA).map(mana -> {
                    if (mana.getMana() >= costCataclysm) {
                        mana.subMana(costCataclysm);
                        return true;
                    }
                    return false;
                }).orElse(false);

                if (canCast) {
                    Vec3 start = player.m_146892_();
                    Vec3 look = player.m_20154_();
                    // Same ray as the beam but 100 blocks long; the lightning and the power-20
                    // explosion both land at hitPos, which is the ray's end point on a miss.
                    HitResult hitResult = level.m_45547_(new ClipContext(start, start.m_82549_(look.m_82490_(100.0)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                    Vec3 hitPos = hitResult.m_82450_();

                    // Raio direto
                    if (level instanceof ServerLevel sLevel) {
                        LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
                        // Entity creation can return null, so the bolt is positioned and added
                        // only when one was made.
                        if (lightning != null) {
                            lightning.m_20219_(hitPos);
                            lightning.m_20874_(true);
                            sLevel.m_7967_(lightning);
                        }
                    }

                    // Explosivo aniquilador
                    level.m_254849_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 20.0F, Level.ExplosionInteraction.BLOCK);
                    
                    player.m_5661_(Component.m_237113_("§4§lCATACLISMO ANILIQUILADO!"), true);
                    player.m_21253_(); // Encerra a magia (a release, so onStaffUseStopped ends the storm)
                } else {
                    player.m_5661_(Component.m_237113_("§cMana insuficiente (" + costCataclysm + " necessários)."), true);
                    // Releasing on failure too goes through onStaffUseStopped, so the forced storm
                    // ends either way.
                    player.m_21253_();
                }
            }
        }
    }

    @Override
    public void onStaffUseFinish(Level level, LivingEntity entity, ItemStack staffStack, ItemStack scrollStack, int modeIndex) {
        // Nothing
    }

    @Override
    public void onStaffUseStopped(Level level, LivingEntity entity, ItemStack staffStack, ItemStack scrollStack, int remainingUseDuration, int modeIndex) {
        // Only mode 2 changes the weather, so releases in other modes leave it alone; this call
        // sets clear weather for 6000 ticks with rain and thunder off.
        if (level instanceof ServerLevel sLevel && modeIndex == 2) {
            sLevel.m_8606_(6000, 0, false, false); // Para de trovejar
        }
    }

    @Override
    public List<String> getStaffSpellModes() {
        // The order must match the modeIndex branches in onStaffUseTick: 0 fragments, 1 beam, 2
        // cataclysm.
        return List.of("Rajada de Fragmentação", "Feixe Contínuo", "Explosão Máxima (Cataclismo)");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // A player is looked up only on the client; on the server or with no level, the costs are
        // computed with null and the tier line is skipped.
        Player player = level != null && level.m_5776_() ? Minecraft.m_91087_().f_91074_ : null;
        tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier V"));
        int fragmentCost = SpellHelper.getModifiedManaCost(player, 200);
        // Shows the beam as a per-second figure: 1000 is the 50-per-tick base times 20 ticks.
        int beamCostPerSecond = SpellHelper.getModifiedManaCost(player, 1000);
        int cataclysmCost = SpellHelper.getModifiedManaCost(player, 7500);
        tooltip.add(Component.m_237113_("§bCusto de Mana: §f" + fragmentCost + " / " + beamCostPerSecond + "s / " + cataclysmCost));
        tooltip.add(Component.m_237113_("§eTempo de Cast: §fInstantâneo / 6.0s (Cataclismo)"));
        tooltip.add(Component.m_237113_("§aTempo de Duração: §fContínuo / Instantâneo"));

        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // Adds the lock line for players below tier 5, matching the Tier V label above.
            if (playerTier < 5) {
                tooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 40 (Tier V)"));
            }
        }
    }
}
