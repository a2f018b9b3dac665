// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.NetworkDirection: only what the mod calls, written from its calls.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT}
