// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player, moved by its input.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        standin.Console.print(actionBar ? "[action bar] " + message.getString() : message.shown());
    }

    /**
     * In the game's order: Forge's MovementInputUpdateEvent, then an item in use slows the input to
     * 0.2, then the player steps by it: its movement speed a tick (30% more sprinting), turned by its yaw. That step
     * is its motion, as the game's travel leaves it.
     */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        if (m_6117_()) {
            f_108618_.f_108566_ *= 0.2f;
            f_108618_.f_108567_ *= 0.2f;
        }
        double speed = m_21133_(Attributes.f_22279_) * (m_20142_() ? 1.3 : 1.0);
        double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
        double left = f_108618_.f_108566_, ahead = f_108618_.f_108567_;
        double dx = (left * cos - ahead * sin) * speed, dz = (ahead * cos + left * sin) * speed;
        m_6034_(m_20185_() + dx, m_20186_(), m_20189_() + dz);
        super.m_8119_();
        m_20334_(dx, m_20184_().f_82480_, dz);
    }
}
