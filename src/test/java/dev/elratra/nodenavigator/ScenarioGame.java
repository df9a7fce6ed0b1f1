package dev.elratra.nodenavigator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/** Starts the stand-in game as a player would, types the actions, and hands back what each render printed. */
final class ScenarioGame {
    static List<String> play(Path gameFolder, String actions) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Launch", gameFolder.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // The actions fit in the pipe, so writing them all before reading cannot block.
        try (var input = game.getOutputStream()) {
            input.write((actions + "quit\n").getBytes(UTF_8));
        }
        String printed = new String(game.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, game.waitFor(), printed);
        // A render's output runs until the next echoed action.
        return Arrays.stream(printed.split("> render\n")).skip(1).map(frame -> frame.split("\n> ")[0]).toList();
    }

    static void shows(String frame, String... texts) {
        for (String text : texts) assertTrue(frame.contains(text), () -> text + " missing in\n" + frame);
    }

    static void lacks(String frame, String... texts) {
        for (String text : texts) assertFalse(frame.contains(text), () -> text + " shown in\n" + frame);
    }
}
