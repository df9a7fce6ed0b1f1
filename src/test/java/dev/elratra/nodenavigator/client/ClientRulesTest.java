/*
 * Unit tests for the client rules, each driving the code directly. They cover aspect filtering and
 * sort cycling, smooth scroll limits, arrow bearing, profile names and arrival, the layout's
 * non-overlap, cache round trips and recovery, and validation polling.
 */
package dev.elratra.nodenavigator.client;

import static dev.elratra.nodenavigator.client.NavigationMath.bearing;
import static dev.elratra.nodenavigator.client.NodeFilters.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.elratra.nodenavigator.network.NodeValidationPayload;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientRulesTest {
    /**
     * Builds a pure node at (x, 64, 0) with aspect a of amount 2.
     */
    static NodeRecord node(String dimension, int x) {
        return new NodeRecord(dimension, new BlockPos(x, 64, 0).asLong(), "pure", "", Map.of("a", 2), 9);
    }

    @Test
    void filtersCollectMatchAndCycleSort() {
        // The expected [a, b] shows a null map is skipped, b is listed once, the result is sorted,
        // and z with -2 is left out.
        assertEquals(List.of("a", "b"), collect(Arrays.asList(Map.of("b", 1, "z", -2), null, Map.of("a", 3, "b", 2))));
        var aspects = Map.of("a", 1, "z", -1);
        // The third argument picks all-of when true and any-of when false. Per the next line, z at
        // -1 counts as absent, so all-of a and z fails.
        assertTrue(matches(null, Set.of(), false) && matches(aspects, Set.of("a"), true) && matches(aspects, Set.of("a", "z"), false));
        assertFalse(matches(aspects, Set.of("a", "z"), true) || matches(aspects, Set.of("z"), false) || amount(aspects, "z") != 0);
        var sorts = List.of("a", "b");
        // Stepping +1 goes distance, a, b, back to distance; -1 from distance wraps to b; an
        // unknown key stepping +1 lands on a.
        assertEquals(List.of("a", "distance", "b", "a"), List.of(nextSort("distance", sorts, 1), nextSort("b", sorts, 1),
                nextSort("distance", sorts, -1), nextSort("gone", sorts, 1)));
    }

    @Test
    void scrollStaysInRangeAndSettles() {
        var scroll = new SmoothScroll();
        scroll.setMaximum(100);
        scroll.scroll(250); // target stops at 100
        // A NaN frame time leaves the position at 0 rather than corrupting it.
        scroll.advance(Double.NaN);
        assertEquals(0, scroll.position());
        scroll.scroll(-80);
        // After 120 frames of 0.016 s the glide from 100 toward target 20 has settled exactly.
        for (int frame = 0; frame < 120; frame++) scroll.advance(0.016);
        assertEquals(20, scroll.position(), 0); // exactly
        // Lowering the maximum below the position clamps it at once, here from 20 to 10.
        scroll.setMaximum(10);
        assertEquals(10, scroll.position());
        scroll.scroll(-5);
        // A single 60 s step goes straight to the target 5 and does not overshoot.
        scroll.advance(60);
        assertEquals(5, scroll.position());
    }

    @Test
    void bearingTurnsWithYaw() {
        // Yaw 0 faces +Z, so +X is on the left; results lie in [-180, 180).
        assertArrayEquals(new double[] {0, -90, -180, 90}, new double[] {bearing(0, 5, 0), bearing(5, 0, 0), bearing(0, -5, 0), bearing(0, 5, 270)});
    }

    @Test
    void profilesAndArrival() {
        // Unsafe runs become one underscore and the prefix stops at 32; the digest tells identities apart.
        assertTrue(NodeTrackerClient.profileName("a b:1", "x").startsWith("a_b_1-"));
        // The 65 characters after the 32-character prefix start with the dash seen above.
        assertEquals(32 + 65, NodeTrackerClient.profileName("s".repeat(40), "x").length());
        assertNotEquals(NodeTrackerClient.profileName("s", "x"), NodeTrackerClient.profileName("s", "y"));
        // Within 2 blocks, in 3D, of the centre 1.5 64.5 0.5, and only in the node's dimension.
        assertTrue(NodeTrackerClient.hasArrived(node("d:x", 1), "d:x", 1.5, 66.5, 0.5));
        assertFalse(NodeTrackerClient.hasArrived(node("d:x", 1), "d:x", 1.5, 66.6, 0.5)
                || NodeTrackerClient.hasArrived(node("d:x", 1), "d:y", 1.5, 64.5, 0.5) || NodeTrackerClient.hasArrived(null, "d:x", 0, 0, 0));
    }

    @Test
    void layoutsKeepTheirPartsApart() {
        // 320 px is compact with 40 aspects; 480 px is wide with none, so the grid still gets one
        // row. For the compact case, aspectBottom is min(22+22+40*32, 212-52) = 160 and
        // controlsTop is 164, which leaves 164+44 = 208 ≤ 212.
        for (int[] size : new int[][] {{320, 240, 40}, {480, 270, 0}}) {
            var layout = NavigatorLayout.of(size[0], size[1], size[2]);
            // Rows hold buttons at 54 (compact) or badges at 34.
            assertTrue(layout.compact() == size[0] < 400 && layout.left() + layout.listWidth() < layout.sidebarX()
                    && layout.sidebarX() + layout.sidebarWidth() <= size[0] && layout.gridTop() < layout.aspectBottom()
                    && layout.aspectBottom() <= layout.controlsTop() && layout.controlsTop() + 44 <= layout.doneY()
                    && layout.doneY() + 20 <= size[1] && (layout.compact() ? 74 : 51) <= layout.rowHeight() - 5);
        }
    }

    @Test
    void cacheRoundTripsAndRecovers(@TempDir Path folder) throws Exception {
        // The folder new does not exist yet, so the save must create it.
        var file = folder.resolve("new/nodes.json");
        var cache = new NodeCache(file);
        var node = node("d:x", 1);
        // A missing file is a fresh profile, not a recovery.
        assertTrue(cache.load().nodes().isEmpty() && !cache.recovered());
        cache.save(new NodeCache.State(1, List.of(node), node.key()));
        assertEquals(node.key(), cache.load().markedKey()); // needs its record
        // Broken JSON and schema 2 both count as unreadable.
        for (String bad : List.of("{oops", "{\"schema\":2,\"nodes\":[]}")) {
            Files.writeString(file, bad);
            assertTrue(cache.load().nodes().isEmpty() && cache.recovered());
        }
        cache.save(new NodeCache.State(1, List.of(node), "d:x:8"));
        // The file is valid, so it is not recovered, but its mark names no record and is dropped.
        assertTrue(cache.load().markedKey() == null && !cache.recovered());
    }

    @Test
    void validationRequestsAndApplies() {
        var here = ResourceLocation.tryParse("d:x");
        var session = new NodeValidationSession();
        var nodes = new ArrayList<>(List.of(node("d:y", 500), node("d:x", 1000)));
        for (int x = 0; x < 70; x++) nodes.add(node("d:x", x));
        var sent = new TreeMap<Integer, NodeValidationPayload>();
        for (int tick = 1; tick <= 120; tick++) {
            // The predicate rejects the second node, and the d:y node is in another dimension, so
            // neither is ever sent.
            var request = session.tick(nodes, here, n -> n != nodes.get(1));
            if (request != null) sent.put(tick, request);
        }
        // A poll per 20 ticks; the 5th unanswered one asks anew.
        assertEquals(Set.of(20, 120), sent.keySet());
        var first = sent.get(20);
        // A batch holds at most 64 positions, here x=0..63.
        assertEquals(nodes.subList(2, 66).stream().map(NodeRecord::blockPos).toList(), first.positions());
        var state = new NodeCache.State(1, nodes, nodes.get(2).key());
        // The first request's id is stale once the newer one was sent, so the state comes back
        // unchanged.
        assertSame(state, session.apply(state, first)); // abandoned
        // Batch 2 ran x=64..69, 0..57, so x=58..63 are ignored.
        var applied = session.apply(state, new NodeValidationPayload(sent.get(120).requestId(), here, first.positions()));
        // The mark was on x=0, which is removed, so the mark is cleared.
        assertTrue(applied.nodes().size() == nodes.size() - 58 && applied.markedKey() == null);
    }
}
