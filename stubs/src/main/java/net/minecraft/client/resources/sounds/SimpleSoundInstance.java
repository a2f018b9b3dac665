// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SimpleSoundInstance: only what the mod calls, written from its calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** A sound to play; only which one is kept, since nothing is heard. */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    private SimpleSoundInstance(ResourceLocation location) {
        this.location = location;
    }

    /** forUI: a non-positional interface sound at the given pitch. */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance(sound.m_203334_().m_11660_());
    }
}
