/*
 * Builds the "grimal" command tree and a standalone root "/mana" tree, which let players read and
 * change per-player magic values stored in the PLAYER_MANA capability. Each executes lambda picks
 * a target, either the source's own m_81375_() player or a resolved EntityArgument, and passes it
 * to a private handler. Most handlers fetch the capability, change it, send the target a sync
 * packet and then report back to the source. The tregua branch instead edits
 * BloodSanctuarySavedData for the executing player, and the cooldown branch clears persistent-data
 * tags and an effect. Each handler in this class returns 1, whatever it did.
 */
package com.example.magicmod.command;

import com.example.magicmod.mana.BloodSanctuaryManager;
import com.example.magicmod.mana.BloodSanctuarySavedData;
import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Has no fields, and every builder returns a fresh node tree on each call, so the same builder can
 * be attached in more than one place, as register does with the mana and skill builders.
 */
public class ManaCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Running "grimal" with no argument and running "grimal help" both reach showHelp. The
        // skill builder is called twice with "skills" and "skill", so the two words are aliases
        // that reach the same handlers.
        LiteralArgumentBuilder<CommandSourceStack> grimalCommand = Commands.m_82127_("grimal")
                .executes(context -> showHelp(context.getSource()))
                .then(Commands.m_82127_("help")
                        .executes(context -> showHelp(context.getSource())))
                .then(BloodCircleCommand.buildSubcommand())
                .then(buildBlindnessSubcommand("blindness"))
                .then(buildCooldownSubcommand())
                .then(buildSanctuarySubcommand())
                .then(buildManaSubcommand("mana"))
                .then(buildMaxManaSubcommand("maxmana"))
                .then(buildResetSubcommand())
                .then(buildSkillSubcommand("skills"))
                .then(buildSkillSubcommand("skill"));

        // The second buildManaSubcommand call makes a separate tree with the same shape, so "/mana
        // get" and "/grimal mana get" both end in getMana, and every mana form exists under both
        // roots.
        dispatcher.register(grimalCommand);
        // The help lists /mana on its own.
        dispatcher.register(buildManaSubcommand("mana"));
    }

    /**
     * The bare node reads the caller's mana, and a bare amount sets it. The set and add branches
     * each accept the amount and target in either order, for example "set 50 <player>" and "set
     * <player> 50", and both orders call the same handler. Amounts are parsed with a minimum of 0,
     * so the parser rejects negative input and add can never lower mana. Every branch that changes
     * mana carries the m_6761_(2) requirement.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildManaSubcommand(String name) {
        return Commands.m_82127_(name)
                .executes(context -> {
                    // Forms without a target act on whatever m_81375_() returns for the source, so
                    // they depend on the source resolving to a player.
                    ServerPlayer player = context.getSource().m_81375_();
                    return getMana(context.getSource(), player);
                })
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            return setMana(context.getSource(), player, IntegerArgumentType.getInteger(context, "amount"));
                        }))
                .then(Commands.m_82127_("get")
                        .executes(context -> getMana(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> getMana(context.getSource(), EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("set")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                .executes(context -> setMana(context.getSource(), context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "amount")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> setMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount")))))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(context -> setMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount"))))))
                .then(Commands.m_82127_("add")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                .executes(context -> addMana(context.getSource(), context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "amount")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> addMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount")))))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(context -> addMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount"))))))
                .then(Commands.m_82127_("fill")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> fillMana(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> fillMana(context.getSource(), EntityArgument.m_91474_(context, "target")))));
    }

    /**
     * Follows the same layout as the mana builder but has no fill branch, and its amounts have a
     * minimum of 1. Because of that minimum, set can never make the maximum 0 and add can only
     * raise it.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildMaxManaSubcommand(String name) {
        return Commands.m_82127_(name)
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    return getMaxMana(context.getSource(), player);
                })
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            return setMaxMana(context.getSource(), player, IntegerArgumentType.getInteger(context, "amount"));
                        }))
                .then(Commands.m_82127_("get")
                        .executes(context -> getMaxMana(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> getMaxMana(context.getSource(), EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("set")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(context -> setMaxMana(context.getSource(), context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "amount")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> setMaxMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount")))))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(context -> setMaxMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount"))))))
                .then(Commands.m_82127_("add")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(context -> addMaxMana(context.getSource(), context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "amount")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> addMaxMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount")))))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(context -> addMaxMana(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount"))))));
    }

    /**
     * The requirement sits on the reset node itself, so it guards both forms. With no target, the
     * caller is reset.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildResetSubcommand() {
        return Commands.m_82127_("reset")
                .requires(source -> source.m_6761_(2))
                .executes(context -> resetPlayer(context.getSource(), context.getSource().m_81375_()))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(context -> resetPlayer(context.getSource(), EntityArgument.m_91474_(context, "target"))));
    }

    /**
     * "max" writes fixed top levels. Each category gets get, set and add, where set takes a level
     * of 0 to 50 and add takes -50 to 50, so add is the only route that can lower a branch
     * relative to its current level.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildSkillSubcommand(String name) {
        LiteralArgumentBuilder<CommandSourceStack> skillNode = Commands.m_82127_(name)
                .then(Commands.m_82127_("max")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> maxAllSkills(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> maxAllSkills(context.getSource(), EntityArgument.m_91474_(context, "target")))));

        // These strings must match the case labels in getSkillCategory, setSkillCategory and
        // addSkillCategory. A name added here without matching cases would always read as 0 and
        // would never be written.
        String[] categories = {"flow", "power", "body", "mystic"};
        for (String cat : categories) {
            // toLowerCase leaves these lowercase literals unchanged. The lambdas built in this
            // pass of the loop capture this value, so each category node passes its own name to
            // the handlers.
            String normalizedCat = cat.toLowerCase();
            // The bare category node and its "get" child both call getSkillCategory for the
            // caller.
            skillNode.then(Commands.m_82127_(cat)
                    .executes(context -> getSkillCategory(context.getSource(), context.getSource().m_81375_(), normalizedCat))
                    .then(Commands.m_82127_("get")
                            .executes(context -> getSkillCategory(context.getSource(), context.getSource().m_81375_(), normalizedCat))
                            .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                    .executes(context -> getSkillCategory(context.getSource(), EntityArgument.m_91474_(context, "target")
                                            , normalizedCat))))
                    .then(Commands.m_82127_("set")
                            .requires(source -> source.m_6761_(2))
                            .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 50))
                                    .executes(context -> setSkillCategory(context.getSource(), context.getSource().m_81375_(), normalizedCat, IntegerArgumentType.getInteger(context, "level")))
                                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                            .executes(context -> setSkillCategory(context.getSource(), EntityArgument.m_91474_(context, "target"), normalizedCat, IntegerArgumentType.getInteger(context, "level")))))
                            .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                    .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 50))
                                            .executes(context -> setSkillCategory(context.getSource(), EntityArgument.m_91474_(context, "target"), normalizedCat, IntegerArgumentType.getInteger(context, "level"))))))
                    .then(Commands.m_82127_("add")
                            .requires(source -> source.m_6761_(2))
                            .then(Commands.m_82129_("level", IntegerArgumentType.integer(-50, 50))
                                    .executes(context -> addSkillCategory(context.getSource(), context.getSource().m_81375_(), normalizedCat, IntegerArgumentType.getInteger(context, "level")))
                                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                            .executes(context -> addSkillCategory(context.getSource(), EntityArgument.m_91474_(context, "target"), normalizedCat, IntegerArgumentType.getInteger(context, "level")))))
                            .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                    .then(Commands.m_82129_("level", IntegerArgumentType.integer(-50, 50))
                                            .executes(context -> addSkillCategory(context.getSource(), EntityArgument.m_91474_(context, "target"), normalizedCat, IntegerArgumentType.getInteger(context, "level")))))));
        }
        // All four category nodes have been attached to skillNode by the loop, alongside "max".
        return skillNode;
    }

    /**
     * No node here has a requirement, but every branch reads or changes only the executing
     * player's own entries, keyed by sp.m_20148_(). Sources whose entity is not a ServerPlayer get
     * no output, and their commands still return 1.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildSanctuarySubcommand() {
        return Commands.m_82127_("tregua")
                // /grimal tregua - Exibe a lista completa de mobs protegidos no chat do jogador
                .executes(context -> {
                    // m_81373_() is tested with instanceof, so the null case falls through to the
                    // silent success as well.
                    net.minecraft.world.entity.Entity entity = context.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        BloodSanctuaryManager.showProtectionList(sp);
                    }
                    return 1;
                })
                // /grimal tregua listar - Alias para exibir a lista completa
                .then(Commands.m_82127_("listar")
                        .executes(context -> {
                            net.minecraft.world.entity.Entity entity = context.getSource().m_81373_();
                            if (entity instanceof ServerPlayer sp) {
                                BloodSanctuaryManager.showProtectionList(sp);
                            }
                            return 1;
                        }))
                // /grimal tregua limpar - Remove todas as marcas de Trégua do jogador
                .then(Commands.m_82127_("limpar")
                        .executes(context -> {
                            net.minecraft.world.entity.Entity entity = context.getSource().m_81373_();
                            // The m_20194_() value is checked for null before it is passed to
                            // BloodSanctuarySavedData.get, which reads or creates the saved data.
                            if (entity instanceof ServerPlayer sp && sp.m_20194_() != null) {
                                BloodSanctuarySavedData.get(sp.m_20194_()).clearAll(sp.m_20148_());
                                sp.m_213846_(Component.m_237113_("§a✦ Todas as suas marcas de Trégua de Sangue foram removidas!"));
                            }
                            return 1;
                        }))
                // /grimal tregua remover_especie <nome> - Desliga proteção de uma espécie especificamente
                .then(Commands.m_82127_("remover_especie")
                        .then(Commands.m_82129_("especie", StringArgumentType.string())
                                .executes(context -> {
                                    net.minecraft.world.entity.Entity entity = context.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer sp && sp.m_20194_() != null) {
                                        String species = StringArgumentType.getString(context, "especie");
                                        // removeSpecies reports whether the name was present. The
                                        // success message echoes the species text exactly as
                                        // typed.
                                        boolean ok = BloodSanctuarySavedData.get(sp.m_20194_()).removeSpecies(sp.m_20148_(), species);
                                        if (ok) {
                                            sp.m_213846_(Component.m_237113_("§a✦ Espécie " + species + " removida da Trégua de Sangue!"));
                                        } else {
                                            sp.m_213846_(Component.m_237113_("§c✦ Espécie não encontrada na lista."));
                                        }
                                    }
                                    return 1;
                                })))
                // /grimal tregua remover_mob <uuid> - Remove um mob específico da Trégua
                .then(Commands.m_82127_("remover_mob")
                        .then(Commands.m_82129_("mob_uuid", StringArgumentType.string())
                                .executes(context -> {
                                    net.minecraft.world.entity.Entity entity = context.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer sp && sp.m_20194_() != null) {
                                        // The try covers both the parse and the removal, so a
                                        // failure in either one ends in the same catch.
                                        try {
                                            // UUID.fromString throws IllegalArgumentException for
                                            // malformed text, which lands in the catch below.
                                            java.util.UUID uuid = java.util.UUID.fromString(StringArgumentType.getString(context, "mob_uuid"));
                                            boolean ok = BloodSanctuarySavedData.get(sp.m_20194_()).removeSpecificMob(sp.m_20148_(), uuid);
                                            if (ok) {
                                                sp.m_213846_(Component.m_237113_("§a✦ Mob nomeado removido da Trégua de Sangue!"));
                                            } else {
                                                sp.m_213846_(Component.m_237113_("§c✦ Mob não encontrado na lista."));
                                            }
                                        } catch (Exception e) {
                                            // Because the catch takes any Exception, a failure
                                            // thrown by removeSpecificMob is also reported with
                                            // this invalid-UUID message.
                                            sp.m_213846_(Component.m_237113_("§c✦ UUID inválido."));
                                        }
                                    }
                                    return 1;
                                })));
    }

    /**
     * The first group of lines is sent to every source. The admin lines are sent only when
     * m_6761_(2) holds, which is the same check that guards those subcommands, so a source sees
     * them only if it could run them.
     */
    private static int showHelp(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6§l=== Grimal - Comandos de Magia ==="), false);

        source.m_288197_(() -> Component.m_237113_("§e/mana §7- Consulta sua mana atual e máxima"), false);
        source.m_288197_(() -> Component.m_237113_("§e/grimal tregua listar §7- Lista espécies e mobs protegidos"), false);
        source.m_288197_(() -> Component.m_237113_("§e/grimal circulos listar §7- Lista seus círculos de sangue"), false);
        source.m_288197_(() -> Component.m_237113_("§e/grimal circulos desligartodos §7- Desativa todos os seus círculos"), false);

        if (source.m_6761_(2)) {
            source.m_288197_(() -> Component.m_237113_("§c[Admin] §e/grimal mana <valor> §7| §e/grimal mana set [jogador] <valor>"), false);
            source.m_288197_(() -> Component.m_237113_("§c[Admin] §e/grimal mana add [jogador] <valor> §7| §e/grimal mana fill [jogador]"), false);
            source.m_288197_(() -> Component.m_237113_("§c[Admin] §e/grimal maxmana <valor> §7| §e/grimal maxmana set [jogador] <valor>"), false);
            source.m_288197_(() -> Component.m_237113_("§c[Admin] §e/grimal skill <flow/power/body/mystic> set <0-50>"), false);
            source.m_288197_(() -> Component.m_237113_("§c[Admin] §e/grimal skills max [jogador] §7- Maximiza todas as habilidades"), false);
            source.m_288197_(() -> Component.m_237113_("§c[Admin] §e/grimal reset [jogador] §7- Reseta habilidades"), false);
        }
        return 1;
    }

    private static int resetPlayer(CommandSourceStack source, ServerPlayer target) {
        // If the target lacks the PLAYER_MANA capability, ifPresent skips the whole block: nothing
        // changes, no packet or message is sent, and the method still returns 1. The other
        // capability handlers below behave the same way.
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            mana.resetSkills();
            // The sync is sent after resetSkills so the packet is built from the updated values.
            // Without it, the target's client would keep showing the old levels.
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Todo o progresso e habilidades de " + target.m_5446_().getString() + " foram resetados."), true);
        });
        return 1;
    }

    /**
     * The message reads getMana back after setMana, so it shows the value that was actually stored
     * rather than the one requested.
     */
    private static int setMana(CommandSourceStack source, ServerPlayer target, int amount) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            mana.setMana(amount);
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Mana de " + target.m_5446_().getString() + " definida para §b" + mana.getMana() + "§a/§b" + mana.getMaxMana()), true);
        });
        return 1;
    }

    private static int addMana(CommandSourceStack source, ServerPlayer target, int amount) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            // Any limit on the total is applied inside PlayerMana.addMana. The message shows the
            // requested amount next to the total read back afterwards, so the two can differ.
            mana.addMana(amount);
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Adicionado §b" + amount + "§a de mana para " + target.m_5446_().getString() + " (Total: §b" + mana.getMana() + "§a/§b" + mana.getMaxMana() + ")"), true);
        });
        return 1;
    }

    private static int fillMana(CommandSourceStack source, ServerPlayer target) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            // Copies the current maximum into the current mana. For example, with a maximum of 120
            // the mana becomes 120 whatever it was before.
            mana.setMana(mana.getMaxMana());
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Mana de " + target.m_5446_().getString() + " restaurada para o máximo (§b" + mana.getMaxMana() + "§a)!"), true);
        });
        return 1;
    }

    private static int getMana(CommandSourceStack source, ServerPlayer target) {
        // Only reads values, so no sync packet is sent.
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            source.m_288197_(() -> Component.m_237113_("§6✦ " + target.m_5446_().getString() + " possui §b" + mana.getMana() + " §7/ §b" + mana.getMaxMana() + " §6de Mana."), false);
        });
        return 1;
    }

    private static int getMaxMana(CommandSourceStack source, ServerPlayer target) {
        // Reads only the maximum and sends no sync packet.
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            source.m_288197_(() -> Component.m_237113_("§6✦ Mana Máxima de " + target.m_5446_().getString() + ": §b" + mana.getMaxMana()), false);
        });
        return 1;
    }

    private static int setMaxMana(CommandSourceStack source, ServerPlayer target, int amount) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            mana.setMaxMana(amount);
            // Lowers current mana when it is above the new maximum. For example, mana 80 with a
            // new maximum of 50 becomes 50, while mana 30 stays at 30. The maximum is set first,
            // so setMana already sees the new limit.
            mana.setMana(Math.min(mana.getMana(), amount));
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            // The message reports the requested amount, not a value read back from getMaxMana.
            source.m_288197_(() -> Component.m_237113_("§a✦ Mana Máxima de " + target.m_5446_().getString() + " definida para §b" + amount), true);
        });
        return 1;
    }

    private static int addMaxMana(CommandSourceStack source, ServerPlayer target, int amount) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            // Current mana is left as it is. For example, a maximum of 100 plus 20 becomes 120
            // while mana 60 stays at 60, so fill is needed to top it up.
            mana.setMaxMana(mana.getMaxMana() + amount);
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Adicionado §b" + amount + "§a à Mana Máxima de " + target.m_5446_().getString() + " (Total: §b" + mana.getMaxMana() + ")"), true);
        });
        return 1;
    }

    /**
     * Writes fixed levels. Each branch goes to 50, the same ceiling used by set and add, and each
     * individual skill goes to its maximum, the length of its REQ_ array in PacketSkillTreeAction.
     */
    private static int maxAllSkills(CommandSourceStack source, ServerPlayer target) {
        // Every branch and skill setter runs before the single sync below, so the client gets one
        // packet that carries all the new levels.
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            // Ramos
            mana.setFlowLevel(50);
            mana.setPowerLevel(50);
            mana.setBodyLevel(50);
            mana.setMysticLevel(50);

            // Habilidades FLOW / POWER / BODY / MYSTIC
            mana.setCastSpeedLevel(5);
            mana.setSpatialExtLevel(10);
            mana.setSilentCastLevel(5);
            mana.setFluidCastLevel(2);

            mana.setSobrecarregarLevel(3);
            mana.setCriticoArcanoLevel(2);
            mana.setImpactoOpressivoLevel(2);
            mana.setDeepMeditationLevel(2);

            mana.setToukiAwakeningLevel(2);
            mana.setBloodConversionLevel(2);
            mana.setUnshakableFocusLevel(5);
            mana.setExtendedBondLevel(4);
            mana.setAccelProcessingLevel(2);

            // One packet after all the setters. Sending it earlier would leave the client with
            // only some of the levels raised.
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§6§l✦ TODAS AS SKILLS MAXIMIZADAS! §aTodas as 4 categorias (Nível 50) e todas as habilidades de §e" + target.m_5446_().getString() + "§a foram elevadas ao nível máximo."), true);
        });
        return 1;
    }

    /**
     * Reports the stored level next to a fixed "/50" ceiling, with the category shown in upper
     * case.
     */
    private static int getSkillCategory(CommandSourceStack source, ServerPlayer target, String category) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            int categoryLevel = switch (category) {
                case "flow" -> mana.getFlowLevel();
                case "power" -> mana.getPowerLevel();
                case "body" -> mana.getBodyLevel();
                case "mystic" -> mana.getMysticLevel();
                // An unrecognised category reads as 0. The builder only ever passes the four names
                // from its loop.
                default -> 0;
            };
            source.m_288197_(() -> Component.m_237113_("§6✦ Ramo §e" + category.toUpperCase() + "§6 de " + target.m_5446_().getString() + ": Nível §e" + categoryLevel + "/50"), false);
        });
        return 1;
    }

    private static int setSkillCategory(CommandSourceStack source, ServerPlayer target, String category, int level) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            // The parser already limits level to 0 to 50, so this clamp only changes values passed
            // in some other way. For example, 70 would become 50 and -5 would become 0.
            int clamped = Math.max(0, Math.min(50, level));
            // This switch has no default, so an unrecognised category changes nothing, yet the
            // method still syncs and reports the clamped level.
            switch (category) {
                case "flow" -> mana.setFlowLevel(clamped);
                case "power" -> mana.setPowerLevel(clamped);
                case "body" -> mana.setBodyLevel(clamped);
                case "mystic" -> mana.setMysticLevel(clamped);
            }
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Ramo §e" + category.toUpperCase() + "§a de " + target.m_5446_().getString() + " definido para Nível §e" + clamped + "/50"), true);
        });
        return 1;
    }

    private static int addSkillCategory(CommandSourceStack source, ServerPlayer target, String category, int amount) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            int current = switch (category) {
                case "flow" -> mana.getFlowLevel();
                case "power" -> mana.getPowerLevel();
                case "body" -> mana.getBodyLevel();
                case "mystic" -> mana.getMysticLevel();
                default -> 0;
            };
            // The clamp applies to the sum, not to the delta. For example, 45 + 10 = 55 stores 50,
            // and 3 + (-10) = -7 stores 0, so the message can show a level the requested change
            // did not reach.
            int clamped = Math.max(0, Math.min(50, current + amount));
            switch (category) {
                case "flow" -> mana.setFlowLevel(clamped);
                case "power" -> mana.setPowerLevel(clamped);
                case "body" -> mana.setBodyLevel(clamped);
                case "mystic" -> mana.setMysticLevel(clamped);
            }
            Messages.sendToPlayer(new PacketSyncManaToClient(mana), target);
            source.m_288197_(() -> Component.m_237113_("§a✦ Ramo §e" + category.toUpperCase() + "§a de " + target.m_5446_().getString() + " alterado para Nível §e" + clamped + "/50"), true);
        });
        return 1;
    }

    /**
     * clear and set take an optional target, while reset acts only on the caller and does the same
     * as a clear with no target. The set amount is bounded by PlayerMana.MAX_OCULAR_BLINDNESS. get
     * runs without a requirement.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildBlindnessSubcommand(String name) {
        return Commands.m_82127_(name)
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    return getBlindness(context.getSource(), player);
                })
                .then(Commands.m_82127_("clear")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> clearBlindness(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> clearBlindness(context.getSource(), EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("reset")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            return clearBlindness(context.getSource(), player);
                        }))
                .then(Commands.m_82127_("set")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, PlayerMana.MAX_OCULAR_BLINDNESS))
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    return setBlindness(context.getSource(), player, IntegerArgumentType.getInteger(context, "amount"));
                                })
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> setBlindness(context.getSource(), EntityArgument.m_91474_(context, "target"), IntegerArgumentType.getInteger(context, "amount"))))))
                .then(Commands.m_82127_("get")
                        .executes(context -> getBlindness(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> getBlindness(context.getSource(), EntityArgument.m_91474_(context, "target")))));
    }

    private static int clearBlindness(CommandSourceStack source, ServerPlayer target) {
        // Routes through setBlindness with 0, so clearing stores, syncs and reports exactly as a
        // set to 0 would.
        return setBlindness(source, target, 0);
    }

    private static int setBlindness(CommandSourceStack source, ServerPlayer target, int amount) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            mana.setOcularBlindness(amount);
            // Sends only the new blindness value in its own packet, not the full mana sync used by
            // the other handlers.
            Messages.sendToPlayer(new com.example.magicmod.networking.packet.PacketSyncBlindnessToClient(amount), target);
            source.m_288197_(() -> Component.m_237113_("§c👁 Cegueira ocular de " + target.m_7755_().getString() + " definida para: §e" + amount + " / 1000"), true);
        });
        return 1;
    }

    private static int getBlindness(CommandSourceStack source, ServerPlayer target) {
        target.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            int blindness = mana.getOcularBlindness();
            // The percentage uses integer division by 10. For example, 555 shows as 55%, and any
            // value from 0 to 9 shows as 0%.
            source.m_288197_(() -> Component.m_237113_("§c👁 Cegueira ocular de " + target.m_7755_().getString() + ": §e" + blindness + " / 1000 (" + (blindness / 10) + "%)"), false);
        });
        return 1;
    }

    /**
     * The requirement sits on the cooldown node, so it covers both children. clear and reset are
     * identical and run the same handler, with or without a target.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildCooldownSubcommand() {
        return Commands.m_82127_("cooldown")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("clear")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            return clearCooldowns(context.getSource(), player);
                        })
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> clearCooldowns(context.getSource(), EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("reset")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            return clearCooldowns(context.getSource(), player);
                        })
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> clearCooldowns(context.getSource(), EntityArgument.m_91474_(context, "target")))));
    }

    /**
     * Unlike the other handlers, this one does not go through the capability, so it runs and
     * reports even when PLAYER_MANA is absent.
     */
    private static int clearCooldowns(CommandSourceStack source, ServerPlayer target) {
        // 1. Clear ocular cooldown data tags
        target.getPersistentData().m_128473_("KagutsuchiCooldownUntil");
        target.getPersistentData().m_128473_("TsukikageCooldownUntil");
        target.getPersistentData().m_128473_("KagutsuchiLastManaTime");

        // 2. Clear Tsukikage Domain mob effects
        target.m_21195_(com.example.magicmod.init.ModEffects.TSUKIKAGE_DOMAIN.get());

        // 3. Tell the client to reset its cooldowns
        com.example.magicmod.networking.Messages.sendToPlayer(new com.example.magicmod.networking.packet.PacketResetCooldownsToClient(), target);

        // This message is always sent, because it is not inside an ifPresent block.
        source.m_288197_(() -> Component.m_237113_("§a✔ All ocular cooldowns cleared for " + target.m_7755_().getString() + "!"), true);
        return 1;
    }
}
