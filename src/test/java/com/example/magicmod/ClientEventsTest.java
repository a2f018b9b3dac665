package com.example.magicmod;

import static com.example.magicmod.Play.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.magicmod.event.ClientEvents;
import com.example.magicmod.init.ModBlockEntities;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

class ClientEventsTest {
    private static final String C = "key key.grimal.eclipse_power";

    /** A host whose player holds a grade-4 eye with the given power, plenty of mana and no cooldowns. */
    private static Host eclipse(String power) {
        Host host = new Host();
        host.run("/grimal maxmana 2000");
        host.run("/grimal mana 2000");
        host.run("/grimal cooldown clear");
        host.run("sneak off");
        host.run("hold grimal:crimson_insight_eye stage=4 EclipsePower=" + power);
        return host;
    }

    @Test
    void syncedManaShowsInTheHud() {
        Host host = new Host();
        host.run("/grimal mana set 40");
        List<String> hud = host.run("hud");
        assertTrue(has(hud, "[mana_hud] text \"40/100\""), hud.toString());
    }

    @Test
    void allFourKeyMappingsAreRegistered() {
        new Host();
        RegisterKeyMappingsEvent event = new RegisterKeyMappingsEvent();
        ClientEvents.ClientModBusEvents.onKeyRegister(event);
        assertEquals(4, event.getMappings().size());
    }

    @Test
    void everyEntityTypeAndTheBloodCircleHaveARenderer() {
        new Host();
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        ClientEvents.ClientModBusEvents.onRegisterRenderers(event);
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (id.m_135827_().equals("grimal")) {
                assertTrue(event.getEntityRenderers().containsKey(ForgeRegistries.ENTITY_TYPES.getValue(id)), id.toString());
            }
        }
        assertTrue(event.getBlockEntityRenderers().containsKey(ModBlockEntities.BLOOD_CIRCLE_BE.get()));
    }

    @Test
    void menusOpenTheirScreens() {
        Host host = new Host();
        host.run("hold grimal:condensation_staff");
        host.run("sneak on");
        host.run("use");
        assertTrue(has(host.run("screen"), "Screen: Cajado de Condensação"));
        host.run("close");
        host.run("sneak off");
        host.run("setblock 2 64 2 grimal:inscription_table");
        host.run("useon 2 64 2");
        assertTrue(has(host.run("screen"), "Screen: Mesa de Inscrição"));
    }

    @Test
    void clientTicksRunTheMeditationFade() {
        Host host = new Host();
        host.run("/grimal skills max");
        host.run("sneak on");
        host.run("tick 100");
        assertTrue(has(host.run("hud"), "[meditation] text \"✦ Em Transe Meditativo ✦\""));
    }

    @Test
    void simpleKeysReachTheirScreenAndPackets() {
        Host host = new Host();
        host.run("key key.grimal.open_skill_tree");
        assertTrue(has(host.run("screen"), "Screen: Grimório de Aptidões"));
        host.run("close");
        assertTrue(has(host.run("key key.grimal.place_blood_circle"), "sangrando"));
        assertTrue(has(host.run("key key.grimal.toggle_eye"), "Olhos Carmesins equipados"));
    }

    @Test
    void sneakWheelCyclesAHeldGrimoire() {
        Host host = new Host();
        host.run("hold grimal:bound_grimoire");
        host.run("sneak on");
        assertTrue(has(host.run("wheel -1"), "[Grimório] Slot 2/5"));
    }

    @Test
    void tsukikageTapStartsTheCooldownTheHudCountsDown() {
        Host host = eclipse("tsukikage");
        host.run("spawn minecraft:creeper 0.5 64 4.5");
        assertTrue(has(host.run(C), "TSUKIKAGE!"));
        assertTrue(has(host.run("hud"), "Recarga: 30.0s"));
        host.run("tick 20");
        assertTrue(has(host.run("hud"), "Recarga: 29.0s"));
    }

    @Test
    void tsukikageHoldRaisesTheDomain() {
        Host host = eclipse("tsukikage");
        assertTrue(has(host.run(C + " 20"), "DOMÍNIO DOS PESADELOS"));
        assertTrue(has(host.run("hud"), "Domínio:"));
    }

    @Test
    void kagutsuchiChannelEndsWithTheLongCooldown() {
        Host host = eclipse("kagutsuchi");
        host.run(C + " 40");
        assertTrue(has(host.run("hud"), "Recarga: 25.0s"));
    }

    @Test
    void kakuriyoTapHoldAndShift() {
        Host host = eclipse("kakuriyo");
        assertTrue(has(host.run(C), "Intangibilidade Ativada"));
        assertTrue(has(host.run(C + " 80"), "Você adentrou sua Dimensão de Bolso"));
        host.run("sneak on");
        assertTrue(has(host.run(C), "Salto Dimensional"));
        host.run(C + " 20");
        assertTrue(has(host.run("screen"), "Screen: Dimensão de Bolso"));
    }
}
