/*
 * Checks the rules under the door code directly on a level, without the console. It covers the
 * height search for a destination and the base built under it, and pair lookup from either end. It
 * also covers the ranges of red and white destinations with the stable-area flag on and off, the
 * block boxes from Utils, and saved data refusing a second pair at a taken origin.
 */
package pa.purplelibrarian.dokoedemodoor.block;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import pa.purplelibrarian.dokoedemodoor.DokoedemoDoorConfig;
import pa.purplelibrarian.dokoedemodoor.core.DoorTypes;
import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.SavedDoorData;
import pa.purplelibrarian.dokoedemodoor.util.PosPairUtils;
import pa.purplelibrarian.dokoedemodoor.util.Utils;

/**
 * The rules the door jobs rest on, in the stand-in's flat world (ground at y 63).
 */
class RulesTest {
    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    @Test
    void destinationHeightSearch() {
        // A level of its own, writing under target/rules and discarding its output lines.
        ServerLevel level = new ServerLevel(Level.OVERWORLD, Path.of("target/rules"), line -> { });
        PosPair pair = new PosPair(DoorTypes.BLUE, BlockPos.ZERO, p(100, -1, 200));
        // setDestinationHeight replaces the y of -1: on flat ground at 63, the door stands at 64.
        assertEquals(64, DokodemoDoorBlock.setDestinationHeight(pair, level, Direction.SOUTH).to().getY());

        // A ledge at y 69 with water on it would be a higher spot if a liquid counted as room.
        level.setBlock(p(100, 69, 200), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(p(100, 69, 201), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(p(100, 70, 200), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // Water at y 70 does not count as room for a door, so the ledge is passed over and y stays
        // 64.
        assertEquals(64, DokodemoDoorBlock.setDestinationHeight(pair, level, Direction.SOUTH).to().getY());

        // Without ground under the door spot there is no spot: y 127, on a new stone-brick layer.
        level.setBlock(p(100, 63, 200), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        PosPair none = DokodemoDoorBlock.setDestinationHeight(pair, level, Direction.SOUTH);
        assertEquals(p(100, 127, 200), none.to());
        // placeDoorBase lays stone bricks in the 3x3 layer at y 126, from x 99 to 101 and z 199 to
        // 201, and leaves x 102 as air.
        DokodemoDoorBlock.placeDoorBase(none, level);
        assertTrue(level.getBlockStates(new AABB(99, 126, 199, 101, 126, 201)).allMatch(s -> s.getBlock() == Blocks.STONE_BRICKS));
        assertTrue(level.getBlockState(p(102, 126, 200)).isAir());

        // At a chunk's east edge the exit and its floor lie in the next chunk, at x 16.
        PosPair edge = new PosPair(DoorTypes.BLUE, BlockPos.ZERO, p(15, -1, 0));
        level.setBlock(p(15, 64, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(p(16, 64, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Stone at y 64 in both x 15 and x 16 raises the floor by one, so the door stands at 65.
        assertEquals(65, DokodemoDoorBlock.setDestinationHeight(edge, level, Direction.EAST).to().getY());
    }

    @Test
    void pairLookups() {
        PosPair pair = new PosPair(DoorTypes.BLUE, p(1, 64, 1), p(500, 64, 500));
        Set<PosPair> pairs = Set.of(pair);
        // getPair finds the pair from either end and returns it unchanged.
        assertEquals(Optional.of(pair), PosPairUtils.getPair(pairs, DoorTypes.BLUE, p(1, 64, 1)));
        assertEquals(Optional.of(pair), PosPairUtils.getPair(pairs, DoorTypes.BLUE, p(500, 64, 500)));
        assertEquals(Optional.of(pair), PosPairUtils.getPairAndReverse(pairs, DoorTypes.BLUE, p(1, 64, 1)));
        // getPairAndReverse returns it reversed when looked up by its to end, so the returned from
        // is the block that was looked up.
        assertEquals(Optional.of(pair.reverse()), PosPairUtils.getPairAndReverse(pairs, DoorTypes.BLUE, p(500, 64, 500)));
        // The type must match too, so a white lookup at the blue pair's origin finds nothing.
        assertEquals(Optional.empty(), PosPairUtils.getPair(pairs, DoorTypes.WHITE, p(1, 64, 1)));
    }

    @Test
    void destinationRanges() {
        RandomSource random = new RandomSource();
        for (boolean stable : List.of(true, false)) {
            // boolStableArea is a static setting, flipped here for each pass of 100 draws.
            DokoedemoDoorConfig.boolStableArea = stable;
            int farthest = 0;
            for (int i = 0; i < 100; i++) {
                BlockPos to = PosPairUtils.constructPair(DoorTypes.RED, BlockPos.ZERO, random).to();
                // Each draw records the larger of |x| and |z|, and farthest keeps the maximum over
                // the pass.
                farthest = Math.max(farthest, Math.max(Math.abs(to.getX()), Math.abs(to.getZ())));
                BlockPos near = PosPairUtils.constructPair(DoorTypes.WHITE, BlockPos.ZERO, random).to();
                assertTrue(Math.abs(near.getX()) <= 10000 && Math.abs(near.getZ()) <= 10000);
            }
            // With the flag on, no red destination passes 8300000. With it off, at least one of
            // the 100 does, and none passes 29999983.
            assertTrue(stable ? farthest <= 8300000 : farthest > 8300000 && farthest <= 29999983);
        }
    }

    @Test
    void blockBoxes() {
        // The corners come in either order. Max x of -1 gives nextDown(0.0), which floors to -1,
        // so x runs from -2 to -1 and y from 0 to 1, making four blocks.
        assertEquals(List.of(p(-2, 0, -1), p(-2, 1, -1), p(-1, 0, -1), p(-1, 1, -1)),
            BlockPos.betweenClosedStream(Utils.includingFullBlocks(p(-1, 1, -1), p(-2, 0, -1))).toList());
        // Diameter 3, 1 gives h = 1 and v = 0, so the box covers x and z 4 to 6 at y 5: nine
        // blocks.
        List<BlockPos> layer = BlockPos.betweenClosedStream(Utils.getAABBFromChessboardDiameter(p(5, 5, 5), 3, 1)).toList();
        assertEquals(9, layer.size());
        assertTrue(layer.stream().allMatch(q -> q.getY() == 5 && Math.abs(q.getX() - 5) <= 1 && Math.abs(q.getZ() - 5) <= 1));
    }

    @Test
    void savedDataRefusesASecondPairAtATakenOrigin() {
        SavedDoorData data = new SavedDoorData();
        PosPair first = new PosPair(DoorTypes.RED, p(1, 1, 1), p(2, 2, 2));
        PosPair otherType = new PosPair(DoorTypes.BLUE, p(1, 1, 1), p(4, 4, 4));
        data.addPairAndDirty(first);
        data.addPairAndDirty(new PosPair(DoorTypes.RED, p(1, 1, 1), p(3, 3, 3)));
        data.addPairAndDirty(otherType);
        // The second red pair at origin 1 1 1 is dropped and the first is kept, while the blue
        // pair at the same origin is kept.
        assertEquals(Set.of(first, otherType), data.getPairsSnapshot());
    }
}
