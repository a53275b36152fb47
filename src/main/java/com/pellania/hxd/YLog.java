/*
 * Wraps android.util.Log behind mIsDebug, which is true by default. d(info) uses the tag "HYD",
 * both d overloads add "debug " to the message, and e logs without that prefix.
 */
package com.pellania.hxd;

import android.util.Log;

public class YLog {
    static Boolean mIsDebug = true;
    private static String TAG = "HYD";

    public static void d(String tag, String info) {
        if(mIsDebug) {
            Log.d(tag, "debug "+info);
        }
    }
    public static void d(String info) {
        if(mIsDebug) {
            YLog.d(TAG, info);
        }
    }
    public static void e(String info) {
        if(mIsDebug) {
            Log.e(TAG, info);
        }
    }
}
