/*
 * Starts one server and checks what the mod sets up. Each colour's block must be a
 * DokodemoDoorBlock, and its item must place that same block. The teleport sound and a creative
 * tab must exist, and the config file must be written with its comments and defaults. Both the
 * overworld and the nether must have a door data handler. It also checks that doorpairs answers at
 * the console but not with a leading slash, and that the creative tab lists the three doors in
 * order.
 */
package pa.purplelibrarian.dokoedemodoor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pa.purplelibrarian.dokoedemodoor.block.DokodemoDoorBlock;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;

class LoadTest {
    @TempDir
    static Path dir;
    static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console(dir);
    }

    @Test
    void theModLoads() throws Exception {
        for (String colour : List.of("red", "white", "blue")) {
            var id = new ResourceLocation(DokoedemoDoor.MODID, colour + "_dokodemodoor");
            assertInstanceOf(DokodemoDoorBlock.class, BuiltInRegistries.BLOCK.get(id));
            // assertSame requires the item to hold the very block instance in the registry, not
            // merely an equal one.
            assertSame(BuiltInRegistries.BLOCK.get(id), ((BlockItem) BuiltInRegistries.ITEM.get(id)).getBlock());
        }
        assertNotNull(BuiltInRegistries.SOUND_EVENT.get(new ResourceLocation("dokoedemodoor:block.dokodemodoor.teleport")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.iterator().hasNext());
        String config = Files.readString(dir.resolve("config/dokoedemodoor-common.toml"));
        // A fresh game directory gets the defaults written out, with syncing on and the stable
        // area on.
        assertTrue(config.contains("#Whether let doors synchronize") && config.contains("syncDoorState = true"));
        assertTrue(config.contains("#False to expand") && config.contains("travelStableArea = true"));
        assertTrue(LevelDoorDataHandler.isHandlerPresent(console.server.getLevel("overworld")));
        assertTrue(LevelDoorDataHandler.isHandlerPresent(console.server.getLevel("the_nether")));
    }

    @Test
    void doorPairsIsForTheConsoleOnly() {
        // A fresh world has no pairs, which prints as an empty list.
        assertEquals(List.of("[]"), console.run("doorpairs"));
        // With the slash, the input no longer equals the registered word, so the console rejects
        // it.
        assertEquals(List.of("Unknown or incomplete command"), console.run("/doorpairs"));
    }

    @Test
    void creativeTabListsTheDoors() {
        // The tab title comes first, then each door indented by two spaces in red, white, blue
        // order.
        assertEquals(List.of("Dokodemo Doors", "  Red Dokodemo Door", "  White Dokodemo Door", "  Blue Dokodemo Door"),
            console.run("creative"));
    }
}
