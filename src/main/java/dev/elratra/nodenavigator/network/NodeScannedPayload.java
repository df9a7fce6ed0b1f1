/*
 * Carries one scanned node from the server to a single player: dimension, block position, node
 * type, optional modifier, aspect amounts and a scan timestamp. The codec writes the fields in a
 * fixed order, and read must consume them in that same order. Enums travel as ordinals, so both
 * sides need identical NodeType and NodeModifier constant order.
 */
package dev.elratra.nodenavigator.network;

import com.leclowndu93150.elratra.api.nodes.NodeModifier;
import com.leclowndu93150.elratra.api.nodes.NodeType;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public record NodeScannedPayload(
        ResourceLocation dimension,
        BlockPos position,
        NodeType nodeType,
        NodeModifier modifier,
        List<AspectValue> aspects,
        long scannedAt
) implements CustomPacketPayload {
    public static final Type<NodeScannedPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elratra_node_navigator", "node_scanned"));
    public static final StreamCodec<RegistryFriendlyByteBuf, NodeScannedPayload> STREAM_CODEC = StreamCodec.of(NodeScannedPayload::write, NodeScannedPayload::read);

    public static void send(ServerPlayer player, NodeScannedPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    private static void write(RegistryFriendlyByteBuf buffer, NodeScannedPayload payload) {
        ResourceLocation.STREAM_CODEC.encode(buffer, payload.dimension);
        BlockPos.STREAM_CODEC.encode(buffer, payload.position);
        // Sent as the ordinal, so reordering NodeType constants changes what a received value
        // means.
        buffer.writeVarInt(payload.nodeType.ordinal());
        // Presence flag first; a null modifier is sent as a single false with no ordinal after it.
        buffer.writeBoolean(payload.modifier != null);
        if (payload.modifier != null) {
            buffer.writeVarInt(payload.modifier.ordinal());
        }
        buffer.writeVarInt(payload.aspects.size());
        for (AspectValue aspect : payload.aspects) {
            ResourceLocation.STREAM_CODEC.encode(buffer, aspect.aspect);
            buffer.writeVarInt(aspect.amount);
        }
        buffer.writeVarLong(payload.scannedAt);
    }

    private static NodeScannedPayload read(RegistryFriendlyByteBuf buffer) {
        ResourceLocation dimension = ResourceLocation.STREAM_CODEC.decode(buffer);
        BlockPos position = BlockPos.STREAM_CODEC.decode(buffer);
        NodeType nodeType = readEnum(buffer, NodeType.values());
        NodeModifier modifier = buffer.readBoolean() ? readEnum(buffer, NodeModifier.values()) : null;
        int aspectCount = buffer.readVarInt();
        // The reader rejects a negative count or more than 256 aspects before allocating the list.
        if (aspectCount < 0 || aspectCount > 256) {
            throw new DecoderException("Invalid node aspect count: " + aspectCount);
        }

        List<AspectValue> aspects = new ArrayList<>(aspectCount);
        for (int i = 0; i < aspectCount; i++) {
            ResourceLocation aspect = ResourceLocation.STREAM_CODEC.decode(buffer);
            int amount = buffer.readVarInt();
            // Negative amounts fail decoding, even though write itself puts any int on the wire.
            if (amount < 0) {
                throw new DecoderException("Negative node aspect amount");
            }
            aspects.add(new AspectValue(aspect, amount));
        }
        // The timestamp is decoded last, as the final argument after the aspect loop, matching its
        // place in write; List.copyOf gives an unmodifiable list.
        return new NodeScannedPayload(dimension, position, nodeType, modifier, List.copyOf(aspects), buffer.readVarLong());
    }

    private static <E> E readEnum(RegistryFriendlyByteBuf buffer, E[] values) {
        int ordinal = buffer.readVarInt();
        // With three constants, ordinal 3 or -1 throws instead of indexing out of bounds.
        if (ordinal < 0 || ordinal >= values.length) {
            throw new DecoderException("Invalid node enum value: " + ordinal);
        }
        return values[ordinal];
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public record AspectValue(ResourceLocation aspect, int amount) {
    }
}
