/*
 * Checks that door pairs survive a restart. One server walks a player through a blue door and is
 * then stopped. A second server on the same directory must print the same pairs and send the
 * player to the same place, and it must still record pairs for doors first used after the restart.
 * For each door type, a pair must also round-trip through its codec and through a SavedDoorData
 * tag.
 */
package pa.purplelibrarian.dokoedemodoor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtOps;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pa.purplelibrarian.dokoedemodoor.core.DoorTypes;
import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;
import pa.purplelibrarian.dokoedemodoor.server.SavedDoorData;

class RestartTest {
    @TempDir
    Path dir;

    static final String[] WALK_THROUGH_BLUE_DOOR = {
        "place dokoedemodoor:blue_dokodemodoor 0 64 3 south", "use 0 64 3", "tp 0.5 64 0.5", "walk 0 4"};

    @Test
    void doorPairsSurviveARestart() throws Exception {
        Console first = new Console(dir);
        // Index 2 of the walk's output is the teleport sound line, which carries the destination's
        // coordinates.
        String teleport = first.run(WALK_THROUGH_BLUE_DOOR).get(2);
        List<String> pairs = first.run("doorpairs");
        // Stopping the server removes the overworld's handler, so the second server starts with no
        // pairs in memory.
        first.server.stop();
        assertFalse(LevelDoorDataHandler.isHandlerPresent(first.server.getLevel("overworld")));

        Console second = new Console(dir);
        assertEquals(pairs, second.run("doorpairs"));
        // Repeating the walk gives the same teleport line, so the loaded pair is reused and no new
        // destination is drawn.
        assertEquals(List.of(teleport), second.run(WALK_THROUGH_BLUE_DOOR).subList(2, 3));
        // A door first used after the restart goes into the new server's pairs.
        second.run("place dokoedemodoor:blue_dokodemodoor 10 64 3 south", "use 10 64 3", "tp 10.5 64 0.5", "walk 0 4");
        assertTrue(second.run("doorpairs").get(0).contains("from=BlockPos{x=10, y=64, z=3}"));
    }

    @Test
    void pairsRoundTripThroughTheirTags() {
        for (DoorTypes type : DoorTypes.values()) {
            PosPair pair = new PosPair(type, new BlockPos(1, 64, -2), new BlockPos(-300, 70, 4000));
            // decode returns the value paired with its input, and getFirst takes the value.
            assertEquals(pair, PosPair.CODEC.decode(NbtOps.INSTANCE, pair.serialize()).get().left().orElseThrow().getFirst());
            SavedDoorData data = new SavedDoorData();
            data.addPairAndDirty(pair);
            // save writes into the tag it is given, and the constructor taking a tag reads the
            // pairs back.
            assertEquals(data.getPairsSnapshot(), new SavedDoorData(data.save(new net.minecraft.nbt.CompoundTag())).getPairsSnapshot());
        }
    }
}
