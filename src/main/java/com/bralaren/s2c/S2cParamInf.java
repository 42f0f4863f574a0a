/*
 * Marker interface whose implementing parameter types are serializable; it declares no methods.
 */
package com.bralaren.s2c;

import java.io.Serializable;

public interface S2cParamInf
        extends Serializable {

}
