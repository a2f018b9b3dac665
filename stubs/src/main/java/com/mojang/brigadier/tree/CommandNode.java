// Stand-in for Brigadier's com.mojang.brigadier.tree.CommandNode: one node of the command tree, a
// literal word or a named argument (the root is a nameless literal).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    /** type is null for a literal node. */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** Adds a child; one with the same name merges into the existing node. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (CommandNode<S> grandChild : node.getChildren()) {
            existing.addChild(grandChild);
        }
    }

    /** The literal child naming the next word if there is one, else every argument child. */
    public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
        int start = reader.getCursor();
        String word = reader.readWord();
        reader.setCursor(start);
        CommandNode<S> literal = children.get(word);
        if (literal != null && literal.type == null) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : children.values()) {
            if (child.type != null) {
                arguments.add(child);
            }
        }
        return arguments;
    }

    /** Reads this node's word or argument from the reader into the context. */
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (type == null) {
            reader.setCursor(reader.getCursor() + name.length());
        } else {
            context.withArgument(name, type.parse(reader));
        }
        context.withNode(this);
    }
}
