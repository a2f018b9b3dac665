// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: only what the mod calls, written from its calls.
// What the server tells this player (chat, action bar) is printed on the host console.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** Operator level: 4 for an op, 0 otherwise (the host's "op off"). */
    public int permissionLevel = 4;
    /** Stand-in only: the console's own player; what any other player receives is printed with his name. */
    public boolean consolePlayer;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    @Override
    public void m_213846_(Component message) {
        standin.Console.print((consolePlayer ? "" : "[to " + m_36316_().getName() + "] ") + message.shown());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(actionBar ? Component.m_237113_("[action bar] " + message.getString()) : message);
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), permissionLevel, m_36316_().getName(), m_5446_(), server);
    }

    /** Moves the player, into another level if needed, as the game's teleport does. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level != from) {
            from.removeEntity(this);
            m_284535_(level);
            level.m_7967_(this);
            // The game's respawn packet: the console's client makes a new player in the new level.
            if (consolePlayer) {
                Minecraft mc = Minecraft.m_91087_();
                mc.f_91073_ = new ClientLevel(level);
                mc.f_91074_ = new LocalPlayer(mc.f_91073_, m_36316_());
                mc.f_91073_.m_7967_(mc.f_91074_);
            }
        }
        m_7678_(x, y, z, yRot, xRot);
        if (level != from) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        }
    }

    /** teleportTo: as a change of level, see m_8999_. */
    @Override
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        m_8999_(level, x, y, z, yRot, xRot);
        return true;
    }
}
