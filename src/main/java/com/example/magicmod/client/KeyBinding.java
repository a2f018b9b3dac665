/*
 * Declares four in-game key mappings that share one controls category, each built from its own
 * translation key string, the in-game conflict context, the keyboard symbol type and a default key
 * code. They are plain static constants, and nothing in this class registers them or reads their
 * presses.
 */
package com.example.magicmod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyBinding {
    /**
     * Every mapping below passes this same category string, so all four appear together in the
     * controls list.
     */
    public static final String KEY_CATEGORY_MAGIC = "key.category.grimal";
    public static final String KEY_PLACE_BLOOD_CIRCLE = "key.grimal.place_blood_circle";
    public static final String KEY_OPEN_SKILL_TREE = "key.grimal.open_skill_tree";
    public static final String KEY_TOGGLE_EYE = "key.grimal.toggle_eye";
    public static final String KEY_ECLIPSE_POWER = "key.grimal.eclipse_power";

    /**
     * Default key codes are GLFW keyboard codes, which match the ASCII values for letters and
     * backslash.
     */
    public static final KeyMapping TOGGLE_EYE_KEY = new KeyMapping(
        KEY_TOGGLE_EYE,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        86, // V
        KEY_CATEGORY_MAGIC
    );

    public static final KeyMapping ECLIPSE_POWER_KEY = new KeyMapping(
        KEY_ECLIPSE_POWER,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        67, // C
        KEY_CATEGORY_MAGIC
    );

    public static final KeyMapping PLACE_BLOOD_CIRCLE_KEY = new KeyMapping(
        KEY_PLACE_BLOOD_CIRCLE,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        92, // \
        KEY_CATEGORY_MAGIC
    );

    public static final KeyMapping OPEN_SKILL_TREE_KEY = new KeyMapping(
        KEY_OPEN_SKILL_TREE,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        72, // H
        KEY_CATEGORY_MAGIC
    );
}
