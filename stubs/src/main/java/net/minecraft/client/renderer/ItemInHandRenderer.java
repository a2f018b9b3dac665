// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ItemInHandRenderer: only passed to layers; draws nothing.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
