// Stand-in for Minecraft's ServerData: the multiplayer server the client joined.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
