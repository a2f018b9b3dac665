// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.InputConstants: only what the mod calls, written from its calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        /** getValue: the key code. */
        public int m_84873_() { return value; }
    }

    private InputConstants() {}

    /** isKeyDown: reads the stand-in's key state; the window handle is ignored. */
    public static boolean m_84830_(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    /** Stand-in only: the host presses or releases a physical key (GLFW code). */
    public static void setKeyDown(int key, boolean down) {
        if (down) KEYS_DOWN.add(key);
        else KEYS_DOWN.remove(key);
    }
}
