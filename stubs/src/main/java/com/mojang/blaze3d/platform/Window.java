// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window: a fixed GUI-scaled size, no real window.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    /** getWindow: the native handle; there is none here. */
    public long m_85439_() { return 0L; }

    public int m_85445_() { return guiScaledWidth; }

    public int m_85446_() { return guiScaledHeight; }
}
