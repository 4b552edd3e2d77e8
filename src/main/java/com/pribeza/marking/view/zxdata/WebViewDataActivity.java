/*
 * Shows the web page named by the Intent's "url" extra in an embedded WebView, with the header
 * text taken from the "title" extra and later from the page's own title. initDate wires the
 * WebView, and its clients hide the loading overlay, swap in an inline error page on failure and
 * keep followed links inside the same view. The lifecycle callbacks pass resume and pause on to
 * the WebView and destroy it with the activity.
 */
package com.pribeza.marking.view.zxdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribeza.marking.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WebViewDataActivity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * The click attribute binds the button by method name, so renaming btnTitleBack below means
	 * changing this string too.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	private WebView myWebView;
	
	private RelativeLayout progress_loading_layout;
	
	/**
	 * Filled in onCreate and loaded by the error callback in place of the failed page.
	 */
	private String errorHtml="";
	private String murl="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_data);
		errorHtml="<html><body><h4>   数据加载异常</h4></body></html>";
		
		Intent intent=this.getIntent();
		// Without extras, murl stays empty and the header keeps the layout's own text.
		if(intent!=null&&intent.getExtras()!=null){
			murl=intent.getExtras().getString("url");
			String title=intent.getExtras().getString("title");
			if(title!=null&&!title.equals("")){
				yong_title_text_tv.setText(title);
			}else{
				yong_title_text_tv.setText("...");
			}
		}
		
		// Must run after murl is read, because initDate ends by loading it.
		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check matters because onDestroy clears the field.
		if(myWebView!=null){
			myWebView.onResume();
		}
	}

	@Override
	protected void onPause() {
		
		if(myWebView!=null){
			myWebView.onPause();
		}
		
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		if(myWebView!=null){
			// Destroying the view and then nulling the field makes the pause and resume guards
			// skip it afterwards.
			myWebView.destroy();
			myWebView=null;
		}
		super.onDestroy();
	}
	
	private void initDate(){
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		progress_loading_layout=(RelativeLayout) findViewById(R.id.progress_loading_layout);
		
		myWebView=(WebView) findViewById(R.id.dataWebView);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");// 制定字符编码
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progress_loading_layout.setVisibility(View.GONE);
				}
			}
		});

		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.stopLoading();
				view.clearView();
				// The charset in the MIME type lets the Chinese message render; the null encoding
				// means the data is not base64.
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);

				progress_loading_layout.setVisibility(View.GONE);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 网页地址不会用浏览器打开，而是直接用该应用打开。
				view.loadUrl(url);
				// Returning true marks the URL as handled here, so no external browser is started.
				return true;

			}

		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progress_loading_layout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// The loading layout is hidden once the page reports a title, finishes loading, or on a load error.
				progress_loading_layout.setVisibility(View.GONE);

				if (title != null && !title.equals("")) {
					// Long titles are cut to 12 characters, so a 20-character page title shows
					// only its first 12.
					if (title.length() > 12) {
						yong_title_text_tv.setText(title.substring(0, 12));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});

		myWebView.loadUrl(murl);
		myWebView.requestFocus();
		
	}
	
	

	//标题栏按钮，返回
	public void btnTitleBack(View v) {
		// Reloads the page if the view still exists, then closes the activity.
		if(myWebView!=null){
			myWebView.reload();
		}
		
		this.finish();
	}
}
