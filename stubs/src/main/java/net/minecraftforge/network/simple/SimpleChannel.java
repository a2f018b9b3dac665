// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.simple.SimpleChannel: only what the mod calls, written from its calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

// Delivery is immediate: each send encodes the message, decodes it "on the other side" and runs its handler.
public class SimpleChannel {
    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = encode(message, NetworkDirection.PLAY_TO_SERVER);
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = NetworkRegistry.server();
        if (client == null || server == null) {
            return;
        }
        ServerPlayer sender = server.m_6846_().m_11259_(client.m_20148_());
        if (sender != null) {
            receive(buf, NetworkDirection.PLAY_TO_SERVER, sender);
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client == null) {
            return;
        }
        UUID local = client.m_20148_();
        // Only the local player can receive: other targets are skipped, and the message is handled
        // at most once. Forge writes it to each listed player's connection.
        for (ServerPlayer player : target.players()) {
            if (player.m_20148_().equals(local)) {
                receive(buf, NetworkDirection.PLAY_TO_CLIENT, null);
                return;
            }
        }
    }

    private <M> FriendlyByteBuf encode(M message, NetworkDirection direction) {
        // A version mismatch shows up only here, as an exception on the first send. Forge checks
        // versions against the remote side while connecting and refuses the connection there.
        if (!versionAccepted) {
            throw new IllegalStateException("Channel " + name + " was refused: protocol versions do not match");
        }
        @SuppressWarnings("unchecked")
        Message<M> entry = (Message<M>) byType.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        }
        if (entry.direction != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " is registered " + entry.direction + " and cannot be sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The index goes out as a VarInt, so any int index round-trips here. Forge writes it as
        // one byte and keeps only its low eight bits.
        buf.m_130130_(entry.index);
        entry.encoder.accept(message, buf);
        return buf;
    }

    private void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        int index = buf.m_130242_();
        Message<?> entry = byIndex.get(index);
        if (entry == null) {
            throw new IllegalStateException("Unknown message index " + index + " on channel " + name);
        }
        entry.handle(buf, new NetworkEvent.Context(direction, sender));
    }

    private static final class Message<M> {
        private final int index;
        private final NetworkDirection direction;
        private final BiConsumer<M, FriendlyByteBuf> encoder;
        private final Function<FriendlyByteBuf, M> decoder;
        private final BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private Message(MessageBuilder<M> b) {
            this.index = b.index;
            this.direction = b.direction;
            this.encoder = b.encoder;
            this.decoder = b.decoder;
            this.consumer = b.consumer;
        }

        private void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            // Decoding and the handler run inside the sender's own send call, so the send returns
            // only after handling, and a decoder exception reaches the sender. Forge hands the
            // bytes to the other side and returns at once.
            M message = decoder.apply(buf);
            context.enqueueWork(() -> consumer.accept(message, () -> context));
            context.setPacketHandled(true);
        }
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        // The handler runs as work on the receiving side's main thread, and the packet counts as handled.
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            if (channel.byIndex.containsKey(index)) {
                throw new IllegalArgumentException("Message index " + index + " is already used on channel " + channel.name);
            }
            Message<MSG> message = new Message<>(this);
            channel.byType.put(type, message);
            channel.byIndex.put(index, message);
        }
    }
}
