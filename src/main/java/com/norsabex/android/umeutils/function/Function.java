/*
 * A one-method callback that maps a T to an R.
 */
package com.norsabex.android.umeutils.function;

public interface Function<T, R> {
    R apply(T t);
}
