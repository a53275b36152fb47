/*
 * Sends the promotion-related requests and reports each reply through a YResultCallback. List,
 * keyword-type, detail and comment reads go through HttpHelper's post with a parameter map and a
 * typed bean. Collect, delete, account-book and comment writes build their own OkHttp call with a
 * YFormBody and hand the raw reply to parse. Failures from either client, and error statuses,
 * reach the callback as a bean built by failure rather than as exceptions. The OkHttp callbacks
 * run off the UI thread, so callers switch threads before touching views.
 */
package com.pellania.hxd.promotion;

import com.google.gson.Gson;
import com.pellania.hxd.YFormBody;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.communication.HttpCallback;
import com.pellania.hxd.communication.HttpHelper;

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
 * Single shared object with no request state; each method call makes its own independent request.
 */
public class YPromotion {

    private static YPromotion instance = null;

    private YPromotion() {
    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static YPromotion getInstance() {
        if (instance == null) {
            instance = new YPromotion();
        }
        return instance;
    }

    /**
     * Every list request also carries version "1"; YBanksFragment passes its select value as
     * selected.
     */
    public void getPromotionList(String page, String selected, String sort, String keyword, String keytype, YResultCallback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("selected", selected);
        params.put("sort", sort);
        params.put("keyword", keyword);
        params.put("keytype", keytype);
        params.put("version", "1");

        // A failure reaches the callback as a YPromotionBean with success "0" and no data.
        HttpHelper.getInstance().post(YUrl.PROMOTIONLIST_GET,  params, new HttpCallback<YPromotionBean>() {
            @Override
            public void onSuccess(YPromotionBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String error) {
                // Wrapping a new YPromotionBean keeps the reply castable to YPromotionBean, which
                // YBanksFragment's list reply relies on.
                callback.result(failure(new YPromotionBean(), error));
            }
        });
    }

    public void getKeytype(YResultCallback callback) {

        Map<String, Object> params = new HashMap<>();
        // Posts empty parameters; on failure the callback gets success "0".
        HttpHelper.getInstance().post(YUrl.KEYTYPE,  params, new HttpCallback<YPromotionBean>() {
            @Override
            public void onSuccess(YPromotionBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String error) {
                callback.result(failure(new YPromotionBean(), error));
            }
        });
    }

    /**
     * A null url falls back to YUrl.KEYTYPE, so getKeytype(null, cb) sends the same request as
     * getKeytype(cb).
     */
    public void getKeytype(String url, YResultCallback callback) {

        Map<String, Object> params = new HashMap<>();
        if (url == null) url = YUrl.KEYTYPE;
        HttpHelper.getInstance().post(url,  params, new HttpCallback<YPromotionBean>() {
            @Override
            public void onSuccess(YPromotionBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String error) {
                callback.result(failure(new YPromotionBean(), error));
            }
        });
    }

    /**
     * The keytypes string is sent as given under the keytypes key.
     */
    public void saveKeytype(String keytypes, YResultCallback callback) {


        Map<String, Object> params = new HashMap<>();
        params.put("keytypes",keytypes);
        HttpHelper.getInstance().post(YUrl.KEYTYPE_SAVE,  params, new HttpCallback<YPromotionBean>() {
            @Override
            public void onSuccess(YPromotionBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String error) {
                callback.result(failure(new YPromotionBean(), error));
            }
        });
    }

    /**
     * Success and failure both reach the callback as YPromotionDetailBean, so a caller can cast
     * without first checking success.
     */
    public void getPromotionDetail(String newsid, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("newsid", newsid);
        HttpHelper.getInstance().post(YUrl.PROMOTIONDETAIL_GET,  params, new HttpCallback<YPromotionDetailBean>() {
            @Override
            public void onSuccess(YPromotionDetailBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String error) {
                callback.result(failure(new YPromotionDetailBean(), error));
            }
        });
    }

    /**
     * Comments come back as a YPromotionBean, keyed by the promotion's newsid.
     */
    public void getPromotionComment(String newsid, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("newsid", newsid);

        HttpHelper.getInstance().post(YUrl.PROMOTIONCOMMNNT_GET,  params, new HttpCallback<YPromotionBean>() {
            @Override
            public void onSuccess(YPromotionBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String error) {
                callback.result(failure(new YPromotionBean(), error));
            }
        });
    }

    public void collectPromotion(String newsid, final YResultCallback callback) {
        // A new OkHttpClient is built for each call; the parameter map is passed to
        // YFormBody.setHeaders, whose result becomes the POST body.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map<String, String> headerparms = new HashMap<>();
        headerparms.put("newsid", newsid);
        FormBody formBody = new YFormBody().setHeaders(headerparms);
        Request request = new Request.Builder()
                .url(YUrl.PROMOTION_COLLECT)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure message is a fixed prefix followed by the IOException's message.
                callback.result(failure(new YResultBean(), "请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the callback is not on the UI thread; a
                // network failure, an error status or a body that does not parse gives success "0".
                String value = response.body().string();
                // The raw body is logged before parsing, so it shows up even when it does not
                // parse.
                YLog.d("","PROMOTION_COLLECT: " + value);
                callback.result(parse(response, value));
            }
        });
    }

