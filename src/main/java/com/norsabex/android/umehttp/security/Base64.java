/*
 * Encodes byte arrays as standard-alphabet Base64 text with '=' padding, inserting CRLF after
 * every 76 output characters. A reverse table from character to 6-bit value is filled when the
 * class loads.
 */
package com.norsabex.android.umehttp.security;

import java.util.Arrays;

public class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0, iS = ALPHABET.length; i < iS; i++)
            DECODE_TABLE[ALPHABET[i]] = i;
        DECODE_TABLE['='] = 0;
    }

    private static char[] encodeChars(byte[] source) {
        // Null and empty input both give an empty string.
        int len = source != null ? source.length : 0;
        if (len == 0)
            return new char[0];
        // Bytes covered by whole 3-byte groups; len 5 gives 3, leaving r = 2 for the padded tail.
        int evenLen = (len / 3) * 3;
        int charCount = ((len - 1) / 3 + 1) << 2;
        // Adds two chars per CRLF, one per full 76-char line except the last: 80 chars gives 79/76
        // = 1 break, so 82.
        int outLen = charCount + (((charCount - 1) / 76) << 1);
        char[] out = new char[outLen];
        int d = 0;
        int outIndex = 0;
        for (int i = 0; i < evenLen; ) {
            int bits = (source[i++] & 0xFF) << 16 | (source[i++] & 0xFF) << 8 | (source[i++] & 0xFF);
            out[outIndex++] = ALPHABET[(bits >>> 18) & 0x3F];
            out[outIndex++] = ALPHABET[(bits >>> 12) & 0x3F];
            out[outIndex++] = ALPHABET[(bits >>> 6) & 0x3F];
            out[outIndex++] = ALPHABET[bits & 0x3F];

            // CRLF after every 76 output characters
            if (++d == 19 && outIndex < outLen - 2) {
                out[outIndex++] = '\r';
                out[outIndex++] = '\n';
                d = 0;
            }
        }

        int r = len - evenLen;
        if (r > 0) {
            int bits = ((source[evenLen] & 0xFF) << 10) | (r == 2 ? ((source[len - 1] & 0xFF) << 2) : 0);
            // The tail fills the last four slots after any final CRLF; for r = 1 the single byte's
            // 8 bits fill two chars and two '=' follow.
            out[outLen - 4] = ALPHABET[bits >> 12];
            out[outLen - 3] = ALPHABET[(bits >>> 6) & 0x3F];
            out[outLen - 2] = r == 2 ? ALPHABET[bits & 0x3F] : '=';
            out[outLen - 1] = '=';
        }
        return out;
    }

    public static final String encode(byte[] source) {
        return new String(encodeChars(source));
    }

}
