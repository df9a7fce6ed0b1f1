/*
 * Names a batch of node positions in one dimension under a request id, and the same record carries
 * the reply listing the positions found missing. Both the constructor and the decoder require a
 * positive id and at most 64 positions, so an out-of-range payload fails on whichever side builds
 * it.
 */
package dev.elratra.nodenavigator.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NodeValidationPayload(long requestId, ResourceLocation dimension, List<BlockPos> positions) implements CustomPacketPayload {
    public static final int MAX_POSITIONS = 64;
    public static final Type<NodeValidationPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "elratra_node_navigator",
            "validate_nodes"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NodeValidationPayload> STREAM_CODEC = StreamCodec.of(
            NodeValidationPayload::write,
            NodeValidationPayload::read);

    /**
     * Building with a zero or negative id or more than 64 positions throws
     * IllegalArgumentException; positions are then converted to immutable BlockPos values in an
     * unmodifiable list.
     */
    public NodeValidationPayload {
        if (requestId <= 0 || positions.size() > MAX_POSITIONS) {
            throw new IllegalArgumentException("Invalid node validation request");
        }
        positions = positions.stream().map(BlockPos::immutable).toList();
    }

    private static void write(RegistryFriendlyByteBuf buffer, NodeValidationPayload payload) {
        buffer.writeVarLong(payload.requestId);
        ResourceLocation.STREAM_CODEC.encode(buffer, payload.dimension);
        buffer.writeVarInt(payload.positions.size());
        for (BlockPos position : payload.positions) {
            BlockPos.STREAM_CODEC.encode(buffer, position);
        }
    }

    private static NodeValidationPayload read(RegistryFriendlyByteBuf buffer) {
        long requestId = buffer.readVarLong();
        ResourceLocation dimension = ResourceLocation.STREAM_CODEC.decode(buffer);
        int count = buffer.readVarInt();
        // Checked before the list is sized, so a hostile count never drives allocation; the
        // decoder signals the problem with DecoderException.
        if (requestId <= 0 || count < 0 || count > MAX_POSITIONS) {
            throw new DecoderException("Invalid node validation payload");
        }

        List<BlockPos> positions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            positions.add(BlockPos.STREAM_CODEC.decode(buffer));
        }
        return new NodeValidationPayload(requestId, dimension, positions);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
