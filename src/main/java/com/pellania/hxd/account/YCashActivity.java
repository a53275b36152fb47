/*
 * Lets the user withdraw balance to an Alipay account. findView binds the form and shows the
 * withdrawal notice from YUser's config; setOnListener then locks the name and account fields when
 * the profile already holds a real name. The cash button sends the cash request directly, or, when
 * the profile has no real name, first saves name, ID number and account through saveUserIdInfo and
 * sends the cash request only after that save reports success. showPop and showTXPop build
 * confirmation popups around the same cash call. Every request goes through the YUser singleton
 * and reports back through a YResultCallback.
 */
package com.pellania.hxd.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;

public class YCashActivity extends BaseActivity {

    /**
     * Only showPop assigns popupView and popupWindow, and each call replaces them with a freshly
     * inflated popup.
     */
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * etNumber is sent only to saveUserIdInfo; etName and etZfb go to both saveUserIdInfo and
     * cash, and etMoney only to cash.
     */
    private EditText etName, etZfb, etMoney, etNumber;
    private TextView mTVYue, mTVTips;
    private Button mBtnCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycash);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mBtnCash = (Button) findViewById(R.id.button7);
        etName = (EditText) findViewById(R.id.editText);
        etZfb = (EditText) findViewById(R.id.editText1);
        etMoney = (EditText) findViewById(R.id.editText2);
        etNumber = (EditText) findViewById(R.id.editText4);
        mTVYue = (TextView) findViewById(R.id.textView10);
        mTVTips = (TextView) findViewById(R.id.textView1);
        // The notice text is read once here, so a later change to conf.tixian appears only when
        // the activity is created again.
        this.mTVTips.setText(YUser.getInstance().conf.tixian);
    }

    @Override
    protected void setOnListener() {

        // A non-empty stored real name means identity is already saved. The stored name and
        // account are shown read-only, so the cash request sends exactly those values, and
        // linearLayout4 is hidden.
        if (!YUser.getInstance().getInfo().getRealname().equals("")) {
            this.etName.setText(YUser.getInstance().getInfo().getRealname());
            this.etZfb.setText(YUser.getInstance().getInfo().getAlipay());
            findViewById(R.id.linearLayout4).setVisibility(View.GONE);
            etName.setEnabled(false);
            etZfb.setEnabled(false);
        }


        mBtnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Realname is checked again at click time rather than relying on the field state
                // set in setOnListener.
                if (YUser.getInstance().getInfo().getRealname().equals("")) {
                    // The save must succeed ("1") before cash is called. The save's msg is toasted
                    // either way, so on success the user sees the save message and then the cash
                    // message.
                    YUser.getInstance().saveUserIdInfo(etName.getText().toString(), etNumber.getText().toString(), etZfb.getText().toString(), new YResultCallback() {
                        @Override
                        public void result(YResultBean resultBean) {
                            super.result(resultBean);
                            if (resultBean.success.equals("1")) {
                                YUser.getInstance().cash(etMoney.getText().toString(), etZfb.getText().toString(), etName.getText().toString(), new YResultCallback() {
                                    @Override
                                    public void result(YResultBean resultBean) {
                                        super.result(resultBean);
                                        if (resultBean.success.equals("1")) {
                                            // The activity finishes only on success, and the
                                            // message is shown in both cases, so a failed request
                                            // leaves the form open for correction.
                                            finish();
                                        }
                                        showToast(resultBean.msg);
                                    }
                                });
                            }
                            showToast(resultBean.msg);
                        }
                    });
                } else {
                    // Identity is already stored here, so the cash request goes out with the
                    // locked name and account.
                    YUser.getInstance().cash(etMoney.getText().toString(), etZfb.getText().toString(), etName.getText().toString(), new YResultCallback() {
                        @Override
                        public void result(YResultBean resultBean) {
                            super.result(resultBean);
                            if (resultBean.success.equals("1")) {
                                finish();
                            }
                            showToast(resultBean.msg);
                        }
                    });
                }
            }
        });

        /**
         *    返回
         */
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     *    提现确认
     *    弹出 popupwindow
     *
     * @param view
     */
    private void showPop(View view) {
        /**
         *    判断 ，输入的框是否为空
         */
        if (BaseActivity.isNull(etMoney.getText().toString())) return;

        /**
         *    加载布局
         */
        popupView = getLayoutInflater().inflate(R.layout.pop_cash, null);
        // The last argument true makes the popup focusable, so it takes key input and the back key
        // while it is shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        /**
         *    设置弹出框的特性
         */
        // 是否可触摸
        popupWindow.setTouchable(true);
        // 点击外部是否消失
        popupWindow.setOutsideTouchable(true);

        // 在特定的位置显示
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        /**
         *    确定
         */
        final Button btn = (Button) popupView.findViewById(R.id.button);

        /**
         *    提示
         */
        final TextView tvRight = (TextView) popupView.findViewById(R.id.textView2);

        // The shown amount is the entered amount minus 2, clamped at 0. For example, "50" gives
        // 48.0, and "1.5" gives -0.5, which becomes 0. Float.parseFloat throws
        // NumberFormatException for text that is not a number; the emptiness check above screens
        // out only empty input.
        float chargefee = Float.parseFloat(etMoney.getText().toString()) - 2;
        if (chargefee < 0) chargefee = 0;

        final String desc = "提现至您指定的支付宝账户，实际到账" + chargefee + "元，一个工作日到账（节假日顺延），是否确认？";

        // Only the number is shown, as the float's string form; for example, 48.0f displays as
        // "48.0".
        tvRight.setText(String.valueOf(chargefee));

        // 按钮监听器
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 网络请求，进行对应的操作
                YUser.getInstance().cash(etMoney.getText().toString(), etZfb.getText().toString(), etName.getText().toString(), new YResultCallback() {
                    @Override
                    public void result(YResultBean resultBean) {
                        // On success, a non-empty openid leads to the second popup, and an empty
                        // openid finishes directly. Any failure also finishes. The message is
                        // toasted in every case.
                        if (resultBean.success.equals("1")) {
                            if (!YUser.getInstance().getUserInfo().getOpenid().equals("")) {
                                showTXPop();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                        showToast(resultBean.msg);
                    }
                });

                // The popup is dismissed as soon as the request is sent, without waiting for its
                // result.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 在UI线程显示对话框
     */
    private void showTXPop() {
        // runOnUiThread lets showTXPop be called from the cash callback whatever thread delivers
        // it; if the caller is already on the UI thread, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                /**
                 *    加载布局
                 */
                View popupView = getLayoutInflater().inflate(R.layout.pop_tx, null);
                // This local popupWindow is separate from the field; it is final so the button
                // listener below can dismiss it.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                /**
                 *    设置弹出框的特性
                 */
                // 是否可触摸
                popupWindow.setTouchable(true);
                // 点击外部是否消失
                popupWindow.setOutsideTouchable(true);

                // 在特定的位置显示
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                /**
                 *    确定
                 */
                final Button btn = (Button) popupView.findViewById(R.id.button2);

                // 按钮监听器
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Confirming closes the whole activity, not just the popup.
                        finish();
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

}
