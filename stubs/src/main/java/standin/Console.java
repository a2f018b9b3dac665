// Part of the stand-in host: the one place where what a player would see (chat, action bar,
// command feedback and errors, screens, HUD) is collected, for the console to print and tests to read.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Console {
    private static final List<String> lines = new ArrayList<>();

    private Console() {}

    public static synchronized void print(String line) {
        String plain = line.replaceAll("§.", "");
        lines.add(plain);
    }

    /** Everything printed since the last call, then forgotten. */
    public static synchronized List<String> take() {
        List<String> out = new ArrayList<>(lines);
        lines.clear();
        return out;
    }
}
