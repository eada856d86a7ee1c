// Stand-in for Minecraft's chunk: reads its level's blocks by world coordinates.
package net.minecraft.world.level.chunk;

import java.util.stream.Stream;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ChunkAccess {
    private final Level level;

    public ChunkAccess(Level level) { this.level = level; }

    public Stream<BlockState> getBlockStates(AABB box) { return level.getBlockStates(box); }
}
