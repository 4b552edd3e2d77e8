/*
 * Shows a web page inside the app, with a title bar whose text follows the loaded page's title.
 * onCreate reads the "url" extra, and initDate sets up the WebView clients and builds the final
 * address. For addresses that ApiUtil.isServer accepts, the user id and auth token from Common are
 * added as query parameters, and an Authorization cookie is set before loading. The WebView is
 * resumed, paused and destroyed along with the activity.
 */
package com.pribeza.marking.view.zxdata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AdsDataActivity extends FinalActivity  {

    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_back_button_view,click = "btnTitleBack")
    View yong_title_back_button_view;

    @ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    private String errorHtml = "";
    private WebView myWebView;
    private RelativeLayout  progress_loading_layout;
    /**
     * Address from the "url" extra; initDate appends query parameters to it, loads it and uses it
     * as the cookie's URL.
     */
    private String murl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_data);
        // Local page shown in place of any page that fails to load, in onReceivedError.
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("url");
            // Placeholder until onReceivedTitle sets the page's own title.
            yong_title_text_tv.setText("...");
        }
        initDate();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (myWebView != null) {
            myWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause, and in onDestroy it is destroyed before
        // super.onDestroy.
        if (myWebView != null) {
            myWebView.onPause();
        }
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            myWebView.destroy();
        }
        super.onDestroy();
    }

    //初始化界面数据
    private void initDate(){
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        /* * 设置默认编码 */
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        myWebView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progress_loading_layout.setVisibility(View.GONE);// 加载完网页进度条消失
                }
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto: links open an ACTION_SENDTO intent and tel: links open the dialer; every
                // other link loads in this same WebView. Returning true tells the WebView the app
                // has handled the navigation itself.
                if (url.startsWith("mailto:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri
                            .parse(url)));
                } else if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override  
            public void onReceivedError(WebView view, int errorCode,  
                    String description, String failingUrl) {  
                super.onReceivedError(view, errorCode, description, failingUrl);  
                // Stops the failed load, clears the view and shows errorHtml instead, then hides
                // the spinner, since a failed page may never reach progress 100.
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }  
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progress_loading_layout.setVisibility(View.GONE);// 加载完网页进度条消失
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The spinner is also hidden once a title arrives, not only at progress 100.
                progress_loading_layout.setVisibility(View.GONE);
                if (title!=null && !title.equals("")) {
                    // Titles are cut to 12 characters to fit the bar: a 20-character title shows
                    // only its first 12.
                    if (title.length()>12) {
                        yong_title_text_tv.setText(title.substring(0,12));
                    }else{
                        yong_title_text_tv.setText(title);
                    }

                }

            }
        });

        // 用户 id、token 与 cookie 只交给接口服务器上的页面
        boolean server = ApiUtil.isServer(murl);
        if (murl.indexOf("?") > -1) {

        } else {
            murl += "?time="+"1";
        }
        // The user id is added only for server addresses that don't already name a userid; the
        // token below follows the same rule, checking for "token".
        if (murl.indexOf("userid") > -1 || !server) {

        } else {
            String userId = Common.get(IndexActivity.myIndexActivity, "commonUserId");
            murl += "&userid=" + userId;
        }
        if (murl.indexOf("token") > -1 || !server) {

        } else {

            murl += "&xy_token="+ Common.get(IndexActivity.myIndexActivity, "commonAuthToken");

        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String temp = Common.get(IndexActivity.myIndexActivity, "commonAuthToken");
        // A token stored as "Bearer abc" is reduced to "abc" for the cookie value.
        if(temp.startsWith("Bearer")){
            temp = temp.replace("Bearer ","");
        }
        if (server) {
            // The cookie is set for the final address, after the parameters were added, and only
            // for server addresses.
            cookieManager.setCookie(murl, "Authorization="+temp);
        }
        //同步 cookie 数据
        CookieSyncManager.getInstance().sync();

        // Loading comes after the cookie sync, so the first request can already carry the cookie.
        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }


    public void btnTitleBack(View v) {

        if (myWebView != null) {
            myWebView.reload();

        }
        finish();
    }

}
