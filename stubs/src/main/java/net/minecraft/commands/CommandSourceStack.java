// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack: only what the mod calls, written from its calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import standin.Console;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
    }

    /** sendSuccess: to the source's entity, or the console when there is none. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; the game also relays the message to operators when it
        // is true.
        if (entity != null) {
            entity.m_213846_(message.get());
        } else {
            Console.print(message.get().shown());
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Always to the console, even with an entity; the game sends failures to the source
        // itself.
        Console.print(message.getString());
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }
}
