/*
 * Logs in with a phone number and an SMS code. The send button starts a background thread running
 * getCode, which requests a code through YUser, stores the reply in the shared code field and, on
 * success, starts a one-second Timer. MyTimerTask hops to the UI thread to count recLen down on
 * the disabled send button and re-enable it afterwards. The confirm button needs code to be
 * non-null, then calls smsLogin and on success closes other screens via YSetManager, saves the
 * token under "token" and opens MainActivity; onDestroy cancels the timer.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.set.YSetManager;
import com.pellania.hxd.utils.SPBean;

import java.util.Timer;
import java.util.TimerTask;

public class HCodeLoginActivity extends BaseActivity {
    private EditText etName;
    private EditText etCode;
    private Button btnSend;
    private Button btnOk;
    Timer timer;
    TimerTask task;
    final int TIME = 120;
    private int recLen = TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcode_login);
        findView();
        setOnListener();
    }


    @Override
    protected void findView() {
        etName = (EditText) findViewById(R.id.editText1);
        etCode = (EditText) findViewById(R.id.editText2);
        btnSend = (Button) findViewById(R.id.button2);
        btnOk = (Button) findViewById(R.id.button3);
    }

    @Override
    protected void setOnListener() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNull(etName.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }

                // getCode blocks on the request, so it runs on its own thread instead of the UI
                // thread.
                new Thread(getCode).start();
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // code becomes non-null once any send request returns a reply, even a failed one;
                // only a null reply or no attempt yet stops login here.
                if (code == null) {
                    showToast("请获取验证码");
                    return;
                }
                YUser.getInstance().smsLogin(etName.getText().toString(), etCode.getText().toString(), new YResultCallback() {
                     @Override
                     public void result(YResultBean bean) {
                         super.result(bean);
                         if (bean.success.equals("1")) {
                             YSetManager.finishAll();
                             SPBean.save(HCodeLoginActivity.this, "token", YUser.getInstance().getToken());
                             startActivity(new Intent(HCodeLoginActivity.this, MainActivity.class));
                             finish();
                         }else
                         showToast(bean.msg);
                     }
                 });
            }
        });
    }

    private Runnable getCode = new Runnable() {
        @Override
        public void run() {
            code = YUser.getInstance().getCode(etName.getText().toString(), mContext, YUrl.SEND_CODE2);
            if (code == null) {
                showToast("很抱歉，获取验证码失败！");
                return;
            }

            if (code.success.equals("1")) {
                // Cancelling an earlier timer keeps two countdowns from decrementing recLen
                // together.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                task = new MyTimerTask();
                timer.schedule(task, 0, 1000);
                showToast(code.msg);
            } else {
                showToast(code.msg);
            }
        }
    };
    private YUser.CodeBean code;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        btnSend.setEnabled(false);
                        btnSend.setText(recLen+"");
                        // Starting from recLen 120, the first tick fires at once and shows 119;
                        // the 121st tick makes it -1, so the button stays disabled about 121
                        // seconds, and the reset text replaces -1 in that same pass.
                        if (recLen < 0) {
                            timer.cancel();// 取消  
                            cancel();// 清除  
                            // Restoring TIME lets the next successful send start a full countdown
                            // again.
                            recLen = TIME;
                            btnSend.setText("获取验证码");
                            btnSend.setEnabled(true);
                        }
                    }
                });
            }
    }
}
