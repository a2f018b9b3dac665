/*
 * Implements one scroll item whose behaviour is chosen by a "spell" string in the stack's tag;
 * m_7626_ names eleven such values. m_7203_ gates a use. It unwraps a BoundGrimoireItem to its
 * active scroll, applies ArcaneTierHelper's tier check, and then either starts a held use or
 * refuses with a message. While the use is held, m_5929_ gives per-tick feedback only. When it
 * ends, m_5551_ compares the elapsed ticks with SpellHelper's modified cast time and, in its
 * ServerLevel branch, charges mana, applies the spell and shrinks the scroll. Ground-circle spells
 * go through m_6225_ instead, and mark spells first need tryMarkEntity to store a target. The
 * static helpers and m_7373_ build tooltip text from the same spell keys.
 */
package com.example.magicmod.item;

import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModItems;
import com.example.magicmod.mana.EmpathicBondManager;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Declares no fields: all per-scroll state (spell key, stored mark, memorized item) lives in the
 * stack's tag. So one instance serves every spell, and two scrolls differ only by their tags.
 */
public class SpellScrollItem extends Item {
    public SpellScrollItem(Properties properties) {
        super(properties);
    }

    /**
     * Maps the "spell" string to a Component: one translation key per spell. For projection and
     * the two mark spells, once their extra tags exist, it builds literal text from the stored
     * item or the stored name instead. A stack with no tag, no "spell" entry, or a string outside
     * the switch falls through to the "empty" key. Example: a "teleport_mark" scroll whose
     * MarkedEntityName is "Zombie" yields the literal prefix followed by Zombie.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("spell")) {
            String spell = stack.m_41783_().m_128461_("spell");
            switch (spell) {
                case "iron_shield":
                    return Component.m_237115_("item.grimal.spell_scroll.iron_shield");
                case "healing_breath":
                    return Component.m_237115_("item.grimal.spell_scroll.healing_breath");
                case "alert_barrier":
                    return Component.m_237115_("item.grimal.spell_scroll.alert_barrier");
                case "life_drain":
                    return Component.m_237115_("item.grimal.spell_scroll.life_drain");
                case "teleport_barrier":
                    return Component.m_237115_("item.grimal.spell_scroll.teleport_barrier");
                case "arcane_convergence":
                    return Component.m_237115_("item.grimal.spell_scroll.arcane_convergence");
                case "projection":
                    if (stack.m_41783_().m_128441_("ProjectedItem")) {
                        // The saved ProjectedItem tag is rebuilt into a full stack on every call
                        // so that its own Component can be appended. The text therefore follows
                        // whatever m_5551_ memorized in its first stage.
                        ItemStack projected = ItemStack.m_41712_(stack.m_41783_().m_128469_("ProjectedItem"));
                        return Component.m_237113_("§3Pergaminho: Projeção de ").m_7220_(projected.m_41786_());
                    }
                    return Component.m_237115_("item.grimal.spell_scroll.projection");
                case "teleport_mark":
                    // The name comes from MarkedEntityName, which tryMarkEntity writes once at
                    // marking and nothing in this class refreshes. Casting uses the UUID stored
                    // beside it, not this name.
                    if (stack.m_41783_().m_128441_("MarkedEntityName")) {
                        return Component.m_237113_("§cPergaminho: Evocar ").m_130946_(stack.m_41783_().m_128461_("MarkedEntityName"));
                    }
                    return Component.m_237115_("item.grimal.spell_scroll.teleport_mark");
                case "transposition_mark":
                    if (stack.m_41783_().m_128441_("MarkedEntityName")) {
                        return Component.m_237113_("§cPergaminho: Transpor com ").m_130946_(stack.m_41783_().m_128461_("MarkedEntityName"));
                    }
                    return Component.m_237115_("item.grimal.spell_scroll.transposition_mark");
                case "empathic_bond":
                    return Component.m_237115_("item.grimal.spell_scroll.empathic_bond");
                case "rho_aias":
                    return Component.m_237115_("item.grimal.spell_scroll.rho_aias");
            }
        }
        return Component.m_237115_("item.grimal.spell_scroll.empty");
    }

    /**
     * Returns the base cost before SpellHelper.getModifiedManaCost adjusts it for the player. Five
     * spells read config values on each call and the rest are fixed here; arcane_convergence and
     * any unknown key cost 0. The 700 for the mark spells is the cast cost only, because marking
     * is charged separately (base 500) in tryMarkEntity.
     */
    private int getManaCost(String spell) {
        switch (spell) {
            case "iron_shield": return ModConfigs.SHIELD_SCROLL_COST.get();
            case "healing_breath": return ModConfigs.HEAL_SCROLL_COST.get();
            case "alert_barrier": return ModConfigs.ALERT_SCROLL_COST.get();
            case "life_drain": return ModConfigs.LIFE_DRAIN_INSTALL_COST.get();
            case "teleport_barrier": return ModConfigs.TELEPORT_BARRIER_INSTALL_COST.get();
            case "arcane_convergence": return 0;
            case "projection": return ModConfigs.PROJECTION_SCROLL_COST.get();
            case "teleport_mark": return 700;
            case "transposition_mark": return 700;
            case "empathic_bond": return 50;
            case "rho_aias": return 150;
            default: return 0;
        }
    }

