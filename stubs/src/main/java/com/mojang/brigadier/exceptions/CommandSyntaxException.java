// Stand-in for brigadier's CommandSyntaxException (our own code, written from the project's callers).
package com.mojang.brigadier.exceptions;

/** A typed line that does not fit the command tree; the message points at the spot in the line. */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }

    /** e.g. "Invalid integer 'abc' at position 11: ...e set x <--[HERE]" (at most ten characters of context). */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return rawMessage;
        int end = Math.min(cursor, input.length());
        int from = Math.max(0, end - 10);
        return rawMessage + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, end) + "<--[HERE]";
    }
}
