/*
 * Drives NodeValidationService.handle with NodeValidationPayload requests through a hand-built
 * IPayloadContext that collects each reply into a list, then compares that list with the expected
 * replies. One test covers the dimension check and the ten-tick wait between answers. The other
 * covers which requested positions come back as lacking a node. Research is kept per player UUID
 * in KnowledgeAccess, and server ticks are advanced by hand, so each test works on its own server
 * and its own random-UUID player.
 */
package dev.elratra.nodenavigator.scan;

import static org.junit.jupiter.api.Assertions.*;

import com.leclowndu93150.elratra.api.capability.KnowledgeAccess;
import com.leclowndu93150.elratra.content.aura.node.*;
import com.leclowndu93150.elratra.content.research.scan.ScanNode;
import dev.elratra.nodenavigator.network.NodeValidationPayload;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.junit.jupiter.api.Test;

class NodeValidationServiceTest {
    static final ResourceLocation OVERWORLD = ResourceLocation.tryParse("overworld");
    final MinecraftServer server = new MinecraftServer(null);
    // Fresh per test: the throttle is static.
    final ServerPlayer player = new ServerPlayer(server, server.level(OVERWORLD), UUID.randomUUID());

    /**
     * Sends one request with id 7 for the given positions and returns the replies that arrived
     * while handle ran; an empty list means the request was ignored.
     */
    List<CustomPacketPayload> ask(ResourceLocation dimension, BlockPos... positions) {
        var replies = new ArrayList<CustomPacketPayload>();
        NodeValidationService.handle(new NodeValidationPayload(7, dimension, List.of(positions)), new IPayloadContext() {
            public ServerPlayer player() { return player; }
            public PacketFlow flow() { return PacketFlow.SERVERBOUND; }
            public void reply(CustomPacketPayload payload) { replies.add(payload); }
        });
        return replies;
    }

    @Test
    void answersOncePerTenTicksInItsDimension() {
        assertEquals(List.of(), ask(ResourceLocation.tryParse("nether"))); // which starts no throttle
        assertEquals(1, ask(OVERWORLD).size());
        // Nine ticks after an answer, another ask is still refused; the tenth tick below lets the
        // next answer through.
        for (int tick = 1; tick < 10; tick++) server.tickServer();
        assertEquals(List.of(), ask(OVERWORLD));
        server.tickServer();
        assertEquals(1, ask(OVERWORLD).size());
    }

    @Test
    void reportsOnlyCheckedPositionsWithoutNode() {
        var level = player.level();
        // Of the seven positions, only empty should come back: it is researched and holds no node.
        // The position unknown has no research, unloaded is researched but lies far out at x 80,
        // and the other four hold a node block or a node entity.
        BlockPos empty = new BlockPos(1, 0, 0), unknown = new BlockPos(2, 0, 0), unloaded = new BlockPos(80, 0, 0),
                node = new BlockPos(3, 0, 0), jar = new BlockPos(4, 0, 0), host = new BlockPos(5, 0, 0), entity = new BlockPos(6, 0, 0);
        level.setBlock(node, new BlockNode().defaultBlockState());
        level.setBlock(jar, new BlockJarNode().defaultBlockState());
        level.setBlock(host, new NodeHostBlock().defaultBlockState());
        level.setBlockEntity(new BlockEntityNode(entity, null, null, null));
        for (var known : List.of(empty, unloaded, node, jar, host, entity))
            KnowledgeAccess.of(player).addResearch(ScanNode.researchKey(level, known));
        var missing = List.of(new NodeValidationPayload(7, OVERWORLD, List.of(empty)));
        assertEquals(missing, ask(OVERWORLD, empty, unknown, unloaded, node, jar, host, entity));
    }
}
