/*
 * Shows the confirmation screen after a password reset, with one button that opens the login
 * screen.
 */
package com.pribeza.marking.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ResetPassWordSucessActivity extends FinalActivity {

    @ViewInject(id = R.id.btn_to_login, click = "btnDoneItem")
    TextView btn_to_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status and navigation bars are set up before super.onCreate and before the layout is
        // applied.
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().transparentNavigationBar().fullScreen(false).navigationBarDarkIcon(true).fitsSystemWindows(false).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_resetpw_sucess);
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
     * LoginManageActivity is started without finishing this screen or adding intent flags, so this
     * screen stays on the back stack beneath it.
     */
    public void btnDoneItem(View v) {
        Intent intent = new Intent(this, LoginManageActivity.class);
        startActivity(intent);
    }
}
