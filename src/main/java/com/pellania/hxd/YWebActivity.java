/*
 * Shows a web page in a WebView, loading the URL passed in the intent extra url with extra request
 * headers taken from YFormBody. Links clicked inside the page open in the same WebView, and a page
 * with an SSL certificate error is not loaded.
 */
package com.pellania.hxd;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class YWebActivity extends BaseActivity {

    private WebView mWebView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yweb);
        // Null when the extra is missing.
        url = getIntent().getStringExtra("url");
        findView();
        // Also starts the page load, so it must run after findView has set mWebView.
        setOnListener();
    }

    @Override
    protected void findView() {
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void setOnListener() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Later pages load through loadUrl without the header map used for the first page.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the load instead of proceeding past the certificate error.
                handler.cancel();
            }

        });
        Map<String, String> map = new YFormBody().header();
        mWebView.loadUrl(url, map);
    }
}
