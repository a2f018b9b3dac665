/*
 * Decides what a blood circle does from the catalyst items its block entity holds, by counting
 * each catalyst kind and matching exact counts against fixed recipes. identifySpellId is the
 * shared recipe table: craftScroll seals a match into a scroll placed in the world,
 * getScrollForCombination builds the same stack with no side effects, and the two name methods
 * turn an id or an entity into display text. checkAndTriggerImmediateSpell fires the one-shot
 * combinations and clears them. tickActiveSpell runs the upkeep of passive combinations: it may
 * first rewrite a placed scroll into catalysts, then finds an owner, checks the bond range,
 * charges mana and applies one effect. The class keeps no state of its own; everything persistent
 * lives on the block entity.
 */
package com.example.magicmod.mana;

import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.entity.CloneEntity;
import com.example.magicmod.init.ModItems;
import com.example.magicmod.item.SpellScrollItem;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketAlertToClient;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class BloodCircleSpells {

    /**
     * Returns true only when a recipe matched and the scroll was produced. It returns false on the
     * client, with fewer than three items, or for an unmatched combination, and in those cases the
     * circle and its items are left as they were.
     */
    public static boolean craftScroll(BloodCircleBlockEntity blockEntity, Level level, BlockPos pos, Player player) {
        if (level.m_5776_()) return false; //Servidor FUNÇÃO DO SERVIDOR ONLY


        List<ItemStack> items = blockEntity.getItems();

        // The count check comes before recipe matching, so two catalysts never seal, even when
        // they satisfy a two-item rule such as one iron plus one copper.
        if (blockEntity.getItemCount() < 3) return false;

        // Contagem de componentes
        int coal = 0, iron = 0, copper = 0, gold = 0, lapis = 0, redstone = 0, diamond = 0, emerald = 0, quartz = 0;
        // Items that are not one of the nine catalysts are skipped rather than rejected, so a
        // circle holding extra foreign items can still match a recipe by its catalyst counts
        // alone.
        for (ItemStack s : items) {
            Item item = s.m_41720_();
            if (item == ModItems.COAL_CATALYST.get()) coal++;
            else if (item == ModItems.IRON_CATALYST.get()) iron++;
            else if (item == ModItems.COPPER_CATALYST.get()) copper++;
            else if (item == ModItems.GOLD_CATALYST.get()) gold++;
            else if (item == ModItems.LAPIS_CATALYST.get()) lapis++;
            else if (item == ModItems.REDSTONE_CATALYST.get()) redstone++;
            else if (item == ModItems.DIAMOND_CATALYST.get()) diamond++;
            else if (item == ModItems.EMERALD_CATALYST.get()) emerald++;
            else if (item == ModItems.QUARTZ_CATALYST.get()) quartz++;
        }

        // An empty string is the no-match result; every non-empty id leads to a scroll below.
        String spellId = identifySpellId(coal, iron, copper, gold, lapis, redstone, diamond, emerald, quartz);

        if (!spellId.isEmpty()) {
            ItemStack scrollStack;
            // The two redstone recipes get their own scroll items with no tag. Every other id
            // shares the generic scroll and is told apart by the "spell" string written below, the
            // same key that tickActiveSpell and getScrollForCombination read back.
            if (spellId.equals("redstone_transmitter")) {
                scrollStack = new ItemStack(ModItems.REDSTONE_TRANSMITTER_SCROLL.get());
            } else if (spellId.equals("redstone_receiver")) {
                scrollStack = new ItemStack(ModItems.REDSTONE_RECEIVER_SCROLL.get());
            } else {
                scrollStack = new ItemStack(ModItems.SPELL_SCROLL.get());
                scrollStack.m_41784_().m_128359_("spell", spellId);
            }
            
            String spellDisplayName = getSpellDisplayName(spellId);

            // The scroll appears at the horizontal centre of the block, 0.1 above its base.
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, scrollStack);

            // The cast holds because the client-side return at the top leaves only the server
            // path.
            ServerLevel serverLevel = (ServerLevel) level;
            // Three particle bursts at different heights and spreads (45, 15 and 20 particles)
            // mark the sealing; they affect nothing else.
            serverLevel.m_8767_(
                    ParticleTypes.f_123809_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                    45, 0.4, 0.2, 0.4, 0.2
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123799_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.15, pos.m_123343_() + 0.5,
                    15, 0.25, 0.1, 0.25, 0.02
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123748_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                    20, 0.3, 0.2, 0.3, 0.1
            );

            // Sons
            level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_5594_(null, pos, SoundEvents.f_276532_, SoundSource.BLOCKS, 1.2f, 1.3f);
            level.m_5594_(null, pos, SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8f, 1.5f);

            // The § codes colour the message text.
            player.m_5661_(Component.m_237113_("§a✦ Pergaminho de §d" + spellDisplayName + " §aselado com sucesso!"), true);
            
            // The sealing flag is set before clear() and the block replacement, so it is already
            // true while the items are removed and the block at pos is overwritten.
            blockEntity.setSealing(true);
            blockEntity.clear();
            // The final step overwrites the block at pos with the default state of a fixed block,
            // using update flags 3.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return true;
        } else {
            // On failure nothing is cleared, so the player can rearrange the items and try again.
            player.m_5661_(Component.m_237113_("§cEsta combinação não pode ser selada em um pergaminho!"), true);
            return false;
        }
    }

    /**
     * Rules are tried top to bottom and the first hit wins. Each rule tests only the counts it
     * names, so other catalysts may also be present. Example: gold 1, quartz 1, lapis 1 fails the
     * alert and teleport barrier rules, then matches teleport_mark, so it never reaches the
     * single-gold healing_breath rule. Coal appears in no rule, and 2 coal + 1 iron, like 2
     * diamond + 1 redstone, returns "".
     */
    public static String identifySpellId(int coal, int iron, int copper, int gold, int lapis, int redstone, int diamond, int emerald, int quartz) {
        if (iron == 2 && emerald == 1) return "life_drain";
        if (lapis == 3) return "arcane_convergence";
        if (redstone == 1 && lapis == 1 && quartz == 1) return "alert_barrier";
        if (diamond == 2 && quartz == 1) return "projection";
        if (quartz == 2 && lapis == 1) return "teleport_barrier";
        if (gold == 1 && quartz == 1 && lapis == 1) return "teleport_mark";
        if (emerald == 1 && quartz == 1 && lapis == 1) return "transposition_mark";
        if (redstone == 2 && emerald == 1) return "empathic_bond";
        if (diamond == 1 && quartz == 1 && gold == 1) return "rho_aias";
        if (redstone == 2 && quartz == 1) return "redstone_transmitter";
        if (redstone == 2 && lapis == 1) return "redstone_receiver";

        // The two-item forms depend on the caller's three-item minimum being met by some other
        // item. Example: gold 1, lapis 1, coal 1 passes every earlier rule and gives
        // healing_breath.
        if ((gold == 2 && lapis == 1) || (gold == 1 && lapis == 1)) return "healing_breath";
        // Example: iron 1, copper 1, coal 1 gives iron_shield. 2 iron + 1 emerald never reaches
        // this line, because life_drain is tested first.
        if ((iron == 2 && copper == 1) || (iron == 1 && copper == 1) || (iron == 3)) return "iron_shield";

        // Combinação inválida
        return "";
    }

    /**
     * Accepts any id, not only those identifySpellId returns. Null and empty map to the "Círculo
     * em Montagem" text, and any unlisted id maps to "Ritual Desconhecido".
     */
    public static String getSpellDisplayName(String spellId) {
        if (spellId == null || spellId.isEmpty()) return "Círculo em Montagem";
        return switch (spellId) {
            case "life_drain" -> "Drenagem Vital";
            case "arcane_convergence" -> "Convergência Arcana";
            case "alert_barrier" -> "Barreira de Alerta";
            case "projection" -> "Projeção";
            case "teleport_barrier" -> "Barreira de Teleporte";
            case "teleport_mark" -> "Marcador de Teleporte";
            case "transposition_mark" -> "Marcador de Transposição";
            case "empathic_bond" -> "Vínculo Empático";
            case "rho_aias" -> "Rho Aias";
            case "healing_breath" -> "Sopro Curativo";
            case "iron_shield" -> "Escudo de Ferro";
            case "wind_gust" -> "Lufada de Vento";
            case "frost_orb" -> "Orbe de Geada";
            case "redstone_transmitter" -> "Transmissor de Redstone";
            case "redstone_receiver" -> "Receptor de Redstone";
            default -> "Ritual Desconhecido";
        };
    }

    /**
     * The redstone role flags win over the item contents, so a transmitter or receiver is named by
     * its role even with items present. The channel is appended in yellow brackets only when it is
     * non-empty, and §r resets the colour after it.
     */
    public static String getSpellDisplayNameForEntity(BloodCircleBlockEntity blockEntity) {
        if (blockEntity == null) return "Círculo Mágico";
        if (blockEntity.isTransmitter()) {
            return "Transmissor de Redstone" + (blockEntity.getRedstoneChannel().isEmpty() ? "" : " §e[" + blockEntity.getRedstoneChannel() + "]§r");
        }
        if (blockEntity.isReceiver()) {
            return "Receptor de Redstone" + (blockEntity.getRedstoneChannel().isEmpty() ? "" : " §e[" + blockEntity.getRedstoneChannel() + "]§r");
        }
        List<ItemStack> items = blockEntity.getItems();
        // Example: two items show "(2/3)". With three or more items that match no recipe,
        // identifySpellId returns "" and the name falls back to plain "Círculo em Montagem"
        // without a count.
        if (blockEntity.getItemCount() < 3) return "Círculo em Montagem (" + blockEntity.getItemCount() + "/3)";

        int coal = 0, iron = 0, copper = 0, gold = 0, lapis = 0, redstone = 0, diamond = 0, emerald = 0, quartz = 0;
        for (ItemStack s : items) {
            Item item = s.m_41720_();
            if (item == ModItems.COAL_CATALYST.get()) coal++;
            else if (item == ModItems.IRON_CATALYST.get()) iron++;
            else if (item == ModItems.COPPER_CATALYST.get()) copper++;
            else if (item == ModItems.GOLD_CATALYST.get()) gold++;
            else if (item == ModItems.LAPIS_CATALYST.get()) lapis++;
            else if (item == ModItems.REDSTONE_CATALYST.get()) redstone++;
            else if (item == ModItems.DIAMOND_CATALYST.get()) diamond++;
            else if (item == ModItems.EMERALD_CATALYST.get()) emerald++;
            else if (item == ModItems.QUARTZ_CATALYST.get()) quartz++;
        }
        String spellId = identifySpellId(coal, iron, copper, gold, lapis, redstone, diamond, emerald, quartz);
        return getSpellDisplayName(spellId);
    }

    /**
     * Builds the stack craftScroll would place, without placing it, clearing the circle or
     * checking the side. A held scroll carrying a "spell" tag short-circuits everything, even when
     * the circle holds fewer than three items.
     */
    public static ItemStack getScrollForCombination(BloodCircleBlockEntity blockEntity) {
        List<ItemStack> items = blockEntity.getItems();
        // Only the first tagged scroll found is used, and its stack is returned through m_41777_.
        for (ItemStack s : items) {
            if (s.m_41720_() instanceof SpellScrollItem && s.m_41782_() && s.m_41783_().m_128441_("spell")) {
                return s.m_41777_();
            }
        }

        // ItemStack.f_41583_ is the result both here and when no recipe matches at the end.
        if (blockEntity.getItemCount() < 3) return ItemStack.f_41583_;

        int coal = 0, iron = 0, copper = 0, gold = 0, lapis = 0, redstone = 0, diamond = 0, emerald = 0, quartz = 0;
        for (ItemStack s : items) {
            Item item = s.m_41720_();
            if (item == ModItems.COAL_CATALYST.get()) coal++;
            else if (item == ModItems.IRON_CATALYST.get()) iron++;
            else if (item == ModItems.COPPER_CATALYST.get()) copper++;
            else if (item == ModItems.GOLD_CATALYST.get()) gold++;
            else if (item == ModItems.LAPIS_CATALYST.get()) lapis++;
            else if (item == ModItems.REDSTONE_CATALYST.get()) redstone++;
            else if (item == ModItems.DIAMOND_CATALYST.get()) diamond++;
            else if (item == ModItems.EMERALD_CATALYST.get()) emerald++;
            else if (item == ModItems.QUARTZ_CATALYST.get()) quartz++;
        }

        String spellId = identifySpellId(coal, iron, copper, gold, lapis, redstone, diamond, emerald, quartz);
        if (!spellId.isEmpty()) {
            // The item choice is the same as in craftScroll: dedicated items for the redstone ids,
            // and the tagged generic scroll otherwise.
            if (spellId.equals("redstone_transmitter")) return new ItemStack(ModItems.REDSTONE_TRANSMITTER_SCROLL.get());
            if (spellId.equals("redstone_receiver")) return new ItemStack(ModItems.REDSTONE_RECEIVER_SCROLL.get());

            ItemStack scrollStack = new ItemStack(ModItems.SPELL_SCROLL.get());
            scrollStack.m_41784_().m_128359_("spell", spellId);
            return scrollStack;
        }

        return ItemStack.f_41583_;
    }

    /**
     * Handles the combinations with an instant effect. 2 coal + 1 iron and 2 diamond + 1 redstone
     * each fire once and clear the circle, so a repeat needs new catalysts. Neither is a recipe in
     * identifySpellId, so neither can be sealed into a scroll. If a circle held both sets at once,
     * the fire branch would win.
     */
    public static void checkAndTriggerImmediateSpell(BloodCircleBlockEntity blockEntity, Level level, BlockPos pos, Player player) {
        if (level.m_5776_()) return; //Servidor FUNÇÃO DO SERVIDOR ONLY


        List<ItemStack> items = blockEntity.getItems();

        if (blockEntity.getItemCount() < 3) {
            return;
        }

        int coal = 0;
        int iron = 0;
        int copper = 0;
        int gold = 0;
        int lapis = 0;
        int redstone = 0;
        int diamond = 0;
        int emerald = 0;
        int quartz = 0;

        for (ItemStack s : items) {
            Item item = s.m_41720_();
            if (item == ModItems.COAL_CATALYST.get()) coal++;
            else if (item == ModItems.IRON_CATALYST.get()) iron++;
            else if (item == ModItems.COPPER_CATALYST.get()) copper++;
            else if (item == ModItems.GOLD_CATALYST.get()) gold++;
            else if (item == ModItems.LAPIS_CATALYST.get()) lapis++;
            else if (item == ModItems.REDSTONE_CATALYST.get()) redstone++;
            else if (item == ModItems.DIAMOND_CATALYST.get()) diamond++;
            else if (item == ModItems.EMERALD_CATALYST.get()) emerald++;
            else if (item == ModItems.QUARTZ_CATALYST.get()) quartz++;
        }

        // --- Combinações Imediatas  ---
        if (coal == 2 && iron == 1) {
            triggerFireExplosion(level, pos, player);
            player.m_5661_(Component.m_237113_("§dFeitiço conjurado: §cExplosão Ígnea"), true);
            // Clearing after the effect consumes the catalysts, so the same set cannot fire twice.
            blockEntity.clear();
        }
        else if (diamond == 2 && redstone == 1) {
            triggerLightningStorm(level, pos, player);
            player.m_5661_(Component.m_237113_("§dFeitiço conjurado: §bTempestade de Raios"), true);
            blockEntity.clear();
        }
        else if (iron == 2 && emerald == 1) {
            // 2 iron + 1 emerald only gets a message and keeps its items, leaving the draining to
            // tickActiveSpell.
            player.m_5661_(Component.m_237113_("§dFronteira de Drenar Vida ativada!"), true);
        }
        else {
            // Any other set of three or more items gets this message, whether or not it matches a
            // passive recipe, and nothing is cleared.
            player.m_5661_(Component.m_237113_("§dRitual passivo ativado no solo!"), true);
        }
    }


    /**
     * Per-call mana price of each passive effect, read from config at call time. The branch order
     * and count rules mirror the effect chain in tickActiveSpell, so each effect is charged its
     * own price. Combinations such as gold 1 + lapis 1 or iron 1 + copper 1, which identifySpellId
     * accepts, cost 0 here and also have no passive effect. The parameter order differs from
     * identifySpellId.
     */
    private static int getPassiveDrainCost(int gold, int lapis, int iron, int redstone, int diamond, int emerald, int quartz) {
        if (iron == 2 && emerald == 1) return ModConfigs.MANA_DRAIN_LIFE_DRAIN.get(); // Drenagem de Vida
        if (gold == 2 && lapis == 1) return ModConfigs.MANA_DRAIN_HEAL_AURA.get(); // Aura Curativa
        if (iron == 3) return ModConfigs.MANA_DRAIN_IRON_SHIELD.get(); // Resistência (Escudo de ferro)
        if (lapis == 3) return ModConfigs.MANA_DRAIN_MANA_BURST.get(); // Regeneração de mana
        if (redstone == 1 && lapis == 1 && quartz == 1) return ModConfigs.MANA_DRAIN_ALERT_BARRIER.get(); // Barreira de Alerta: 1 Redstone + 1 Lápis + 1 Quartzo
        if (quartz == 2 && lapis == 1) return ModConfigs.MANA_DRAIN_TELEPORT_BARRIER.get(); // Barreira de Teleporte: 2 Quartzo + 1 Lápis
        return 0;
    }

    /**
     * Runs one upkeep step of a passive circle, in this order: item-count gate, scroll-to-catalyst
     * conversion, counting, active check, owner lookup, bond range, mana charge, and then at most
     * one effect chosen by the counts. The early returns after the active check leave the items
     * untouched and charge no mana.
     */
    public static void tickActiveSpell(BloodCircleBlockEntity blockEntity, Level level, BlockPos pos) {
        if (level.m_5776_()) return; //Servidor FUNÇÃO DO SERVIDOR ONLY


        List<ItemStack> items = blockEntity.getItems();

      
        // A circle holding fewer than three items, a tagged scroll included, is neither converted
        // nor ticked.
        if (blockEntity.getItemCount() < 3) {
            return;
        }

        // Converte o pergaminho presente nos catalisadores correspondentes
        for (ItemStack s : items) {
            if (s.m_41720_() instanceof SpellScrollItem && s.m_41782_() && s.m_41783_().m_128441_("spell")) {
                String spellId = s.m_41783_().m_128461_("spell");
                // Only these three spells have catalysts to inject; any other scroll stays an item.
                if (!"life_drain".equals(spellId) && !"alert_barrier".equals(spellId) && !"teleport_barrier".equals(spellId)) continue;
                // clear() empties the whole circle, the scroll and any other items included, and
                // then exactly the three catalysts of that recipe are added.
                blockEntity.clear(); // Limpa para injetar os catalisadores
                if ("life_drain".equals(spellId)) {
                    blockEntity.addItem(new ItemStack(ModItems.IRON_CATALYST.get()));
                    blockEntity.addItem(new ItemStack(ModItems.IRON_CATALYST.get()));
                    blockEntity.addItem(new ItemStack(ModItems.EMERALD_CATALYST.get()));
                } else if ("alert_barrier".equals(spellId)) {
                    blockEntity.addItem(new ItemStack(ModItems.REDSTONE_CATALYST.get()));
                    blockEntity.addItem(new ItemStack(ModItems.LAPIS_CATALYST.get()));
                    blockEntity.addItem(new ItemStack(ModItems.QUARTZ_CATALYST.get()));
                } else if ("teleport_barrier".equals(spellId)) {
                    blockEntity.addItem(new ItemStack(ModItems.QUARTZ_CATALYST.get()));
                    blockEntity.addItem(new ItemStack(ModItems.QUARTZ_CATALYST.get()));
                    blockEntity.addItem(new ItemStack(ModItems.LAPIS_CATALYST.get()));
                }
                blockEntity.setCrafted(true);
                // The list is fetched again because the earlier reference was read before clear()
                // and the additions, and the counts below must see the injected catalysts.
                // Example: a life_drain scroll yields iron 2 and emerald 1.
                items = blockEntity.getItems();
                // Only the first convertible scroll is used; scrolls with other ids were passed
                // over by the continue above.
                break;
            }
        }

        int coal = 0, iron = 0, copper = 0, gold = 0, lapis = 0, redstone = 0, diamond = 0, emerald = 0, quartz = 0;
        for (ItemStack s : items) {
            Item item = s.m_41720_();
            if (item == ModItems.COAL_CATALYST.get()) coal++;
            else if (item == ModItems.IRON_CATALYST.get()) iron++;
            else if (item == ModItems.COPPER_CATALYST.get()) copper++;
            else if (item == ModItems.GOLD_CATALYST.get()) gold++;
            else if (item == ModItems.LAPIS_CATALYST.get()) lapis++;
            else if (item == ModItems.REDSTONE_CATALYST.get()) redstone++;
            else if (item == ModItems.DIAMOND_CATALYST.get()) diamond++;
            else if (item == ModItems.EMERALD_CATALYST.get()) emerald++;
            else if (item == ModItems.QUARTZ_CATALYST.get()) quartz++;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        // The active check comes after the conversion, so an inactive circle still turns its
        // scroll into catalysts but does nothing more.
        if (!blockEntity.isActive()) return;

        ServerPlayer owner = null;
        if (blockEntity.getOwnerUUID() != null) {
            // The stored UUID is resolved through the server; the result stays null when that
            // player is not found.
            owner = serverLevel.m_7654_().m_6846_().m_11259_(blockEntity.getOwnerUUID());
        }
        // When no UUID is stored or its player is absent, the nearest player within 16 blocks of
        // the block centre is adopted and stored, so later calls use that UUID. With no such
        // player, the circle stays idle for this call.
        if (owner == null) {
            Player nearest = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16.0, false);
            if (nearest instanceof ServerPlayer sp) {
                blockEntity.setOwnerUUID(sp.m_20148_());
                owner = sp;
            } else {
                return; // Sem mago ativo por perto: estrutura fica dormente
            }
        }

        // Verifica se o dono está dentro do alcance do vínculo
        if (!SpellHelper.isWithinBond(owner, level, pos)) {
            // Outside the bond range, a single particle marks the dormant state and no mana is
            // spent.
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    1, 0.1, 0.05, 0.1, 0.01);
            return; // Dormindo
        }

        // The base price comes from the counts, and SpellHelper then adjusts it for the owner; a
        // result of zero or less skips the mana step entirely.
        int baseCost = getPassiveDrainCost(gold, lapis, iron, redstone, diamond, emerald, quartz);
        int cost = SpellHelper.getModifiedMaintenanceCost(owner, baseCost);
        if (cost > 0) {
            // The one-element array and the finalOwner copy exist because the lambda can only
            // capture effectively final locals.
            final boolean[] hasMana = {false};
            ServerPlayer finalOwner = owner;
            owner.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                // Example: with a cost of 3 and 2 mana, nothing is spent and the failure path
                // below runs. With 5 mana, 3 is removed, leaving 2, and the new value is synced to
                // that client.
                if (mana.getMana() >= cost) {
                    mana.subMana(cost);
                    Messages.sendToPlayer(new PacketSyncManaToClient(mana), finalOwner);
                    hasMana[0] = true;
                }
            });
            
            // This is also reached when the owner has no mana capability, because the flag then
            // stays false.
            if (!hasMana[0]) {
                // Sem mana: partículas de fumaça indicando a falha
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                        2, 0.2, 0.1, 0.2, 0.01);
                return;
            }
        }

        ServerPlayer finalOwner = owner;
        // The chain mirrors getPassiveDrainCost and the first match wins, so only one effect runs
        // per call.
        if (iron == 2 && emerald == 1) {
            triggerDrainBarrierTick(serverLevel, pos, finalOwner); // Drenagem de Vida
        } else if (gold == 2 && lapis == 1) {
            // Aura Curativa
            double radius = SpellHelper.getModifiedRange(finalOwner, 4.0);
            // Inflating the block's box gives a square area, not a sphere: with radius 4 it
            // reaches 4 blocks past each face, and farther along the diagonals.
            AABB area = new AABB(pos).m_82400_(radius);
            List<Player> players = level.m_45976_(Player.class, area);
            for (Player p : players) {
                // Each call re-applies a 100-tick (5-second) effect at amplifier 0, so the effect
                // lasts only while players stay in the box and the circle keeps ticking.
                p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0));
            }
            serverLevel.m_8767_(ParticleTypes.f_123750_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                    2, 0.4, 0.1, 0.4, 0.0);
        } else if (iron == 3) {
            // Resistência (Escudo de Ferro)
            double radius = SpellHelper.getModifiedRange(finalOwner, 4.0);
            AABB area = new AABB(pos).m_82400_(radius);
            List<Player> players = level.m_45976_(Player.class, area);
            for (Player p : players) {
                // This uses the same refresh pattern as the aura above, with a different effect.
                p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 0));
            }
            serverLevel.m_8767_(ParticleTypes.f_123797_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                    3, 0.4, 0.1, 0.4, 0.0);
        } else if (lapis == 3) {
            // Regeneração de mana
            double radius = SpellHelper.getModifiedRange(finalOwner, 4.0);
            AABB area = new AABB(pos).m_82400_(radius);
            List<Player> players = level.m_45976_(Player.class, area);
            // Every player in the box, the owner included, gains 2 mana per call; only server
            // players are sent a sync packet.
            for (Player p : players) {
                p.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                    mana.addMana(2);
                    if (p instanceof ServerPlayer sp) {
                        Messages.sendToPlayer(new PacketSyncManaToClient(mana), sp);
                    }
                });
            }
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                    4, 0.4, 0.1, 0.4, 0.0);
        } else if (redstone == 1 && lapis == 1 && quartz == 1) {
            // Barreira de Alerta ativa: 1 Redstone + 1 Lápis + 1 Quartzo
            double radius = SpellHelper.getModifiedRange(finalOwner, ModConfigs.ALERT_BARRIER_RADIUS.get());
            AABB area = new AABB(pos).m_82400_(radius);
            // Any living entity other than the owner counts as an intruder, other players
            // included.
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area,
                    (LivingEntity candidate) -> candidate != finalOwner && candidate.m_6084_());
            
            // There is no cooldown here: each call with someone in range sends the owner another
            // alert, sound and particle burst.
            if (!entities.isEmpty()) {
                // Entidade detectada: envia o aviso apenas para o dono
                String alertMsg = "§e[Alerta Mágico] §fDetectado invasor(es) próximo ao seu círculo em §a" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
                Messages.sendToPlayer(new PacketAlertToClient(alertMsg), finalOwner);
                finalOwner.m_6330_(SoundEvents.f_12210_.m_203334_(), SoundSource.PLAYERS, 1.0f, 1.5f);
                serverLevel.m_8767_(ParticleTypes.f_175834_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                        5, 0.3, 0.1, 0.3, 0.05);
            }
        } else if (quartz == 2 && lapis == 1) {
            // Barreira de Teleporte ativa: 2 Quartzo + 1 Lápis (Empurra para o outro lado)
            double radius = SpellHelper.getModifiedRange(finalOwner, ModConfigs.TELEPORT_BARRIER_RADIUS.get());
            // The push distance is always at least 1.5 beyond the radius. Example: radius 4 with a
            // configured 3 gives 5.5, while a configured 8 gives 8.
            double pushDistance = Math.max(radius + 1.5, ModConfigs.TELEPORT_BARRIER_PUSH_DISTANCE.get());
            AABB area = new AABB(pos).m_82400_(radius);
            // Unlike the alert barrier, this excludes players, so only non-player creatures are
            // moved.
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, 
                    (LivingEntity candidate) -> candidate != finalOwner && !(candidate instanceof Player) && candidate.m_6084_());
            
            for (LivingEntity entity : entities) {
                double dx = entity.m_20185_() - (pos.m_123341_() + 0.5);
                double dz = entity.m_20189_() - (pos.m_123343_() + 0.5);
                double dist = Math.sqrt(dx*dx + dz*dz);
                // An entity within 0.01 of the centre axis has no usable direction and is left in
                // place, which avoids dividing by almost zero. Only entities within the radius are
                // moved, so one pushed beyond it into a corner of the square box stays there.
                if (dist > 0.01 && dist <= radius) {
                    // The entity is mirrored through the centre horizontally. Example: an entity 2
                    // blocks toward +X has dist 2, so ndx is -1 and ndz is 0. With a push of 5.5,
                    // it lands 5.5 blocks toward -X from the centre, at the same Y.
                    double ndx = -(dx / dist); // Inverte para empurrar para o outro lado
                    double ndz = -(dz / dist);
                    
                    // Calcula a nova posição de destino no lado oposto
                    double targetX = pos.m_123341_() + 0.5 + ndx * pushDistance;
                    double targetZ = pos.m_123343_() + 0.5 + ndz * pushDistance;
                    
                    // Efeito de teleporte: origem
                    double oldX = entity.m_20185_();
                    double oldY = entity.m_20186_();
                    double oldZ = entity.m_20189_();
                    serverLevel.m_8767_(ParticleTypes.f_123760_, oldX, oldY + 0.5, oldZ, 15, 0.3, 0.3, 0.3, 0.1);
                    
                    // Teleporta o mob
                    entity.m_6021_(targetX, entity.m_20186_(), targetZ);
                    
                    // Efeito de teleporte: destino
                    serverLevel.m_8767_(ParticleTypes.f_123760_, targetX, entity.m_20186_() + 0.5, targetZ, 15, 0.3, 0.3, 0.3, 0.1);
                    // One sound plays at the circle for each entity moved.
                    level.m_5594_(null, pos, SoundEvents.f_11852_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
    }

    // 2 Ferro + 1 Esmeralda para Drenagem de Vida (tique passivo: drena vida de criaturas, cura ou alimenta o dono e gera mana)
    private static void triggerDrainBarrierTick(ServerLevel level, BlockPos pos, ServerPlayer owner) {
        // Targets are gathered in a square box of the modified radius, while the boundary
        // particles at the end trace a circle of the same radius, so creatures in the corners
        // beyond the drawn ring are drained too.
        double radius = SpellHelper.getModifiedRange(owner, ModConfigs.DRAIN_BARRIER_RADIUS.get());
        AABB area = new AABB(pos).m_82400_(radius);
        // Alvos: criaturas vivas exceto o dono, clones e animais domesticados do próprio dono
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                entity -> entity != owner &&
                        !(entity instanceof CloneEntity) &&
                        !(entity instanceof TamableAnimal tamed && tamed.m_21830_(owner)) &&
                        entity.m_6084_() && !entity.m_20147_());

        // The configured damage is read once per call and applied to each target.
        float damagePerTick = ModConfigs.DRAIN_BARRIER_DAMAGE.get().floatValue();
        
        int hitCount = 0;

        for (LivingEntity target : targets) {
            if (target.m_6084_() && !target.m_21224_()) {
                target.m_6598_(owner);
                target.m_6703_(owner);
                target.f_19802_ = 0; // Força o recebimento do novo dano sem restrições de frames de invulnerabilidade
                
                // Salva a velocidade do alvo para evitar knockback
                Vec3 prevMotion = target.m_20184_();
                
                // Aplica dano mágico
                boolean damaged = target.m_6469_(level.m_269111_().m_269425_(), damagePerTick);
                if (damaged) {
                    // Restaura a velocidade para o mob não ser empurrado
                    target.m_20256_(prevMotion);
                    
                    // hitCount only decides whether the single sound after the loop plays.
                    hitCount++;
                    
                    // Partículas sutis vermelhas no alvo
                    level.m_8767_(new DustParticleOptions(new Vector3f(0.9f, 0f, 0f), 1.0f),
                            target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                            4, 0.1, 0.1, 0.1, 0.0);

                    // Cura o dono ou, com vida cheia, o alimenta
                    if (owner.m_21223_() < owner.m_21233_()) {
                        // Each damaged target heals the owner by 1 while they are below maximum
                        // health.
                        owner.m_5634_(1.0f);
                        level.m_8767_(ParticleTypes.f_123750_,
                                owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(),
                                2, 0.2, 0.2, 0.2, 0.0);
                    } else {
                        // At full health the food data is topped up instead. When m_38721_ holds,
                        // m_38707_(1, 0.5f) is called; otherwise the value read by m_38722_ is
                        // raised by 1, capped at 20.
                        if (owner.m_36324_().m_38721_()) {
                            owner.m_36324_().m_38707_(1, 0.5f);
                        } else {
                            owner.m_36324_().m_38717_(Math.min(20f, owner.m_36324_().m_38722_() + 1.0f));
                        }
                        level.m_8767_(ParticleTypes.f_123748_,
                                owner.m_20185_(), owner.m_20186_() + 0.1, owner.m_20189_(),
                                1, 0.2, 0.05, 0.2, 0.0);
                    }
                    
                    // Gera 5 pontos de mana
                    owner.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                        // Mana and the sync are per damaged target: three hits in one call give 15
                        // mana and send three packets.
                        mana.addMana(5);
                        Messages.sendToPlayer(new PacketSyncManaToClient(mana), owner);
                    });
                    
                    // Efeito visual do dreno no dono
                    level.m_8767_(ParticleTypes.f_123809_,
                            owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(),
                            3, 0.2, 0.2, 0.2, 0.0);
                }
            }
        }

        if (hitCount > 0) {
            // The sound plays once per call, however many targets were hit.
            level.m_5594_(null, pos, SoundEvents.f_11737_, SoundSource.BLOCKS, 0.2f, 1.5f);
        }

        // Partículas marcando a fronteira da barreira no nível do solo
        for (int i = 0; i < 8; i++) {
            // i·π/4 spaces eight points 45° apart. Example: i = 2 gives π/2, which puts that point
            // at the centre's X and radius blocks along +Z.
            double angle = (i * Math.PI) / 4;
            double px = pos.m_123341_() + 0.5 + Math.cos(angle) * radius;
            double pz = pos.m_123343_() + 0.5 + Math.sin(angle) * radius;
            level.m_8767_(new DustParticleOptions(new Vector3f(0.8f, 0f, 0f), 0.8f), px, pos.m_123342_() + 0.1, pz, 1, 0, 0.1, 0, 0);
        }
    }

    // Explosão Ígnea: 2 Carvão + 1 Ferro - incendeia e fere criaturas num raio de 5 blocos
    private static void triggerFireExplosion(Level level, BlockPos pos, Player player) {
        // The box inflated by 5 is square, and every living entity in it except the caster is hit,
        // other players included.
        AABB area = new AABB(pos).m_82400_(5.0);
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);

        for (LivingEntity entity : entities) {
            if (entity != player) {
                // Each entity is set on fire for 8 before taking 12 damage.
                entity.m_20254_(8);
                entity.m_6469_(level.m_269111_().m_269425_(), 12.0f);
            }
        }

        // The cast relies on the caller having already returned on the client.
        ServerLevel serverLevel = (ServerLevel) level;
        serverLevel.m_8767_(ParticleTypes.f_123812_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                3, 0.1, 0.1, 0.1, 0.1);
        level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 0.8f);
    }

    // Tempestade de Relâmpagos: 2 Diamante + 1 Redstone
    private static void triggerLightningStorm(Level level, BlockPos pos, Player player) {
        ServerLevel serverLevel = (ServerLevel) level;

        // Raio no centro do bloco
        LightningBolt central = EntityType.f_20465_.m_20615_(level);
        // Each bolt is guarded because the entity factory can return null; a null bolt is simply
        // skipped.
        if (central != null) {
            central.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
            level.m_7967_(central);
        }

        // Três relâmpagos nas diagonais
        double[][] offsets = {{3.0, 3.0}, {-3.0, 3.0}, {3.0, -3.0}};
        // Only three of the four ±3 diagonals are used, so the (-3, -3) corner gets no bolt, and
        // four bolts fall in total with the central one.
        for (double[] offset : offsets) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(pos.m_123341_() + 0.5 + offset[0], pos.m_123342_() + 1.0, pos.m_123343_() + 0.5 + offset[1]);
                level.m_7967_(bolt);
            }
        }
    }
}
