/*
 * Singleton front for customer-service contact actions that passes each call to a static
 * ICSProcesser. init must supply that processor before addCS or addCSQun is called, since neither
 * checks it for null.
 */
package com.pellania.hxd.cs;

import android.content.Context;

import java.util.Map;

public class CSHelper implements ICSProcesser {
    private CSHelper() {
    }

    private static CSHelper mCSHelper;
    private static ICSProcesser mCSProcessor;

    public static CSHelper getInstance() {
        synchronized (CSHelper.class) {
            if (mCSHelper == null) {
                mCSHelper = new CSHelper();
            }
        }
        return mCSHelper;
    }

    public static void init(ICSProcesser processor) {
        mCSProcessor = processor;
    }


    @Override
    public void addCS(Context context, Map<String, Object> params) {

        mCSProcessor.addCS(context, params);

    }

    @Override
    public void addCSQun(Context context, Map<String, Object> params) {
        mCSProcessor.addCSQun(context, params);
    }
}
