/*
 * Checks the server-side mana handlers in event.ManaEvents by driving each one through the game
 * event that fires it: login and respawn sync, the regeneration cycle and its overflow into a
 * runic core, receptacles paying for spells, sleep recovery, bleeding on damage, the empathic
 * bond, and the power and body skills. Commands go through a fresh Host per test. Expected values
 * are derived from ModConfigs where the config sets them, so those tests follow configured amounts
 * rather than fixed numbers.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.item.receptacle.RunicCoreItem;
import com.example.magicmod.mana.ClientManaData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The server joins of event.ManaEvents, each through the game event that drives it. */
class ManaEventsTest {
    @Test
    void manaSkillsAndTheWornEyeAreKeptOnRespawnAndSyncedToTheClient() {
        Host host = new Host();
        // The client-side mana is already 100 right after login, before any tick.
        assertEquals(100, ClientManaData.getPlayerMana(), "the HUD knows the mana from login on");
        run(host, "/grimal mana set 40", "/grimal skills mystic set 20", "/grimal blindness set 30", "hold grimal:crimson_insight_eye", "sneak on", "use");
        assertTrue(host.run("/grimal mana").get(0).contains("40 / 100"));
        ServerPlayer before = host.player;
        // 1000 damage kills the player, and the next tick respawns them as a new ServerPlayer.
        // After respawn, mana, skill, blindness, the client copy and the worn eye are all read
        // from that new player.
        host.run("hurt 1000 " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_());
        assertTrue(host.run("tick").contains("You died!"));
        assertNotSame(before, host.player);
        assertTrue(host.run("/grimal mana").get(0).contains("40 / 100"));
        assertTrue(host.run("/grimal skills mystic").get(0).contains("Nível 20/50"));
        assertEquals(30, mana(host.player).getOcularBlindness());
        assertEquals(40, ClientManaData.getPlayerMana());
        assertFalse(CrimsonInsightEyeItem.findEquippedOcular(host.player).m_41619_(), "the eye always stays worn");
    }

    @Test
    void manaRegeneratesEachCycleAndTheOverflowChargesARunicCore() {
        Host host = new Host();
        host.run("/grimal mana set 40");
        // One tick short of a full regeneration cycle the mana is still 40. The next tick adds the
        // configured base amount.
        host.run("tick " + (ModConfigs.MANA_REGEN_TICKS.get() - 1));
        assertEquals(40, mana(host.player).getMana());
        host.run("tick");
        assertEquals(40 + ModConfigs.MANA_REGEN_BASE.get(), mana(host.player).getMana());

        host.run("hold grimal:runic_core");
        // With mana already full, the cycle's regeneration has nowhere to go but the held runic
        // core, which stores exactly the base amount.
        host.run("/grimal mana fill");
        host.run("tick " + ModConfigs.MANA_REGEN_TICKS.get());
        ItemStack core = host.player.m_21205_();
        assertEquals(ModConfigs.MANA_REGEN_BASE.get(), ((RunicCoreItem) core.m_41720_()).getStoredMana(core));
    }

    @Test
    void receptaclesStoreManaAndPayASpellBeforeThePlayer() {
        Host host = new Host();
        // Each 60-tick use fills one receptacle with 59 mana, taking 118 from the player. The
        // wheel step puts the second receptacle in a separate slot.
        run(host, "/grimal maxmana 1000", "/grimal mana fill", "hold grimal:ether_phylactery", "use 60", "wheel -1",
                "hold grimal:collapsed_star", "use 60");
        assertEquals(1000 - 59 - 59, mana(host.player).getMana());
        run(host, "wheel -1", "hold grimal:spell_scroll spell=iron_shield", "use 30");
        // The 60-mana spell leaves player mana untouched: the receptacles pay 59 + 1, and the
        // collapsed star in slot 1 drops from 59 to 58.
        assertEquals(1000 - 59 - 59, mana(host.player).getMana(), "the receptacles paid the 60");
        assertEquals("1 grimal:collapsed_star {StoredMana:58}", host.player.m_150109_().m_8020_(1).toString());
    }

    @Test
    void sleepingThroughTheNightRestoresPartOfTheMana() {
        Host host = new Host();
        host.run("setblock 2 64 0 minecraft:red_bed");
        host.run("/grimal mana set 10");
        // Using the bed at 10 mana starts sleep, and 101 ticks carry it through. The configured
        // percentage of the 100 maximum is then added, using integer division.
        host.run("useon 2 64 0");
        host.run("tick 101");
        assertEquals(10 + 100 * ModConfigs.MANA_SLEEP_RECOVERY_PERCENT.get() / 100, mana(host.player).getMana());
    }

    @Test
    void takingDamageMakesAPlayerBleed() {
        Host host = new Host();
        host.run("hurt 2 " + spawn(host, "minecraft:creeper", 20.5, 0.5).m_19879_());
        assertTrue(host.player.m_21023_(ModEffects.BLEEDING.get()));
    }

    @Test
    void aBondMovesHalfTheDamageToThePartnerForMana() {
        Host host = new Host();
        // The creeper stands 12 blocks ahead, as the bond's partner.
        LivingEntity creeper = spawn(host, "minecraft:creeper", 0.5, 12.5);
        run(host, "/grimal skill mystic set 10", "/grimal maxmana 1000", "/grimal mana fill", "hold grimal:spell_scroll spell=empathic_bond", "use 60");
        String hit = "hurt 8 " + creeper.m_19879_();
        host.run(hit);
        // The bond splits the 8 damage 4 and 4. Moving 4 costs ceil(4 × 5) = 20 mana, taken from
        // the 950 left after the spell.
        assertEquals(16.0f, host.player.m_21223_(), 0.01f);
        assertEquals(16.0f, creeper.m_21223_(), 0.01f);
        assertEquals(950 - 20, mana(host.player).getMana(), "4 damage moved costs ceil(4 x 5) mana");

        // At 5 mana the bond cannot pay and breaks within the second, so the same hit lands in
        // full: 16 - 8 = 8.
        run(host, "/grimal mana set 5", "tick 20", hit);
        assertEquals(8.0f, host.player.m_21223_(), 0.01f, "without the mana the bond breaks and the full hit lands");
    }

    @Test
    void powerAddsFixedDamageAndBodyLowersFallDamage() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 20.5, 0.5);
        run(host, "/grimal skill power set 50", "attack " + creeper.m_19879_());
        // Power 50 adds 5 fixed damage to the 1-point hit, taking the creeper from 20 to 14.
        assertEquals(14.0f, creeper.m_21223_(), 0.01f, "1 hit point + 5.0 fixed damage");

        host.run("tp 0.5 74 0.5");
        host.run("tick 40");
        // The fall damage taken from 10 blocks up without skills is the reference that body 50
        // must halve.
        float plain = 20.0f - host.player.m_21223_();
        Host body = new Host();
        run(body, "/grimal skill body set 50", "tick");
        // A tick lets body 50 apply its armour toughness bonus, which must read 5.
        assertEquals(5.0, body.player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_), 0.001, "Body 50: +5 armour toughness");
        body.run("tp 0.5 74 0.5");
        body.run("tick 40");
        // A tolerance of 1.0 allows for rounding in the halved fall damage, and the later check
        // ensures the reference fall did hurt.
        assertEquals(plain / 2, 20.0f - body.player.m_21223_(), 1.0f, "Body 50 halves fall damage");
        assertTrue(plain > 0);
    }
}
