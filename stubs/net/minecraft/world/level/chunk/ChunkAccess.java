// Stand-in for Minecraft's chunk: reads its level's blocks, keeping x and z within the chunk as the host's chunks do.
package net.minecraft.world.level.chunk;

import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ChunkAccess {
    private final Level level;
    private final int chunkX, chunkZ;

    public ChunkAccess(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** Only the low four bits of x and z are read, so a box reaching past the chunk wraps round into it. */
    public Stream<BlockState> getBlockStates(AABB box) {
        return BlockPos.betweenClosedStream(box)
            .map(p -> level.getBlockState(new BlockPos(chunkX << 4 | p.getX() & 15, p.getY(), chunkZ << 4 | p.getZ() & 15)));
    }
}
