/*
 * Runs /grimal and related commands through a Host and checks both the replies and the state
 * behind them. It covers help filtered by operator status, the parser's error marker for bad
 * input, and mana, max mana and skill changes limited to operators. It also covers blindness
 * synced to ClientManaData, cooldown clearing, the circle list with its toggle buttons, and truce
 * marks with their removal commands. "op off" is the switch that makes the Host's player a
 * non-operator, and the circle helpers come from CommandsAndCirclesTest.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static com.example.magicmod.CommandsAndCirclesTest.*;
import static com.example.magicmod.config.ModConfigs.BASE_MAX_MANA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.mana.ClientManaData;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import standin.Host;

class CommandsTest {
    @Test
    void helpShowsAdminLinesOnlyToOperators() {
        Host host = new Host();
        List<String> op = host.run("/grimal help");
        assertTrue(op.contains("[Admin] /grimal reset [jogador] - Reseta habilidades"), op.toString());
        host.run("op off");
        List<String> player = host.run("/grimal help");
        assertTrue(player.contains("/grimal circulos listar - Lista seus círculos de sangue"), player.toString());
        assertFalse(player.stream().anyMatch(l -> l.startsWith("[Admin]")), player.toString());
    }

    @Test
    void unknownCommandReportsTheGamesError() {
        List<String> out = new Host().run("/grimal nonsense");
        // An unknown subcommand is reported with the parser's position marker rather than a mod
        // message.
        assertTrue(out.stream().anyMatch(l -> l.contains("<--[HERE]")), out.toString());
    }

    @Test
    void manaAndMaxManaAreReadAndChangedForAnotherPlayerByOperatorsOnly() {
        Host host = new Host();
        ServerPlayer alex = alex(host, 20.5, 0.5);
        run(host, "/grimal mana set Alex 50", "/grimal mana add Alex 10");
        assertTrue(host.run("/grimal maxmana set Alex 300").get(0).contains("Mana Máxima de Alex definida para 300"));
        // fill raises Alex to the new maximum of 300, and get still works after op off, so reading
        // another player's mana needs no operator.
        assertTrue(run(host, "/grimal mana fill Alex", "op off", "/grimal mana get Alex").get(0).contains("Alex possui 300 / 300"));
        // The non-operator's set is refused with the parse error marker, and Alex keeps 300.
        assertTrue(has(run(host, "/grimal mana set Alex 5"), "<--[HERE]"), "a player who is no operator is refused");
        assertEquals(300, mana(alex).getMana());
        assertEquals(100, mana(host.player).getMana());
        assertTrue(host.run("/mana").get(0).contains("Dev possui 100 / 100 de Mana."));
    }

    @Test
    void skillsAreReadSetAddedClampedMaxedAndResetAndTheClientFollows() {
        Host host = new Host();
        host.run("/grimal skills flow set 20");
        assertTrue(host.run("/grimal skills flow").get(0).contains("FLOW de Dev: Nível 20/50"));
        // 45 plus another 10 is capped at the maximum of 50.
        assertTrue(run(host, "/grimal skills power add 45", "/grimal skills power add 10").get(0).endsWith("Nível 50/50"));
        host.run("/grimal skill body add -9");
        // Adding -9 to a level of 0 stays at 0 rather than going negative.
        assertEquals(0, mana(host.player).getBodyLevel(), "add stays within 0..50");
        host.run("/grimal skills mystic set Dev 30");
        assertEquals(30, ClientManaData.getMysticLevel());

        host.run("/grimal skills max");
        assertEquals(50, mana(host.player).getBodyLevel());
        // Maxing puts each skill at its own ceiling rather than 50: 10, 5, 5 and 4.
        assertEquals(List.of(10, 5, 5, 4), List.of(ClientManaData.getSpatialExtLevel(), ClientManaData.getSilentCastLevel(),
                ClientManaData.getUnshakableFocusLevel(), ClientManaData.getExtendedBondLevel()), "each skill at its maximum");
        run(host, "/grimal maxmana 300", "/grimal reset");
        assertEquals(0, mana(host.player).getFlowLevel());
        assertEquals(0, ClientManaData.getExtendedBondLevel());
        // reset also brings the max mana that was raised to 300 back to the configured base.
        assertEquals(BASE_MAX_MANA.get(), mana(host.player).getMaxMana());

        run(host, "op off", "/grimal skills flow set 10");
        assertEquals(0, mana(host.player).getFlowLevel(), "changes are for operators");
    }

    @Test
    void blindnessIsReadSetAndClearedOnBothSidesAndCooldownClearEndsTheEclipseWaits() {
        Host host = new Host();
        host.run("/grimal blindness set 537");
        // 537 of 1000 prints 53%, so the percentage is cut off rather than rounded.
        assertTrue(host.run("/grimal blindness").get(0).endsWith("537 / 1000 (53%)"));
        assertEquals(537, ClientManaData.getBlindness());
        host.run("/grimal blindness set 1001");
        // Setting 1001 is rejected and the earlier 537 stays, rather than being clamped to 1000.
        assertEquals(537, mana(host.player).getOcularBlindness(), "1000 at most");
        host.run("/grimal blindness clear");
        assertEquals(0, mana(host.player).getOcularBlindness());
        assertEquals(0, ClientManaData.getBlindness());

        // A Kagutsuchi tap at the ground starts a real cooldown.
        run(host, "/grimal maxmana 2000", "/grimal mana fill", "hold grimal:crimson_insight_eye stage=4 EclipsePower=kagutsuchi",
                "tp 0.5 64 0.5 0 45");
        // With the tp's pitch of 45 the key press aims at the ground, and the HUD then shows a
        // Recarga line for the cooldown.
        assertTrue(has(run(host, "key key.grimal.eclipse_power", "hud"), "Recarga:"));
        assertTrue(host.run("/grimal cooldown clear").get(0).contains("All ocular cooldowns cleared for Dev"));
        assertFalse(has(host.run("hud"), "Recarga:"), "on the client too");
        // After the clear, the same key fires again at once.
        assertTrue(has(host.run("key key.grimal.eclipse_power"), "KAGUTSUCHI!"));
    }

    @Test
    void circulosListsOwnCirclesWithTheirStatusAndTogglesThemByTheirButtons() {
        Host host = new Host();
        circle(host, 0, 3);
        circle(host, 40, 3);
        List<String> out = host.run("/grimal circulos");
        assertTrue(out.get(0).contains("SEUS CÍRCULOS MÁGICOS (2)"), out.toString());
        // The circle at x 0 is within the bond and running, while the one at x 40, forty blocks
        // away, waits in standby.
        assertTrue(has(out, "Z: 3 (Overworld)\n  ⚡ Status: 🟢 ATIVO (Em Execução / Drenando Mana) [✖ Desligar]"), out.toString());
        assertTrue(has(out, "X: 40, Y: 64, Z: 3 (Overworld)\n  ⚡ Status: 🟡 STANDBY"), "beyond the bond");

        // what the [✖ Desligar] button runs
        String toggle = "/grimal circulos toggle \"minecraft:overworld\" 0 64 3";
        assertTrue(host.run(toggle).get(0).contains("foi desativado com sucesso!"));
        assertFalse(be(host, 0, 3).isActive());
        assertTrue(has(host.run("/grimal circulos listar"), "Desativado (Desligado) [▶ Ligar]"));

        // Only the circle still running is counted; the one toggled off earlier is skipped.
        assertTrue(host.run("/grimal circulos desligartodos").get(0).contains("1 círculo(s)"), "only the active one counts");
        assertFalse(be(host, 40, 3).isActive());
        assertTrue(host.run("/grimal circulos toggle \"minecraft:overworld\" 9 64 9").get(0).contains("não foi encontrado"));

        // A random owner hides the circle from the list, and a non-operator's toggle then fails as
        // not the owner.
        be(host, 0, 3).setOwnerUUID(UUID.randomUUID());
        assertTrue(host.run("/grimal circulos").get(0).contains("(1)"), "someone else's is not listed");
        assertTrue(run(host, "op off", toggle).get(0).contains("não é o dono"));
        assertFalse(be(host, 0, 3).isActive());
    }

    @Test
    void treguaListsTheMarksAndRemovesThemBySpeciesByMobOrAll() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 3.5);
        host.run("spawn minecraft:creeper 3.5 64 0.5 Bob");
        run(host, "hold grimal:mob_protection_scroll", "use 20", "tp 0.5 64 0.5 -90 0", "use 20", "hold minecraft:air");
        host.run("attack " + creeper.m_19879_());
        // The first use faces the creeper along z, and the second, after turning to yaw -90, faces
        // Bob along x; the marked creeper then takes no damage from the attack.
        assertEquals(20.0f, creeper.m_21223_(), 0.01f, "a marked creature takes no hit from its protector");
        host.run("hold grimal:mob_protection_scroll");
        List<String> out = host.run("/grimal tregua");
        assertTrue(has(out, "(minecraft:creeper) [ Desmarcar]"), out.toString());
        String bobsButton = out.stream().filter(l -> l.contains("\"Bob\" (entity.minecraft.creeper) [ Desmarcar] (/grimal tregua remover_mob "))
                .findFirst().orElseThrow();

        String species = "/grimal tregua remover_especie \"minecraft:creeper\"";
        assertTrue(host.run(species).get(0).contains("removida da Trégua"));
        // The second removal of the same species finds nothing left to remove.
        assertTrue(host.run(species).get(0).contains("não encontrada"));
        assertTrue(host.run("/grimal tregua remover_mob nao-e-uuid").get(0).contains("UUID inválido"));
        // The regex keeps the command inside the trailing parentheses of Bob's line, so running it
        // is the same as clicking his button.
        assertTrue(host.run(bobsButton.replaceAll(".*\\((/.*)\\)$", "$1")).get(0).contains("removido da Trégua"), "the button's command");
        assertTrue(has(host.run("/grimal tregua listar"), "ainda nao possui"));

        assertTrue(run(host, "tp 0.5 64 0.5 0 0", "use 20", "/grimal tregua limpar").get(0).contains("foram removidas"));
        run(host, "hold minecraft:air", "attack " + creeper.m_19879_());
        // After limpar the creeper is unmarked and loses 1 health to the empty-handed attack.
        assertEquals(19.0f, creeper.m_21223_(), 0.01f, "no mark is left");
    }

}
