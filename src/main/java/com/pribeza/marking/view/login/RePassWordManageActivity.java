/*
 * Runs the first step of a password reset. The screen collects a phone number and a six-digit SMS
 * code, then hands both to ForgetPassWordActivity. The code button checks the number and asks
 * AsynUserLoader to send an SMS for "forget". Message 2015 on the shared handler then starts a
 * sixty-second countdown that blocks further requests. A receiver registered in onStart fills the
 * code field from a matching SMS, and onDestroy removes both the pending countdown and that
 * receiver.
 */
package com.pribeza.marking.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RePassWordManageActivity extends FinalActivity {
    private Context context;

    @ViewInject(id = R.id.toolbar)
    Toolbar mToolbar;

    // title
    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.password_top_user_real)
    RelativeLayout password_top_user_real;
    @ViewInject(id = R.id.password_phone_text)
    EditText password_phone_text;
    @ViewInject(id = R.id.password_code_text)
    EditText password_code_text;
    @ViewInject(id = R.id.password_code_btn, click = "btnCodeItem")
    TextView password_code_btn;
    @ViewInject(id = R.id.password_next_btn, click = "btnNextItem")
    Button password_next_btn;

    @ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
    View yong_title_back_button_view;

    public AsynUserLoader myAsynUserLoader;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_manage_repassword);
        try {
            setTheme(R.style.AppTheme);
            ImmersionBar.with(this).titleBar(mToolbar).statusBarDarkFont(true).transparentStatusBar().transparentNavigationBar().fullScreen(false).navigationBarDarkIcon(true).fitsSystemWindows(true).init();
            context = this;
            // -1 still passes the "<= 0" test in btnCodeItem, so the first request is allowed;
            // only values above zero mean a countdown is running.
            secondsCountDown = -1;
            initDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Removing the queued tick keeps updateThread from touching password_code_btn after the
        // activity is gone; the receiver from onStart is released here too.
        handleBackWhen.removeCallbacks(updateThread);
        unregisterReceiver(mSMSBroadcastReceiver);
        super.onDestroy();
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("忘记密码");
    }

    public void btnTitleBack(View v) {
        // A positive count means a tick is still queued on handleBackWhen, so it is cancelled
        // before finishing.
        if(secondsCountDown>0){
            handleBackWhen.removeCallbacks(updateThread);
        }
        this.finish();
    }

    public void btnCodeItem(View v) {
        // While the count is above zero, taps do nothing, so no new code can be requested until
        // the countdown ends.
        if (secondsCountDown <= 0) {
            String password_phone_str = password_phone_text.getText().toString();
            if(StringUtils.isEmpty(password_phone_str)){
                Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
                password_phone_text.getFocusable();
                return;
            }
            if(!Common.isMobileNO(password_phone_str)){
                Toast.makeText(context, "手机号格式错误", Toast.LENGTH_LONG).show();
                password_phone_text.getFocusable();
                return;
            }

            // The loader is created once on first use and then reused, and it is given this
            // activity's handler.
            if(myAsynUserLoader==null){
                myAsynUserLoader = new AsynUserLoader(context, handler);
            }
            myAsynUserLoader.sendSmsActionMethod(password_phone_str, "forget");
        }
    }

    public void btnNextItem(View v) {
        String password_phone_str = password_phone_text.getText().toString();
        String password_code_str = password_code_text.getText().toString();

        if(StringUtils.isEmpty(password_phone_str)){
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
            password_phone_text.getFocusable();
            return;
        }
        if(!Common.isMobileNO(password_phone_str)){
            Toast.makeText(context, "手机号格式错误", Toast.LENGTH_LONG).show();
            password_phone_text.getFocusable();
            return;
        }
        // Only emptiness of the code is checked; the phone and code are passed on unchanged as the
        // extras "pwd_phone" and "pwd_code_new".
        if(StringUtils.isEmpty(password_code_str)){
            Toast.makeText(context, "请输入动态码", Toast.LENGTH_LONG).show();
            password_code_text.getFocusable();
            return;
        }

        Intent intent = new Intent(context, ForgetPassWordActivity.class);
        intent.putExtra("pwd_phone", password_phone_text.getText().toString());
        intent.putExtra("pwd_code_new", password_code_text.getText().toString());
        startActivity(intent);
    }

    /**
     * Any showing progress dialog is dismissed first, whatever the message. Then msg.what picks
     * the action: 2000 opens ForgetPassWordActivity just as btnNextItem does, 2001 and 2016 toast
     * the text in msg.obj, and 2015 starts the countdown. Other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 2000:

                    Intent intent = new Intent(RePassWordManageActivity.this, ForgetPassWordActivity.class);
                    intent.putExtra("pwd_phone", password_phone_text.getText().toString());
                    intent.putExtra("pwd_code_new", password_code_text.getText().toString());
                    startActivity(intent);

                    break;

                case 2001:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2015:
                    Toast.makeText(context, "获取动态码成功", Toast.LENGTH_LONG).show();
                    // The count is set to 60 and the first tick runs at once, dropping it to 59.
                    // The button then shows 59, 58 … 1 at one-second steps and is reset about
                    // sixty seconds after this message.
                    secondsCountDown = 60;
                    handleBackWhen.post(updateThread);
                    break;

                case 2016:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Seconds left before another code may be requested. btnCodeItem, btnTitleBack, the handler
     * and updateThread all read or change it on the main thread.
     */
    private int secondsCountDown = 0;

    Handler handleBackWhen = new Handler();

    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            secondsCountDown--;
            // Each tick decrements first. It then either shows the remaining seconds and re-posts
            // itself one second later, or, at zero, restores the button's text and background.
            if (secondsCountDown != 0) {
                password_code_btn.setText("" + secondsCountDown);
                handleBackWhen.postDelayed(updateThread, 1000);
            } else {
                password_code_btn.setText(R.string.common_govalue2);
                password_code_btn.setBackgroundResource(R.drawable.yong_login_btn_stroke_xml2);
                handleBackWhen.removeCallbacks(updateThread);
            }
        }
    };

    // 短信广播
    private ReSMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * Matches the receiver's SMS_RECEIVED_ACTION, which onReceive compares against.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void onStart() {
        super.onStart();
        // Any receiver from an earlier onStart is unregistered before a new one is made, so
        // returning to the screen never leaves two registered.
        try {
            // 注册广播
            if (mSMSBroadcastReceiver != null) {
                unregisterReceiver(mSMSBroadcastReceiver);
            }
            mSMSBroadcastReceiver = new ReSMSBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(ACTION);
            // The highest priority puts this receiver first in the ordered SMS broadcast, so its
            // abortBroadcast call can stop delivery to later receivers.
            intentFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mSMSBroadcastReceiver, intentFilter);
            // 设置监听
            mSMSBroadcastReceiver.setOnReceivedMessageListener(new ReSMSBroadcastReceiver.MessageListener() {
                // The extracted code is written straight into the code field; the user still has
                // to press next.
                @Override
                public void onReceived(String message) {
                    password_code_text.setText(message);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
