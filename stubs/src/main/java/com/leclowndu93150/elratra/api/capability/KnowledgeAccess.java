// Stand-in for the host mod's access to a player's knowledge, kept for the run by player id.
package com.leclowndu93150.elratra.api.capability;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public final class KnowledgeAccess {
    private static final Map<UUID, Set<String>> KNOWN = new HashMap<>();

    private KnowledgeAccess() {
    }

    public static IPlayerKnowledge of(Player player) {
        Set<String> known = KNOWN.computeIfAbsent(player.getUUID(), id -> new HashSet<>());
        return new IPlayerKnowledge() {
            @Override public boolean isResearchKnown(String key) { return known.contains(key); }
            @Override public void addResearch(String key) { known.add(key); }
        };
    }
}
