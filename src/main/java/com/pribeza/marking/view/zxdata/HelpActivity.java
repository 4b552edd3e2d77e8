/*
 * Shows a help page in an embedded WebView for a URL passed in the launching Intent. onCreate
 * styles the status bar, reads the "url" extra and calls initDate, which sets up the WebView
 * clients, appends user id and token query parameters, sets an Authorization cookie and starts
 * loading. A full-screen progress layout stays visible until loading reaches 100%, the page title
 * arrives, or an error replaces the page with a short inline HTML message. The lifecycle callbacks
 * pass pause and resume on to the WebView and destroy it when the activity ends.
 */
package com.pribeza.marking.view.zxdata;

import android.annotation.SuppressLint;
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

import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
@SuppressWarnings("deprecation")
public class HelpActivity extends FinalActivity {
	
	// 页面的标题栏元素
	/** 标题栏返回按钮 */
	@ViewInject(id = R.id.yong_title_back_button)
	ImageView yong_title_back_button;
	/** 标题栏返回按钮视图 */
	@ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
	View yong_title_back_button_view;
	/** 标题栏标题文本视图 */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	/** 标题栏按钮 */
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	// 其他变量
	private String errorHtml = "";
	// Both views are looked up in initDate and stay null until then, which is why the lifecycle
	// methods check for null.
	private WebView myWebView;
	private RelativeLayout progress_loading_layout;
	// Target page; initDate appends query parameters to it before loading.
	private String murl = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_data);
		setTheme(R.style.AppTheme);
		
		ImmersionBar.with(this)
				.statusBarDarkFont(true)
				.transparentStatusBar()
				.transparentNavigationBar()
				.fullScreen(false)
				.navigationBarDarkIcon(true)
				.fitsSystemWindows(true)
				.init();
		
		// Loaded with loadData in place of any page the WebView reports an error for.
		errorHtml = "<html><body>" + "<h4>   数据加载异常</h4>" + "</body></html>";

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Without extras murl keeps its empty initial value.
			murl = intent.getExtras().getString("url");
		}
		// 页面头部文本
		yong_title_text_tv.setText("帮助手册");
		
		// Must run after setContentView so that findViewById can find the WebView and the loading
		// layout.
		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(myWebView != null) {
			myWebView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if(myWebView != null) {
			myWebView.onPause();
		}
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		if(myWebView != null) {
			// Loading is stopped before destroy releases the WebView; the field must not be used
			// after this.
			myWebView.stopLoading();
			myWebView.destroy();
		}
		super.onDestroy();
	}
	
	// 初始化页面数据
	@SuppressLint("SetJavaScriptEnabled")
	private void initDate() {
		
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_back_button_view.setVisibility(View.VISIBLE);
		
		progress_loading_layout = (RelativeLayout)findViewById(R.id.progress_loading_layout);
		
		myWebView = (WebView) findViewById(R.id.dataWebView);  
	    myWebView.getSettings().setJavaScriptEnabled(true);// 是否可以执行js,默认false  
	    myWebView.getSettings().setDefaultTextEncodingName("UTF-8");// 页面加载编码  
	  
	    myWebView.setWebChromeClient(new WebChromeClient() {   
	        public void onProgressChanged(WebView view, int newProgress) {   
	            // 当加载到100%的时候 进度条自动消失   
	           if (newProgress == 100) {   
	        	   progress_loading_layout.setVisibility(View.GONE);  
	           }  
	
	        }   
	    });  
	    
	    myWebView.setWebViewClient(new WebViewClient(){
	    	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
	            super.onReceivedError(view, errorCode, description, failingUrl);
	         
	            // 这里进行无网络或错误处理，具体可以根据errorCode的值进行判断，做跟详细的处理。  
	            view.stopLoading();
	            // Clears the failed page before the error HTML is loaded in its place.
	            view.clearView();// 清空无网络页面显示原先的webView页面  
	            view.loadData(errorHtml, "text/html; charset=UTF-8", null);
	            progress_loading_layout.setVisibility(View.GONE);  
		    }
	    	
	    	// Returning true stops the WebView from navigating on its own. mailto and tel links
	    	// open system apps, and every other link is loaded here explicitly.
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto/tel 链接交给系统处理，其余链接在本页面加载
				if (url.startsWith("mailto:")) {
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
				} else if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
	    });
	    
	    // This client is set after the one above and replaces it, so these callbacks are the ones
	    // the WebView calls. The spinner also hides once a page title is received.
	    myWebView.setWebChromeClient(new WebChromeClient() {  
	        public void onProgressChanged(WebView view, int newProgress) {
	           if (newProgress == 100) {
	        	   progress_loading_layout.setVisibility(View.GONE);
	           }
	        }

            public void onReceivedTitle(WebView view, String title) {  
                super.onReceivedTitle(view, title);  
               
                progress_loading_layout.setVisibility(View.GONE);  
            }  
        });  

	    // Example: "/help" becomes "/help?time=1&userid=U&xy_token=T", where U and T are the
	    // stored id and token. A URL that already has "?" keeps its query, and the later
	    // parameters start with "&".
	    if(murl.indexOf("?") > -1) {
	    }else {
	    	murl += "?time=1";
	    }
	    if(murl.indexOf("userid") > -1) {
	    }else {
	    	murl += "&userid=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");
	    }
	    // The check looks for "token", so a URL that already carries xy_token or any other token
	    // parameter is not changed.
	    if(murl.indexOf("token") > -1) {
	    }else {
	    	murl += "&xy_token=" + Common.get(IndexActivity.myIndexActivity, "commonAuthToken");
	    }
	    //Cookie
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    // The cookie value drops the "Bearer " prefix, so "Bearer abc" becomes "abc". The cookie
	    // is set before loadUrl so that the first request sends it.
	    String mytoken = Common.get(IndexActivity.myIndexActivity, "commonAuthToken");
	    if(mytoken.startsWith("Bearer")) {
	    	mytoken = mytoken.replace("Bearer ", "");
	    }
	    cookieManager.setCookie(murl, "Authorization=" + mytoken);
	    // Flushes the cookie store so the new cookie is in place when the request is made.
	    CookieSyncManager.getInstance().sync();
	    
	    myWebView.loadUrl(murl);
	    myWebView.requestFocus();
		
	}
	
	// 标题栏返回按钮点击事件
	public void btnTitleBack(View v) {
		if(myWebView != null) {
			myWebView.reload();
		}
		finish();
	}
	
}
