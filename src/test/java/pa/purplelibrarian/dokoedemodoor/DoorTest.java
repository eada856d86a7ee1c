/*
 * Drives one shared server through console lines to check how doors behave. It covers opening and
 * closing by either half, where red, white and blue doors send the player, and the door left at a
 * blue destination with its way back. It also covers paired doors sharing open state, live pairs
 * matching saved ones, breaking a door, and portal particles. walkThrough places a south-facing
 * door, opens it and walks the player from z 0.5 four blocks south through it; that walk creates
 * the pair which pairFrom then reads.
 */
package pa.purplelibrarian.dokoedemodoor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;

/**
 * The doors in the stand-in's flat world, whose ground is at y 63. Each test uses its own spot.
 */
class DoorTest {
    @TempDir
    static Path dir;
    static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console(dir);
    }

    /** Places an open door facing south at x 64 3, walks the player through it and returns its pair. */
    static PosPair walkThrough(String colour, int x) {
        // tp puts the player at the block centre in x, so walk 0 4 goes from z 0.5 to 4.5 straight
        // through the door at z 3.
        console.run("place dokoedemodoor:" + colour + "_dokodemodoor " + x + " 64 3 south", "use " + x + " 64 3",
            "tp " + x + ".5 64 0.5", "walk 0 4");
        return console.pairFrom(new BlockPos(x, 64, 3));
    }

    static String block(BlockPos pos) {
        return console.run("block " + pos.getX() + " " + pos.getY() + " " + pos.getZ()).get(0);
    }

    @Test
    void eitherHalfOpensAndClosesTheWholeDoor() {
        console.run("place dokoedemodoor:red_dokodemodoor 10 64 10 south");
        // Using the upper half opens both halves; the sound is reported at the block that was
        // used.
        assertEquals(List.of("sound minecraft:block.oak_door.open at 10 65 10"), console.run("use 10 65 10"));
        assertTrue(console.run("block 10 64 10", "block 10 65 10").stream().allMatch(s -> s.contains("open=true")));
        assertEquals(List.of("sound minecraft:block.oak_door.close at 10 64 10"), console.run("use 10 64 10"));
        assertTrue(console.run("block 10 64 10", "block 10 65 10").stream().allMatch(s -> s.contains("open=false")));
    }

    @Test
    void redDoorTakesThePlayerFarAndAgainToTheSamePlace() {
        console.run("place dokoedemodoor:red_dokodemodoor 0 64 3 south", "use 0 64 3");
        // Walking north through the door from the south side, then standing inside it for four
        // ticks, prints nothing. The player stays put at z 3.50, so neither triggers a teleport.
        assertEquals(List.of(), console.run("tp 0.5 64 5.5", "walk 0 -4", "tp 0.5 64 3.5", "tick 4"));
        assertEquals("minecraft:overworld 0.50 64.00 3.50", console.run("where").get(0));

        List<String> out = console.run("tp 0.5 64 0.5", "walk 0 4", "where");
        BlockPos to = console.pairFrom(new BlockPos(0, 64, 3)).to();
        // Red destinations keep within 8300000 blocks of the centre on both axes when the
        // stable-area setting is on.
        assertTrue(Math.abs(to.getX()) <= 8300000 && Math.abs(to.getZ()) <= 8300000);
        assertEquals(64, to.getY());
        String teleport = "sound dokoedemodoor:block.dokodemodoor.teleport at " + to.getX() + " 64 " + to.getZ();
        // The distance from the door to the destination is given in thousands, to one decimal; a
        // destination 5,000,000 blocks away prints 5000.0.
        assertEquals("[Player] The door took you %.1f thousand blocks away.".formatted(Math.sqrt(to.distSqr(new BlockPos(0, 64, 3))) / 1000), out.get(0));
        assertEquals(teleport, out.get(1));
        String[] where = out.get(2).split(" ");
        // The player arrives at the centre of the destination block in x, and at y 64.50.
        assertEquals(to.getX() + 0.5, Double.parseDouble(where[1]));
        assertEquals("64.50", where[2]);
        // A red destination stands on stone, where a blue one stands on stone bricks.
        assertEquals("minecraft:stone", block(to.below()));

        // A second walk reuses the saved pair: the same teleport sound plays and no distance
        // message appears.
        assertEquals(List.of(teleport), console.run("tp 0.5 64 0.5", "walk 0 4"));
        // Once closed, the door does not teleport, so the walk simply ends at z 4.50.
        console.run("use 0 64 3");
        assertEquals(List.of("minecraft:overworld 0.50 64.00 4.50"), console.run("tp 0.5 64 0.5", "walk 0 4", "where"));
    }

    @Test
    void blueDoorLeavesAPairedDoorThatLeadsBack() {
        BlockPos to = walkThrough("blue", 20).to();
        assertTrue(Math.abs(to.getX()) <= 8300000 && Math.abs(to.getZ()) <= 8300000);
        // The blue destination gets a matching open door that faces north, opposite to the source
        // door's south.
        assertTrue(block(to).startsWith("dokoedemodoor:blue_dokodemodoor[half=lower,facing=north,open=true"));
        assertTrue(block(to.above()).startsWith("dokoedemodoor:blue_dokodemodoor[half=upper,facing=north,open=true"));
        assertEquals("minecraft:stone_bricks", block(to.below()));

        // Starting 1.5 blocks south of the far door and walking 2 north passes through it, which
        // sends the player back to the source door at 20 64 3.
        List<String> back = console.run("tp " + (to.getX() + 0.5) + " 64 " + (to.getZ() + 1.5), "walk 0 -2", "where");
        assertEquals("sound dokoedemodoor:block.dokodemodoor.teleport at 20 64 3", back.get(0));
        assertTrue(back.get(1).startsWith("minecraft:overworld 20.50 64.50 "));
    }

    @Test
    void whiteDoorStaysNearTheCentre() {
        BlockPos to = walkThrough("white", 30).to();
        // White destinations keep within 10000 blocks of the centre on both axes.
        assertTrue(Math.abs(to.getX()) <= 10000 && Math.abs(to.getZ()) <= 10000);
        assertTrue(block(to).startsWith("dokoedemodoor:white_dokodemodoor[half=lower,facing=north,open=true"));
    }

    @Test
    void pairedDoorsOpenAndCloseTogether() {
        BlockPos to = walkThrough("blue", 40).to();
        // Closing the source door by its upper half also closes both halves of the far door; using
        // the far door then reopens both halves of the source.
        console.run("use 40 65 3");
        assertTrue(block(to).contains("open=false") && block(to.above()).contains("open=false"));
        console.run("use " + to.getX() + " 64 " + to.getZ());
        assertTrue(block(new BlockPos(40, 64, 3)).contains("open=true") && block(new BlockPos(40, 65, 3)).contains("open=true"));
    }

    @Test
    void aRedDoorAtARedDestinationKeepsOnlyThePairsThatAreSaved() {
        BlockPos to = walkThrough("red", 70).to();
        // The second red door faces south, so the player starts 2.5 blocks north of it and walks 4
        // blocks south through it.
        console.run("place dokoedemodoor:red_dokodemodoor " + to.getX() + " 64 " + to.getZ() + " south",
            "use " + to.getX() + " 64 " + to.getZ(), "tp " + (to.getX() + 0.5) + " 64 " + (to.getZ() - 2.5), "walk 0 4");
        LevelDoorDataHandler handler = LevelDoorDataHandler.tryGetHandler(console.server.getLevel("overworld"));
        // The handler's live pairs must equal the saved data's snapshot after both walks.
        assertEquals(handler.getSavedData().getPairsSnapshot(), handler.getPairsReadOnly());
    }

    @Test
    void breakingTheRedDoorForgetsItsPair() {
        walkThrough("red", 50);
        // This is the text form of the pair's origin as doorpairs prints it.
        String pair = "from=BlockPos{x=50, y=64, z=3}";
        assertTrue(console.run("doorpairs").get(0).contains(pair));
        // Breaking the upper half also removes the lower block, and the pair drops out of
        // doorpairs.
        console.run("break 50 65 3");
        assertEquals("minecraft:air", block(new BlockPos(50, 64, 3)));
        assertFalse(console.run("doorpairs").get(0).contains(pair));
    }

    @Test
    void openDoorsShowPortalParticlesInTheOverworldOnly() {
        console.run("place dokoedemodoor:red_dokodemodoor 60 64 3 south", "use 60 64 3");
        List<String> particles = console.run("look 60 64 3");
        // look prints one line per particle; an open overworld door gives four of them.
        assertEquals(4, particles.size());
        for (String p : particles) {
            String[] w = p.split(" ");
            assertEquals("minecraft:portal", w[1]);
            // A portal particle drifts from its position plus its speed back to its position, so a
            // speed against the facing makes it move along the facing, south.
            assertTrue(Double.parseDouble(w[9]) <= 0);
        }
        console.run("use 60 64 3");
        // A closed door shows no particles.
        assertEquals(List.of(), console.run("look 60 64 3"));
        // An open door in the nether shows no particles either; dim overworld at the end puts the
        // shared console back for the other tests.
        console.run("dim the_nether", "place dokoedemodoor:red_dokodemodoor 60 64 3 south", "use 60 64 3");
        assertEquals(List.of(), console.run("look 60 64 3"));
        console.run("dim overworld");
    }
}
