/*
 * Declares the file-system operations the app relies on: existence checks, directory and file
 * creation, deletion, copy and move, and byte-array reads and writes. It also covers zip
 * extraction from a File or a stream, reading and writing named key entries along with the key
 * file's path and times, and resolving an image Uri to a local path.
 */
package com.norsabex.sdk.common.storage;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Failures are reported through return values, such as booleans and the int codes of checkFile and
 * checkDir, whose meaning implementations define. Only the InputStream form of unzipFile declares
 * a checked IOException, so only its callers must handle that exception.
 */
public interface IUmeFiles {

    /**
     * 判断文件是否存在，存在则返回true,反之则返回false
     */
    boolean fileIsExist(String filePath);

    /**
     * 创建一个文件夹并返回是否创建成功
     */
    boolean createDir(String path);

    /**
     * 创建一个文件并返回是否创建成功
     */
    boolean createDir(String path,String fileName);

    /**
     * 删除一个文件夹以及其子目录
     */
    void delDir(String path, boolean del);

    /**
     * 删除一个文件
     */
    void delFile(String path);


    /**
     * 删除目录下所有文件
     */
    boolean delAllFile(String path);

    /**
     * 复制文件
     */
    boolean copyFile(String oldPath,String newPath);

    /**
     * 剪切文件
     */
    boolean moveFile(String oldPath,String newPath);

    /**
     * 获取指定目录中所有文件的名字
     */
    String[] getDirFileName(String path);

    /**
     * 读取指定文件内容
     */
    byte[] readFile(String path);

    /**
     * 写入文件内容
     */
    boolean writeFile(String filePath, byte[] data);

    /**
     * 写入一个文件
     */
    boolean writePathFile(String path, String fileName, byte[] content);

    /**
     * 解压zip包
     */
    void unzipFile(File src , File dest);

    /**
     * 解压Inputstram格式的zip包
     */
    void unzipFile(InputStream src, File dest) throws IOException;

    /**
     * 写入key文件
     */
    void writeKey(String key, String content);

    /**
     * 读取key文件
     */
    String readKey(String key);

    /**
     * 获取文件的创建时间
     */
    String getKeyFileCreateTime();

    /**
     * 获取文件路径
     */
    String getKeyFilePath();

    /**
     * 获取文件的最新修改时间
     */
    String getKeyFileModifyTime();

    /**
     * 检测文件是否存在，若不存在，则创建该文件
     */
    int checkFile(File file);

    /**
     * 检测目录是否存在，若不存在，则创建
     */
    int checkDir(File folder);

    /**
     * 删除指定文件夹下所有文件
     * @param path 文件夹
     */
    void deleteAllFilesOfDir(File path);

    /**
     * 获取图片本地路径
     */
    String getImageAbsolutePath(Activity activity, Uri uri);
}
