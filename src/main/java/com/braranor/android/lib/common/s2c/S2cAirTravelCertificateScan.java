package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * 航旅凭证: a the certificate, b 0 when found, c the message otherwise.
 */
public class S2cAirTravelCertificateScan implements Serializable {
    public String a;
    public int b;
    public String c;
}
