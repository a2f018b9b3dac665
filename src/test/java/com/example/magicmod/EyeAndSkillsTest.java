/*
 * Exercises the skill tree, the worn Crimson Insight Eye, its grade-4 eclipse powers, the Epic
 * Fight guard and the config files. It does this by typing commands into a Host, clicking screen
 * lines that press locates by their printed coordinates, and sending packets straight to the
 * server through send. Expected output and screen text are the mod's own Portuguese messages.
 * Mana, costs and timings are checked by reading mana before and after a fixed number of ticks, so
 * each test depends on the exact order of its commands. The helpers wearing and eclipse build the
 * two common starting states: eyes already worn, or a grade-4 eye in hand with a chosen power.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSkillTreeAction;
import com.example.magicmod.networking.packet.PacketSkillTreeAction.Action;
import com.example.magicmod.networking.packet.PacketUpgradeEye;
import com.example.magicmod.worldgen.dimension.ModDimensions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.Host;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Skill tree, the Crimson Insight Eye, eclipse powers, Epic Fight, configs. */
class EyeAndSkillsTest {
    /**
     * C presses the eclipse power key. A tick count may follow it, as in C + " 40", which the
     * Kagutsuchi test counts as two seconds of channelling. EYE puts a Crimson Insight Eye in
     * hand, with a count and key=value settings appended after it.
     */
    private static final String C = "key key.grimal.eclipse_power", EYE = "hold grimal:crimson_insight_eye ";

    /**
     * Reads the " at x,y" coordinates printed on a screen or HUD line: group 1 is x and group 2 is
     * y. The result of find is ignored, so a line without coordinates makes group throw
     * IllegalStateException.
     */
    private static int at(String line, int group) {
        Matcher m = Pattern.compile(" at (-?\\d+),(-?\\d+)").matcher(line);
        m.find();
        return Integer.parseInt(m.group(group));
    }

    /** Clicks the first widget or text of the screen whose line holds the text. */
    private static List<String> press(Host host, String text) {
        // orElseThrow fails the test when no line holds the text. The click lands one pixel inside
        // the printed position with button 0, and whatever the click printed is returned.
        String line = host.run("screen").stream().filter(l -> l.contains(text)).findFirst().orElseThrow();
        Minecraft.m_91087_().f_91080_.m_6375_(at(line, 1) + 1, at(line, 2) + 1, 0);
        return Console.take();
    }

    private static List<String> send(Object packet) {
        // Sends the packet as the client would and returns the messages it produced, so
        // server-side checks can be hit without any screen.
        Messages.sendToServer(packet);
        return Console.take();
    }

    private static ItemStack worn(Host host) {
        return CrimsonInsightEyeItem.findEquippedOcular(host.player);
    }

    private static boolean hasEffect(LivingEntity e, MobEffect effect, int amplifier) {
        // Looks the effect up twice. The null check stops an absent effect from throwing, so
        // absence simply returns false.
        return e.m_21124_(effect) != null && e.m_21124_(effect).m_19564_() == amplifier;
    }

    private static List<Creeper> creepers(Level level) {
        // Counts creepers in a 60 by 30 by 60 box around the origin between y 50 and 80, where the
        // tests spawn them and release them again.
        return level.m_6443_(Creeper.class, new AABB(-30, 50, -30, 30, 80, 30), e -> true);
    }

    /** Mystic 20, 20000 mana and the eyes worn. */
    private static Host wearing(String eye, int count) {
        Host host = new Host();
        // While sneaking, each use equips one eye from the held stack. The eye string trails the
        // count, so an empty string gives plain eyes.
        run(host, "/grimal skill mystic set 20", "/grimal maxmana 20000", "/grimal mana fill", EYE + count + " " + eye, "sneak on");
        for (int i = 0; i < count; i++) host.run("use");
        host.run("sneak off");
        return host;
    }

