package pa.purplelibrarian.dokoedemodoor.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * Boxes of whole blocks, as BlockPos.betweenClosedStream and getBlockStates read them.
 */
public class Utils {
    /**
     * The box covering every block from a to b, both included; its far faces stay just inside the
     * last blocks, so no block beyond them is taken.
     */
    public static AABB includingFullBlocks(BlockPos a, BlockPos b) {
        return new AABB(
                Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.nextDown(Math.max(a.getX(), b.getX()) + 1.0D),
                Math.nextDown(Math.max(a.getY(), b.getY()) + 1.0D),
                Math.nextDown(Math.max(a.getZ(), b.getZ()) + 1.0D));
    }

    /**
     * The box of horizontal x vertical x horizontal blocks centred on center; e.g. 3, 1 gives the
     * 3x3 layer around it.
     */
    public static AABB getAABBFromChessboardDiameter(BlockPos center, double horizontal, double vertical) {
        int h = (int) ((horizontal - 1) / 2);
        int v = (int) ((vertical - 1) / 2);
        return includingFullBlocks(center.offset(-h, -v, -h), center.offset(h, v, h));
    }
}
