/*
 * Decides which classes ProtostuffSerialization wraps in a Wrapper instead of serializing with
 * their own schema. These are a fixed set of collection, text, number and date classes, plus every
 * array and enum class. Its static block registers the Time and Timestamp delegates once, when the
 * class first loads.
 */
package com.norsabex.frame.serialization.proto.utils;

import com.norsabex.frame.serialization.proto.delegate.TimeDelegate;
import com.norsabex.frame.serialization.proto.delegate.TimestampDelegate;
import com.norsabex.frame.serialization.proto.impl.Wrapper;

import io.protostuff.runtime.DefaultIdStrategy;
import io.protostuff.runtime.RuntimeEnv;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class WrapperUtils {

    private final static Set<Class<?>> directTypes;


    static {

        // Registration happens only under protostuff's DefaultIdStrategy; with any other strategy
        // nothing is registered here.
        if (RuntimeEnv.ID_STRATEGY instanceof DefaultIdStrategy) {
            ((DefaultIdStrategy) RuntimeEnv.ID_STRATEGY).registerDelegate(new TimeDelegate());
            ((DefaultIdStrategy) RuntimeEnv.ID_STRATEGY).registerDelegate(new TimestampDelegate());

        }
        directTypes = new HashSet<Class<?>>();
        // Interface entries such as Map and List can match only when a Class is passed in
        // directly, as in deserialize(bytes, List.class), because getClass() on an object returns
        // a concrete class.
        directTypes.add(Map.class);
        directTypes.add(HashMap.class);
        directTypes.add(TreeMap.class);
        directTypes.add(Hashtable.class);
        directTypes.add(SortedMap.class);
        directTypes.add(LinkedHashMap.class);
        directTypes.add(ConcurrentHashMap.class);

        directTypes.add(List.class);
        directTypes.add(ArrayList.class);
        directTypes.add(LinkedList.class);
        directTypes.add(Vector.class);

        directTypes.add(Set.class);
        directTypes.add(HashSet.class);
        directTypes.add(TreeSet.class);
        directTypes.add(BitSet.class);

        directTypes.add(StringBuffer.class);
        directTypes.add(StringBuilder.class);
        directTypes.add(BigDecimal.class);

        directTypes.add(Date.class);
        directTypes.add(Calendar.class);
        directTypes.add(Time.class);
        directTypes.add(Timestamp.class);

        directTypes.add(Wrapper.class);

    }

    public static boolean isDirectType(Class<?> clazz) {
        // Matching is by exact class. A HashMap subclass, or the list from Arrays.asList, is not
        // direct, and neither is an enum constant with its own body, whose class reports isEnum()
        // as false.
        return directTypes.contains(clazz) || clazz.isArray() || clazz.isEnum();
    }

    public static boolean isDirectType(Object obj) {
        // obj must be non-null, since getClass is called on it.
        return isDirectType(obj.getClass());
    }
}
