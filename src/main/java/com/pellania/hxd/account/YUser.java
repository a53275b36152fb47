/*
 * Wraps the app's server calls for login, registration, profile, banks, orders, members, articles
 * and follows behind one shared instance, and keeps the session state those calls produce: the
 * token, the cached profile in info, the home config in conf and the unread notice count. Most
 * methods build a form map, post it through HttpHelper to a YUrl endpoint and hand the parsed bean
 * to the caller's YResultCallback unchanged; in most of them a network failure never reaches the
 * callback. On success the login paths store the token, log the same account into the Easemob chat
 * client and call getInfo to refresh the profile, while Logout clears the token, profile and
 * config and logs out of chat. The follow and unread calls skip HttpHelper and drive OkHttp and
 * Gson by hand, and helpers at the top open QQ and WeChat through intents.
 */
package com.pellania.hxd.account;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.pellania.hxd.YADBean;
import com.pellania.hxd.YBankBean;
import com.pellania.hxd.YBannerBean;
import com.pellania.hxd.YConEntity;
import com.pellania.hxd.YFormBody;
import com.pellania.hxd.YInfo;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.communication.HttpCallback;
import com.pellania.hxd.communication.HttpHelper;
import com.pellania.hxd.message.YNoticeBean;
import com.pellania.hxd.share.YShareBean;
import com.pellania.hxd.xp.YGZBean;
import com.pellania.hxd.xp.YXPBean;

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

public class YUser {

    /**
     * The single instance created by getInstance; every caller shares its token and cached
     * profile.
     */
    private static YUser user;



    /**
     * Home config, set only by getUser on a successful answer; Logout does not reset it.
     */
    public HConfig.HConfigEntity conf;
    private Handler mHandler;


    public int message;
    /**
     * Unread notice count, written by unread() from OkHttp's callback thread when the answer
     * carries data.
     */
    public int notice;

    public static String MES="share";
    public static String NOTICE="notice";
    private YInfo userInfo;
    /**
     * Cached profile of the logged-in account: set by Login, getInfo and getUser, edited in place
     * by saveUser and set to null by Logout.
     */
    private YInfo info;

    public YInfo getUserInfo() {
        return userInfo;
    }

    public YInfo getInfo() {
        return info;
    }

    private String token = "";
    private OkHttpClient client;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static YUser getInstance() {
        if (user == null) {
            user = new YUser();
        }
        return user;
    }

    private YUser() {

    }
    /**
     * Source of the QQ group key for joinQQGroup(Context); null until set, and reset to null by
     * Logout.
     */
    private YConEntity config;



