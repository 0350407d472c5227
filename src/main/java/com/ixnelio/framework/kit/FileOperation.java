/*
 * Reads, writes, sizes and deletes files, and works only while external storage is mounted
 * (deleteDirectory is the exception). Text is stored Base64-encoded, while bitmaps and byte arrays
 * are stored raw, so text must be read back through getString or read(file, true). Every save
 * overload that takes a full path splits it into a folder and a name with getFilePath and
 * getFileName, then passes them to write. write creates missing folders and replaces any existing
 * file. Failures come back as false or null, and caught exceptions are logged rather than thrown.
 */
package com.ixnelio.framework.kit;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.ixnelio.framework.Config;
import com.ixnelio.framework.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件操作类
 */
public class FileOperation {

    private static final String TAG = "BaseFileOperation";

    /**
     * @Description: 判断SDcard是否存在[当沒有外挂SD卡時，系統默認將內建儲存體作為SD卡來用]
     * @return boolean
     */
    public final static boolean isExternalStorageAvailable() {
        // Returns true only when the state is MEDIA_MOUNTED, so a read-only mount counts as
        // unavailable. getDirSize, deleteFile, write and read all depend on this check.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public final static long getDirSize(String dir) {
        // An empty path gives 0 without touching the file system; otherwise the File overload does
        // the walk.
        if (StringKit.isEmpty(dir)) {
            return 0;
        } else {
            return getDirSize(new File(dir));
        }
    }

