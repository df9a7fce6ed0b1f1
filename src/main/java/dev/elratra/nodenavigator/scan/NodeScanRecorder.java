/*
 * Turns a player's scan of an aura node into a NodeScannedPayload for that player's client. It
 * reads the dimension, position, type, modifier and aspect amounts from the server-side node block
 * entity and stamps the payload with the current time in milliseconds.
 */
package dev.elratra.nodenavigator.scan;

import com.leclowndu93150.elratra.api.research.scan.ScanTarget;
import com.leclowndu93150.elratra.content.aura.node.BlockEntityNode;

import dev.elratra.nodenavigator.network.NodeScannedPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NodeScanRecorder {
    private NodeScanRecorder() {
    }

    /** Sends the scanned node to the scanning player's client; only the server sees the node's aspects. */
    public static void record(Player player, ScanTarget target) {
        // Skips client-side players, and scans whose position holds no node block entity, such as
        // a node broken since the scan.
        if (!(player instanceof ServerPlayer serverPlayer)
                || !(player.level().getBlockEntity(target.pos()) instanceof BlockEntityNode node)) return;
        // immutable() gives a position that cannot change after it is packed into the payload.
        NodeScannedPayload.send(serverPlayer, new NodeScannedPayload(
                player.level().dimension().location(),
                target.pos().immutable(),
                node.getNodeType(),
                node.getNodeModifier(),
                node.getAspects().entrySet().stream()
                        .map(entry -> new NodeScannedPayload.AspectValue(entry.getKey(), entry.getValue()))
                        .toList(),
                System.currentTimeMillis()));
    }
}
