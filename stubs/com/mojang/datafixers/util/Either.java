// Stand-in for DataFixerUpper's either: a value on the left or on the right.
package com.mojang.datafixers.util;

import java.util.Optional;

public record Either<L, R>(Optional<L> left, Optional<R> right) {
}
