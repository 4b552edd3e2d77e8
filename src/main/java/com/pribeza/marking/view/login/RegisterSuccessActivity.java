/*
 * Shows a registration result screen whose body text comes from the "msg" extra of the starting
 * intent; the title's back button closes it.
 */
package com.pribeza.marking.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterSuccessActivity extends FinalActivity {

    // title
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_text)
    TextView data_text;

    /**
     * Stays empty when the activity is started without extras, and data_text is then left as the
     * layout defines it.
     */
    private String m_msg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registersuccess);
        setTheme(R.style.AppTheme);
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().transparentNavigationBar().fullScreen(false).navigationBarDarkIcon(true).fitsSystemWindows(false).init();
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

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);

        // Both the intent and its extras bundle are checked, since an intent may carry no extras
        // at all.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_msg = intent.getExtras().getString("msg");
            data_text .setText(m_msg);
        }
    }

    /**
     * Only closes this screen; no result is set for the caller.
     */
    public void btnTitleBack(View v) {
        this.finish();
    }

}
