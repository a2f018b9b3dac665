// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.settings.KeyConflictContext: only what the mod calls, written from its calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext { UNIVERSAL, GUI, IN_GAME}
