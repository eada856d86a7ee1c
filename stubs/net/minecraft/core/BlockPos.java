// Stand-in for Minecraft's block position.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** Written as an int array [x, y, z]. */
    public static final Codec<BlockPos> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockPos pos) {
            return DataResult.success(ops.createIntList(IntStream.of(pos.getX(), pos.getY(), pos.getZ())));
        }

        public <T> DataResult<Pair<BlockPos, T>> decode(DynamicOps<T> ops, T input) {
            int[] a = ops.getIntStream(input).get().left().map(IntStream::toArray).orElse(new int[0]);
            return a.length == 3 ? DataResult.success(new Pair<>(new BlockPos(a[0], a[1], a[2]), input))
                : DataResult.error("Not a block position: " + input);
        }
    };

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.getX(), v.getY(), v.getZ());
    }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }

    public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }

    public BlockPos relative(Direction d, int n) {
        Vec3i v = d.getNormal();
        return offset(v.getX() * n, v.getY() * n, v.getZ() * n);
    }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos below() { return below(1); }

    public BlockPos below(int n) { return offset(0, -n, 0); }

    public Vec3 getCenter() { return new Vec3(getX() + 0.5, getY() + 0.5, getZ() + 0.5); }

    public String toShortString() { return getX() + ", " + getY() + ", " + getZ(); }

    /** Every block from floor(min) to floor(max) on each axis, both included. */
    public static Stream<BlockPos> betweenClosedStream(AABB box) {
        // Each step yields a new BlockPos, unlike Minecraft, whose stream hands out one mutable
        // position moved on every step, so its callers must copy a position to keep it.
        int x0 = (int) Math.floor(box.minX), y0 = (int) Math.floor(box.minY), z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.floor(box.maxX), y1 = (int) Math.floor(box.maxY), z1 = (int) Math.floor(box.maxZ);
        return IntStream.rangeClosed(x0, x1).boxed().flatMap(x -> IntStream.rangeClosed(y0, y1).boxed()
            .flatMap(y -> IntStream.rangeClosed(z0, z1).mapToObj(z -> new BlockPos(x, y, z))));
    }
}
