/*
 * Drives a Host through text commands to check behaviour that rests on the mod's data files: the
 * creative tab's first entry and the remapping of old registry ids, the inscription table recipe
 * and what breaking the table drops, hammer wear during crushing, and the Curios ocular slots
 * filled by the mystic awakening. Each test builds a fresh Host, sends its commands in a fixed
 * order and asserts either on the output lines that run returns or on the player's inventory and
 * state.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.init.ModCreativeModeTabs;
import com.example.magicmod.init.ModItems;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** The jobs that need the mod's data files: recipes and the Curios ocular slot. */
class DataFilesTest {
    @Test
    void theModLoadsItsTabAndRemapsAnOldSavesItems() {
        Host host = new Host();
        // The first stack the magic tab yields must be the blood dagger, which pins the tab's item
        // order.
        assertEquals(ModItems.BLOOD_DAGGER.get(), ModCreativeModeTabs.MAGIC_TAB.get().m_260957_().get(0).m_41720_());
        // One old id is remapped to its new item and the other is answered with IGNORE, and the
        // output lines come back in the order the ids were given.
        List<String> out = host.run("missing grimal:coal_powder grimal:frost_orb_projectile_item");
        assertEquals(List.of("grimal:coal_powder: REMAP to grimal:coal_catalyst", "grimal:frost_orb_projectile_item: IGNORE"), out);
    }

    @Test
    void theInscriptionTableMakesABlankScrollFromPaperAndLapis() {
        Host host = new Host();
        host.run("hold grimal:inscription_table");
        // Using the table on the block at y 63 places it at y 64, the position the lapis is later
        // used on and the next test clears. The wheel step moves the selection so paper and lapis
        // sit in separate slots.
        host.run("useon 0 63 2");
        host.run("hold minecraft:paper");
        host.run("wheel -1");
        host.run("hold minecraft:lapis_lazuli");
        host.run("useon 0 64 2");
        // Shift-clicking slots 27 and 28 moves both inputs into the table, after which the screen
        // lists the scroll in slot 41.
        host.run("slot 27 shift");
        host.run("slot 28 shift");
        assertTrue(host.run("screen").contains("slot 41: grimal:scroll x1"));
        // Taking the result and closing must leave one scroll in slot 0 and slot 1 empty, because
        // the craft consumed the inputs.
        host.run("slot 41");
        host.run("close");
        assertEquals("1 grimal:scroll", host.player.m_150109_().m_8020_(0).toString());
        assertTrue(host.player.m_150109_().m_8020_(1).m_41619_(), "taking the result used up the inputs");
    }

    @Test
    void breakingTheInscriptionTableDropsItsInputsButNotThePreview() {
        Host host = new Host();
        // The same setup, but the screen is closed without taking the result and the table block
        // is then set to air.
        run(host, "hold grimal:inscription_table", "useon 0 63 2", "hold minecraft:paper", "wheel -1", "hold minecraft:lapis_lazuli",
                "useon 0 64 2", "slot 27 shift", "slot 28 shift", "close", "setblock 0 64 2 minecraft:air");
        List<String> status = host.run("status");
        // Paper in the drops and no scroll anywhere shows that the preview in the result slot is
        // not dropped as an item.
        assertTrue(has(status, "(1 minecraft:paper)") && !has(status, "grimal:scroll"), status.toString());
    }

    @Test
    void crushingWearsTheHammerOnePointEachTimeUntilItBreaks() {
        Host host = new Host();
        host.run("hold grimal:hammer");
        // The hammer starts at 62 wear, so the first craft brings it to 63 and the second to 64,
        // where it breaks.
        host.player.m_21205_().m_41721_(62);
        // Two ingots in the offhand are enough for the two crafts.
        host.run("offhand minecraft:iron_ingot 2");
        assertEquals(List.of("Crafted 1 grimal:iron_catalyst"), host.run("craft grimal:hammer minecraft:iron_ingot"));
        assertEquals(63, host.player.m_21205_().m_41773_());
        host.run("craft grimal:hammer minecraft:iron_ingot");
        assertTrue(host.player.m_150109_().f_35974_.stream().noneMatch(s -> s.m_41720_().toString().equals("grimal:hammer")), "at 64 the hammer is gone");
        assertTrue(host.run("craft grimal:hammer minecraft:iron_ingot").get(0).startsWith("You have no grimal:hammer"));
    }

    @Test
    void awakeningTheEyeOnTheMysticBranchPutsTwoEyesIntoTheOcularSlots() {
        Host host = new Host();
        // Mystic 20 and 6000 mana are set before the tree opens. The HUD later shows 1000/6000, so
        // the awakening took 5000.
        run(host, "/grimal skill mystic set 20", "/grimal maxmana 6000", "/grimal mana fill", "key key.grimal.open_skill_tree",
                "click Percepção Mística");
        assertTrue(has(host.run("click ✦ Despertar Herança Ocular: Olho Carmesim ✦"), "O DESPERTAR CARMESIM!"));
        // orElse(null) means a player without a curios inventory fails with an exception rather
        // than with an assertion.
        IDynamicStackHandler ocular = CuriosApi.getCuriosInventory(host.player).orElse(null).getCurios().get("ocular").getStacks();
        assertEquals(2, ocular.getSlots());
        for (int i = 0; i < 2; i++) {
            ItemStack eye = ocular.getStackInSlot(i);
            assertTrue(eye.m_41720_() instanceof CrimsonInsightEyeItem && CrimsonInsightEyeItem.isActive(eye));
        }
        List<String> hud = run(host, "close", "hud");
        assertTrue(has(hud, "[mana_hud] text \"1000/6000\"") && has(hud, "[awakening_vignette] blit"), hud.toString());
    }
}
