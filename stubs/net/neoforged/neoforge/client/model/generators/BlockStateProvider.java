// Stand-in for NeoForge's block state generator: block state and block model files for doors.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    /** A variant facing the n-th of these is turned by n * 90 degrees. */
    private static final List<Direction> TURNS = List.of(Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH);
    private final PackOutput output;
    private final String modid;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        // The file helper is ignored, so a missing texture goes unnoticed in this stub, whereas
        // NeoForge checks each texture against it and throws.
        this.output = output;
        this.modid = modid;
    }

    protected abstract void registerStatesAndModels();

    public ResourceLocation modLoc(String path) { return new ResourceLocation(modid, path); }

    public void run() { registerStatesAndModels(); }

    /** A model for each half, hinge and open value, and a variant of it for each facing. */
    public void doorBlock(DoorBlock block, ResourceLocation bottom, ResourceLocation top) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        Path assets = output.getOutputFolder().resolve("assets/" + id.getNamespace());
        JsonObject variants = new JsonObject();
        for (DoubleBlockHalf half : DoubleBlockHalf.values()) {
            for (DoorHingeSide hinge : DoorHingeSide.values()) {
                for (boolean open : List.of(false, true)) {
                    String shape = (half == DoubleBlockHalf.LOWER ? "bottom_" : "top_") + lower(hinge) + (open ? "_open" : "");
                    JsonObject textures = new JsonObject();
                    textures.addProperty("bottom", bottom.toString());
                    textures.addProperty("top", top.toString());
                    JsonObject model = new JsonObject();
                    model.addProperty("parent", "minecraft:block/door_" + shape);
                    model.add("textures", textures);
                    DataProvider.save(assets.resolve("models/block/" + id.getPath() + "_" + shape + ".json"), model);
                    for (Direction facing : TURNS) {
                        JsonObject variant = new JsonObject();
                        variant.addProperty("model", id.getNamespace() + ":block/" + id.getPath() + "_" + shape);
                        // Open doors get the same turn as closed ones here, whereas NeoForge adds
                        // to the turn of an open door depending on its hinge.
                        variant.addProperty("y", TURNS.indexOf(facing) * 90);
                        variants.add("facing=" + lower(facing) + ",half=" + lower(half) + ",hinge=" + lower(hinge) + ",open=" + open, variant);
                    }
                }
            }
        }
        JsonObject states = new JsonObject();
        states.add("variants", variants);
        DataProvider.save(assets.resolve("blockstates/" + id.getPath() + ".json"), states);
    }

    private static String lower(Enum<?> value) { return value.name().toLowerCase(Locale.ROOT); }
}
