/*
 * OkGo converter that turns an OkHttp Response into T, choosing the parse path from the target
 * type. The type comes from a constructor argument or, if none is given, from the generic argument
 * of an anonymous subclass, and is then cached in the field. Parameterized types go through
 * parseParameterizedType, which can decode a CommonResponse body as Protostuff bytes instead of
 * JSON. Plain classes go through parseClass, which handles String, JSONObject and JSONArray as raw
 * text. Any other Type goes to parseType.
 */
package com.norsabex.sdk.common.network.utils;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.CommonResponse;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 	: 自定义转化器
 */


public class JsonConvert<T> implements Converter<T> {

    private static final String TAG = "JsonConvert";

    /**
     * At most one of clazz and type is set by the constructors; when both are null,
     * convertResponse works out type on its first call.
     */
    private Class<T> clazz;
    private Type type;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // When only clazz is set, parsing goes straight to parseClass and type stays null, so this
        // check runs again on every call.
        if (type == null) {
            if (clazz == null) {
                // 无法获取泛型的真实类型，尝试获取父类的真实类型

                Type genType = getClass().getGenericSuperclass();
                // Requires an anonymous subclass such as new JsonConvert<Foo>(){}; for a plain
                // instance the generic superclass is Object.class and this cast throws
                // ClassCastException. The resolved type is cached for later calls.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }

        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 针对返回数据为{}的，重新设置泛型的类型
     *
     * @param response 服务器返回的对象
     * @param clsTypes 真实类型
     * @throws JSONException 解析JSONObject/JSONArray失败时抛出
     */
    private T parseClass(Response response, Class<?> clsTypes) throws JSONException, IOException {
        if (clsTypes == null) {
            return null;
        }
        T t = null;
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray targets read the whole body as text instead of going
        // through Gson; for the org.json types, text that is not a JSON object or array throws
        // JSONException.
        if (clsTypes == String.class) {
            return (T) body.string();
        } else if (clsTypes == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (clsTypes == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            t = Convert.fromJson(jsonReader, clsTypes);
        }

        response.close();
        return t;
    }

    /**
     * Reached for Type values that are neither a Class nor a ParameterizedType, such as a generic
     * array type, and streams the body through Gson.
     */
    private T parseType(Response response, Type type) {
        if (type == null) {
            return null;
        }
        T data;
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        data = Convert.fromJson(jsonReader, type);
        response.close();
        return data;
    }


    private T parseParameterizedType(Response response, ParameterizedType type) throws IOException {
        if (type == null) {
            return null;
        }
        T data;

        ResponseBody body = response.body();

        if (body == null) {
            return null;
        }

        // 预先缓冲整个响应体
        BufferedSource source = body.source();
        // Asks for Long.MAX_VALUE bytes, which loads the whole body into the source buffer before
        // any reader is made.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // Reading from a clone leaves the original buffer untouched, so charStream and bytes below
        // still see the body from its start.
        String bodyString = buffer.clone().readString(Charset.forName("UTF-8"));

        Reader bodyCharReader = body.charStream();
        JsonReader jsonReader = new JsonReader(bodyCharReader);
        Type rawType = type.getRawType();


        if (rawType == CommonResponse.class) {
            // For CommonResponse, when HttpConstants.isPb reports the headers as protobuf, the raw
            // bytes are decoded with Protostuff; the generic argument from type is not passed on,
            // only CommonResponse.class.
            if (HttpConstants.isPb(response.headers())) {
                data = (T) ProtostuffSerialization.deserialize(body.bytes(), CommonResponse.class);
            } else {
                data = Convert.fromJson(jsonReader, type);
            }
        } else {
            data = Convert.fromJson(jsonReader, type);
        }


        response.close();
        return data;
    }
}