    /** 2000 mana, facing +Z, a grade-4 eye in hand. */
    private static Host eclipse(String power) {
        Host host = new Host();
        // The cooldown clear lets a power fire at once. The key=value settings give the eye grade
        // 4 and select the power.
        run(host, "/grimal maxmana 2000", "/grimal mana fill", "/grimal cooldown clear", EYE + "stage=4 EclipsePower=" + power);
        return host;
    }

    @Test
    void skillTreeRaisesABranchThenASkill() {
        Host host = new Host();
        // Six levels minus the five that flow level 0 costs leaves 1, and 1000 mana minus 300
        // leaves 700.
        host.player.f_36078_ = 6;
        run(host, "/grimal maxmana 1000", "/grimal mana fill", "key key.grimal.open_skill_tree");
        press(host, "Controle de Fluxo | Nível");
        assertTrue(has(press(host, "Evoluir Controle de Fluxo"), "nível 1 atingido"));
        assertEquals(1, host.player.f_36078_, "5 XP levels at level 0");
        assertEquals(700, mana(host), "and 300 mana");
        host.run("tick");
        press(host, "[+] Aprimorar Conjuração Silenciosa");
        assertEquals(1, mana(host.player).getSilentCastLevel());
        host.run("tick");
        press(host, "[-] Diminuir Conjuração Silenciosa");
        assertEquals(0, mana(host.player).getSilentCastLevel());
    }

    @Test
    void upgradeCostsRequirementsAndCaps() {
        Host host = new Host();
        // Flow 17 makes the next level 18. With 56 levels the XP check passes and the 5400 mana
        // check fails; with 55 the XP message appears instead, so XP is checked before mana.
        host.run("/grimal skill flow set 17");
        host.player.f_36078_ = 56;
        assertTrue(has(send(new PacketSkillTreeAction(Action.UPGRADE_FLOW)), "precisa de 5400 Mana"));
        host.player.f_36078_ = 55;
        assertTrue(has(send(new PacketSkillTreeAction(Action.UPGRADE_FLOW)), "precisa de 56 níveis de XP"));
        // Fluid Cast is refused until flow itself reaches 18.
        assertTrue(has(send(new PacketSkillTreeAction(Action.UPGRADE_FLUID_CAST)), "requer nível 18"));
        host.run("/grimal skill flow set 35");
        // Three requests against a cap of 2: the third is ignored and mana is unchanged.
        for (int i = 0; i < 3; i++) send(new PacketSkillTreeAction(Action.UPGRADE_FLUID_CAST));
        assertEquals(2, mana(host.player).getFluidCastLevel(), "its cap");
        assertEquals(100, mana(host));
    }

    @Test
    void wornEyesToggleDrainAndBuff() {
        Host host = wearing("", 2);
        // Toggling reports 10 mana a second for two worn eyes, the same rate as for one.
        assertTrue(has(host.run("key key.grimal.toggle_eye"), "ativado! (10 Mana/s)"));
        int before = mana(host);
        // Twenty ticks is one second, so the drain is taken once, not once per eye.
        host.run("tick 20");
        assertEquals(before - 10, mana(host), "two eyes drain once");
        assertTrue(hasEffect(host.player, MobEffects.f_19596_, 0) && host.player.m_21023_(MobEffects.f_19611_));
        // At 5 mana the next 10-point drain cannot be paid, so the eye switches itself off.
        assertTrue(has(run(host, "/grimal mana set 5", "tick 20"), "Sua mana esgotou!"));
        assertFalse(CrimsonInsightEyeItem.isActive(worn(host)));
    }

    @Test
    void anActiveEyeBesideAnInactiveOneInSlot0Drains() {
        Host host = wearing("", 1);
        // The inactive eye sits in slot 0 and the active one is added beside it; the drain still
        // runs, so an active eye in either slot counts.
        run(host, EYE + "1 active=1", "sneak on", "use", "sneak off");
        int before = mana(host);
        host.run("tick 20");
        assertEquals(before - 10, mana(host));
        assertTrue(hasEffect(host.player, MobEffects.f_19596_, 0));
    }

