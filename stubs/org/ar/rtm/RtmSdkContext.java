// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): turns a native result code into its SWIG
// constant (the public static constant of that class whose swigValue matches, or null).
package org.ar.rtm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RtmSdkContext {

    public static <T> T toEnum(int value, Class<T> type) {
        try {
            Field swigValue = type.getField("swigValue");
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    Object constant = field.get(null);
                    if (swigValue.getInt(constant) == value) {
                        return type.cast(constant);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        return null;
    }
}
