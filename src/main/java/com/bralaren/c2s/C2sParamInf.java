/*
 * Marker interface: implementing it makes a parameter type Serializable, with no added methods.
 */
package com.bralaren.c2s;

import java.io.Serializable;

public interface C2sParamInf extends Serializable {

}
