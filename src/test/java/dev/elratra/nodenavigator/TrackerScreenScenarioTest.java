package dev.elratra.nodenavigator;

import static dev.elratra.nodenavigator.ScenarioGame.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrackerScreenScenarioTest {
    @Test
    @DisplayName("jobs 1, 3, 4, 5, 6, 7, 8, 13, and 2 on a restart: record, list, filter, sort, mark, delete")
    void scannedNodesAreListedFilteredSortedMarkedAndDeleted(@TempDir Path gameFolder) throws Exception {
        List<String> frames = play(gameFolder, """
                node 4 64 9 normal aer=12 ignis=3
                node -20 70 0 dark fading aer=2 perditio=9
                node 0 60 -30 pure terra=5
                scan 4 64 9
                scan -20 70 0
                scan 0 60 -30
                node 0 60 -30 pure terra=7
                scan 0 60 -30
                key I
                tick
                hover 20 30
                render
                click 345 54
                click 345 86
                render
                click 367 118
                render
                click 367 118
                click 345 54
                click 345 86
                click 355 142 right
                render
                click 355 142
                click 217 29
                click 262 141
                click 314 147
                render
                click 262 141
                click 151 147
                render
                click 385 248
                render
                """);
        // The rescan replaced the record; the host's HUD line hides under the tracker.
        shows(frames.get(0), "Nodes: 3", "15,27: X 4  Y 64  Z 9", "Overworld · Dark (Fading) · 20 m", "Terra 7",
                "Selected 0 / 4", "tooltip: X 4  Y 64  Z 9 | Overworld | Normal | Aer 12");
        lacks(frames.get(0), "Terra 5", "aura goggles");
        // Aer and Perditio selected: nodes with all of them, then with any.
        shows(frames.get(1), "Nodes: 1", "Selected 2 / 4", "15,27: X -20");
        shows(frames.get(2), "Nodes: 2", "Match: any");
        // Right click steps back from distance to the last aspect, highest amount first.
        shows(frames.get(3), "Sort: Terra", "15,27: X 0  Y 60  Z -30");
        // "No" keeps the node, "Yes" deletes it; Done closes the screen.
        shows(frames.get(4), "Sort: Distance", "211,29: Marked", "Nodes: 3");
        shows(frames.get(5), "Nodes: 2");
        lacks(frames.get(5), "Pure");
        shows(frames.get(6), "aura goggles");
        lacks(frames.get(6), "Node Tracker");
        // A second start reads the world's id back, so the saved delete and mark come back with it.
        String restarted = play(gameFolder, "key I\ntick\nrender\n").get(0);
        shows(restarted, "Nodes: 2", "Marked");
        lacks(restarted, "Pure");
    }
}
