// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.PacketDistributor: only what the mod calls, written from its calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> targets.apply(input.get()));
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        private PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        // The server players the message is addressed to.
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
