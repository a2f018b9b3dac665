/*
 * Casts every spell from the console on a caster that has mystic 20, a chosen max mana, a full
 * pool and a fixed spot facing +Z, then checks mana, health, blocks, effects or entities after set
 * ticks. Creepers spawned at fixed offsets serve as targets, and the small helpers read entities,
 * health and blocks. A line "use N" holds use for N ticks, so any N below a spell's cast time
 * stops the cast short, which the tests rely on. Some tests bring in a second player or the pocket
 * dimension through the same console.
 */
package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.entity.CloneEntity;
import com.example.magicmod.entity.FireballProjectileEntity;
import com.example.magicmod.entity.RhoAiasEntity;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.init.ModItems;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.mana.BloodContractManager;
import com.example.magicmod.worldgen.dimension.ModDimensions;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The spell scrolls, the staff, the grimoire and the mod's effects, cast from the console. */
class SpellsTest {
    private static final String SCROLL = "hold grimal:spell_scroll spell=";

    private static LivingEntity creeper(Host host, double x, double z) {
        return spawn(host, "minecraft:creeper", x, z);
    }

    /**
     * Mystic 20 and a fixed position and facing give every test the same tier and the same aim.
     */
    private static Host caster(int maxMana) {
        Host host = new Host();
        run(host, "/grimal skill mystic set 20", "/grimal maxmana " + maxMana, "/grimal mana fill", "tp 0.5 64 0.5 0 0");
        return host;
    }

