/*
 * Helpers for files on external storage: a mounted check, recursive directory size, human-readable
 * size text, deleting a file or a directory tree, and saving or reading content addressed by a
 * full path or by a directory plus a file name. Strings go through write and read with the encrypt
 * flag set, so they are Base64-encoded on disk and decoded on reading, while bytes and bitmaps are
 * stored raw. write, read, deleteFile and getDirSize do nothing when storage is not mounted;
 * deleteDirectory does not check. Full paths are split by getFilePath and getFileName before
 * reaching write.
 */
package com.mirito.wjdj.kit;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.ixnelio.framework.Config;
import com.ixnelio.framework.kit.ImageKit;
import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileOperation {
    private static final String TAG = "BaseFileOperation";

    /**
     * 判断是否有外部存储设备sdcard
     * 
     * @return true | false
     */
    public final static boolean isExternalStorageAvailable() {
        // Only the MEDIA_MOUNTED state counts; read-only or removed storage returns false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取SD卡文件夹路径的容量大小
     * 
     * @param dir
     *            目录名
     * @return long
     */
    public final static long getDirSize(String dir) {
        // A null or empty name yields 0 without creating a File.
        if (StringKit.isEmpty(dir)) {
            return 0l;
        } else {
            return getDirSize(new File(dir));
        }
    }

    /**
     * 取SD卡文件夹路径的容量大小
     * 
     * @param dir
     *            目录
     * @return long
     */
    public final static long getDirSize(File dir) {
        long dirSize = 0;
        // Unmounted storage, or a path that is not an existing directory, yields 0. Regular files
        // add their lengths and subdirectories recurse; for example, files of 100 and 200 bytes
        // plus a subfolder holding 50 bytes total 350.
        if (isExternalStorageAvailable() && dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    dirSize += getDirSize(file);
                }
            }
        }
        return dirSize;
    }

    /**
     * Picks the unit by powers of 1024 (1048576 is 1024 squared, 1073741824 is 1024 cubed) and
     * prints at most two decimals with trailing zeros dropped; for example, 1536 gives 1.5KB,
     * 2621440 gives 2.5MB and 1023 gives 1023B.
     */
    public final static String formatSize(long fileS) {
        DecimalFormat df = new DecimalFormat("##.##");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 删除指定的文件
     * 
     * @param filepathname
     *            要删除的文件名
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deleteFile(String filepathname) {
        boolean status = false;
        // Even a path outside external storage is refused while storage is not mounted.
        if (!isExternalStorageAvailable()) {
            return status;
        } else if (StringKit.isEmpty(filepathname)) {
            return status;
        }
        try {
            File file = new File(filepathname);
            if (file.exists() && file.isFile()) {
                status = file.delete();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return status;
    }

    /**
     * delete directory
     * 
     * @param filepath
     *            directory path
     */
    public static boolean deleteDirectory(final String filepath) {

        // flag on deleted or not
        boolean status = false;

        if (StringKit.isEmpty(filepath)) {
            return status;
        }

        File newPath = new File(filepath);

        // A path that is missing or is a plain file gives false.
        if (newPath.isDirectory()) {

            File[] listfile = newPath.listFiles();

            // delete files, recurse into subdirectories
            try {
                // Contents go first because File.delete fails on a non-empty directory. The
                // results of these inner deletes are ignored, so any leftover makes the final
                // delete, and thus the return value, false.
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

    public static boolean save(String content, String fullpath) {
        if (StringKit.isEmpty(fullpath)) {
            return false;
        } else {
            // A full path with no slash, or only a leading one, is written into
            // Config.getCacheRootFolder().
            return save(content, getFilePath(fullpath), getFileName(fullpath));
        }
    }

    public static boolean save(String content, String path, String filename) {
        // Empty text is rejected; otherwise write Base64-encodes the bytes, so the file must be
        // read back with getString rather than getByteArray.
        if (StringKit.isEmpty(content)) {
            return false;
        } else {
            return write(content.getBytes(), path, filename, true);
        }
    }

    public static boolean save(Bitmap bitmap, String fullpath) {
        if (StringKit.isEmpty(fullpath) || bitmap == null) {
            return false;
        } else {
            return save(bitmap, getFilePath(fullpath), getFileName(fullpath));
        }
    }

    public static boolean save(Bitmap bitmap, String path, String filename) {
        if (bitmap == null) {
            return false;
        } else {
            // Bitmaps are stored without Base64, as the bytes ImageKit.bitmapToBytes returns.
            return write(ImageKit.bitmapToBytes(bitmap), path, filename, false);
        }
    }

    public static boolean save(byte[] bytes, String fullpath) {
        if (StringKit.isEmpty(fullpath)) {
            return false;
        } else {
            return save(bytes, getFilePath(fullpath), getFileName(fullpath));
        }
    }

    public static boolean save(byte[] bytes, String path, String filename) {
        // Null or zero-length arrays are rejected before any directory or file is created.
        if (bytes == null || bytes.length == 0) {
            return false;
        } else {
            return write(bytes, path, filename, false);
        }
    }

    public static boolean write(byte[] bytes, String path, String filename, boolean encrypt) {
        boolean status = false;
        if (!isExternalStorageAvailable()) {
            return status;
        }
        else if (StringKit.isEmpty(path)) {
            return status;
        } else if (StringKit.isEmpty(filename) ) {
            return status;
        }
        FileOutputStream out = null;
        try {
            // A separator is added when path lacks a trailing slash so that path + filename names
            // a file inside that directory.
            if (!path.endsWith("/")) {
                path += "/";
            }
            File pathfile = new File(path);
            if (!pathfile.exists()) {
                // Missing parent directories are created; if that fails, the FileOutputStream
                // below throws, and the failure is logged and returned as false.
                pathfile.mkdirs();
            }
            File file = new File(path + filename);
            // A FileOutputStream without an append flag replaces any existing file.
            out = new FileOutputStream(file);
            // Base64.DEFAULT wraps the encoded output with line breaks, which Base64.decode in
            // read accepts.
            out.write(encrypt ? Base64.encode(bytes, Base64.DEFAULT) : bytes);
            out.flush();
            status = true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return status;
    }

    public static String getString(String path, String filename) {
        // path and filename are joined as given, so unlike write, path must already end with a
        // separator.
        File file = new File(path + filename);
        return getString(file);
    }

    public static String getString(File file) {
        byte[] bytes = read(file, true);
        // Decodes with the default charset, matching String.getBytes in save.
        return bytes != null ? new String(bytes) : null;
    }

    public static byte[] getByteArray(File file) {
        return read(file, false);
    }

    public static byte[] getByteArray(String path, String filename) {
        return read(new File(path + filename), false);
    }

    /**
     * Returns null when storage is unmounted, the file is missing or is not a regular file, or
     * reading throws; with encrypt set, the bytes are Base64-decoded.
     */
    public static byte[] read(File file, boolean encrypt) {
        if (!isExternalStorageAvailable()) {
            return null;
        }
        byte[] bytes = null;
        if (file == null || !file.exists()) {
            return bytes;
        }
        try {
            if (file.isFile() && file.exists()) {
                InputStream in = new FileInputStream(file);
                bytes = StringKit.stream2Bytes(in);
                if (encrypt) {
                    bytes = Base64.decode(bytes, Base64.DEFAULT);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return bytes;
    }

    protected static String getFilePath(String fullPath) {
        if (StringKit.isEmpty(fullPath)) {
            return null;
        }
        // Text before the last slash is the directory; no slash, or a slash only at index 0, falls
        // back to Config.getCacheRootFolder(). For example, "/a/b.txt" gives "/a", while "b.txt"
        // and "/b.txt" both give the root folder.
        int index = fullPath.lastIndexOf("/");
        String path = Config.getCacheRootFolder();
        if (index != -1 && index != 0) {
            path = fullPath.substring(0, index);
        }
        return path;
    }

    protected static String getFileName(String fullPath) {
        if (StringKit.isEmpty(fullPath)) {
            return null;
        }
        int index = fullPath.lastIndexOf("/");
        String filename = fullPath;
        // substring(index) keeps the slash itself, so "/a/b.txt" gives "/b.txt"; with no slash the
        // whole string is the name.
        if (index != -1) {
            filename = filename.substring(index);
        }
        return filename;
    }
}
