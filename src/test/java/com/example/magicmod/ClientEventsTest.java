/*
 * Drives a Host through text commands and checks what the client draws. It covers the HUD after
 * server-set mana and blindness, the meditation text after the player stands still, and the
 * renderers for a fireball projectile and a placed blood circle.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The client's joins of event.ClientEvents: the HUD overlays, their timers and the renderers. */
class ClientEventsTest {
    @Test
    void theHudDrawsTheSyncedManaAndTheBlindnessVignette() {
        Host host = new Host();
        // Mana 40 should read against a maximum of 100, and blindness 800 is high enough for the
        // wide vignette texture to be drawn.
        List<String> hud = run(host, "/grimal mana set 40", "/grimal blindness set 800", "hud");
        assertTrue(has(hud, "[mana_hud] text \"40/100\""), hud.toString());
        assertTrue(has(hud, "[blindness_vignette] blit grimal:textures/gui/ocular_vignette_wide.png"), hud.toString());
    }

    @Test
    void clientTicksRunTheMeditationFade() {
        Host host = new Host();
        host.run("/grimal skills max");
        // Sneaking while walking is run first to show that crouching alone does not start the
        // trance; only standing still for 100 ticks does.
        run(host, "sneak on", "walk 1 0", "tick 100");
        assertFalse(has(host.run("hud"), "Em Transe Meditativo"), "a crouched walker is not still");
        run(host, "walk 0 0", "tick 100");
        assertTrue(has(host.run("hud"), "[meditation] text \"✦ Em Transe Meditativo ✦\""));
    }

    @Test
    void registeredRenderersDrawASpellProjectileAndTheBloodCircle() {
        Host host = new Host();
        run(host, "/grimal skill mystic set 10", "hold grimal:blood_circle", "useon 0 63 3", "tp 0.5 64 0.5 180 0", "hold grimal:fireball_scroll", "use 40");
        List<String> drawn = host.run("render");
        assertTrue(has(drawn, "grimal:fireball_projectile drew {") && has(drawn, "magic_orb.png="), drawn.toString());
        assertTrue(has(drawn, "block entity at 0,64,3 drew {grimal:textures/block/blood_circle.png="), drawn.toString());
    }
}
