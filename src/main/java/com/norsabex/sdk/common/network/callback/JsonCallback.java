/*
 * Each response is turned into T by working out at runtime which concrete type the subclass chain
 * bound to T. That Type is then handed to JsonConvert for parsing. The walk starts at the runtime
 * class and climbs toward JsonCallback. At each level it records how the superclass's type
 * variables are bound, so higher levels can substitute bindings found lower down.
 */
package com.norsabex.sdk.common.network.callback;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.norsabex.sdk.common.network.utils.JsonConvert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Callback whose body is parsed by {@link JsonConvert}, as the T this class is given by the
 * subclass chain (UmeJsonCallback&lt;Foo&gt; gives CommonResponse&lt;Foo&gt;). A type argument
 * no subclass names is read as Object.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // The body type is worked out again on every response.
        return new JsonConvert<T>(bodyType()).convertResponse(response);
    }

    private Type bodyType() {
        Map<TypeVariable<?>, Type> arguments = new HashMap<>();
        Class<?> clazz = getClass();
        while (clazz != JsonCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            Class<?> superClass = clazz.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] actual = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] variables = superClass.getTypeParameters();
                for (int i = 0; i < variables.length; i++) {
                    // Example: suppose Foo extends UmeJsonCallback<Bar> and UmeJsonCallback<X>
                    // extends JsonCallback<CommonResponse<X>>. The first pass maps X to Bar, and
                    // the second maps T to CommonResponse<Bar>.
                    arguments.put(variables[i], resolve(actual[i], arguments));
                }
            }
            clazz = superClass;
        }
        return resolve(JsonCallback.class.getTypeParameters()[0], arguments);
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> arguments) {
        if (type instanceof TypeVariable) {
            Type bound = arguments.get(type);
            // A variable with no binding falls back to Object, as happens with a raw anonymous
            // subclass.
            return bound == null ? Object.class : bound;
        }
        if (type instanceof ParameterizedType) {
            Type[] actual = ((ParameterizedType) type).getActualTypeArguments();
            Type[] resolved = new Type[actual.length];
            for (int i = 0; i < actual.length; i++) {
                resolved[i] = resolve(actual[i], arguments);
            }
            // The generic type is rebuilt with resolved arguments, so Gson sees concrete types all
            // the way down.
            return TypeToken.getParameterized(((ParameterizedType) type).getRawType(), resolved).getType();
        }
        // Plain classes, generic arrays and wildcards pass through unchanged.
        return type;
    }
}
