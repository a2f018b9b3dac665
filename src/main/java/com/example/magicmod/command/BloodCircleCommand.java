/*
 * Builds the "circulos" command subtree, which lets a player list, remotely toggle and
 * mass-disable the circles they own. Each handler reads BloodCircleSavedData from the server,
 * changes a circle's active flag there and marks the data dirty. It then copies the flag onto the
 * BloodCircleBlockEntity only when that position is loaded in the matching dimension. The listing
 * embeds clickable buttons that run the toggle and desligartodos branches, so those button
 * commands must match the literals built here.
 */
package com.example.magicmod.command;

import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.mana.BloodCircleSavedData;
import com.example.magicmod.util.SpellHelper;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BloodCircleCommand {

    /**
     * The bare "circulos" node and its "listar" child run the same listing. The toggle branch
     * takes the dimension id as a string and then integer x, y and z, and only the node after z
     * executes, so Brigadier rejects a partial toggle command.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildSubcommand() {
        return Commands.m_82127_("circulos")
                .executes(context -> listCircles(context.getSource()))
                .then(Commands.m_82127_("listar")
                        .executes(context -> listCircles(context.getSource())))
                .then(Commands.m_82127_("desligartodos")
                        .executes(context -> turnOffAllCircles(context.getSource())))
                .then(Commands.m_82127_("toggle")
                        .then(Commands.m_82129_("dim", StringArgumentType.string())
                                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                                                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                                        .executes(context -> {
                                                            String dim = StringArgumentType.getString(context, "dim");
                                                            int x = IntegerArgumentType.getInteger(context, "x");
                                                            int y = IntegerArgumentType.getInteger(context, "y");
                                                            int z = IntegerArgumentType.getInteger(context, "z");
                                                            return toggleCircle(context.getSource(), dim, new BlockPos(x, y, z));
                                                        })
                                                )
                                        )
                                )
                        )
                );
    }

    /**
     * Prints one entry per circle owned by the calling player, then a footer button that turns all
     * of them off. An empty list still counts as success and returns 1, while a non-player source
     * gets an error and 0.
     */
    private static int listCircles(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            BloodCircleSavedData data = BloodCircleSavedData.get(source.m_81377_());
            List<BloodCircleSavedData.CircleInfo> circles = data.getPlayerCircles(player.m_20148_());

            if (circles.isEmpty()) {
                player.m_213846_(Component.m_237113_("§e✦ Você não possui nenhum círculo mágico ativo ou registrado no mundo."));
                return 1;
            }

            player.m_213846_(Component.m_237113_("\u00a76\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550 \u2726 SEUS C\u00cdRCULOS M\u00c1GICOS (" + circles.size() + ") \u2726 \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"));
            
            for (int i = 0; i < circles.size(); i++) {
                BloodCircleSavedData.CircleInfo info = circles.get(i);
                // formatDimName only shortens the three vanilla dimensions, so any other id is
                // shown as stored.
                String dimName = formatDimName(info.dimension);
                
                // Verifica se o jogador atual está na mesma dimensão e dentro do alcance
                boolean isSameDim = player.m_9236_().m_46472_().m_135782_().toString().equals(info.dimension);
                // The bond check always uses the player's current level, even for circles in
                // another dimension, so in the status choice below it only counts together with
                // isSameDim.
                boolean inBond = SpellHelper.isWithinBond(player, player.m_9236_(), info.pos);
                
                // Status precedence is as follows. A disabled circle is always red. An active one
                // is green when the player is in the same dimension and within bond range.
                // Otherwise it is green "interdimensional" if the player may bond across
                // dimensions, or yellow standby if not. For example, an active Nether circle
                // viewed from the Overworld without that ability shows standby.
                String statusStr;
                if (!info.active) {
                    statusStr = "§c🔴 Desativado (Desligado)";
                } else if (isSameDim && inBond) {
                    statusStr = "§a🟢 ATIVO §7(Em Execução / Drenando Mana)";
                } else {
                    if (SpellHelper.allowsCrossDimensionBond(player)) {
                        statusStr = "§a🟢 ATIVO §b(Interdimensional)";
                    } else {
                        statusStr = "§e🟡 STANDBY §7(Pausado - Fora de Alcance)";
                    }
                }

                // A null or empty spell name falls back to a generic label, so an entry never has
                // a blank title.
                String spellDisplay = info.spellName != null && !info.spellName.isEmpty() ? info.spellName : "Círculo Mágico";

                MutableComponent line = Component.m_237113_("§e[#" + (i + 1) + "] §d" + spellDisplay + "\n")
                        .m_7220_(Component.m_237113_("  §7📍 §fX: " + info.pos.m_123341_() + ", Y: " + info.pos.m_123342_() + ", Z: " + info.pos.m_123343_() + " §7(§b" + dimName + "§7)\n"))
                        .m_7220_(Component.m_237113_("  §7⚡ Status: " + statusStr + " "));

                // Botão de interação para desligar/ligar remotamente
                String toggleCmd = "/grimal circulos toggle \"" + info.dimension + "\" " + info.pos.m_123341_() + " " + info.pos.m_123342_() + " " + info.pos.m_123343_();
                // The dimension id is quoted because StringArgumentType.string() accepts
                // characters such as the colon only inside a quoted string. A circle in
                // minecraft:overworld at 10, 64, -5 gives /grimal circulos toggle
                // "minecraft:overworld" 10 64 -5. Both buttons run the same toggle command and
                // differ only in label and hover text.
                if (info.active) {
                    MutableComponent btnOff = Component.m_237113_("§8[§c✖ Desligar§8]")
                            .m_130938_(style -> style.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, toggleCmd))
                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§cClique para desligar este círculo remotamente"))));
                    line.m_7220_(btnOff);
                } else {
                    MutableComponent btnOn = Component.m_237113_("§8[§a▶ Ligar§8]")
                            .m_130938_(style -> style.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, toggleCmd))
                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§aClique para reativar este círculo remotamente"))));
                    line.m_7220_(btnOn);
                }

                player.m_213846_(line);
            }
            
            MutableComponent footer = Component.m_237113_("\u00a76\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n")
                    .m_7220_(Component.m_237113_("§8[§c✖ Desligar Todos os Círculos§8]")
                            .m_130938_(style -> style.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/grimal circulos desligartodos"))
                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§cClique para desligar TODOS os seus círculos de uma vez")))));
            player.m_213846_(footer);
            
            return 1;
        }
        source.m_81352_(Component.m_237113_("§cApenas jogadores podem executar este comando."));
        return 0;
    }

    /**
     * Flips the active flag of the circle stored under the given dimension id and position. It
     * returns 0 when nothing is stored there, or when the caller neither owns the circle nor
     * passes the permission level 2 check, so operators can toggle other players' circles.
     */
    private static int toggleCircle(CommandSourceStack source, String dim, BlockPos pos) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            BloodCircleSavedData data = BloodCircleSavedData.get(source.m_81377_());
            BloodCircleSavedData.CircleInfo info = data.getCircle(dim, pos);

            if (info == null) {
                player.m_213846_(Component.m_237113_("§cEste círculo não foi encontrado ou já foi destruído."));
                return 0;
            }

            // Verifica propriedade
            if (!player.m_20148_().equals(info.ownerUUID) && !source.m_6761_(2)) {
                player.m_213846_(Component.m_237113_("§cVocê não é o dono deste círculo mágico!"));
                return 0;
            }

            // Inverte o estado
            info.active = !info.active;
            // The saved flag is changed and marked dirty before the world is touched, so the
            // stored state changes even when the block cannot be reached.
            data.m_77762_(); // dirty

            // Tenta atualizar o Block Entity real se estiver carregado na dimensão
            for (ServerLevel sLevel : source.m_81377_().m_129785_()) {
                // Dimensions are matched by their full registry id string, so dim must be given
                // exactly as stored, e.g. minecraft:the_nether rather than Nether.
                if (sLevel.m_46472_().m_135782_().toString().equals(dim)) {
                    // Only a loaded position is read, so toggling a distant circle never loads its
                    // chunk and changes only the saved data. A block entity of another type at the
                    // position is left alone.
                    if (sLevel.m_46749_(pos)) {
                        BlockEntity be = sLevel.m_7702_(pos);
                        if (be instanceof BloodCircleBlockEntity circleBe) {
                            circleBe.setActive(info.active);
                        }
                    }
                    // The search ends at the first level with a matching id, whether or not its
                    // block was updated.
                    break;
                }
            }

            String stateMsg = info.active ? "§aativado" : "§cdesativado";
            player.m_213846_(Component.m_237113_("§a✦ Círculo em §f" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + " §afoi " + stateMsg + " §acom sucesso!"));
            return 1;
        }
        source.m_81352_(Component.m_237113_("§cApenas jogadores podem executar este comando."));
        return 0;
    }

    /**
     * Switches every active circle of the player to inactive and counts only those that were
     * active. A player whose circles are all already off still gets a success message reporting 0,
     * and the data is marked dirty anyway.
     */
    private static int turnOffAllCircles(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            BloodCircleSavedData data = BloodCircleSavedData.get(source.m_81377_());
            List<BloodCircleSavedData.CircleInfo> circles = data.getPlayerCircles(player.m_20148_());

            if (circles.isEmpty()) {
                player.m_213846_(Component.m_237113_("§e✦ Você não possui nenhum círculo para desligar."));
                return 1;
            }

            int count = 0;
            for (BloodCircleSavedData.CircleInfo info : circles) {
                if (info.active) {
                    info.active = false;
                    count++;

                    // Atualiza físico
                    for (ServerLevel sLevel : source.m_81377_().m_129785_()) {
                        // Same lookup as in toggleCircle: the block entity is switched off only
                        // when its position is loaded, and the search stops at the first level
                        // whose id matches.
                        if (sLevel.m_46472_().m_135782_().toString().equals(info.dimension)) {
                            if (sLevel.m_46749_(info.pos)) {
                                BlockEntity be = sLevel.m_7702_(info.pos);
                                if (be instanceof BloodCircleBlockEntity circleBe) {
                                    circleBe.setActive(false);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            data.m_77762_();
            player.m_213846_(Component.m_237113_("§a✦ " + count + " círculo(s) mágico(s) foram desativados remotamente!"));
            return 1;
        }
        source.m_81352_(Component.m_237113_("§cApenas jogadores podem executar este comando."));
        return 0;
    }

    /**
     * Matches by substring, checking "overworld", "the_nether" and "the_end" in that order. For
     * example, "minecraft:the_end" becomes "The End" and "somemod:void" is returned unchanged.
     */
    private static String formatDimName(String dim) {
        if (dim.contains("overworld")) return "Overworld";
        if (dim.contains("the_nether")) return "Nether";
        if (dim.contains("the_end")) return "The End";
        return dim;
    }
}
