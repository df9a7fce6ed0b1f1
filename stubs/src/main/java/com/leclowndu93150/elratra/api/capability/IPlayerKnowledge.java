// Stand-in for the host mod's research knowledge of a player.
package com.leclowndu93150.elratra.api.capability;

public interface IPlayerKnowledge {
    boolean isResearchKnown(String key);

    void addResearch(String key);
}
