/*
 * Resolves a cabin key to its cabin value through the externally filled keyToValue map and
 * converts that value into a CabinType with CabinType.fromCode; cabinCodes is stored here for
 * other code but not read.
 */
package com.bralaren.manager;

import com.bralaren.constants.CabinType;

import java.util.List;
import java.util.Map;

public class CabinKeyManager {

    public List<String>  cabinCodes;
    /**
     * CabinKey,CabinValue
     */
    public Map<String, String> keyToValue;

    /**
     * 根据舱位的type换成cabinCode,从而利用cabinCode和CabinType之间的一一对应关系得到舱位信息
     * @param cabinType
     * @return
     */

    public final CabinType getCabinType(String cabinType) {
        String cabinValue = lookupValue(cabinType);
        return CabinType.fromCode(cabinValue);
    }

    private String lookupValue(String cabinKey) {
        // With no map set an empty string is passed on; a key missing from the map gives null
        // instead.
        if (keyToValue == null) {
            return "";
        }
        return keyToValue.get(cabinKey);
    }

}
