package com.example.magicmod;

import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import standin.Host;

/** What the tests share: console lines, their output, and the player's mana. */
final class Play {
    private Play() {
    }

    /** Runs the lines and returns what the last one printed. */
    static List<String> run(Host host, String... lines) {
        List<String> out = List.of();
        for (String line : lines) out = host.run(line);
        return out;
    }

    /** Whether the console's own player was shown the text (another player's lines start "[to <name>]"). */
    static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text) && (text.startsWith("[to ") || !l.startsWith("[to ")));
    }

    static PlayerMana mana(ServerPlayer player) {
        return player.getCapability(PlayerManaProvider.PLAYER_MANA).orElse(null);
    }

    /** The console player's mana points. */
    static int mana(Host host) {
        return mana(host.player).getMana();
    }

    /** Spawns a mob through the console and returns it. */
    static LivingEntity spawn(Host host, String type, double x, double z) {
        String line = host.run("spawn " + type + " " + x + " 64 " + z).get(0);
        return (LivingEntity) host.player.m_9236_().m_6815_(Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
    }

    /** A second player, Alex, logged in beside the first through the console. */
    static ServerPlayer alex(Host host, double x, double z) {
        host.run("player Alex " + x + " 64 " + z);
        return host.server.m_6846_().m_11255_("Alex");
    }
}
