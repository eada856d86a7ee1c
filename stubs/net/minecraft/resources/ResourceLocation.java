// Stand-in for Minecraft's resource location: namespace:path.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) {
    /**
     * Accepts any characters, while Minecraft's throws on invalid ones.
     */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public ResourceLocation withSuffix(String suffix) {
        return new ResourceLocation(getNamespace, getPath + suffix);
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
