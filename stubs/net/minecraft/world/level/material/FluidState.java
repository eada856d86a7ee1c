// Stand-in for Minecraft's fluid state: the stand-in world holds no fluid where a block is broken, so its block is air.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    public BlockState createLegacyBlock() { return Blocks.AIR.defaultBlockState(); }
}
