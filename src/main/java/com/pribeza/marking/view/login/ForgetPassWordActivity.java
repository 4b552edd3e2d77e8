/*
 * Last step of a password reset: the user enters a new password twice, and it is sent along with
 * the phone number and code taken from the launching Intent. btnDoneItem checks both fields
 * locally, builds a User, shows a progress dialog and calls AsynUserLoader.resetPassword. The
 * loader answers through handler, which dismisses the dialog and then either opens
 * ResetPassWordSucessActivity or shows the message carried in the reply. The two text watchers
 * only mark input longer than 16 characters with an error; they do not trim or block it.
 */
package com.pribeza.marking.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.bean.User;
import com.pribeza.marking.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码页面
 */
public class ForgetPassWordActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_back_button, click = "")
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv, click = "")
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button_view)
    View yong_title_back_button_view;
    @ViewInject(click = "btnDoneItem", id = R.id.password_done_btn)
    TextView password_done_btn;
    @ViewInject(id = R.id.repassword_text)
    EditText repassword_text;
    @ViewInject(id = R.id.password_text)
    EditText password_text;
    private Context context;
    private String pwd_code_new;
    private String pwd_phone;
    /**
     * Created on the first submit and reused for later ones, always bound to this activity's
     * handler.
     */
    public AsynUserLoader myAsynUserLoader;
    private ProgressDialog dialog;
    /**
     * Handles every reply the same way first: the progress dialog is dismissed for any message
     * code, including codes not listed below. For 2000 it shows a toast and opens the success
     * screen without finishing this one. For 2001 and 2016 it shows msg.obj as text, so those
     * replies need a non-null obj.
     */
    private Handler handler = new Handler() {//接受任务
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != dialog) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 2000:
                    Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, ResetPassWordSucessActivity.class);
                    startActivity(intent);
                    break;
                case 2001:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2016:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_forget_password);
        context = this;
        // 设置状态栏字体为和布局中背景颜色一样的深浅不一的颜色
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().transparentNavigationBar().fullScreen(false).navigationBarDarkIcon(true).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        // Both extras are read without a default, so when one is absent the null is passed
        // straight into the User built in btnDoneItem.
        pwd_phone = intent.getStringExtra("pwd_phone");
        pwd_code_new = intent.getStringExtra("pwd_code_new");
        initDate();
        // 输入框关听事件
        password_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A 17-character entry gets the error mark. The text stays as typed, and the mark
                // only appears while the length is above 16.
                if (s.length() > 16) {
                    password_text.setError("输入超长");
                }
            }
        });
        // 输入框关听事件
        repassword_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 16) {
                    repassword_text.setError("输入超长");
                }
            }
        });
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
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("忘记密码");
    }

    public void btnTitleBack(View v) {
        finish();
    }

    public void btnDoneItem(View v) {
        String password = password_text.getText().toString();
        String repassword = repassword_text.getText().toString();
        // 密码不能为空
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(repassword)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // 密码和重复密码验证两次是否一致
        if (!password.equals(repassword)) {
            Toast.makeText(context, "密码不一致，请重新输入", Toast.LENGTH_LONG).show();
            return;
        }

        // 去重置密码
        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(context, handler);
        }
        User user = new User();
        user.setUserid(pwd_phone);
        user.setCheckcode(pwd_code_new);
        user.setNewPassword(password);
        // The dialog is stored in the field before the request starts, so the handler can dismiss
        // it when the reply arrives.
        dialog = ProgressDialog.show(this, "", "正在进行登录验证......");
        myAsynUserLoader.resetPassword(user);
    }
}
