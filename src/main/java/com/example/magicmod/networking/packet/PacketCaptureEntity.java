package com.example.magicmod.networking.packet;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.worldgen.dimension.ModDimensions;

import java.util.function.Supplier;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Vector3f;

/**
 * Server-side handler for a request to capture the entity with the given id and move it to the
 * pocket dimension.
 */
public class PacketCaptureEntity {

    private final int targetEntityId;

    public PacketCaptureEntity(int targetEntityId) {
        this.targetEntityId = targetEntityId;
    }

    /**
     * Reads the single int written by toBytes; both sides must keep the same field order.
     */
    public PacketCaptureEntity(FriendlyByteBuf buf) {
        this.targetEntityId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(targetEntityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Work is queued rather than run on the network thread, so the checks and world changes
        // below happen in the queued task.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Entity target = player.m_284548_().m_6815_(targetEntityId);
            if (target == null || !target.m_6084_() || target == player) return;

            // This tag is filled before the checks and is later reused to rebuild the entity, with
            // only its position replaced.
            CompoundTag save = new CompoundTag();
            if (!target.m_20223_(save)) return; // Serializa a entidade; ignora entidades que nao podem ser recriadas

            // 1. Verificacao de Distancia Maxima (6.0 blocos = 36.0 distancia quadrada)
            if (player.m_20280_(target) > 36.0) {
                player.m_5661_(Component.m_237113_("§c⚠ O alvo está a mais de 5 blocos de distância!"), true);
                return;
            }

            // 3. Localiza o Ocular (priorizando o equipado), antes de cobrar mana e cegueira
            ItemStack stack = CrimsonInsightEyeItem.findEquippedOcular(player);
            // The equipped ocular wins; the inventory is searched only when that stack is empty.
            if (stack.m_41619_()) stack = CrimsonInsightEyeItem.findOcularInInventory(player);
            if (stack.m_41619_()) return; // Nao encontrou ocular equipado nem no inventario

            // 2. Verificacao de Custo de Mana (250 pontos)
            if (!GrimalManaManager.consumeMana(player, 250)) {
                player.m_5661_(Component.m_237113_("§c⚠ Mana insuficiente para capturar a entidade! Requer 250 Mana."), true);
                return;
            }

            // Aplica 15 de cegueira ocular ao capturador e sincroniza com o cliente
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent((PlayerMana m) -> {
                m.addOcularBlindness(15);
                Messages.sendToPlayer(new PacketSyncBlindnessToClient(m.getOcularBlindness()), player);
            });

            // 5. Move para dimensao de bolso e gera sequencia visual e sonora
            ServerLevel pocketLevel = ModDimensions.getPocketLevel(player.m_20194_());
            if (pocketLevel != null) {
                // Efeito visual e sonoro na entidade
                double midY = target.m_20186_() + target.m_20206_() * 0.5;
                player.m_284548_().m_8767_(
                        new DustParticleOptions(new Vector3f(0.7f, 0.15f, 0.95f), 1.8f),
                        target.m_20185_(), midY, target.m_20189_(),
                        60, 0.4, target.m_20206_() * 0.4, 0.4, 0.08
                );
                player.m_284548_().m_8767_(
                        ParticleTypes.f_123789_,
                        target.m_20185_(), midY, target.m_20189_(),
                        50, 0.5, target.m_20206_() * 0.4, 0.5, 0.12
                );
                player.m_284548_().m_8767_(
                        ParticleTypes.f_123799_,
                        target.m_20185_(), midY, target.m_20189_(),
                        30, 0.3, 0.3, 0.3, 0.05
                );
                player.m_284548_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0f, 1.0f);

                // Som no capturador
                player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0f, 1.0f);

                // Posicao aleatoria na dimensao de bolso
                double px = 0.5 + (player.m_217043_().m_188500_() - 0.5) * 10.0;
                double pz = 0.5 + (player.m_217043_().m_188500_() - 0.5) * 10.0;

                // The saved Pos is overwritten as x, 67, z so the rebuilt entity appears in the
                // pocket, not at its old spot.
                ListTag posList = new ListTag();
                posList.add(DoubleTag.m_128500_(px));
                posList.add(DoubleTag.m_128500_(67.0));
                posList.add(DoubleTag.m_128500_(pz));
                save.m_128365_("Pos", posList);

                // Recria a entidade na dimensao de bolso
                Entity clone = EntityType.m_20645_(save, pocketLevel, e -> e);
                // The original is discarded, recorded in the eye and announced only when a clone
                // was created; otherwise it stays in its world.
                if (clone != null) {
                    clone.m_6034_(px, 67.0, pz);
                    clone.f_19789_ = 0.0f;
                    pocketLevel.m_7967_(clone);
                    // 4. Registra a entidade capturada no Ocular
                    CrimsonInsightEyeItem.addCaptiveEntity(stack, target);
                    target.m_146870_(); // Remove a entidade original do mundo
                } else {
                    return;
                }

                // Particulas e som na destinacao de bolso
                pocketLevel.m_8767_(ParticleTypes.f_123760_, px, 67.5, pz, 30, 0.4, 0.6, 0.4, 0.05);
                pocketLevel.m_6263_(null, px, 67.0, pz, SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0f, 1.0f);

                player.m_5661_(Component.m_237113_("§5§l✦ KAKURIYO! §f" + target.m_5446_().getString() + " §ffoi tragado para sua Dimensão de Bolso!"), true);
            }
        });
        return true;
    }
}
