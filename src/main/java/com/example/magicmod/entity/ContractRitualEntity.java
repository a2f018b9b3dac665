/*
 * Creates a stationary, physics-free marker that draws two particle circles joined by a line and
 * binds two players when each stands in a different circle. The convenience constructor stores
 * both centers and places the entity at their midpoint. All work in m_8119_ runs on the server: it
 * draws every 3 ticks and checks a box around each center every tick. While either box is occupied
 * it plays a sound every 20 ticks. When two distinct players occupy the two circles, it calls
 * BloodContractManager.createContract and removes itself; otherwise it expires after MAX_LIFETIME.
 * The circle centers and elapsed lifetime persist through NBT.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.mana.BloodContractManager;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class ContractRitualEntity extends Entity {
    /**
     * Circle centers; an entity made by the registry constructor keeps this default until m_7378_
     * loads saved values.
     */
    private Vec3 posA = Vec3.f_82478_;
    private Vec3 posB = Vec3.f_82478_;
    private int lifetime = 0;
    /**
     * 900 ticks, which is 45 seconds at 20 ticks per second.
     */
    private static final int MAX_LIFETIME = 20 * 45;

    /**
     * Constructor requerido por el registro de entidades.
     */
    public ContractRitualEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true; // sin física
    }

    /**
     * Constructor de conveniencia que coloca el ritual entre dos posiciones.
     */
    public ContractRitualEntity(Level level, Vec3 posA, Vec3 posB) {
        this(ModEntityTypes.CONTRACT_RITUAL.get(), level);
        this.posA = posA;
        this.posB = posB;
        // Centrar la entidad entre ambos círculos
        Vec3 mid = posA.m_82549_(posB).m_82490_(0.5);
        // Midpoint of the two centers, e.g. posA (0,64,0) and posB (6,64,2) give (3,64,1).
        this.m_6034_(mid.f_82479_, mid.f_82480_, mid.f_82481_);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().m_5776_()) return; // dibujado solo en servidor

        ServerLevel serverLevel = (ServerLevel) m_9236_();

        // Partículas de símbolos cada 3 ticks para mostrar los dos círculos del sello
        if (this.f_19797_ % 3 == 0) {
            drawRitualCircle(serverLevel, posA, 1.2);
            drawRitualCircle(serverLevel, posB, 1.2);
            // Dibujar línea conectora entre ambos centros
            drawConnectingLine(serverLevel, posA, posB);
        }

        // Detectar jugadores dentro de cada círculo
        List<Player> inA = serverLevel.m_6443_(Player.class, new AABB(posA.f_82479_ - 1.2, posA.f_82480_ - 0.5, posA.f_82481_ - 1.2, posA.f_82479_ + 1.2, posA.f_82480_ + 2.0, posA.f_82481_ + 1.2), LivingEntity::m_6084_);
        // Each detection box spans 1.2 blocks either side of its center horizontally, 0.5 below
        // and 2.0 above, so it is a square 2.4 by 2.5 by 2.4 region rather than the drawn circle,
        // and it counts only players passing m_6084_.
        List<Player> inB = serverLevel.m_6443_(Player.class, new AABB(posB.f_82479_ - 1.2, posB.f_82480_ - 0.5, posB.f_82481_ - 1.2, posB.f_82479_ + 1.2, posB.f_82480_ + 2.0, posB.f_82481_ + 1.2), LivingEntity::m_6084_);

        // Sonido periódico en círculos activados
        if ((!inA.isEmpty() || !inB.isEmpty()) && this.f_19797_ % 20 == 0) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 1.2F);
        }

        if (!inA.isEmpty() && !inB.isEmpty()) {
            Player playerA = inA.get(0);
            Player playerB = inB.get(0);
            // Only the first player in each list is used; if the boxes overlap, the same player
            // can head both lists, and then nothing happens and the ritual keeps waiting.
            if (playerA == playerB) {
                // ignorar auto-contrato
            } else {
                // Crear contrato
                BloodContractManager.createContract(playerA, playerB);
                // Efecto visual final más intenso
                serverLevel.m_8767_(ParticleTypes.f_123747_, posA.f_82479_, posA.f_82480_ + 1.0, posA.f_82481_, 1, 0, 0, 0, 0);
                serverLevel.m_8767_(ParticleTypes.f_123747_, posB.f_82479_, posB.f_82480_ + 1.0, posB.f_82481_, 1, 0, 0, 0, 0);
                // Removal right after createContract means one ritual makes at most one contract,
                // and the return skips the lifetime count on that tick.
                this.m_146870_();
                return;
            }
        }

        // Pre-increment ends the ritual on the 900th counted tick, with a smoke-style burst at the
        // entity's position.
        if (++lifetime >= MAX_LIFETIME) {
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.5, 0.2, 0.5, 0.02);
            this.m_146870_();
        }
    }

    private void drawRitualCircle(ServerLevel serverLevel, Vec3 center, double radius) {
        // The outer ring has 20 points (every 18 degrees), and every other one (deg % 36 == 0, 10
        // points) gets an extra particle; the inner ring uses half the radius, 0.6 for 1.2, with
        // 12 points.
        for (int deg = 0; deg < 360; deg += 18) {
            double rad = Math.toRadians(deg);
            double px = center.f_82479_ + Math.cos(rad) * radius;
            double pz = center.f_82481_ + Math.sin(rad) * radius;
            double py = center.f_82480_ + 0.08; // casi sobre la superficie
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.12f), 1.1f), px, py, pz, 1, 0, 0, 0, 0);
            if (deg % 36 == 0) { // menor densidad
                serverLevel.m_8767_(ParticleTypes.f_123809_, px, py + 0.15, pz, 1, 0.02, 0.05, 0.02, 0.01);
            }
        }
        // Círculo interno (cada 30°)
        double innerRadius = radius * 0.5;
        for (int deg = 0; deg < 360; deg += 30) {
            double rad = Math.toRadians(deg);
            double px = center.f_82479_ + Math.cos(rad) * innerRadius;
            double pz = center.f_82481_ + Math.sin(rad) * innerRadius;
            double py = center.f_82480_ + 0.08;
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.95f, 0.2f, 0.15f), 0.9f), px, py, pz, 1, 0, 0, 0, 0);
        }
    }

    private void drawConnectingLine(ServerLevel serverLevel, Vec3 p1, Vec3 p2) {
        int steps = 12;
        // i runs from 0 to 12 inclusive, so 13 points from frac 0 to frac 1 cover both circle
        // centers.
        for (int i = 0; i <= steps; i++) {
            double frac = (double) i / steps;
            Vec3 lerp = p1.m_165921_(p2, frac);
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.9f, 0.1f, 0.15f), 0.8f), lerp.f_82479_, lerp.f_82480_ + 0.05, lerp.f_82481_, 1, 0.02, 0.02, 0.02, 0);
        }
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Reads the same six coordinate keys and Lifetime that m_7380_ writes, so a reloaded
        // ritual keeps its circles and elapsed time.
        this.posA = new Vec3(nbt.m_128459_("PosAX"), nbt.m_128459_("PosAY"), nbt.m_128459_("PosAZ"));
        this.posB = new Vec3(nbt.m_128459_("PosBX"), nbt.m_128459_("PosBY"), nbt.m_128459_("PosBZ"));
        this.lifetime = nbt.m_128451_("Lifetime");
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128347_("PosAX", posA.f_82479_); nbt.m_128347_("PosAY", posA.f_82480_); nbt.m_128347_("PosAZ", posA.f_82481_);
        nbt.m_128347_("PosBX", posB.f_82479_); nbt.m_128347_("PosBY", posB.f_82480_); nbt.m_128347_("PosBZ", posB.f_82481_);
        nbt.m_128405_("Lifetime", lifetime);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
