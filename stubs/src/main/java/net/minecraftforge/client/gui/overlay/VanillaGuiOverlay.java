// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: ids of the game's own HUD layers, to place overlays against.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE("vignette"),
    CROSSHAIR("crosshair"),
    HOTBAR("hotbar"),
    PLAYER_HEALTH("player_health"),
    EXPERIENCE_BAR("experience_bar"),
    CHAT_PANEL("chat_panel");

    private final ResourceLocation id;

    VanillaGuiOverlay(String path) {
        this.id = new ResourceLocation("minecraft", path);
    }

    public ResourceLocation id() {
        return id;
    }
}
