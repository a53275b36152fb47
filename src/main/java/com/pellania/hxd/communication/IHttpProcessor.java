/*
 * Contract for HTTP backends: two calls that report through ICallback, and one blocking form post
 * that converts the reply into the given class.
 */
package com.pellania.hxd.communication;

import java.util.Map;

public interface IHttpProcessor {
    void post(String url, Map<String, Object> params, ICallback callback);

    void get(String url, Map<String, Object> params, ICallback callback);

    <T> T postSync(String url, Map<String, Object> params, Class<T> c);
}
