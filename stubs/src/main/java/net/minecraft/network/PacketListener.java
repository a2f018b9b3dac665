// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketListener: only what the mod calls, written from its calls.
package net.minecraft.network;

public interface PacketListener {
}
