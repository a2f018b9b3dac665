/*
 * Tests each skill by raising its branch through the console and buying it with the same packet
 * the branch screen sends, then playing out a situation that shows the effect and reading mana,
 * health or effects. skilled builds each Host this way and leaves the player at a fixed spot
 * facing +Z. Effects that depend on a random crit are checked over many freshly spawned creepers,
 * with bounds on the count chosen so that a chance failure is rare. The iron shield scroll acts as
 * a self-cast of known cost wherever a test needs a cast.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSkillTreeAction;
import com.example.magicmod.networking.packet.PacketSkillTreeAction.Action;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import standin.Host;

/** What each skill of the branch screens does once bought, at the level that shows it. */
class SkillEffectsTest {
    /**
     * A self-cast that costs 60 mana and takes a 30-tick charge, the same figures as in the spell
     * tests.
     */
    private static final String SHIELD = "hold grimal:spell_scroll spell=iron_shield";

    /** The branch at its level, then the skill bought up as the branch screen does. */
    private static Host skilled(String branch, int branchLevel, Action skill, int level) {
        Host host = new Host();
        // Teleporting with yaw 0 faces the player toward +Z, so creepers spawned at larger z are
        // straight ahead.
        run(host, "/grimal skill " + branch + " set " + branchLevel, "tp 0.5 64 0.5 0 0");
        // Each packet buys one level, so a level of 0 leaves the skill unbought.
        for (int i = 0; i < level; i++) Messages.sendToServer(new PacketSkillTreeAction(skill));
        return host;
    }

    @Test
    void deepMeditationFlowsAfterFiveSecondsCrouchedAndStill() {
        Host host = skilled("body", 5, Action.UPGRADE_DEEP_MEDITATION, 1);
        // 99 crouched ticks stay below the 100-tick five-second mark, so no mana has flowed yet.
        run(host, "/grimal mana set 0", "tick", "sneak on", "tick 99");
        assertEquals(0, mana(host));
        // 21 more ticks make 120: past the 100-tick mark and one further second.
        host.run("tick 21");
        assertEquals(10, mana(host), "+5 at 5 s, +5 a second on");
        run(host, "sneak off", "tick 20");
        assertEquals(10, mana(host), "standing ends it");
    }

    @Test
    void deepMeditationGivesNothingToACrouchedWalk() {
        Host host = skilled("body", 5, Action.UPGRADE_DEEP_MEDITATION, 1);
        // The walk keeps the crouch from being still, so 120 ticks give nothing.
        run(host, "/grimal mana set 0", "sneak on", "walk 1 0", "tick 120");
        assertEquals(0, mana(host));
    }

    @Test
    void toukiPaysAHitWithManaAndStrengthensMelee() {
        Host host = skilled("body", 15, Action.UPGRADE_TOUKI_AWAKENING, 1);
        LivingEntity creeper = spawn(host, "minecraft:creeper", 20.5, 0.5);
        // Touki pays the 4 damage with 40 of the default 100 mana, leaving 60 and full health.
        host.run("hurt 4 " + creeper.m_19879_());
        assertEquals(60, mana(host));
        assertEquals(20.0f, host.player.m_21223_());
        host.run("attack " + creeper.m_19879_());
        // The creeper starts at 20 health, so 17 means a 3-damage hit: the bare hand's 1 plus
        // Touki's 2.
        assertEquals(17.0f, creeper.m_21223_(), "1 + 2");
    }

    @Test
    void bloodConversionPaysWithHeartsWhenManaIsOut() {
        Host host = skilled("body", 42, Action.UPGRADE_BLOOD_CONVERSION, 1);
        // With no mana, the shield's 60 is paid with 4 health, 15 mana per point, leaving 16 of
        // 20.
        run(host, "/grimal mana set 0", SHIELD, "use 30");
        assertTrue(host.player.m_21023_(MobEffects.f_19606_));
        assertEquals(16.0f, host.player.m_21223_(), "60 mana, 2 hearts");
    }

