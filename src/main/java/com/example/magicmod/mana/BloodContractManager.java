/*
 * Holds pacts between pairs of players in a static in-memory map, and plays the particle, sound
 * and chat effects when a pact is sealed or broken. createContract first clears any pact either
 * player already had, then stores the pair under both UUIDs so a lookup works from either side.
 * breakContract drops the entries of both given players and shows the break effects at each of
 * them. areInContract reads the map to tell whether two players are paired. Nothing here writes
 * the map to disk.
 */
package com.example.magicmod.mana;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class BloodContractManager {
    // Armazena os contratos ativos: UUID do jogador -> UUID do parceiro de pacto
    private static final Map<UUID, UUID> CONTRACTS = new ConcurrentHashMap<>();

    /**
     * Only playerA's entry is read. Because createContract stores pairs both ways, swapping the
     * arguments gives the same answer for a pair it made.
     */
    public static boolean areInContract(UUID playerA, UUID playerB) {
        if (playerA == null || playerB == null) return false;
        UUID partner = CONTRACTS.get(playerA);
        return partner != null && partner.equals(playerB);
    }

    public static void createContract(Player caster, Player target) {
        // Stops when m_5776_ reports true for the caster's level. Past this check, that level is
        // cast to ServerLevel.
        if (caster == null || target == null || caster.m_9236_().m_5776_()) return;

        UUID casterId = caster.m_20148_();
        UUID targetId = target.m_20148_();

        // Se alguém dos dois já tinha pacto, quebra primeiro
        removeContractSilently(casterId);
        // Clearing both players first matters. If A was paired with C and now pairs with B, C
        // would otherwise still map to A, and areInContract(C, A) would stay true.
        removeContractSilently(targetId);

        // Cria a parceria bidirecional
        CONTRACTS.put(casterId, targetId);
        CONTRACTS.put(targetId, casterId);

        // Every effect below, including those at the target, is sent through the caster's level.
        ServerLevel level = (ServerLevel) caster.m_9236_();

        // Renderiza círculos rúnicos vermelhos de sangue nos pés dos dois jogadores
        spawnGroundRuneCircle(level, caster.m_20182_(), 1.5);
        spawnGroundRuneCircle(level, target.m_20182_(), 1.5);

        // Renderiza o vínculo de sangue conectando os peitos com partículas de redstone
        Vec3 p1 = caster.m_20182_().m_82520_(0, 1.0, 0);
        Vec3 p2 = target.m_20182_().m_82520_(0, 1.0, 0);
        // With i running from 0 to 25 inclusive there are 26 points, from frac 0 at p1 to frac 1
        // at p2, and each point gets 2 dust particles.
        int steps = 25;
        for (int i = 0; i <= steps; i++) {
            double frac = (double) i / steps;
            Vec3 lerp = p1.m_165921_(p2, frac);
            level.m_8767_(
                new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.1f), 1.2f),
                lerp.f_82479_, lerp.f_82480_, lerp.f_82481_, 2, 0.03, 0.03, 0.03, 0.0
            );
        }

        // Efeitos sonoros
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.2f, 0.8f);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.2f, 0.8f);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11700_, SoundSource.PLAYERS, 1.0f, 1.5f);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 0.5f, 1.8f);

        // Mensagens no chat
        String casterName = caster.m_7755_().getString();
        String targetName = target.m_7755_().getString();
        caster.m_5661_(Component.m_237113_("§c✦ [Contrato de Sangue] §aPacto selado com sucesso com §e" + targetName + "§a!"), false);
        target.m_5661_(Component.m_237113_("§c✦ [Contrato de Sangue] §aPacto selado com sucesso com §e" + casterName + "§a!"), false);
        caster.m_5661_(Component.m_237113_("§7  • Magias ofensivas mútuas estão DESATIVADAS."), false);
        caster.m_5661_(Component.m_237113_("§7  • Para quebrar o contrato, desfira um ataque físico no parceiro."), false);
        target.m_5661_(Component.m_237113_("§7  • Magias ofensivas mútuas estão DESATIVADAS."), false);
        target.m_5661_(Component.m_237113_("§7  • Para quebrar o contrato, desfira um ataque físico no parceiro."), false);
    }

    /**
     * Same side check as createContract. Both players' entries go first, then the effects at each
     * of them play, all through the breaker's level.
     */
    public static void breakContract(Player breaker, Player partner) {
        if (breaker == null || partner == null || breaker.m_9236_().m_5776_()) return;

        UUID breakerId = breaker.m_20148_();
        UUID partnerId = partner.m_20148_();

        // Remove os contratos
        CONTRACTS.remove(breakerId);
        CONTRACTS.remove(partnerId);

        ServerLevel level = (ServerLevel) breaker.m_9236_();

        // Partículas de quebra de aliança
        level.m_8767_(
            new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50330_.m_49966_()),
            breaker.m_20185_(), breaker.m_20186_() + 1.0, breaker.m_20189_(), 35, 0.5, 0.5, 0.5, 0.1
        );
        level.m_8767_(
            new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50330_.m_49966_()),
            partner.m_20185_(), partner.m_20186_() + 1.0, partner.m_20189_(), 35, 0.5, 0.5, 0.5, 0.1
        );
        level.m_8767_(ParticleTypes.f_123756_, breaker.m_20185_(), breaker.m_20186_() + 1.0, breaker.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
        level.m_8767_(ParticleTypes.f_123756_, partner.m_20185_(), partner.m_20186_() + 1.0, partner.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);

        // Sons da quebra do pacto
        level.m_5594_(null, breaker.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.5f, 0.6f);
        level.m_5594_(null, breaker.m_20183_(), SoundEvents.f_12555_, SoundSource.PLAYERS, 0.8f, 1.4f);
        level.m_5594_(null, partner.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.5f, 0.6f);

        // Mensagens de aviso de quebra
        String breakerName = breaker.m_7755_().getString();
        String partnerName = partner.m_7755_().getString();
        breaker.m_5661_(Component.m_237113_("§c✦ [Contrato de Sangue] §4O pacto com §e" + partnerName + " §4foi quebrado por um ataque físico!"), false);
        partner.m_5661_(Component.m_237113_("§c✦ [Contrato de Sangue] §4O pacto com §e" + breakerName + " §4foi quebrado por um ataque físico!"), false);
    }

    /**
     * The value returned by remove leads to the partner, so a single call clears both directions
     * of a pair. A player with no pact is left unchanged.
     */
    private static void removeContractSilently(UUID id) {
        UUID other = CONTRACTS.remove(id);
        if (other != null) {
            CONTRACTS.remove(other);
        }
    }

    // Utilitário para desenhar o círculo rúnico nos pés do jogador
    private static void spawnGroundRuneCircle(ServerLevel level, Vec3 center, double radius) {
        // Steps of 12 degrees give 30 points. Each point is offset from center by cos and sin of
        // its angle times radius, and raised 0.10.
        for (int deg = 0; deg < 360; deg += 12) {
            double rad = Math.toRadians(deg);
            double px = center.f_82479_ + Math.cos(rad) * radius;
            double pz = center.f_82481_ + Math.sin(rad) * radius;
            double py = center.f_82480_ + 0.10;
            
            // Borda do círculo mágico vermelho sangue
            level.m_8767_(
                new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.1f), 1.2f),
                px, py, pz, 1, 0.0, 0.0, 0.0, 0.0
            );
            // Among multiples of 12, only 0, 36, and so on up to 324 divide by 36. That gives ten
            // extra bursts, each 0.2 above the ring.
            if (deg % 36 == 0) {
                level.m_8767_(
                    ParticleTypes.f_123809_,
                    px, py + 0.2, pz, 2, 0.05, 0.1, 0.05, 0.02
                );
            }
        }
        
        // Anel interno ornamental
        double innerRadius = radius * 0.55;
        // Eighteen points at 20-degree steps, at 0.55 of the radius. For the 1.5 used by
        // createContract that is 0.825, drawn in a lighter, smaller dust.
        for (int deg = 0; deg < 360; deg += 20) {
            double rad = Math.toRadians(deg);
            double px = center.f_82479_ + Math.cos(rad) * innerRadius;
            double pz = center.f_82481_ + Math.sin(rad) * innerRadius;
            double py = center.f_82480_ + 0.10;
            level.m_8767_(
                new DustParticleOptions(new Vector3f(0.95f, 0.20f, 0.10f), 1.0f),
                px, py, pz, 1, 0.0, 0.0, 0.0, 0.0
            );
        }
    }
}
