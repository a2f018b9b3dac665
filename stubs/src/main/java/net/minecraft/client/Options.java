// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: only what the mod calls, written from its calls.
package net.minecraft.client;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
}
