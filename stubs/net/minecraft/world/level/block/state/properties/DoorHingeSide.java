// Stand-in for Minecraft's door hinge sides.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide { LEFT, RIGHT }
