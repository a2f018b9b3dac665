// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet: only what the mod calls, written from its calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
