// Stand-in for Minecraft's Level: one dimension's blocks and block entities, its game time, and
// chunks loaded within a few chunks of a player in it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;

public class Level {
    private static final BlockState AIR = new Block().defaultBlockState();
    /** Chunks this far from a player, or nearer, are loaded. */
    private static final int VIEW_CHUNKS = 4;
    public final Set<Player> players = new HashSet<>();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private long gameTime;

    public Level(ResourceLocation dimension) {
        this.dimension = new ResourceKey<>(dimension);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public void tick() { gameTime++; }
    public ChunkSource getChunkSource() { return chunkSource; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    /** Places the block and drops the block entity that stood there. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
    }

    public void setBlockEntity(BlockEntity entity) { blockEntities.put(entity.getBlockPos(), entity); }

    public void removeBlock(BlockPos pos, boolean moving) {
        blocks.remove(pos);
        blockEntities.remove(pos);
    }

    public boolean hasChunk(int x, int z) {
        return players.stream().anyMatch(player -> Math.abs(((int) Math.floor(player.getX()) >> 4) - x) <= VIEW_CHUNKS
                && Math.abs(((int) Math.floor(player.getZ()) >> 4) - z) <= VIEW_CHUNKS);
    }
}
