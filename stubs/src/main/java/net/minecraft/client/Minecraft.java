// Stand-in for Minecraft's client: its screen, level, player, GUI size and connection.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    /** The integrated server; a multiplayer join (currentServer set) talks to it too. */
    public MinecraftServer server;
    public ServerData currentServer;
    public ClientPacketListener connection;
    public int guiWidth = 480;
    public int guiHeight = 270;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public MinecraftServer getSingleplayerServer() { return currentServer == null ? server : null; }
    public ServerData getCurrentServer() { return currentServer; }
    public ClientPacketListener getConnection() { return connection; }

    /** Only a singleplayer game pauses, and only behind a pause screen. */
    public boolean isPaused() { return getSingleplayerServer() != null && screen != null && screen.isPauseScreen(); }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }
}
