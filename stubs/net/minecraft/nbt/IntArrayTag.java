// Stand-in for Minecraft's NBT int array tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Record equality compares array identity, while Minecraft's tag compares contents.
 */
public record IntArrayTag(int[] getAsIntArray) implements Tag {
    public byte getId() { return 11; }

    public String getAsString() {
        return Arrays.stream(getAsIntArray).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(getAsIntArray.length);
        for (int value : getAsIntArray) out.writeInt(value);
    }
}
