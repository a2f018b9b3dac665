package com.example.magicmod.event;

import com.example.magicmod.client.AlertHudOverlay;
import com.example.magicmod.client.AwakeningVignetteOverlay;
import com.example.magicmod.client.BlindnessHudOverlay;
import com.example.magicmod.client.BlindnessVignetteOverlay;
import com.example.magicmod.client.ClientAlertData;
import com.example.magicmod.client.KeyBinding;
import com.example.magicmod.client.ManaHudOverlay;
import com.example.magicmod.client.MeditationOverlay;
import com.example.magicmod.client.renderer.BloodCircleBlockEntityRenderer;
import com.example.magicmod.client.renderer.CloneRenderer;
import com.example.magicmod.client.renderer.FireballProjectileRenderer;
import com.example.magicmod.client.renderer.FrostOrbProjectileRenderer;
import com.example.magicmod.client.renderer.LaserBeamRenderer;
import com.example.magicmod.client.renderer.RhoAiasRenderer;
import com.example.magicmod.client.renderer.StoneCannonProjectileRenderer;
import com.example.magicmod.init.ModBlockEntities;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.init.ModMenus;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketCaptureEntity;
import com.example.magicmod.networking.packet.PacketCastEclipsePower;
import com.example.magicmod.networking.packet.PacketEndKagutsuchi;
import com.example.magicmod.networking.packet.PacketGrimoireCycle;
import com.example.magicmod.networking.packet.PacketPlaceBloodCircle;
import com.example.magicmod.networking.packet.PacketTeleportPocketDimension;
import com.example.magicmod.networking.packet.PacketToggleEye;
import com.example.magicmod.screen.GrimoireScreen;
import com.example.magicmod.screen.InscriptionTableScreen;
import com.example.magicmod.screen.PocketDimensionScreen;
import com.example.magicmod.screen.SkillTreeScreen;
import com.example.magicmod.screen.StaffScreen;
import com.example.magicmod.util.SpellHelper;
import com.example.magicmod.util.TargetingHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class ClientEvents {

    /**
     * Client-side eclipse timers read by BlindnessHudOverlay. "tsukikage" and "prisao_mental" use
     * the Tsukikage timers, every other power Kagutsuchi's, as the HUD does. Each client tick also
     * runs the overlays' timers and the mod's keys; sneak + wheel cycles a held grimoire.
     */
    @Mod.EventBusSubscriber(modid = "grimal", value = Dist.CLIENT)
    public static class ClientForgeEvents {
        /** Length of the "Pronto!" flash after a cooldown ends. */
        private static final int READY_FLASH_TICKS = 40;
        /**
         * One second: the eclipse key held this long is a hold, not a tap. Kagutsuchi channels only
         * past it, since the server counts up to 20 held ticks as a short use.
         */
        private static final int HOLD_TICKS = 20;
        /** Kakuriyo's capture hold, "Segurar [ C ] (4s)". */
        private static final int KAKURIYO_HOLD_TICKS = 80;
        /** Kagutsuchi channels "até 5s" of holding; the HUD counts the channel to 100. */
        private static final int CHANNEL_MAX_TICKS = 100;
        /** Reach of the Kakuriyo capture aim; the server refuses targets over 6 blocks away. */
        private static final double CAPTURE_AIM_RANGE = 16.0;

        private static int tsukikageCooldownTicks = 0;
        private static int tsukikageMaxCooldownTicks = 0;
        private static int tsukikageReadyFlashTicks = 0;
        private static int kagutsuchiCooldownTicks = 0;
        private static int kagutsuchiMaxCooldownTicks = 0;
        private static int kagutsuchiReadyFlashTicks = 0;
        private static int kagutsuchiChannelTicks = 0;

        private static int eclipseHeldTicks = 0;
        /** Set once a hold has done its action, so neither later ticks nor the release act again. */
        private static boolean eclipseHoldDone = false;

        public static void startCooldown(String power, int ticks) {
            if ("tsukikage".equals(power) || "prisao_mental".equals(power)) {
                tsukikageCooldownTicks = ticks;
                tsukikageMaxCooldownTicks = ticks;
                tsukikageReadyFlashTicks = 0;
            } else {
                kagutsuchiCooldownTicks = ticks;
                kagutsuchiMaxCooldownTicks = ticks;
                kagutsuchiReadyFlashTicks = 0;
            }
        }

        public static void resetCooldowns() {
            tsukikageCooldownTicks = 0;
            tsukikageMaxCooldownTicks = 0;
            tsukikageReadyFlashTicks = 0;
            kagutsuchiCooldownTicks = 0;
            kagutsuchiMaxCooldownTicks = 0;
            kagutsuchiReadyFlashTicks = 0;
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
                if (--kagutsuchiCooldownTicks == 0) kagutsuchiReadyFlashTicks = READY_FLASH_TICKS;
            } else if (kagutsuchiReadyFlashTicks > 0) {
                kagutsuchiReadyFlashTicks--;
            }
        }

        public static int getTsukikageCooldownTicks() { return tsukikageCooldownTicks; }
        public static int getTsukikageMaxCooldownTicks() { return tsukikageMaxCooldownTicks; }
        public static int getTsukikageReadyFlashTicks() { return tsukikageReadyFlashTicks; }
        public static int getKagutsuchiCooldownTicks() { return kagutsuchiCooldownTicks; }
        public static int getKagutsuchiMaxCooldownTicks() { return kagutsuchiMaxCooldownTicks; }
        public static int getKagutsuchiReadyFlashTicks() { return kagutsuchiReadyFlashTicks; }
        public static int getKagutsuchiChannelTicks() { return kagutsuchiChannelTicks; }

        /** Remaining ticks of the local player's Tsukikage Domain effect (synced like any effect). */
        public static int getTsukikageDomainActiveTicks() {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return 0;
            MobEffectInstance domain = player.m_21124_(ModEffects.TSUKIKAGE_DOMAIN.get());
            return domain != null ? domain.m_19557_() : 0;
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            ClientAlertData.tick();
            AwakeningVignetteOverlay.clientTick();
            MeditationOverlay.clientTick();
            clientTick();

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            if (KeyBinding.OPEN_SKILL_TREE_KEY.m_90859_()) mc.m_91152_(new SkillTreeScreen());
            if (KeyBinding.PLACE_BLOOD_CIRCLE_KEY.m_90859_()) Messages.sendToServer(new PacketPlaceBloodCircle());
            if (KeyBinding.TOGGLE_EYE_KEY.m_90859_()) Messages.sendToServer(new PacketToggleEye());
            eclipseKeyTick(mc);
        }

        /** Sneak + wheel steps a held Bound Grimoire's active slot instead of the hotbar. */
        @SubscribeEvent
        public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null || !player.m_6047_() || event.getScrollDelta() == 0) return;
            boolean mainHand = player.m_21205_().m_41720_() instanceof BoundGrimoireItem;
            if (!mainHand && !(player.m_21206_().m_41720_() instanceof BoundGrimoireItem)) return;
            // Same direction as the hotbar: turning the wheel away steps back.
            Messages.sendToServer(new PacketGrimoireCycle(event.getScrollDelta() > 0 ? -1 : 1, mainHand));
            event.setCanceled(true);
        }

        /**
         * Conjuração Fluida: after this event the game slows a player using an item to 0.2 of its
         * input, casting too; Nv1 undoes that to walk, but not sprint, Nv2 also keeps the sprint.
         */
        @SubscribeEvent
        public static void onMovementInput(MovementInputUpdateEvent event) {
            int fluidCastLevel = ClientManaData.getFluidCastLevel();
            Player player = event.getEntity();
            if (fluidCastLevel <= 0 || !SpellHelper.isChannelling(player)) return;
            event.getInput().f_108566_ *= 5.0f;
            event.getInput().f_108567_ *= 5.0f;
            if (fluidCastLevel < 2) player.m_6858_(false);
        }

        /**
         * The eclipse key, as EclipseEyeScreen explains it: a tap casts; a hold channels
         * Kagutsuchi, raises Tsukikage's domain, or (Kakuriyo) captures the aimed creature after 4 s,
         * or opens the pocket dimension screen after 1 s with Shift.
         */
        private static void eclipseKeyTick(Minecraft mc) {
            boolean clicked = false;
            while (KeyBinding.ECLIPSE_POWER_KEY.m_90859_()) clicked = true;
            String power = eclipsePower(mc.f_91074_);
            boolean shift = Screen.m_96638_();

            if (KeyBinding.ECLIPSE_POWER_KEY.m_90857_()) {
                eclipseHeldTicks++;
                if (eclipseHoldDone) return;
                switch (power) {
                    case "kagutsuchi" -> {
                        if (eclipseHeldTicks <= HOLD_TICKS) return;
                        kagutsuchiChannelTicks = eclipseHeldTicks;
                        // The server charges the channel once a second itself; payMana marks those
                        // ticks, the first of each second of channelling.
                        Messages.sendToServer(new PacketCastEclipsePower(true, (eclipseHeldTicks - HOLD_TICKS) % 20 == 1));
                        if (kagutsuchiChannelTicks >= CHANNEL_MAX_TICKS) {
                            endKagutsuchi(eclipseHeldTicks);
                            eclipseHoldDone = true;
                        }
                    }
                    case "tsukikage" -> {
                        if (eclipseHeldTicks < HOLD_TICKS) return;
                        Messages.sendToServer(new PacketCastEclipsePower(false, true, true));
                        eclipseHoldDone = true;
                    }
                    case "kakuriyo" -> {
                        if (shift && eclipseHeldTicks >= HOLD_TICKS) {
                            mc.m_91152_(new PocketDimensionScreen());
                            eclipseHoldDone = true;
                        } else if (!shift && eclipseHeldTicks >= KAKURIYO_HOLD_TICKS) {
                            Entity target = TargetingHelper.getTargetEntity(mc.f_91074_, CAPTURE_AIM_RANGE);
                            if (target instanceof LivingEntity) {
                                Messages.sendToServer(new PacketCaptureEntity(target.m_19879_()));
                            } else {
                                Messages.sendToServer(new PacketTeleportPocketDimension());
                            }
                            eclipseHoldDone = true;
                        }
                    }
                    default -> {
                    }
                }
                return;
            }

            if (eclipseHeldTicks == 0 && !clicked) return;
            if (kagutsuchiChannelTicks > 0) {
                endKagutsuchi(eclipseHeldTicks);
            } else if (!eclipseHoldDone) {
                // A tap: Shift only matters to Kakuriyo (the blink); every other power, or none,
                // is a plain cast whose refusals the server explains.
                Messages.sendToServer(new PacketCastEclipsePower(false, true, false, shift && "kakuriyo".equals(power)));
                if ("kagutsuchi".equals(power)) endKagutsuchi(eclipseHeldTicks);
            }
            eclipseHeldTicks = 0;
            eclipseHoldDone = false;
        }

        /** The server starts Kagutsuchi's cooldown from the held time and sends it back. */
        private static void endKagutsuchi(int heldTicks) {
            Messages.sendToServer(new PacketEndKagutsuchi(heldTicks));
            kagutsuchiChannelTicks = 0;
        }

        /**
         * The selected power of the eye the server would use (equipped first), or "" when there is
         * no grade-4 eye or the power's cooldown runs, so the key only taps.
         */
        private static String eclipsePower(LocalPlayer player) {
            ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
            if (eye.m_41619_()) eye = CrimsonInsightEyeItem.findOcularInInventory(player);
            if (eye.m_41619_() || CrimsonInsightEyeItem.getStage(eye) < 4) return "";
            String power = CrimsonInsightEyeItem.getEclipsePowerId(eye);
            if ("tsukikage".equals(power) && tsukikageCooldownTicks > 0) return "";
            if ("kagutsuchi".equals(power) && kagutsuchiCooldownTicks > 0) return "";
            return power;
        }
    }

    /** Mod-bus registrations of the client: menu screens, keys, renderers and HUD overlays. */
    @Mod.EventBusSubscriber(modid = "grimal", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModBusEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Setup events run in parallel across mods, so the screens are registered on the main
            // thread.
            event.enqueueWork(() -> {
                MenuScreens.register(ModMenus.GRIMOIRE_MENU.get(), GrimoireScreen::new);
                MenuScreens.register(ModMenus.INSCRIPTION_TABLE_MENU.get(), InscriptionTableScreen::new);
                MenuScreens.register(ModMenus.STAFF_MENU.get(), StaffScreen::new);
            });
        }

        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            event.register(KeyBinding.TOGGLE_EYE_KEY);
            event.register(KeyBinding.ECLIPSE_POWER_KEY);
            event.register(KeyBinding.PLACE_BLOOD_CIRCLE_KEY);
            event.register(KeyBinding.OPEN_SKILL_TREE_KEY);
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntityTypes.FIREBALL_PROJECTILE.get(), FireballProjectileRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.FROST_ORB_PROJECTILE.get(), FrostOrbProjectileRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.STONE_CANNON_PROJECTILE.get(), StoneCannonProjectileRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.CLONE_ENTITY.get(), CloneRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.RHO_AIAS_ENTITY.get(), RhoAiasRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.LASER_BEAM.get(), LaserBeamRenderer::new);
            // These three have no look of their own and are never drawn.
            event.registerEntityRenderer(ModEntityTypes.WALL_BUILDER.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.DOME_BUILDER.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.CONTRACT_RITUAL.get(), NoopRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.BLOOD_CIRCLE_BE.get(), BloodCircleBlockEntityRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            // Full-screen layers first, so the bars and the alert are drawn over them.
            event.registerAboveAll("meditation", new MeditationOverlay());
            event.registerAboveAll("blindness_vignette", new BlindnessVignetteOverlay());
            event.registerAboveAll("awakening_vignette", new AwakeningVignetteOverlay());
            event.registerAboveAll("mana_hud", new ManaHudOverlay());
            event.registerAboveAll("blindness_hud", new BlindnessHudOverlay());
            event.registerAboveAll("alert_hud", new AlertHudOverlay());
        }
    }
}
