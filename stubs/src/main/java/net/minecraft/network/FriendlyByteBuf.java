// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.network;

import java.util.Arrays;
import java.util.UUID;

/**
 * A growing byte array with a read index. A VarInt takes seven bits a byte, low bits first, with the
 * high bit set on every byte but the last.
 */
public class FriendlyByteBuf {
    private byte[] bytes;
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    /**
     * This stub copies the given array, so later changes to it are not seen, whereas Minecraft's
     * FriendlyByteBuf wraps the Netty ByteBuf it is given without copying.
     */
    public FriendlyByteBuf(byte[] contents) {
        this.bytes = contents.clone();
        this.writeIndex = contents.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writeIndex);
    }

    public int readableBytes() {
        return writeIndex - readIndex;
    }

    public void writeByte(int value) {
        if (writeIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
        }
        bytes[writeIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return bytes[readIndex++];
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
    }

    public long readLong() {
        long value = 0;
        for (int index = 0; index < 8; index++) {
            value = value << 8 | (readByte() & 0xFF);
        }
        return value;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeEnum(Enum<?> value) {
        writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public void writeUUID(UUID value) {
        writeLong(value.getMostSignificantBits());
        writeLong(value.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }
}
