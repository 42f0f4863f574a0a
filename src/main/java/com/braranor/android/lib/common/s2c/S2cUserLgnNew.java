/*
 * Serializable wrapper whose only field is one S2cUserinfo object.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

public class S2cUserLgnNew implements Serializable {

    public S2cUserinfo userInfo;
}
