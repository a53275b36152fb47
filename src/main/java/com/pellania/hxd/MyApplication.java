package com.pellania.hxd;

import android.app.Application;

import com.pellania.hxd.communication.HttpHelper;
import com.pellania.hxd.communication.OkHttpProcessor;
import com.pellania.hxd.cs.CSHelper;
import com.pellania.hxd.cs.WeChat2Processer;

public class MyApplication extends Application {
    /**
     * True when there are unread notices; the home and promotion tabs show a red dot for it.
     */
    public static boolean hasNew;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here on the main thread, so request results are delivered on the main thread.
        HttpHelper.init(new OkHttpProcessor(this));
        CSHelper.init(new WeChat2Processer());
    }
}
