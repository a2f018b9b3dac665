package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.event.ClientEvents;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.CondensationStaffItem;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.RedstoneNetworkSavedData;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketToggleEye;
import com.example.magicmod.util.SpellHelper;
import com.example.magicmod.util.TargetingHelper;
import com.example.magicmod.worldgen.dimension.ModDimensions;
import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The classes the first commit named and did not hold, each through the job it serves. */
class MissingClassesTest {
    @Test
    void castTimeAndCostFollowTheSkillsAndBothSidesAgree() {
        Host host = new Host();
        mana(host.player).setCastSpeedLevel(2);
        mana(host.player).setFlowLevel(20);
        host.run("/grimal mana add 0");
        assertEquals(24, SpellHelper.getModifiedCastTime(host.player, 40));
        assertEquals(24, SpellHelper.getModifiedCastTime(host.clientPlayer, 40), "the client reads the synced skills");
        assertEquals(72, SpellHelper.getModifiedManaCost(host.player, 80));
        assertEquals("§f72 §7(Base: 80)", SpellHelper.formatManaCost(host.player, 80));
        assertEquals(80, SpellHelper.getModifiedManaCost(null, 80));
        assertEquals(1, SpellHelper.getModifiedMaintenanceCost(host.player, 1), "upkeep never drops to nothing");
    }

    @Test
    void aScrollAboveThePlayersTierIsRefusedWithItsPenalty() {
        Host host = new Host();
        host.run("hold grimal:parasitic_touch_scroll");
        host.run("use 1");
        assertFalse(host.player.m_21023_(ModEffects.PARASITIC_TOUCH.get()));
        assertEquals(18.0f, host.player.m_21223_(), 0.01f);
        host.run("/grimal skill mystic set 30");
        host.run("/grimal maxmana 500");
        host.run("/grimal mana fill");
        host.run("use 60");
        assertTrue(host.player.m_21023_(ModEffects.PARASITIC_TOUCH.get()), "tier IV reached with mystic 30");
    }

    @Test
    void targetingFindsTheEntityUnderTheCrosshairWithinRange() {
        Host host = new Host();
        String id = host.run("spawn minecraft:creeper 0.5 64 4.5").get(0).replaceAll(".* ", "");
        LivingEntity creeper = (LivingEntity) host.player.m_9236_().m_6815_(Integer.parseInt(id));
        host.run("tp 0.5 64 0.5 0 0");
        assertSame(creeper, TargetingHelper.getTargetEntity(host.player, 10.0));
        assertNull(TargetingHelper.getTargetEntity(host.player, 2.0));
        host.run("tp 0.5 64 0.5 180 0");
        assertNull(TargetingHelper.getTargetEntity(host.player, 10.0));
    }

    @Test
    void manaIsSavedAndLoadedWithThePlayer() {
        Host host = new Host();
        host.run("/grimal mana set 33");
        CompoundTag saved = host.player.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(host.server, host.player.m_284548_(), new GameProfile(host.player.m_20148_(), "Dev"));
        loaded.m_20258_(saved);
        assertEquals(33, mana(loaded).getMana());
    }

    @Test
    void aCircleOnAScrollSealsItsThirdCatalystIntoASpellScroll() {
        Host host = new Host();
        host.run("hold grimal:scroll");
        host.run("useon 0 63 2");
        host.run("hold grimal:blood_dagger");
        host.run("useon 0 64 2");
        for (String catalyst : new String[] {"iron", "iron", "emerald"}) {
            host.run("hold grimal:" + catalyst + "_catalyst");
            host.run("useon 0 64 2");
        }
        assertTrue(host.player.m_9236_().m_8055_(new BlockPos(0, 64, 2)).m_60795_());
        host.run("tp 0.5 64 2.5");
        host.run("tick 12");
        ItemStack scroll = host.player.m_150109_().m_8020_(0);
        assertEquals("life_drain", scroll.m_41783_().m_128461_("spell"));
    }

    @Test
    void aCircleOnTheGroundTakesBackToggleAndForgetsWhenBroken() {
        Host host = new Host();
        ServerLevel level = host.player.m_284548_();
        BlockPos pos = new BlockPos(0, 64, 2);
        host.run("hold grimal:blood_circle");
        host.run("useon 0 63 2");
        BloodCircleBlockEntity circle = (BloodCircleBlockEntity) level.m_7702_(pos);
        assertEquals(host.player.m_20148_(), circle.getOwnerUUID());
        host.run("hold grimal:gold_catalyst");
        host.run("useon 0 64 2");
        host.run("hold grimal:lapis_catalyst");
        host.run("useon 0 64 2");
        host.run("hold grimal:gold_catalyst 2");
        List<String> out = host.run("useon 0 64 2");
        assertTrue(out.contains("[action bar] Ritual passivo ativado no solo!"), out.toString());
        assertEquals(1, host.player.m_21205_().m_41613_());

        host.run("hold minecraft:air");
        host.run("sneak on");
        host.run("useon 0 64 2");
        assertEquals(2, circle.getItemCount());
        assertEquals("grimal:gold_catalyst", host.player.m_21205_().m_41720_().toString(), "the catalyst comes back to the hand");
        host.run("hold minecraft:air");
        host.run("sneak off");
        host.run("useon 0 64 2");
        assertFalse(circle.isActive());
        assertFalse(level.m_8055_(pos).m_61143_(BloodCircleBlock.ACTIVE));
        assertEquals(1, host.run("/grimal circulos").stream().filter(l -> l.contains("X: 0, Y: 64, Z: 2")).count());

        level.m_7731_(pos.m_7495_(), Blocks.f_50016_.m_49966_(), 3);
        assertTrue(level.m_8055_(pos).m_60795_(), "a circle without support goes");
        assertTrue(host.run("/grimal circulos").get(0).contains("nenhum"));
    }

