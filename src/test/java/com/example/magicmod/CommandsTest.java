package com.example.magicmod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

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
        assertTrue(out.stream().anyMatch(l -> l.contains("<--[HERE]")), out.toString());
    }
}
