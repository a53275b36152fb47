/*
 * First step of password recovery. The user requests an SMS code for a phone number, then submits
 * the received code, which YUser.check verifies together with the token from the code request. The
 * code request runs on a background thread through the getCode Runnable and stores its result in
 * the code field, which the Next button reads. A successful check hands the phone and the entered
 * code to YSetPwdActivity.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;

import java.util.regex.Pattern;

public class YGetPwdActivity extends BaseActivity {
    private Button mBtnNext, mBtnCode, mBtnBack;
    private EditText mETPhone, mETCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yysget_pwd);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mBtnNext = (Button) findViewById(R.id.button1);
        mBtnCode = (Button) findViewById(R.id.button2);
        mBtnBack = (Button) findViewById(R.id.button);

        mETPhone = (EditText) findViewById(R.id.editText1);
        mETCode = (EditText) findViewById(R.id.editText2);
    }

    @Override
    protected void setOnListener() {
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mETPhone.getText().toString();
                if (isNull(phone)) {
                    showToast("请输入手机号");
                    return;
                } else if (!Pattern.matches("1\\d{10}", phone)) {
                    showToast("您输入的手机号不正确");
                    return;
                } else {
                    // The code request is a blocking network call, so it runs on its own thread
                    // instead of the UI thread.
                    new Thread(getCode).start();
                }
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next needs a fetched code; the entered code is checked before the new password
                // is set.
                if (code == null) {
                    showToast("请获取验证码");
                    return;
                }
                final String phone = mETPhone.getText().toString();
                final String sms = mETCode.getText().toString();
                // The sms_token from the last successful fetch is sent along with the phone and
                // the entered code; the fourth argument is an empty string.
                YUser.getInstance().check(phone, sms, code.data.sms_token, "", new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        if (bean.success.equals("1")) {
                            // YSetPwdActivity receives the phone and code under the keys
                            // "username" and "code". Finishing here keeps the back key from
                            // returning to this step.
                            startActivity(new Intent(mContext, YSetPwdActivity.class).putExtra("username", phone).putExtra("code", sms));
                            finish();
                        } else {
                            showToast(bean.msg);
                        }
                    }
                });
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * code is null until a fetch completes. Each fetch overwrites it, and a failed fetch sets it
     * back to null, so Next asks for a new code.
     */
    private YUser.CodeBean code;
    private Runnable getCode = new Runnable() {
        @Override
        public void run() {
            code = YUser.getInstance().getCode(mETPhone.getText().toString(), mContext, YUrl.SEND_CODE);
            // The toast shows the server's message when the fetch returns a bean, and a fixed
            // failure text when it returns null.
            showToast(code == null ? "很抱歉，获取验证码失败！" : code.msg);
        }
    };
}
