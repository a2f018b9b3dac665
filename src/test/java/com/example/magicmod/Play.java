package com.example.magicmod;

import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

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

    static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    static PlayerMana mana(ServerPlayer player) {
        return player.getCapability(PlayerManaProvider.PLAYER_MANA).orElse(null);
    }

    /** Spawns a mob through the console and returns it. */
    static LivingEntity spawn(Host host, String type, double x, double z) {
        String line = host.run("spawn " + type + " " + x + " 64 " + z).get(0);
        return (LivingEntity) host.player.m_9236_().m_6815_(Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
    }

    /** A second player in the same level, as if logged in beside the first. */
    static ServerPlayer alex(Host host, double x, double z) {
        ServerPlayer alex = new ServerPlayer(host.server, host.player.m_284548_(), new GameProfile(UUID.randomUUID(), "Alex"));
        alex.m_6027_(x, 64, z);
        host.server.m_6846_().m_11314_().add(alex);
        host.player.m_284548_().m_7967_(alex);
        return alex;
    }
}
