/*
 * Static helpers that send every JSON conversion through one shared Gson instance with default
 * settings. Each method forwards its arguments unchanged to the Gson overload of the same shape,
 * so parse and serialization errors come straight from Gson.
 */
package com.norsabex.sdk.common.network.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * Reading GsonHolder.gson triggers that class's initialization the first time, so the Gson
     * object is built lazily and only once; the JVM's class-init locking makes this safe across
     * threads.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) {
        return create().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }


    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * Goes through Gson's JsonElement overload, so an already parsed tree is mapped without
     * turning it back into text.
     */
    public static <T> T fromJson(JsonObject json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }


    static class GsonHolder {
        private static Gson gson = new Gson();

        private GsonHolder() {
        }
    }


}
