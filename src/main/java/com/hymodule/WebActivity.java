/*
 * Shows one web page. start passes the address as the url extra, and onCreate loads it into a
 * WebView that is built in code and set as the whole content view.
 */
package com.hymodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.hymodule.common.base.BaseActivity;

public class WebActivity extends BaseActivity {
    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
