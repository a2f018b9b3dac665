// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.LogicalSide: only what the mod calls, written from its calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