    /**
     * Returns 72000 for the eight held-cast spells and 0 for the ground-circle spells and unknown
     * keys. m_5551_ subtracts the remaining ticks from this value, while m_5929_ subtracts from a
     * literal 72000. Changing the value for one spell therefore also means changing that literal,
     * or the two methods would count elapsed ticks differently.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("spell")) {
            String spell = stack.m_41783_().m_128461_("spell");
            if (spell.equals("iron_shield") || spell.equals("arcane_convergence") || spell.equals("projection") || spell.equals("healing_breath") || spell.equals("teleport_mark") || spell.equals("transposition_mark") || spell.equals("rho_aias") || spell.equals("empathic_bond")) {
                // Limite máximo de uso de 72000 ticks (1 hora)
                return 72000;
            }
        }
        return 0;
    }

    /**
     * Only iron_shield, arcane_convergence and projection get UseAnim.BOW. The other held spells
     * still last up to 72000 ticks, but with UseAnim.NONE.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("spell")) {
            String spell = stack.m_41783_().m_128461_("spell");
            if (spell.equals("iron_shield") || spell.equals("arcane_convergence") || spell.equals("projection")) {
                return UseAnim.BOW;
            }
        }
        return UseAnim.NONE;
    }


    /**
     * Decides what a use in the air does. The grimoire is unwrapped only for inspection: every
     * returned holder wraps the originally held stack, so the grimoire stays in the hand. The tier
     * check runs before any spell logic, so a refused scroll never starts a held use.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack stack = held;
        if (stack.m_41720_() instanceof BoundGrimoireItem) {
            stack = BoundGrimoireItem.getActiveScroll(stack);
        }
        // When checkAndApplyPenalty returns false the use is refused with m_19100_, the same
        // result every refusal below uses. Whatever penalty that helper applies happens inside
        // ArcaneTierHelper.
        if (!ArcaneTierHelper.checkAndApplyPenalty(player, stack)) {
            return InteractionResultHolder.m_19100_(held);
        }
        
        if (stack.m_41782_() && stack.m_41783_().m_128441_("spell")) {
            String spell = stack.m_41783_().m_128461_("spell");
            
            // Mark spells need a stored MarkedEntityUUID before the hold can start. Without one,
            // the server sends the hint and both sides refuse. No mana is looked at here: the cast
            // cost is checked and taken only when m_5551_ completes the cast.
            if (spell.equals("teleport_mark") || spell.equals("transposition_mark")) {
                if (!stack.m_41783_().m_128441_("MarkedEntityUUID")) {
                    if (!level.f_46443_) {
                        player.m_5661_(Component.m_237113_("§cVocê precisa bater em uma entidade com este pergaminho para marcá-la primeiro!"), true);
                    }
                    return InteractionResultHolder.m_19100_(held);
                }
                
                // Inicia o uso contínuo do item (conjuração)
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(held);
            }
            
            // rho_aias and empathic_bond check mana at the start, but only in the server branch;
            // the client branch goes straight to starting the use. The check only reads the
            // balance, so nothing is spent until m_5551_. If the capability is absent, ifPresent
            // runs nothing, the flag stays true and the use starts.
            if (spell.equals("rho_aias") || spell.equals("empathic_bond")) {
                if (!level.f_46443_) {
                    int cost = SpellHelper.getModifiedManaCost(player, getManaCost(spell));
                    // A one-element array lets the lambda passed to ifPresent report failure back,
                    // since a lambda can only capture effectively final locals.
                    final boolean[] hasEnoughMana = {true};
                    player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                        if (mana.getMana() < cost) {
                            player.m_5661_(Component.m_237113_("§cVocê não tem mana suficiente! (Requer: " + cost + " Mana)"), true);
                            hasEnoughMana[0] = false;
                        }
                    });
                    if (!hasEnoughMana[0]) return InteractionResultHolder.m_19100_(held);
                }
                
                // Inicia o uso contínuo do item (conjuração)
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(held);
            }
            
            // These four start their hold with no mana check here. m_5551_ charges the cost once
            // the cast time is met; for arcane_convergence it deducts it directly.
            if (spell.equals("iron_shield") || spell.equals("arcane_convergence") || spell.equals("projection") || spell.equals("healing_breath")) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(held);
            }

            // Only the three ground-circle spells and unknown strings reach this point. The mana
            // check comes first, so a player short of mana gets the mana message rather than the
            // placement hint. A circle spell with enough mana is refused with a hint to click a
            // block, because circles are cast through m_6225_.
            if (!level.f_46443_) {
                int cost = SpellHelper.getModifiedManaCost(player, getManaCost(spell));
                final boolean[] hasEnoughMana = {true};
                player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                    if (mana.getMana() < cost) {
                        player.m_5661_(Component.m_237113_("§cVocê não tem mana suficiente! (Custo: " + cost + " Mana)"), true);
                        hasEnoughMana[0] = false;
                    }
                });
                if (!hasEnoughMana[0]) return InteractionResultHolder.m_19100_(held);

                switch (spell) {
                    case "alert_barrier":
                    case "life_drain":
                    case "teleport_barrier":
                        player.m_5661_(Component.m_237113_("§cUse este pergaminho em um bloco no chão para desenhar a magia de área!"), true);
                        return InteractionResultHolder.m_19100_(held);
                }
            }
            // Reached on the client for every remaining key. On the server it is reached only for
            // a key outside the switch, whose base cost is getManaCost's default of 0. The boolean
            // passed is the level's f_46443_ value.
            return InteractionResultHolder.m_19092_(held, level.f_46443_);
        }

        // A stack without a tag or without a "spell" string is not acted on and returns m_19098_
        // with the held stack.
        return InteractionResultHolder.m_19098_(held);
    }



    /**
     * Returns the stack it receives with no change; no spell logic in this class runs from this
     * method.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    /**
     * Runs when the held use ends with timeLeft ticks remaining; the elapsed ticks are
     * m_8105_(stack) minus timeLeft. A ClientLevel branch plays release visuals against fixed
     * thresholds. A server branch applies the spell once the elapsed ticks reach
     * SpellHelper.getModifiedCastTime. An early release falls through every threshold, so no mana
     * is taken and the scroll is kept.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            // A stack without a tag gives the empty string, which matches no branch below, so
            // nothing happens for it.
            String spell = stack.m_41783_() != null ? stack.m_41783_().m_128461_("spell") : "";
            
            // Efeitos visuais ao soltar a conjuração no client
            if (level.f_46443_ && level instanceof ClientLevel clientLevel) {
                // Example: m_8105_ is 72000 for these spells, so a release with timeLeft 71890
                // gives a duration of 110 ticks, past the 100-tick threshold for the mark-spell
                // visuals.
                int duration = m_8105_(stack) - timeLeft;
                if (spell.equals("teleport_mark") || spell.equals("transposition_mark")) {
                    // This client threshold is the fixed base of 100 ticks, not the modified cast
                    // time that the server branch compares against.
                    if (duration >= 100) { // 5 segundos
                        // Cria uma onda de choque à frente do jogador com raio de 1 bloco
                        double tx = player.m_20185_() + player.m_20154_().f_82479_ * 2.0;
                        double ty = player.m_20186_();
                        double tz = player.m_20189_() + player.m_20154_().f_82481_ * 2.0;
                        // Draws three rings at heights 0, 0.7 and 1.4 above the centre. Each ring
                        // has 20 points spaced 0.1π radians apart, so n from 0 to 19 spans 0 to
                        // 1.9π, a full circle of radius 1. Each point emits two particles, 120 in
                        // all, followed by 15 random particles in a column 0.5 wide and 2 tall.
                        for (int h = 0; h < 3; h++) {
                            double yOffset = h * 0.7;
                            for (int n = 0; n < 20; n++) {
                                double angle = n * Math.PI * 0.1;
                                double pX = tx + Math.cos(angle) * 1.0;
                                double pZ = tz + Math.sin(angle) * 1.0;
                                clientLevel.m_7107_(ParticleTypes.f_123760_, pX, ty + yOffset, pZ, 0.0, 0.0, 0.0);
                                clientLevel.m_7107_(new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.1f, 0.1f), 1.5f), pX, ty + yOffset, pZ, 0.0, 0.0, 0.0);
                            }
                        }
                        for (int n = 0; n < 15; n++) {
                            double pX = tx + (player.m_217043_().m_188500_() - 0.5) * 0.5;
                            double pY = ty + player.m_217043_().m_188500_() * 2.0;
                            double pZ = tz + (player.m_217043_().m_188500_() - 0.5) * 0.5;
                            clientLevel.m_7107_(ParticleTypes.f_123799_, pX, pY, pZ, 0.0, 0.02, 0.0);
                        }
                    }
                } else if (spell.equals("healing_breath")) {
                    // The healing visuals likewise use a fixed 20-tick threshold. The server's
                    // cast time for healing_breath starts from a base of 60 and is adjusted by
                    // SpellHelper.
                    if (duration >= 20) { // Após 1 segundo (20 ticks) de conjuração
                        // Cria uma onda pulsante de partículas de cura em volta do jogador
                        for (int n = 0; n < 20; n++) {
                            double pX = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 1.0;
                            double pY = player.m_20186_() + 1.0 + (player.m_217043_().m_188500_() - 0.5) * 0.5;
                            double pZ = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 1.0;
                            clientLevel.m_7107_(ParticleTypes.f_123750_, pX, pY, pZ, 0.0, 0.05, 0.0);
                        }
                    }
                }
            }

            // Lógica de servidor
            if (!level.f_46443_) {
                // The cost is computed once here for whatever spell is held. Each branch below
                // decides whether and when to charge it; some only read it, one deducts it
                // directly, and the rest call consumeMana.
                int baseCost = getManaCost(spell);
                int cost = SpellHelper.getModifiedManaCost(player, baseCost);

                // iron_shield charges through consumeMana before any effect; a false result ends
                // the release with no effect and the scroll kept. Its base of 30 and second
                // argument of 1 match those used for its casting bar in m_5929_. Keeping both in
                // step keeps the bar's end at the real completion point.
                if (spell.equals("iron_shield")) {
                    int duration = m_8105_(stack) - timeLeft;
                    int actualCastTime = SpellHelper.getModifiedCastTime(player, 30, 1);
                    if (duration >= actualCastTime) {
                        if (!GrimalManaManager.consumeMana(player, cost)) {
                            return;
                        }
                        // Conjurado com sucesso!
                        boolean isOvercharged = SpellHelper.isOvercharged(player, duration, actualCastTime);
                        int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);
                        
                        if (isOvercharged && sobrecargaLvl > 0) {
                            // Sobrecarga! Resistência II e Força II por 60 segundos
                            int defDuration = 1200;
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, defDuration, 1));
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19600_, defDuration, 1));
                            ServerLevel sLevel = (ServerLevel) level;
                            sLevel.m_8767_(ParticleTypes.f_123812_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 1, 0, 0, 0, 0);
                            sLevel.m_8767_(ParticleTypes.f_123808_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 35, 0.7, 0.7, 0.7, 0.3);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.7f, 1.2f);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0f, 1.0f);
                        } else {
                            // Normal: Resistência I e Força I por 30 segundos
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 600, 0));
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19600_, 600, 0));

                            ServerLevel sLevel = (ServerLevel) level;
                            sLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 25, 0.5, 0.5, 0.5, 0.15);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11677_, SoundSource.PLAYERS, 1.0f, 0.8f);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 1.0f);
                        }

                        // The scroll shrinks by one unless the player's m_150110_().f_35937_ flag
                        // is set; the same guard comes before every shrink in this method.
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    }
                }
                // rho_aias spawns its entity only after consumeMana succeeds. The start check in
                // m_7203_ only read the balance, so this is where mana is actually taken. The base
                // of 60 and argument 2 match its feedback in m_5929_.
                if (spell.equals("rho_aias")) {
                    int duration = m_8105_(stack) - timeLeft;
                    int requiredDuration = SpellHelper.getModifiedCastTime(player, 60, 2); // 3s base
                    if (duration >= requiredDuration) {
                        if (!GrimalManaManager.consumeMana(player, cost)) {
                            return;
                        }
                        // Invocar a barreira mística à frente do jogador!
                        net.minecraft.world.phys.Vec3 look = player.m_20154_();
                        // The spawn point is 2.5 units along the full look vector, including its
                        // vertical part, from m_20299_(1.0f). The preview ring in m_5929_ is drawn
                        // 2.2 units from the same point.
                        net.minecraft.world.phys.Vec3 spawnPos = player.m_20299_(1.0f).m_82549_(look.m_82490_(2.5)); // Invoca 2.5 blocos à frente da mira
                        
                        // The entity is built with the caster's two rotation values and m_20148_,
                        // the same identifier that m_6225_ stores as a circle's owner.
                        com.example.magicmod.entity.RhoAiasEntity rhoAias = new com.example.magicmod.entity.RhoAiasEntity(level, spawnPos, player.m_146908_(), player.m_146909_(), player.m_20148_());
                        level.m_7967_(rhoAias);
                        
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 1.2f, 0.8f);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.8f, 1.2f);
                        
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    }
                }
                // empathic_bond reads mana again at release, then picks its target. subMana runs
                // only after every refusal has passed: too little mana, no living target, or a
                // player in the excluded modes. A failed release therefore costs nothing and keeps
                // the scroll. Its base of 60 and argument 2 match its casting bar in m_5929_.
                if (spell.equals("empathic_bond")) {
                    int duration = m_8105_(stack) - timeLeft;
                    int requiredDuration = SpellHelper.getModifiedCastTime(player, 60, 2); // 3s base
                    if (duration >= requiredDuration) {
                        // Verifica mana novamente ao finalizar
                        final boolean[] hasEnoughMana = {true};
                        player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                            if (mana.getMana() < cost) {
                                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cVocê não tem mana suficiente! (Custo: " + cost + " Mana)"), true);
                                hasEnoughMana[0] = false;
                            }
                        });
                        if (!hasEnoughMana[0]) return;
                        
                        // Identifica o alvo focado com alcance de 15 blocos
                        Entity target = com.example.magicmod.util.TargetingHelper.getTargetEntity(player, 15.0);
                        // TargetingHelper is asked for an entity within 15 units. Only a
                        // LivingEntity whose m_6084_ is true is accepted; anything else, including
                        // null, gets the out-of-range message.
                        if (target instanceof LivingEntity livingTarget && livingTarget.m_6084_()) {
                            // Restrição de Modo Criativo/Espectador
                            if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cNão é possível vincular jogadores no modo Criativo/Espectador!"), true);
                                return;
                            }
                            
                            // Consome mana ao finalizar com sucesso
                            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                                mana.subMana(cost);
                                if (player instanceof net.minecraft.server.level.ServerPlayer sPlayer) {
                                    com.example.magicmod.networking.Messages.sendToPlayer(new com.example.magicmod.networking.packet.PacketSyncManaToClient(mana), sPlayer);
                                }
                            });
                            
                            // Cria o vínculo no gerenciador
                            EmpathicBondManager.createBond(player, livingTarget);
                            
                            // Consome pergaminho ao finalizar
                            if (!player.m_150110_().f_35937_) {
                                stack.m_41774_(1);
                            }
                        } else {
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cNenhuma entidade viva na mira ao finalizar o cast (alcance: 15 blocos)!"), true);
                        }
                    }
                }
                // teleport_mark pulls the marked entity to the caster. The checks run in order:
                // mark present, enough mana (read only), entity found and alive, not a player in
                // the excluded modes. All of them come before any particle or movement, so a
                // refusal leaves the world unchanged.
                if (spell.equals("teleport_mark")) {
                    int duration = m_8105_(stack) - timeLeft;
                    int requiredDuration = SpellHelper.getModifiedCastTime(player, 100, 3);
                    if (duration >= requiredDuration) {
                        // The mark is checked again here because m_7203_ only refused a missing
                        // mark when the use started; this reads the stack passed to this method.
                        if (!stack.m_41783_().m_128441_("MarkedEntityUUID")) {
                            player.m_5661_(Component.m_237113_("§cVocê não marcou nenhuma entidade com este pergaminho!"), true);
                            return;
                        }
                        
                        // Verifica a mana antes de evocar
                        if (!GrimalManaManager.hasEnoughMana(player, cost)) {
                            player.m_5661_(Component.m_237113_("§cVocê não tem mana suficiente! (Custo: " + cost + " Mana)"), true);
                            return;
                        }
                        
                        // The UUID is the one tryMarkEntity wrote. The lookup tries the caster's
                        // level first and only then scans each server level, stopping at the first
                        // match.
                        java.util.UUID targetUUID = stack.m_41783_().m_128342_("MarkedEntityUUID");
                        ServerLevel sLevel = (ServerLevel) level;
                        
                        // Procura a entidade alvo em todos os mundos do servidor
                        net.minecraft.world.entity.Entity targetEntity = sLevel.m_8791_(targetUUID);
                        if (targetEntity == null) {
                            for (ServerLevel otherLv : sLevel.m_7654_().m_129785_()) {
                                targetEntity = otherLv.m_8791_(targetUUID);
                                if (targetEntity != null) break;
                            }
                        }
                        
                        // An entity whose m_6084_ is false is treated like one not found, so the
                        // cast ends with mana and scroll kept.
                        if (targetEntity == null || !targetEntity.m_6084_()) {
                            player.m_5661_(Component.m_237113_("§cO alvo marcado não pôde ser localizado ou foi eliminado!"), true);
                            return;
                        }
                        
                        // Restrição de Modo Criativo/Espectador
                        if (targetEntity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                            player.m_5661_(Component.m_237113_("§cNão é possível teletransportar jogadores no modo Criativo/Espectador!"), true);
                            return;
                        }
                        
                        // Efeitos de desaparecimento na posição atual do alvo
                        ServerLevel targetLv = (ServerLevel) targetEntity.m_9236_();
                        targetLv.m_8767_(ParticleTypes.f_123760_, targetEntity.m_20185_(), targetEntity.m_20186_() + 1.0, targetEntity.m_20189_(), 40, 0.5, 1.0, 0.5, 0.1);
                        targetLv.m_8767_(new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.1f, 0.1f), 1.5f), targetEntity.m_20185_(), targetEntity.m_20186_() + 1.0, targetEntity.m_20189_(), 40, 0.5, 1.0, 0.5, 0.1);
                        targetLv.m_5594_(null, targetEntity.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);
                        
                        // Teleporta a entidade 2 blocos à frente da mira
                        // Se estiver em um mundo diferente, usa teleportTo() para garantir a transição entre dimensões
                        if (targetEntity.m_9236_() != level) {
                            // changeDimension needs a portal between the two levels and moves
                            // nothing without one; teleportTo needs none. The entity it leaves in
                            // the caster's level (a non-player is copied, under the same UUID)
                            // replaces the old reference, because the position set and the effect
                            // below must apply to it. If the move fails, nothing is spent.
                            Entity moved = targetEntity.m_264318_(sLevel, player.m_20185_(), player.m_20186_(), player.m_20189_(), Set.of(), targetEntity.m_146908_(), targetEntity.m_146909_()) ? sLevel.m_8791_(targetUUID) : null;
                            if (moved == null) {
                                player.m_5661_(Component.m_237113_("§cO alvo marcado não pôde ser localizado ou foi eliminado!"), true);
                                return;
                            }
                            targetEntity = moved;
                        }
                        // The arrival point is 2 units ahead on the horizontal look components, at
                        // the caster's feet height. Example: a caster at x=10, z=5 facing straight
                        // along +x (look x=1, z=0) puts the target at x=12, z=5. Looking straight
                        // up or down makes the offset near zero, so the target lands almost on the
                        // caster.
                        double tx = player.m_20185_() + player.m_20154_().f_82479_ * 2.0;
                        double ty = player.m_20186_();
                        double tz = player.m_20189_() + player.m_20154_().f_82481_ * 2.0;
                        targetEntity.m_6021_(tx, ty, tz);
                        // A living target gets a 15-tick effect at amplifier 0; a non-living
                        // entity is moved without it.
                        if (targetEntity instanceof LivingEntity livingTarget) {
                            livingTarget.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19620_, 15, 0));
                        }
                        
                        // Efeitos visuais no ponto de aparição
                        sLevel.m_8767_(ParticleTypes.f_123760_, tx, ty + 1.0, tz, 60, 0.5, 1.0, 0.5, 0.1);
                        sLevel.m_8767_(new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.1f, 0.1f), 1.5f), tx, ty + 1.0, tz, 60, 0.5, 1.0, 0.5, 0.1);
                        sLevel.m_8767_(ParticleTypes.f_123799_, tx, ty + 1.0, tz, 30, 0.3, 0.8, 0.3, 0.02);
                        
                        sLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.PLAYERS, 1.5f, 0.8f);
                        sLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);
                        
                        // Som indicador no alvo
                        sLevel.m_5594_(null, targetEntity.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.3f, 1.6f);
                        
                        // Consome a mana
                        if (cost > 0) {
                            // Mana is taken only after the teleport has happened. Every early
                            // return above (no mark, not enough mana, target missing, dead, in
                            // Creative/Spectator or unable to move) leaves mana and the scroll
                            // untouched.
                            GrimalManaManager.consumeMana(player, cost);
                        }
                        
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    }
                } else if (spell.equals("transposition_mark")) {
                    // transposition_mark swaps places with the marked entity. It uses the same
                    // validation order, UUID lookup and refusal messages as teleport_mark; only
                    // the movement differs.
                    int duration = m_8105_(stack) - timeLeft;
                    int requiredDuration = SpellHelper.getModifiedCastTime(player, 100, 3);
                    if (duration >= requiredDuration) {
                        if (!stack.m_41783_().m_128441_("MarkedEntityUUID")) {
                            player.m_5661_(Component.m_237113_("§cVocê não marcou nenhuma entidade com este pergaminho!"), true);
                            return;
                        }
                        
                        // Verifica a mana antes de transpor
                        if (!GrimalManaManager.hasEnoughMana(player, cost)) {
                            player.m_5661_(Component.m_237113_("§cVocê não tem mana suficiente! (Custo: " + cost + " Mana)"), true);
                            return;
                        }
                        
                        java.util.UUID targetUUID = stack.m_41783_().m_128342_("MarkedEntityUUID");
                        ServerLevel sLevel = (ServerLevel) level;
                        
                        // Procura a entidade alvo em todos os mundos do servidor
                        net.minecraft.world.entity.Entity targetEntity = sLevel.m_8791_(targetUUID);
                        if (targetEntity == null) {
                            for (ServerLevel otherLv : sLevel.m_7654_().m_129785_()) {
                                targetEntity = otherLv.m_8791_(targetUUID);
                                if (targetEntity != null) break;
                            }
                        }
                        
                        if (targetEntity == null || !targetEntity.m_6084_()) {
                            player.m_5661_(Component.m_237113_("§cO alvo marcado não pôde ser localizado ou foi eliminado!"), true);
                            return;
                        }
                        
                        // Restrição de Modo Criativo/Espectador
                        if (targetEntity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                            player.m_5661_(Component.m_237113_("§cNão é possível transpor jogadores no modo Criativo/Espectador!"), true);
                            return;
                        }
                        
                        // Trocar as posições de ambos (tratando dimensões!)
                        double myX = player.m_20185_(), myY = player.m_20186_(), myZ = player.m_20189_();
                        ServerLevel myLv = (ServerLevel) player.m_9236_();
                        
                        double targetX = targetEntity.m_20185_(), targetY = targetEntity.m_20186_(), targetZ = targetEntity.m_20189_();
                        ServerLevel targetLv = (ServerLevel) targetEntity.m_9236_();
                        
                        // Efeitos visuais na posição do jogador
                        myLv.m_8767_(ParticleTypes.f_123760_, myX, myY + 1.0, myZ, 60, 0.5, 1.0, 0.5, 0.1);
                        myLv.m_8767_(new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.1f, 0.1f), 1.5f), myX, myY + 1.0, myZ, 60, 0.5, 1.0, 0.5, 0.1);
                        myLv.m_8767_(ParticleTypes.f_123799_, myX, myY + 1.0, myZ, 30, 0.3, 0.8, 0.3, 0.02);
                        myLv.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.PLAYERS, 1.5f, 0.8f);
                        myLv.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);
                        
                        // Efeitos visuais na posição do alvo
                        targetLv.m_8767_(ParticleTypes.f_123760_, targetX, targetY + 1.0, targetZ, 60, 0.5, 1.0, 0.5, 0.1);
                        targetLv.m_8767_(new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.1f, 0.1f), 1.5f), targetX, targetY + 1.0, targetZ, 60, 0.5, 1.0, 0.5, 0.1);
                        targetLv.m_8767_(ParticleTypes.f_123799_, targetX, targetY + 1.0, targetZ, 30, 0.3, 0.8, 0.3, 0.02);
                        targetLv.m_5594_(null, targetEntity.m_20183_(), SoundEvents.f_215762_, SoundSource.PLAYERS, 1.5f, 0.8f);
                        targetLv.m_5594_(null, targetEntity.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);
                        targetLv.m_5594_(null, targetEntity.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.3f, 1.6f);
                        
                        // Executa a transposição de dimensões e coordenadas
                        if (myLv != targetLv) {
                            // Dimensions are swapped before the coordinates are set. Setting the
                            // coordinates first would place each entity at the other's position
                            // inside its old level. teleportTo, unlike changeDimension, needs no
                            // portal between the levels; if the target cannot move, neither does
                            // the caster, and nothing is spent.
                            Entity moved = targetEntity.m_264318_(myLv, myX, myY, myZ, Set.of(), targetEntity.m_146908_(), targetEntity.m_146909_()) ? myLv.m_8791_(targetUUID) : null;
                            if (moved == null) {
                                player.m_5661_(Component.m_237113_("§cO alvo marcado não pôde ser localizado ou foi eliminado!"), true);
                                return;
                            }
                            targetEntity = moved;
                            // The caster moves to the target's former level only after the
                            // target's move has succeeded. The coordinates set just below then
                            // complete the swap inside each entity's new level.
                            player.m_264318_(targetLv, targetX, targetY, targetZ, Set.of(), player.m_146908_(), player.m_146909_());
                        }
                        // In the same-level case these two calls are the whole swap. Example: a
                        // caster at (0,64,0) and a target at (30,70,-5) end at (30,70,-5) and
                        // (0,64,0) respectively.
                        targetEntity.m_6021_(myX, myY, myZ);
                        player.m_6021_(targetX, targetY, targetZ);
                        if (targetEntity instanceof LivingEntity livingTarget) {
                            livingTarget.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19620_, 15, 0));
                        }
                        
                        // Consome a mana
                        if (cost > 0) {
                            GrimalManaManager.consumeMana(player, cost);
                        }
                        
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    }
                } else if (spell.equals("healing_breath")) {
                    // healing_breath charges through consumeMana first and then gives
                    // HEALING_AURA. The same overcharged test chooses both the effect strength and
                    // the extra particles and sounds below. Its base of 60 and argument 2 match
                    // m_5929_.
                    int duration = m_8105_(stack) - timeLeft;
                    int actualCastTime = SpellHelper.getModifiedCastTime(player, 60, 2);
                    if (duration >= actualCastTime) {
                        if (!GrimalManaManager.consumeMana(player, cost)) {
                            return;
                        }
                        boolean isOvercharged = SpellHelper.isOvercharged(player, duration, actualCastTime);
                        int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);

                        if (isOvercharged && sobrecargaLvl > 0) {
                            // Sobrecarga: 8s duração e raio de 6.0 blocos (nível 1)
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(com.example.magicmod.init.ModEffects.HEALING_AURA.get(), 160, 1));
                        } else {
                            // Normal: 4s duração e raio de 4.0 blocos (nível 0)
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(com.example.magicmod.init.ModEffects.HEALING_AURA.get(), 80, 0));
                        }
                        
                        ServerLevel sLevel = (ServerLevel) level;
                        sLevel.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 25, 0.5, 0.5, 0.5, 0.15);
                        
                        if (isOvercharged && sobrecargaLvl > 0) {
                            sLevel.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 1.0, 1.0, 1.0, 0.2);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.6f, 1.5f);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0f, 1.2f);
                        } else {
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.2f);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 0.8f);
                        }

                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    }
                } else if (spell.equals("arcane_convergence")) {
                    // arcane_convergence has a base cost of 0 in getManaCost. Mana is deducted,
                    // through subMana with a client sync, only when SpellHelper's modified cost
                    // comes out positive.
                    int duration = m_8105_(stack) - timeLeft;
                    int actualCastTime = SpellHelper.getModifiedCastTime(player, 50, 2);
                    if (duration >= actualCastTime) {
                        if (cost > 0) {
                            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                                mana.subMana(cost);
                                if (player instanceof net.minecraft.server.level.ServerPlayer sPlayer) {
                                    com.example.magicmod.networking.Messages.sendToPlayer(new com.example.magicmod.networking.packet.PacketSyncManaToClient(mana), sPlayer);
                                }
                            });
                        }
                        boolean isOvercharged = SpellHelper.isOvercharged(player, duration, actualCastTime);
                        int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);

                        // MANA_CONVERSION lasts 120 ticks at amplifier 1 when overcharged and 60
                        // ticks at amplifier 0 otherwise.
                        if (isOvercharged && sobrecargaLvl > 0) {
                            // Sobrecarga: 6s duração (nível 1)
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(com.example.magicmod.init.ModEffects.MANA_CONVERSION.get(), 120, 1));
                        } else {
                            // Normal: 3s duração (nível 0)
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(com.example.magicmod.init.ModEffects.MANA_CONVERSION.get(), 60, 0));
                        }
                        
                        ServerLevel sLevel = (ServerLevel) level;
                        sLevel.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.5, 0.5, 0.5, 0.15);
                        sLevel.m_8767_(ParticleTypes.f_123746_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
                        
                        if (isOvercharged && sobrecargaLvl > 0) {
                            sLevel.m_8767_(ParticleTypes.f_123745_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.6, 0.8, 0.6, 0.1);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.8f, 1.2f);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.7f, 1.4f);
                        } else {
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.5f, 1.5f);
                        }
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    }
                } else if (spell.equals("projection")) {
                    // projection runs in two stages recorded on the scroll. Without a
                    // ProjectedItem tag the cast memorizes an item; with the tag it materializes a
                    // copy. Both stages charge the full cost, but only materializing shrinks the
                    // scroll. When the shrink is skipped, the tag stays and the same item can be
                    // materialized again.
                    int duration = m_8105_(stack) - timeLeft;
                    int requiredDuration = SpellHelper.getModifiedCastTime(player, 30, 2);
                    if (duration >= requiredDuration) {
                        // Mana is only read here; consumeMana is called after a stage succeeds, so
                        // each early return below leaves the balance untouched.
                        if (!GrimalManaManager.hasEnoughMana(player, cost)) {
                            player.m_5661_(Component.m_237113_("§cVocê não tem mana suficiente! (Custo: " + cost + " Mana)"), true);
                            return;
                        }

                        boolean castSuccess = false;
                        boolean isMaterializing = stack.m_41783_().m_128441_("ProjectedItem");
                        if (!isMaterializing) {
                            // Etapa 1: Memorizar o item que o jogador está olhando ou segurando
                            Entity target = com.example.magicmod.util.TargetingHelper.getTargetEntity(player, 10.0);
                            // The source is chosen in order. An item entity within 10 units gives
                            // its own stack. A living entity gives its m_21205_ item, or its
                            // m_21206_ item if that is empty. Failing both, the caster's own
                            // m_21206_ item is used.
                            ItemStack itemToCopy = ItemStack.f_41583_;
                            
                            if (target instanceof ItemEntity itemEntity) {
                                itemToCopy = itemEntity.m_32055_();
                            } else if (target instanceof LivingEntity livingTarget) {
                                itemToCopy = livingTarget.m_21205_();
                                if (itemToCopy.m_41619_()) {
                                    itemToCopy = livingTarget.m_21206_();
                                }
                            }

                            // Se não estiver olhando, usa o item na mão secundária do próprio jogador
                            if (itemToCopy.m_41619_()) {
                                itemToCopy = player.m_21206_();
                            }

                            if (itemToCopy.m_41619_()) {
                                player.m_5661_(Component.m_237113_("§cNenhum item válido encontrado na mira ou mão secundária!"), true);
                                return;
                            }
                            
                            // Proteção contra recursiva (não projetar uma projeção)
                            if (itemToCopy.m_41782_() && itemToCopy.m_41783_().m_128471_("IsProjection")) {
                                player.m_5661_(Component.m_237113_("§cVocê não pode projetar uma projeção!"), true);
                                return;
                            }

                            // Apenas itens com durabilidade podem ser projetados
                            if (!itemToCopy.m_41763_()) {
                                player.m_5661_(Component.m_237113_("§cApenas armas e ferramentas duráveis podem ser projetadas!"), true);
                                return;
                            }


                            // Salva o item completo serializado no pergaminho
                            CompoundTag savedTag = new CompoundTag();
                            // m_41739_ serializes the whole stack into ProjectedItem. Stage two
                            // rebuilds a stack from that same tag with ItemStack.m_41712_ before
                            // adjusting it.
                            itemToCopy.m_41739_(savedTag);
                            stack.m_41783_().m_128365_("ProjectedItem", savedTag);
                            
                            player.m_5661_(Component.m_237113_("§aItem memorizado com sucesso: ").m_7220_(itemToCopy.m_41786_()), true);
                            castSuccess = true;
                        } else {
                            // Etapa 2: Materializar a projeção
                            ItemStack clonedItem = ItemStack.m_41712_(stack.m_41783_().m_128469_("ProjectedItem"));
                            
                            // Deixa a projeção com apenas 5 de durabilidade restante
                            clonedItem.m_41721_(Math.max(0, clonedItem.m_41776_() - 5));
                            
                            // Proteção: impede que o item materializado seja projetado novamente
                            clonedItem.m_41784_().m_128379_("IsProjection", true);
                            
                            // Tenta guardar no inventário ou dropa no chão
                            if (!player.m_36356_(clonedItem)) {
                                // If m_36356_ cannot take the copy, m_36176_ drops it, so
                                // materializing does not depend on free inventory space. The value
                                // set above is the maximum minus 5, floored at 0; for example, a
                                // stored item whose m_41776_ is 250 is set to 245.
                                player.m_36176_(clonedItem, false);
                            }
                            player.m_5661_(Component.m_237113_("§3Projeção materializada!"), true);
                            castSuccess = true;
                        }
                        
                        // Both stage branches set castSuccess before reaching here. The mana
                        // charge and the shared particles and sounds follow for either stage.
                        if (castSuccess) {
                            // Consome a mana
                            if (cost > 0) {
                                GrimalManaManager.consumeMana(player, cost);
                            }
                            
                            ServerLevel sLevel = (ServerLevel) level;
                            sLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.15);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.2f);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 0.8f);
                            
                            // Consome o pergaminho se ele já foi usado para materializar
                            if (!player.m_150110_().f_35937_ && isMaterializing) {
                                // Only the materializing stage consumes the scroll. After
                                // memorizing, the scroll stays in hand carrying ProjectedItem,
                                // ready for stage two.
                                stack.m_41774_(1);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs repeatedly during the hold with count ticks remaining. It only gives feedback: casting
     * bar, sounds and particles. It never charges mana or applies a spell. Each spell's required
     * duration here repeats the base and second argument that m_5551_ uses for it.
     */
    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int count) {
        if (livingEntity instanceof Player player) {
            String spell = stack.m_41783_() != null ? stack.m_41783_().m_128461_("spell") : "";
            
            // m_8105_(stack) é 72000, então 72000 - count representa os ticks decorridos!
            int ticksUsed = 72000 - count;
            
            // The literal 72000 equals m_8105_ for every held-cast spell, so ticksUsed counts 0,
            // 1, 2 and so on from the start of the hold. Mark spells use a base of 100 with 3 as
            // the second argument, the same as their check in m_5551_.
            if (spell.equals("teleport_mark") || spell.equals("transposition_mark")) {
                int requiredDuration = SpellHelper.getModifiedCastTime(player, 100, 3);
                if (level.f_46443_) {
                    if (level instanceof ClientLevel clientLevel) {
                        SpellHelper.displayCastingBar(player, ticksUsed, requiredDuration, false);
                        
                        // Partículas ao redor do jogador
                        clientLevel.m_7107_(ParticleTypes.f_123760_, 
                            player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 1.2, 
                            player.m_20186_() + 1.0 + (player.m_217043_().m_188500_() - 0.5) * 0.6, 
                            player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 1.2, 
                            0.0, 0.0, 0.0);
                            
                        clientLevel.m_7107_(new DustParticleOptions(new org.joml.Vector3f(0.8f, 0.0f, 0.0f), 1.0f), 
                            player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 1.2, 
                            player.m_20186_() + 1.0 + (player.m_217043_().m_188500_() - 0.5) * 0.6, 
                            player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 1.2, 
                            0.0, 0.0, 0.0);
                    }
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 6, 0.4, 0.4, 0.4, 0.1);
                    sLevel.m_8767_(new DustParticleOptions(new org.joml.Vector3f(0.8f, 0.0f, 0.0f), 1.0f), player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 4, 0.4, 0.4, 0.4, 0.05);
                    
                    // The server plays a cue every 20 ticks up to the required duration, its pitch
                    // rising 0.003 per tick: 0.8 at tick 0 and 1.1 at tick 100. Past the cast time
                    // the cue stops while the particles continue.
                    if (ticksUsed % 20 == 0 && ticksUsed <= requiredDuration) {
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12286_, SoundSource.PLAYERS, 0.8f, 0.8f + (ticksUsed * 0.003f));
                    }
                }
            } else if (spell.equals("healing_breath")) {
                int requiredDuration = SpellHelper.getModifiedCastTime(player, 60, 2);
                if (level.f_46443_) {
                    if (level instanceof ClientLevel clientLevel) {
                        if (ticksUsed % 8 == 0) {
                            // The pitch rises with progress and is capped at twice the required
                            // duration. With 60 required, tick 30 gives 0.6 + 0.5 × 0.4 = 0.8, and
                            // from tick 120 onward it stays at 1.4. Math.max(1, …) keeps a cast
                            // time of 0 out of the divisor.
                            float pitch = 0.6f + Math.min(2.0f, (float) ticksUsed / Math.max(1, requiredDuration)) * 0.4f;
                            level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.6f, pitch, false);
                        }

                        SpellHelper.displayCastingBar(player, ticksUsed, requiredDuration);

                        // A client particle is added only on ticks where m_188501_ returns below
                        // 0.4, so not every tick emits one.
                        if (player.m_217043_().m_188501_() < 0.4f) {
                            clientLevel.m_7107_(ParticleTypes.f_123748_, 
                                player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 1.0, 
                                player.m_20186_() + 0.5 + player.m_217043_().m_188500_(), 
                                player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 1.0, 
                                0.0, 0.02, 0.0);
                        }
                    }
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.3, 0.3, 0.3, 0.05);
                }
            } else if (spell.equals("arcane_convergence")) {
                int requiredDuration = SpellHelper.getModifiedCastTime(player, 50, 2);
                if (level.f_46443_) {
                    if (ticksUsed % 8 == 0) {
                        float pitch = 0.8f + Math.min(2.0f, (float) ticksUsed / Math.max(1, requiredDuration)) * 0.4f;
                        level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 0.5f, pitch, false);
                    }
                    // Once the elapsed ticks pass the cast time, an extra client sound plays every
                    // 10 ticks. From then on, a release meets the threshold in m_5551_, and the
                    // sound repeats for as long as the hold continues.
                    if (ticksUsed > requiredDuration) {
                        if (ticksUsed % 10 == 0) {
                            level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 0.6f, 1.2f, false);
                        }
                    }
                    SpellHelper.displayCastingBar(player, ticksUsed, requiredDuration);
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.5, 0.5, 0.5, 0.05);
                }
            } else if (spell.equals("iron_shield")) {
                int requiredDuration = SpellHelper.getModifiedCastTime(player, 30, 1);
                if (level.f_46443_) {
                    // iron_shield's charging sound plays every 5 ticks until the cast time, with
                    // pitch 1.0 plus 0.02 per tick; for example, 1.6 at tick 30.
                    if (ticksUsed % 5 == 0 && ticksUsed <= requiredDuration) {
                        level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11677_, SoundSource.PLAYERS, 0.5f, 1.0f + (ticksUsed * 0.02f), false);
                    }
                    SpellHelper.displayCastingBar(player, ticksUsed, requiredDuration);
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.3, 0.3, 0.3, 0.05);
                }
            } else if (spell.equals("projection")) {

                int requiredDuration = SpellHelper.getModifiedCastTime(player, 30, 2);
                if (level.f_46443_) {
                    // The projection pitch is 0.6 plus 0.02 per tick, so 1.2 at tick 30 when the
                    // cast time is unmodified.
                    if (ticksUsed % 5 == 0 && ticksUsed <= requiredDuration) {
                        level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.6f, 0.6f + (ticksUsed * 0.02f), false);
                    }
                    SpellHelper.displayCastingBar(player, ticksUsed, requiredDuration, false);
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.3, 0.3, 0.3, 0.05);
                }
            } else if (spell.equals("rho_aias")) {
                int requiredDuration = SpellHelper.getModifiedCastTime(player, 60, 2); // 3s base
                if (level.f_46443_) {
                    if (level instanceof ClientLevel clientLevel) {
                        SpellHelper.displayCastingBar(player, ticksUsed, requiredDuration, false);
                        
                        // Anel giratório de 7 partículas rosa em formato de escudo diante do jogador
                        net.minecraft.world.phys.Vec3 look = player.m_20154_();
                        // The preview ring is centred 2.2 units along the look vector from
                        // m_20299_(1.0f), slightly closer than the 2.5 at which m_5551_ spawns the
                        // entity.
                        net.minecraft.world.phys.Vec3 shieldCenter = player.m_20299_(1.0f).m_82549_(look.m_82490_(2.2));
                        net.minecraft.world.phys.Vec3 up = new net.minecraft.world.phys.Vec3(0, 1, 0);
                        // right is look × up, normalised; actualUp is right × look, normalised.
                        // Together they form two perpendicular unit axes in the plane facing the
                        // player, so the ring stays face-on as the view turns.
                        net.minecraft.world.phys.Vec3 right = look.m_82537_(up).m_82541_();
                        net.minecraft.world.phys.Vec3 actualUp = right.m_82537_(look).m_82541_();
                        
                        // Places seven points 2π/7 apart at radius 1.5. Adding m_46467_() × 0.08
                        // to each angle turns the ring as that counter advances, one full turn
                        // every 2π/0.08 ≈ 78.5 counts.
                        for (int p = 0; p < 7; p++) {
                            double angle = p * (Math.PI * 2 / 7);
                            double rotationOffset = level.m_46467_() * 0.08;
                            double px = Math.cos(angle + rotationOffset) * 1.5;
                            double py = Math.sin(angle + rotationOffset) * 1.5;
                            net.minecraft.world.phys.Vec3 particlePos = shieldCenter.m_82549_(right.m_82490_(px)).m_82549_(actualUp.m_82490_(py));
                            
                            clientLevel.m_7107_(new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.15f, 0.65f), 1.0f), 
                                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 0.0, 0.0, 0.0);
                        }
                        
                        // The rho_aias pitch is 0.8 plus 0.01 per tick, played every 10 ticks
                        // until the cast time: 1.4 at tick 60.
                        if (ticksUsed % 10 == 0 && ticksUsed <= requiredDuration) {
                            level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.5f, 0.8f + (ticksUsed * 0.01f), false);
                        }
                    }
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.15f, 0.65f), 1.0f), 
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 3, 0.3, 0.3, 0.3, 0.05);
                }
            } else if (spell.equals("empathic_bond")) {
                // Tempo de conjuração: 3s (base 60 ticks)
                int castDuration = SpellHelper.getModifiedCastTime(player, 60, 2);
                if (level.f_46443_) {
                    if (level instanceof ClientLevel clientLevel) {
                        // empathic_bond's bar uses the same base of 60 and argument 2 as its
                        // release check in m_5551_. Its sound follows the rho_aias schedule and
                        // pitch formula with a different sound event.
                        SpellHelper.displayCastingBar(player, ticksUsed, castDuration, false);

                        clientLevel.m_7107_(new DustParticleOptions(new org.joml.Vector3f(0.85f, 0.05f, 0.05f), 1.0f), 
                            player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 1.2, 
                            player.m_20186_() + 1.0 + (player.m_217043_().m_188500_() - 0.5) * 0.6, 
                            player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 1.2, 
                            0.0, 0.0, 0.0);
                        
                        // Som de carregamento mágico
                        if (ticksUsed % 10 == 0 && ticksUsed <= castDuration) {
                            level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.6f, 0.8f + (ticksUsed * 0.01f), false);
                        }
                    }
                } else {
                    ServerLevel sLevel = (ServerLevel) level;
                    sLevel.m_8767_(new DustParticleOptions(new org.joml.Vector3f(0.85f, 0.05f, 0.05f), 1.0f), 
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 3, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }
    }

    /**
     * Handles a click on a block. Only the three ground-circle spells act here; other spells defer
     * to the superclass, and a stack without a spell returns PASS. The grimoire is unwrapped as in
     * m_7203_.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        ItemStack held = context.m_43722_();
        ItemStack stack = held;
        if (stack.m_41720_() instanceof BoundGrimoireItem) {
            stack = BoundGrimoireItem.getActiveScroll(stack);
        }

        if (stack.m_41782_() && stack.m_41783_().m_128441_("spell")) {
            String spell = stack.m_41783_().m_128461_("spell");

            if (spell.equals("alert_barrier") || spell.equals("life_drain") || spell.equals("teleport_barrier")) {
                net.minecraft.world.entity.player.Player player = context.m_43723_();
                int baseCost = getManaCost(spell);
                // The cost is computed before any null check, so getModifiedManaCost receives the
                // player as given. Both the mana check and the charge below run only for a
                // non-null player on the server.
                int cost = SpellHelper.getModifiedManaCost(player, baseCost);

                // Verifica se o jogador possui mana suficiente para instalar o feitiço
                if (player != null && !level.f_46443_) {
                    if (!GrimalManaManager.hasEnoughMana(player, cost)) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cVocê não tem mana suficiente para instalar este círculo! (Requer: " + cost + " Mana)"), true);
                        return net.minecraft.world.InteractionResult.FAIL;
                    }
                }

                net.minecraft.core.BlockPos placePos = context.m_8083_();
                // If the clicked block's state fails m_247087_, the candidate moves one block out
                // along the clicked face; clicking the upward face of a block at (4,63,7) tries
                // (4,64,7). If neither position passes, nothing is placed, no mana is taken and
                // the superclass result is returned.
                if (!level.m_8055_(placePos).m_247087_()) {
                    placePos = placePos.m_121945_(context.m_43719_());
                }

                if (level.m_8055_(placePos).m_247087_()) {
                    // Mana is taken only after the position is confirmed and only on the server.
                    // The block-setting code below runs in the same call on both sides.
                    if (player != null && !level.f_46443_ && cost > 0) {
                        GrimalManaManager.consumeMana(player, cost);
                    }

                    // The circle is placed with its SCROLL property set to true. Its block entity
                    // is then emptied, given an owner, marked crafted and filled with the three
                    // catalysts for the spell.
                    net.minecraft.world.level.block.state.BlockState circleState = ModBlocks.BLOOD_CIRCLE.get().m_49966_()
                            .m_61124_(com.example.magicmod.block.BloodCircleBlock.SCROLL, true);

                    level.m_46597_(placePos, circleState);
                    net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(placePos);
                    if (be instanceof com.example.magicmod.block.entity.BloodCircleBlockEntity circleBe) {
                        // clear() empties the block entity before the catalysts are added, so its
                        // contents end up as exactly the three items listed for the spell.
                        circleBe.clear();
                        if (player != null) {
                            circleBe.setOwnerUUID(player.m_20148_());
                        }
                        circleBe.setCrafted(true);

                        if (spell.equals("alert_barrier")) {
                            circleBe.addItem(new ItemStack(ModItems.REDSTONE_CATALYST.get()));
                            circleBe.addItem(new ItemStack(ModItems.LAPIS_CATALYST.get()));
                            circleBe.addItem(new ItemStack(ModItems.QUARTZ_CATALYST.get()));
                        } else if (spell.equals("life_drain")) {
                            circleBe.addItem(new ItemStack(ModItems.IRON_CATALYST.get()));
                            circleBe.addItem(new ItemStack(ModItems.IRON_CATALYST.get()));
                            circleBe.addItem(new ItemStack(ModItems.EMERALD_CATALYST.get()));
                        } else if (spell.equals("teleport_barrier")) {
                            circleBe.addItem(new ItemStack(ModItems.QUARTZ_CATALYST.get()));
                            circleBe.addItem(new ItemStack(ModItems.QUARTZ_CATALYST.get()));
                            circleBe.addItem(new ItemStack(ModItems.LAPIS_CATALYST.get()));
                        }
                    }

                    // Efeitos sonoros ao ativar o círculo
                    level.m_5594_(null, placePos, net.minecraft.sounds.SoundEvents.f_12642_, net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
                    level.m_5594_(null, placePos, net.minecraft.sounds.SoundEvents.f_11868_, net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.2f);

                    // The scroll shrinks only for a non-null player without the f_35937_ flag, and
                    // only when the scroll was held directly; a grimoire's active scroll is left
                    // in place.
                    if (context.m_43723_() != null && !context.m_43723_().m_150110_().f_35937_ && !(held.m_41720_() instanceof BoundGrimoireItem)) {
                        stack.m_41774_(1);
                    }
                    return net.minecraft.world.InteractionResult.SUCCESS;
                }
            }
            return super.m_6225_(context);
        }

        return net.minecraft.world.InteractionResult.PASS;
    }

    /**
     * Tenta marcar uma entidade específica para os pergaminhos de marcação quando o jogador clica/bate nela.
     * @return true se o clique foi consumido pela mecânica de marcação, false caso contrário.
     */
    public static boolean tryMarkEntity(Player player, ItemStack stack, LivingEntity target) {
        // Marking happens only on the server; on the client this returns false. It returns true
        // only after mana has been charged and the mark written.
        if (player.m_9236_().f_46443_) return false;
        
        ItemStack scroll = stack;
        if (scroll.m_41720_() instanceof BoundGrimoireItem) {
            scroll = BoundGrimoireItem.getActiveScroll(scroll);
        }

        // Besides the grimoire unwrap, the item must really be a SpellScrollItem, since this
        // static method can be handed any stack.
        if (scroll.m_41720_() instanceof SpellScrollItem && scroll.m_41782_() && scroll.m_41783_().m_128441_("spell")) {
            String spell = scroll.m_41783_().m_128461_("spell");

            // A scroll that already holds MarkedEntityUUID is not marked again. Hitting another
            // entity returns false and keeps the original mark, so each scroll stays bound to its
            // first target.
            if ((spell.equals("teleport_mark") || spell.equals("transposition_mark")) && !scroll.m_41783_().m_128441_("MarkedEntityUUID")) {
                // The base of 500 is separate from the 700 cast cost in getManaCost. If
                // SpellHelper leaves costs unchanged, a full teleport_mark use charges 500 here
                // and 700 at release.
                int markCost = SpellHelper.getModifiedManaCost(player, 500);
                if (!GrimalManaManager.consumeMana(player, markCost)) {
                    return false;
                }
                
                // m_5551_ uses the stored UUID to find the target in any server level. The name
                // serves only for display, in m_7626_ and in the message below.
                scroll.m_41783_().m_128362_("MarkedEntityUUID", target.m_20148_());
                scroll.m_41783_().m_128359_("MarkedEntityName", target.m_7755_().getString());
                
                // For a grimoire, the marked scroll is written back into the active slot with
                // setScrollInSlot, so the grimoire's stored contents carry the mark.
                if (stack.m_41720_() instanceof BoundGrimoireItem) {
                    int activeSlot = BoundGrimoireItem.getActiveSlot(stack);
                    BoundGrimoireItem.setScrollInSlot(stack, activeSlot, scroll);
                }
                
                String spellTitle = spell.equals("transposition_mark") ? "Marcador de Transposição" : "Marcador de Teleporte";
                player.m_5661_(Component.m_237113_("§a" + spellTitle + " vinculado a: " + target.m_7755_().getString() + " (" + markCost + " Mana consumidos)"), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return true;
            }
        }
        return false;
    }

    /**
     * Calls tryMarkEntity for player attackers and ignores its result; the superclass result is
     * returned in every case.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player) {
            tryMarkEntity(player, stack, target);
        }
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * Base cast times in ticks, which the tooltip divides by 20 to show seconds. The same numbers
     * appear as literals in m_5551_ and m_5929_, so a changed cast time has to be edited in all
     * three places. Ground circles and unknown keys return 0, which the tooltip shows as instant.
     */
    public static int getBaseCastTimeTicks(String spell) {
        switch (spell) {
            case "iron_shield": return 30;
            case "alert_barrier":
            case "life_drain":
            case "teleport_barrier": return 0; // Instantâneo (círculos no chão)
            case "healing_breath": return 60;
            case "arcane_convergence": return 50;
            case "projection": return 30;
            case "rho_aias": return 60;
            case "empathic_bond": return 60;
            case "teleport_mark":
            case "transposition_mark": return 100;
            default: return 0;
        }
    }

    /**
     * Fixed display strings; no casting code reads them. They restate durations from m_5551_, such
     * as iron_shield's 600-tick effects as 30 seconds, so they need editing when those tick counts
     * change.
     */
    public static String getSpellDurationText(String spell) {
        switch (spell) {
            case "iron_shield": return "30 segundos (Resistência I & Força I)";
            case "healing_breath": return "4 segundos (8s na Sobrecarga)";
            case "arcane_convergence": return "3 segundos (6s na Sobrecarga)";
            case "rho_aias": return "60 segundos (ou até 7 pétalas quebrarem)";
            case "empathic_bond": return "30 segundos (ou troca de dimensão)";
            case "alert_barrier":
            case "life_drain":
            case "teleport_barrier": return "Permanente (Círculo no Solo)";
            case "projection": return "Permanente (Item Materializado)";
            case "teleport_mark": return "Instantânea (Teleporte do Alvo)";
            case "transposition_mark": return "Instantânea (Troca de Posição)";
            default: return "Instantânea";
        }
    }

    /**
     * Builds the range text by multiplying each base radius by getSpatialRangeMultiplier, adding
     * the base in grey when the multiplier exceeds 1. Commas are replaced with dots because
     * String.format follows the default locale. Example: base 4.0 with multiplier 1.25 gives "5.0
     * blocos §7(Base: 4.0b) (6.0b na Sobrecarga)". Self-cast and mark spells return fixed text,
     * and unknown keys return an empty string.
     */
    public static String getSpellRadiusText(String spell, Player player) {
        float mult = SpellHelper.getSpatialRangeMultiplier(player);
        // The range level is read only for a non-null player and is used by empathic_bond alone.
        // Each level adds 2 to its base of 15; level 2 with multiplier 1.0 shows 19.0.
        int rangeLevel = player != null ? SpellHelper.getSpellRangeLevel(player) : 0;

        switch (spell) {
            case "iron_shield":
            case "arcane_convergence":
                return "Usuário (Auto-conjurável)";
            case "healing_breath":
                float baseHeal = 4.0f;
                float actualHeal = baseHeal * mult;
                if (mult > 1.0f) {
                    return String.format("%.1f", actualHeal).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseHeal).replace(',', '.') + "b) (6.0b na Sobrecarga)";
                }
                return String.format("%.1f", actualHeal).replace(',', '.') + " blocos (6.0b na Sobrecarga)";
            case "rho_aias":
                double baseRho = 3.5;
                double actualRho = baseRho * mult;
                String rhoRad;
                if (mult > 1.0f) {
                    rhoRad = String.format("%.1f", actualRho).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseRho).replace(',', '.') + "b)";
                } else {
                    rhoRad = String.format("%.1f", actualRho).replace(',', '.') + " blocos";
                }
                return rhoRad + " (Barreira Frontal)";
            case "empathic_bond":
                double baseRange = 15.0 + (rangeLevel * 2.0);
                double actualRange = baseRange * mult;
                String bondRad;
                if (mult > 1.0f) {
                    bondRad = String.format("%.1f", actualRange).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseRange).replace(',', '.') + "b)";
                } else {
                    bondRad = String.format("%.1f", actualRange).replace(',', '.') + " blocos";
                }
                return bondRad + " (Alcance de Mira)";
            case "life_drain":
                // The circle radii take their base from config values and then scale with the
                // multiplier; a configured 8.0 with multiplier 1.5 shows 12.0.
                double baseDrain = ModConfigs.DRAIN_BARRIER_RADIUS.get();
                double actualDrain = baseDrain * mult;
                String drainRad;
                if (mult > 1.0f) {
                    drainRad = String.format("%.1f", actualDrain).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseDrain).replace(',', '.') + "b)";
                } else {
                    drainRad = String.format("%.1f", actualDrain).replace(',', '.') + " blocos";
                }
                return drainRad + " (Círculo de Drenagem)";
            case "alert_barrier":
                double baseAlert = ModConfigs.ALERT_BARRIER_RADIUS.get();
                double actualAlert = baseAlert * mult;
                String alertRad;
                if (mult > 1.0f) {
                    alertRad = String.format("%.1f", actualAlert).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseAlert).replace(',', '.') + "b)";
                } else {
                    alertRad = String.format("%.1f", actualAlert).replace(',', '.') + " blocos";
                }
                return alertRad + " (Círculo de Alarme)";
            case "teleport_barrier":
                double baseTele = ModConfigs.TELEPORT_BARRIER_RADIUS.get();
                double actualTele = baseTele * mult;
                String teleRad;
                if (mult > 1.0f) {
                    teleRad = String.format("%.1f", actualTele).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseTele).replace(',', '.') + "b)";
                } else {
                    teleRad = String.format("%.1f", actualTele).replace(',', '.') + " blocos";
                }
                return teleRad + " (Círculo de Repulsão)";
            case "projection":
                double baseProj = 10.0;
                double actualProj = baseProj * mult;
                String projRad;
                if (mult > 1.0f) {
                    projRad = String.format("%.1f", actualProj).replace(',', '.') + " blocos §7(Base: " + String.format("%.1f", baseProj).replace(',', '.') + "b)";
                } else {
                    projRad = String.format("%.1f", actualProj).replace(',', '.') + " blocos";
                }
                return projRad + " (Mira de Memorização)";
            case "teleport_mark":
            case "transposition_mark":
                return "Global / Interdimensional";
            default:
                return "";
        }
    }

    /**
     * Appends lines after the superclass's own, in this order: the tier line, spell-specific cost
     * and effect lines, cast time, range, duration and a lock notice. A stack without a tag or
     * spell gets nothing more.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (stack.m_41782_() && stack.m_41783_().m_128441_("spell")) {
            String spell = stack.m_41783_().m_128461_("spell");
            int reqTier = ArcaneTierHelper.getRequiredTier(stack);
            String[] roman = {"0", "I", "II", "III", "IV", "V", "VI"};
            // Tiers 0 to 6 show as the strings in the array, so 3 gives "III"; anything above 6
            // falls back to the plain number.
            String romanTier = reqTier <= 6 ? roman[reqTier] : String.valueOf(reqTier);

            tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier " + romanTier));

            // Obtém o jogador no lado do cliente para calcular bônus reativos e tempos sincronizados
            net.minecraft.world.entity.player.Player player = (level != null && level.f_46443_) ? net.minecraft.client.Minecraft.m_91087_().f_91074_ : null;

            // The player comes from the client's Minecraft instance only when the level is
            // non-null and f_46443_ is set; otherwise it is null, and the SpellHelper calls below
            // receive null. Ground circles are flagged here because they get no cast-time or
            // duration line.
            boolean isGroundCircle = spell.equals("alert_barrier") || spell.equals("life_drain") || spell.equals("teleport_barrier");

            // The three circles show an install line and an upkeep line. Install costs read the
            // same config values that getManaCost uses, while the upkeep amounts of 5 and 2 are
            // fixed here.
            if (spell.equals("life_drain")) {
                int installCost = ModConfigs.LIFE_DRAIN_INSTALL_COST.get();
                tooltip.add(Component.m_237113_("§bCusto de Instalação: " + SpellHelper.formatManaCost(player, installCost)));
                tooltip.add(Component.m_237113_("§bManutenção de Mana: " + SpellHelper.formatMaintenanceCost(player, 5) + " a cada 1 segundo"));
                tooltip.add(Component.m_237113_("§cDano por Segundo: §f2.0 HP (1 Coração)"));
                tooltip.add(Component.m_237113_("§dEfeito: §fDrena vida, fome e mana dos monstros"));
            } else if (spell.equals("alert_barrier")) {
                int installCost = ModConfigs.ALERT_SCROLL_COST.get();
                tooltip.add(Component.m_237113_("§bCusto de Instalação: " + SpellHelper.formatManaCost(player, installCost)));
                tooltip.add(Component.m_237113_("§bManutenção de Mana: " + SpellHelper.formatMaintenanceCost(player, 2) + " a cada 1 segundo"));
                tooltip.add(Component.m_237113_("§dEfeito: §fDetecta e avisa sobre invasores próximos"));
            } else if (spell.equals("teleport_barrier")) {
                int installCost = ModConfigs.TELEPORT_BARRIER_INSTALL_COST.get();
                tooltip.add(Component.m_237113_("§bCusto de Instalação: " + SpellHelper.formatManaCost(player, installCost)));
                tooltip.add(Component.m_237113_("§bManutenção de Mana: " + SpellHelper.formatMaintenanceCost(player, 2) + " a cada 1 segundo"));
                tooltip.add(Component.m_237113_("§dEfeito: §fRepele e teleporta invasores para fora"));
            } else if (spell.equals("teleport_mark")) {
                // The mark spells list both the 500 marking cost that tryMarkEntity charges and
                // the 700 cast cost, each passed through formatManaCost with the player.
                tooltip.add(Component.m_237113_("§bCusto de Marcação: " + SpellHelper.formatManaCost(player, 500) + " (ao golpear alvo)"));
                tooltip.add(Component.m_237113_("§bCusto de Evocação: " + SpellHelper.formatManaCost(player, 700)));
                tooltip.add(Component.m_237113_("§dEfeito: §fPuxa a entidade marcada até você"));
            } else if (spell.equals("transposition_mark")) {
                tooltip.add(Component.m_237113_("§bCusto de Marcação: " + SpellHelper.formatManaCost(player, 500) + " (ao golpear alvo)"));
                tooltip.add(Component.m_237113_("§bCusto de Transposição: " + SpellHelper.formatManaCost(player, 700)));
                tooltip.add(Component.m_237113_("§dEfeito: §fTroca de lugar com o alvo marcado"));
            } else if (spell.equals("projection")) {
                // projection lists the same config cost twice because m_5551_ charges it at both
                // the memorize stage and the materialize stage.
                int projCost = ModConfigs.PROJECTION_SCROLL_COST.get();
                tooltip.add(Component.m_237113_("§bCusto de Memorização: " + SpellHelper.formatManaCost(player, projCost)));
                tooltip.add(Component.m_237113_("§bCusto de Materialização: " + SpellHelper.formatManaCost(player, projCost)));
                tooltip.add(Component.m_237113_("§dEfeito: §fMemoriza e projeta réplicas de armas"));
            } else if (spell.equals("healing_breath")) {
                tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, 70)));
                tooltip.add(Component.m_237113_("§aEfeito: §fCura 2.0 HP (1 Coração)/s para si e aliados"));
                // The overcharge line appears only when the client player has a positive level
                // from getSobrecarregarLevel; with no player the level counts as 0.
                int sobrecargaLvl = player != null ? SpellHelper.getSobrecarregarLevel(player) : 0;
                if (sobrecargaLvl > 0) {
                    tooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §eDuração de 8s e Raio de 6.0 blocos (+2 blocos)"));
                }
            } else if (spell.equals("arcane_convergence")) {
                tooltip.add(Component.m_237113_("§bCusto de Mana: §aGratuito (0 Mana)"));
                tooltip.add(Component.m_237113_("§dEfeito: §fConsome 1 Coração/s e recupera +30 Mana/s"));
                int sobrecargaLvl = player != null ? SpellHelper.getSobrecarregarLevel(player) : 0;
                if (sobrecargaLvl > 0) {
                    tooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §eDuração de 6s, consome 1.5 Corações/s e recupera +60 Mana/s"));
                }
            } else if (spell.equals("iron_shield")) {
                tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, 60)));
                tooltip.add(Component.m_237113_("§dEfeito: §fConcede Resistência I e Força I (30s)"));
                int sobrecargaLvl = player != null ? SpellHelper.getSobrecarregarLevel(player) : 0;
                if (sobrecargaLvl > 0) {
                    tooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §eResistência II e Força II por 1 minuto (60s)"));
                }
            } else if (spell.equals("rho_aias")) {
                tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, 150)));
                tooltip.add(Component.m_237113_("§dEfeito: §fInvoca barreira de 7 pétalas que bloqueia projéteis"));
            } else if (spell.equals("empathic_bond")) {
                tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, 50)));
                tooltip.add(Component.m_237113_("§dEfeito: §fVincula seu dano à entidade alvo"));
            } else {
                int cost = getManaCost(spell);
                if (cost > 0) {
                    tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, cost)));
                }
            }

            // Exibe o tempo de Cast para as magias manuais
            if (!isGroundCircle) {
                int baseCast = getBaseCastTimeTicks(spell);
                if (baseCast <= 0) {
                    tooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s)"));
                } else {
                    // The actual time passes reqTier as getModifiedCastTime's second argument, and
                    // stays equal to baseCast when there is no player.
                    int actualTicks = (player != null) ? SpellHelper.getModifiedCastTime(player, baseCast, reqTier) : baseCast;
                    
                    // Three outcomes: a modified time of 0 or less shows as instant, with the base
                    // in grey. A shorter time shows two decimals plus the base; 45 ticks against
                    // 60 gives "2.25s (Base: 3.0s)". Otherwise one decimal is shown; 60 ticks
                    // gives "3.0s".
                    if (actualTicks <= 0) {
                        tooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: " + String.format("%.1f", (baseCast / 20.0f)).replace(',', '.') + "s)"));
                    } else {
                        float actualSec = actualTicks / 20.0f;
                        float baseSec = baseCast / 20.0f;
                        if (actualTicks < baseCast) {
                            tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: " + String.format("%.1f", baseSec).replace(',', '.') + "s)"));
                        } else {
                            tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
                        }
                    }
                }
            }

            // Exibe o raio de abrangência calculado dinamicamente com os bônus multiplicadores do jogador
            String radiusText = getSpellRadiusText(spell, player);
            // Only non-empty range text adds a line, so unknown keys get no range line.
            if (!radiusText.isEmpty()) {
                tooltip.add(Component.m_237113_("§9Raio Afetado: §f" + radiusText));
            }

            // Ground circles skip the duration line even though getSpellDurationText has a string
            // for them.
            if (!isGroundCircle) {
                String durationText = getSpellDurationText(spell);
                if (!durationText.isEmpty()) {
                    tooltip.add(Component.m_237113_("§aTempo de Duração: §f" + durationText));
                }
            }

            if (player != null) {
                int playerTier = ArcaneTierHelper.getPlayerTier(player);
                if (playerTier < reqTier) {
                    // The lock notice turns a tier into a required level as (tier − 1) × 10, so
                    // tier 3 needs level 20. It appears only when a client player exists and
                    // ArcaneTierHelper reports a lower tier for them.
                    int reqLvl = (reqTier - 1) * 10;
                    tooltip.add(Component.m_237113_("§c  \ud83d\udd12 Bloqueado! Requer Percepção Mística Nv. " + reqLvl + " (Tier " + romanTier + ")"));
                }
            }
        }
    }
}
