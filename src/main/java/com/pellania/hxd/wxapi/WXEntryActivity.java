/*
 * Activity that receives results from the WeChat open SDK. onCreate and onNewIntent both hand the
 * current intent to api.handleIntent with this activity as handler, which leads to onReq or
 * onResp. onResp turns a successful auth response into a login or an account bind through YUser,
 * reports cancellation or failure with a toast, and then finishes the activity whatever the
 * result.
 */
package com.pellania.hxd.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.MainActivity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.SPBean;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public enum Type {
        SHARE, LOGIN, FAIL
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regToWx();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setOnListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent that was just
        // delivered to this reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    // app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response starts a request; any other successful response,
        // such as a share result, does nothing before finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp res = (SendAuth.Resp) resp;
                    // The auth state decides the action: "login" signs in with the returned code,
                    // and any other state binds the code to the current account.
                    if (res.state.equals("login")) {
                        //登录
                        YUser.getInstance().snsLogin(res.code, new YResultCallback() {
                            @Override
                            public void result(YResultBean bean) {
                                super.result(bean);
                                // Only success "1" saves the token under "token" and opens
                                // MainActivity; any other value shows the server message.
                                if (bean.success.equals("1")) {
                                    SPBean.save(WXEntryActivity.this, "token", YUser.getInstance().getToken());
                                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                                    finish();
                                } else {
                                    Toast.makeText(mContext, bean.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        //绑定
                        YUser.getInstance().snsBind(res.code, new YResultCallback() {
                            @Override
                            public void result(YResultBean bean) {
                                super.result(bean);
                                Toast.makeText(mContext, bean.msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                break;
            // Denied and cancelled auth share one cancel toast; every other error code shows the
            // generic failure toast.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Reached on every path, including right after a login or bind request has been started.
        finish();
    }
}
