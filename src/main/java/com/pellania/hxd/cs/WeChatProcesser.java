/*
 * Shows the contact account in a light AlertDialog instead of a popup. Its confirm button copies
 * the account to the clipboard and starts the com.tencent.mm launcher activity in a new task. Each
 * method fills in a default title and message when the params omit them.
 */
package com.pellania.hxd.cs;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

public class WeChatProcesser implements ICSProcesser {

    @Override
    public void addCS(final Context context, Map<String, Object> params) {
        // The message comes from "msg" and the title from "title", each replaced by a fixed
        // default when that key is missing.
        String tip_content=params.get("msg")!=null?params.get("msg").toString():"复制成功，前去微信-添加好友-粘贴";
        String title=params.get("title")==null?"微信客服":params.get("title").toString();
        // Missing "cs" falls back to a fixed default name, so the copied value is never null.
        final String wx=params.get("cs")==null?"好享兑":params.get("cs").toString();
        // The dialog needs a context that can host windows, such as an Activity.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title)
                .setMessage(tip_content)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard is set before the launch so the account is ready to paste
                        // in the other app.
                        clipboardManager.setText(wx);
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void addCSQun(final Context context, Map<String, Object> params) {
        // Group contacts read their message from "note", not "msg", and use a different default
        // hint.
        String tip_content=params.get("note")!=null?params.get("note").toString():"复制成功，前去微信-搜索公众号-粘贴";
        String title=params.get("title")==null?"微信客服":params.get("title").toString();
        // Read without a default, so params must contain "wechat"; a missing entry throws
        // NullPointerException.
        final String wx=params.get("wechat").toString();
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title)
                .setMessage(tip_content)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // A fixed name is copied first, then replaced by wx whenever wx is not
                        // null.
                        clipboardManager.setText("好享兑");
                        if(wx!=null)
                            clipboardManager.setText(wx);
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        // Needs the com.tencent.mm package installed; otherwise startActivity
                        // throws ActivityNotFoundException.
                        context.startActivity(intent);
                    }
                }).show();
    }
}
