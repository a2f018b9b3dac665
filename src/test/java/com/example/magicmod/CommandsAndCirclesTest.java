/*
 * Plays out blood circles on a Host and checks the server state they leave behind. It covers
 * circles drawn by the key while bleeding and three-catalyst rituals that fire once and empty the
 * circle. It also covers ongoing circle spells that charge the owner each 20 ticks while within
 * reach, barriers that react to nearby creatures, and redstone channels configured through
 * screens. Drains and distances are read from ModConfigs, so the assertions follow the config. The
 * static helpers are shared with CommandsTest.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static com.example.magicmod.config.ModConfigs.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.mana.RedstoneNetworkSavedData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Blood circles at work: drawn by key, rituals, active spells and their upkeep, redstone channels. */
class CommandsAndCirclesTest {
    /**
     * Looks up the block entity at y 64, the height that circle() draws at; if a different block
     * entity is there, the cast throws.
     */
    static BloodCircleBlockEntity be(Host host, int x, int z) {
        return (BloodCircleBlockEntity) host.player.m_9236_().m_7702_(new BlockPos(x, 64, z));
    }

    static boolean scroll(Host host) {
        // Reads the SCROLL state property of the block at (0, 64, 2), the spot the place key draws
        // on in the first test.
        return host.player.m_9236_().m_8055_(new BlockPos(0, 64, 2)).m_61143_(BloodCircleBlock.SCROLL);
    }

    /** Draws a circle on the ground at (x, 64, z) and puts the catalysts in; returns what the last one printed. */
    static List<String> circle(Host host, int x, int z, String... catalysts) {
        run(host, "hold grimal:blood_circle", "useon " + x + " 63 " + z);
        List<String> out = List.of();
        // Each catalyst gets its own hold and use, so out keeps only the last placement's lines;
        // with no catalysts it stays empty.
        for (String catalyst : catalysts) out = run(host, "hold grimal:" + catalyst + "_catalyst", "useon " + x + " 64 " + z);
        host.run("hold minecraft:air");
        return out;
    }

    @Test
    void theBackslashKeyDrawsACircleAheadOfABleedingPlayer() {
        Host host = new Host();
        String key = "key key.grimal.place_blood_circle";
        assertTrue(has(host.run(key), "Você precisa estar sangrando"));
        run(host, "hold grimal:blood_dagger", "use");
        assertTrue(host.player.m_21023_(ModEffects.BLEEDING.get()));
        host.run(key);
        assertEquals(host.player.m_20148_(), be(host, 0, 2).getOwnerUUID());
        assertFalse(scroll(host));
        // Placing the circle uses up the bleeding effect, so the second draw below needs another
        // cut with the dagger.
        assertFalse(host.player.m_21023_(ModEffects.BLEEDING.get()), "the blood is spent");

        // The old circle is cleared and a scroll is laid on the ground at the same spot before
        // cutting again, so the new circle sits on the scroll.
        run(host, "setblock 0 64 2 minecraft:air", "hold grimal:scroll", "useon 0 63 2", "hold grimal:blood_dagger", "use", key);
        assertTrue(scroll(host), "drawn on the scroll");
    }

