/*
 * X5-core WebView that sends the app-wide broadcast close_webviewLogingImg each time a page
 * finishes loading, so a listening screen can hide its loading indicator.
 */
package com.pribeza.marking.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 数据分析页用的腾讯 X5 内核 WebView；页面加载完时发出 close_webviewLogingImg 广播，让页面收起加载动画。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client is installed in the constructor; a caller that later sets its own
        // WebViewClient replaces it, and the broadcast is no longer sent.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getContext().sendBroadcast(new Intent("close_webviewLogingImg"));
            }
        });
    }
}
