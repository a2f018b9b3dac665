/*
 * Adds this mod's commands to the server: on each RegisterCommandsEvent from the Forge event bus,
 * the event's dispatcher is handed to ManaCommand.register.
 */
package com.example.magicmod.event;

import com.example.magicmod.command.ManaCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimal")
public class CommandEvents {

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        ManaCommand.register(event.getDispatcher());
    }
}
