// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.NetworkRegistry: only what the mod calls, written from its calls.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static MinecraftServer server;

    // The host calls this when it logs the local player in: client-to-server messages go to this server.
    public static void connect(MinecraftServer connectedServer) {
        server = connectedServer;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        // Both sides run this same code, so each side sees the version it advertises itself.
        public SimpleChannel simpleChannel() {
            String v = version.get();
            return new SimpleChannel(name, clientAccepted.test(v) && serverAccepted.test(v));
        }
    }
}
