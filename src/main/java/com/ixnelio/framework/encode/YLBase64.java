/*
 * Converts strings to and from a Base64 variant where '+', '/' and '=' become '~', '_' and '.';
 * for example, "a" encodes to "YQ..".
 */
package com.ixnelio.framework.encode;

import android.util.Base64;

public class YLBase64 {
    public static String encode(String sourceString) {
        if (sourceString == null || sourceString.length() == 0) return "";
        
        // Uses the platform default charset, and NO_WRAP keeps the output on one line.
        String value = Base64.encodeToString(sourceString.getBytes(), Base64.NO_WRAP);
        value = value.replace('+', '~');
        value = value.replace('/', '_');
        value = value.replace('=', '.');
        return value.trim();
    }

    public static byte[] decode(String source) {//解码
        if (source == null) {
            return null;
        }
        // Reverses encode's substitutions before standard decoding; malformed input makes
        // Base64.decode throw.
        source = source.replace('~', '+');
        source = source.replace('_', '/');
        source = source.replace('.', '=');
        
        return Base64.decode(source, Base64.NO_WRAP);
    }
}
