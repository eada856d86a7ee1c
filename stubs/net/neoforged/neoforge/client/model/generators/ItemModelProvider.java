// Stand-in for NeoForge's item model generator.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;

    /**
     * Ignores the file helper, so no texture is checked; NeoForge's provider uses it to reject
     * models naming missing textures.
     */
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void registerModels();

    public ResourceLocation modLoc(String path) { return new ResourceLocation(modid, path); }

    public void run() { registerModels(); }

    /** A flat item model whose texture is item/<path>. */
    public void basicItem(ResourceLocation item) {
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", item.getNamespace() + ":item/" + item.getPath());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:item/generated");
        model.add("textures", textures);
        DataProvider.save(output.getOutputFolder().resolve("assets/" + item.getNamespace() + "/models/item/" + item.getPath() + ".json"), model);
    }
}
