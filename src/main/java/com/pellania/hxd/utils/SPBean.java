package com.pellania.hxd.utils;

import android.content.Context;

/**
 * String values kept in the SharedPreferences file "hxd".
 */
public class SPBean {
    private static final String NAME = "hxd";

    public static void save(Context context, String key, String value) {
        // apply writes to disk in the background. A get straight after still sees the new value
        // from memory.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
