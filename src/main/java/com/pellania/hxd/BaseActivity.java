package com.pellania.hxd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pellania.hxd.set.YSetManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the app's screens; subclasses set their layout and call findView and setOnListener
 * themselves after super.onCreate.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use mContext only after super.onCreate has run.
        mContext = this;
        // Registered for the activity's whole life; onDestroy removes it before super.onDestroy,
        // the reverse of this order.
        YSetManager.add(this);
    }

    @Override
    protected void onDestroy() {
        YSetManager.remove(this);
        super.onDestroy();
    }

    protected abstract void findView();

    protected abstract void setOnListener();

    /**
     * api stays null until this runs, so call it before any use of api.
     */
    protected void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Safe from any thread, also after finish(): the toast is posted to the UI thread and uses the
     * application context.
     */
    public void showToast(final String msg) {
        // Taken outside the Runnable, so the posted toast holds the application context and not
        // the activity.
        final Context context = getApplicationContext();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isNull(String s) {
        // Only null or zero length counts; a string of spaces is not null here.
        return s == null || s.length() == 0;
    }

    /**
     * Shows msg and returns true when the field is empty.
     */
    public boolean checkIsNUll(EditText et, String msg) {
        if (isNull(et.getText().toString())) {
            showToast(msg);
            return true;
        }
        return false;
    }

    public void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is unavailable.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
