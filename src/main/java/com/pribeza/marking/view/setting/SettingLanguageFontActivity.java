/*
 * Lets the user pick one label from a fixed list, either font sizes or languages depending on the
 * key extra, and stores the chosen label under the matching Common preference. The current value
 * is checked in a single-choice list. Tapping any row closes the page; only a changed choice is
 * saved and announced.
 */
package com.pribeza.marking.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;

import java.util.Arrays;
import java.util.List;

/**
 * 语言 / 字体的选择页，由 SettingGeneralActivity 以 extra "key"（"语言" 或 "字体"）打开。
 * 选中的文字存入 Common.com_pribeza_yong_language 或 com_pribeza_yong_font，SettingGeneralActivity 原样显示它。
 * SettingGeneralActivity 只在 onCreate 里读这两个值，所以选择变了就在本应用内发 com_pribeza_yong_language 广播，
 * 关掉它和 SettingActivity，并由清单里的 SwitchReceiver 把 IndexActivity 带回前台；再次进入设置时显示新值。
 */
public class SettingLanguageFontActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language_font);
        // Any key other than the font label, including a missing extra, selects the language list.
        final boolean isFont = "字体".equals(getIntent().getStringExtra("key"));
        final String prefKey = isFont ? Common.com_pribeza_yong_font : Common.com_pribeza_yong_language;
        final List<String> choices = isFont ? Arrays.asList("大", "中", "小")
                : Arrays.asList("跟随系统", "简体中文", "English");

        // 当前值的缺省与 SettingGeneralActivity 显示的一致
        String current = Common.get(this, prefKey);
        if (current.isEmpty()) {
            float fontScale = getResources().getConfiguration().fontScale;
            // With nothing stored, language defaults to the follow-system entry, and font is
            // derived from the system font scale: 1.15 gives the large label, 0.85 the small one,
            // and exactly 1 the medium one.
            current = !isFont ? "跟随系统" : fontScale > 1 ? "大" : fontScale < 1 ? "小" : "中";
        }
        // Captured before any tap, so the click handler compares against the value shown on entry.
        final String old = current;

        ((TextView) findViewById(R.id.setting_language_font_title)).setText(isFont ? "字体" : "语言");
        ListView listView = (ListView) findViewById(R.id.setting_language_font_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, choices));
        // The label text itself is the stored value, so the list texts and the saved values must
        // stay identical.
        listView.setItemChecked(choices.indexOf(current), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String label = choices.get(position);
                if (!label.equals(old)) {
                    Common.setParam(SettingLanguageFontActivity.this, prefKey, label);
                    // setPackage limits the broadcast to this app; it is sent only when the choice
                    // differs.
                    sendBroadcast(new Intent(Common.com_pribeza_yong_language).setPackage(getPackageName()));
                }
                // Closes even when the current row is tapped again, so any tap returns to the
                // previous page.
                finish();
            }
        });
    }
}
