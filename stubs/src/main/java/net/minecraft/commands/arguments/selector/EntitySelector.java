// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.selector.EntitySelector: only what the mod calls, written from its calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/** A player name or UUID, or a selector without options: @s, @p, @r, @a, @e. */
public class EntitySelector {
    private final char type;
    private final String name;

    private EntitySelector(char type, String name) {
        this.type = type;
        this.name = name;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw reader.error("Missing selector type");
            }
            char type = reader.read();
            if ("sprae".indexOf(type) < 0) {
                reader.setCursor(start);
                throw reader.error("Unknown selector type '@" + type + "'");
            }
            // Nothing after the type letter is read, so a bracketed option list such as [limit=1]
            // stays in the reader. The game parses it as selector options.
            return new EntitySelector(type, null);
        }
        String name = reader.readWord();
        if (name.isEmpty()) {
            throw reader.error("Invalid name or UUID");
        }
        return new EntitySelector('\0', name);
    }

    public boolean allowsMany() {
        return type == 'a' || type == 'e';
    }

    public boolean includesEntities() {
        return type == 'e';
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) {
            throw new CommandSyntaxException(players.isEmpty() ? "No player was found"
                    : "Only one player is allowed, but the provided selector allows more than one");
        }
        return players.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> result = new ArrayList<>();
        if (name != null) {
            ServerPlayer player = byNameOrUuid(source);
            if (player != null) {
                result.add(player);
            }
            return result;
        }
        if (!source.m_6761_(2)) {
            throw new CommandSyntaxException("Selector not allowed");
        }
        List<ServerPlayer> online = source.m_81377_().m_6846_().m_11314_();
        switch (type) {
            case 's' -> {
                if (source.m_81373_() instanceof ServerPlayer self) {
                    result.add(self);
                }
            }
            case 'p' -> {
                Vec3 at = source.m_81371_();
                online.stream()
                        .filter(p -> source.m_81372_() == null || p.m_9236_() == source.m_81372_())
                        .min(Comparator.comparingDouble(p -> distanceSqr(p, at)))
                        .ifPresent(result::add);
            }
            case 'r' -> {
                if (!online.isEmpty()) {
                    result.add(online.get(ThreadLocalRandom.current().nextInt(online.size())));
                }
            }
            default -> result.addAll(online);
        }
        return result;
    }

    private ServerPlayer byNameOrUuid(CommandSourceStack source) {
        try {
            return source.m_81377_().m_6846_().m_11259_(UUID.fromString(name));
        } catch (IllegalArgumentException notUuid) {
            return source.m_81377_().m_6846_().m_11255_(name);
        }
    }

    private static double distanceSqr(ServerPlayer player, Vec3 at) {
        double dx = player.m_20185_() - at.f_82479_;
        double dy = player.m_20186_() - at.f_82480_;
        double dz = player.m_20189_() - at.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
