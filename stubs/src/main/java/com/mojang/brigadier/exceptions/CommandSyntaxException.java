// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: only what the mod calls, written from its calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    /** An error not tied to a place in the command line (for example "No player was found"). */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    /** Up to ten characters of input before the cursor, then "<--[HERE]"; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int end = Math.min(input.length(), cursor);
        return (end > 10 ? "..." : "") + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }
}
