/*
 * Turns a right-click into a self-inflicted blood cost. On the server it damages the user by a
 * configured amount, applies a configured bleeding effect, and shows particles and a sound; the
 * client only returns the result.
 */
package com.example.magicmod.item;

import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.init.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BloodDaggerItem extends Item {

    public BloodDaggerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // Lógica de ativação (Apenas no lado do servidor)
        if (!level.m_5776_()) {
            // 1. Custo em Vida (Sangue)
            // Aplica dano ignorando armadura
            player.m_6469_(level.m_269111_().m_269425_(), ModConfigs.DAGGER_SELF_DAMAGE.get());

            // 2. Efeito de Sangramento
            player.m_7292_(new MobEffectInstance(
                    ModEffects.BLEEDING.get(),
                    ModConfigs.DAGGER_BLEEDING_DURATION.get(),
                    0
            ));

            // 3. Efeitos Visuais (Partículas simples)
            ((ServerLevel)level).m_8767_(
                    ParticleTypes.f_123798_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    8, 0.2, 0.2, 0.2, 0.1
            );

            // 4. Efeito Sonoro
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12514_, SoundSource.PLAYERS, 0.8f, 1.3f);
        }

        // The stack is returned unchanged and no cooldown is set here, so every click repeats the
        // full cost; the result depends on which side is running.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }
}
