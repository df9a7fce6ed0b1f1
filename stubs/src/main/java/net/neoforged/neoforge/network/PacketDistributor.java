// Stand-in for NeoForge's PacketDistributor: one integrated server and its one client. Each payload
// is encoded to bytes with its registered codec and decoded again before its handler runs.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        // Only the integrated server's own player can receive a payload in this stub, and a
        // payload for any other player is silently dropped, whereas NeoForge sends it to whichever
        // player is given.
        if (client.server != null && client.server.player == player) deliver(payload, PacketFlow.CLIENTBOUND, client.player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.getConnection() != null) deliver(payload, PacketFlow.SERVERBOUND, client.server.player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, PacketFlow flow, Player receiver) {
        var entry = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (entry == null || entry.flow() != null && entry.flow() != flow) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + flow);
        if (receiver == null) return;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buffer, payload);
        int size = buffer.unwrap().readableBytes();
        T decoded = entry.codec().decode(buffer);
        if (buffer.unwrap().isReadable()) throw new DecoderException("Payload " + payload.type().id() + " was larger than its codec read");
        System.out.println("packet " + flow.name().toLowerCase() + " " + payload.type().id() + " (" + size + " bytes)");
        // The handler runs at once on the sender's own thread and call stack, whereas in NeoForge
        // the payload crosses a connection and the receiving side handles it later.
        entry.handler().handle(decoded, new Context(receiver, flow));
    }

    private record Context(Player player, PacketFlow flow) implements IPayloadContext {
        @Override
        public void reply(CustomPacketPayload payload) {
            if (flow.isClientbound()) sendToServer(payload);
            else sendToPlayer((ServerPlayer) player, payload);
        }
    }
}
