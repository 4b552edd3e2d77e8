/*
 * Shows a swipeable full-screen gallery of images whose addresses arrive together in the "Photos"
 * extra, separated by "|", opening at the page given by the "currIndex" extra. initDate reads the
 * extras and posts the parsing to the handler. The parsing strips any '!' suffix from each
 * address, then sends message 2000, on which the handler builds the adapter and moves the pager to
 * the start page. The page listener keeps currIndex in step with swiping, and onDestroy has the
 * adapter clear its memory.
 */
package com.pribeza.marking.view.zxdata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pribeza.marking.R;
import com.pribeza.marking.ui.HackyViewPager;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.adapter.PhotoViewGalleryAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BigPhotoActivity extends FinalActivity {

	@ViewInject(id = R.id.view_pager)
	HackyViewPager view_pager;
	private PhotoViewGalleryAdapter adapter = null;
	private Intent intent = null;
	private String strPhotosJson = null;
	private int currIndex = 0;
	private String[] imgURLS = new String[]{};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sent only after parsing a non-empty "Photos" string, so imgURLS has been filled from
			// it by now.
			if (msg.what == 2000) {

				if (imgURLS.length > 0) {
					adapter = new PhotoViewGalleryAdapter(imgURLS, handler);
					view_pager.setAdapter(adapter);
					// strPhotosJson is non-empty whenever this message arrives, so the pager jumps
					// to the requested start page.
					if (strPhotosJson != null) {
						view_pager.setCurrentItem(currIndex);
					}
				}

			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphoto);
		initDate();
	}

	@Override
	public void onResume() {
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
		if (adapter != null) {
			adapter.clearMemory();
		}
	}

	// 标题栏返回按钮点击事件
	public void btnTitleBack(View v) {
		finish();
	}

	private void initDate() {
		intent = getIntent();
		strPhotosJson = intent.getStringExtra("Photos");
		// The start page arrives as a string extra and is parsed to an int here.
		currIndex = new Integer(intent.getStringExtra("currIndex"));
		view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Posting defers the parsing to a later turn of the handler's looper, after onCreate has
		// returned.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (StringUtils.isNotEmpty(strPhotosJson)) {
					if (strPhotosJson.contains("|")) {
						// "|" is escaped because split takes a regex; "a.jpg!s|b.jpg" yields
						// ["a.jpg!s", "b.jpg"], trimmed below to ["a.jpg", "b.jpg"].
						String[] tempSplit = strPhotosJson.split("\\|");
						if (tempSplit.length > 0) {
							imgURLS = new String[tempSplit.length];
							for (int i = 0; i < tempSplit.length; i++) {
								String imgURL = tempSplit[i];
								if (imgURL != null && imgURL.length() > 0) {
									if (imgURL.contains("!")) {
										// 去掉 '!' 之后的图片参数
										imgURL = imgURL.substring(0,
												imgURL.indexOf("!"));
									}
									imgURLS[i] = imgURL;
								}

							}
						}
					} else {
						imgURLS = new String[1];
						// A single address with no "|" gets the same trimming at '!'.
						imgURLS[0] = strPhotosJson.contains("!") ? strPhotosJson.substring(0, strPhotosJson.indexOf("!")) : strPhotosJson;
					}
					Message msg = new Message();
					msg.what = 2000;
					handler.sendMessage(msg);
				}

			}

		});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener() {
		}

		@Override
		public void onPageSelected(int i) {
			// Records the page now shown.
			currIndex = i;

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

	}

}
