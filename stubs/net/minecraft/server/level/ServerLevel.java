// Stand-in for Minecraft's server level: scheduled block ticks, chunks and the level's saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final List<ScheduledTick> ticks = new ArrayList<>();
    private long time;

    public ServerLevel(ResourceKey<Level> dimension, Path folder, Consumer<String> out) {
        super(dimension, out);
        dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public ServerChunkCache getChunkSource() { return new ServerChunkCache(this); }

    /** Keeps one pending tick per position and block. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        if (ticks.stream().noneMatch(t -> t.pos.equals(pos) && t.block == block)) ticks.add(new ScheduledTick(pos, block, time + delay));
    }

    /** Runs the ticks that are due, each only if its block is still there. */
    public void tick() {
        time++;
        List<ScheduledTick> due = ticks.stream().filter(t -> t.due <= time).toList();
        ticks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.getBlock() == t.block) t.block.tick(state, this, t.pos, getRandom());
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) { }
}
