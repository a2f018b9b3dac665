// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: only what the mod calls, written from its calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole line against the tree and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), new CommandContext<>(source, input));
        if (parse.reader().canRead()) {
            if (parse.errors().size() == 1) {
                throw parse.errors().get(0);
            }
            throw parse.reader().error(parse.context().isEmpty()
                    ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
        }
        Command<S> command = parse.context().getCommand();
        if (command == null) {
            throw parse.reader().error("Unknown or incomplete command, see below for error");
        }
        return command.run(parse.context());
    }

    private record Parse<S>(CommandContext<S> context, StringReader reader, List<CommandSyntaxException> errors) {
    }

    /**
     * Tries every child that may follow, each on its own copy of the reader. Of the paths that
     * parse, the best is one that reads the whole line, then one without errors, then the first.
     * When none parses, the reader stays here with the children's errors.
     */
    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> soFar) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(soFar.getSource())) {
                continue;
            }
            CommandContext<S> context = soFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            context.withCommand(child.getCommand());
            Parse<S> parse;
            if (reader.canRead(2)) {
                reader.skip();
                parse = parseNodes(child, reader, context);
            } else {
                parse = new Parse<>(context, reader, List.of());
            }
            if (best == null || isBetter(parse, best)) {
                best = parse;
            }
        }
        return best != null ? best : new Parse<>(soFar, original, errors);
    }

    private static boolean isBetter(Parse<?> a, Parse<?> b) {
        if (a.reader().canRead() != b.reader().canRead()) {
            return !a.reader().canRead();
        }
        return a.errors().isEmpty() && !b.errors().isEmpty();
    }
}
