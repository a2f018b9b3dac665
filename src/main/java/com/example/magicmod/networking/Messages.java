/*
 * Builds one Forge SimpleChannel named grimal:messages and registers on it every packet type this
 * mod exchanges. Each type gets a numeric id, a direction, its buffer-reading constructor as
 * decoder, its toBytes as encoder, and its handle method as the consumer run on the main game
 * thread. register creates the channel, keeps it in a static field, then adds the 24 message types
 * in a fixed order, so ids run from 0 to 23. The two send helpers read that field, so they only
 * transmit once register has run; earlier calls are dropped without error.
 */
package com.example.magicmod.networking;

import com.example.magicmod.networking.packet.PacketAlertToClient;
import com.example.magicmod.networking.packet.PacketAwakenEye;
import com.example.magicmod.networking.packet.PacketCaptureEntity;
import com.example.magicmod.networking.packet.PacketCastEclipsePower;
import com.example.magicmod.networking.packet.PacketDeleteRedstoneChannel;
import com.example.magicmod.networking.packet.PacketEndKagutsuchi;
import com.example.magicmod.networking.packet.PacketGrimoireCycle;
import com.example.magicmod.networking.packet.PacketOpenReceiverScreen;
import com.example.magicmod.networking.packet.PacketOpenStaffMenu;
import com.example.magicmod.networking.packet.PacketOpenTransmitterScreen;
import com.example.magicmod.networking.packet.PacketPlaceBloodCircle;
import com.example.magicmod.networking.packet.PacketReleaseCaptiveEntity;
import com.example.magicmod.networking.packet.PacketResetCooldownsToClient;
import com.example.magicmod.networking.packet.PacketSelectEclipsePower;
import com.example.magicmod.networking.packet.PacketSetRedstoneChannel;
import com.example.magicmod.networking.packet.PacketSkillTreeAction;
import com.example.magicmod.networking.packet.PacketStartCooldownToClient;
import com.example.magicmod.networking.packet.PacketSyncBlindnessToClient;
import com.example.magicmod.networking.packet.PacketSyncIntangibleToClient;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.example.magicmod.networking.packet.PacketTeleportPocketDimension;
import com.example.magicmod.networking.packet.PacketToggleEye;
import com.example.magicmod.networking.packet.PacketTriggerAwakening;
import com.example.magicmod.networking.packet.PacketUpgradeEye;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class Messages {
    /**
     * Null until register runs; both send helpers check it and do nothing while it is still null.
     */
    private static SimpleChannel INSTANCE;
    /**
     * Counter behind nextId; it is never reset, so a second call to register would hand out ids 24
     * and up instead of starting over at 0.
     */
    private static int packetId = 0;

    /**
     * Returns the current counter and then increments it, so the first call yields 0, the second
     * 1, and so on.
     */
    private static int nextId() {
        return packetId++;
    }

    /**
     * Must run before any packet is sent. Ids depend only on the order of the messageBuilder calls
     * below, so client and server agree only while both register the same types in the same order.
     * Inserting a new type in the middle shifts the id of every type after it.
     */
    public static void register() {
        // Both accepted-version checks return true for any string, so a peer reporting a protocol
        // version other than 1.0 can still connect on this channel.
        SimpleChannel net = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("grimal", "messages"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();
        // Stored before the messages are added: the builders below use the local net, while the
        // send helpers use INSTANCE later.
        INSTANCE = net;

        // Id 0. PLAY_TO_CLIENT types are built on the server and decoded and handled on the
        // client; the decoder is the constructor taking a FriendlyByteBuf, so it must read fields
        // in the same order toBytes writes them.
        net.messageBuilder(PacketSyncManaToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketSyncManaToClient::new)
                .encoder(PacketSyncManaToClient::toBytes)
                .consumerMainThread(PacketSyncManaToClient::handle)
                .add();

        // Id 1, server to client; its handle returns a boolean, which this consumer registration
        // ignores since it only passes the packet and context in.
        net.messageBuilder(PacketAlertToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketAlertToClient::new)
                .encoder(PacketAlertToClient::toBytes)
                .consumerMainThread(PacketAlertToClient::handle)
                .add();

        // Id 2, the first client-to-server type; PLAY_TO_SERVER handlers run on the server's main
        // thread with the sending player available from the context.
        net.messageBuilder(PacketPlaceBloodCircle.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketPlaceBloodCircle::new)
                .encoder(PacketPlaceBloodCircle::toBytes)
                .consumerMainThread(PacketPlaceBloodCircle::handle)
                .add();

        // Ids 3 to 8 are all client-to-server requests, registered back to back.
        net.messageBuilder(PacketSkillTreeAction.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketSkillTreeAction::new)
                .encoder(PacketSkillTreeAction::toBytes)
                .consumerMainThread(PacketSkillTreeAction::handle)
                .add();

        net.messageBuilder(PacketGrimoireCycle.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketGrimoireCycle::new)
                .encoder(PacketGrimoireCycle::toBytes)
                .consumerMainThread(PacketGrimoireCycle::handle)
                .add();

        net.messageBuilder(PacketOpenStaffMenu.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketOpenStaffMenu::new)
                .encoder(PacketOpenStaffMenu::toBytes)
                .consumerMainThread(PacketOpenStaffMenu::handle)
                .add();

        net.messageBuilder(PacketToggleEye.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketToggleEye::new)
                .encoder(PacketToggleEye::toBytes)
                .consumerMainThread(PacketToggleEye::handle)
                .add();

        net.messageBuilder(PacketUpgradeEye.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketUpgradeEye::new)
                .encoder(PacketUpgradeEye::toBytes)
                .consumerMainThread(PacketUpgradeEye::handle)
                .add();

        // Id 8; the server answers it by sending PacketSyncManaToClient and PacketTriggerAwakening
        // back through sendToPlayer.
        net.messageBuilder(PacketAwakenEye.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketAwakenEye::new)
                .encoder(PacketAwakenEye::toBytes)
                .consumerMainThread(PacketAwakenEye::handle)
                .add();

        // Id 9, server to client, the packet PacketAwakenEye sends after a successful awakening.
        net.messageBuilder(PacketTriggerAwakening.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketTriggerAwakening::new)
                .encoder(PacketTriggerAwakening::toBytes)
                .consumerMainThread(PacketTriggerAwakening::handle)
                .add();

        net.messageBuilder(PacketSelectEclipsePower.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketSelectEclipsePower::new)
                .encoder(PacketSelectEclipsePower::toBytes)
                .consumerMainThread(PacketSelectEclipsePower::handle)
                .add();

        // Id 11. Sync and cooldown types sent to the client are interleaved with server-bound
        // ones, so direction does not follow id order.
        net.messageBuilder(PacketSyncBlindnessToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketSyncBlindnessToClient::new)
                .encoder(PacketSyncBlindnessToClient::toBytes)
                .consumerMainThread(PacketSyncBlindnessToClient::handle)
                .add();

        // Id 12, client to server.
        net.messageBuilder(PacketEndKagutsuchi.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketEndKagutsuchi::new)
                .encoder(PacketEndKagutsuchi::toBytes)
                .consumerMainThread(PacketEndKagutsuchi::handle)
                .add();

        // Ids 13 and 14 are consecutive server-to-client cooldown messages.
        net.messageBuilder(PacketStartCooldownToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketStartCooldownToClient::new)
                .encoder(PacketStartCooldownToClient::toBytes)
                .consumerMainThread(PacketStartCooldownToClient::handle)
                .add();

        net.messageBuilder(PacketResetCooldownsToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketResetCooldownsToClient::new)
                .encoder(PacketResetCooldownsToClient::toBytes)
                .consumerMainThread(PacketResetCooldownsToClient::handle)
                .add();

        // Ids 15 to 18 are client-to-server requests.
        net.messageBuilder(PacketCastEclipsePower.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketCastEclipsePower::new)
                .encoder(PacketCastEclipsePower::toBytes)
                .consumerMainThread(PacketCastEclipsePower::handle)
                .add();

        net.messageBuilder(PacketCaptureEntity.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketCaptureEntity::new)
                .encoder(PacketCaptureEntity::toBytes)
                .consumerMainThread(PacketCaptureEntity::handle)
                .add();

        net.messageBuilder(PacketTeleportPocketDimension.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketTeleportPocketDimension::new)
                .encoder(PacketTeleportPocketDimension::toBytes)
                .consumerMainThread(PacketTeleportPocketDimension::handle)
                .add();

        net.messageBuilder(PacketReleaseCaptiveEntity.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketReleaseCaptiveEntity::new)
                .encoder(PacketReleaseCaptiveEntity::toBytes)
                .consumerMainThread(PacketReleaseCaptiveEntity::handle)
                .add();

        // Ids 19 and 20 are the two screen-opening types sent to the client.
        net.messageBuilder(PacketOpenTransmitterScreen.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketOpenTransmitterScreen::new)
                .encoder(PacketOpenTransmitterScreen::toBytes)
                .consumerMainThread(PacketOpenTransmitterScreen::handle)
                .add();

        net.messageBuilder(PacketOpenReceiverScreen.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketOpenReceiverScreen::new)
                .encoder(PacketOpenReceiverScreen::toBytes)
                .consumerMainThread(PacketOpenReceiverScreen::handle)
                .add();

        // Ids 21 and 22, client to server.
        net.messageBuilder(PacketSetRedstoneChannel.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketSetRedstoneChannel::new)
                .encoder(PacketSetRedstoneChannel::toBytes)
                .consumerMainThread(PacketSetRedstoneChannel::handle)
                .add();

        net.messageBuilder(PacketDeleteRedstoneChannel.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketDeleteRedstoneChannel::new)
                .encoder(PacketDeleteRedstoneChannel::toBytes)
                .consumerMainThread(PacketDeleteRedstoneChannel::handle)
                .add();

        // Id 23, the last registration; a type appended after this one receives id 24 without
        // shifting any existing id.
        net.messageBuilder(PacketSyncIntangibleToClient.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketSyncIntangibleToClient::new)
                .encoder(PacketSyncIntangibleToClient::toBytes)
                .consumerMainThread(PacketSyncIntangibleToClient::handle)
                .add();
    }

    /**
     * Sends from the client to the server; the message must be an instance of one of the classes
     * registered above so the channel can find its id and encoder.
     */
    public static <MSG> void sendToServer(MSG message) {
        if (INSTANCE != null) {
            INSTANCE.sendToServer(message);
        }
    }

    /**
     * Sends to one player only, using the PLAYER distributor target whose supplier returns the
     * player passed in.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        if (INSTANCE != null) {
            INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
        }
    }
}
