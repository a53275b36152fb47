/*
 * Shows the contact account in a centered popup inflated from pop_kf. Its button copies the
 * account to the clipboard and opens the com.tencent.mm launcher activity, and its image view only
 * closes the popup. addCS and addCSQun differ only in the key they read the account from and its
 * default. The context must be an Activity, since the layout inflater is taken from it by cast.
 */
package com.pellania.hxd.cs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellania.hxd.R;

import java.util.Map;

public class WeChat2Processer implements ICSProcesser {

    @Override
    public void addCS(final Context con, Map<String, Object> params) {
        if(params.get("msg")!=null)
            params.get("msg").toString();
        // Falls back to a fixed default name when "cs" is absent, so the popup always shows an
        // account.
        final String wx=params.get("cs")==null?"好享兑":params.get("cs").toString();
        final View view = ((Activity)con).getLayoutInflater().inflate(R.layout.pop_kf, null);
        // The true argument makes the popup focusable, and setOutsideTouchable lets a tap outside
        // it close it.
        final PopupWindow popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        final Button copy = (Button) view.findViewById(R.id.button);
        ((TextView)view.findViewById(R.id.textView)).setText("客服微信号："+wx);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the popup is gone before the other app comes to the front.
                popup.dismiss();
                ClipboardManager clipboardManager = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copied before launching, so the account can be pasted once the other app opens.
                clipboardManager.setText(wx);
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Starts the target in its own task, which startActivity requires when the context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // Throws ActivityNotFoundException when the com.tencent.mm package is not
                // installed.
                con.startActivity(intent);
            }
        });
        ((ImageView) view.findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    @Override
    public void addCSQun(final Context con, Map<String, Object> params) {
        if(params.get("title")!=null)
            params.get("title").toString();
        // Unlike addCS there is no default: a missing "wechat" entry throws NullPointerException
        // before any popup appears.
        final String wx=params.get("wechat").toString();
        final View view = ((Activity)con).getLayoutInflater().inflate(R.layout.pop_kf, null);
        final PopupWindow popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        final Button copy = (Button) view.findViewById(R.id.button);
        ((TextView)view.findViewById(R.id.textView)).setText("客服微信号："+wx);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                ClipboardManager clipboardManager = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(wx);
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                con.startActivity(intent);
            }
        });
        ((ImageView) view.findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

}
