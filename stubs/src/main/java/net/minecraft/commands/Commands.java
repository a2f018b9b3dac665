// Stand-in for Minecraft 1.20.1's net.minecraft.commands.Commands: only what the mod calls, written from its calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /**
     * Runs a command line (a leading / is dropped) and returns its result, or 0 when it fails; a
     * failure is reported to the source: the message, then where in the line it happened.
     */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int at = Math.min(e.getInput().length(), e.getCursor());
                source.m_81352_(Component.m_237113_((at > 10 ? "..." : "")
                        + e.getInput().substring(Math.max(0, at - 10)) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
            return 0;
        }
    }
}
