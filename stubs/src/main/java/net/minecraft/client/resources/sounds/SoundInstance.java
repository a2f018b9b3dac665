// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SoundInstance: only what the stand-in's sound manager reads.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** getLocation */
    ResourceLocation m_7904_();
}