    @Test
    void theMysticDockNamesTheSanctuaryItsButtonOpens() {
        Host host = wearing("", 1);
        run(host, "/grimal mana set 100", "key key.grimal.open_skill_tree");
        press(host, "Percepção Mística | Nível");
        assertTrue(has(host.run("screen"), "text \"✦ Santuário Ocular ✦\""), "not a greyed Despertar (5k)");
        run(host, "close", EYE, "key key.grimal.open_skill_tree");
        press(host, "Percepção Mística | Nível");
        assertTrue(has(host.run("screen"), "text \"✦ Santuário Ocular ✦\""), "not Equipar Olho");
    }

    @Test
    void eyesAreRejectedBelowMystic20() {
        Host host = new Host();
        // A fresh Host is below mystic 20, so the tree refuses to equip the two active eyes.
        run(host, EYE + "2 active=1", "key key.grimal.open_skill_tree");
        press(host, "Percepção Mística | Nível");
        assertTrue(has(press(host, "Equipar Herança Ocular"), "sofrerá rejeição"));
        // Equipping them anyway by sneak-use brings rejection: an effect is applied, health drops
        // from 20 to 18 in one second, and no mana is drained.
        run(host, "close", "sneak on", "use", "tick 20");
        assertTrue(host.player.m_21023_(MobEffects.f_19610_));
        assertEquals(18.0f, host.player.m_21223_(), 0.01f, "one heart a second for both eyes");
        assertEquals(100, mana(host));
    }

    @Test
    void sanctuaryTogglesAndRaisesTheEyes() {
        Host host = wearing("", 2);
        // The grade-2 evolution costs all 15 levels and 2500 mana. Grade 3 then needs 30 levels,
        // and any request past grade 3 is answered with Grau Máximo.
        host.player.f_36078_ = 15;
        host.run("key key.grimal.open_skill_tree");
        press(host, "Percepção Mística | Nível");
        press(host, "Santuário Ocular: Gerenciar");
        press(host, "OLHO CARMESIM INATIVO");
        assertTrue(CrimsonInsightEyeItem.isActive(worn(host)));
        assertTrue(has(press(host, "Evoluir para o 2º Grau"), "EVOLUÇÃO OCULAR!"));
        assertEquals(0, host.player.f_36078_);
        assertEquals(20000 - 2500, mana(host));
        host.player.f_36078_ = 29;
        assertTrue(has(send(new PacketUpgradeEye()), "Requer 30 Níveis"));
        host.player.f_36078_ = 30;
        send(new PacketUpgradeEye());
        assertTrue(has(send(new PacketUpgradeEye()), "Grau Máximo"));
        assertEquals(3, CrimsonInsightEyeItem.getStage(worn(host)));
    }

    @Test
    void aCriticalHitAwakensTheWornStage3EyeToTheEclipse() {
        Host host = wearing("stage=3 active=1", 1);
        // The creeper stands 20 blocks off, far from the player, and the damage is filled in per
        // hit.
        String hit = "hurt %d " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_();
        // Under 400 mana the eye cannot dodge the hits.
        run(host, EYE + "stage=3", "/grimal mana set 300", hit.formatted(4), "tick 20");
        assertEquals(3, CrimsonInsightEyeItem.getStage(host.player.m_21205_()), "16 health is no critical damage");
        assertTrue(has(host.run(hit.formatted(11)), "DESPERTAR DO ECLIPSE!"), "5 health: a quarter");
        assertEquals(4, CrimsonInsightEyeItem.getStage(host.player.m_21205_()));
        assertEquals(4, CrimsonInsightEyeItem.getStage(worn(host)));
        assertTrue(mana(host.player).isOcularAwakened());
        assertTrue(has(host.run("hud"), "[awakening_vignette] blit"));
        // The first eclipse cast after awakening uses the default power and sets 35 blindness.
        run(host, "/grimal mana fill", C);
        assertEquals(35, mana(host.player).getOcularBlindness(), "Kagutsuchi, the default power, was cast");
    }