    @Test
    void fireBurstAndLightningStormGoOffOnTheThirdCatalystAndUseThemUp() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 2.5, 3.5);
        assertTrue(circle(host, 0, 3, "coal", "coal", "iron").contains("[action bar] Feitiço conjurado: Explosão Ígnea"));
        // A creeper starts at 20 health, so 8.0 means the burst dealt 12 and also set it alight,
        // while the caster stays at full health.
        assertEquals(8.0f, creeper.m_21223_(), 0.01f);
        assertTrue(creeper.m_6060_());
        assertEquals(20.0f, host.player.m_21223_(), 0.01f, "the caster is spared");
        assertEquals(0, be(host, 0, 3).getItemCount());

        assertTrue(circle(host, 0, 3, "diamond", "diamond", "redstone").contains("[action bar] Feitiço conjurado: Tempestade de Raios"));
        assertEquals(4, host.run("status").stream().filter(l -> l.contains("minecraft:lightning_bolt")).count());
        assertEquals(0, be(host, 0, 3).getItemCount());
    }

    @Test
    void healAuraIronShieldAndManaCirclesServePlayersNearbyForTheirUpkeep() {
        Host host = new Host();
        circle(host, 0, 3, "gold", "gold", "lapis");
        circle(host, 0, -2, "iron", "iron", "iron");
        host.run("tick 20");
        assertTrue(host.player.m_21023_(MobEffects.f_19605_));
        assertTrue(host.player.m_21023_(MobEffects.f_19606_));
        // After 20 ticks each of the two running circles has charged its configured drain once
        // against the starting 100 mana.
        assertEquals(100 - MANA_DRAIN_HEAL_AURA.get() - MANA_DRAIN_IRON_SHIELD.get(), mana(host.player).getMana());
        circle(host, 4, -2);
        run(host, "hold grimal:spell_scroll spell=healing_breath", "useon 4 64 -2", "hold grimal:gold_catalyst 2", "useon 4 64 -2", "useon 4 64 -2", "tick 20");
        // The healing_breath scroll is not a circle spell, so with it and two gold catalysts the
        // circle simply holds three items.
        assertEquals(3, be(host, 4, -2).getItemCount(), "a scroll of no circle spell stays an item");

        Host other = new Host();
        ServerPlayer alex = alex(other, 0.5, 4.5);
        other.run("/grimal mana set Alex 50");
        circle(other, 0, 3, "lapis", "lapis", "lapis");
        run(other, "tp 0.5 64 10.5", "tick 20");
        // Alex starts at 50 and stands at z 4.5 inside the mana aura, ending at 52, while the
        // owner, moved to z 10.5, only pays the drain.
        assertEquals(52, mana(alex).getMana());
        assertEquals(100 - MANA_DRAIN_MANA_BURST.get(), mana(other.player).getMana(), "the owner, out of the aura, only pays");
    }

    @Test
    void alertAndTeleportBarriersAnswerCreaturesThatComeNear() {
        Host host = new Host();
        circle(host, 0, 3, "redstone", "lapis", "quartz");
        host.run("tick 20");
        assertFalse(has(host.run("hud"), "[Alerta Mágico]"), "the owner sets off nothing");
        assertEquals(100 - MANA_DRAIN_ALERT_BARRIER.get(), mana(host.player).getMana());
        spawn(host, "minecraft:creeper", 2.5, 5.5);
        host.run("tick 20");
        assertTrue(has(host.run("hud"), "[alert_hud] text \"[Alerta Mágico] Detectado invasor(es) próximo ao seu círculo em 0, 64, 3"));

        Host other = new Host();
        LivingEntity creeper = spawn(other, "minecraft:creeper", 2.5, 5.5);
        circle(other, 0, 3, "quartz", "quartz", "lapis");
        other.run("tick 20");
        double dx = creeper.m_20185_() - 0.5, dz = creeper.m_20189_() - 3.5;
        // Distance is measured from the circle centre (0.5, 3.5); the creeper started at (2.5,
        // 5.5), so both offsets turning negative puts it on the opposite side.
        assertEquals(TELEPORT_BARRIER_PUSH_DISTANCE.get(), Math.sqrt(dx * dx + dz * dz), 0.01);
        assertTrue(dx < 0 && dz < 0, "to the far side");
        assertEquals(0.5, other.player.m_20189_(), 0.01, "the player stays");
        assertEquals(100 - MANA_DRAIN_TELEPORT_BARRIER.get(), mana(other.player).getMana());
        other.run("tick 20");
        assertTrue(creeper.m_20185_() < 0.5 && creeper.m_20189_() < 3.5, "beyond the radius it stays");
    }

    @Test
    void lifeDrainHurtsCreaturesAroundAndGivesItsOwnerHealthAndMana() {
        Host host = new Host();
        LivingEntity a = spawn(host, "minecraft:creeper", 2.5, 5.5);
        LivingEntity b = spawn(host, "minecraft:creeper", -2.5, 5.5);
        assertTrue(circle(host, 0, 3, "iron", "iron", "emerald").contains("[action bar] Fronteira de Drenar Vida ativada!"));
        host.player.m_21153_(10.0f);
        mana(host.player).setMana(50);
        host.run("tick 20");
        assertEquals(20.0f - DRAIN_BARRIER_DAMAGE.get(), a.m_21223_(), 0.01f);
        assertEquals(20.0f - DRAIN_BARRIER_DAMAGE.get(), b.m_21223_(), 0.01f);
        // Two creatures drained from 10 health give 12 at 1 each; mana goes 50 minus the drain
        // plus 5 per creature, which is plus 10.
        assertEquals(12.0f, host.player.m_21223_(), 0.01f, "1 health a creature drained");
        assertEquals(50 - MANA_DRAIN_LIFE_DRAIN.get() + 10, mana(host.player).getMana(), "5 mana a creature drained");
    }

    @Test
    void aCircleWhoseOwnerCannotPayOrIsOutOfReachStops() {
        Host host = new Host();
        circle(host, 0, 3, "gold", "gold", "lapis");
        // With only 1 mana the heal aura cannot pay, so it gives no regeneration and takes
        // nothing.
        mana(host.player).setMana(1);
        host.run("tick 20");
        assertFalse(host.player.m_21023_(MobEffects.f_19605_));
        assertEquals(1, mana(host.player).getMana());
        mana(host.player).setMana(100);
        // z 30.5 is 27 blocks from the circle centre, beyond the 16-block base bond distance in
        // SpellHelper, so nothing is charged.
        run(host, "tp 0.5 64 30.5", "tick 20");
        assertEquals(100, mana(host.player).getMana(), "nothing is charged beyond the bond");
    }

    @Test
    void channelsAreNamedTunedAndDeletedThroughTheScreens() {
        Host host = new Host();
        run(host, "hold grimal:redstone_transmitter_scroll", "useon 0 63 2", "hold grimal:redstone_receiver_scroll", "useon 4 63 2");
        run(host, "hold minecraft:air", "useon 0 64 2");
        assertTrue(host.run("screen").contains("Screen: Configurar Transmissor"));
        host.run("type porta");
        assertTrue(has(host.run("click SALVAR"), "Transmissor sintonizado no canal: porta"));
        assertEquals("porta", be(host, 0, 2).getRedstoneChannel());
        assertTrue(has(host.run("/grimal circulos"), "Transmissor de Redstone [porta]"), "the list shows the new channel");

        List<String> screen = run(host, "useon 4 64 2", "screen");
        assertTrue(has(screen, "1 transmissor(es) ativo(s)"), screen.toString());
        host.run("click SINTONIZAR");
        BloodCircleBlockEntity receiver = be(host, 4, 2);
        assertEquals("porta", receiver.getRedstoneChannel());
        host.run("setblock 1 64 2 minecraft:redstone_block");
        assertTrue(receiver.isRedstonePowered());
        // A redstone block at (1, 64, 2) powers the transmitter beside it, and the receiver at (4,
        // 64, 2) on the same channel then outputs signal 15.
        assertTrue(has(host.run("block 4 64 2"), "signal 15"), "a powered transmitter powers the receivers of its channel");

        assertTrue(has(run(host, "useon 4 64 2", "screen"), "button \"ATIVO\""));
        // Deleting the only channel empties the list; after close, the saved data, the receiver's
        // channel and power, and the block beside it all reset.
        assertTrue(has(run(host, "click 🗑", "screen"), "Nenhum canal transmissor registrado!"));
        host.run("close");
        assertFalse(RedstoneNetworkSavedData.get(host.server).hasChannel(host.player.m_20148_(), "porta"));
        assertFalse(receiver.isRedstonePowered());
        assertEquals("", receiver.getRedstoneChannel());
        assertFalse(has(host.run("/grimal circulos"), "[porta]"), "and drops it");
        assertFalse(host.player.m_9236_().m_276867_(new BlockPos(5, 64, 2)));

        // The screen is opened within reach, then the player moves 27 blocks away before saving,
        // so the save is rejected.
        run(host, "useon 0 64 2", "tp 0.5 64 30.5", "type longe", "click SALVAR");
        assertEquals("", be(host, 0, 2).getRedstoneChannel(), "out of reach the screen changes nothing");
    }
}
