// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** getPositionTexShader: there are no shaders, so none */
    public static ShaderInstance m_172817_() {
        return null;
    }
}
