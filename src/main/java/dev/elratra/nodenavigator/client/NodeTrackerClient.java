package dev.elratra.nodenavigator.client;

import com.mojang.logging.LogUtils;

import dev.elratra.nodenavigator.network.NodeScannedPayload;
import dev.elratra.nodenavigator.network.NodeValidationPayload;
import dev.elratra.nodenavigator.network.TrackerProfilePayload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NodeTrackerClient {
    /**
     * The value is squared, so the arrival radius is 2 blocks, measured in 3D from the block
     * centre.
     */
    private static final double ARRIVAL_DISTANCE_SQUARED = 4.0D;
    private static final List<NodeRecord> NODES = new ArrayList<>();
    private static final NodeValidationSession VALIDATION = new NodeValidationSession();
    /**
     * Compared by reference to detect world changes, dimension changes and logout.
     */
    private static ClientLevel validationLevel;
    private static NodeCache cache;
    private static String markedKey;
    /**
     * Bumped on every state change. The screen compares it to decide when to rebuild its lists.
     */
    private static int revision;
    private static boolean storageError;

    private NodeTrackerClient() {}

    /** Opens the identity-scoped cache selected by the server profile response. */
    public static void configure(TrackerProfilePayload payload) {
        // Clearing first keeps nodes and the mark from a previous profile out of the new one.
        disconnect();
        Minecraft minecraft = Minecraft.getInstance();
        String server = minecraft.getSingleplayerServer() != null
                ? "singleplayer" : minecraft.getCurrentServer() == null
                ? "multiplayer" : minecraft.getCurrentServer().ip.toLowerCase(Locale.ROOT);
        // Server, world and player together select a separate cache file for each combination.
        String identity = server + "|" + payload.world() + "|" + payload.player();
        cache = new NodeCache(minecraft.gameDirectory.toPath()
                .resolve("elratra_node_navigator")
                .resolve(profileName(server, identity))
                .resolve("nodes.json"));
        NodeCache.State state = cache.load();
        NODES.addAll(state.nodes());
        markedKey = state.markedKey();
        // Recovery on load is reported through the same flag that save failures set.
        storageError = cache.recovered();
        revision++;
    }

    /** Builds a filesystem-safe, unique profile directory name from server and identity. */
    static String profileName(String server, String identity) {
        // Each run of unsafe characters becomes one underscore, so "a b:1" gives "a_b_1". The
        // prefix is cut to 32 characters and only keeps the name readable. The 64-character
        // SHA-256 hex of the whole identity is what makes the name unique.
        String prefix = server.replaceAll("[^a-zA-Z0-9._-]+", "_");
        prefix = prefix.substring(0, Math.min(prefix.length(), 32));
        try {
            String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(identity.getBytes(StandardCharsets.UTF_8)));
            return prefix + "-" + digest;
        } catch (NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(impossible);
        }
    }

    /** Clears all in-memory and validation state before a replacement session starts. */
    public static void disconnect() {
        VALIDATION.reset();
        validationLevel = null;
        NODES.clear();
        markedKey = null;
        cache = null;
        storageError = false;
        revision++;
    }

    /** Indicates that profile synchronization has completed for the current client world. */
    public static boolean ready() { return cache != null; }

    /** Reports whether the cache had to be recovered on load or failed to save. */
    public static boolean storageError() { return storageError; }

    /** Gives the screen a cheap invalidation signal for filters and database changes. */
    public static int revision() { return revision; }

    /** Inserts or replaces the received node and immediately persists the updated cache. */
    public static void accept(NodeScannedPayload payload) {
        // Without a profile there is no cache to save into, so early snapshots are dropped instead
        // of held.
        if (cache == null) {
            LogUtils.getLogger().warn("Ignoring node snapshot received before navigator profile synchronization");
            return;
        }
        NodeRecord incoming = NodeRecord.from(payload);
        // Records are replaced by key, keeping one per dimension and position. The newest scan
        // wins and moves to the end of the list.
        NODES.removeIf(existing -> existing.key().equals(incoming.key()));
        NODES.add(incoming);
        revision++;
        save();
    }

    /** Removes one record and keeps the marked-node invariant intact. */
    public static void delete(NodeRecord node) {
        NODES.removeIf(existing -> existing.key().equals(node.key()));
        // Deleting the marked node also clears the mark, so the key never points at a removed
        // record.
        if (node.key().equals(markedKey)) markedKey = null;
        revision++;
        save();
    }

    /** Sets the navigation target without changing the node records. */
    public static void mark(NodeRecord node) {
        markedKey = node.key();
        revision++;
        save();
    }

    /** Clears the navigation target. */
    public static void clearMark() {
        markedKey = null;
        revision++;
        save();
    }

    /** Toggles the navigation target on the given node. */
    public static void toggleMark(NodeRecord node) {
        if (node.key().equals(markedKey)) clearMark();
        else mark(node);
    }

    /** Resets validation on level change and sends any pending validation request for loaded nodes. */
    public static void checkMissingNodes() {
        Minecraft minecraft = Minecraft.getInstance();
        // This runs before the early return, so pending validation never carries over into another
        // level or past logout.
        if (validationLevel != minecraft.level) {
            VALIDATION.reset();
            validationLevel = minecraft.level;
        }
        if (cache == null || minecraft.level == null || minecraft.player == null
                || minecraft.getConnection() == null || minecraft.isPaused()) return;
        ClientLevel level = minecraft.level;
        NodeValidationPayload request = VALIDATION.tick(
                NODES,
                level.dimension().location(),
                node -> level.hasChunk(node.blockPos().getX() >> 4, node.blockPos().getZ() >> 4)
        );
        if (request != null) PacketDistributor.sendToServer(request);
    }

    /** Applies the server's validation reply to local state and storage. */
    public static void acceptValidation(NodeValidationPayload reply) {
        Minecraft minecraft = Minecraft.getInstance();
        // Replies are dropped if the level changed since the request or the dimension no longer
        // matches.
        if (cache == null || minecraft.level == null
                || validationLevel != minecraft.level
                || !minecraft.level.dimension().location().equals(reply.dimension())) return;
        NodeCache.State before = new NodeCache.State(NodeCache.SCHEMA, NODES, markedKey);
        NodeCache.State after = VALIDATION.apply(before, reply);
        // Getting the same instance back is taken to mean no change, so nothing is replaced or
        // saved.
        if (after == before) return;
        NODES.clear();
        NODES.addAll(after.nodes());
        markedKey = after.markedKey();
        revision++;
        save();
    }

    /** Clears the mark once the player reaches the marked node. */
    public static void checkArrival() {
        if (markedKey == null) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) return;
        if (hasArrived(
                marked(),
                minecraft.level.dimension().location().toString(),
                minecraft.player.getX(),
                minecraft.player.getY(),
                minecraft.player.getZ()
        )) clearMark();
    }

    /** Checks whether the player is within the arrival radius of the node. */
    static boolean hasArrived(NodeRecord node, String playerDimension,
                              double playerX, double playerY, double playerZ) {
        // Arrival uses full 3D distance, while the displayed distance is horizontal only.
        if (node == null || !node.dimension.equals(playerDimension)) return false;
        BlockPos pos = node.blockPos();
        double dx = pos.getX() + 0.5D - playerX;
        double dy = pos.getY() + 0.5D - playerY;
        double dz = pos.getZ() + 0.5D - playerZ;
        return dx * dx + dy * dy + dz * dz <= ARRIVAL_DISTANCE_SQUARED;
    }

    /** Resolves the selected navigation target, allowing stale selections to disappear gracefully. */
    public static NodeRecord marked() {
        // Returns null when the marked key matches no record, so callers must handle a mark that
        // has no node.
        return markedKey == null ? null : NODES.stream().filter(n -> n.key().equals(markedKey)).findFirst().orElse(null);
    }
    /** Returns the dimension currently visible to the client's gameplay state. */
    public static ResourceLocation currentDimension() { ClientLevel level = Minecraft.getInstance().level; return level == null ? ResourceLocation.fromNamespaceAndPath("minecraft", "overworld") : level.dimension().location(); }
    /** Aspects with a positive amount in any known node, in name order. */
    public static List<String> availableAspects() { return NodeFilters.collect(NODES.stream().map(node -> node.aspects).toList()); }
    /** Filters nodes by the selected aspects and sorts them by distance or by the chosen aspect amount. */
    public static List<NodeRecord> sorted(Set<String> selectedAspects, boolean matchAll, String sort) {
        // Nodes in another dimension, or with no player, get infinite distance and sort last.
        Comparator<NodeRecord> comparator = Comparator.comparingDouble(NodeTrackerClient::distanceExact);
        if (!"distance".equals(sort)) {
            // Highest amount of the chosen aspect comes first, and ties go to the nearer node.
            comparator = Comparator.comparingInt((NodeRecord node) -> NodeFilters.amount(node.aspects, sort)).reversed()
                    .thenComparingDouble(NodeTrackerClient::distanceExact);
        }
        return NODES.stream().filter(n -> NodeFilters.matches(n.aspects, selectedAspects, matchAll))
                .sorted(comparator.thenComparing(n -> n.dimension).thenComparingLong(n -> n.position))
                .toList();
    }
    /** Rounded horizontal distance to the node. */
    public static int distance(NodeRecord node) { return (int) Math.round(distanceExact(node)); }
    private static double distanceExact(NodeRecord node) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !node.dimension.equals(currentDimension().toString())) return Double.POSITIVE_INFINITY;
        return NavigationMath.horizontalDistance(
                node.blockPos().getX() + 0.5D - player.getX(),
                node.blockPos().getZ() + 0.5D - player.getZ()
        );
    }
    private static void save() {
        if (cache == null) return;
        try {
            // Saves a copy, so the written state does not share the live list.
            cache.save(new NodeCache.State(NodeCache.SCHEMA, List.copyOf(NODES), markedKey));
        } catch (IOException failure) {
            // On failure the records stay in memory. The flag stays set until the next configure
            // or disconnect.
            storageError = true;
            LogUtils.getLogger().error("Cannot save node navigator cache; records remain available in memory", failure);
        }
    }
}
