// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf: only what the mod calls, written from its calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private static final int MAX_STRING = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130070_(String value) {
        return m_130072_(value, MAX_STRING);
    }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        return m_130136_(MAX_STRING);
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3 || length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        }
        String value = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        source.writeLong(pos.m_121878_());
        return this;
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(source.readLong());
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    // A present tag is written as 10 followed by its entries; an absent one as a single 0.
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        try {
            DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(source));
            if (tag == null) {
                out.writeByte(0);
            } else {
                // Minecraft 1.20.1 follows the 10 with a zero-length root name before the entries;
                // this stub writes none, so its bytes differ from the game's.
                out.writeByte(10);
                tag.write(out);
            }
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Nullable
    public CompoundTag m_130260_() {
        try {
            DataInputStream in = new DataInputStream(new ByteBufInputStream(source));
            byte type = in.readByte();
            if (type == 0) {
                return null;
            }
            if (type != 10) {
                throw new IllegalStateException("Expected a compound tag, got type " + type);
            }
            // No size cap here; Minecraft's readNbt throws once a tag passes 2097152 bytes.
            return (CompoundTag) Tag.read(type, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        return writeItemStack(stack, true);
    }

    // The stand-in has no share-tag distinction: the whole tag travels either way.
    public FriendlyByteBuf writeItemStack(ItemStack stack, boolean limitedTag) {
        if (stack.m_41619_()) {
            writeBoolean(false);
            return this;
        }
        writeBoolean(true);
        // The item goes as its id string and the count as a VarInt; Minecraft writes the numeric
        // registry id and the count as one byte, and sends the tag only for damageable items or
        // ones that ask for it.
        m_130070_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        m_130130_(stack.m_41613_());
        m_130079_(stack.m_41783_());
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_()));
        ItemStack stack = new ItemStack(item, m_130242_());
        stack.m_41751_(m_130260_());
        return stack;
    }
}
