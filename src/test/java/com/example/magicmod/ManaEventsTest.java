package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.item.receptacle.RunicCoreItem;
import com.example.magicmod.mana.BloodContractManager;
import com.example.magicmod.mana.BloodSanctuaryManager;
import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.mana.EmpathicBondManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The server joins of event.ManaEvents, each through the game event that drives it. */
class ManaEventsTest {
    @Test
    void manaIsSavedKeptOnRespawnAndSyncedToTheClient() {
        Host host = new Host();
        assertEquals(100, ClientManaData.getPlayerMana(), "the HUD knows the mana from login on");
        host.run("/grimal mana set 40");
        assertTrue(host.run("/grimal mana").get(0).contains("40 / 100"));
        ServerPlayer before = host.player;
        before.m_6469_(before.m_269291_().m_269425_(), 1000.0f);
        assertTrue(host.run("tick").contains("You died!"));
        assertNotSame(before, host.player);
        assertTrue(host.run("/grimal mana").get(0).contains("40 / 100"));
        assertEquals(40, ClientManaData.getPlayerMana());
    }

    @Test
    void manaRegeneratesEachCycleAndTheOverflowChargesARunicCore() {
        Host host = new Host();
        host.run("/grimal mana set 40");
        host.run("tick " + (ModConfigs.MANA_REGEN_TICKS.get() - 1));
        assertEquals(40, mana(host.player).getMana());
        host.run("tick");
        assertEquals(40 + ModConfigs.MANA_REGEN_BASE.get(), mana(host.player).getMana());

        host.run("hold grimal:runic_core");
        host.run("/grimal mana fill");
        host.run("tick " + ModConfigs.MANA_REGEN_TICKS.get());
        ItemStack core = host.player.m_21205_();
        assertEquals(ModConfigs.MANA_REGEN_BASE.get(), ((RunicCoreItem) core.m_41720_()).getStoredMana(core));
    }

    @Test
    void sleepingThroughTheNightRestoresPartOfTheMana() {
        Host host = new Host();
        host.run("setblock 2 64 0 minecraft:red_bed");
        host.run("/grimal mana set 10");
        host.run("useon 2 64 0");
        host.run("tick 101");
        assertEquals(10 + 100 * ModConfigs.MANA_SLEEP_RECOVERY_PERCENT.get() / 100, mana(host.player).getMana());
    }

    @Test
    void takingDamageMakesAPlayerBleed() {
        Host host = new Host();
        host.player.m_6469_(host.player.m_269291_().m_269425_(), 2.0f);
        assertTrue(host.player.m_21023_(ModEffects.BLEEDING.get()));
    }

    @Test
    void aBondMovesHalfTheDamageToThePartnerForMana() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 2.5, 0.5);
        EmpathicBondManager.createBond(host.player, creeper);
        host.player.m_6469_(host.player.m_269291_().mobAttack(creeper), 8.0f);
        assertEquals(16.0f, host.player.m_21223_(), 0.01f);
        assertEquals(16.0f, creeper.m_21223_(), 0.01f);
        assertEquals(80, mana(host.player).getMana(), "4 damage moved costs ceil(4 x 5) mana");

        mana(host.player).setMana(5);
        host.player.f_19802_ = 0;
        host.player.m_6469_(host.player.m_269291_().mobAttack(creeper), 8.0f);
        assertEquals(8.0f, host.player.m_21223_(), 0.01f, "without the mana the bond breaks and the full hit lands");
    }

    @Test
    void aProtectedMobTakesNoHitFromItsProtector() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 1.5, 0.5);
        BloodSanctuaryManager.applyOrToggle(host.player, creeper);
        host.run("attack " + creeper.m_19879_());
        assertEquals(20.0f, creeper.m_21223_(), 0.01f);
        BloodSanctuaryManager.applyOrToggle(host.player, creeper);
        host.run("attack " + creeper.m_19879_());
        assertEquals(19.0f, creeper.m_21223_(), 0.01f);
    }

    @Test
    void contractPartnersIgnoreEachOthersMagicUntilAMeleeHitBreaksThePact() {
        Host host = new Host();
        ServerPlayer partner = alex(host, 1.5, 0.5);
        BloodContractManager.createContract(host.player, partner);

        partner.m_6469_(host.player.m_269291_().m_269104_(host.player, host.player), 4.0f);
        assertEquals(20.0f, partner.m_21223_(), 0.01f);
        host.run("attack " + partner.m_19879_());
        assertFalse(BloodContractManager.areInContract(host.player.m_20148_(), partner.m_20148_()));
        assertEquals(19.0f, partner.m_21223_(), 0.01f);
    }

    @Test
    void parasiticTouchHealsTheAttackerByItsShareOfTheDamage() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 1.5, 0.5);
        host.player.m_21153_(10.0f);
        host.player.m_7292_(new MobEffectInstance(ModEffects.PARASITIC_TOUCH.get(), 200, 1));
        creeper.m_6469_(host.player.m_269291_().m_269104_(host.player, host.player), 8.0f);
        assertEquals(12.0f, host.player.m_21223_(), 0.01f, "25% of 8 when overcharged");
    }

    @Test
    void powerAddsFixedDamageAndBodyLowersFallDamage() {
        Host host = new Host();
        LivingEntity creeper = spawn(host, "minecraft:creeper", 1.5, 0.5);
        mana(host.player).setPowerLevel(50);
        host.run("attack " + creeper.m_19879_());
        assertEquals(14.0f, creeper.m_21223_(), 0.01f, "1 hit point + 5.0 fixed damage");

        host.run("tp 0.5 74 0.5");
        host.run("tick 40");
        float plain = 20.0f - host.player.m_21223_();
        Host body = new Host();
        mana(body.player).setBodyLevel(50);
        body.run("tick");
        assertEquals(5.0, body.player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_), 0.001, "Body 50: +5 armour toughness");
        body.run("tp 0.5 74 0.5");
        body.run("tick 40");
        assertEquals(plain / 2, 20.0f - body.player.m_21223_(), 1.0f, "Body 50 halves fall damage");
        assertTrue(plain > 0);
    }

    @Test
    void kakuriyoCostsManaEverySecondAndMakesItsBearerUntouchable() {
        Host host = new Host();
        host.player.getPersistentData().m_128379_("Kakuriyo_FallDamageReduction", true);
        host.player.getPersistentData().m_128356_("KakuriyoFallReductionUntil", 400L);
        host.run("tp 0.5 74 0.5");
        host.run("tick 40");
        assertEquals(20.0f, host.player.m_21223_(), 0.01f, "no fall damage after a blink");

        host.player.getPersistentData().m_128379_("EclipseIntangible", true);
        host.player.m_6469_(host.player.m_269291_().m_269425_(), 5.0f);
        assertEquals(20.0f, host.player.m_21223_(), 0.01f);
        int blindness = mana(host.player).getOcularBlindness();
        host.run("tick 20");
        assertEquals(70, mana(host.player).getMana());
        assertEquals(blindness + 1, mana(host.player).getOcularBlindness());

        mana(host.player).setMana(10);
        List<String> out = host.run("tick 20");
        assertFalse(host.player.getPersistentData().m_128471_("EclipseIntangible"), out.toString());
    }
}
