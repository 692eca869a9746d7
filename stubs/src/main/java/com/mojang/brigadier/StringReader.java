// Stand-in for brigadier's StringReader (our own code, written from the project's callers).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over a typed command line. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public CommandSyntaxException error(String message, int at) {
        cursor = at;
        return new CommandSyntaxException(message, string, at);
    }

    /** Everything up to the next space (or the end). */
    public String readToken() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    private static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return string.substring(start, cursor);
    }

    /** A word, or a text in "double" or 'single' quotes with \ escaping a quote or \. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) return readUnquotedString();
        int start = cursor;
        char quote = read();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return out.toString();
            if (c == '\\') {
                if (!canRead() || (peek() != quote && peek() != '\\'))
                    throw error("Invalid escape sequence '" + (canRead() ? peek() : "") + "' in quoted string", cursor);
                c = read();
            }
            out.append(c);
        }
        throw error("Unclosed quoted string", start);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Reads up to the next space, so "12abc" is an invalid integer here, unlike brigadier,
        // whose reader stops at the first character that is not a digit, '.' or '-'.
        String token = readToken();
        if (token.isEmpty()) throw error("Expected integer", start);
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw error("Invalid integer '" + token + "'", start);
        }
    }
}
