package com.pellania.hxd.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class YUtil {

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with one "*" each when
     * mask is true, e.g. ("13812345678", 3, 7, true) gives "138****5678"; content is returned as
     * it is when mask is false or shorter than start.
     */
    public static String getStarString(String content, int start, int end, boolean mask) {
        // A null content comes back as null. A start at or past the end leaves the string
        // unchanged.
        if (!mask || content == null || content.length() <= start) {
            return content;
        }
        // end is clipped to the length, e.g. ("12345", 2, 10, true) gives "12***".
        end = Math.min(end, content.length());
        StringBuilder sb = new StringBuilder(content.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(end)).toString();
    }

    public static boolean checkAliPayInstalled(Context context) {
        try {
            // Only the presence of the package is checked; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
