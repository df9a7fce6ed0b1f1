/*
 * Round-trips the scanned-node and validation payloads through their stream codecs and feeds them
 * malformed bytes. Limits are checked at both edges: 256 aspects and 64 positions decode, while
 * 257 aspects, 65 positions, a negative amount and a zero request id fail.
 */
package dev.elratra.nodenavigator.network;

import static org.junit.jupiter.api.Assertions.*;

import com.leclowndu93150.elratra.api.nodes.*;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * Without a namespace, tryParse gives minecraft:the_end.
     */
    static final ResourceLocation END = ResourceLocation.tryParse("the_end");
    static final BlockPos POS = new BlockPos(1, 2, 3);

    static <T> T decode(StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<RegistryFriendlyByteBuf> write) {
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        write.accept(buffer);
        return codec.decode(buffer);
    }

    static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        // Writes with the codec and reads from the same buffer, so any read-side check applies to
        // the encoded value.
        return decode(codec, buffer -> codec.encode(buffer, value));
    }

    static NodeScannedPayload scanned(NodeModifier modifier, int amount, int count) {
        var aspects = Collections.nCopies(count, new NodeScannedPayload.AspectValue(END, amount));
        return new NodeScannedPayload(END, POS, NodeType.PURE, modifier, aspects, 7);
    }

    @Test
    void payloadsRoundTripUpToTheirLimits() {
        // A null modifier with no aspects, and 256 aspects, the largest count that decodes.
        for (var payload : List.of(scanned(null, 0, 0), scanned(NodeModifier.FADING, 7, 256)))
            assertEquals(payload, roundTrip(NodeScannedPayload.STREAM_CODEC, payload));
        // 64 positions is the most a validation payload carries.
        var validation = new NodeValidationPayload(9, END, Collections.nCopies(64, POS));
        assertEquals(validation, roundTrip(NodeValidationPayload.STREAM_CODEC, validation));
    }

    @Test
    void corruptOrOversizedInputIsRejected() {
        // Only reads check aspects; bad ordinals and ids need raw bytes.
        assertThrows(DecoderException.class, () -> roundTrip(NodeScannedPayload.STREAM_CODEC, scanned(null, -1, 1)));
        assertThrows(DecoderException.class, () -> roundTrip(NodeScannedPayload.STREAM_CODEC, scanned(null, 0, 257)));
        // Writes only a dimension, a position and a varint 6, which must fail to decode with
        // DecoderException.
        assertThrows(DecoderException.class, () -> decode(NodeScannedPayload.STREAM_CODEC, buffer -> { buffer.writeUtf("a:b"); buffer.writeLong(0); buffer.writeVarInt(6); }));
        // A request id of 0 and a position count of 65 are each rejected on read.
        for (long[] idAndCount : new long[][] {{0, 0}, {1, 65}})
            assertThrows(DecoderException.class, () -> decode(NodeValidationPayload.STREAM_CODEC, buffer -> {
                buffer.writeVarLong(idAndCount[0]); buffer.writeUtf("a:b"); buffer.writeVarInt((int) idAndCount[1]);
            }));
        // The constructor rejects 65 positions outright, so no such payload can be built to
        // encode.
        assertThrows(IllegalArgumentException.class, () -> new NodeValidationPayload(1, END, Collections.nCopies(65, POS)));
    }
}
