package com.braranor.tripscan;

/**
 * Settings of the scan that the scan screen and the album decoder share.
 */
public class NorsabexScanManager {
    /** Code the album decoder looks for: 0 PDF417, 1 QR, 2 any format, 3 DataMatrix, 4 (as the scan screen) each in turn. */
    public static int scanType = 4;
    /** Where the scan was opened from (ScanParams.c); 4 is the normal source. */
    public static int scanSource;
}
