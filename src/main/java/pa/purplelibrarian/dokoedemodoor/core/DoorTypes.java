/*
 * Lists the three door kinds and gives each a lowercase serialized name. CODEC uses that name to
 * read and write the kind. getItem uses it to find the matching registered door item.
 */
package pa.purplelibrarian.dokoedemodoor.core;

import com.mojang.serialization.Codec;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

import pa.purplelibrarian.dokoedemodoor.DokoedemoDoor;

public enum DoorTypes implements StringRepresentable {
    RED, BLUE, WHITE;

    public static final Codec<DoorTypes> CODEC = StringRepresentable.fromEnum(DoorTypes::values);

    @Nullable
    public Item getItem() {
        // Builds the id "<modid>:<name>_dokodemodoor" (RED gives "red_dokodemodoor") and returns
        // the first entry in DOORS_ITEM with that id. It returns null when none matches.
        Optional<DeferredHolder<Item, ? extends Item>> result = DokoedemoDoor.DOORS_ITEM.stream().filter(
                door -> door.is(new ResourceLocation(DokoedemoDoor.MODID, getSerializedName().toLowerCase() + "_dokodemodoor"))).findFirst();
        return result.isEmpty() ? null : result.get().get();
    }

    @Override
    public String getSerializedName() {
        // CODEC stores this name ("red", "blue", "white"), so renaming a constant changes what is
        // written and makes older saved values fail to decode.
        return toString().toLowerCase();
    }
}
