// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.api.distmarker.Dist: only what the mod calls, written from its calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER}
