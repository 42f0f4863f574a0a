/*
 * Wraps a nullable value and offers map and orElse without null checks at the caller.
 */
package com.norsabex.android.umeutils;

import com.norsabex.android.umeutils.function.Function;

/**
 * A value that may be null.
 */
public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> ofNullable(T value) {
        return new Optional<>(value);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        // The mapper is never called on null; a null mapper result gives an empty Optional.
        return value == null ? new Optional<U>(null) : new Optional<U>(mapper.apply(value));
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
