/*
 * Implements IHttpProcessor on OkHttp, sending params as a form body built by YFormBody. post runs
 * asynchronously and hands its outcome to the Handler created in the constructor, so callbacks run
 * on the thread that built the processor. postSync blocks and turns the reply into an object with
 * Gson.
 */
package com.pellania.hxd.communication;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.pellania.hxd.YFormBody;
import com.pellania.hxd.YLog;
import com.pellania.hxd.utils.HTTPSUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpProcessor implements IHttpProcessor {
    private OkHttpClient mOkHttpClient;
    /**
     * Handler() binds to the constructing thread's Looper and throws if that thread has none, so
     * build this processor on a Looper thread such as the main one.
     */
    private Handler mHandler;
    private Context mContext;

    /**
     * Leaves mContext null, so HTTPSUtils receives a null context here.
     */
    public OkHttpProcessor() {
        mOkHttpClient = build();
        mHandler = new Handler();
    }

    public OkHttpProcessor(Context context) {
        // Set before build() because build passes mContext to HTTPSUtils.
        this.mContext = context;
        mOkHttpClient = build();
        mHandler = new Handler();
    }

    /**
     * Creates the client only when the field is empty; both constructors call it while the field
     * is still null, so each processor gets its own client.
     */
    private OkHttpClient build() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new HTTPSUtils(mContext, "jfapi.cer").getInstance();
        }
        return mOkHttpClient;
    }

    @Override
    public void get(String url, final Map<String, Object> params, final ICallback callback) {

    }

    @Override
    public void post(final String url, Map<String, Object> params, final ICallback callback) {
        FormBody formBody = new YFormBody().setHeaders2(params);
        final Request request = new Request.Builder().url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection errors and timeouts reach the caller on the Handler's thread, as the
                // text from e.toString().
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.toString());
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response)
                    throws IOException {

                YLog.d("", "请求有响应" + call.request().url());
                YLog.d("", "响应码: " + response.code());

                // The body is read here on OkHttp's worker thread because reading is blocking I/O
                // and the body can be consumed only once; the Runnable then gets the finished
                // string.
                final String result = response.body().string();
                YLog.d("", "OkHttp : " + url + result);
                // 回到主线程分发结果
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-2xx reply still arrives through onResponse, so the code is
                        // checked here: a 404, for example, goes to callback.onFailure with
                        // response.message() rather than the body.
                        if (response.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(response.message());
                        }

                    }
                });
            }
        });
    }

    @Override
    public <T> T postSync(String url, Map<String, Object> params, Class<T> c) {
        FormBody formBody = new YFormBody().setHeaders2(params);
        Request request = new Request.Builder().url(url).post(formBody).build();
        Response response;
        // Stays null when the status is not 2xx or an IOException occurs, so callers must check
        // for null; only IOException is caught, so a Gson parse error propagates to the caller.
        T bean = null;
        try {
            // execute() blocks until the reply arrives, so postSync must run off the main thread,
            // where Android rejects network calls.
            response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                bean = gson.fromJson(response.body().string(), c);
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
