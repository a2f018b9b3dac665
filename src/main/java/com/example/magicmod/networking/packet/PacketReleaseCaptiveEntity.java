package com.example.magicmod.networking.packet;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.worldgen.dimension.ModDimensions;

import java.util.UUID;
import java.util.function.Supplier;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacote enviado pelo cliente para o servidor para libertar uma entidade
 * capturada pelo Olho Carmesim.
 *
 * O servidor:
 * 1. Localiza a entidade na Dimensão de Bolso pelo UUID e a remove de lá
 * 2. Recria a entidade a partir do NBT salvo no Olho, à frente do jogador
 * 3. Remove o registro da lista de capturados do Olho
 */
public class PacketReleaseCaptiveEntity {

    private final UUID captiveUuid;

    public PacketReleaseCaptiveEntity(UUID captiveUuid) {
        this.captiveUuid = captiveUuid;
    }

    public PacketReleaseCaptiveEntity(FriendlyByteBuf buf) {
        this.captiveUuid = buf.m_130259_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(captiveUuid);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Procura o Olho equipado ou, na falta dele, no inventário
            ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
            // The equipped eye takes priority. The inventory is searched only when no eye is
            // equipped.
            if (eye.m_41619_()) {
                eye = CrimsonInsightEyeItem.findOcularInInventory(player);
            }
            if (eye.m_41619_()) return;

            // Obtém a dimensão de bolso
            ServerLevel pocketLevel = ModDimensions.getPocketLevel(player.m_20194_());
            // Without the pocket level nothing is changed, not even the eye's list.
            if (pocketLevel == null) return;

            ServerLevel playerLevel = player.m_284548_();

            // ── Localiza a entidade na Dimensão de Bolso pelo UUID ──────────
            Entity captiveInPocket = pocketLevel.m_8791_(captiveUuid);

            CompoundTag entityNbt = null;
            boolean capturedByEye = false;

            // Lê o NBT salvo na lista de capturados do olho
            for (CompoundTag taggedData : CrimsonInsightEyeItem.getCaptiveEntities(eye)) {
                // The first entry with a matching UUID wins. An entry that lacks EntityNBT still
                // counts as captured.
                if (taggedData.m_128403_("UUID") && taggedData.m_128342_("UUID").equals(captiveUuid)) {
                    capturedByEye = true;
                    if (taggedData.m_128441_("EntityNBT")) {
                        entityNbt = taggedData.m_128469_("EntityNBT").m_6426_();
                    }
                    break;
                }
            }

            // Only entities recorded in this eye can be released. Otherwise the pocket entity is
            // left untouched.
            if (!capturedByEye) return;

            // Removal happens before the NBT check, so the pocket entity is removed even when
            // nothing is materialised below.
            if (captiveInPocket != null) {
                // Remove-a da dimensão pocket
                captiveInPocket.m_146870_();
            }

            if (entityNbt == null) {
                // Sem NBT não há nada para materializar — apenas avisa o jogador
                player.m_5661_(
                    Component.m_237113_("§c⚠ Dados da entidade não encontrados no Olho Carmesim."),
                    true
                );
                return;
            }

            // ── Materializa a entidade no mundo normal ──────────────────────
            Vec3 look = player.m_20154_();
            // The spot is 2.5 blocks ahead horizontally and 0.1 above the feet. A player at (0,
            // 64, 0) facing +Z gives (0, 64.1, 2.5).
            double tx = player.m_20185_() + look.f_82479_ * 2.5;
            double ty = player.m_20186_() + 0.1;
            double tz = player.m_20189_() + look.f_82481_ * 2.5;

            // Atualiza posição do NBT
            ListTag posTag = new ListTag();
            posTag.add(DoubleTag.m_128500_(tx));
            posTag.add(DoubleTag.m_128500_(ty));
            posTag.add(DoubleTag.m_128500_(tz));
            // Overwriting Pos makes the entity appear ahead of the player rather than where it was
            // captured.
            entityNbt.m_128365_("Pos", posTag);

            // Gera um novo UUID para a entidade recriada
            entityNbt.m_128362_("UUID", UUID.randomUUID());

            // A fresh UUID is written into the tag first, so the created entity does not reuse the
            // stored id.
            Entity released = EntityType.m_20645_(
                entityNbt, playerLevel, e -> e
            );

            // The eye's record is only removed inside this branch. When creation fails, the entry
            // stays in the list.
            if (released != null) {
                released.m_6034_(tx, ty, tz);
                released.f_19789_ = 0.0F;

                // Entidades vivas recebem um efeito breve ao serem liberadas
                if (released instanceof LivingEntity living) {
                    // Lasts 12 ticks at amplifier 0.
                    living.m_7292_(new MobEffectInstance(
                        MobEffects.f_19620_, 12, 0
                    ));
                }

                // Spawns in the player's current level, whichever level the capture happened in.
                playerLevel.m_7967_(released);

                // ── Partículas de KAKURIYO ──────────────────────────────────
                playerLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    tx, ty + 1.0, tz, 50, 0.5, 0.8, 0.5, 0.1
                );
                playerLevel.m_8767_(
                    ParticleTypes.f_123799_,
                    tx, ty + 1.0, tz, 25, 0.3, 0.5, 0.3, 0.05
                );
                playerLevel.m_6263_(null, tx, ty, tz,
                    SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0f, 1.0f);

                // ── Remove a entidade da lista de capturados do Olho ───────
                CrimsonInsightEyeItem.removeCaptiveEntity(eye, captiveUuid);

                // Sincroniza o inventário com o cliente
                player.f_36096_.m_38946_();

                player.m_5661_(
                    Component.m_237113_(
                        "§5§l✦ KAKURIYO! §f" + released.m_5446_().getString() + " §ffoi expelido da Dimensão de Bolso."
                    ),
                    true
                );
            } else {
                player.m_5661_(
                    Component.m_237113_("§c⚠ Não foi possível materializar a entidade selecionada."),
                    true
                );
            }
        });
        return true;
    }
}
