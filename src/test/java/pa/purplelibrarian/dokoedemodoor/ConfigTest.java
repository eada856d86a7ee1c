/*
 * Writes a config file with door syncing turned off before any server starts, then checks that the
 * server loaded that flag and kept the stable-area default. It also checks that the file still
 * holds the edited value afterwards. Finally it checks that a blue pair's far door stays open when
 * the near one is closed.
 */
package pa.purplelibrarian.dokoedemodoor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path dir;

    @Test
    void anEditedValueHoldsAfterTheNextStart() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dokoedemodoor-common.toml"), "syncDoorState = false\n");
        // The file must be in place before the Console is built, since the server reads its config
        // while starting.
        Console console = new Console(dir);
        assertFalse(DokoedemoDoorConfig.boolSyncDoor);
        assertTrue(DokoedemoDoorConfig.boolStableArea);
        assertTrue(Files.readString(dir.resolve("config/dokoedemodoor-common.toml")).contains("syncDoorState = false"));

        // Without syncing, closing one door of a blue pair leaves the other open.
        console.run("place dokoedemodoor:blue_dokodemodoor 0 64 3 south", "use 0 64 3", "walk 0 4", "use 0 64 3");
        // The far door's position is only known once the walk has created the pair.
        BlockPos to = console.pairFrom(new BlockPos(0, 64, 3)).to();
        assertTrue(console.run("block " + to.getX() + " 64 " + to.getZ()).get(0).contains("open=true"));
    }
}
