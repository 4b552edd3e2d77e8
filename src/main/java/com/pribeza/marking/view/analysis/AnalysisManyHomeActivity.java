/*
 * Opens a web address passed in the launching intent in an X5 web view, with a loading overlay
 * that is hidden 2.5 seconds after a close_webviewLogingImg broadcast. onCreate reads the url and
 * title extras, then initDate sets up the view and loads the page, then the receiver is
 * registered. onDestroy unregisters that receiver. Before loading, query parameters are appended
 * to the url. For addresses that ApiUtil.isServer accepts, the user id, token and an Authorization
 * cookie are added as well. Pages talk back through a JavaScript object named android, which can
 * step back in history or close the screen.
 */
package com.pribeza.marking.view.analysis;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.pribeza.marking.R;
import com.pribeza.marking.ui.WebViewJavaScriptFunction;
import com.pribeza.marking.ui.X5WebView;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import net.tsz.afinal.FinalActivity;

public class AnalysisManyHomeActivity extends FinalActivity {

	private X5WebView myWebView;
	/**
	 * Static, so the value is shared by every instance and survives between launches; initDate
	 * changes it in place.
	 */
	public static String murl = "";
	public static String mtitle = "";
	private RelativeLayout progress_loading_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_web_data);

		// 获得跳转带过来的url
		Intent intentGet = this.getIntent();
		// Without extras the url from an earlier launch is reused.
		if (intentGet != null && intentGet.getExtras() != null) {
			murl = intentGet.getExtras().getString("url");
			mtitle = intentGet.getExtras().getString("title");
		}

		// 初始化数据
		initDate();

		// 注册loading消失动画监听
		registeredBroadcast();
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
		// Removes the receiver registered in onCreate. Skipping this would leak it past the
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action starts the delayed hide; the overlay stays visible until it
			// arrives.
			if (intent.getAction().equals("close_webviewLogingImg")) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							if (progress_loading_layout != null) {
								progress_loading_layout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 2500); // 2.5秒后执行Runnable中的run方法
			}
		}
	};

	// 注册监听
	public void registeredBroadcast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("close_webviewLogingImg");
		// Priority only affects ordered broadcasts; with a plain broadcast the receiver runs
		// regardless.
		myIntentFilter.setPriority(2);
		registerReceiver(receiver, myIntentFilter);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initDate() {
		try {

			progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
			myWebView = (X5WebView) findViewById(R.id.dataWebView);

			WebSettings webSetting = myWebView.getSettings();
			// 让 WebView 支持 JavaScript
			webSetting.setJavaScriptEnabled(true);
			webSetting.supportMultipleWindows();
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true); // 支持JS，允许JS弹出新窗口

			// Replaces the whole user-agent string, so pages see app/marking and not a browser
			// identifier.
			webSetting.setUserAgentString("app/marking");

			IX5WebViewExtension ix5 = myWebView.getX5WebViewExtension();
			if (ix5 != null) {
				ix5.setScrollBarFadingEnabled(false);
			}

			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			// 解决webview中表单输入框被输入法遮挡的问题
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Zero is View.OVER_SCROLL_ALWAYS.
			myWebView.getView().setOverScrollMode(0);
			// 长按图片时拦截长按事件
			myWebView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {

					final WebView.HitTestResult hitTestResult = myWebView.getHitTestResult();
					// 如果是图片类型或者是带有图片链接的类型
					if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						// Returning true consumes a long press on an image or an image link, so
						// the web view's default long-press handling does not run. Any other
						// target returns false and keeps that handling.
						return true;
					}
					return false;
				}
			});

			// Exposed to page scripts as window.android. Only the methods marked
			// @JavascriptInterface are callable from JavaScript.
			myWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

				@Override
				public void onJsFunctionCalled(String tag) {

				}

				@JavascriptInterface
				public void page_return() { // js调用的方法
					// Script calls arrive off the main thread, so the web view and finish() are
					// reached through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 页面点击回调
							try {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Walks back through the web view's history first and
										// closes the activity only when there is no history left.
										if (myWebView != null && myWebView.canGoBack()) {
											myWebView.goBack();
										} else {
											finish();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
						}
					});
				}

				@JavascriptInterface
				public void page_finish() { // js调用的方法
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// 页面点击回调
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
						}
					});
				}
			}, "android");

			// 用户 id、token 与 cookie 只交给接口服务器上的页面
			boolean server = ApiUtil.isServer(murl);
			// url中没有参数时先加上参数
			if (murl.indexOf("?") <= -1)
				murl = murl + "?time=1000";

			// Substring checks. For example, a server address /report becomes
			// /report?time=1000&userid=U&xy_token=T&devicetype=android. If the address already
			// contains "token" anywhere, such as xy_token, the token is not added again.
			// devicetype is always appended, even if present.
			if (murl.indexOf("userid") <= -1 && server)
				murl = murl + "&userid=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");

			// 追加校验token
			if (murl.indexOf("token") <= -1 && server)
				murl = murl + "&xy_token=" + Common.get(IndexActivity.myIndexActivity, "commonAuthToken");

			// 设备类型android
			murl = murl + "&devicetype=android";

			// A cookie failure is only logged; the page still loads, possibly without the
			// Authorization cookie.
			try {
				CookieSyncManager.createInstance(AnalysisManyHomeActivity.this).startSync();
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true); // 支持cookie
				// 存储 token
				String apiAuthToken = Common.get(IndexActivity.myIndexActivity, "commonAuthToken");
				// A stored value of "Bearer abc" becomes "abc", so the cookie is
				// Authorization=abc.
				if (apiAuthToken.startsWith("Bearer")) {
					apiAuthToken = apiAuthToken.replace("Bearer ", "");
				}
				String setCookie = "Authorization=" + apiAuthToken;
				if (server) {
					cookieManager.setCookie(murl, setCookie);
				}
				CookieSyncManager.getInstance().sync();
				// Below API 21 cookies are persisted with CookieSyncManager.sync; from 21
				// CookieManager.flush is used.
				if (Build.VERSION.SDK_INT < 21) {
					CookieSyncManager.getInstance().sync();
				} else {
					CookieManager.getInstance().flush();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Loads only after the url is built and the cookie written, so the first request
			// already carries both.
			myWebView.loadUrl(murl);
			myWebView.requestFocus();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 标题栏返回按钮，关闭当前页面
	 */
	public void btnTitleBack(View view) {
		// Closes the screen directly, ignoring any web view history, unlike page_return.
		finish();
	}
}
