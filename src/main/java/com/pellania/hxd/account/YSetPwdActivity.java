/*
 * Takes a new password typed twice and, when the two fields match, sends it to YUser.resetPwd with
 * the "username" and "code" extras of the starting intent. The server's message is shown whatever
 * the result, and the screen closes only when success is "1".
 */
package com.pellania.hxd.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;

/**
 * Sets a new password for "username"; "code" is the checked SMS code of the forgot-password flow.
 */
public class YSetPwdActivity extends BaseActivity {

    private EditText et1, et2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yset_pwd);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        et1 = (EditText) findViewById(R.id.editText1);
        et2 = (EditText) findViewById(R.id.editText2);
    }

    @Override
    protected void setOnListener() {
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact, so a trailing space in one field counts as a mismatch.
                if (!et1.getText().toString().equals(et2.getText().toString())) {
                    showToast("两次密码输入不一致");
                    return;
                }
                // Both extras are read at click time, and a missing extra is passed as null.
                YUser.getInstance().resetPwd(getIntent().getStringExtra("username"), et1.getText().toString(),
                        getIntent().getStringExtra("code"), new YResultCallback() {
                            @Override
                            public void result(YResultBean resultBean) {
                                if (resultBean.success.equals("1")) {
                                    // showToast below still runs after finish, because it posts
                                    // the toast with the application context.
                                    finish();
                                }
                                showToast(resultBean.msg);
                            }
                        });
            }
        });
    }
}
