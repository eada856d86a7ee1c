/*
 * Runs the game's data generator in this JVM, writing into a temporary folder. For each of the
 * three door colours it checks that the generator wrote a blockstate file with the open upper-half
 * variant. It also checks for a bottom-left block model naming the colour's bottom and top
 * textures, and an item model naming its item texture.
 */
package pa.purplelibrarian.dokoedemodoor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A data run in a JVM of its own, as the host starts one: the mods load without common setup.
 */
class DataRunTest {
    @TempDir
    Path dir;

    @Test
    void dataRunWritesStatesAndModels() throws Exception {
        // Output goes under gen, so the mod's generated assets land in gen/assets/dokoedemodoor.
        net.minecraft.data.Main.main(new String[] {"--all", "--output", dir.resolve("gen").toString()});
        Path assets = dir.resolve("gen/assets/dokoedemodoor");
        for (String name : List.of("red_dokodemodoor", "white_dokodemodoor", "blue_dokodemodoor")) {
            // The variant key is matched as text, so its properties must appear in exactly this
            // order.
            assertTrue(Files.readString(assets.resolve("blockstates/" + name + ".json"))
                .contains("\"facing=north,half=upper,hinge=right,open=true\""));
            String model = Files.readString(assets.resolve("models/block/" + name + "_bottom_left.json"));
            assertTrue(model.contains("\"dokoedemodoor:block/" + name + "_bottom\"") && model.contains("\"dokoedemodoor:block/" + name + "_top\""));
            assertTrue(Files.readString(assets.resolve("models/item/" + name + ".json")).contains("\"dokoedemodoor:item/" + name + "\""));
        }
    }
}
