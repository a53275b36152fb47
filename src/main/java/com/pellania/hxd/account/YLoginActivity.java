/*
 * Login screen offering password login, code login, registration, password recovery and WeChat
 * authorization. regToWx runs in onCreate before the listeners are attached, because the WeChat
 * button sends its request through the api object. Password login goes through YUser.Login. On
 * success, the YUser token is saved under the "token" key with SPBean, then MainActivity starts
 * and this screen finishes.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.utils.SPBean;

public class YLoginActivity extends BaseActivity {

    Button mBtnRig, mBtnLogin, mBtnLoginCode;
    TextView mTVFpwd;
    EditText mETAccount, mETPwd;
    private TextView mTV, mTVLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yyslogin);
        regToWx();
        findView();
        setOnListener();

    }

    @Override
    protected void setOnListener() {

        mBtnRig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(YLoginActivity.this, YRegisterActivity.class));
            }
        });
        // mTV and mTVFpwd are both found from R.id.textView, so they are the same view. The
        // mTVFpwd listener set below replaces this empty one, and a tap opens YGetPwdActivity.
        mTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        /*
         *    调用微信登录
		 */
        mTVLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for user-info authorization. The state "login"
                // comes back with the authorization response, so the receiver can match it to this
                // request.
                req.scope = "snsapi_userinfo";
                req.state = "login";
                api.sendReq(req);
            }
        });

        mTVFpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(YLoginActivity.this, YGetPwdActivity.class));
            }
        });

        mBtnLoginCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(YLoginActivity.this, HCodeLoginActivity.class));
            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String account = mETAccount.getText().toString();
                String pwd = mETPwd.getText().toString();

                // The account and password are sent without any local emptiness check; on failure
                // the server's message is toasted.
                YUser.getInstance().Login(account, pwd, new YResultCallback() {
                    @Override
                    public void result(YResultBean resultBean) {
                        if (resultBean.success.equals("1")) {
                            // The token is saved before MainActivity starts, so it is already
                            // stored when the next screen opens.
                            SPBean.save(YLoginActivity.this, "token", YUser.getInstance().getToken());
                            startActivity(new Intent(YLoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen from the back stack, so the back
                            // key from MainActivity does not return here.
                            finish();
                        } else {
                            showToast(resultBean.msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void findView() {
        mBtnRig = (Button) findViewById(R.id.button);
        mBtnLogin = (Button) findViewById(R.id.button4);
        mBtnLoginCode = (Button) findViewById(R.id.button5);
        mTVFpwd = (TextView) findViewById(R.id.textView);

        mETAccount = (EditText) findViewById(R.id.editText);
        mETPwd = (EditText) findViewById(R.id.editText2);

        // This uses the same id as mTVFpwd, so both fields refer to one view.
        mTV = (TextView) findViewById(R.id.textView);
        mTVLogin = (TextView) findViewById(R.id.textView1);
    }
}
