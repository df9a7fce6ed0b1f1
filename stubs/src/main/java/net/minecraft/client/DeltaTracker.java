// Stand-in for Minecraft's DeltaTracker; the stand-in draws whole frames only.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
