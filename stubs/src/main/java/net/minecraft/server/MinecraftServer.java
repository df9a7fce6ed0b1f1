// Stand-in for Minecraft's integrated server: its levels, world folder and connected player.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    public ServerPlayer player;
    private final Path worldFolder;
    private final Map<ResourceLocation, Level> levels = new LinkedHashMap<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }
    /**
     * Makes a level for any unknown dimension, while Minecraft's returns null for one it lacks.
     */
    public Level level(ResourceLocation dimension) { return levels.computeIfAbsent(dimension, id -> new Level(id)); }
    public void tickServer() { levels.values().forEach(Level::tick); }
}
