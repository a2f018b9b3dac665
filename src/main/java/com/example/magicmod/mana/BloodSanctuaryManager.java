/*
 * Lets a player toggle damage protection marks on mobs, tell whether a target counts as protected
 * for them, and list their marks in chat. isProtected, applyOrToggle and showProtectionList all
 * read the BloodSanctuarySavedData returned for the player's server. applyOrToggle flips a mark
 * through toggleProtection and picks the success or removal effects from the boolean it returns.
 * Its messages speak of one named mob when the target has a custom name, and of the whole species
 * otherwise. The list view adds clickable buttons that run /grimal tregua subcommands to remove
 * one entry or all of them.
 */
package com.example.magicmod.mana;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class BloodSanctuaryManager {

    /**
     * Verifica se o alvo está protegido contra dano causado pelo player
     */
    public static boolean isProtected(Player player, Entity target) {
        // A null player or target, or no server from m_20194_, reads as not protected.
        if (player == null || target == null || player.m_20194_() == null) return false;
        BloodSanctuarySavedData data = BloodSanctuarySavedData.get(player.m_20194_());
        return data.isProtected(player.m_20148_(), target);
    }

    /**
     * Aplica ou remove a Trégua de Sangue sobre o mob selecionado
     */
    public static void applyOrToggle(Player player, LivingEntity target) {
        // Stops on m_5776_ or when there is no server. After that, the level is cast to
        // ServerLevel.
        if (player == null || target == null || player.m_9236_().m_5776_() || player.m_20194_() == null) return;

        BloodSanctuarySavedData data = BloodSanctuarySavedData.get(player.m_20194_());
        ServerLevel level = (ServerLevel) player.m_9236_();

        // m_8077_ chooses both the name shown and which message set is used below. When it is true
        // the mob's own name is shown, otherwise the name of its type.
        boolean isNamed = target.m_8077_();
        String mobName = isNamed ? target.m_7770_().getString() : target.m_6095_().m_20676_().getString();

        // The returned boolean picks the branch. True plays the sealed sounds with blood-red
        // particles, false plays the removal sound with grey particles.
        boolean added = data.toggleProtection(player.m_20148_(), target);

        if (added) {
            // Protegeu com sucesso: partículas e sons de sucesso
            spawnSanctuaryParticles(level, target.m_20182_(), 1.2, true);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.2f, 1.1f);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11700_, SoundSource.PLAYERS, 0.8f, 1.6f);

            if (isNamed) {
                player.m_5661_(Component.m_237113_("§a+ Protecao selada! Voce nao podera causar nenhum dano ao mob nomeado \"" + mobName + "\"!"), false);
                player.m_5661_(Component.m_237113_("§7  - Outros mobs da mesma especie sem esse nome ainda poderao ser atacados."), false);
            } else {
                player.m_5661_(Component.m_237113_("§a+ Tregua de Sangue selada! Voce nao podera causar dano a NENHUM mob da especie §e" + mobName + "§a!"), false);
                player.m_5661_(Component.m_237113_("§7  - Todos os membros desta especie estao protegidos contra seus golpes e magias."), false);
            }
        } else {
            // Removeu proteção
            spawnSanctuaryParticles(level, target.m_20182_(), 1.2, false);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.2f, 0.8f);

            if (isNamed) {
                player.m_5661_(Component.m_237113_("§c+ Protecao removida do mob nomeado \"" + mobName + "\"! Voce pode machuca-lo novamente."), false);
            } else {
                player.m_5661_(Component.m_237113_("§c+ Tregua de Sangue da especie §e" + mobName + "§c removida! Voce pode machuca-los novamente."), false);
            }
        }
    }

    /**
     * Lista todas as proteções selecionadas (nomeadas e genéricas)
     */
    public static void showProtectionList(Player player) {
        if (player == null || player.m_9236_().m_5776_() || player.m_20194_() == null) return;

        BloodSanctuarySavedData data = BloodSanctuarySavedData.get(player.m_20194_());
        // The list reads speciesList, specificMobs and the two name maps straight from this
        // player's entry.
        BloodSanctuarySavedData.PlayerProtectionData pData = data.getOrCreate(player.m_20148_());

        player.m_213846_(Component.m_237113_("§6==================== + SUAS MARCAS DE PROTECAO (TREGUA DE SANGUE) + ===================="));

        // hasAny decides what closes the list: the empty-state hint, or the clear-all button.
        boolean hasAny = false;

        // 1. Espécies Protegidas
        if (!pData.speciesList.isEmpty()) {
            hasAny = true;
            player.m_213846_(Component.m_237113_("§e+ Especies Protegidas (Total: " + pData.speciesList.size() + "):"));
            for (String specId : pData.speciesList) {
                // Tenta buscar o nome amigável da espécie no registro de entidades do Minecraft
                String resolvedName = specId;
                Optional<EntityType<?>> typeOpt = BuiltInRegistries.f_256780_.m_6612_(new ResourceLocation(specId));
                if (typeOpt.isPresent()) {
                    resolvedName = typeOpt.get().m_20676_().getString();
                }
                // resolvedName is reassigned, so it is copied into a final local that the hover
                // lambda below can capture.
                String specName = resolvedName;

                // Botão clicável de desmarcar espécie
                String unmarkCmd = "/grimal tregua remover_especie \"" + specId + "\"";
                // The species id is quoted inside the command. Clicking runs the command as the
                // player, and hovering shows the friendly name.
                MutableComponent btnRemove = Component.m_237113_(" §8[§c Desmarcar§8]")
                        .m_130938_(style -> style
                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, unmarkCmd))
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, 
                                Component.m_237113_("§cClique para desmarcar a especie " + specName)))
                        );

                player.m_213846_(
                    Component.m_237113_("  §7- §f" + specName + " §8(" + specId + "§8)")
                        .m_7220_(btnRemove)
                );
            }
        }

        // 2. Mobs Nomeados Protegidos Específicos
        if (!pData.specificMobs.isEmpty()) {
            hasAny = true;
            player.m_213846_(Component.m_237113_("\n§e+ Mobs Nomeados Protegidos (Total: " + pData.specificMobs.size() + "):"));
            for (UUID mobUUID : pData.specificMobs) {
                // Named mobs fall back to "Desconhecido" and "Criatura" when their name entries
                // are missing.
                String name = pData.mobCustomNames.getOrDefault(mobUUID, "Desconhecido");
                String species = pData.mobSpeciesNames.getOrDefault(mobUUID, "Criatura");

                // Botão clicável de desmarcar mob nomeado
                String unmarkCmd = "/grimal tregua remover_mob " + mobUUID.toString();
                // The mob button passes the UUID unquoted, since its text form has no spaces.
                MutableComponent btnRemove = Component.m_237113_(" §8[§c Desmarcar§8]")
                        .m_130938_(style -> style
                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, unmarkCmd))
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, 
                                Component.m_237113_("§cClique para desmarcar o mob \"" + name + "\"")))
                        );

                player.m_213846_(
                    Component.m_237113_("  §7- \"" + name + "\" (§f" + species + "§7)")
                        .m_7220_(btnRemove)
                );
            }
        }

        // With no marks at all, the player is told how to make one instead of being shown the
        // clear-all button.
        if (!hasAny) {
            player.m_213846_(Component.m_237113_("§7+ Voce ainda nao possui nenhum mob ou especie marcada com Tregua de Sangue."));
            player.m_213846_(Component.m_237113_("§e+ Mire em um mob segurando o Pergaminho para selar uma protecao!"));
        } else {
            // Botão de limpar tudo
            MutableComponent btnClear = Component.m_237113_("\n§8[§c Limpar Todas as Protecoes§8]")
                    .m_130938_(style -> style
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/grimal tregua limpar"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, 
                            Component.m_237113_("§cClique para remover todas as protecoes ativas")))
                    );
            player.m_213846_(btnClear);
        }

        player.m_213846_(Component.m_237113_("§6=========================================================================================="));
    }

    /**
     * Partículas protetoras (Selo de Sangue)
     */
    private static void spawnSanctuaryParticles(ServerLevel level, Vec3 center, double radius, boolean success) {
        // success picks blood red. Removal uses equal channels of 0.40, which gives grey.
        float r = success ? 0.85f : 0.40f;
        float g = success ? 0.05f : 0.40f;
        float b = success ? 0.10f : 0.40f;

        // Fifteen-degree steps draw 24 ring points at the 1.2 radius that applyOrToggle passes.
        // The check deg % 30 keeps every second point, 12 in all, for a burst 0.5 above the ring.
        for (int deg = 0; deg < 360; deg += 15) {
            double rad = Math.toRadians(deg);
            double px = center.f_82479_ + Math.cos(rad) * radius;
            double pz = center.f_82481_ + Math.sin(rad) * radius;
            double py = center.f_82480_ + 0.10;

            level.m_8767_(
                new DustParticleOptions(new Vector3f(r, g, b), 1.2f),
                px, py, pz, 1, 0.0, 0.0, 0.0, 0.0
            );

            if (deg % 30 == 0) {
                level.m_8767_(ParticleTypes.f_123809_, px, py + 0.5, pz, 2, 0.05, 0.1, 0.05, 0.02);
            }
        }
    }
}
