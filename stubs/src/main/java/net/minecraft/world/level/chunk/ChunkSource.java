// Stand-in for Minecraft's ChunkSource: hands out the chunks that are loaded, never loads one.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    public LevelChunk getChunkNow(int x, int z) {
        return level.hasChunk(x, z) ? new LevelChunk(level, x, z) : null;
    }
}
