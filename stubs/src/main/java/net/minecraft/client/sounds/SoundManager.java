// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: plays nothing, records what was played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<ResourceLocation> played = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound.m_7904_());
    }

    /** Stand-in only: the location of each sound played, in order. */
    public List<ResourceLocation> played() {
        return played;
    }
}
