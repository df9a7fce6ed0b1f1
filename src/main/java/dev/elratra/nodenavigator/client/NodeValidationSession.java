/*
 * Paces validation requests for stored node records: every twenty ticks tick may build one
 * NodeValidationPayload of positions in the given dimension that the loaded predicate accepts, and
 * apply removes the records a matching response names. At most one request is outstanding; pending
 * keeps its id, dimension and records keyed by position so a response can be matched, and it is
 * dropped after five unanswered polls. cursor walks the node list round-robin across polls, so
 * long lists are checked in slices.
 */
package dev.elratra.nodenavigator.client;

import dev.elratra.nodenavigator.network.NodeValidationPayload;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

final class NodeValidationSession {
    private static final int INTERVAL_TICKS = 20;
    private static final int TIMEOUT_POLLS = 5;
    private static final int MAX_RECORDS_PER_POLL = 256;

    private record Pending(long id, ResourceLocation dimension, Map<Long, NodeRecord> records) {}

    private int ticks;
    private long sequence;
    private int cursor;
    private int waitingPolls;
    private Pending pending;

    /**
     * sequence is kept, so request ids keep increasing across resets.
     */
    void reset() { ticks = 0; cursor = 0; waitingPolls = 0; pending = null; }

    NodeValidationPayload tick(List<NodeRecord> nodes, ResourceLocation dimension, Predicate<NodeRecord> loaded) {
        if (++ticks < INTERVAL_TICKS) return null;
        ticks = 0;
        // An unanswered request is abandoned after a few polls
        if (pending != null && ++waitingPolls < TIMEOUT_POLLS) return null;
        pending = null;
        waitingPolls = 0;
        if (nodes.isEmpty()) { cursor = 0; return null; }

        var candidates = new LinkedHashMap<Long, NodeRecord>();
        int checked = 0;
        // Inspects at most 256 records per poll and stops early once the payload's position limit
        // is reached.
        int limit = Math.min(nodes.size(), MAX_RECORDS_PER_POLL);
        while (checked++ < limit && candidates.size() < NodeValidationPayload.MAX_POSITIONS) {
            // The modulo wraps the cursor back to the start, also when the list shrank since the
            // last poll.
            cursor %= nodes.size();
            NodeRecord node = nodes.get(cursor++);
            // Keyed by the packed position, which the response's BlockPos.asLong values are looked
            // up against; records sharing a position keep the last one.
            if (node.dimension.equals(dimension.toString()) && loaded.test(node)) candidates.put(node.position, node);
        }
        if (candidates.isEmpty()) return null;

        pending = new Pending(++sequence, dimension, candidates);
        return new NodeValidationPayload(pending.id(), dimension, candidates.values().stream().map(NodeRecord::blockPos).toList());
    }

    NodeCache.State apply(NodeCache.State state, NodeValidationPayload response) {
        // Late, unknown or other-dimension responses leave the state untouched.
        if (pending == null || pending.id() != response.requestId() || !pending.dimension().equals(response.dimension())) return state;
        Set<NodeRecord> stale = new HashSet<>();
        for (BlockPos position : response.positions()) {
            NodeRecord original = pending.records().get(position.asLong());
            if (original != null) stale.add(original);
        }
        pending = null;
        waitingPolls = 0;
        List<NodeRecord> remaining = state.nodes().stream().filter(node -> !stale.contains(node)).toList();
        // Returns the same state object when no record was removed.
        if (remaining.size() == state.nodes().size()) return state;
        // The marked key is cleared when the marked record was among those removed.
        String markedKey = remaining.stream().anyMatch(node -> node.key().equals(state.markedKey())) ? state.markedKey() : null;
        return new NodeCache.State(state.schema(), remaining, markedKey);
    }
}
