/*
 * Shows the guide layout and, when its start button is pressed, opens the login screen.
 */
package com.pribeza.marking.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pribeza.marking.R;
import com.pribeza.marking.view.login.LoginManageActivity;

/**
 * 首次运行的引导页（SplishActivity 打开）：一段说明和一个按钮，点按钮进入登录页并关闭自己。
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, LoginManageActivity.class));
                // Finishing removes the guide from the back stack, so Back from login does not
                // return to it.
                finish();
            }
        });
    }
}