    /**
     * Lists every entity of the given class in the player's level, in the order the level returns
     * them.
     */
    private static <T> List<T> all(Host host, Class<T> type) {
        return host.player.m_284548_().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * A tolerance of 0.01 absorbs float error on fractional damage such as 10.15.
     */
    private static void health(float expected, LivingEntity entity) {
        assertEquals(expected, entity.m_21223_(), 0.01f);
    }

    private static Block block(Host host, int x, int y, int z) {
        return host.player.m_9236_().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void selfCastScrollsNeedTheirCastTime() {
        Host host = caster(1000);
        // 29 ticks is one short of the shield's 30-tick charge, so nothing is cast.
        run(host, SCROLL + "iron_shield", "use 29");
        assertFalse(host.player.m_21023_(MobEffects.f_19606_));
        host.run("use 30");
        assertEquals(600, host.player.m_21124_(MobEffects.f_19600_).m_19557_());
        // A completed cast uses up the scroll and leaves the hand empty.
        assertTrue(host.player.m_21205_().m_41619_());
        run(host, SCROLL + "healing_breath", "use 60");
        assertTrue(host.player.m_21023_(ModEffects.HEALING_AURA.get()));
        // The shield's 60 and the breath's 500 leave 440.
        assertEquals(1000 - 60 - 500, mana(host));
        run(host, SCROLL + "arcane_convergence", "use 50");
        assertTrue(host.player.m_21023_(ModEffects.MANA_CONVERSION.get()));
        assertEquals(440, mana(host));
        // 560 has been spent so far, which adds 5 to max mana at one per 100.
        assertEquals(1005, mana(host.player).getMaxMana(), "1 more for each 100 spent");
    }

    @Test
    void circleScrollsDrawOnABlock() {
        Host host = caster(100);
        // Used in the air, the scroll only asks for a block target.
        assertTrue(has(run(host, SCROLL + "alert_barrier", "use"), "em um bloco"));
        host.run("useon 0 63 2");
        assertTrue(host.run("/grimal circulos").get(1).contains("Barreira de Alerta"));
        // The barrier costs 40 of the 100.
        assertEquals(60, mana(host));
        // The remaining 60 is too little for the teleport barrier, so no block is placed above the
        // target.
        assertTrue(has(run(host, SCROLL + "teleport_barrier", "useon 3 63 2"), "mana suficiente"));
        assertSame(Blocks.f_50016_, block(host, 3, 64, 2));
    }

    @Test
    void markScrollsPullOrSwapTheMarked() {
        Host host = caster(3000);
        LivingEntity creeper = creeper(host, 0.5, 2.5);
        // Without a mark the scroll refuses, and no mana is spent.
        assertTrue(has(run(host, SCROLL + "teleport_mark", "use 100"), "marcá-la primeiro"));
        host.run("attack " + creeper.m_19879_());
        // Marking by attack costs 500.
        assertEquals(2500, mana(host));
        // Facing -90 looks toward +X, so the pull sets the creeper 2 blocks ahead at x 12.5 for
        // 700 mana.
        run(host, "tp 10.5 64 0.5 -90 0", "use 100");
        assertEquals(12.5, creeper.m_20185_(), 0.01);
        assertEquals(1800, mana(host));

        // The swap sends the creeper to the caster's x of 30.5 and the caster back toward the
        // creeper's spot, below 20.
        run(host, SCROLL + "transposition_mark", "attack " + creeper.m_19879_(), "tp 30.5 64 0.5", "use 100");
        assertEquals(30.5, creeper.m_20185_(), 0.01);
        assertTrue(host.player.m_20185_() < 20.0);
    }

    @Test
    void markScrollsReachIntoThePocketDimension() {
        Host host = caster(3000);
        ServerLevel overworld = host.player.m_284548_(), pocket = ModDimensions.getPocketLevel(host.server);
        LivingEntity creeper = creeper(host, 0.5, 2.5);
        String kakuriyo = "key key.grimal.eclipse_power 85";
        // The eye at stage 4 with kakuriyo, triggered by the key, takes the marked creeper into
        // the pocket dimension; the cooldown clear lets the key fire again in this test.
        run(host, "offhand grimal:crimson_insight_eye 1 stage=4 EclipsePower=kakuriyo", "/grimal cooldown clear",
                SCROLL + "teleport_mark", "attack " + creeper.m_19879_(), kakuriyo, "tp 0.5 64 0.5 -90 0", "use 100");
        Entity pulled = overworld.m_8791_(creeper.m_20148_());
        // Even from the pocket, the pull lands the creeper in the overworld 2 blocks ahead of a
        // caster at x 0.5 facing +X.
        assertTrue(pulled != null && Math.abs(pulled.m_20185_() - 2.5) < 0.01, "out of the pocket, 2 blocks ahead");

        // The creeper is marked and sent into the pocket again; the swap then moves the caster
        // there and the creeper to the caster's spot.
        run(host, SCROLL + "transposition_mark", "attack " + pulled.m_19879_(), "/grimal cooldown clear", kakuriyo, "use 100");
        assertSame(pocket, host.player.m_9236_(), "the caster crosses into the pocket");
        Entity swapped = overworld.m_8791_(creeper.m_20148_());
        assertTrue(swapped != null && Math.abs(swapped.m_20185_() - 0.5) < 0.01, "where the caster stood");
    }

    @Test
    void bondNeedsATargetAndRhoAiasRisesAhead() {
        Host host = caster(1000);
        host.run(SCROLL + "empathic_bond");
        // With no living target in sight, the bond fails and the full 1000 mana stays.
        assertTrue(has(host.run("use 60"), "Nenhuma entidade viva na mira"));
        assertEquals(1000, mana(host));
        creeper(host, 0.5, 5.5);
        assertTrue(has(host.run("use 60"), "Vínculo Empático conectado"));
        // With the creeper 5 blocks ahead, the bond connects for 50 mana.
        assertEquals(950, mana(host));

        run(host, "tp 10.5 64 0.5 0 0", SCROLL + "rho_aias", "use 60");
        // The barrier rises 2.5 blocks ahead of a caster at z 0.5 facing +Z.
        assertEquals(3.0, all(host, RhoAiasEntity.class).get(0).m_20189_(), 0.01);
        LivingEntity ahead = creeper(host, 10.5, 3.5);
        host.run("tick");
        // The creeper spawned in front of it is pushed further along +Z within one tick.
        assertTrue(ahead.m_20189_() > 3.5, "pushed on, away from the caster facing +Z");
    }

    @Test
    void aBondBrokenByDistanceTellsThePlayerWhy() {
        Host host = caster(1000);
        creeper(host, 0.5, 5.5);
        // Moving to z 35.5 puts 30 blocks between caster and creeper, beyond the bond's 16-block
        // limit.
        run(host, SCROLL + "empathic_bond", "use 60", "tp 0.5 64 35.5");
        assertTrue(has(host.run("tick"), "O Vínculo Empático foi rompido por distância (16 blocos)!"));

        // With maxed skills the eye's Nv4 pocket power is available, and the bond is cast again
        // before it is used.
        run(host, "/grimal skills max", "/grimal mana fill", "tp 0.5 64 0.5 0 0", SCROLL + "empathic_bond", "use 60", "hold grimal:crimson_insight_eye 1 stage=4 EclipsePower=kakuriyo");
        List<String> out = host.run("key key.grimal.eclipse_power 85");
        assertTrue(has(out, "foi tragado para sua Dimensão de Bolso"));
        // Neither the key's own output nor the next 20 ticks mention the bond breaking.
        assertFalse(has(out, "rompido") || has(host.run("tick 20"), "rompido"), "Nv4 holds the bond to the pocket dimension");
    }

    @Test
    void projectionCopiesADurableItem() {
        Host host = caster(3000);
        run(host, SCROLL + "projection", "offhand grimal:gold_catalyst");
        // A catalyst in the offhand is not a weapon or tool, so nothing is copied.
        assertTrue(has(host.run("use 30"), "Apenas armas e ferramentas"));
        run(host, "offhand grimal:hammer", "use 30", "offhand minecraft:air", "use 30");
        // The copy of the offhand hammer goes to the first free inventory slot, 1.
        ItemStack copy = host.player.m_150109_().m_8020_(1);
        // The copy is left with 5 uses before breaking, and its tag marks it as a projection.
        assertEquals(5, copy.m_41776_() - copy.m_41773_());
        assertTrue(copy.m_41783_().m_128471_("IsProjection"));
        assertEquals(1000, mana(host));
    }

    @Test
    void fireballChargesHitsAndOvercharges() {
        Host host = caster(100);
        LivingEntity creeper = creeper(host, 0.5, 7.5);
        run(host, "hold grimal:fireball_scroll", "use 20");
        host.run("tick");
        // 20 ticks is not a full charge: no projectile is launched and no mana is spent.
        assertEquals(0, all(host, FireballProjectileEntity.class).size());
        assertEquals(100, mana(host));
        run(host, "use 40", "tick 10");
        // A full charge costs 80 of the 100.
        assertEquals(20, mana(host));
        assertTrue(creeper.m_21223_() <= 17.0f, "hit and blast");

        // Overcharge level 1 lets the longer 80-tick hold release a stronger shot.
        mana(host.player).setSobrecarregarLevel(1);
        run(host, "/grimal mana fill", "tp 10.5 64 0.5", "hold grimal:fireball_scroll");
        creeper = creeper(host, 10.5, 7.5);
        run(host, "use 80", "tick 5");
        // 4.5 damage from 20, and the caster is knocked back to z below -1.
        health(15.5f, creeper);
        assertEquals(1, all(host, FireballProjectileEntity.class).size());
        assertTrue(host.player.m_20189_() < -1.0);
    }

    @Test
    void frostOrbChillsAndStoneCannonNeedsMana() {
        Host host = caster(100);
        LivingEntity creeper = creeper(host, 0.5, 7.5);
        run(host, "hold grimal:frost_orb_scroll", "use 20", "tick 5");
        // The orb deals 4 and gives the slow effect at amplifier 1.
        health(16.0f, creeper);
        assertEquals(1, creeper.m_21124_(MobEffects.f_19597_).m_19564_());

        // 80 mana is left after the orb, which is too little for the cannon, so the scroll stays
        // in hand unspent.
        assertTrue(has(run(host, "hold grimal:stone_cannon_scroll", "use 50"), "Mana insuficiente"));
        assertEquals(1, host.player.m_21205_().m_41613_());
        run(host, "/grimal mana fill", "use 50", "tick 5");
        health(7.0f, creeper); // 9: both halves, the hurt cooldown of the first cleared
        mana(host.player).setSobrecarregarLevel(1);
        LivingEntity second = creeper(host, 10.5, 7.5);
        run(host, "/grimal mana fill", "tp 10.5 64 0.5 0 0", "hold grimal:stone_cannon_scroll", "use 100", "tick 5");
        health(6.5f, second); // overcharged: 9 x 1.5, split 2.7 + 10.8

        // An orb on a wall freezes no waterlogged slab behind it.
        run(host, "setblock 20 65 5 minecraft:stone", "setblock 20 65 6 minecraft:oak_slab[waterlogged=true]", "/grimal mana fill",
                "tp 20.5 64 0.5 0 0", "hold grimal:frost_orb_scroll", "use 20", "tick 5");
        // The slab keeps its water and shows no signal, so the frost did not pass through the
        // stone.
        assertEquals("minecraft:oak_slab waterlogged=true signal 0", host.run("block 20 65 6").get(0));
    }

    @Test
    void wallAndDomeTakeTheGroundBlock() {
        Host host = caster(1000);
        // The wall takes its blocks from the sand placed in the ground ahead.
        run(host, "setblock 0 63 3 minecraft:sand", "hold grimal:wall_scroll", "use 30", "tick 4");
        // The wall's top row at y 66 is five blocks wide, from x -2 to 2, and nothing is placed
        // above it.
        for (int x = -2; x <= 2; x++) assertSame(Blocks.f_50062_, block(host, x, 66, 3));
        assertSame(Blocks.f_50016_, block(host, 0, 67, 3));

        run(host, "tp 20.5 64 20.5", "hold grimal:frontier_scroll", "use 30", "tick 10");
        // The frontier from 20.5 forms a ring 4 blocks out; 2 blocks out stays air.
        assertSame(Blocks.f_50652_, block(host, 24, 65, 20));
        assertSame(Blocks.f_50016_, block(host, 22, 65, 20));
    }

    @Test
    void windGustPushesAndLaunches() {
        Host host = caster(100);
        LivingEntity creeper = creeper(host, 0.5, 3.5);
        run(host, "hold grimal:wind_gust_scroll", "use 30", "tick 5");
        // The gust deals 2 and pushes the creeper from z 3.5 to beyond 6.
        health(18.0f, creeper);
        assertTrue(creeper.m_20189_() > 6.0);

        // A pitch of 60 aims downward, so the gust sends the caster up and back toward lower z.
        run(host, "tp 20.5 64 20.5 0 60", "hold grimal:wind_gust_scroll", "use 30", "tick 3");
        assertTrue(host.player.m_20186_() > 66.0 && host.player.m_20189_() < 19.0, "launched up and back");
    }

    @Test
    void shadowClonesFollowTauntAndDefend() {
        Host host = caster(1000);
        run(host, "hold grimal:shadow_clone_scroll", "use 60");
        List<CloneEntity> clones = all(host, CloneEntity.class);
        // The scroll makes two clones.
        assertEquals(2, clones.size());

        run(host, "tp 12.5 64 0.5", "tick 60");
        // A squared distance below 36 means each clone has come within 6 blocks of the caster
        // after it moved 12 blocks.
        for (CloneEntity clone : clones) assertTrue(clone.m_20280_(host.player) < 36.0);

        // Steve, who has no blood contract with the caster that an earlier test could have left.
        host.run("player Steve 12.5 64 3.5");
        ServerPlayer steve = host.server.m_6846_().m_11255_("Steve");
        // Hurting Steve makes him the first clone's target.
        run(host, "hurt 1 " + steve.m_19879_(), "tick");
        assertSame(steve, clones.get(0).m_5448_());

        Mob creeper = (Mob) creeper(host, 12.5, 8.5);
        // The clones taunt every 10 ticks. In a taunt's own tick the creeper's search may still pick a
        // player (one in 10); that search then keeps running and the next taunt holds.
        for (int i = 0; i < 21 && !(creeper.m_5448_() instanceof CloneEntity); i++) host.run("tick");
        // Within at most 21 ticks the creeper's target becomes a clone.
        assertTrue(creeper.m_5448_() instanceof CloneEntity, "taunted within 20 ticks");
        clones.get(0).m_6469_(host.player.m_269291_().mobAttack(creeper), 1.0f);
        // One 1.0 hit from a mob is enough to remove a clone.
        assertTrue(clones.get(0).m_213877_());

        // Made from data without its lifetime, as a plain /summon makes it, a clone keeps its 2400 ticks.
        CompoundTag summon = new CompoundTag();
        // Only the id is set, so the clone is built with none of its usual data, lifetime
        // included.
        summon.m_128359_("id", "grimal:clone_entity");
        Entity summoned = EntityType.m_20645_(summon, host.player.m_9236_(), e -> e);
        summoned.m_6034_(12.5, 64, 12.5);
        host.player.m_9236_().m_7967_(summoned);
        host.run("tick");
        // After a tick the summoned clone is still present.
        assertFalse(summoned.m_213877_());
    }

    @Test
    void aBloodContractSparesThePartnersMagicUntilAMeleeHitBreaksIt() {
        Host host = caster(500);
        // 10 ticks breaks off the contract cast before it finishes.
        assertTrue(has(run(host, "hold grimal:blood_contract_scroll", "use 10"), "interrompida"));
        host.run("use 20");
        ServerPlayer alex = alex(host, 0.5, 3.0);
        // With Alex 2.5 blocks away, the 20-tick cast and one tick bind the two players.
        host.run("tick");
        assertTrue(BloodContractManager.areInContract(host.player.m_20148_(), alex.m_20148_()));

        run(host, "/grimal mana fill", "player Alex 0.5 64 8.0", "hold grimal:fireball_scroll", "use 40", "tick 10");
        // A fireball that reaches the partner 8 blocks ahead leaves his health at 20.
        health(20.0f, alex);
        host.run("attack " + alex.m_19879_());
        assertFalse(BloodContractManager.areInContract(host.player.m_20148_(), alex.m_20148_()));
        // The melee hit breaks the contract and lands its 1 damage.
        health(19.0f, alex);
    }

    @Test
    void parasiticTouchHealsTheCasterByAShareOfTheDamage() {
        Host host = caster(500);
        run(host, "/grimal skill mystic set 30", "hold grimal:parasitic_touch_scroll", "use 40");
        // The touch lasts 200 ticks and costs 300 of the 500 mana.
        assertEquals(200, host.player.m_21124_(ModEffects.PARASITIC_TOUCH.get()).m_19557_());
        assertEquals(200, mana(host));
        host.player.m_21153_(10.0f);
        run(host, "hold minecraft:air", "attack " + creeper(host, 20.5, 0.5).m_19879_());
        // A bare-hand hit of 1 heals the caster by 0.15, so the share is 15%.
        health(10.15f, host.player);
    }

    @Test
    void explosiveCondensationModesAndBacklash() {
        Host host = caster(10000);
        run(host, "/grimal skill mystic set 40", "hold grimal:condensation_staff");
        // The scroll is put in slot 1 so the staff's menu can load it with a shift-click.
        host.player.m_150109_().m_6836_(1, new ItemStack(ModItems.EXPLOSIVE_CONDENSATION_SCROLL.get()));
        run(host, "sneak on", "use", "slot 29 shift", "close", "sneak off", "use 13");
        // The default mode fires three projectiles after 13 ticks.
        assertEquals(3, all(host, FireballProjectileEntity.class).size());

        // Sneak-using the staff on a block moves to the next mode, the continuous beam.
        assertTrue(has(run(host, "sneak on", "useon 0 63 0"), "Feixe Contínuo"));
        run(host, "sneak off", "tp 20.5 64 0.5 0 90", "use 1");
        // Facing straight down from x 20.5, the beam clears the block below the one the caster
        // stands on.
        assertSame(Blocks.f_50016_, block(host, 21, 62, 1));

        assertTrue(has(run(host, "sneak on", "useon 40 63 0", "sneak off", "tp 40.5 64 0.5 0 0", "use 121"), "CATACLISMO"));
        // The next sneak-use moves on to the cataclysm mode, and its 121-tick charge leaves 1850
        // of the mana.
        assertEquals(1850, mana(host));
        assertFalse(host.player.m_284548_().m_46470_(), "the storm of the charge ends with it");

        // Outside the staff the scroll backfires: 10 damage and 10 s alight. Last, as its fire would break
        // the 6 s channel above, and burning out it takes the 10 health left (1 a second).
        assertTrue(has(run(host, "hold grimal:explosive_condensation_scroll", "use"), "cajado estabilizador"));
        // The backfire's 10 damage takes the caster from 20 to 10 health and sets them burning.
        health(10.0f, host.player);
        assertTrue(host.player.m_6060_());
    }

    @Test
    void boundGrimoireStoresCastsAndCycles() {
        Host host = caster(100);
        host.player.m_150109_().m_6836_(1, new ItemStack(ModItems.FROST_ORB_SCROLL.get()));
        host.player.m_150109_().m_6836_(2, new ItemStack(ModItems.HAMMER.get()));
        // Shift-clicking from the sneak-opened menu stores the orb scroll and turns the hammer
        // away, so the second storage slot stays empty.
        run(host, "hold grimal:bound_grimoire", "sneak on", "use", "slot 33 shift", "slot 34 shift", "close");
        assertTrue(BoundGrimoireItem.getScrollInSlot(host.player.m_21205_(), 1).m_41619_(), "no hammer");

        LivingEntity creeper = creeper(host, 0.5, 6.5);
        run(host, "sneak off", "use 20", "tick 5");
        // Casting from the grimoire deals the orb's 4 damage.
        health(16.0f, creeper);
        // Each cast wears the grimoire by one point and uses one of the stored scrolls.
        assertEquals(1, host.player.m_21205_().m_41773_());
        assertEquals(1, BoundGrimoireItem.getActiveScroll(host.player.m_21205_()).m_41613_());

        run(host, "sneak on", "wheel 1");
        // One wheel step while sneaking changes the active slot, which is now 4.
        assertEquals(4, BoundGrimoireItem.getActiveSlot(host.player.m_21205_()));
    }

    @Test
    void effectTickRules() {
        Host host = caster(100);
        host.run("/grimal mana set 10");
        host.player.m_7292_(new MobEffectInstance(ModEffects.MANA_CONVERSION.get(), 20, 0));
        host.run("tick 20");
        // Over 20 ticks, Mana Conversion turns 2 health into 30 mana, 10 up to 40.
        health(18.0f, host.player);
        assertEquals(40, mana(host));

        ServerPlayer alex = alex(host, 3.5, 0.5);
        LivingEntity creeper = creeper(host, -3.5, 0.5);
        // All three start at 10 health, so any gain from the aura shows.
        for (LivingEntity e : List.of(host.player, alex, creeper)) e.m_21153_(10.0f);
        mana(host.player).setOcularBlindness(50);
        host.player.m_7292_(new MobEffectInstance(ModEffects.HEALING_AURA.get(), 20, 0));
        host.run("tick 20");
        health(12.0f, host.player);
        // The aura heals the caster and the nearby player by 2 each, but not the creeper.
        health(12.0f, alex);
        health(10.0f, creeper);
        // The ocular blindness count falls by 10 over the 20 ticks.
        assertEquals(40, mana(host.player).getOcularBlindness());

        creeper.m_7292_(new MobEffectInstance(ModEffects.AMATERASU_BURN.get(), 100, 0));
        host.run("tick 20");
        // Amaterasu takes 2 from the creeper in 20 ticks.
        health(8.0f, creeper);

        host.player.m_7292_(new MobEffectInstance(ModEffects.TSUKIKAGE_DOMAIN.get(), 100, 0));
        // Yaw -90 turns the creeper at x -3.5 toward +X, where the caster stands.
        creeper.m_146922_(-90.0f);
        host.run("tick");
        // Under the caster's Tsukikage domain, the creeper facing the caster gets the slow effect
        // at amplifier 6.
        assertEquals(6, creeper.m_21124_(MobEffects.f_19597_).m_19564_());
    }
}
