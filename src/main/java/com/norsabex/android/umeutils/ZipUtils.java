/*
 * Extracts a zip file entry by entry into a destination folder, copying each file's bytes through
 * one shared 8 KB buffer. Before anything is written for an entry, its resolved path is checked
 * against the destination. The first entry that resolves elsewhere stops the extraction with an
 * IOException, and entries written before it stay on disk.
 */
package com.norsabex.android.umeutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry of the zip under destDirPath.
     */
    public static void unzipFile(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../x" ends up beside
                // destDir and fails the check. The added separator keeps a sibling such as
                // "/data/outX" from passing as inside "/data/out".
                String destCanonical = destDir.getCanonicalPath();
                String outCanonical = out.getCanonicalPath();
                if (!outCanonical.equals(destCanonical)
                        && !outCanonical.startsWith(destCanonical + File.separator)) {
                    throw new IOException("Zip entry is outside the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because an archive need not list a
                // directory entry before the files inside it.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