    /**
     * Never returns null: a null stored through setToken reads back as an empty string, which is
     * also the value before any login and after Logout.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Opens a QQ chat with the given number through the mqqwpa scheme. Nothing happens when no app
     * handles the scheme.
     */
    public void jionQQ(Context context,String qq){
        // qq is appended unescaped as the uin query value.
        String str="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
        Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(str) );
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 未安装手Q
        }
    }

    /**
     * Opens the QQ group join page for key through the mqqopensdkapi scheme; key is appended as is
     * to the end of the already encoded url parameter. Returns true once the activity starts, and
     * false on any exception, such as no app handling the scheme.
     */
    public boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }

    }
    /**
     * Shows a light dialog whose confirm button is its only action: it copies text to the
     * clipboard and then tries to launch WeChat's main screen. A null msg falls back to a fixed
     * instruction text. Dismissing the dialog any other way copies nothing and opens nothing.
     */
    public void addWX(Context context,final String title,String msg,final String weixin){
        if(msg==null){
            msg="复制成功，前去微信-搜索公众号-粘贴";
        }
        new  AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The fixed text is written first and replaced when weixin is given, so
                        // the clipboard ends up holding weixin, or the fixed text when weixin is
                        // null.
                        cmb.setText("好享兑");
                        if(weixin!=null){
                            cmb.setText(weixin);
                        }

                      Intent intent = new Intent();
                      // Targets WeChat's launcher activity by package and class name, so the
                      // ACTION_MAIN intent can open only that app.
                      ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK is needed because the context may not be an Activity. Without
                        // WeChat installed the text stays copied and nothing is opened.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 未安装微信
                        }

                    }
                }).show();
    }

    /**
     * Takes the group key from config. Returns false without trying when config is null; otherwise
     * it returns whatever joinQQGroup(context, key) returns.
     */
    public boolean joinQQGroup(Context context){
        if(config==null){
            return false;
        }
        String key=config.getQunkey();
       return   joinQQGroup(context,key);
    }

    /**
     * Password login. On success ("1") this stores the token and profile, logs into the Easemob
     * chat server, then refreshes the full profile through getInfo. The caller gets a plain result
     * holding only msg, success and code. On network failure it gets success "0" with the message.
     */
    public void Login(String account, String password, final YResultCallback resultCallback) {
        // plat and model describe the device to the server; Register, snsLogin and smsLogin send
        // the same two fields.
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        params.put("plat", "android");
        params.put("model", android.os.Build.MODEL);
        HttpHelper.getInstance().post(YUrl.LOGIN, params, new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                if (response.success.equals("1")) {
                    // Login reads the token from data.info, while Register reads data.token. info
                    // is stored at once so that the chat login below has the account's uniqid, and
                    // easemob is passed as the chat password.
                    YUser.this.token = response.data.info.token;
                    YUser.this.info = response.data.info;
                    // The chat login runs on its own; its outcome is only logged and never changes
                    // the result sent to the caller.
                    EMClient.getInstance().login(info.uniqid, info.easemob, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // Once the chat login succeeds, groups and conversations are loaded
                            // into the chat client's memory so chat screens can list them.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", info.uniqid + " 登录聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", info.uniqid + " 登录聊天服务器失败！" + message + "username " + info.uniqid);
                        }
                    });
                }
                YResultBean resultBean = new YResultBean();
                resultBean.msg = response.msg;
                resultBean.success = response.success;
                resultBean.code = response.code;
                // getInfo replaces info with the full profile and repeats the chat login with it.
                // resultCallback is not chained to getInfo's answer; it is called right after
                // getInfo is started.
                if(resultBean.success.equals("1")){
                    getInfo(new YResultCallback() {
                        @Override
                        public void result(YResultBean beans) {
                            super.result(beans);
                        }
                    });
                }
                resultCallback.result(resultBean);
            }

            @Override
            public void onFailure(String message) {
                resultCallback.result(failure(new YResultBean(), message));
            }
        });

    }

    /**
     * Checks a verification code with the server: sms_code goes under the sms_token key and code
     * under code. The answer goes to resultCallback as is; a network failure does not reach it.
     */
    public void check(String username, String code, String sms_code, String tel, final YResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("sms_token", sms_code);
        params.put("code", code);
        params.put("tel", tel);

        HttpHelper.getInstance().post(YUrl.CHECK_CODE, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {

                resultCallback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Fetches one page of notices as a YNoticeBean; page is sent as given.
     */
    public void notice(String page, final YResultCallback  callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        HttpHelper.getInstance().post(YUrl.NOTICE, params, new HttpCallback<YNoticeBean>() {
            @Override
            public void onSuccess(YNoticeBean response) {
                callback.result(response);

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Looks up a member by the qq value, sent under the key keys, and passes the YMemeber answer
     * on.
     */
    public void fetchNickName(String qq,final YResultCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("keys", qq);
        HttpHelper.getInstance().post(YUrl.FETCH_NICKNAME, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                callback.result(response);


            }

            @Override
            public void onFailure(String message) {

            }
        });

    }


    /**
     * Resets the password for userName. A null code is sent as an empty string so the code field
     * is always present; the answer is passed on unchanged.
     */
    public void resetPwd(String userName, String newPwd, String code, final YResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("newpwd", newPwd);
        params.put("username", userName);
        params.put("code", code == null ? "" : code);

        HttpHelper.getInstance().post(YUrl.RESET_PWD, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                resultCallback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });

    }
    /**
     * Posts an empty form to AD and passes the YADBean answer on.
     */
    public void getAD(final YResultCallback resultCallback){
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.AD, params, new HttpCallback<YADBean>() {
            @Override
            public void onSuccess(YADBean response) {
                resultCallback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Posts an empty form to CHIEF, parses the answer as a YMemeber and passes it on.
     */
    public void getChief(final YResultCallback resultCallback){
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.CHIEF, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                resultCallback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
    /**
     * Same shape as getChief, aimed at SCORE.
     */
    public void getScore(final YResultCallback resultCallback){
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.SCORE, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                resultCallback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
    /**
     * Saves the chosen banks: ids is sent as one string under banks, in whatever format the caller
     * built it.
     */
    public void saveBanks(String ids,final YResultCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("banks",ids);
        HttpHelper.getInstance().post(YUrl.BANK_SAVE, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
    /**
     * Loads the PRO_BANNER list as a YBannerBean.
     */
    public void bannerPro( final YResultCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.PRO_BANNER, params, new HttpCallback<YBannerBean>() {
            @Override
            public void onSuccess(YBannerBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
    /**
     * Loads the BANKS list; getShortBanks loads the SHORTBANKS list into the same bean type.
     */
    public void getBanks( final YResultCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.BANKS, params, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Sends the new password as newpwd and the current one as pwd; no local state changes,
     * whatever the answer.
     */
    public void changePwd(String newPwd, String password, final YResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("newpwd", newPwd);
        params.put("pwd", password);
        HttpHelper.getInstance().post(YUrl.CHANGE_PWD, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                resultCallback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Registers account with tel and its code, which is sent as sms_token. On success the token
     * from data.token replaces the current one only when f2f is false; with f2f true the current
     * session is kept. No profile is stored and no chat login happens here. A network failure
     * reaches callback through failure() with the message.
     */
    public void Register(String account, String password, String tel, String code, final Boolean f2f, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        params.put("tel", tel);
        params.put("sms_token", code);
        params.put("plat", "android");
        params.put("model", android.os.Build.MODEL);
        HttpHelper.getInstance().post(YUrl.REGISTER, params, new HttpCallback<UserBean>() {

            @Override
            public void onSuccess(UserBean response) {
                if (response.success.equals("1")) {
                    // f2f is unboxed here, so it must not be null.
                    if(!f2f){
                        YUser.this.token = response.data.token;
                    }
                }
                YResultBean resultBean = new YResultBean();
                resultBean.msg = response.msg;
                resultBean.success = response.success;
                resultBean.code = response.code;
                callback.result(resultBean);

            }

            @Override
            public void onFailure(String message) {
                YLog.d("failure "+message);
                callback.result(failure(new YResultBean(), message));
            }
        });
    }

    /**
     * Posts tel as username to the url the caller chooses and returns postSync's parsed CodeBean
     * directly instead of through a callback.
     */
    public CodeBean getCode(String tel, Context context, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", tel);

        return HttpHelper.getInstance().postSync(url, params, CodeBean.class);

    }

    /**
     * Sends the current token. Only a success of "1" clears the session: info, userInfo and config
     * become null and token becomes empty. On a network failure, or any other success value, the
     * state is kept.
     */
    public void Logout(final YResultCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("token", this.token);
        HttpHelper.getInstance().post(YUrl.LOGOUT, params, new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                YResultBean resultBean = new YResultBean();
                resultBean.msg = response.msg;
                resultBean.success = response.success;
                resultBean.code = response.code;
                if(resultBean.success.equals("1")){
                    info =null;
                    userInfo=null;
                    config=null;
                    token = "";
                    // The true argument is the Easemob flag that also unbinds the device's push
                    // token while logging out of chat.
                    EMClient.getInstance().logout(true);
                }
                callback.result(resultBean);
            }

            @Override
            public void onFailure(String message) {
                callback.result(failure(new YResultBean(), message));
            }
        });
    }

    /**
     * Reads SYSCONFIG into a YShareBean and passes it on; the answer is stored neither in config
     * nor in conf.
     */
    public void getConfig(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.SYSCONFIG, params, new HttpCallback<YShareBean>() {
            @Override
            public void onSuccess(YShareBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads SHARE_ARTICLE as a YXPBean.
     */
    public void getShareArticle(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.SHARE_ARTICLE, params, new HttpCallback<YXPBean>() {
            @Override
            public void onSuccess(YXPBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void getShortBanks(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.SHORTBANKS, params, new HttpCallback<YBankBean>() {
            @Override
            public void onSuccess(YBankBean response) {
                Log.d("", "SHORTBANKS: " + response);
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Saves the required profile fields. On success getInfo reloads the profile, repeating the
     * chat login, so info reflects the saved values. callback gets the save answer straight away,
     * not the reloaded profile.
     */
    public void saveMustInfo(String qq, String realName, String number, String alipay, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("qq", qq);
        params.put("realname", realName);
        params.put("number", number);
        params.put("alipay", alipay);
        HttpHelper.getInstance().post(YUrl.SAVE_INFO_MUST, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                Log.d("", "SAVE_INFO_MUST: " + response);
                if (response.success.equals("1")) {
                    getInfo(new YResultCallback() {
                        @Override
                        public void result(YResultBean beans) {
                            super.result(beans);
                        }
                    });
                }
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * On success the cached info takes the new nickname and avatar directly instead of being
     * reloaded, so info must already have been loaded by a login, getInfo or getUser.
     */
    public void saveUser(final String name, final String url, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", name);
        params.put("avatar", url);
        HttpHelper.getInstance().post(YUrl.SAVE_USER, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                if (response.success.equals("1")) {
                    YUser.this.info.setNickname(name);
                    YUser.this.info.setAvatar(url);
                }
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Saves the real name, the id under number and alipay; on success it reloads the profile
     * through getInfo, as saveMustInfo does.
     */
    public void saveUserIdInfo(final String name, String id, String alipay, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("realname", name);
        params.put("number", id);
        params.put("alipay", alipay);
        HttpHelper.getInstance().post(YUrl.SAVE_IDINFO, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                if (response.success.equals("1")) {
                    getInfo(new YResultCallback() {
                        @Override
                        public void result(YResultBean beans) {
                            super.result(beans);
                        }
                    });
                }
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Answer type for USERINFO and HOME: the result envelope with a YInfo in data.
     */
    class UserInfo extends YResultBean<YInfo> {
    }

    /**
     * Loads the full profile. On success info is replaced and the chat client logs in again with
     * that account's uniqid and easemob. The whole response, including answers whose success is
     * not "1", goes to the callback. Login, snsLogin, smsLogin, saveMustInfo and saveUserIdInfo
     * call this once their own request has answered.
     */
    public void getInfo(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.USERINFO, params, new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo response) {
                if (response.success.equals("1")) {
                    // This getInfo() is YInfo's own accessor for the nested profile, not the
                    // method of this class.
                    YUser.this.info = response.data.getInfo();
                    EMClient.getInstance().login(info.uniqid, info.easemob, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", info.uniqid + " 登录聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", info.uniqid + " 登录聊天服务器失败！" + message + "username " + info.uniqid);
                        }
                    });
                }
                callback.result(response);

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads the home data. On success its user part replaces info and its config part goes to
     * conf. Unlike getInfo, it does not log into chat.
     */
    public void getUser(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.HOME, params, new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                if (response.success.equals("1")) {
                    YUser.this.info = response.data.user;
                    YUser.this.conf = response.data.config;
                }
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Uses a fresh OkHttpClient and raw OkHttp instead of HttpHelper. Because of that, callback
     * runs on an OkHttp background thread, and UI work inside it must be posted to the main
     * thread. On a network error callback gets success "0" with the message.
     */
    public void guanzhuList(String page, final YResultCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        FormBody body = new YFormBody().setHeaders(params);
        Request request = new Request.Builder().url(YUrl.MY_GUANZHU).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.toString() gives the exception class followed by its message, for example
                // java.net.SocketTimeoutException: timeout.
                callback.result(failure(new YGZBean(), e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                YLog.d("", "MY_GUANZHU " + body);
                Gson gson = new Gson();
                YGZBean msg = gson.fromJson(body, YGZBean.class);
                callback.result(msg);
            }
        });
    }

    /**
     * Follows the poster posterId, sent as poster_id, along the same raw OkHttp path as
     * guanzhuList; a network error never reaches callback.
     */
    public void guanzhu(String posterId, final YResultCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<String, String>();
        params.put("poster_id", posterId);
        FormBody body = new YFormBody().setHeaders(params);
        Request request = new Request.Builder().url(YUrl.GUANZHU).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string, logged, and then
                // parsed by Gson.
                String body = response.body().string();
                YLog.d("", "GUANZHU " + body);
                Gson gson = new Gson();
                YResultBean msg = gson.fromJson(body, YResultBean.class);
                callback.result(msg);
            }
        });
    }

    /**
     * Searches articles: keyword and page go in one form, and the YXPBean answer is passed on.
     */
    public void artcileList(String page, String keyword, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        HttpHelper.getInstance().post(YUrl.ARTICLE, params, new HttpCallback<YXPBean>() {
            @Override
            public void onSuccess(YXPBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Posts an empty form to UNREAD and updates notice from the answer. Unlike the other raw
     * calls, it copes with a body that Gson cannot parse.
     */
    public void unread(final YResultCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<String, String>();
        FormBody body = new YFormBody().setHeaders(params);
        Request request = new Request.Builder().url(YUrl.UNREAD).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                YLog.d("", "UNREAD " + body);
                Gson gson = new Gson();
                YResultBean msg = null;
                // A body Gson cannot read leaves msg null here, and so does an empty body, for
                // which Gson returns null.
                try {
                    msg = gson.fromJson(body, YResultBean.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Falls back to an error result carrying the HTTP reason phrase, for example "Not
                // Found" for a 404, so callback gets a bean even then.
                if (msg == null) {
                    msg = failure(new YResultBean(), response.message());
                }
                // An error answer may come without data; notice then keeps its last value.
                if (msg.data != null) {
                    notice = msg.data.notice;
                }
                callback.result(msg);
            }
        });
    }

    /**
     * Undoes guanzhu for poster id along the same raw OkHttp path; network errors are not
     * reported.
     */
    public void cancelguanzhu(String id, final YResultCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<String, String>();
        params.put("poster_id", id);
        FormBody body = new YFormBody().setHeaders(params);
        Request request = new Request.Builder().url(YUrl.GUANZHU_CANCEL).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                YLog.d("", "GUANZHU_CANCEL " + body);
                Gson gson = new Gson();
                YResultBean msg = gson.fromJson(body, YResultBean.class);
                callback.result(msg);
            }
        });
    }

    /**
     * Loads a page of fund records as a YFundBean; type goes to the server under status.
     */
    public void getFundDetail(String page, String type, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("status", type);
        HttpHelper.getInstance().post(YUrl.FUND_DETAIL, params, new HttpCallback<YFundBean>() {
            @Override
            public void onSuccess(YFundBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Requests a cash-out: money is sent as fee, account as alipay and realName as realname. The
     * answer is passed on unchanged.
     */
    public void cash(String money, String account, String realName, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fee", money);
        params.put("realname", realName);
        params.put("alipay", account);
        HttpHelper.getInstance().post(YUrl.CASH, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads one page of orders, filtered by status, into a YOrderBean.
     */
    public void getOrders(String page, String status, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("status", status);
        HttpHelper.getInstance().post(YUrl.ORDERS, params, new HttpCallback<YOrderBean>() {
            @Override
            public void onSuccess(YOrderBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads a page of members from USERS_MORE, filtered by tel.
     */
    public void getMembers(String page, String tel, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("tel", tel);
        HttpHelper.getInstance().post(YUrl.USERS_MORE, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Works like the three-argument getMembers, but posts to the caller's url and adds type, so
     * one method serves several member lists.
     */
    public void getMembers(String url, String page, String tel, String type, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("tel", tel);
        params.put("type", type);
        HttpHelper.getInstance().post(url, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads one page from RELATED_MORE into a YMemeber.
     */
    public void getFriends(String page, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        HttpHelper.getInstance().post(YUrl.RELATED_MORE, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Logs in with code through SNSLOGIN. On success it stores the token from data.info and logs
     * into chat with the response's own fields; unlike Login, it leaves info to the getInfo call
     * that follows. A network failure never reaches callback.
     */
    public void snsLogin(final String code, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("plat", "android");
        params.put("model", android.os.Build.MODEL);
        params.put("code", code);
        HttpHelper.getInstance().post(YUrl.SNSLOGIN, params, new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(final UserBean response) {
                if (response.success.equals("1")) {
                    YUser.this.token = response.data.info.token;
                    EMClient.getInstance().login(response.data.info.uniqid, response.data.info.easemob, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", response.data.info.uniqid + " 登录聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", response.data.info.uniqid + " 登录聊天服务器失败！" + message + "username " + response.data.info.uniqid);
                        }
                    });
                }
                final YResultBean resultBean = new YResultBean();
                resultBean.msg = response.msg;
                resultBean.success = response.success;
                resultBean.code = response.code;

                    // Called whatever success says, unlike in Login and smsLogin.
                    getInfo(new YResultCallback() {
                        @Override
                        public void result(YResultBean beans) {
                            super.result(beans);
                        }
                    });

                callback.result(resultBean);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Posts code to SNSBIND and passes the YMemeber answer on.
     */
    public void snsBind(final String code, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        HttpHelper.getInstance().post(YUrl.SNSBIND, params, new HttpCallback<YMemeber>() {
            @Override
            public void onSuccess(YMemeber response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Login by account and sign, with sign sent under code. On success the token comes from
     * data.info and a chat login is attempted, with neither outcome logged. info itself is filled
     * only by the getInfo that follows. A network failure never reaches callback.
     */
    public void smsLogin(String account, String sign, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("code", sign);
        params.put("plat", "android");
        params.put("model", android.os.Build.MODEL);
        HttpHelper.getInstance().post(YUrl.SMSLOGIN, params, new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                if (response.success.equals("1")) {
                    YUser.this.token = response.data.info.token;
                    EMClient.getInstance().login(response.data.info.uniqid, response.data.info.easemob, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                }
                YResultBean resultBean = new YResultBean();
                resultBean.msg = response.msg;
                resultBean.success = response.success;
                resultBean.code = response.code;
                if(resultBean.success.equals("1")){
                    getInfo(new YResultCallback() {
                        @Override
                        public void result(YResultBean beans) {
                            super.result(beans);
                        }
                    });
                }
                callback.result(resultBean);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads the BANNER list as a YBannerBean.
     */
    public void banner(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.BANNER, params, new HttpCallback<YBannerBean>() {
            @Override
            public void onSuccess(YBannerBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Posts to CHECK_UPDATE and parses the answer as a YBannerBean before passing it on.
     */
    public void checkUpdate(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.CHECK_UPDATE, params, new HttpCallback<YBannerBean>() {
            @Override
            public void onSuccess(YBannerBean response) {
                callback.result(response);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * Answer of getCode: the result envelope plus a data part holding sms_token.
     */
    public class CodeBean {
        public String code;
        public String msg;
        public String success;
        public Data data;

        public class Data {
            public String sms_token;
        }
    }

    /**
     * Answer shape for Login, Register, snsLogin, smsLogin and Logout. The three login paths read
     * the token and profile from data.info, Register reads data.token, and Logout uses only msg,
     * success and code.
     */
    class UserBean {
        String code;
        String msg;
        String success;
        Data data;

        class Data {
            String token;
            YInfo info;
        }
    }
}
