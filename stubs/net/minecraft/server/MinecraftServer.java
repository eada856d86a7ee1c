// Stand-in for Minecraft's server: the overworld and the nether, one player and the console lines of the stand-in host.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Advances the game only when a tick or walk line asks, with two levels and one player.
 * Minecraft's server ticks twenty times a second on its own thread and loads the overworld, the
 * nether and the end.
 */
public class MinecraftServer {
    private final Consumer<String> out;
    private final Map<String, ServerLevel> levels;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final ServerPlayer player;

    /** Loads the mods, makes the levels and puts the player at 0.5 64 0.5 in the overworld. */
    public MinecraftServer(Path gameDir, Consumer<String> out) throws Exception {
        this.out = out;
        ModLoader.load(gameDir, true);
        levels = Map.of("overworld", new ServerLevel(Level.OVERWORLD, gameDir.resolve("world"), out),
            "the_nether", new ServerLevel(Level.NETHER, gameDir.resolve("world/DIM-1"), out));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(getLevel("overworld")));
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(getLevel("the_nether")));
        player = new ServerPlayer(out);
        moveTo(getLevel("overworld"));
        player.teleportTo(0.5, 64, 0.5);
    }

    /**
     * Takes a name, not a ResourceKey as Minecraft's does, and gives null for any name but
     * overworld and the_nether.
     */
    public ServerLevel getLevel(String name) { return levels.get(name); }

    public void handle(String line) {
        String[] a = line.trim().split("\\s+");
        ServerLevel level = (ServerLevel) player.level;
        try {
            switch (a[0]) {
                case "place" -> {
                    BlockPos pos = pos(a, 2);
                    BlockState door = ((BlockItem) BuiltInRegistries.ITEM.get(new ResourceLocation(a[1]))).getBlock().defaultBlockState()
                        .setValue(DoorBlock.FACING, Direction.valueOf(a[5].toUpperCase(Locale.ROOT)));
                    level.setBlock(pos, door, Block.UPDATE_ALL);
                    level.setBlock(pos.above(), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
                }
                case "use", "break", "look" -> act(a[0], level, pos(a, 1));
                case "tp" -> player.teleportTo(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "dim" -> moveTo(getLevel(a[1]));
                case "walk" -> walk(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "where" -> {
                    Vec3 p = player.position();
                    out.accept(String.format(Locale.ROOT, "%s %.2f %.2f %.2f", level.dimension().location(), p.x, p.y, p.z));
                }
                case "block" -> out.accept(level.getBlockState(pos(a, 1)).toString());
                case "creative" -> creative();
                default -> command(line.trim());
            }
        } catch (CommandSyntaxException e) {
            out.accept(e.getMessage());
        } catch (RuntimeException e) {
            out.accept("Error: " + e);
        }
    }

    /** The player right-clicks or breaks the block, or the client shows it for one frame. */
    private void act(String action, ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        switch (action) {
            case "use" -> state.getBlock().use(state, level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), pos));
            case "break" -> state.getBlock().onDestroyedByPlayer(state, level, pos, player, true, new FluidState());
            default -> state.getBlock().animateTick(state, level, pos, level.getRandom());
        }
    }

    /** A line starting with / is the player's chat command (permission level 0), any other a console command (level 4). */
    private void command(String line) throws CommandSyntaxException {
        if (line.startsWith("/")) {
            // The player always acts at permission level 0, while Minecraft uses the player's
            // operator level.
            commands.execute(line.substring(1), new CommandSourceStack((ServerLevel) player.level, 0, player::sendSystemMessage));
        } else {
            commands.execute(line, new CommandSourceStack(getLevel("overworld"), 4, c -> out.accept(c.getString())));
        }
    }

    /** Scheduled ticks run, then the player's old position becomes its position. */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            levels.values().forEach(ServerLevel::tick);
            Vec3 p = player.position();
            player.xOld = p.x;
            player.yOld = p.y;
            player.zOld = p.z;
        }
    }

    /** Steps of at most 0.25 block, one game tick after each. */
    private void walk(double dx, double dz) {
        int steps = (int) Math.ceil(Math.hypot(dx, dz) / 0.25);
        for (int i = 0; i < steps; i++) {
            Vec3 p = player.position();
            player.setPos(p.x + dx / steps, p.y, p.z + dz / steps);
            tick(1);
        }
    }

    private void moveTo(ServerLevel level) {
        if (player.level != null) player.level.players.remove(player);
        level.players.add(player);
        player.level = level;
    }

    /** Each tab's title and its items' names. */
    private void creative() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            out.accept(tab.getDisplayName().getString());
            for (ItemStack stack : tab.getDisplayItems()) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(((BlockItem) stack.getItem()).getBlock());
                out.accept("  " + Component.translatable("block." + id.getNamespace() + "." + id.getPath()).getString());
            }
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** Saves each level's saved data, then unloads the levels. */
    public void stop() throws IOException {
        // Saves only each level's saved data, while Minecraft's stop also saves chunks and
        // players.
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
    }
}
