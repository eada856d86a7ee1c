// Stand-in for Minecraft's level: a flat world of stone from y -64 to 63 and air elsewhere, plus the blocks set in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_nether"));
    /**
     * Always false in this stub, whereas in Minecraft it is true for the level a client holds.
     */
    public final boolean isClientSide = false;
    public final List<Entity> players = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = new RandomSource();
    /** Where sounds and particles are shown. */
    protected final Consumer<String> out;

    public Level(ResourceKey<Level> dimension, Consumer<String> out) {
        this.dimension = dimension;
        this.out = out;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public RandomSource getRandom() { return random; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.getY() >= -64 && pos.getY() <= 63 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public Stream<BlockState> getBlockStates(AABB box) {
        return BlockPos.betweenClosedStream(box).map(this::getBlockState);
    }

    /** Unless flag 16 is set, each of the six neighbours takes the result of its updateShape. */
    public void setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        if ((flags & 16) != 0) return;
        for (Direction d : Direction.values()) {
            BlockPos neighborPos = pos.relative(d, 1);
            BlockState neighbor = getBlockState(neighborPos);
            blocks.put(neighborPos, neighbor.getBlock().updateShape(neighbor, d.getOpposite(), state, this, neighborPos, pos));
        }
    }

    /** The players whose box meets the given box. */
    public List<Entity> getEntities(Entity except, AABB box) {
        return players.stream().filter(e -> e != except && e.getBoundingBox().intersects(box)).toList();
    }

    /**
     * Only prints the sound's id and block position, ignoring the entity, source, volume and
     * pitch, whereas Minecraft plays the sound to nearby players.
     */
    public void playSound(Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        out.accept("sound " + sound.getLocation() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    public void addParticle(ResourceLocation particle, double x, double y, double z, double dx, double dy, double dz) {
        out.accept(String.format(Locale.ROOT, "particle %s at %.2f %.2f %.2f speed %.2f %.2f %.2f", particle, x, y, z, dx, dy, dz));
    }

    /** Nothing in the stand-in listens for game events. */
    public void gameEvent(Entity entity, GameEvent event, BlockPos pos) { }
}
