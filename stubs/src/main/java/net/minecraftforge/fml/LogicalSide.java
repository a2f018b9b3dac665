// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.LogicalSide: only what the mod calls, written from its calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isServer() {
        return this == SERVER;
    }
}
