// Stand-in for Minecraft's Player: a position, a yaw and the level it stands in.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final UUID id;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;

    protected Player(Level level, UUID id) {
        this.id = id;
        setLevel(level);
    }

    public Level level() { return level; }
    public UUID getUUID() { return id; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }

    /**
     * Also moves the player between the levels' player sets, while Minecraft's only sets the
     * field.
     */
    public void setLevel(Level level) {
        if (this.level != null) this.level.players.remove(this);
        this.level = level;
        if (level != null) level.players.add(this);
    }

    public void moveTo(double x, double y, double z, float yRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }
}
