// Stand-in for DataFixerUpper's result: the value on the left, an error message on the right.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.Optional;

public record DataResult<R>(Either<R, String> get) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(new Either<>(Optional.of(value), Optional.empty()));
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(new Either<>(Optional.empty(), Optional.of(message)));
    }
}
