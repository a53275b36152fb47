/*
 * Loads the detail web page for the id passed in the intent, and opens HBDActivity with the same
 * id when the button is tapped. onCreate reads id before setOnListener runs, because both the
 * click handler and the page URL use it.
 */
package com.pellania.hxd.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YFormBody;
import com.pellania.hxd.YUrl;

/**
 * Exchange detail page of the bank in "id", with a button to submit a voucher for it.
 */
public class IntegralDetailActivity extends BaseActivity {

    private WebView mWebView;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        id = getIntent().getStringExtra("id");
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void setOnListener() {
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, HBDActivity.class).putExtra("id", id));
            }
        });
        // A plain WebViewClient keeps pages the user follows inside this WebView instead of
        // handing them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The headers from YFormBody.header() are sent with this first load only.
        mWebView.loadUrl(YUrl.DETAIL_WEB + id, new YFormBody().header());
    }
}
