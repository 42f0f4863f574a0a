// Stand-in for the Apache Weex SDK (not served): turns a page's JSON-like argument into a Java parameter.
package org.apache.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class WXReflectionUtils {
    /**
     * Values already of the type pass as they are; strings and primitives convert by fastjson's
     * casts; a JSON string or map becomes the object type it is asked for (e.g. JSONObject).
     */
    public static Object parseArgument(Type type, Object value) {
        Class<?> clazz = type instanceof Class ? (Class<?>) type : null;
        if (value == null) {
            return clazz != null && clazz.isPrimitive() ? TypeUtils.cast(0, clazz, ParserConfig.getGlobalInstance()) : null;
        }
        if (clazz != null && clazz.isInstance(value)) {
            return value;
        }
        if (clazz == String.class) {
            return value instanceof CharSequence ? value.toString() : JSON.toJSONString(value);
        }
        if (clazz != null && (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class)) {
            return TypeUtils.cast(value, clazz, ParserConfig.getGlobalInstance());
        }
        String json = value instanceof String ? (String) value : JSON.toJSONString(value);
        return JSON.parseObject(json, type);
    }
}
