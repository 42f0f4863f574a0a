/*
 * Single-field holder that gives non-message values a field to serialize under.
 */
package com.norsabex.frame.serialization.proto.impl;

public class Wrapper<T> {

    T value;

    Wrapper(T value) {
        this.value = value;
    }
}
