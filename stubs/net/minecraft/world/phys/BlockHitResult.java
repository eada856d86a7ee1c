// Stand-in for Minecraft's block hit: where a click met the block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(Vec3 location, BlockPos getBlockPos) {
}
