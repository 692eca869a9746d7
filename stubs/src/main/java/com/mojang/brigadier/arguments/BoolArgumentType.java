// Stand-in for brigadier's BoolArgumentType (our own code, written from the project's callers).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads up to the next space, whereas brigadier's reader also accepts a quoted "true".
        String token = reader.readToken();
        if (token.isEmpty()) throw reader.error("Expected bool", start);
        if (token.equals("true")) return true;
        if (token.equals("false")) return false;
        throw reader.error("Invalid bool, expected true or false but found '" + token + "'", start);
    }
}
