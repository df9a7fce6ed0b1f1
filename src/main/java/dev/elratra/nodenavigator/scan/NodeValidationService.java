/*
 * Answers a client's NodeValidationPayload with the requested positions that no longer hold a
 * node. For each position the player has already researched, it inspects the loaded chunk and
 * reports the position when neither the block nor its block entity is a node type. Unresearched
 * positions and positions in chunks that are not fully loaded are skipped rather than reported.
 * Requests for another dimension, or arriving within 10 game ticks of the previous accepted one,
 * get no reply.
 */
package dev.elratra.nodenavigator.scan;

import com.leclowndu93150.elratra.api.capability.IPlayerKnowledge;
import com.leclowndu93150.elratra.api.capability.KnowledgeAccess;
import com.leclowndu93150.elratra.content.aura.node.BlockEntityNode;
import com.leclowndu93150.elratra.content.aura.node.BlockJarNode;
import com.leclowndu93150.elratra.content.aura.node.BlockNode;
import com.leclowndu93150.elratra.content.aura.node.NodeHostBlock;
import com.leclowndu93150.elratra.content.research.scan.ScanNode;

import dev.elratra.nodenavigator.network.NodeValidationPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class NodeValidationService {
    /**
     * Last accepted game time per player; weak keys let entries disappear once a player object is
     * no longer referenced.
     */
    private static final Map<ServerPlayer, Long> LAST_CHECK = new WeakHashMap<>();

    private NodeValidationService() {
    }

    public static void handle(NodeValidationPayload request, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        Level level = player.level();
        if (!request.dimension().equals(level.dimension().location())) {
            return;
        }

        // At most one validation per player every 10 game ticks
        long now = level.getGameTime();
        Long previous = LAST_CHECK.get(player);
        // Throttling applies only when time has moved forward: with previous 100, a request at 105
        // is dropped and one at 110 is accepted, while an earlier time resets the record.
        if (previous != null && now >= previous && now - previous < 10) {
            return;
        }
        LAST_CHECK.put(player, now);

        IPlayerKnowledge knowledge = KnowledgeAccess.of(player);
        List<BlockPos> missing = new ArrayList<>();
        for (BlockPos pos : request.positions()) {
            if (!knowledge.isResearchKnown(ScanNode.researchKey(level, pos))) {
                continue;
            }

            // getChunkNow returns only chunks already loaded and never loads one; shifting by 4
            // turns block coordinates into chunk coordinates.
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
            if (chunk == null || !chunk.getFullStatus().isOrAfter(FullChunkStatus.FULL)) {
                continue;
            }

            Block block = chunk.getBlockState(pos).getBlock();
            boolean hasNodeMarker = block instanceof BlockNode
                    || block instanceof BlockJarNode
                    || block instanceof NodeHostBlock
                    || chunk.getBlockEntities().get(pos) instanceof BlockEntityNode;
            if (!hasNodeMarker) {
                missing.add(pos);
            }
        }

        // Echoes the request id so the client can match the reply; the missing list is a subset of
        // the request, so it stays within the 64-position limit.
        context.reply(new NodeValidationPayload(request.requestId(), request.dimension(), missing));
    }
}
