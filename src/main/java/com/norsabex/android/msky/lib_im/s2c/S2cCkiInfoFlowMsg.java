package com.norsabex.android.msky.lib_im.s2c;

import java.io.Serializable;

/**
 * Content of a check-in flow message (JSON).
 */
public class S2cCkiInfoFlowMsg implements Serializable {
    public String flowId;
    public String flowContent;
}
