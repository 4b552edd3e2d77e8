/*
 * Shows the privacy agreement page in a WebView under a title bar whose back control closes the
 * screen. onCreate sets the layout, which fills the injected title views so they can be used. It
 * then calls initDate to wire the WebView. A loading overlay stays up until the page reports
 * progress 100 or an error, and each link tapped loads back into the same view.
 */
package com.pribeza.marking.view.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.util.ApiUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 隐私协议页面
 */
public class ClauseActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_back_button, click = "")
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv, click = "")
    TextView yong_title_text_tv;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button_view)
    View yong_title_back_button_view;
    private WebView myWebView;
    private RelativeLayout progress_loading_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_clause);
        // The injected title views are only filled once setContentView has run, so this must stay
        // after it.
        yong_title_text_tv.setText(R.string.register_bottom_clause);
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The loading overlay and WebView are looked up here instead of being injected, so initDate
     * must run after setContentView.
     */
    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);

        // 加载提示
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        // 找到webView
        myWebView = (WebView) findViewById(R.id.dataWebView);
        // 允许JS执行
        myWebView.getSettings().setJavaScriptEnabled(true);
        // 设置进度条
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only an exact 100 hides the overlay. Intermediate values such as 40 or 80 leave
                // it showing.
                if (newProgress == 100) {
                    progress_loading_layout.setVisibility(View.GONE);
                }
            }
        });
        // 设置以什么方式打开新的页面
        myWebView.setWebViewClient(new WebViewClient() {

            // 加载出错时停止加载并隐藏加载提示
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Stopping and clearing keeps a half-loaded page from showing, and hiding the
                // overlay keeps the spinner from staying up after a failure.
                view.stopLoading();
                view.clearView();
                progress_loading_layout.setVisibility(View.GONE);
            }

            // 新的地址在当前webView里打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the URL. Loading it here keeps
                // navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });
        // 加载网页
        myWebView.loadUrl(ApiUtil.url("http://privacy-host.example/studyH5/privacy.html"));
        myWebView.requestFocus();
    }

    public void btnTitleBack(View v) {
        finish();
    }

}
