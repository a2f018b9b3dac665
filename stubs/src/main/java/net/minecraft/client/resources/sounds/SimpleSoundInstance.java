// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SimpleSoundInstance: only what the mod calls, written from its calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** A sound to play; nothing is heard, so nothing of it is kept. */
public class SimpleSoundInstance implements SoundInstance {
    /** forUI: a non-positional interface sound at the given pitch. */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
