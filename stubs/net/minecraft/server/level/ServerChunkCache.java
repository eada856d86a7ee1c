// Stand-in for Minecraft's chunk source: the flat world is generated as it is read, so every chunk is at hand.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) { return new ChunkAccess(level, chunkX, chunkZ); }
}
