// Stand-in for Minecraft's chunk generation steps.
package net.minecraft.world.level.chunk;

public enum ChunkStatus { FULL }
