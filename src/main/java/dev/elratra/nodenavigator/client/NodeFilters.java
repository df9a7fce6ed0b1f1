package dev.elratra.nodenavigator.client;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class NodeFilters {
    private NodeFilters() {}

    /** Collects aspects with a positive amount from node records in stable name order. */
    public static List<String> collect(Iterable<? extends Map<String, Integer>> snapshots) {
        // TreeSet removes aspects repeated across records and gives the stable name order.
        Set<String> available = new TreeSet<>();
        for (Map<String, Integer> aspects : snapshots) {
            if (aspects == null) continue;
            for (String aspect : aspects.keySet()) {
                if (aspect != null && amount(aspects, aspect) > 0) available.add(aspect);
            }
        }
        return List.copyOf(available);
    }

    /** Applies the AND/OR aspect filter to aspect amounts. */
    public static boolean matches(Map<String, Integer> aspects, Set<String> selected, boolean matchAll) {
        // An empty selection means no filter, so every node matches.
        if (selected.isEmpty()) return true;
        for (String aspect : selected) {
            boolean present = amount(aspects, aspect) > 0;
            if (matchAll && !present) return false;
            if (!matchAll && present) return true;
        }
        // The loop ran to the end: under AND every aspect was present, under OR none was.
        return matchAll;
    }

    /** Null-safe amount lookup used by filters and sorting. */
    public static int amount(Map<String, Integer> aspects, String aspect) {
        if (aspects == null) return 0;
        Integer value = aspects.get(aspect);
        // Negative amounts clamp to 0, so they never count as present.
        return value == null ? 0 : Math.max(0, value);
    }

    /** Returns the next sort column, cycling through distance and then each aspect, wrapping around. */
    public static String nextSort(String current, List<String> aspects, int direction) {
        // Slot 0 is distance and aspect i is slot i+1. An unknown column gives indexOf -1, so it
        // starts from distance. With aspects [a, b], "b" and direction 1 give floorMod(3, 3) = 0,
        // which is distance.
        int index = current.equals("distance") ? 0 : Math.max(0, aspects.indexOf(current) + 1);
        int next = Math.floorMod(index + direction, aspects.size() + 1);
        return next == 0 ? "distance" : aspects.get(next - 1);
    }
}
