/*
 * File helpers over java.io: creating and deleting folders, copying and moving, reading and
 * writing whole files, unzipping with a path check, and the key file with its times. Writers make
 * missing parent folders first, and failures are logged and turned into false, null or "" rather
 * than thrown; the stream form of unzipFile is the one that throws. delDir, delAllFile and
 * deleteAllFilesOfDir share one recursive delete, and copy is the single buffer loop behind
 * copying, reading and unzipping. writeKey and readKey go through writeFile and readFile, and
 * getKeyFilePath fixes where the key file lives.
 */
package com.braranor.android.lib.common.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.IUmeFiles;
import com.norsabex.sdk.common.util.UmePhotoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * IUmeFiles over java.io. The key file sits in the app's files dir; its times are milliseconds
 * since the epoch as text, "" while there is no key file.
 */
public class UmeFiles implements IUmeFiles {
    private static final String TAG = "UmeFiles";
    private static final String KEY_FILE = "ume_key";

    @Override
    public boolean fileIsExist(String filePath) {
        return new File(filePath).exists();
    }

    @Override
    public boolean createDir(String path) {
        File dir = new File(path);
        // True when the folder was already there or has been made; mkdirs fails when a plain file
        // holds that name.
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public boolean createDir(String path, String fileName) {
        File file = new File(path, fileName);
        try {
            // Folder first, then the file; an existing file counts as success, so a second call
            // returns true without touching it.
            return createDir(path) && (file.isFile() || file.createNewFile());
        } catch (IOException e) {
            UmeLog.getInstance().error(TAG, "createDir " + file, e);
            return false;
        }
    }

    /**
     * Empties path; with del true path itself goes too.
     */
    @Override
    public void delDir(String path, boolean del) {
        // The contents go first because File.delete removes only an empty folder.
        delAllFile(path);
        if (del) {
            new File(path).delete();
        }
    }

    @Override
    public void delFile(String path) {
        new File(path).delete();
    }

    /**
     * False when path is not a directory or something under it could not be deleted.
     */
    @Override
    public boolean delAllFile(String path) {
        File[] files = new File(path).listFiles();
        // listFiles is null for a missing path or a plain file, hence false.
        if (files == null) {
            return false;
        }
        boolean deleted = true;
        for (File file : files) {
            deleteAllFilesOfDir(file);
            // Each child is deleted in full and checked afterwards; one survivor makes the result
            // false, yet the loop still tries the rest.
            deleted &= !file.exists();
        }
        return deleted;
    }

    @Override
    public boolean copyFile(String oldPath, String newPath) {
        File target = new File(newPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Both streams close on every path, and an existing target is truncated and overwritten.
        try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            UmeLog.getInstance().error(TAG, "copyFile " + oldPath, e);
            return false;
        }
    }

    @Override
    public boolean moveFile(String oldPath, String newPath) {
        File target = new File(newPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // renameTo fails, for example, across file systems; then the file is copied and the source
        // deleted, and a failure of either step gives false.
        if (new File(oldPath).renameTo(target)) {
            return true;
        }
        return copyFile(oldPath, newPath) && new File(oldPath).delete();
    }

    @Override
    public String[] getDirFileName(String path) {
        // Names only, not paths; null when path is not a readable folder.
        return new File(path).list();
    }

    /**
     * Null when the file cannot be read.
     */
    @Override
    public byte[] readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The whole file is read into memory at once.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            UmeLog.getInstance().error(TAG, "readFile " + path, e);
            return null;
        }
    }

    @Override
    public boolean writeFile(String filePath, byte[] data) {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The file is replaced, not appended to.
            out.write(data);
            return true;
        } catch (IOException e) {
            UmeLog.getInstance().error(TAG, "writeFile " + filePath, e);
            return false;
        }
    }

    @Override
    public boolean writePathFile(String path, String fileName, byte[] content) {
        return writeFile(new File(path, fileName).getPath(), content);
    }

    @Override
    public void unzipFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src)) {
            unzipFile(in, dest);
        } catch (IOException e) {
            UmeLog.getInstance().error(TAG, "unzipFile " + src, e);
        }
    }

    /**
     * An entry whose name leads outside dest stops the unzip with an IOException.
     */
    @Override
    public void unzipFile(InputStream src, File dest) throws IOException {
        // The trailing separator keeps the prefix test exact: for dest "/data/out",
        // "/data/out/a.txt" passes but "/data/output/a.txt" does not.
        String root = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(src);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(dest, entry.getName());
            // Canonical paths resolve "..", so an entry named "../x" lands outside root and ends
            // the unzip; files written before it stay.
            if (!file.getCanonicalPath().startsWith(root)) {
                throw new IOException("zip entry outside " + dest + ": " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                // Entries may come without their folder entries, so each file makes its own
                // parents.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy stops at the end of the current entry, since ZipInputStream reports -1
                    // there rather than at the end of the archive.
                    copy(zip, out);
                }
            }
            zip.closeEntry();
        }
    }

    /**
     * key is the key file's path, as getKeyFilePath gives it.
     */
    @Override
    public void writeKey(String key, String content) {
        // Stored as UTF-8, replacing any earlier content.
        writeFile(key, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * "" when the key file is absent.
     */
    @Override
    public String readKey(String key) {
        // "" also comes back when the file is there but cannot be read.
        if (!new File(key).isFile()) {
            return "";
        }
        byte[] data = readFile(key);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getKeyFileCreateTime() {
        File file = new File(getKeyFilePath());
        if (!file.isFile()) {
            return "";
        }
        // creationTime comes from java.nio.file, which Android offers from API 26; below that, or
        // when reading the attributes fails, the last-modified time is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return String.valueOf(Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis());
            } catch (IOException e) {
                UmeLog.getInstance().error(TAG, "getKeyFileCreateTime", e);
            }
        }
        return String.valueOf(file.lastModified());
    }

    @Override
    public String getKeyFilePath() {
        // Always the same path under the app's files dir, whether or not the file exists.
        return new File(UmeSystem.getInstance().getApp().getFilesDir(), KEY_FILE).getAbsolutePath();
    }

    @Override
    public String getKeyFileModifyTime() {
        File file = new File(getKeyFilePath());
        return file.isFile() ? String.valueOf(file.lastModified()) : "";
    }

    /**
     * 0 when the file was there, 1 when it has been created, -1 when it could not be.
     */
    @Override
    public int checkFile(File file) {
        if (file.isFile()) {
            return 0;
        }
        // getAbsoluteFile gives a bare name such as "a.txt" a parent, the working directory, so
        // createDir gets a non-null folder.
        return createDir(file.getAbsoluteFile().getParent(), file.getName()) ? 1 : -1;
    }

    /**
     * 0 when the folder was there, 1 when it has been created, -1 when it could not be.
     */
    @Override
    public int checkDir(File folder) {
        if (folder.isDirectory()) {
            return 0;
        }
        return folder.mkdirs() ? 1 : -1;
    }

    /**
     * Deletes path with everything under it.
     */
    @Override
    public void deleteAllFilesOfDir(File path) {
        // Depth first: children go before their folder; for a plain file listFiles is null and it
        // is deleted at once. Failures are silent.
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteAllFilesOfDir(file);
            }
        }
        path.delete();
    }

    @Override
    public String getImageAbsolutePath(Activity activity, Uri uri) {
        return UmePhotoUtil.getInstance().getImageAbsolutePath(activity, uri);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // An 8 KB buffer; the loop ends at -1, and neither stream is closed here, as the callers
        // own them.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
