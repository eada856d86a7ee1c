// Stand-in for Minecraft's serialized-name interface and its enum codec.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Writes a constant as its serialized name and reads it back by that name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                return DataResult.success(ops.createString(input.getSerializedName()));
            }

            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                String name = ops.getStringValue(input).get().left().orElse(null);
                return Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(name)).findFirst()
                    .map(e -> DataResult.success(new Pair<>(e, input))).orElse(DataResult.error("Unknown name: " + name));
            }
        };
    }
}
