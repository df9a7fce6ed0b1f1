/*
 * Wires up the mod's networking. The constructor adds a payload-registration listener on the mod
 * bus and a login listener on the game bus. The tracker profile and scanned-node payloads go from
 * server to client. The validation payload goes both ways: client arrivals reach the handlers that
 * client setup installs through installClientHandlers, and server arrivals reach
 * NodeValidationService.handle. At each server-side login the player is sent a profile made of a
 * per-world UUID, kept in a file in the world folder, and the player's own UUID.
 */
package dev.elratra.nodenavigator;

import dev.elratra.nodenavigator.network.NodeScannedPayload;
import dev.elratra.nodenavigator.network.NodeValidationPayload;
import dev.elratra.nodenavigator.network.TrackerProfilePayload;
import dev.elratra.nodenavigator.scan.NodeValidationService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod("elratra_node_navigator")
public final class ElratraNodeNavigator {
    /**
     * Client handlers are handed in by client setup, so this common class names no client class.
     * Until then payloads reaching the client are dropped.
     */
    private static Consumer<NodeScannedPayload> scannedHandler = payload -> {};
    private static Consumer<TrackerProfilePayload> profileHandler = payload -> {};
    private static Consumer<NodeValidationPayload> validationHandler = payload -> {};

    public ElratraNodeNavigator(IEventBus modBus) {
        // Registration happens once, when the mod bus fires the payload event, before any
        // connection exists.
        modBus.addListener(RegisterPayloadHandlersEvent.class, ElratraNodeNavigator::registerPayloads);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, ElratraNodeNavigator::sendProfile);
    }

    /**
     * Replaces all three static handlers at once. Any payload that reaches the client before this
     * call goes to the no-op defaults and is lost.
     */
    public static void installClientHandlers(Consumer<NodeScannedPayload> scanned,
                                             Consumer<TrackerProfilePayload> profile,
                                             Consumer<NodeValidationPayload> validation) {
        scannedHandler = scanned;
        profileHandler = profile;
        validationHandler = validation;
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // The lambda reads the static field on each arrival, not at registration, so handlers
        // installed later still take effect.
        registrar.playToClient(TrackerProfilePayload.TYPE, TrackerProfilePayload.STREAM_CODEC, (payload, context) -> profileHandler.accept(payload));
        registrar.playToClient(NodeScannedPayload.TYPE, NodeScannedPayload.STREAM_CODEC, (payload, context) -> scannedHandler.accept(payload));
        // The client asks with the same payload that the server answers with.
        registrar.playBidirectional(NodeValidationPayload.TYPE, NodeValidationPayload.STREAM_CODEC, new DirectionalPayloadHandler<>(
                (payload, context) -> validationHandler.accept(payload),
                NodeValidationService::handle));
    }

    private static void sendProfile(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayer can be sent a payload, so any other entity is skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            // The world id is looked up on every login. The first login creates the file and each
            // later login reads it back.
            PacketDistributor.sendToPlayer(player, new TrackerProfilePayload(worldId(player.getServer().getWorldPath(LevelResource.ROOT)), player.getUUID()));
        }
    }

    /** The world's id is made on its first login and kept in the world folder, so later logins read it back. */
    private static UUID worldId(Path world) {
        Path file = world.resolve("elratra_node_navigator.uuid");
        try {
            // Trimming drops a trailing newline left by hand edits. Text that is not a UUID makes
            // fromString throw IllegalArgumentException, which is not caught here.
            if (Files.exists(file)) return UUID.fromString(Files.readString(file).trim());
            UUID id = UUID.randomUUID();
            // The world folder may not exist yet on a first start, and this call does nothing if
            // it already does.
            Files.createDirectories(world);
            Files.writeString(file, id.toString());
            return id;
        } catch (IOException failure) {
            // Wrapping lets the event listener keep its signature. The failure then propagates out
            // of sendProfile.
            throw new UncheckedIOException(failure);
        }
    }
}
