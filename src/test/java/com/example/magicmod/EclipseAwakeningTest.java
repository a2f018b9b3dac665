package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.event.ClientEvents;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The eye's awakening to the Eclipse, its worn abilities, and eclipse state that reaches the client. */
class EclipseAwakeningTest {
    private static final String C = "key key.grimal.eclipse_power", EYE = "hold grimal:crimson_insight_eye ";

    /** Mystic 20, 20000 mana and one eye worn. */
    private static Host wearing(String eye) {
        Host host = new Host();
        run(host, "/grimal skill mystic set 20", "/grimal maxmana 20000", "/grimal mana fill", "/grimal cooldown clear",
                EYE + eye, "sneak on", "use", "sneak off");
        return host;
    }

    /** 2000 mana and a grade-4 eye with the power in hand. */
    private static Host eclipse(String power) {
        Host host = new Host();
        run(host, "/grimal maxmana 2000", "/grimal mana fill", "/grimal cooldown clear", EYE + "stage=4 EclipsePower=" + power);
        return host;
    }

    @Test
    void aCriticalHitAwakensTheWornStage3EyeToTheEclipse() {
        Host host = wearing("stage=3 active=1");
        String hit = "hurt %d " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_();
        // Under 400 mana the eye cannot dodge the hits.
        run(host, EYE + "stage=3", "/grimal mana set 300", hit.formatted(4), "tick 20");
        assertEquals(3, CrimsonInsightEyeItem.getStage(host.player.m_21205_()), "16 health is no critical damage");
        assertTrue(has(host.run(hit.formatted(11)), "DESPERTAR DO ECLIPSE!"), "5 health: a quarter");
        assertEquals(4, CrimsonInsightEyeItem.getStage(host.player.m_21205_()));
        assertEquals(4, CrimsonInsightEyeItem.getStage(CrimsonInsightEyeItem.findEquippedOcular(host.player)));
        assertTrue(mana(host.player).isOcularAwakened());
        assertTrue(has(host.run("hud"), "[awakening_vignette] blit"));
        run(host, "/grimal mana fill", C);
        assertEquals(35, mana(host.player).getOcularBlindness(), "Kagutsuchi, the default power, was cast");
    }

    @Test
    void theWornEyeNumbsWhatItHitsAndAssimilatesHalfMoreXp() {
        Host host = wearing("stage=3 active=1");
        LivingEntity creeper = spawn(host, "minecraft:creeper", 1.5, 0.5);
        // A 60% chance: some hit within ten slows it.
        for (int i = 0; i < 10 && creeper.m_21124_(MobEffects.f_19597_) == null; i++) run(host, "tick 20", "attack " + creeper.m_19879_());
        assertEquals(1, creeper.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(60, creeper.m_21124_(MobEffects.f_19597_).m_19557_());
        host.run("xp 20");
        assertEquals(3, host.player.f_36078_, "30 points: 7 + 9 + 11 and 3 over");
    }

    @Test
    void kakuriyoIntangibilityShowsOnTheHudUntilTheManaRunsOut() {
        Host host = eclipse("kakuriyo");
        host.run(C);
        assertTrue(has(host.run("hud"), "[Intangível]"));
        run(host, "/grimal mana set 20", "tick 20");
        assertFalse(has(host.run("hud"), "[Intangível]"));
    }

    @Test
    void aDomainTheServerRefusesStartsNoCooldown() {
        Host host = eclipse("tsukikage");
        run(host, "/grimal mana set 100", C + " 20");
        assertFalse(has(host.run("hud"), "Recarga"));
        run(host, "/grimal mana fill", C + " 20");
        assertEquals(1100 - 1, ClientEvents.ClientForgeEvents.getTsukikageCooldownTicks(), "the server's cooldown");
    }
}
