// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.EntityArgument: only what the mod calls, written from its calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** Only the player() kind: one player, by name, UUID or selector (@s, @p, @r; @a is refused). */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    /** player() */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector = EntitySelector.parse(reader);
        if (selector.includesEntities()) {
            reader.setCursor(start);
            throw reader.error("Only players may be affected by this command, but the provided selector includes entities");
        }
        if (selector.allowsMany()) {
            reader.setCursor(start);
            throw reader.error("Only one player is allowed, but the provided selector allows more than one");
        }
        return selector;
    }
}
