package com.jalvatix.suiff.helper;

import org.json.JSONObject;

public class JsonHelper {

    /**
     * True when key holds a JSONObject with at least one entry; absent keys, null, arrays and
     * empty objects are no data.
     */
    public static boolean existData(JSONObject data, String key) {
        Object section = data == null ? null : data.opt(key);
        return section instanceof JSONObject && ((JSONObject) section).length() > 0;
    }
}
