// Stand-in for Minecraft's LevelChunk: a view of one 16x16 column of its level.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final int x;
    private final int z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    /**
     * Always FULL here, while Minecraft's reports the chunk's actual status, which may be a
     * ticking one.
     */
    public FullChunkStatus getFullStatus() { return FullChunkStatus.FULL; }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> inChunk = new HashMap<>();
        level.blockEntities().forEach((pos, entity) -> {
            if (pos.getX() >> 4 == x && pos.getZ() >> 4 == z) inChunk.put(pos, entity);
        });
        return inChunk;
    }
}
