/*
 * Registers a new account in three network steps. The first button requests an SMS code for the
 * phone on a background thread and keeps the returned CodeBean. The second button checks the typed
 * code against that bean's sms_token, then registers with the phone, the password and the same
 * token. When registration answers success "1", the token now in YUser is saved under "token" and
 * MainActivity is started.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.utils.SPBean;

/**
 * Self registration: phone, SMS code and password; the new account is logged in.
 */
public class YRegisterActivity extends BaseActivity {

    private EditText mETPhone, mETCode, mETPwd;
    /**
     * The send-code thread sets this and the register button reads it on the main thread. It stays
     * null until a code request has answered.
     */
    private YUser.CodeBean code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yregister);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mETPhone = (EditText) findViewById(R.id.editText1);
        mETCode = (EditText) findViewById(R.id.editText2);
        mETPwd = (EditText) findViewById(R.id.editText3);
    }

    @Override
    protected void setOnListener() {
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = mETPhone.getText().toString();
                if (isNull(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                // getCode runs on its own thread, so it blocks that thread rather than the UI.
                // showToast posts to the main thread, so it can be called from here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        code = YUser.getInstance().getCode(phone, mContext, YUrl.SEND_CODE);
                        // A null result shows a fixed failure text. Otherwise the server's msg is
                        // shown, whatever the outcome.
                        showToast(code == null ? "很抱歉，获取验证码失败！" : code.msg);
                    }
                }).start();
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This stops before code.data is read when no code request has answered yet.
                if (code == null) {
                    showToast("请获取验证码");
                    return;
                }
                final String phone = mETPhone.getText().toString();
                // The phone number is read once and captured, so the same number goes to both
                // check and Register.
                YUser.getInstance().check(phone, mETCode.getText().toString(), code.data.sms_token, "", new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        // A success other than "1" shows the server message and stops before
                        // registering.
                        if (!bean.success.equals("1")) {
                            showToast(bean.msg);
                            return;
                        }
                        // The password is read from the field only when the check answers. The
                        // sms_token from the code request is sent again.
                        YUser.getInstance().Register(phone, mETPwd.getText().toString(), "", code.data.sms_token, false, new YResultCallback() {
                            @Override
                            public void result(YResultBean bean) {
                                if (bean.success.equals("1")) {
                                    // Saving the token lets MainActivity find it under "token" and
                                    // go on to load the user instead of opening login.
                                    SPBean.save(YRegisterActivity.this, "token", YUser.getInstance().getToken());
                                    startActivity(new Intent(YRegisterActivity.this, MainActivity.class));
                                    // finish keeps the back key in MainActivity from returning to
                                    // this form.
                                    finish();
                                } else {
                                    showToast(bean.msg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
