/*
 * Serializable cabin description with a public enabled flag and a private key.
 */
package com.bralaren.bean;

import java.io.Serializable;

public class CabinDesc implements Serializable {

    public boolean enabled;//是否可用

    private String cabinKey;

    public final String getCabinKey(){
        // A null key is returned as an empty string, so callers never receive null.
        return cabinKey == null ? "" : cabinKey;
    }

}
