// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext: only what the mod calls, written from its calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        // Brigadier maps a primitive class such as int.class to its wrapper before this check, so
        // it accepts one. Here a primitive class always fails isInstance and throws.
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return clazz.cast(value);
    }

    public Command<S> getCommand() {
        return command;
    }

    /** True while no node has been parsed. */
    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    public CommandContext<S> copy() {
        CommandContext<S> copy = new CommandContext<>(source, input);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public void withNode(CommandNode<S> node) {
        nodes.add(node);
    }

    public void withCommand(Command<S> command) {
        this.command = command;
    }
}
