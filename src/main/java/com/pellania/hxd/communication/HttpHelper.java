/*
 * Forwards each request to one shared IHttpProcessor, so callers reach HTTP through getInstance()
 * while the concrete client is chosen once through init(). init must run before any post, get or
 * postSync, since each of them just calls the static processor and would hit a null reference
 * otherwise.
 */
package com.pellania.hxd.communication;

import java.util.Map;

public class HttpHelper implements IHttpProcessor {
    private HttpHelper() {
    }

    private static HttpHelper instance;
    /**
     * Static, so a later init call swaps the processor for every caller at once.
     */
    private static IHttpProcessor mIHttpProcessor;

    public static HttpHelper getInstance() {
        synchronized (HttpHelper.class) {
            if (instance == null) {
                instance = new HttpHelper();
            }
        }
        return instance;
    }

    public static void init(IHttpProcessor iHttpProcessor) {
        mIHttpProcessor = iHttpProcessor;
    }

    @Override
    public void post(String url, Map<String, Object> params, ICallback callback) {
        mIHttpProcessor.post(url, params, callback);
    }

    @Override
    public void get(String url, Map<String, Object> params, ICallback callback) {
        mIHttpProcessor.get(url, params, callback);
    }

    @Override
    public <T> T postSync(String url, Map<String, Object> params, Class<T> c) {
        return mIHttpProcessor.postSync(url, params, c);
    }
}