    /**
     * 取得指定目錄的大小
     *
     * @param dir
     * @return
     */
    public final static long getDirSize(File dir) {
        long dirSize = 0;
        // Adds up regular file lengths recursively and returns 0 when storage is not mounted or
        // the path is missing or not a directory. For example, a folder holding a 100-byte file
        // and a subfolder with 50 bytes gives 150.
        if (isExternalStorageAvailable() && dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    dirSize += getDirSize(file); // 遞迴呼叫繼續统計
                }
            }
        }
        return dirSize;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public final static String formatSize(long size) {
        // The pattern keeps at most two decimals and drops trailing zeros: 1536 gives 1.5KB,
        // 1048576 gives 1MB and 500 gives 500B.
        DecimalFormat df = new DecimalFormat("##.##");
        String fileSizeString = "";
        // Each tier is a power of 1024. Everything from 1 GB upward stays in GB, so 2^40 bytes
        // prints 1024GB. Negative input lands in the byte branch.
        if (size < 1024) {
            // B
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            // KB
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // MB
            fileSizeString = df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            // GB
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 删除带路径的文件
     *
     * @param filename
     * @return
     */
    public static boolean deleteFile(String filename) {
        boolean status = false;
        // Only a regular file is removed. A directory, a missing path, unmounted storage, a failed
        // delete or a caught exception all return false.
        if (isExternalStorageAvailable()) {
            if (StringKit.isEmpty(filename)) {
                return status;
            }
            try {
                File file = new File(filename);
                if (file.exists() && file.isFile()) {
                    status = file.delete();
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return status;
    }

    /**
     * 根据路径删除指定的目录及其中的内容
     *
     * @param filepath
     * @return
     */
    public static boolean deleteDirectory(String filepath) {
        boolean status = false;
        if (StringKit.isEmpty(filepath)) {
            return status;
        }
        File newPath = new File(filepath);
        // Children are removed first because File.delete fails on a non-empty directory, and
        // subfolders recurse through this same method. Child results are ignored, so the status
        // reflects only the top directory; a path to a plain file returns false.
        if (newPath.isDirectory()) {
            File[] listfile = newPath.listFiles();
            try {
                for (File file : listfile) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteDirectory(file.getAbsolutePath());
                    }
                }
                status = newPath.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * @param content
     * @param fullpath
     * @return boolean
     * @Description: 保存字符串文件
     */
    public static boolean save(String content, String fullpath) {
        // The full path is split at its last '/' into a folder and a name; getFilePath handles
        // paths that have no folder part.
        if (StringKit.isEmpty(fullpath)) {
            return false;
        }
        return save(content, getFilePath(fullpath), getFileName(fullpath));
    }

    /**
     * @param content
     * @param path
     * @param filename
     * @return boolean
     * @Description: 保存为文本文件
     */
    public static boolean save(String content, String path, String filename) {
        // Text becomes bytes in the platform default charset and is written Base64-encoded
        // (encrypt true), so only getString or read(file, true) gives back the original text.
        if (StringKit.isEmpty(content)) {
            return false;
        }
        return FileOperation.write(content.getBytes(), path, filename, true);
    }

    /**
     * @param bitmap
     * @param fullpath
     * @return boolean
     * @Description: 保存文件
     */
    public static boolean save(Bitmap bitmap, String fullpath) {
        if (StringKit.isEmpty(fullpath) || bitmap == null) {
            return false;
        }
        return save(bitmap, getFilePath(fullpath), getFileName(fullpath));
    }

    /**
     * @param bitmap
     * @param path
     * @param filename
     * @return boolean
     * @Description: 保存为图片文件
     */
    public static boolean save(Bitmap bitmap, String path, String filename) {
        if (bitmap == null) {
            return false;
        }
        // Bitmap bytes from ImageKit.bitmapToBytes are written raw, without Base64.
        return FileOperation.write(ImageKit.bitmapToBytes(bitmap), path, filename, false);
    }

    /**
     * @param bytes
     * @param fullpath
     * @return boolean
     * @Description: 保存为二进制文件
     */
    public static boolean save(byte[] bytes, String fullpath) {
        if (StringKit.isEmpty(fullpath)) {
            return false;
        }
        return save(bytes, getFilePath(fullpath), getFileName(fullpath));
    }

    /**
     * @param bytes
     * @param path
     * @param filename
     * @return boolean
     * @Description: 保存为二进制文件
     */
    public static boolean save(byte[] bytes, String path, String filename) {
        // Null or zero-length arrays are rejected before any file is opened.
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        return FileOperation.write(bytes, path, filename, false);
    }

    /**
     * @param bytes
     * @param path
     * @param filename
     * @param encrypt  为true时先进行Base64编码再写入
     * @return boolean
     * @Description: 写入文件
     */
    public static boolean write(byte[] bytes, String path, String filename, boolean encrypt) {
        boolean status = false;
        if (!isExternalStorageAvailable()) {
            return status;
        }
        if (StringKit.isEmpty(path) || StringKit.isEmpty(filename)) {
            return status;
        }
        FileOutputStream fos = null;
        try {
            // The trailing '/' lets path and filename be joined by plain concatenation:
            // 'cache/img' and 'a.png' become 'cache/img/a.png'.
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            File pathfile = new File(path);
            // Creates any missing parent folders; the mkdirs result is not checked, so a failure
            // surfaces as an exception when the stream opens.
            if (!pathfile.exists()) {
                pathfile.mkdirs();
            }
            File file = new File(path + filename);
            // The stream opens without append, so an existing file is truncated and each save
            // replaces its whole content.
            fos = new FileOutputStream(file);
            fos.write(encrypt ? Base64.encode(bytes, Base64.DEFAULT) : bytes);
            fos.flush();
            // status becomes true only after both write and flush return without throwing; any
            // exception is logged and leaves it false.
            status = true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        } finally {
            if (fos != null) {
                try {
                    // Errors on close are swallowed and do not change the status already set.
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return status;
    }

    /**
     * 读取文件为string
     *
     * @param path
     * @param filename
     * @return String
     */
    public static String getString(String path, String filename) {
        // path and filename are joined with no separator, so path must already end in '/', unlike
        // write, which adds it.
        File file = new File(path + filename);
        return getString(file);
    }

    /**
     * 读取文件为string
     *
     * @param file
     * @return String
     */
    public static String getString(File file) {
        // Decodes Base64 to match the text save overloads, then builds the String in the platform
        // default charset; returns null when read gives null.
        byte[] bytes = read(file, true);
        if (bytes != null) {
            return new String(bytes);
        } else {
            return null;
        }
    }

    /**
     * 读取文件为Byte数组
     *
     * @param file
     * @return byte[]
     */
    public static byte[] getByteArray(File file) {
        // Returns the raw bytes with no decoding, which matches the byte and bitmap save
        // overloads.
        return read(file, false);
    }

    /**
     * 读取文件为Byte数组
     *
     * @param path
     * @param filename
     * @return byte[]
     */
    public static byte[] getByteArray(String path, String filename) {
        File file = new File(path + filename);
        return read(file, false);
    }

    /**
     * 读取文件为byte数组
     *
     * @param file
     * @param encrypt  为true时对读取内容进行Base64解码
     * @return byte[]
     */
    public static byte[] read(File file, boolean encrypt) {
        byte[] bytes = null;
        // Returns null when storage is unmounted, the file is missing, or the path is a directory.
        if (!isExternalStorageAvailable()) {
            return bytes;
        }
        if (file == null || !file.exists()) {
            return bytes;
        }
        try {
            if (file.isFile() && file.exists()) {
                InputStream is = new FileInputStream(file);
                bytes = StringKit.stream2Bytes((is));
                if (encrypt) {
                    // If the content is not valid Base64, decode throws and the exception is
                    // logged. The raw, undecoded bytes already read are then returned instead of
                    // null.
                    bytes = Base64.decode(bytes, Base64.DEFAULT);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return bytes;
    }

    /**
     * Returns the part before the last '/': 'dir/sub/a.txt' gives 'dir/sub'. Both 'a.txt' (no '/')
     * and '/a.txt' (index 0) fall back to Config.getCacheRootFolder(), so a file at the root is
     * saved into the cache root.
     */
    protected static String getFilePath(String fullPath) {
        if (StringKit.isEmpty(fullPath)) {
            return null;
        }
        int index = fullPath.lastIndexOf("/");
        // 找不到分隔符或者开头索引为0
        if (index == -1 || index == 0) {
            return Config.getCacheRootFolder();
        }
        return fullPath.substring(0, index);
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none: 'dir/a.txt'
     * gives 'a.txt', 'a.txt' stays 'a.txt', and 'dir/' gives an empty name.
     */
    protected static String getFileName(String fullPath) {
        if (StringKit.isEmpty(fullPath)) {
            return null;
        }
        int index = fullPath.lastIndexOf("/");
        if (index != -1) {
            return fullPath.substring(index + 1);
        }
        return fullPath;
    }
}
