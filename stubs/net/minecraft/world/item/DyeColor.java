// Stand-in for Minecraft's dye colours.
package net.minecraft.world.item;

public enum DyeColor { WHITE, BLUE }
