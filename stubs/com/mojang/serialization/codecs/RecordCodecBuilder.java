// Stand-in for DataFixerUpper's record codec builder: three named fields into a map and back.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private <T> Optional<T> encode(DynamicOps<T> ops, O input) {
        return field.codec().encodeStart(ops, getter.apply(input)).get().left();
    }

    private <T> Optional<F> decode(DynamicOps<T> ops, T input) {
        return ops.get(input, field.name()).get().left()
            .flatMap(value -> field.codec().decode(ops, value).get().left()).map(Pair::getFirst);
    }

    public static final class Instance<O> {
        /**
         * Only three fields can be grouped here, while the library offers group overloads for
         * more.
         */
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                    RecordCodecBuilder<O, F3> f3) {
            return new P3<>(List.of(f1, f2, f3));
        }
    }

    public record P3<O, F1, F2, F3>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return new Codec<>() {
                public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O input) {
                    Map<String, T> map = new LinkedHashMap<>();
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        Optional<T> value = f.encode(ops, input);
                        if (value.isEmpty()) return DataResult.error("Cannot encode " + f.field.name());
                        map.put(f.field.name(), value.get());
                    }
                    return DataResult.success(ops.createMap(map));
                }

                public <T> DataResult<Pair<O, T>> decode(DynamicOps<T> ops, T input) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Optional<?> value = fields.get(i).decode(ops, input);
                        if (value.isEmpty()) return DataResult.error("No valid " + fields.get(i).field.name());
                        values[i] = value.get();
                    }
                    return DataResult.success(new Pair<>(function.apply((F1) values[0], (F2) values[1], (F3) values[2]), input));
                }
            };
        }
    }
}
