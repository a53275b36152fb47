/*
 * WebView subclass whose one- and two-argument constructors chain into the three-argument one, so
 * every creation path reaches the same WebView constructor call.
 */
package com.pellania.hxd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 1);//defStyle 参数未使用，固定传 1
    }
}
