/*
 * Returns a JSON field's string, or "" for a null object or key, or a value reading "null" in any
 * case.
 */
package com.mirito.wjdj.util;

import org.json.JSONObject;

public class JsonKit {
    public static String optString(JSONObject jsonObject, String key) {
        String value = "";
        if (jsonObject != null && key != null && !"null".equalsIgnoreCase(jsonObject.optString(key)))
            value = jsonObject.optString(key);
        return value;
    }
}
