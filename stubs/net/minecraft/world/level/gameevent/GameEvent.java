// Stand-in for Minecraft's game events.
package net.minecraft.world.level.gameevent;

public enum GameEvent { BLOCK_OPEN, BLOCK_CLOSE }
