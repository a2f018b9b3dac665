// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.NetworkEvent: only what the mod calls, written from its calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent {
    public static class Context {
        private static final Logger LOGGER = LoggerFactory.getLogger(Context.class);
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        // One thread holds both sides, so the work runs at once. As on the game's main thread, a
        // failing task is logged and leaves its future failed instead of reaching the sender.
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Error handling {} packet", direction, e);
                return CompletableFuture.failedFuture(e);
            }
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }
    }
}