    /**
     * Same flow as collectPromotion, with only newsid posted, to YUrl.PROMOTION_DEL.
     */
    public void delPromotion(String newsid, final YResultCallback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map<String, String> headerparms = new HashMap<>();
        headerparms.put("newsid", newsid);
        FormBody formBody = new YFormBody().setHeaders(headerparms);
        Request request = new Request.Builder()
                .url(YUrl.PROMOTION_DEL)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), "请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String value = response.body().string();
                YLog.d("","PROMOTION_DEL: " + value);
                callback.result(parse(response, value));
            }
        });
    }
    /**
     * Posts bank and type to YUrl.CREATE_ACCOUNTBOOK and reports the parsed reply.
     */
    public void createAccountBook(String bank, String type, final YResultCallback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();

        Map<String, String> headerparms = new HashMap<String, String>();
        headerparms.put("bank", bank);
        headerparms.put("type", type);
        FormBody formBody = new YFormBody().setHeaders(headerparms);
        Request request = new Request.Builder()
                .url(YUrl.CREATE_ACCOUNTBOOK)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), "请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String value = response.body().string();
                YLog.d("","PROMOTION_COLLECT: " + value);
                callback.result(parse(response, value));
            }
        });
    }

    /**
     * Posts newsid and the comment text as content to YUrl.PROMOTIONCOMMNNT_SAVE.
     */
    public void saveComment(String newsid, String content,final YResultCallback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();

        Map<String, String> headerparms = new HashMap<String, String>();
        headerparms.put("newsid", newsid);
        headerparms.put("content", content);
        FormBody formBody = new YFormBody().setHeaders(headerparms);
        Request request = new Request.Builder()
                .url(YUrl.PROMOTIONCOMMNNT_SAVE)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), "请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String value = response.body().string();
                YLog.d("","PROMOTION_COLLECT: " + value);
                callback.result(parse(response, value));
            }
        });
    }
    /**
     * Deletes by the comment's own id rather than by the promotion's newsid.
     */
    public void delComment(String id,final YResultCallback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map<String, String> headerparms = new HashMap<String, String>();
        headerparms.put("id", id);
        FormBody formBody = new YFormBody().setHeaders(headerparms);
        Request request = new Request.Builder()
                .url(YUrl.PROMOTIONCOMMNNT_DEL)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), "请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String value = response.body().string();
                YLog.d("","PROMOTIONCOMMNNT_DEL: " + value);
                callback.result(parse(response, value));
            }
        });
    }

    /**
     * The bean a raw reply parses to, or success "0" when its status is an error or its body does
     * not parse.
     */
    private static YResultBean parse(Response response, String value) {
        // bean stays null unless a successful status parses. Examples: status 500 gives the
        // failure bean; status 200 with an empty body makes Gson return null and also gives it;
        // malformed JSON throws a RuntimeException, which is caught here.
        YResultBean bean = null;
        if (response.isSuccessful()) {
            try {
                // The body is parsed as a plain YResultBean, so callers of the write methods
                // receive no more specific bean type.
                bean = new Gson().fromJson(value, YResultBean.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bean != null ? bean : failure(new YResultBean(), "请求失败");
    }
}
