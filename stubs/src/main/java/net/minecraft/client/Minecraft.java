// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft: only what the mod calls, written from its calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;

/** The client: its player, level and open screen; the host sets the player and level. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: null until the host logs one in */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();

    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ClientPacketListener connection = new ClientPacketListener();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: the old screen is told it is removed, the new one is laid out for the window. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getConnection */
    public ClientPacketListener m_91403_() {
        return connection;
    }
}