    @Test
    void aHitToukiAbsorbsIsNoCriticalDamage() {
        Host host = wearing("stage=3 active=1", 1);
        host.run("/grimal skill body set 15");
        // Body 15 unlocks Touki Awakening. With it, the 16-damage hit is absorbed and is not
        // treated as critical, so the eye stays at grade 3.
        Messages.sendToServer(new PacketSkillTreeAction(Action.UPGRADE_TOUKI_AWAKENING));
        host.run("/grimal mana set 300");
        assertFalse(has(host.run("hurt 16 " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_()), "DESPERTAR"));
        assertEquals(3, CrimsonInsightEyeItem.getStage(worn(host)));
    }

    @Test
    void theWornEyeNumbsWhatItHitsAndAssimilatesHalfMoreXp() {
        Host host = wearing("stage=3 active=1", 1);
        LivingEntity creeper = spawn(host, "minecraft:creeper", 1.5, 0.5);
        // A 60% chance a hit: none of 13 slows it once in 150,000 runs (0.4^13).
        for (int i = 0; i < 13 && creeper.m_21124_(MobEffects.f_19597_) == null; i++) run(host, "tick 20", "attack " + creeper.m_19879_());
        assertTrue(hasEffect(creeper, MobEffects.f_19597_, 1));
        // The slow lasts 60 ticks at amplifier 1.
        assertEquals(60, creeper.m_21124_(MobEffects.f_19597_).m_19557_());
        // With the eye's half extra, 20 points become 30 (20 × 1.5). The first three levels cost 7
        // + 9 + 11 = 27, leaving 3 points into level 3.
        host.run("xp 20");
        assertEquals(3, host.player.f_36078_, "30 points: 7 + 9 + 11 and 3 over");
    }

    @Test
    void eclipseScreenTunesTheEye() {
        Host host = wearing("stage=4", 1);
        // Using the worn-grade eye in hand opens the eclipse screen, whose power buttons press
        // finds by name.
        run(host, EYE, "use");
        press(host, "Tsukikage");
        assertEquals("tsukikage", CrimsonInsightEyeItem.getEclipsePowerId(worn(host)));
    }

