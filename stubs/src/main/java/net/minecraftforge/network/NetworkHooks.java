// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.NetworkHooks: only what the mod calls, written from its calls.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    // Opens the menu on the server, then (when the player is this process's client) builds the
    // client menu from the extra data and shows its screen.
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.m_20148_().equals(player.m_20148_())) {
            openOnClient(menu.m_6772_(), id, client, extraData, provider.m_5446_());
        }
    }

    private static <M extends AbstractContainerMenu> void openOnClient(MenuType<M> type, int id, LocalPlayer client,
            FriendlyByteBuf extraData, Component title) {
        M menu = type.create(id, client.m_150109_(), extraData);
        client.f_36096_ = menu;
        MenuScreens.openScreen(type, menu, title);
    }

    // What a spawned entity's packet carries here: the entity it is about.
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        public final Entity entity;

        SpawnEntity(Entity entity) {
            this.entity = entity;
        }
    }
}
