package dev.elratra.nodenavigator;

import static dev.elratra.nodenavigator.ScenarioGame.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileScenarioTest {
    @Test
    @DisplayName("jobs 2, 14, 15, 3 and 4: a cache per server, logout, storage trouble, Escape, empty notices")
    void eachServerHasItsOwnCacheAndStorageTroubleIsShown(@TempDir Path gameFolder) throws Exception {
        List<String> frames = play(gameFolder, """
                node 4 64 9 normal aer=1
                scan 4 64 9
                login mp.example.org
                key I
                tick
                render
                key ESCAPE
                render
                login
                key I
                tick
                render
                """);
        // Logging in elsewhere logs out first and opens that server's own, empty cache.
        shows(frames.get(0), "Nodes: 0", "No nodes match", "No aspects yet.");
        lacks(frames.get(1), "Node Tracker");
        shows(frames.get(2), "X 4  Y 64  Z 9");
        // A directory where nodes.json belongs can be neither read nor written.
        Path cache;
        try (Stream<Path> files = Files.find(gameFolder, 3, (path, attributes) -> path.endsWith("nodes.json"))) {
            cache = files.findFirst().orElseThrow();
        }
        Files.delete(cache);
        Files.createDirectory(cache);
        String frame = play(gameFolder, "node 8 64 0 pure ordo=2\nscan 8 64 0\nkey I\ntick\nrender\n").get(0);
        // The tracker starts empty, and the new node stays in memory though saving failed.
        shows(frame, "X 8  Y 64  Z 0", "The node list could not");
        lacks(frame, "X 4");
    }
}
