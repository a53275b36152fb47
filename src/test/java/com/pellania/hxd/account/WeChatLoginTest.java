/*
 * Plays the WeChat app's side of an auth request. weChatAnswer builds the intent delivered to
 * WXEntryActivity, carrying a SendAuth response whose state tells login apart from binding. The
 * login test first sends a cancelled answer, then a successful one with a random code, and expects
 * the stored openid to become "wx_" plus that code. The bind test creates an account with snsLogin
 * and binds a second code from settings. It then reloads the info until the openid follows the new
 * code.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.os.Bundle;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YInfo;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat login and binding: the test plays the WeChat app's answer to the auth request. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Before
    public void startServer() {
        TestSupport.waitFor(() -> true);
    }

    /** The intent the WeChat app sends back to wxapi.WXEntryActivity for a SendAuth request. */
    static Intent weChatAnswer(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras, which WXEntryActivity receives with
        // the intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
    }

    static boolean hasOpenid(String code) {
        YInfo info = YUser.getInstance().getInfo();
        // Returns false while info is still null, before any login answer has arrived.
        return info != null && ("wx_" + code).equals(info.getOpenid());
    }

    @Test
    public void weChatLoginOpensMain() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        login.findViewById(R.id.textView1).performClick();

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null, "login")).setup().get();
        // The toast for the cancelled answer is checked at once, without waiting, and the entry
        // screen finishes itself.
        assertTrue(TestSupport.toast("取消操作"));
        assertTrue(cancelled.isFinishing());

        String code = UUID.randomUUID().toString();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_OK, code, "login")).setup().get();
        LoginTest.assertLoggedIn(entry);
        TestSupport.waitFor(() -> hasOpenid(code));
        assertEquals("微信用户", YUser.getInstance().getInfo().getNickname());
    }

    @Test
    public void bindWeChatFromSettings() {
        String first = UUID.randomUUID().toString();
        YUser.getInstance().snsLogin(first, new YResultCallback() {
        });
        // Waits until the first account is the logged-in one, so the bind applies to it.
        TestSupport.waitFor(() -> hasOpenid(first));

        HSetActivity set = Robolectric.buildActivity(HSetActivity.class).setup().get();
        set.findViewById(R.id.textView1).performClick();
        String second = UUID.randomUUID().toString();
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, second, "bind")).setup();
        TestSupport.waitFor(() -> TestSupport.toast("绑定成功"));

        // Reloads the user info so that the stored openid can follow the bind; the wait polls
        // until it does.
        YUser.getInstance().getInfo(new YResultCallback() {
        });
        TestSupport.waitFor(() -> hasOpenid(second));
    }
}
