/*
 * General settings screen that shows the current language and font size labels. Its two rows open
 * SettingLanguageFontActivity, and the "key" extra ("语言" or "字体") tells that screen which list to
 * show. The labels are computed only in onCreate. A receiver for the language action, registered
 * in onCreate and unregistered in onDestroy, finishes this screen.
 */
package com.pribeza.marking.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingGeneralActivity extends FinalActivity {

	// =====================================标题背景视图=====================================
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.layout_setting_general_language_showfont)
	TextView layout_setting_general_language_showfont;

	@ViewInject(id = R.id.layout_setting_general_language_fontsize)
	TextView layout_setting_general_language_fontsize;

	// ======================================按钮视图=====================================
	@ViewInject(id = R.id.layout_setting_general_language, click = "btnSettingGeneralLanguage")
	RelativeLayout layout_setting_general_language;
	@ViewInject(id = R.id.layout_setting_general_font, click = "btnSettingGeneralFont")
	RelativeLayout layout_setting_general_font;


	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// ===============================初始化===============================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_general);
		this.initDate();
		//通用退出
		IntentFilter userIntentFilter = new IntentFilter();
		userIntentFilter.addAction(Common.com_pribeza_yong_language);
		userIntentFilter.setPriority(2);
		registerReceiver(receiver, userIntentFilter);
	}

	// 广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 处理收到的广播
			String action = intent.getAction();
			if (action.equals(Common.com_pribeza_yong_language)) {
				Log.i("HDD","通用退出");
				SettingGeneralActivity.this.finish();
			}
		}
	};

	private void initDate() {
		yong_title_text_tv.setText(R.string.tab_setting_general);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// The stored language uses the broadcast action constant as its preference key. An empty
		// or missing value shows "跟随系统".
		String common_language = Common.get(SettingGeneralActivity.this,Common.com_pribeza_yong_language);
		if (!StringUtils.isNotEmpty(common_language)) {
			common_language = "跟随系统";
		}
		layout_setting_general_language_showfont.setText(common_language);

		// A stored font label takes priority. Otherwise the label is derived from the system
		// fontScale: 1.15 gives "大", exactly 1.0 gives "中", and 0.85 gives "小".
		String common_font = Common.get(SettingGeneralActivity.this,Common.com_pribeza_yong_font);
		if (StringUtils.isNotEmpty(common_font)) {
			layout_setting_general_language_fontsize.setText(common_font);
		}else {
			float inch = getResources().getConfiguration().fontScale;
			Log.i("HDD",""+inch);
			if (inch>1) {
				common_font = "大";
			} else if (inch == 1) {
				common_font = "中";
			}else if (inch<1) {
				common_font = "小";
			}
			layout_setting_general_language_fontsize.setText(common_font);
		}
	}

	// ===============================生命周期===============================
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	// =============================================点击事件===============================

	public void btnSettingGeneralLanguage(View view) {
		// The same activity serves both rows, and the "key" extra picks the mode.
		Intent intent = new Intent(this, SettingLanguageFontActivity.class);
		intent.putExtra("key", "语言");
		startActivity(intent);
	}

	public void btnSettingGeneralFont(View view) {
		Intent intent = new Intent(this, SettingLanguageFontActivity.class);
		intent.putExtra("key", "字体");
		startActivity(intent);
	}

	// ==================title back按钮==================
	public void btnTitleBack(View view) {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the screen. Every key returns false and none reaches
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.finish();
		}
		return false;
	}

}
