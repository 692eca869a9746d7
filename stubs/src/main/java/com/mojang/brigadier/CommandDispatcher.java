// Stand-in for brigadier's CommandDispatcher (our own code, written from the project's callers).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/** Holds the command tree and runs typed lines through it. */
public class CommandDispatcher<S> {
    static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line (without a leading slash) word by word and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> last = parse(root, new StringReader(input), source, arguments);
        return last.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Parses what follows {@code node} and returns the node the line ends on, which has a command.
     * Each child the source may use is tried in turn; if all fail, the error found furthest into the
     * line is thrown.
     */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        boolean top = node == root;
        if (!top) {
            if (!reader.canRead()) {
                if (node.getCommand() == null) throw reader.error(UNKNOWN, reader.getCursor());
                return node;
            }
            reader.skip(); // the space, checked below before coming here
        }
        if (node.getRedirect() != null) node = node.getRedirect();
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> tried = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, tried) || reader.getCursor() == start) continue; // nothing read: no match
                if (reader.canRead() && reader.peek() != ' ') throw wordError(reader, INCORRECT, start);
                CommandNode<S> last = parse(child, reader, source, tried);
                arguments.putAll(tried);
                return last;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        if (best != null) throw best;
        throw wordError(reader, top ? UNKNOWN : INCORRECT, start);
    }

    /** An error that points just past the word starting at {@code start}, so the message shows it. */
    private static CommandSyntaxException wordError(StringReader reader, String message, int start) {
        reader.setCursor(start);
        reader.readToken();
        return reader.error(message, reader.getCursor());
    }
}
