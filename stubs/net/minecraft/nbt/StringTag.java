// Stand-in for Minecraft's NBT string tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public byte getId() { return 8; }

    /**
     * Adds quotes but never escapes, unlike Minecraft.
     */
    public String getAsString() { return '"' + value + '"'; }

    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
