package dev.elratra.nodenavigator.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** One profile's nodes and mark, kept as JSON. */
final class NodeCache {
    static final int SCHEMA = 1;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;
    private boolean recovered;

    NodeCache(Path file) {
        this.file = file;
    }

    /** A missing file is a new profile; an unreadable one starts empty and sets recovered. */
    State load() {
        recovered = false;
        if (!Files.exists(file)) return new State(SCHEMA, List.of(), null);
        try {
            State state = GSON.fromJson(Files.readString(file), State.class);
            // A record without these fields would break the list, so the whole file counts as unreadable.
            if (state == null || state.schema() != SCHEMA || state.nodes() == null || state.nodes().stream().anyMatch(
                    node -> node == null || node.dimension == null || node.type == null || node.modifier == null || node.aspects == null)) {
                throw new JsonParseException("Unsupported node cache content");
            }
            // A mark that names no record is dropped.
            String marked = state.nodes().stream().anyMatch(node -> node.key().equals(state.markedKey())) ? state.markedKey() : null;
            return new State(SCHEMA, state.nodes(), marked);
        } catch (IOException | RuntimeException failure) {
            LogUtils.getLogger().error("Cannot read node navigator cache {}; starting empty", file, failure);
            recovered = true;
            return new State(SCHEMA, List.of(), null);
        }
    }

    void save(State state) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(state));
    }

    /** Whether the last load had to discard an unreadable file. */
    boolean recovered() { return recovered; }

    record State(int schema, List<NodeRecord> nodes, String markedKey) {}
}
