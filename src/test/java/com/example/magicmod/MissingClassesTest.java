/*
 * Plays each feature through a Host console and then reads back the player, world or block entity
 * to check what happened. Script lines go through Play.run, which returns only the last line's
 * output, and Play.has, which skips lines addressed to another player. Each test builds its own
 * Host, so no state carries from one test to the next. Order inside a script matters: an item is
 * held before it is used, mana is filled before a cast, and a restart is judged against reads
 * captured before it.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.CondensationStaffItem;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The classes the first commit named and did not hold, each through the job it serves. */
class MissingClassesTest {
    @Test
    void maxedSkillsCastAScrollAtOnceForAQuarterLessMana() {
        Host host = new Host();
        // Max skills and a full 1000-mana pool let a single tick of use finish the cast, since
        // maxed skills skip the charge.
        run(host, "/grimal skills max", "/grimal maxmana 1000", "/grimal mana fill", "hold grimal:spell_scroll spell=iron_shield", "use 1");
        assertTrue(host.player.m_21023_(MobEffects.f_19606_));
        // The shield scroll costs 60 here; a quarter off is 15, so the cast takes 45 and 955
        // remains.
        assertEquals(1000 - 45, mana(host.player).getMana(), "60 less 25%");
    }

    @Test
    void aScrollAboveThePlayersTierIsRefusedWithItsPenalty() {
        Host host = new Host();
        // A fresh player's tier is below this scroll, so the use is refused rather than cast.
        host.run("hold grimal:parasitic_touch_scroll");
        host.run("use 1");
        assertFalse(host.player.m_21023_(ModEffects.PARASITIC_TOUCH.get()));
        // The refusal's penalty takes 2 from the fresh player's 20 health.
        assertEquals(18.0f, host.player.m_21223_(), 0.01f);
        // These scrolls are above a fresh player's tier as well, so each one shows the penalty
        // message instead of casting.
        for (String scroll : new String[] {"fireball_scroll", "frontier_scroll", "shadow_clone_scroll", "spell_scroll spell=healing_breath"}) {
            assertTrue(has(run(host, "hold grimal:" + scroll, "use 100"), "Recuo Instável de Mana"), "so is a " + scroll);
        }
        // Mystic 30 lifts the tier; the mana lines that follow make sure a lack of mana cannot be
        // why the cast fails.
        run(host, "hold grimal:parasitic_touch_scroll", "/grimal skill mystic set 30");
        host.run("/grimal maxmana 500");
        host.run("/grimal mana fill");
        host.run("use 60");
        assertTrue(host.player.m_21023_(ModEffects.PARASITIC_TOUCH.get()), "tier IV reached with mystic 30");
    }

    @Test
    void aRestartKeepsManaSkillsCirclesTrucesChannelsAndTheWornEye() {
        Host host = new Host();
        // One script sets mana and mystic, wears the eye by sneak-using it, draws a circle with
        // one catalyst, links a transmitter and a receiver on a channel named porta, and puts the
        // creeper Bob under a truce.
        run(host, "/grimal mana set 33", "/grimal skills mystic set 20", "hold grimal:crimson_insight_eye", "sneak on", "use", "sneak off",
                "hold grimal:blood_circle", "useon 0 63 2",
                "hold grimal:gold_catalyst", "useon 0 64 2", "hold grimal:redstone_transmitter_scroll", "useon 4 63 2",
                "hold grimal:redstone_receiver_scroll", "useon 8 63 2", "hold minecraft:air", "useon 4 64 2", "type porta", "click SALVAR",
                "spawn minecraft:creeper 3.5 64 0.5 Bob", "hold grimal:mob_protection_scroll", "tp 0.5 64 0.5 -90 0", "use 20");
        // Each read lists one kind of saved state, so together they cover everything the script
        // set up.
        String[] reads = {"/grimal mana", "/grimal skills mystic", "/grimal circulos", "/grimal tregua listar"};
        List<String> before = new java.util.ArrayList<>();
        for (String read : reads) before.addAll(host.run(read));
        // Matching a known line from each read stops the equality after the restart from passing
        // on empty or partial output.
        assertTrue(has(before, "33 / 100") && has(before, "Nível 20/50") && has(before, "Círculo em Montagem (1/3)")
                && has(before, "Transmissor de Redstone [porta]") && has(before, "\"Bob\""), before.toString());

        assertFalse(CrimsonInsightEyeItem.findEquippedOcular(host.player).m_41619_());
        // The restart has to rebuild mana, skills, circles, truces, channels and the worn eye from
        // saved data.
        host.run("restart");
        assertFalse(CrimsonInsightEyeItem.findEquippedOcular(host.player).m_41619_(), "the eye is still worn");
        List<String> after = new java.util.ArrayList<>();
        for (String read : reads) after.addAll(host.run(read));
        // The lists are compared line by line and in order, so any dropped or reordered entry
        // fails the test.
        assertEquals(before, after);
        // Opening the receiver's screen again shows that the channel link survived the restart.
        assertTrue(has(run(host, "hold minecraft:air", "useon 8 64 2", "screen"), "1 transmissor(es) ativo(s)"), "the channel is still there");
    }

