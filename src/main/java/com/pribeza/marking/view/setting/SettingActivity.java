/*
 * Settings hub that opens the password, about and push screens, and handles logout. A receiver
 * registered in onCreate and unregistered in onDestroy finishes this screen when the language
 * action is broadcast. Logout runs only after confirmation. It unbinds the push account and
 * removes the push alias for the stored user id. It then keeps the mobile number as the login
 * phone and deletes the stored id and password. Finally it opens the login screen and finishes
 * both IndexActivity and this activity.
 */
package com.pribeza.marking.view.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynDataLoader;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.LoginManageActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_left_text_tv, click = "")
    TextView yong_left_text_tv;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
    View yong_title_back_button_view;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.setting_exit_btn, click = "btnSettingExit")
    Button setting_exit_btn;
    @ViewInject(id = R.id.layout_setting_pwd_bg, click = "btnSettingUserPwd")
    RelativeLayout layout_setting_pwd_bg;
    @ViewInject(id = R.id.layout_setting_about, click = "btnSettingAbout")
    RelativeLayout layout_setting_about;
    @ViewInject(id = R.id.layout_setting_feedback_bg, click = "btnSettingFeedBack")
    RelativeLayout layout_setting_feedback_bg;

    @ViewInject(id = R.id.layout_push_yes, click = "btnPushYesData")
    RelativeLayout layout_push_yes;

    // ==========================================生命周期
    public AsynDataLoader myAsynDataLoader;

    @Override
    protected void onDestroy() {
        // This call must stay paired with registerReceiver in onCreate; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tab_setting);
        this.initDate();
        //通用退出
        IntentFilter userIntentFilter = new IntentFilter();
        // SettingGeneralActivity listens for the same action, so one broadcast closes both screens
        // if both are open.
        userIntentFilter.addAction(Common.com_pribeza_yong_language);
        // Priority only orders receivers for ordered broadcasts.
        userIntentFilter.setPriority(2);
        registerReceiver(receiver, userIntentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 处理收到的广播
            String action = intent.getAction();
            if (action.equals(Common.com_pribeza_yong_language)) {
                finish();
            }
        }
    };

    private void initDate() {
        yong_title_text_tv.setText(R.string.tab_setting_title);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // System.gc is only a hint to the runtime.
        System.gc();
    }

    // =============================================点击事件======

    public void btnSettingUserPwd(View view) {
        Intent intent = new Intent(this, SettingUpdatePassWordActivity.class);
        startActivity(intent);
    }

    public void btnSettingAbout(View view) {
        Intent intent = new Intent(this, SettingAboutManageActivity.class);
        startActivity(intent);
    }


    public void btnPushYesData(View view) {
        Intent intent = new Intent(this, SettingPushYesActivity.class);
        startActivity(intent);
    }

    // ==================title back按钮==================
    public void btnTitleBack(View view) {
        this.finish();
    }

    // ==================退出登录按钮==================
    public void btnSettingExit(View view) {
        // The negative button has a null listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要登出吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both push calls are asynchronous and their callbacks only log, so logout
                // continues whether or not they succeed.
                PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("unbindAccount", "onSuccess");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("unbindAccount", "onFailed");
                    }
                });
                // The alias uses commonUserId, so this call must run before the preference is
                // removed below; otherwise the lookup would find no id.
                PushServiceFactory.getCloudPushService().removeAlias(Common.get(IndexActivity.myIndexActivity, "commonUserId"), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("removeAlias", "onSuccess");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("removeAlias", "onFailed");
                    }
                });
                // The mobile number is copied to commonUserLoginPhone before the id and password
                // are cleared.
                Common.setUserParam(SettingActivity.this, "commonUserLoginPhone",
                        Common.get(IndexActivity.myIndexActivity, "commonUserMobile"));
                Common.removePreference(SettingActivity.this, "commonUserId");
                Common.removePreference(SettingActivity.this, "commonUserPassword");

                // ===============进入登录页面
                Intent intent = new Intent(SettingActivity.this, LoginManageActivity.class);
                // The task is reset to the login screen. IndexActivity is finished explicitly
                // through its static instance, so it does not remain behind.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                IndexActivity.myIndexActivity.finish();

                SettingActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, and all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
