/*
 * Implements a Curios item for the "ocular" slot whose NBT holds a stage clamped to 1..4, an
 * active flag, an owner, an eclipse power id and a list of captive entity records. While the item
 * is worn, curioTick reads the wearer's mana capability. Below mystic level 20 it runs the
 * rejection path. Otherwise an active eye drains mana once every 20 f_19797_ values and reapplies
 * stage-gated effects and EpicFight hooks. Static helpers scan the ocular slots and the f_35974_
 * and f_35976_ inventory lists with one shared match rule, and picking the first match lets a
 * single eye act for all equipped eyes. Switch tables map stages and power ids to names, drain
 * rates and upgrade costs.
 */
package com.example.magicmod.item.ocular;

import com.example.magicmod.compat.epicfight.EpicFightCompat;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.screen.EclipseEyeScreen;
import com.example.magicmod.screen.EyeUpgradeScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CrimsonInsightEyeItem extends Item implements ICurioItem {
    /**
     * Every scan helper treats a stack as an eye if its item is this class or the stack matches
     * this curios:ocular tag. Stage and active NBT are therefore read and written on tagged items
     * of other classes too.
     */
    public static final TagKey<Item> OCULAR_TAG = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", "ocular"));
    /**
     * curioTick rejects only mystic levels strictly below this value, so level 19 is rejected and
     * level 20 passes. The tooltip's "Nível 20+" text is a separate literal and does not follow
     * this constant.
     */
    public static final int REQ_MYSTIC_LEVEL = 20;

    public CrimsonInsightEyeItem(Properties properties) {
        // The caller's Properties are passed through m_41487_(1), m_41486_() and Rarity.EPIC
        // before reaching Item.
        super(properties.m_41487_(1).m_41486_().m_41497_(Rarity.EPIC));
    }

    /**
     * The displayed name depends only on isEclipse, which is true when the clamped stage is 4.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        if (isEclipse(stack)) {
            return Component.m_237113_("§4§lOlho do Eclipse Carmesim§r");
        }
        return Component.m_237113_("§4§lOlho da Percepção Carmesim§r");
    }

    /**
     * Always keeps the eye, whatever the damage source, looting level or recent-hit state.
     */
    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    /**
     * Only a slot type whose identifier equals "ocular", ignoring case, accepts the eye.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return "ocular".equalsIgnoreCase(slotContext.identifier());
    }

    /**
     * Curios' own equip-on-use is declined; m_7203_ does its own equipping when m_6144_ is true.
     */
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    /**
     * Branches on player.m_6144_(): the true branch places the eye into a Curios ocular slot, and
     * the false branch opens a screen. Neither branch changes the stage or the active flag.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            // Shift + Clique Direito -> Equipar automaticamente no slot Curios
            if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
                LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(serverPlayer);
                if (curiosOpt.isPresent()) {
                    ICuriosItemHandler handler = curiosOpt.orElse(null);
                    if (handler != null) {
                        // A player with no "ocular" slot type gets a null here, and the use then
                        // ends silently with no message.
                        ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
                        if (ocularHandler != null) {
                            IDynamicStackHandler slotStacks = ocularHandler.getStacks();
                            // The first empty slot in index order wins, and the method returns
                            // there, so one use equips at most one eye.
                            for (int i = 0; i < slotStacks.getSlots(); i++) {
                                if (slotStacks.getStackInSlot(i).m_41619_()) {
                                    // The copy is taken and passed through m_41764_(1) before
                                    // m_41774_(1) touches the held stack, so the slot receives its
                                    // own stack object, separate from the one being reduced.
                                    ItemStack toEquip = stack.m_41777_();
                                    toEquip.m_41764_(1);
                                    slotStacks.setStackInSlot(i, toEquip);
                                    stack.m_41774_(1);
                                    serverPlayer.m_9236_().m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), SoundEvents.f_11674_, SoundSource.PLAYERS, 1.0f, 1.2f);
                                    serverPlayer.m_213846_(Component.m_237113_("§a✦ Olho Carmesim equipado no slot Ocular!"));
                                    return InteractionResultHolder.m_19092_(stack, level.m_5776_());
                                }
                            }
                            // Reached only when the loop found no empty slot, which includes an
                            // ocular handler with zero slots.
                            serverPlayer.m_213846_(Component.m_237113_("§c✦ Os slots Oculares já estão cheios!"));
                        }
                    }
                }
            }
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        } else {
            // Clique Direito normal -> Abrir Menu GUI (Client Only)
            if (level.m_5776_()) {
                // Only the side where m_5776_ is true opens a screen; the other side returns
                // without doing anything.
                openClientEyeScreen();
            }
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
    }

    /**
     * Uses the Minecraft client singleton, so it only works where that client exists. An equipped
     * eye is preferred over one in the inventory. Only a stage-4 eye leads to EclipseEyeScreen. A
     * missing player, no eye, or any lower stage falls through to EyeUpgradeScreen, and both
     * screens are built with null.
     */
    public static void openClientEyeScreen() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            ItemStack eye = findEquippedOcular(player);
            if (eye.m_41619_()) {
                // The inventory is searched only when no ocular slot holds a matching stack.
                eye = findOcularInInventory(player);
            }
            if (!eye.m_41619_() && isEclipse(eye)) {
                Minecraft.m_91087_().m_91152_(new EclipseEyeScreen(null));
                return;
            }
        }
        Minecraft.m_91087_().m_91152_(new EyeUpgradeScreen(null));
    }

    /**
     * Every worn eye runs this on every tick, and it returns early where m_5776_ is true. Without
     * the PLAYER_MANA capability nothing happens. The rejection check comes first and returns, so
     * a rejected wearer gets no drain and no buffs even when the active flag is set.
     */
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        if (slotContext.entity() instanceof Player player) {
            Level level = player.m_9236_();
            if (level.m_5776_()) return;

            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                // Example: mystic level 19 takes this branch, while level 20 goes on to the active
                // check. The 40-tick effect is refreshed on every tick, so it lasts as long as the
                // eye is worn.
                if (mana.getMysticLevel() < REQ_MYSTIC_LEVEL) {
                    // Efeito de rejeição
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, true)); // Cegueira
                    // The damage, message, sound and particles fire only on every 20th f_19797_
                    // value, while the effect above is applied on every tick.
                    if (player.f_19797_ % 20 == 0) {
                        // Aplicar apenas uma vez, mesmo com vários olhos equipados: pelo primeiro olho equipado
                        if (stack == findEquippedOcular(player)) {
                            player.m_6469_(player.m_269291_().m_269425_(), 2.0f); // 1 coração de dano
                            player.m_5661_(Component.m_237113_("§4§l⚠ REJEIÇÃO OCULAR! §cSeu corpo não possui força mística suficiente, RETIRE OS OLHOS!"), true);
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215762_, SoundSource.PLAYERS, 1.0f, 0.7f);
                            // Spawns 3 and 6 particles at the player's m_20188_ height.
                            if (level instanceof ServerLevel sl) {
                                sl.m_8767_(ParticleTypes.f_123798_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 3, 0.2, 0.2, 0.2, 0.1);
                                sl.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 6, 0.1, 0.1, 0.1, 0.05);
                            }
                        }
                    }
                    return;
                }

                // An eye whose NBT lacks a true "active" flag does nothing more this tick.
                boolean active = isActive(stack);
                if (active) {
                    int stage = getStage(stack);
                    // Example: a stage-3 eye asks consumeMana for 75 once per 20-tick interval.
                    int drainPerSec = getManaDrainPerSecond(stage);

                    if (player.f_19797_ % 20 == 0) { // Evitar consumo excessivo: drenar apenas a cada 1 segundo (20 ticks)
                        // Drenar apenas uma vez, mesmo com vários olhos equipados: pelo primeiro olho ativo equipado
                        if (stack == findActiveEquippedOcular(player) && !GrimalManaManager.consumeMana(player, drainPerSec)) {
                            // Every equipped eye is switched off, not just this one. Otherwise the
                            // next active eye would become the drainer on the following interval.
                            setAllEquippedActive(player, false);
                            player.m_5661_(Component.m_237113_("§c✦ Sua mana esgotou! O Olho Carmesim foi desativado."), true);
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0f, 1.2f);
                            return;
                        }
                    }

                    // Efeitos passivos reaplicados a cada tick
                    if (stage >= 1) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 0, false, false, false)); // Velocidade I
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, false, false, false)); // Visão Noturna
                    }
                    if (stage >= 2) {
                        // Integração Epic Fight: Stamina Bónus
                        EpicFightCompat.applyStaminaRegenBonus(player);
                    }
                    if (stage >= 3) {
                        // Integração Epic Fight: Parry, ...
                        if (player instanceof ServerPlayer sp) {
                            // Also called on every tick while the stage is 3 or higher and the
                            // player is a ServerPlayer.
                            EpicFightCompat.registerEpicFightListeners(sp);
                        }
                    }
                }
            });
        }
    }

    /**
     * The drain rate appears only for an active eye. The owner line reads only "OwnerName", so an
     * eye with just an OwnerUUID still shows as unbound.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int stage = getStage(stack);
        boolean active = isActive(stack);
        tooltip.add(Component.m_237113_("§4§l✦ Herança Ocular: Olho Carmesim ✦"));
        tooltip.add(Component.m_237113_("§7Estágio: §c" + getStageName(stage)));
        tooltip.add(Component.m_237113_("§7Status: " + (active ? "§a§lATIVADO §7(" + getManaDrainPerSecond(stage) + " Mana/s)" : "§7Inativo")));

        if (stack.m_41782_() && stack.m_41783_().m_128441_("OwnerName")) {
            tooltip.add(Component.m_237113_("§7Dono: §e" + stack.m_41783_().m_128461_("OwnerName")));
        } else {
            tooltip.add(Component.m_237113_("§7Dono: §8[Sem Vínculo]"));
        }

        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§e§l⚠ Requisito: §fPercepção Mística Nível 20+"));
        tooltip.add(Component.m_237113_("§4§l⚠ Rejeição: §cnão tente implantar caso não seja forte o suficiente."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§8✦ Relíquia Ocular Imortal"));
        super.m_7373_(stack, level, tooltip, flag);
    }

    // --- Utilitários NBT ---

    public static int getStage(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return (tag != null && tag.m_128441_("stage")) ? Math.max(1, Math.min(4, tag.m_128451_("stage"))) : 1;
    }

    /**
     * Applies the same 1..4 clamp on write and creates the tag through m_41784_ if needed.
     */
    public static void setStage(ItemStack stack, int stage) {
        stack.m_41784_().m_128405_("stage", Math.max(1, Math.min(4, stage)));
    }

    /**
     * Auto-equipa o item no slot Ocular do Curios.
     * Se todos os slots estiverem ocupados, o slot 0 é sobrescrito.
     */
    public static boolean equipInCurios(Player player, ItemStack eyeStack) {
        LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
        if (curiosOpt.isPresent()) {
            ICuriosItemHandler handler = curiosOpt.orElse(null);
            if (handler != null) {
                ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
                if (ocularHandler != null) {
                    IDynamicStackHandler slotStacks = ocularHandler.getStacks();
                    // Procurar slot vazio
                    for (int i = 0; i < slotStacks.getSlots(); i++) {
                        if (slotStacks.getStackInSlot(i).m_41619_()) {
                            // The copy goes into the slot, so later changes to the caller's
                            // eyeStack do not reach the equipped one.
                            slotStacks.setStackInSlot(i, eyeStack.m_41777_());
                            return true;
                        }
                    }
                    // Se não houver vazio, sobrescreve o slot 0
                    slotStacks.setStackInSlot(0, eyeStack.m_41777_());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A stack without a tag counts as inactive.
     */
    public static boolean isActive(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("active");
    }

    /**
     * Writes the flag even when it is false, creating the tag if needed.
     */
    public static void setActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_("active", active);
    }

    /**
     * Both the UUID and the name are stored, but only "OwnerName" is read in this class, by the
     * tooltip.
     */
    public static void setOwner(ItemStack stack, UUID uuid, String name) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_("OwnerUUID", uuid);
        tag.m_128359_("OwnerName", name);
    }

    // --- Utilitários de Custo e Estágios ---

    /** Estágio máximo atingido = 4 (Eclipse). Só pode evoluir até o máximo. */
    public static boolean isEclipse(ItemStack stack) {
        return getStage(stack) >= 4;
    }

    /**
     * Returns "kagutsuchi" for a null stack, a missing tag or a missing key. The aliases
     * chamas_negras and amaterasu map to kagutsuchi, prisao_mental maps to tsukikage, and
     * fenda_espacial maps to kakuriyo. Any other string, including avatar_espectral or an unknown
     * id, passes through unchanged.
     */
    public static String getEclipsePowerId(ItemStack stack) {
        if (stack == null || !stack.m_41782_() || !stack.m_41783_().m_128441_("EclipsePower")) return "kagutsuchi";
        String powerId = stack.m_41783_().m_128461_("EclipsePower");
        return switch (powerId) {
            case "chamas_negras", "amaterasu" -> "kagutsuchi";
            case "prisao_mental" -> "tsukikage";
            case "fenda_espacial" -> "kakuriyo";
            default -> powerId;
        };
    }

    /**
     * Null becomes "" and falls to the default. An unknown id therefore displays as Kagutsuchi,
     * even though getEclipsePowerId would keep the raw id.
     */
    public static String getEclipsePowerDisplayName(String powerId) {
        return switch (powerId != null ? powerId : "") {
            case "kagutsuchi", "chamas_negras", "amaterasu" -> "Kagutsuchi";
            case "avatar_espectral" -> "Avatar Espectral de Sangue";
            case "tsukikage", "prisao_mental" -> "Tsukikage";
            case "kakuriyo", "fenda_espacial" -> "Kakuriyo";
            default -> "Kagutsuchi";
        };
    }

    /**
     * Accepts both canonical ids and aliases. Null or unknown ids cost 600, the same as
     * kagutsuchi.
     */
    public static int getEclipsePowerManaCost(String powerId) {
        return switch (powerId != null ? powerId : "") {
            case "kagutsuchi", "chamas_negras", "amaterasu" -> 600;
            case "avatar_espectral" -> 500;
            case "tsukikage", "prisao_mental" -> 450;
            case "kakuriyo", "fenda_espacial" -> 200;
            default -> 600;
        };
    }

    /**
     * The rate is per 20-tick drain interval in curioTick. Stages outside 1..4 fall back to the
     * stage-1 rate of 10.
     */
    public static int getManaDrainPerSecond(int stage) {
        return switch (stage) {
            case 1 -> 10;
            case 2 -> 50;
            case 3 -> 75;
            case 4 -> 100;
            default -> 10;
        };
    }

    /**
     * Keyed by the current stage, so currentStage 2 costs 30 to reach stage 3. Stage 4, and any
     * other value, costs 0.
     */
    public static int getXpCostForUpgrade(int currentStage) {
        return switch (currentStage) {
            case 1 -> 15;  // 1º → 2º
            case 2 -> 30;  // 2º → 3º
            case 3 -> 50;  // 3º → 4º
            default -> 0;
        };
    }

    /**
     * Same keying as the XP table: currentStage 3 needs 10000 mana to reach stage 4, and stage 4
     * or an unknown stage returns 0.
     */
    public static int getManaCostForUpgrade(int currentStage) {
        return switch (currentStage) {
            case 1 -> 2500;   // 1º → 2º
            case 2 -> 5000;   // 2º → 3º
            case 3 -> 10000;  // 3º → 4º
            default -> 0;
        };
    }

    /**
     * An out-of-range stage gets the short label "1º Grau" rather than the full stage-1 name.
     */
    public static String getStageName(int stage) {
        return switch (stage) {
            case 1 -> "1º Grau: Despertar da Percepção";
            case 2 -> "2º Grau: Olho Hipnótico e Reflexos";
            case 3 -> "3º Grau: Presciência e Assimilação";
            case 4 -> "4º Grau: Olho do Eclipse Carmesim";
            default -> "1º Grau";
        };
    }

    /**
     * Returns display text only, as immutable List.of lists; an unknown stage yields an empty
     * list. The stage-4 list does not repeat the stage-1 and stage-2 entries.
     */
    public static List<String> getStageHabilitiesList(int stage) {
        return switch (stage) {
            case 1 -> List.of("Aceleração Perceptiva (Velocidade I + Visão Noturna)");
            case 2 -> List.of(
                    "Fôlego Inesgotável (+50% Stamina Epic Fight)",
                    "Olhar Entorpecente (60% Lentidão II por 3s ao golpear)"
            );
            case 3 -> List.of(
                    "Deflexão Perfeita (Parry ao bloquear: anula dano, zero perda de stamina e repele atacante)",
                    "Assimilação Mnemônica (+50% XP coletado)",
                    "Reflexo Condicionado (Esquiva automática ao sofrer dano: -400 Mana e -5 Stamina)"
            );
            case 4 -> List.of(
                    "Poder do Eclipse (Pressione [ C ] para conjurar)",
                    "Deflexão Perfeita Absoluta",
                    "Reflexo Condicionado (-400 M / -5 Stamina)",
                    "Assimilação Mnemônica (+50% XP)"
            );
            default -> List.of();
        };
    }

    /* ==============================================================================================
     * VALIDORES DE UNICIDADE (CONFIRMAÇÃO ABSOLUTA)
     * ============================================================================================== */

    public static int countEquippedOcular(Player player) {
        if (player == null) return 0;
        int count = 0;
        LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
        if (curiosOpt.isPresent()) {
            ICuriosItemHandler handler = curiosOpt.orElse(null);
            if (handler != null) {
                ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
                if (ocularHandler != null) {
                    IDynamicStackHandler slotStacks = ocularHandler.getStacks();
                    for (int i = 0; i < slotStacks.getSlots(); i++) {
                        ItemStack st = slotStacks.getStackInSlot(i);
                        if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Unlike the slot counter, this one adds m_41613_() of each matching stack. Only the f_35974_
     * and f_35976_ lists are scanned.
     */
    public static int countInventoryOcular(Player player) {
        if (player == null) return 0;
        int count = 0;
        for (ItemStack st : player.m_150109_().f_35974_) { // items
            if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) count += st.m_41613_();
        }
        for (ItemStack st : player.m_150109_().f_35976_) { // offhand
            if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) count += st.m_41613_();
        }
        return count;
    }

    /**
     * Returns the first matching slot stack in index order, active or not, or the f_41583_
     * constant when there is none. curioTick compares this exact object by identity.
     */
    public static ItemStack findEquippedOcular(Player player) {
        if (player == null) return ItemStack.f_41583_;
        LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
        if (curiosOpt.isPresent()) {
            ICuriosItemHandler handler = curiosOpt.orElse(null);
            if (handler != null) {
                ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
                if (ocularHandler != null) {
                    IDynamicStackHandler slotStacks = ocularHandler.getStacks();
                    for (int i = 0; i < slotStacks.getSlots(); i++) {
                        ItemStack st = slotStacks.getStackInSlot(i);
                        if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) {
                            return st;
                        }
                    }
                }
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Returns the first matching stack in the slots whose active flag is set: the one eye that
     * drains the mana for all.
     */
    public static ItemStack findActiveEquippedOcular(Player player) {
        return CuriosApi.getCuriosInventory(player).map(handler -> {
            ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
            for (int i = 0; ocularHandler != null && i < ocularHandler.getStacks().getSlots(); i++) {
                ItemStack st = ocularHandler.getStacks().getStackInSlot(i);
                if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG)) && isActive(st)) return st;
            }
            return ItemStack.f_41583_;
        }).orElse(ItemStack.f_41583_);
    }

    /**
     * The f_35974_ list is searched before f_35976_, and the first match in that order is
     * returned.
     */
    public static ItemStack findOcularInInventory(Player player) {
        if (player == null) return ItemStack.f_41583_;
        for (ItemStack st : player.m_150109_().f_35974_) { // items
            if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) return st;
        }
        for (ItemStack st : player.m_150109_().f_35976_) { // offhand
            if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) return st;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Touches only the Curios ocular slots, so eyes in the inventory keep their own flag.
     */
    public static void setAllEquippedActive(Player player, boolean active) {
        if (player == null) return;
        LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
        if (curiosOpt.isPresent()) {
            ICuriosItemHandler handler = curiosOpt.orElse(null);
            if (handler != null) {
                ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
                if (ocularHandler != null) {
                    IDynamicStackHandler slotStacks = ocularHandler.getStacks();
                    for (int i = 0; i < slotStacks.getSlots(); i++) {
                        ItemStack st = slotStacks.getStackInSlot(i);
                        if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) {
                            setActive(st, active);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets every eye the player has to the stage, in the ocular slots, the inventory and the
     * offhand alike, as an upgrade does.
     */
    public static void setAllStages(Player player, int stage) {
        List<ItemStack> stacks = new ArrayList<>(player.m_150109_().f_35974_);
        stacks.addAll(player.m_150109_().f_35976_);
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
            if (ocularHandler == null) return;
            for (int i = 0; i < ocularHandler.getStacks().getSlots(); i++) stacks.add(ocularHandler.getStacks().getStackInSlot(i));
        });
        for (ItemStack st : stacks) {
            if (!st.m_41619_() && (st.m_41720_() instanceof CrimsonInsightEyeItem || st.m_204117_(OCULAR_TAG))) setStage(st, stage);
        }
    }

    /* ==============================================================================================
     * PRISION DE ENTIDADES
     * ============================================================================================== */

    public static void addCaptiveEntity(ItemStack eye, Entity entity) {
        if (eye == null || eye.m_41619_() || entity == null) return;
        CompoundTag tag = eye.m_41784_();
        // Type id 10 selects compound elements, matching the CompoundTag entries appended below.
        ListTag list = tag.m_128437_("CaptiveEntities", 10);
        
        CompoundTag entry = new CompoundTag();
        entry.m_128362_("UUID", entity.m_20148_());
        entry.m_128359_("Name", entity.m_5446_().getString());
        entry.m_128359_("Type", ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString());
        
        if (entity instanceof LivingEntity living) {
            entry.m_128350_("Health", living.m_21223_());
            entry.m_128350_("MaxHealth", living.m_21233_());
        } else {
            entry.m_128350_("Health", 1.0f);
            entry.m_128350_("MaxHealth", 1.0f);
        }
        
        CompoundTag entityData = new CompoundTag();
        entity.m_20223_(entityData);
        entry.m_128365_("EntityNBT", entityData);
        
        list.add(entry);
        // Putting the list back stores it even when the key was absent and the list was created
        // detached from the tag.
        tag.m_128365_("CaptiveEntities", list);
        
        // Compatibilidade retroativa: guardar a entidade mais recente
        tag.m_128362_("CaptiveEntityUUID", entity.m_20148_());
    }

    /**
     * Returns false for a null or empty stack, a null uuid, a missing list, or no matching entry.
     * Only the first entry with that UUID is removed; entries lacking a UUID are skipped by the
     * m_128403_ check. Example: with entries [A, B, C], removing C moves "CaptiveEntityUUID" to B,
     * while removing A leaves it at C.
     */
    public static boolean removeCaptiveEntity(ItemStack eye, UUID uuid) {
        if (eye == null || eye.m_41619_() || uuid == null) return false;
        if (!eye.m_41782_() || !eye.m_41783_().m_128441_("CaptiveEntities")) return false;
        
        CompoundTag tag = eye.m_41783_();
        // The list fetched here is the one stored in the tag, so list.remove changes the stack's
        // NBT without a second put.
        ListTag list = tag.m_128437_("CaptiveEntities", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128403_("UUID") && entry.m_128342_("UUID").equals(uuid)) {
                list.remove(i);
                
                // Compatibilidade retroativa: guardar a última entidade restante
                if (list.isEmpty()) {
                    tag.m_128473_("CaptiveEntityUUID");
                } else {
                    tag.m_128362_("CaptiveEntityUUID", list.m_128728_(list.size() - 1).m_128342_("UUID"));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each call returns a new ArrayList, but the elements are added as m_128728_ returns them,
     * without copying. An empty list is returned for a null, empty or untagged stack, or when
     * there is no "CaptiveEntities" key.
     */
    public static List<CompoundTag> getCaptiveEntities(ItemStack eye) {
        List<CompoundTag> result = new ArrayList<>();
        if (eye == null || eye.m_41619_() || !eye.m_41782_()) return result;
        
        if (eye.m_41783_().m_128441_("CaptiveEntities")) {
            ListTag list = eye.m_41783_().m_128437_("CaptiveEntities", 10);
            for (int i = 0; i < list.size(); i++) {
                result.add(list.m_128728_(i));
            }
        }
        return result;
    }
}
