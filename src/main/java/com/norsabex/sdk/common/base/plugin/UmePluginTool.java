/*
 * Computes a file's MD5 by streaming the file through MessageDigest in 8 KB chunks and
 * hex-encoding the 16-byte digest.
 */
package com.norsabex.sdk.common.base.plugin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for downloaded packages.
 */
public class UmePluginTool {

    /**
     * MD5 of the file at path, as lower-case hex.
     */
    public static String md5(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the missing-algorithm case in an IOException leaves callers one checked
            // exception to handle.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x prints a Byte as its unsigned value in two digits, so -1 becomes "ff" and 1
            // becomes "01". The result is always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
