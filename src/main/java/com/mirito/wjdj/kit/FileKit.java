/*
 * Reads and writes files in the app's private internal storage through Context.openFileOutput and
 * openFileInput, as raw bytes, strings or Java-serialized objects, and can delete or test for such
 * a file. Each write opens with MODE_PRIVATE, which replaces any earlier content under that name.
 * Failures become a false or null return instead of an exception. save(Object) and getObject form
 * the pair used for cached objects.
 */
package com.mirito.wjdj.kit;

import android.content.Context;

import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件操作工具类
 */
public class FileKit {
    private final static String TAG = "FileKit";

    /**
     * 保存
     * 
     * @param context
     *            上下文
     * @param contents
     *            要保存的信息
     * @param filename
     *            文件名称
     */
    public static boolean save(Context context, String contents, String filename) {
        // An empty string returns false before the file is opened, so any earlier content under
        // that name is kept.
        if (StringKit.isEmpty(contents)) {
            return false;
        } else {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            return save(context, contents.getBytes(), filename);
        }
    }

    /**
     * 保存
     * 
     * @param context
     *            上下文
     * @param contents
     *            要保存的信息
     * @param filename
     *            文件名称
     */
    public static boolean save(Context context, byte[] contents, String filename) {
        boolean status = false;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(contents);
            fos.flush();
            // status is set only after write and flush succeed; exceptions in this method are
            // swallowed without logging, leaving the result false.
            status = true;
        } catch (Exception e) {
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return status;
    }

    /**
     * 获取文件
     * 
     * @param context
     *            上下文
     * @param filename
     *            文件名称
     */
    public static String getString(Context context, String filename) {
        String returnString = null;
        FileInputStream fis = null;
        try {
            // Checking existence first lets a missing file return null without an exception being
            // logged.
            if (FileKit.exists(context, filename)) {
                fis = context.openFileInput(filename);
                returnString = StringKit.stream2String(fis);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                }
            }
        }
        return returnString;
    }

    /**
     * 保存
     * 
     * @param context
     *            上下文
     * @param object
     *            保存类对象或集合
     * @param filename
     *            文件名称
     */
    public static boolean save(Context context, Object object, String filename) {
        boolean status = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            // openFileOutput has already truncated the file, so if writeObject throws (for example
            // NotSerializableException for a value that is not Serializable), the old content is
            // gone and a later getObject returns null. A null object is written as a null
            // reference and reads back as null.
            oos.writeObject(object);
            status = true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        } finally {
            try {
                // The ObjectOutputStream is closed first so its buffered bytes reach fos before
                // fos itself is closed.
                if (null != oos)
                    oos.close();
                if (null != fos)
                    fos.close();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return status;
    }

    /**
     * 获取序列化对象或集合
     * 
     * @param context
     *            上下文
     * @param filename
     *            文件名称
     */
    public static Object getObject(Context context, String filename) {
        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            if (FileKit.exists(context, filename)) {
                fis = context.openFileInput(filename);
                ois = new ObjectInputStream(fis);
                // readObject throws, and the result stays null after logging, when the stored
                // bytes do not match a loadable serialized class, such as after that class changed
                // incompatibly.
                object = ois.readObject();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (null != ois)
                    ois.close();
                if (null != fis)
                    fis.close();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        return object;
    }

    /**
     * 删除文件
     * 
     * @param context
     *            上下文
     * @param filename
     *            文件名称
     */
    public static boolean remove(Context context, String filename) {
        boolean result = false;
        // A null context or name, a missing file, or a directory all give false without touching
        // anything.
        if ((context != null) && (filename != null)) {
            File file = context.getFileStreamPath(filename);
            if ((file != null) && (file.exists()) && (file.isFile())) {
                result = file.delete();
            }
        }
        return result;
    }

    /**
     * 判断文件是否存在
     * 
     * @param context
     *            上下文
     * @param filename
     *            文件名称
     */
    public static boolean exists(Context context, String filename) {
        // Unlike remove, this does not null-check context, and a directory with that name also
        // counts as existing.
        File file = context.getFileStreamPath(filename);
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }
}
