/*
 * A mutable client record of one scanned node. It holds the dimension, type and modifier as
 * strings, the block position packed into a long, and aspect amounts keyed by name. key() is its
 * identity, and the tracker replaces any existing record with an equal key.
 */
package dev.elratra.nodenavigator.client;

import dev.elratra.nodenavigator.network.NodeScannedPayload;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public final class NodeRecord {
    public String dimension;
    public long position;
    public String type;
    public String modifier;
    public Map<String, Integer> aspects;
    public long lastScanned;
    /**
     * This leaves aspects null and position 0. primalAmount and NodeFilters.amount both treat null
     * aspects as zero.
     */
    public NodeRecord() {}
    public NodeRecord(String dimension, long position, String type, String modifier, Map<String, Integer> aspects, long lastScanned) {
        this.dimension = dimension;
        this.position = position;
        this.type = type;
        this.modifier = modifier;
        // The aspects are copied, so later changes to the caller's map do not reach the record and
        // insertion order is kept. A null map here throws NullPointerException.
        this.aspects = new LinkedHashMap<>(aspects);
        this.lastScanned = lastScanned;
    }
    /** Converts a scanned-node payload into a local record. */
    public static NodeRecord from(NodeScannedPayload payload) {
        Map<String, Integer> aspects = new LinkedHashMap<>();
        for (NodeScannedPayload.AspectValue value : payload.aspects()) {
            // Keys are the aspect's string form. Two aspects with the same string collapse, and
            // the later amount wins.
            aspects.put(value.aspect().toString(), value.amount());
        }
        // A missing modifier is stored as an empty string, so modifier is not null for records
        // built here.
        return new NodeRecord(
                payload.dimension().toString(),
                payload.position().asLong(),
                payload.nodeType().getSerializedName(),
                payload.modifier() == null ? "" : payload.modifier().getSerializedName(),
                aspects,
                payload.scannedAt()
        );
    }
    /** Unpacks the stored block position. */
    public BlockPos blockPos() { return BlockPos.of(position); }
    /** Produces the stable identity used for deduplication and marked-node selection. */
    public String key() { return dimension + ":" + position; }
    /** Returns the amount of one primal aspect in the elratra namespace. */
    public int primalAmount(String name) { return aspects == null ? 0 : aspects.getOrDefault("elratra:" + name, 0); }
}
