/*
 * Issues the article, reply, favourite and seckill requests through one shared instance from
 * getInstance, which holds no other state between calls. Two request paths are used. getXPDetail,
 * getKSList and the three seckill calls hand a parameter map to HttpHelper.post with a typed
 * HttpCallback. The reply, favourite-list, comment and favour calls build their own OkHttpClient,
 * post a YFormBody, read the body as text and parse it with Gson. On that OkHttp path the callback
 * runs on an OkHttp background thread, so callers must move to the UI thread before touching
 * views.
 */
package com.pellania.hxd.xp;

import android.util.Log;

import com.google.gson.Gson;
import com.pellania.hxd.YFormBody;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.communication.HttpCallback;
import com.pellania.hxd.communication.HttpHelper;
import com.pellania.hxd.promotion.YPromotionBean;
import com.pellania.hxd.promotion.YSecKillBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.pellania.hxd.YResultBean.failure;

/**
 * Holds the request calls for the article list, article detail, reply, favourite and seckill
 * endpoints. Each call reports through the given YResultCallback. The detail, reply, comment and
 * favour calls also report a failed request, as a bean with success "0"; the other onFailure
 * bodies here are empty, so their callback is not called on a failed request.
 */
public class YXP {
    /**
     * The single instance, created by the first getInstance call and reused by every later one.
     */
    private static YXP yxp;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private YXP() {
    }

    public static YXP getInstance() {
        if (yxp == null) {
            yxp = new YXP();
        }
        return yxp;
    }

    /**
     * Posts article_id to ARTICLE_DETAIL and hands the parsed YArticleBean to the callback. A
     * network failure comes as a YArticleBean with success "0".
     */
    public void getXPDetail(String xp_id, final YResultCallback callback) {
        // The map is raw-typed. Its only entry, article_id, is sent by HttpHelper.post to
        // ARTICLE_DETAIL with the typed callback below.
        Map map = new HashMap<String, Object>();
        map.put("article_id", xp_id);
        HttpHelper.getInstance().post(YUrl.ARTICLE_DETAIL, map, new HttpCallback<YArticleBean>() {

            @Override
            public void onSuccess(YArticleBean data) {
                callback.result(data);
            }

            @Override
            public void onFailure(String message) {
                // failure wraps a new empty YArticleBean with the message. The caller therefore
                // gets the same bean type on success and on error, and can branch on its success
                // field.
                callback.result(failure(new YArticleBean(), message));
            }
        });
    }


    /**
     * Sends page and the term argument, the latter under the key type. Both are strings passed
     * through as given.
     */
    public void getKSList(String page, String term, final YResultCallback callback) {
        Map map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("type", term);
        HttpHelper.getInstance().post(YUrl.KS_LIST, map, new HttpCallback<YXPBean>() {

            @Override
            public void onSuccess(YXPBean data) {
                // Logs with an empty tag through the bean's toString before forwarding.
                Log.d("", "KS_LIST: " + data);
                callback.result(data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Sends article_id to ARTICLE_REPLY and parses the answer into a YPromotionBean.
     */
    public void getXPReply(String xp_id, final YResultCallback callback) {
        // A new client is made for each call, so nothing is shared with the other methods or with
        // HttpHelper.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map map = new HashMap<String, String>();
        map.put("article_id", xp_id);
        // setHeaders takes the map and returns the FormBody that becomes the POST body below.
        FormBody body = new YFormBody().setHeaders(map);
        Request request = new Request.Builder().url(YUrl.ARTICLE_REPLY).post(body).build();
        // enqueue returns at once. onFailure or onResponse later runs on an OkHttp background
        // thread, so callback.result is called off the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.toString() carries the exception class and message into the failure bean.
                callback.result(failure(new YPromotionBean(), e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be consumed only once, so the text is kept
                // in s for both the log line and the parse. Responses of any HTTP status reach
                // this point.
                String s = response.body().string();
                YLog.d("", "ARTICLE_REPLY " + s);
                // Gson maps JSON keys onto fields of the same names. An empty body makes fromJson
                // return null, and that null is passed to the callback as is.
                YPromotionBean m = new Gson().fromJson(s, YPromotionBean.class);
                callback.result(m);
            }
        });
    }

    //我收藏的攻略
    public void getFavList(String page, final YResultCallback callback) {
        // Posts page to FAV_LIST and parses the answer as YXPBean, the same bean type getKSList
        // delivers.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map map = new HashMap<String, String>();
        map.put("page", page);
        FormBody body = new YFormBody().setHeaders(map);
        Request request = new Request.Builder().url(YUrl.FAV_LIST).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                YLog.d("", "FAV_LIST " + s);
                YXPBean m = new Gson().fromJson(s, YXPBean.class);
                callback.result(m);
            }
        });
    }

//用户攻略评论
    public void commentXP(String article_id, String content, final YResultCallback callback) {
        // Posts article_id and content to ARTICLE_REPLY_SAVE, and the answer is parsed as a plain
        // YResultBean.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map map = new HashMap<String, String>();
        map.put("article_id", article_id);
        map.put("content", content);
        FormBody body = new YFormBody().setHeaders(map);
        Request request = new Request.Builder().url(YUrl.ARTICLE_REPLY_SAVE).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                YLog.d("", "ARTICLE_REPLY_SAVE " + s);
                YResultBean m = new Gson().fromJson(s, YResultBean.class);
                callback.result(m);
            }
        });
    }

