// Stand-in for Minecraft 1.20.1's net.minecraft.util.GsonHelper: reads required JSON members.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    private static JsonElement member(JsonObject json, String key) {
        // The missing-member message always says JsonObject, whatever the caller reads; the game's
        // GsonHelper names the type it expected, such as Int or JsonArray.
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonObject");
        return json.get(key);
    }

    public static int m_13927_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a Int");
        return e.getAsInt();
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject");
        return e.getAsJsonObject();
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        return e.getAsJsonArray();
    }
}