    @Test
    void aCircleOnAScrollSealsItsThirdCatalystIntoASpellScroll() {
        Host host = new Host();
        // The plain scroll placed on the block becomes the circle's base; the dagger and then
        // three catalysts go onto it.
        host.run("hold grimal:scroll");
        host.run("useon 0 63 2");
        host.run("hold grimal:blood_dagger");
        host.run("useon 0 64 2");
        for (String catalyst : new String[] {"iron", "iron", "emerald"}) {
            host.run("hold grimal:" + catalyst + "_catalyst");
            host.run("useon 0 64 2");
        }
        // Once the third catalyst is in, the circle leaves the block.
        assertTrue(host.player.m_9236_().m_8055_(new BlockPos(0, 64, 2)).m_60795_());
        host.run("tp 0.5 64 2.5");
        // After 12 ticks standing on the spot, the iron, iron, emerald combination has become a
        // life_drain spell scroll in slot 0.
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
        // The circle records the player who placed it as its owner.
        assertEquals(host.player.m_20148_(), circle.getOwnerUUID());
        host.run("hold grimal:gold_catalyst");
        host.run("useon 0 64 2");
        host.run("hold grimal:lapis_catalyst");
        host.run("useon 0 64 2");
        // Two gold catalysts are held, but placing one leaves one in hand, so each click takes a
        // single item.
        host.run("hold grimal:gold_catalyst 2");
        List<String> out = host.run("useon 0 64 2");
        // A third catalyst on a circle drawn on the ground starts the passive ritual, not a sealed
        // scroll.
        assertTrue(out.contains("[action bar] Ritual passivo ativado no solo!"), out.toString());
        assertEquals(1, host.player.m_21205_().m_41613_());

        host.run("hold minecraft:air");
        // Sneaking with an empty hand takes back the last catalyst, taking the count from 3 to 2
        // and putting the gold one in hand.
        host.run("sneak on");
        host.run("useon 0 64 2");
        assertEquals(2, circle.getItemCount());
        assertEquals("grimal:gold_catalyst", host.player.m_21205_().m_41720_().toString(), "the catalyst comes back to the hand");
        host.run("hold minecraft:air");
        // Without sneaking, an empty-hand click switches the ritual off, both in the block entity
        // and in the block state.
        host.run("sneak off");
        host.run("useon 0 64 2");
        assertFalse(circle.isActive());
        assertFalse(level.m_8055_(pos).m_61143_(BloodCircleBlock.ACTIVE));
        // Switching it off keeps the circle: it is still listed exactly once at its position.
        assertEquals(1, host.run("/grimal circulos").stream().filter(l -> l.contains("X: 0, Y: 64, Z: 2")).count());

        // Breaking the block underneath removes the circle as well, and the list then reports
        // none.
        host.run("setblock 0 63 2 minecraft:air");
        assertTrue(level.m_8055_(pos).m_60795_(), "a circle without support goes");
        assertTrue(host.run("/grimal circulos").get(0).contains("nenhum"));
    }

    @Test
    void theStaffMenuEngravesOnlyALargeSpell() {
        Host host = new Host();
        host.run("hold grimal:condensation_staff");
        // Each hold fills the selected slot, so the wheel steps put the staff and the two scrolls
        // in different hotbar slots; the two forward steps bring the staff back into hand.
        host.run("wheel -1");
        host.run("hold grimal:explosive_condensation_scroll");
        host.run("wheel -1");
        host.run("hold grimal:fireball_scroll");
        host.run("wheel 1");
        host.run("wheel 1");
        host.run("sneak on");
        host.run("use");
        // Both scrolls are shift-clicked from the sneak-opened menu, but the staff accepts only
        // the large spell.
        host.run("slot 30 shift");
        host.run("slot 29 shift");
        host.run("close");
        ItemStack staff = host.player.m_150109_().m_8020_(0);
        assertEquals("grimal:explosive_condensation_scroll", staff.m_41783_().m_128469_(CondensationStaffItem.TAG_SCROLL).m_128461_("id"));
        // Slot 1 stays empty, so the rejected fireball scroll was not moved there.
        assertTrue(host.player.m_150109_().m_8020_(1).m_41619_());
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_().toString().equals("grimal:fireball_scroll")),
                "a fireball scroll is no large spell: it stays with the player");
    }
}
