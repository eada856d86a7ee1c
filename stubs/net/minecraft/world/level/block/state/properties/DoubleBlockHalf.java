// Stand-in for Minecraft's door halves; the first is the default.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { LOWER, UPPER }
