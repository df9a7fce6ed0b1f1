// Stand-in for Minecraft's ClientLevel: the client's own copy of the dimension it is in.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceLocation dimension) {
        super(dimension);
    }
}
