/*
 * Drives a server on a given game directory by feeding it console lines and collecting every
 * printed line into one list. run clears that list first, so each call returns only the lines its
 * own input produced. pairFrom reads the overworld's door pairs through the door data handler.
 */
package pa.purplelibrarian.dokoedemodoor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;

/**
 * Types lines at the stand-in server's console and returns what they printed.
 */
public class Console {
    private final List<String> out = new ArrayList<>();
    public final MinecraftServer server;

    public Console(Path gameDir) throws Exception {
        server = new MinecraftServer(gameDir, out::add);
    }

    public List<String> run(String... lines) {
        out.clear();
        for (String line : lines) server.handle(line);
        // A copy is returned because out is cleared and refilled by the next run.
        return List.copyOf(out);
    }

    /** The overworld pair whose origin is from. */
    public PosPair pairFrom(BlockPos from) {
        // Throws NoSuchElementException when no pair starts at from, as before any player has
        // walked through that door.
        return LevelDoorDataHandler.tryGetHandler(server.getLevel("overworld")).getPairsReadOnly().stream()
            .filter(p -> p.from().equals(from)).findFirst().orElseThrow();
    }
}
