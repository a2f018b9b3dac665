// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ShaderInstance: no shaders exist; only the type is named.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