    @Test
    void arcaneCriticalDoublesAboutAQuarterOfTheMagicHits() {
        Host host = skilled("power", 40, Action.UPGRADE_CRITICO_ARCANO, 2);
        // Power back to 0 (the skill stays), so a frost orb hits for its plain 4.
        run(host, "/grimal skill power set 0", "/grimal maxmana 5000", "/grimal mana fill");
        // Each hit crits on a 25% draw (Nv2): with 80 hits, no crit has a chance of 0.75^80 ~ 1e-10 and
        // 40 or more one of ~1.3e-6, so the test fails by chance about once in 760,000 runs.
        int crits = 0;
        for (int i = 0; i < 80; i++) {
            LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 7.5);
            run(host, "hold grimal:frost_orb_scroll", "use 20", "tick 5");
            // Every creeper is freshly spawned at 20 health, so the missing health is exactly the
            // orb's damage.
            float dealt = 20.0f - creeper.m_21223_();
            assertTrue(dealt == 4.0f || dealt == 8.0f, "4, or twice: " + dealt);
            if (dealt == 8.0f) crits++;
            creeper.m_146870_();
        }
        // Both bounds together prove that crits happen and that they are not the usual result.
        assertTrue(crits > 0 && crits < 40, crits + " of 80");
    }

    @Test
    void aWindGustIsMagicNotMeleeSoTheCritTakesItAndToukiDoesNot() {
        Host host = skilled("body", 15, Action.UPGRADE_TOUKI_AWAKENING, 1);
        // Power 40 is set only so the crit can be bought; setting it back to 0 keeps gust damage
        // at its plain 2.0.
        run(host, "/grimal skill power set 40", "/grimal maxmana 5000", "/grimal mana fill");
        for (int i = 0; i < 2; i++) Messages.sendToServer(new PacketSkillTreeAction(Action.UPGRADE_CRITICO_ARCANO));
        host.run("/grimal skill power set 0");
        // Touki would make every gust 4.0; a 25% crit doubles some: none of 45 does once in 400,000 runs (0.75^45).
        int plain = 0, crits = 0;
        for (int i = 0; i < 45; i++) {
            LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 3.5);
            run(host, "hold grimal:wind_gust_scroll", "use 30");
            float dealt = 20.0f - creeper.m_21223_();
            if (dealt == 2.0f) plain++;
            if (dealt == 4.0f) crits++;
            creeper.m_146870_();
        }
        // Some plain 2.0 hits prove Touki did not raise the gust, and the sum proves no third
        // value turned up.
        assertTrue(plain > 0 && crits > 0 && plain + crits == 45, plain + " plain 2.0, " + crits + " doubled, of 45");
    }

    @Test
    void oppressiveImpactSlowsTheCreatureHitAndHurtsThoseAroundButNotATrucedOne() {
        // Impacto Opressivo at Nv2 and Power 50, with three creepers placed along one row at
        // growing distances from the one hit.
        Host host = skilled("power", 50, Action.UPGRADE_IMPACTO_OPRESSIVO, 2);
        LivingEntity hit = spawn(host, "minecraft:creeper", 0.5, 12.5), near = spawn(host, "minecraft:creeper", 3.0, 12.5);
        // Bob is spawned by the console line directly, and his id is taken from the last word of
        // its output.
        LivingEntity beyond = spawn(host, "minecraft:creeper", 5.5, 12.5), bob = (LivingEntity) host.player.m_9236_().m_6815_(
                Integer.parseInt(host.run("spawn minecraft:creeper -2.0 64 12.5 Bob").get(0).replaceAll(".* ", "")));
        // The truce is cast on Bob while facing him from two blocks away; then the caster returns
        // to the start and fires the stone cannon at the creeper 12 blocks ahead.
        run(host, "/grimal mana fill", "tp -2.0 64 10.5 0 0", "hold grimal:mob_protection_scroll", "use 20", "tp 0.5 64 0.5 0 0",
                "hold grimal:stone_cannon_scroll", "use 50", "tick 10");
        assertEquals(1, hit.m_21124_(MobEffects.f_19597_).m_19564_(), "Slowness II");
        // near stands 2.5 blocks from hit and loses 7, while beyond at 5 blocks keeps full health.
        assertEquals(13.0f, near.m_21223_(), "2.0, and Power 50's fixed 5.0 on the caster's hit");
        assertEquals(20.0f, beyond.m_21223_(), "the impact does not spread on from the creatures around");
        assertEquals(20.0f, bob.m_21223_(), "Bob is under the caster's truce");
    }

    @Test
    void aHitStopsACastUnlessTheFocusKeepsIt() {
        // Level 0 leaves Unshakable Focus unbought, so the first cast shows the plain rule.
        Host host = skilled("mystic", 50, Action.UPGRADE_UNSHAKABLE_FOCUS, 0);
        // A creeper 1.5 blocks ahead strikes during the 30-tick charge.
        spawn(host, "minecraft:creeper", 0.5, 2.0);
        run(host, SHIELD, "use 30");
        assertFalse(host.player.m_21023_(MobEffects.f_19606_), "the creeper's blow stopped it");
        // Five purchases give the focus that keeps the cast through the blow.
        for (int i = 0; i < 5; i++) Messages.sendToServer(new PacketSkillTreeAction(Action.UPGRADE_UNSHAKABLE_FOCUS));
        float health = host.player.m_21223_();
        run(host, SHIELD, "use 30");
        assertTrue(host.player.m_21223_() < health && host.player.m_21023_(MobEffects.f_19606_), "hit, yet cast");

        Host ready = skilled("mystic", 50, Action.UPGRADE_UNSHAKABLE_FOCUS, 0);
        net.minecraft.world.entity.Mob creeper = (net.minecraft.world.entity.Mob) spawn(ready, "minecraft:creeper", 0.5, 3.5);
        // Once it has seen the player, its walk in reach takes some 50 ticks: past the 30 of the charge.
        for (int i = 0; i < 200 && creeper.m_5448_() == null; i++) ready.run("tick");
        // Use held for 70 ticks goes 40 past the charge, so the blow lands after the spell is
        // ready.
        assertTrue(has(run(ready, SHIELD, "use 70"), "Pronto!"));
        assertTrue(ready.player.m_21223_() < 20.0f && !ready.player.m_21023_(MobEffects.f_19606_), "a blow after the charge is ready casts nothing");
        // The scroll is still in hand and mana is still at the default 100, so nothing was spent.
        assertEquals("1 grimal:spell_scroll {spell:\"iron_shield\"}", ready.player.m_21205_().toString());
        assertEquals(100, mana(ready));
    }

    /** How far the player gets walking ahead with sprint for 10 ticks of casting. */
    private static double castingStride(Host host) {
        double from = host.player.m_20189_();
        // Walking forward while sprinting, 10 ticks of use, then a stop; the change in z is the
        // stride.
        run(host, SHIELD, "walk 1 0 sprint", "use 10", "walk 0 0");
        return host.player.m_20189_() - from;
    }

    @Test
    void fluidCastingWalksThenSprintsWhileCasting() {
        Host host = skilled("flow", 35, Action.UPGRADE_FLUID_CAST, 0);
        // Unbought: a 0.13-per-tick sprint is cut to a fifth over 10 ticks, about 0.26 blocks.
        assertEquals(10 * 0.2 * 0.13, castingStride(host), 1e-6, "slowed as any item in use");
        Messages.sendToServer(new PacketSkillTreeAction(Action.UPGRADE_FLUID_CAST));
        // Nv1 gives the 0.1-a-tick walk with no cut, 1.0 block over 10 ticks.
        assertEquals(10 * 0.1, castingStride(host), 1e-6, "Nv1 walks");
        Messages.sendToServer(new PacketSkillTreeAction(Action.UPGRADE_FLUID_CAST));
        // Nv2 keeps the full 0.13 sprint, 1.3 blocks.
        assertEquals(10 * 0.13, castingStride(host), 1e-6, "Nv2 sprints");
    }
}
