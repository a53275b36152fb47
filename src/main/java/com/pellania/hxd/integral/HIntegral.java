/*
 * Thin client for the integral and bank endpoints, reached through a single shared instance. Each
 * method puts its arguments into a parameter map, posts it with HttpHelper to one YUrl endpoint,
 * and expects a YBankBean back. On success the bean goes straight to the caller's callback. On
 * failure most methods pass failure(new YBankBean(), message), so callers receive a bean in both
 * cases and check its success field. agent is the exception: its failure path does not call the
 * callback. The class keeps no state besides the shared instance.
 */
package com.pellania.hxd.integral;

import com.pellania.hxd.YBankBean;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.communication.HttpCallback;
import com.pellania.hxd.communication.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import static com.pellania.hxd.YResultBean.failure;

public class HIntegral {
    /**
     * The shared instance, created by getInstance on first use.
     */
    private static HIntegral _instance = null;

    private HIntegral() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HIntegral getInstance() {
        if (_instance == null) {
            _instance = new HIntegral();
        }
        return _instance;
    }

    //银行列表
    public void getBanks(final YResultCallback callback) {
        // An empty parameter map; this request carries no arguments. The result is logged before
        // it is handed on.
        HashMap<String, Object> map = new HashMap();
        HttpHelper.getInstance().post(YUrl.BANKLIST, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                YLog.d("BANKLIST " + result);
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                // Wraps the error message in an empty YBankBean marked as failed, so the callback
                // receives the same type as on success.
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    /**
     * Posts with no parameters and forwards the bean unchanged.
     */
    public void getSectionBank(final YResultCallback callback) {
        HashMap<String, Object> map = new HashMap();
        HttpHelper.getInstance().post(YUrl.SECTION_BANK, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    /**
     * Posts with no parameters and forwards the bean unchanged.
     */
    public void getSMobile(final YResultCallback callback) {
        HashMap<String, Object> map = new HashMap();
        HttpHelper.getInstance().post(YUrl.SECTION_MOBILE, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    /**
     * Posts with no parameters and logs the result before forwarding it.
     */
    public void getHot(final YResultCallback callback) {
        HashMap<String, Object> map = new HashMap();
        HttpHelper.getInstance().post(YUrl.HOT, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                YLog.d("HOT " + result);
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //银行详情
    public void getBankInfo(String bank_id,final YResultCallback callback) {
        // Sends bank_id as the only parameter and logs the result before forwarding it.
        Map map = new HashMap();
        map.put("bank_id",bank_id);
        HttpHelper.getInstance().post(YUrl.BANKS_INFO, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                YLog.d("BANKS_INFO " + result);
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    /**
     * Sends the given id as the only parameter and logs the result.
     */
    public void getSectionDetail(String id,final YResultCallback callback) {
        Map map = new HashMap();
        map.put("id",id);
        HttpHelper.getInstance().post(YUrl.SECTION_DETAIL, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                YLog.d("SECTION_DETAIL " + result);
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //计算结果
    public void calc(String id,String jifen,final YResultCallback callback) {
        // Sends the id and the jifen value as given, without checking them.
        Map map = new HashMap();
        map.put("id",id);
        map.put("jifen",jifen);
        HttpHelper.getInstance().post(YUrl.CALC, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //报单信息
    public void baodanInfo(String bank_id, final YResultCallback callback) {
        // HBDActivity's form loader. On success it reads data.bank as a YBankEntity and
        // data.products as a product list.
        Map map = new HashMap();
        map.put("bank_id",bank_id);
        HttpHelper.getInstance().post(YUrl.BAODAN_INFO, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //计算结果
    public void compute(String bank_id,String integral,final YResultCallback callback) {
        // Sends bank_id and the integral value as given and logs the result.
        Map map = new HashMap();
        map.put("bank_id",bank_id);
        map.put("integral",integral);
        HttpHelper.getInstance().post(YUrl.COMPUTE, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                YLog.d("COMPUTE " + result);
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //代理信息
    public void agent(final YResultCallback callback) {
        // Posts with no parameters.
        HashMap<String, Object> map = new HashMap();
        HttpHelper.getInstance().post(YUrl.AGENT, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    //分享
    public void share(final YResultCallback callback) {
        // Posts with no parameters; failures are wrapped like the other methods.
        HashMap<String, Object> map = new HashMap();
        HttpHelper.getInstance().post(YUrl.SHARE, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }


    /**
     * Sends bank_id only and forwards the bean as it arrives.
     */
    public void detail(String bank_id, final YResultCallback callback) {
        Map map = new HashMap();
        map.put("bank_id",bank_id);
        HttpHelper.getInstance().post(YUrl.DETAIL, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //支付
    public void pay(String level,final YResultCallback callback) {
        // Sends level as the only parameter.
        Map map = new HashMap();
        map.put("level",level);
        HttpHelper.getInstance().post(YUrl.PAY, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }

    //报单
    public void baodan(String bank_id,String product_id,String coupon,String note,String validity,String thumbs,final YResultCallback callback) {
        // Sends all six form values as given, empty strings included. HBDActivity passes "" for
        // thumbs when no image was uploaded and "" for validity when no date was picked.
        Map map = new HashMap();
        map.put("bank_id",bank_id);
        map.put("product_id",product_id);
        map.put("coupon",coupon);
        map.put("note",note);
        map.put("validity",validity);
        map.put("thumbs",thumbs);
        HttpHelper.getInstance().post(YUrl.BAODAN, map, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean result) {
                YLog.d("COMPUTE " + result);
                callback.result(result);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YBankBean(), message));
            }
        });
    }
}
