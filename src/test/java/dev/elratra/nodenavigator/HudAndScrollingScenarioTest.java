package dev.elratra.nodenavigator;

import static dev.elratra.nodenavigator.ScenarioGame.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudAndScrollingScenarioTest {
    @Test
    @DisplayName("jobs 9, 10, 11, 12 and 3: scrolling, HUD pointer, arrival, missing-node check, I closes")
    void listScrollsAndTheHudPointsAtTheMarkUntilArrival(@TempDir Path gameFolder) throws Exception {
        // Six nodes 3 blocks apart along +X, two aspects each: more than the list and the grid show.
        StringBuilder nodes = new StringBuilder();
        for (int i = 1; i <= 6; i++) nodes.append("node %d 64 0 normal a%d=1 b%2$d=1\nscan %1$d 64 0\n".formatted(3 * i, i));
        List<String> frames = play(gameFolder, nodes + """
                key I
                tick
                click 217 29
                scroll 100 100 -1
                tick 10
                render
                key END
                render
                key HOME
                click 310 30
                drag 310 60
                release 310 60
                scroll 400 100 -3
                tick 10
                render
                key I
                render
                hidegui on
                render
                hidegui off
                dimension minecraft:the_nether
                render
                dimension minecraft:overworld
                jar 15 64 0
                break 18 64 0
                tp 3 64 0
                tick 20
                render
                key I
                tick
                render
                """);
        // One wheel notch glides 44 px down; End jumps to the last node.
        shows(frames.get(0), "15,39: X 6");
        shows(frames.get(1), "15,211: X 18");
        // The thumb dragged 30 px down from the top; the wheel over the grid brings up later aspects.
        shows(frames.get(2), "15,41: X 6", "345,168: B5");
        // Facing +Z, the node toward +X is to the left.
        shows(frames.get(3), "fill turned -81.9", "4 m, level");
        lacks(frames.get(4), "fill turned");
        shows(frames.get(5), "Marked node is in Overworld");
        // Arrived: the mark is gone. The broken node is dropped, the jarred one kept.
        lacks(frames.get(6), "fill turned");
        shows(frames.get(7), "Nodes: 5", "X 15");
        lacks(frames.get(7), "X 18", "Marked");
    }
}
