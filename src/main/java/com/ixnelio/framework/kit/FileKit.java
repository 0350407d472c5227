/*
 * Stores and loads app-private files by name through Context.openFileOutput and openFileInput, as
 * raw bytes, as strings or as Java-serialized objects. Each save or load method catches and logs
 * failures and returns false or null instead of throwing. Reads check exists first, so a missing
 * file yields null without an exception. Each save replaces the file instead of appending.
 */
package com.ixnelio.framework.kit;

import android.content.Context;

import com.ixnelio.framework.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileKit {

    private static final String TAG = "FileKit";

    public static boolean save(Context context, String string, String fileName) {
        // An empty or null string returns false without touching the file; other text is written
        // as default-charset bytes.
        return StringKit.isEmpty(string) ? false : save(context, string.getBytes(), fileName);
    }

    public static boolean save(Context context, byte[] data, String fileName) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE truncates any existing file with this name.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data);
            fos.flush();
            result = true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        } finally {
            try {
                fos.close();
            } catch (Exception e1) {
            }
        }
        
        return result;
    }

    public static String getString(Context context, String fileName) {
        String string = null;
        FileInputStream fis = null;
        try {
            if (FileKit.exists(context, fileName)) {
                fis = context.openFileInput(fileName);
                // Reads the whole stream into one String through StringKit.
                string = StringKit.stream2String(fis);
            }
        } catch (Exception e) {
        	Logger.e(TAG, e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e1) {
                	Logger.e(TAG, e1.getMessage(), e1);
                }
            }
        }
        return string;
    }

    public static boolean save(Context context, Object obj, String fileName) {
	boolean result = false;
	FileOutputStream fos = null;
	ObjectOutputStream oos = null;
	try {
	    // obj and everything it references must be Serializable; otherwise writeObject throws and
	    // false is returned.
	    fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
	    oos = new ObjectOutputStream(fos);
	    oos.writeObject(obj);
	    result = true;
	} catch (Exception e) {
		Logger.e(TAG, e.getMessage(), e);
	} finally {
	    try {
		if (oos != null) {
		    // Closing oos first flushes its buffered serialization data into fos.
		    oos.close();
		}
		if (fos != null) {
		    fos.close();
		}
	    } catch (Exception e1) {
	    	Logger.e(TAG, e1.getMessage(), e1);
	    }
	}
	
	return result;
    }

    public static Object getObject(Context context, String fileName) {
	Object object = null;
	FileInputStream fis = null;
	ObjectInputStream ois = null;
	try {
	    if (FileKit.exists(context, fileName)) {
		fis = context.openFileInput(fileName);
		ois = new ObjectInputStream(fis);
		// Returns the stored object as a plain Object for the caller to cast to the type it saved.
		// An unreadable stream is logged and null is returned.
		object = ois.readObject();
	    }
	} catch (Exception e) {
		Logger.e(TAG, e.getMessage(), e);
	} finally {
	    try {
		if (ois != null) {
		    ois.close();
		}
		if (fis != null) {
		    fis.close();
		}
	    } catch (Exception e) {
	    	Logger.e(TAG, e.getMessage(), e);
	    }
	}
	return object;
    }

    public static boolean remove(Context context, String fileName) {
    	boolean result = false;
    	if (context != null && fileName != null) {
    		File file = context.getFileStreamPath(fileName);
    		// Only regular files are deleted; a missing file, a directory, or a null context or
    		// name all give false.
    		if (file != null && file.exists() && file.isFile()) {
    			result = file.delete();
    		}
    	}
    	return result;
    }

    public static boolean exists(Context context, String fileName) {
	File file = context.getFileStreamPath(fileName);
	// Unlike remove, this also returns true when a directory has this name.
	return file != null && file.exists();
    }
}
