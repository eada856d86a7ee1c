// Stand-in for DataFixerUpper's format operations: the few shapes the codecs here write and read.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.IntStream;

public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createIntList(IntStream values);

    DataResult<IntStream> getIntStream(T input);

    T createMap(Map<String, T> fields);

    DataResult<T> get(T input, String key);
}
