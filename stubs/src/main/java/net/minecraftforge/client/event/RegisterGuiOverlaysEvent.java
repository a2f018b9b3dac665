// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.event.RegisterGuiOverlaysEvent: the mod-bus event where HUD overlays are registered.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/**
 * Collects overlays in drawing order (first drawn first, so later ones lie above). The game's own
 * layers are not in the list, so "above" or "below" one of them keeps registration order, as
 * does "above all".
 */
public class RegisterGuiOverlaysEvent extends Event {
    private final List<Overlay> overlays = new ArrayList<>();

    public RegisterGuiOverlaysEvent() {}

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(new Overlay(id, overlay));
    }

    /** Stand-in only: the registered overlays in drawing order. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    private int indexOf(ResourceLocation other) {
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).id().equals(other.m_135815_())) return i;
        }
        return -1;
    }

    public record Overlay(String id, IGuiOverlay overlay) {}
}
