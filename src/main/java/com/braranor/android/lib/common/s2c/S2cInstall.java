/*
 * Serializable holder carrying a single install identifier string.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

public class S2cInstall implements Serializable {

    public String installId;
}