    @Test
    void aPoweredTransmitterPowersTheReceiversOfItsChannel() {
        Host host = new Host();
        ServerLevel level = host.player.m_284548_();
        for (int x : new int[] {0, 4}) {
            host.run("hold grimal:redstone_" + (x == 0 ? "transmitter" : "receiver") + "_scroll");
            host.run("useon " + x + " 63 2");
            BloodCircleBlockEntity be = (BloodCircleBlockEntity) level.m_7702_(new BlockPos(x, 64, 2));
            be.setRedstoneChannel("porta");
        }
        BloodCircleBlockEntity receiver = (BloodCircleBlockEntity) level.m_7702_(new BlockPos(4, 64, 2));
        assertFalse(receiver.isRedstonePowered());
        host.run("setblock 1 64 2 minecraft:redstone_block");
        assertTrue(receiver.isRedstonePowered());
        assertTrue(level.m_276867_(new BlockPos(5, 64, 2)), "the receiver powers its neighbours");
        host.run("setblock 1 64 2 minecraft:air");
        assertFalse(receiver.isRedstonePowered());
        assertTrue(RedstoneNetworkSavedData.get(host.server).hasChannel(host.player.m_20148_(), "porta"));
    }

    @Test
    void blackFireBurnsWhoStandsInItAndGoesWithItsGround() {
        Host host = new Host();
        ServerLevel level = host.player.m_284548_();
        BlockPos feet = host.player.m_20183_();
        level.m_7731_(feet, com.example.magicmod.block.BlackFireBlock.getStateFor(level, feet, false), 3);
        assertSame(ModBlocks.BLACK_FIRE.get(), level.m_8055_(feet).m_60734_());
        host.run("tick");
        assertTrue(host.player.m_6060_() && !host.player.m_21023_(ModEffects.AMATERASU_BURN.get()), "alight as in fire, no burn");
        level.m_7731_(feet.m_7495_(), Blocks.f_50016_.m_49966_(), 3);
        assertTrue(level.m_8055_(feet).m_60795_());
    }

    @Test
    void theStaffMenuEngravesOnlyALargeSpell() {
        Host host = new Host();
        host.run("hold grimal:condensation_staff");
        host.run("wheel -1");
        host.run("hold grimal:explosive_condensation_scroll");
        host.run("wheel -1");
        host.run("hold grimal:fireball_scroll");
        host.run("wheel 1");
        host.run("wheel 1");
        host.run("sneak on");
        host.run("use");
        host.run("slot 30 shift");
        host.run("slot 29 shift");
        host.run("close");
        ItemStack staff = host.player.m_150109_().m_8020_(0);
        assertEquals("grimal:explosive_condensation_scroll", staff.m_41783_().m_128469_(CondensationStaffItem.TAG_SCROLL).m_128461_("id"));
        assertTrue(host.player.m_150109_().m_8020_(1).m_41619_());
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_().toString().equals("grimal:fireball_scroll")),
                "a fireball scroll is no large spell: it stays with the player");
    }

    @Test
    void thePocketDimensionExistsWithItsFloorUnderTheArrivalPoint() {
        Host host = new Host();
        ServerLevel pocket = ModDimensions.getPocketLevel(host.server);
        assertNotNull(pocket);
        assertSame(ModDimensions.POCKET_DIMENSION, pocket.m_46472_());
        assertFalse(pocket.m_8055_(new BlockPos(0, 66, 0)).m_60795_());
        assertTrue(pocket.m_8055_(new BlockPos(0, 67, 0)).m_60795_());
    }

    @Test
    void theEyeTogglePacketSwitchesTheEquippedEyesOnTheServer() {
        Host host = new Host();
        ItemStack eye = new ItemStack(com.example.magicmod.init.ModItems.CRIMSON_INSIGHT_EYE.get());
        CrimsonInsightEyeItem.setStage(eye, 1);
        CrimsonInsightEyeItem.setActive(eye, true);
        assertTrue(CrimsonInsightEyeItem.equipInCurios(host.player, eye));
        Messages.sendToServer(new PacketToggleEye());
        assertFalse(CrimsonInsightEyeItem.isActive(CrimsonInsightEyeItem.findEquippedOcular(host.player)));
        Messages.sendToServer(new PacketToggleEye());
        assertTrue(CrimsonInsightEyeItem.isActive(CrimsonInsightEyeItem.findEquippedOcular(host.player)));
    }

    @Test
    void cooldownsStartOnTheClientTickDownAndAreClearedByCommand() {
        Host host = new Host();
        ClientEvents.ClientForgeEvents.startCooldown("tsukikage", 600);
        host.run("tick 100");
        assertEquals(500, ClientEvents.ClientForgeEvents.getTsukikageCooldownTicks());
        assertEquals(600, ClientEvents.ClientForgeEvents.getTsukikageMaxCooldownTicks());
        host.run("/grimal cooldown clear");
        assertEquals(0, ClientEvents.ClientForgeEvents.getTsukikageCooldownTicks());
    }

    @Test
    void kakuriyoPutsThePlayerOnATeamWithoutCollision() {
        Host host = new Host();
        com.example.magicmod.event.ManaEvents.setKakuriyoTeam(host.player, true);
        var team = host.server.m_129896_().m_83500_("Dev");
        assertEquals(net.minecraft.world.scores.Team.CollisionRule.NEVER, team.m_7156_());
        com.example.magicmod.event.ManaEvents.setKakuriyoTeam(host.player, false);
        assertNull(host.server.m_129896_().m_83500_("Dev"));
    }
}
