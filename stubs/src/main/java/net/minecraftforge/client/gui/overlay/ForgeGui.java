// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.gui.overlay.ForgeGui: only what the mod calls, written from its calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

/** The in-game HUD that overlays are drawn for. */
public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getFont */
    public Font m_93082_() {
        return minecraft.f_91062_;
    }
}
