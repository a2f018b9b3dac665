// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping: only what the mod calls, written from its calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    /** Forge's form: translation key, conflict context, input type, default key code, category. */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
        ALL.put(name, this);
    }

    /** consumeClick: true once per press since the last call. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }

    /** Forge's getKey: the bound key. */
    public InputConstants.Key getKey() {
        return key;
    }

    /** Stand-in only: every mapping created so far, by name. */
    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }

    /** Stand-in only: a tap (one click for consumeClick, not held). */
    public void press() {
        clickCount++;
    }

    /** Stand-in only: hold or release; going down counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }
}
