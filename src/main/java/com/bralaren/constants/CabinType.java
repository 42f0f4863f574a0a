/*
 * Maps one-letter cabin codes to five cabin classes and offers a helper that copies a list of
 * strings.
 */
package com.bralaren.constants;

import java.util.ArrayList;
import java.util.List;

public enum CabinType {

    CABIN_LUXURY("P"),
    CABIN_FIRST("F"),
    CABIN_BUSINESS("C"),
    CABIN_SUPER_CHEAP("W"),
    CABIN_CHEAP("Y");

    private String code;

    CabinType(String code) {
        this.code = code;
    }

    // String -> CabinType
    public static CabinType fromCode(String code) {
        // The constant is on the left of each equals call, so a null or unknown code returns null
        // instead of throwing. For example, "C" gives CABIN_BUSINESS, while lowercase "c" gives
        // null.
        if (CABIN_LUXURY.code.equals(code)) {
            return CABIN_LUXURY;
        } else if (CABIN_FIRST.code.equals(code)) {
            return CABIN_FIRST;
        } else if (CABIN_BUSINESS.code.equals(code)) {
            return CABIN_BUSINESS;
        } else if (CABIN_CHEAP.code.equals(code)) {
            return CABIN_CHEAP;
        } else if (CABIN_SUPER_CHEAP.code.equals(code)) {
            return CABIN_SUPER_CHEAP;
        } else {
            return null;
        }
    }

    /**
     * Copies element by element into a new ArrayList, keeping null elements. A null src throws
     * when the loop starts.
     */
    public static ArrayList<String> copyToArrayList(List<String> src) {
        ArrayList<String> dest = new ArrayList<>();
        for (String item : src) {
            dest.add(item);
        }
        return dest;
    }

}
