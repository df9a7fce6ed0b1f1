// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    /**
     * Minecraft's ServerPlayer takes a ServerLevel and a game profile, not any Level and an id.
     */
    public ServerPlayer(MinecraftServer server, Level level, UUID id) {
        super(level, id);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
}
