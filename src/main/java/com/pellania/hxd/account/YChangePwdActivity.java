/*
 * Form for changing the password. The submit button first requires the second and third fields to
 * match, then passes the second field followed by the first field to YUser.changePwd, and finishes
 * only when the server reports success.
 */
package com.pellania.hxd.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;

public class YChangePwdActivity extends BaseActivity {

    private TextView tv;
    private Button Submit;
    private EditText et1, et2, et3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yfind_pwd);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        et1 = (EditText) findViewById(R.id.editText);
        et2 = (EditText) findViewById(R.id.editText1);
        et3 = (EditText) findViewById(R.id.editText2);
        Submit = (Button) findViewById(R.id.button1);
    }

    @Override
    protected void setOnListener() {

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mismatched entries such as "abc" and "abd" stop here with a toast, and no
                // request is sent. Two empty fields count as equal and pass.
                if (!et2.getText().toString().equals(et3.getText().toString())) {

                    showToast("两次密码输入不一致");
                    return;
                }

                YUser.getInstance().changePwd(et2.getText().toString(), et1.getText().toString(), new YResultCallback() {
                    @Override
                    public void result(YResultBean resultBean) {
                        // The activity finishes only on "1"; the server message is toasted either
                        // way.
                        if (resultBean.success.equals("1")) {
                            finish();
                        }
                        showToast(resultBean.msg);
                    }
                });
            }
        });
    }
}
