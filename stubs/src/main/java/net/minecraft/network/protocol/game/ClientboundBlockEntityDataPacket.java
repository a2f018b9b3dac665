// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    @Nullable
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    // Carries the block entity's update tag; an empty one travels as no tag.
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        CompoundTag tag = blockEntity.m_5995_();
        return new ClientboundBlockEntityDataPacket(tag.m_128456_() ? null : tag);
    }

    @Nullable
    public CompoundTag m_131708_() {
        return tag;
    }
}
