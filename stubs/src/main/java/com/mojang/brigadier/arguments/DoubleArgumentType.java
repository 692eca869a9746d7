// Stand-in for brigadier's DoubleArgumentType (our own code, written from the project's callers).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg() { return new DoubleArgumentType(); }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readToken();
        if (token.isEmpty()) throw reader.error("Expected double", start);
        try {
            // Accepts whatever Double.parseDouble does, such as NaN, whereas brigadier reads only
            // digits, '.' and '-'.
            return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            throw reader.error("Invalid double '" + token + "'", start);
        }
    }
}
