package com.example.magicmod.event;

import com.example.magicmod.init.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

public class ClientEvents {

    /**
     * Client-side eclipse timers read by BlindnessHudOverlay. "tsukikage" and "prisao_mental" use
     * the Tsukikage timers, every other power Kagutsuchi's, as the HUD does.
     */
    @Mod.EventBusSubscriber(modid = "grimal", value = Dist.CLIENT)
    public static class ClientForgeEvents {
        /** Length of the "Pronto!" flash after a cooldown ends. */
        private static final int READY_FLASH_TICKS = 40;

        private static int tsukikageCooldownTicks = 0;
        private static int tsukikageMaxCooldownTicks = 0;
        private static int tsukikageReadyFlashTicks = 0;
        private static int kagutsuchiCooldownTicks = 0;
        private static int kagutsuchiMaxCooldownTicks = 0;
        private static int readyFlashTicks = 0;
        private static int kagutsuchiChannelTicks = 0;

        public static void startCooldown(String power, int ticks) {
            if ("tsukikage".equals(power) || "prisao_mental".equals(power)) {
                tsukikageCooldownTicks = ticks;
                tsukikageMaxCooldownTicks = ticks;
                tsukikageReadyFlashTicks = 0;
            } else {
                kagutsuchiCooldownTicks = ticks;
                kagutsuchiMaxCooldownTicks = ticks;
                readyFlashTicks = 0;
            }
        }

        public static void resetCooldowns() {
            tsukikageCooldownTicks = 0;
            tsukikageMaxCooldownTicks = 0;
            tsukikageReadyFlashTicks = 0;
            kagutsuchiCooldownTicks = 0;
            kagutsuchiMaxCooldownTicks = 0;
            readyFlashTicks = 0;
            kagutsuchiChannelTicks = 0;
        }

        /** One client tick: cooldowns count down, and the one that reaches 0 starts its flash. */
        public static void clientTick() {
            if (tsukikageCooldownTicks > 0) {
                if (--tsukikageCooldownTicks == 0) tsukikageReadyFlashTicks = READY_FLASH_TICKS;
            } else if (tsukikageReadyFlashTicks > 0) {
                tsukikageReadyFlashTicks--;
            }
            if (kagutsuchiCooldownTicks > 0) {
                if (--kagutsuchiCooldownTicks == 0) readyFlashTicks = READY_FLASH_TICKS;
            } else if (readyFlashTicks > 0) {
                readyFlashTicks--;
            }
        }

        public static int getTsukikageCooldownTicks() { return tsukikageCooldownTicks; }
        public static int getTsukikageMaxCooldownTicks() { return tsukikageMaxCooldownTicks; }
        public static int getTsukikageReadyFlashTicks() { return tsukikageReadyFlashTicks; }
        public static int getKagutsuchiCooldownTicks() { return kagutsuchiCooldownTicks; }
        public static int getKagutsuchiMaxCooldownTicks() { return kagutsuchiMaxCooldownTicks; }
        public static int getReadyFlashTicks() { return readyFlashTicks; }
        public static int getKagutsuchiChannelTicks() { return kagutsuchiChannelTicks; }

        /** Remaining ticks of the local player's Tsukikage Domain effect (synced like any effect). */
        public static int getTsukikageDomainActiveTicks() {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return 0;
            MobEffectInstance domain = player.m_21124_(ModEffects.TSUKIKAGE_DOMAIN.get());
            return domain != null ? domain.m_19557_() : 0;
        }
    }
}
