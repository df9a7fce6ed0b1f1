// Stand-in for Minecraft's FriendlyByteBuf: var-int, var-long, UUID and UTF over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() { return source; }

    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            source.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new DecoderException("VarLong too big");
            byte next = source.readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    }

    public void writeVarInt(int value) { writeVarLong(value & 0xFFFFFFFFL); }

    /**
     * Accepts up to ten bytes but rejects values above 32 bits; Minecraft's stops after five bytes
     * and drops the excess bits.
     */
    public int readVarInt() {
        long value = readVarLong();
        if (value >>> 32 != 0) throw new DecoderException("VarInt too big");
        return (int) value;
    }

    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeLong(long value) { source.writeLong(value); }
    public long readLong() { return source.readLong(); }

    public void writeUUID(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }

    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() {
        int length = readVarInt();
        // 32767 characters of up to three bytes each, as in the game
        if (length > 32767 * 3 || length > source.readableBytes()) throw new DecoderException("Invalid string length " + length);
        String text = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > 32767) throw new DecoderException("String too long");
        return text;
    }
}
