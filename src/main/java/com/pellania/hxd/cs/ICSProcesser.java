/*
 * Contract for showing a customer-service contact or group, built from a params map.
 */
package com.pellania.hxd.cs;

import android.content.Context;

import java.util.Map;

public interface ICSProcesser {
    void addCS(Context context, Map<String, Object> params);
    void addCSQun(Context context, Map<String, Object> params);
}