//攻略点赞
    public void favour(String article_id, final YResultCallback callback) {
        // Posts article_id to FAVOUR. delfavour below is identical apart from the DEL_FAVOUR URL
        // and its log label.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map map = new HashMap<String, String>();
        map.put("article_id", article_id);
        FormBody body = new YFormBody().setHeaders(map);
        Request request = new Request.Builder().url(YUrl.FAVOUR).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                YLog.d("", "FAVOUR " + s);
                YResultBean m = new Gson().fromJson(s, YResultBean.class);
                callback.result(m);
            }
        });
    }

    public void delfavour(String article_id, final YResultCallback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map map = new HashMap<String, String>();
        map.put("article_id", article_id);
        FormBody body = new YFormBody().setHeaders(map);
        Request request = new Request.Builder().url(YUrl.DEL_FAVOUR).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                YLog.d("", "DEL_FAVOUR " + s);
                YResultBean m = new Gson().fromJson(s, YResultBean.class);
                callback.result(m);
            }
        });
    }


    /**
     * Sends the argument under the key id, not article_id, to ARTICLE_REPLY_DEL. An IOException is
     * dropped, so the caller hears back only when a response arrives.
     */
    public void delcommentXP(String id, final YResultCallback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map map = new HashMap<String, String>();
        map.put("id", id);
        FormBody body = new YFormBody().setHeaders(map);
        Request request = new Request.Builder().url(YUrl.ARTICLE_REPLY_DEL).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                YLog.d("", "ARTICLE_REPLY_DEL " + s);
                YResultBean m = new Gson().fromJson(s, YResultBean.class);
                callback.result(m);
            }
        });
    }

    /**
     * Posts version 1 to SECKILL. The anonymous callback overrides two onSuccess overloads. Only
     * the String one forwards, passing the text to the callback's String overload of result, while
     * the YSecListBean one does nothing.
     */
    public void secKill(final YResultCallback callback) {
        Map map = new HashMap<String, Object>();
        map.put("version", "1");
        HttpHelper.getInstance().post(YUrl.SECKILL, map, new HttpCallback<YSecListBean>() {

            @Override
            public void onSuccess(String data) {
                callback.result(data);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(YSecListBean data) {

            }
        });
    }

    /**
     * Same as secKill, against SECKILL_T.
     */
    public void secKillT(final YResultCallback callback) {
        Map map = new HashMap<String, Object>();
        map.put("version", "1");
        HttpHelper.getInstance().post(YUrl.SECKILL_T, map, new HttpCallback<YSecListBean>() {

            @Override
            public void onSuccess(String data) {
                callback.result(data);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(YSecListBean data) {

            }
        });
    }

    /**
     * Posts version 1 to SECKILL_TIME and forwards the parsed YSecKillBean. Unlike the two calls
     * above, here the typed onSuccess is the one that forwards.
     */
    public void secKillTime(final YResultCallback callback) {
        Map map = new HashMap<String, Object>();
        map.put("version", "1");
        HttpHelper.getInstance().post(YUrl.SECKILL_TIME, map, new HttpCallback<YSecKillBean>() {

            @Override
            public void onSuccess(YSecKillBean data) {
                // The log text reads KS_LIST, the same label getKSList uses.
                Log.d("", "KS_LIST: " + data);
                callback.result(data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