    @Test
    void kagutsuchiBurnsChannelsAndCoolsDown() {
        Host host = eclipse("kagutsuchi");
        // The victim stands 6 blocks ahead along +Z, the direction eclipse leaves the player
        // facing.
        LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 6.5);
        host.run(C);
        assertTrue(hasEffect(creeper, ModEffects.AMATERASU_BURN.get(), 0) && hasEffect(creeper, MobEffects.f_19615_, 1));
        assertTrue(host.player.m_9236_().m_8055_(creeper.m_20183_()).m_60713_(ModBlocks.BLACK_FIRE.get()));
        // The single cast costs 600 of the 2000 mana.
        assertEquals(1400, mana(host));
        assertEquals(35, mana(host.player).getOcularBlindness());
        assertTrue(has(host.run(C), "em recarga"));
        // Pitch 45 from yaw 180 aims down and away. Holding for 40 ticks channels for two seconds
        // at 600 each, 1400 - 1200 = 200, and starts the 25 s channel cooldown.
        run(host, "/grimal cooldown clear", "tp 0.5 64 0.5 180 45", C + " 40");
        assertEquals(1400 - 2 * 600, mana(host), "600 a second");
        assertTrue(has(host.run("hud"), "Recarga: 25.0s"), "a channel's long cooldown");
        // Switching to a grade-3 eye makes the power ask for grade 4.
        assertTrue(has(run(host, EYE + "stage=3", C), "(Grau 4)"));
    }

    @Test
    void kagutsuchisBurnEndsAfterFortySecondsAndItsFireGoesOut() {
        Host host = eclipse("kagutsuchi");
        LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 6.5);
        creeper.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 3000, 4)); // outlives the burn
        host.run(C); // lights the fire under it
        // Stepping into the black fire sets the player alight without applying the burn effect.
        run(host, "tp 0.5 64 6.5", "tick");
        assertTrue(host.player.m_6060_() && !host.player.m_21023_(ModEffects.AMATERASU_BURN.get()), "black fire sets alight, no burn");
        // 800 ticks is 40 s, after which the burn has ended even though the creeper lives.
        run(host, "tp 0.5 64 0.5", "tick 800");
        assertFalse(creeper.m_21023_(ModEffects.AMATERASU_BURN.get()));
        // 1 + 800 + 989 = 1790 ticks after lighting the fire is still burning. Twenty more pass
        // 1800 ticks, 90 s, and it is out.
        assertTrue(has(run(host, "tick 989", "block 0 64 6"), "grimal:black_fire"), "1790 ticks after it was lit");
        assertTrue(has(run(host, "tick 20", "block 0 64 6"), "minecraft:air"), "the flame lasts 1m30s");
    }

    @Test
    void kagutsuchiWithoutAVictimLightsTheGroundFor20Seconds() {
        Host host = eclipse("kagutsuchi");
        // Pitch 45 looks at the ground ahead with no victim in sight. The fire stands at 390 ticks
        // and is gone by 410, which brackets 400 ticks or 20 s.
        assertTrue(has(run(host, "tp 0.5 64 0.5 0 45", C), "ateadas no local olhado"));
        assertTrue(has(run(host, "tick 390", "block 0 64 2"), "grimal:black_fire"));
        assertTrue(has(run(host, "tick 20", "block 0 64 2"), "minecraft:air"));
    }

    @Test
    void tsukikagePrisonDomainAndCooldown() {
        Host host = eclipse("tsukikage");
        LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 10.5);
        // Facing away, with yaw 180, finds no target. Facing the creeper 10 blocks ahead hits it
        // for 8, leaving 12 health, and costs 450 mana.
        assertTrue(has(run(host, "tp 0.5 64 0.5 180 0", C), "Nenhum alvo"));
        run(host, "tp 0.5 64 0.5 0 0", C);
        assertTrue(hasEffect(creeper, MobEffects.f_19597_, 6) && hasEffect(creeper, MobEffects.f_19613_, 4));
        assertEquals(12.0f, creeper.m_21223_(), 0.01f);
        assertEquals(2000 - 450, mana(host));
        // One second after the cast the 30 s cooldown reads 29.0.
        assertTrue(has(run(host, "tick 20", "hud"), "Recarga: 29.0s"), "the HUD counts the 30 s down");
        assertTrue(has(host.run(C), "em recarga"));
        // Holding for 20 ticks opens the 25 s domain.
        assertTrue(has(run(host, "/grimal cooldown clear", C + " 20", "hud"), "Domínio: 25.0s"));
        // 25 s of domain plus 30 s of cooldown is 55, less the second already held, giving 54.
        assertTrue(has(host.run(C), "em recarga: 54"), "the domain's 25 s, then 30 s");
        assertFalse(has(run(host, "/grimal cooldown clear", "tick", "hud"), "Domínio:"), "the clear ends the domain too");
    }

    @Test
    void aDomainTheServerRefusesStartsNoCooldown() {
        Host host = eclipse("tsukikage");
        // 100 mana cannot pay for the domain, so the server refuses it and no cooldown is shown.
        // With full mana the same hold opens it.
        run(host, "/grimal mana set 100", C + " 20");
        assertFalse(has(host.run("hud"), "Recarga"));
        assertTrue(has(run(host, "/grimal mana fill", C + " 20"), "DOMÍNIO DOS PESADELOS"));
    }

    @Test
    void kakuriyoIntangibilityAndBlinkThenTheAvatar() {
        Host host = eclipse("kakuriyo");
        String hit = "hurt 4 " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_();
        // The first cast makes the player intangible, so the 4-damage hit does nothing. The player
        // is placed on a team whose collision rule is NEVER.
        run(host, C, hit);
        assertEquals(20.0f, host.player.m_21223_(), 0.01f, "intangible");
        assertEquals(Team.CollisionRule.NEVER, host.server.m_129896_().m_83500_("Dev").m_7156_());
        assertTrue(has(host.run("hud"), "[Intangível]"));
        host.run("tick 20");
        // Intangibility costs 30 mana a second. At 20 mana it cannot be paid, so it ends and the
        // team is removed.
        assertEquals(2000 - 30, mana(host));
        run(host, "/grimal mana set 20", "tick 20");
        assertNull(host.server.m_129896_().m_83500_("Dev"), "the mana ran out");
        assertFalse(has(host.run("hud"), "[Intangível]"));
        // Sneaking at y 74 facing +Z blinks 16 blocks, to z 16.5. It costs 200 of 1000 and leaves
        // no fall damage; the later hit then lands for 4.
        run(host, "/grimal mana set 1000", "tp 0.5 74 0.5 0 0", "sneak on", C, "tick 40");
        assertEquals(16.5, host.player.m_20189_(), 0.01);
        assertEquals(20.0f, host.player.m_21223_(), 0.01f, "no fall damage after a blink");
        assertEquals(800, mana(host));
        host.run(hit);
        assertEquals(16.0f, host.player.m_21223_(), 0.01f);
        // The avatar costs 500, taking 800 down to 300.
        run(host, EYE + "stage=4 EclipsePower=avatar_espectral", C);
        assertTrue(hasEffect(host.player, MobEffects.f_19606_, 2) && hasEffect(host.player, MobEffects.f_19617_, 3)
                && hasEffect(host.player, MobEffects.f_19600_, 1));
        assertEquals(300, mana(host));
    }

    @Test
    void kakuriyosBlinkLandsWhereTheBodyFits() {
        Host host = eclipse("kakuriyo");
        // Stone at y 67 just ahead is the ceiling aimed at with pitch -35; stone at z 16 is the
        // block the level blink hits.
        run(host, "setblock 0 67 2 minecraft:stone", "setblock 0 64 16 minecraft:stone", "tp 0.5 64 0.5 0 -35", "sneak on", C);
        assertTrue(host.player.m_20186_() + host.player.m_20206_() <= 67.0, "under the ceiling it aimed at");
        run(host, "tp 0.5 64 0.5 0 0", C, "tick 20");
        // The level blink ends standing on top of that block at y 65.
        assertEquals(65.0, host.player.m_20186_(), 0.01, "on the block ahead at foot level, not in it");
    }

    @Test
    void anIntangiblePlayerStaysIntangibleOnTheHudAfterTravellingToThePocket() {
        Host host = eclipse("kakuriyo");
        // The first cast makes the player intangible, and the 80-tick hold then carries them into
        // the pocket dimension.
        assertTrue(has(run(host, C, C + " 80"), "adentrou sua Dimensão"));
        assertTrue(has(host.run("hud"), "[Intangível]"));
    }

    @Test
    void kakuriyoCaptureReleaseAndTravel() {
        Host host = eclipse("kakuriyo");
        Level pocket = ModDimensions.getPocketLevel(host.server);
        spawn(host, "minecraft:creeper", 0.5, 10.5);
        // A creeper 10 blocks ahead is past the 5-block capture reach. From z 6.5 it is 4 blocks
        // off, and the capture costs 250 mana and moves it into the pocket level.
        assertTrue(has(host.run(C + " 80"), "mais de 5 blocos"), "not past 6 blocks");
        run(host, "tp 0.5 64 6.5 0 0", C + " 80");
        assertEquals(2000 - 250, mana(host));
        assertEquals(1, CrimsonInsightEyeItem.getCaptiveEntities(host.player.m_21205_()).size());
        assertEquals(1, creepers(pocket).size());
        // Sneak-holding for 20 ticks opens the captive menu, and EXPELIR puts the creeper 2.5
        // blocks ahead of z 6.5, at z 9.
        run(host, "sneak on", C + " 20", "click EXPELIR");
        assertTrue(creepers(pocket).isEmpty());
        Creeper back = creepers(host.player.m_9236_()).get(0);
        assertEquals(9.0, back.m_20189_(), 0.01, "2.5 blocks ahead");
        back.m_146870_();
        // Facing away with nothing to capture, the hold travels to the dimension, adding 10
        // blindness to the 15 left by the capture. A second hold returns the player to z 6.5.
        assertTrue(has(run(host, "sneak off", "tp 0.5 64 6.5 180 0", C + " 80"), "adentrou sua Dimensão"));
        assertEquals(15 + 10, mana(host.player).getOcularBlindness());
        host.run(C + " 80");
        assertEquals(6.5, host.player.m_20189_(), 0.01);
    }

    @Test
    void epicFightGuardParriesInTheWindowAndTheEyeDodges() {
        Host host = wearing("stage=3 active=1", 1);
        String hit = "hurt 4 " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_();
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(host.player, ServerPlayerPatch.class);
        run(host, "epicfight on", "guard 3");
        // A guard raised 3 ticks before the hit is inside the 8-tick window, so the hit parries at
        // no stamina cost. A guard held 9 ticks pays 3 stamina, going from 15 to 12.
        assertTrue(has(host.run(hit), "DEFLEXÃO PERFEITA!"), "a guard inside the 8-tick window parries");
        assertEquals(15.0f, patch.getStamina(), "for free");
        assertFalse(has(run(host, "guard 9", hit), "DEFLEXÃO"));
        assertEquals(12.0f, patch.getStamina(), 0.001f, "a later guard pays its stamina");
        host.run("tick");
        // One tick of the eye's regeneration adds 0.08 stamina.
        assertEquals(12.08f, patch.getStamina(), 0.001f, "the eye's stamina bonus");
        int before = mana(host);
        // Without a guard the eye dodges the hit, at the cost of 5 stamina (12.08 to 7.08) and 400
        // mana.
        run(host, "guard off", hit);
        assertEquals(20.0f, host.player.m_21223_(), 0.01f, "auto-dodge");
        assertEquals(7.08f, patch.getStamina(), 0.001f);
        assertEquals(before - 400, mana(host));
    }

    private static int manaTextX(Host host) {
        // The x position of the first mana HUD text line.
        return at(host.run("hud").stream().filter(l -> l.startsWith("[mana_hud] text")).findFirst().orElseThrow(), 1);
    }

    @Test
    void configFilesAreReadAndAValueOutOfRangeFallsBack(@TempDir Path folder) throws IOException {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/grimal-client.toml"), "[HUD_de_Mana]\nmanaHudXOffset = 90\n");
        Files.writeString(folder.resolve("config/grimal-common.toml"),
                "[Configuracoes_da_Adaga_de_Sangue]\ndaggerSelfDamage = 40\nbleedingDurationOnDamage = 0\n");
        // The baseline x comes from a Host with default configs, so the assertion below measures
        // only the 90-pixel shift from the file.
        int x = manaTextX(new Host());
        Host host = new Host(folder);
        assertEquals(x + 90, manaTextX(host), "-10, the default, places it at +0");
        run(host, "hold grimal:blood_dagger", "use");
        // A configured self-damage of 40 is out of range, so the dagger deals the default 2: 20 -
        // 2 = 18.
        assertEquals(18.0f, host.player.m_21223_(), 0.01f, "40 is out of 1..20: the default 2");
        // Clears whatever bleeding the dagger use left, so only the following hit could cause it;
        // a bleeding duration of 0 means it causes none.
        host.player.m_21195_(ModEffects.BLEEDING.get());
        host.run("hurt 2 " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_());
        assertFalse(host.player.m_21023_(ModEffects.BLEEDING.get()), "no bleeding on damage");
    }
}
