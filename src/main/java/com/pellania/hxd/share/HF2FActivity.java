/*
 * Registers a new account for a friend from the logged-in user's screen, and sends the current
 * username as the inviter. The code button checks the phone format and starts a background request
 * for an SMS code. A successful response is kept in code and starts a one-second countdown that
 * locks the button. The confirm button needs that response, then calls check with the phone, the
 * typed code and the response's sms token. Only if check succeeds does it call Register with the
 * same token and the password, ending in a dialog that closes the screen. The code field, the
 * timer and the countdown value are shared between the request thread, the timer thread and the UI
 * thread.
 */
package com.pellania.hxd.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.YWebActivity;
import com.pellania.hxd.account.YUser;

import java.util.Timer;
import java.util.TimerTask;

public class HF2FActivity extends BaseActivity{
    private Button mBtnGetCode;
    private Button mBtnOk;


    private EditText mETPhone;
    private EditText mETCode;
    private EditText mETPwd;
    private CheckBox cbProtocal;
    /**
     * Written by the background request in getCode and read on the UI thread by the confirm
     * handler. It stays null until a request has run, and a failed request (null response) sets it
     * back to null.
     */
    private YUser.CodeBean code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hf2_f);
        findView();
        setOnListener();
        // With no user info, inviter keeps its empty default and that empty value is what check
        // and Register receive.
        if (YUser.getInstance().getInfo() != null)
            inviter = YUser.getInstance().getInfo().getUsername();
    }

    @Override
    protected void findView() {
        mETPhone = (EditText) findViewById(R.id.editText1);
        mETCode = (EditText) findViewById(R.id.editText2);
        mETPwd = (EditText) findViewById(R.id.editText3);
        cbProtocal=(CheckBox)findViewById(R.id.checkbox);
        mBtnGetCode = (Button) findViewById(R.id.button1);
        mBtnOk = (Button) findViewById(R.id.button2);
    }
    String phone;

    @Override
    protected void setOnListener() {
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 phone=mETPhone.getText().toString();
                if (isNull(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                // A mobile number is 11 digits starting with 1.
                if (!phone.matches("1\\d{10}")) {
                    showToast("您输入的手机号不正确");
                    return;
                }
                // The request runs on a plain thread, so getCode can block without freezing the
                // screen. Each of its three outcomes posts its toast back through runOnUiThread.
                new Thread(getCode).start();
            }
        });

        cbProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the checkbox opens YUrl.HELP with "7" appended in YWebActivity.
                Intent intent=new Intent(HF2FActivity.this, YWebActivity.class);
                intent.putExtra("url", YUrl.HELP+"7");
                startActivity(intent);
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guards the token reads below, which dereference code.data.
                if (code == null) {
                    showToast("请获取验证码");
                    return;
                }
                final String username=mETPhone.getText().toString();
                final String password=mETPwd.getText().toString();
                // code is only assigned once a code request has run; both calls reuse the token
                // from the same code response.
                YUser.getInstance().check(username,mETCode.getText().toString(),
                        code.data.sms_token,inviter,new YResultCallback(){
                            @Override
                            public void result(YResultBean bean) {
                                // Registration is chained inside the check callback, so Register
                                // runs only after the server accepts the phone, code and token. A
                                // success flag of "1" is treated as success everywhere in this
                                // class.
                                if (bean.success.equals("1")){
                                    YUser.getInstance().Register(username,password,inviter,
                                            code.data.sms_token,
                                            true,
                                            new YResultCallback(){
                                                @Override
                                                public void result(YResultBean bean) {
                                                    if (bean.success.equals("1")){
                                                        // Tapping the confirm button closes this screen.
                                                        AlertDialog.Builder builder=new AlertDialog.Builder(HF2FActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                                        builder.setMessage("恭喜注册成功，请朋友下载APP前去直接账户/密码登录即可");
                                                        builder.setPositiveButton("确定",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                                        finish();
                                                                    }
                                                                });
                                                        builder.show();
                                                    }else{
                                                        showToast(bean.msg);
                                                    }
                                                }
                                            });
                                }else{
                                    showToast(bean.msg);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Created only when a code request succeeds; each success cancels the previous timer and
     * schedules a new one, and the timer is cancelled when the screen is destroyed.
     */
    TimerTask task;
    Timer timer;

    // Requests the SMS code in the background and starts the countdown on success
    private Runnable getCode = new Runnable() {
        @Override
        public void run() {
            code = YUser.getInstance().getCode(mETPhone.getText().toString(), mContext, YUrl.SEND_CODE);
            if (code == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "很抱歉，获取验证码失败！", Toast.LENGTH_SHORT).show();
                    }
                });

            }else if(code.success.equals("1")){
                // Cancelling any older timer before replacing it keeps two countdowns from
                // decrementing recLen at the same time.
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                task = new MyTimerTask();
                // A zero delay with a 1000 ms period makes the first tick run at once and later
                // ticks run once per second.
                timer.schedule(task, 0, 1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, code.msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,code.msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    final int TIME = 120; // 定义一个时间常量
    private int recLen = TIME; // 把时间常量赋给一个可以改动的值
    /**
     * Each tick lowers recLen by one before showing it. Starting from 120, the button shows 119 on
     * the first tick and 0 on the 120th. The 121st tick takes recLen to -1, which stops the timer,
     * restores 120 and re-enables the button.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread never touches recLen or the button itself; every change is posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    mBtnGetCode.setEnabled(false);
                    mBtnGetCode.setText(recLen + ""); // UI更改用runOnUiThread()
                    if (recLen < 0) {
                        timer.cancel();
                        cancel();
                        recLen = TIME; // 重新赋值
                        mBtnGetCode.setText("获取");
                        mBtnGetCode.setEnabled(true);
                    }
                }
            });
        }
    };
    /**
     * Replaced in onCreate by the logged-in username when user info exists.
     */
    private String inviter="";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }
}
