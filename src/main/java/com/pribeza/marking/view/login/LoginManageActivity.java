/*
 * Login screen with two modes, password and SMS code, held in loginTpye and switched by the two
 * tab handlers, which also swap the visible input row. login checks the phone number and the field
 * for the current mode, then passes a User to AsynUserLoader. getCode asks the same loader to send
 * an SMS code. Replies arrive on handler: on success it stores login flags, binds the stored phone
 * and user id to the cloud push service, opens IndexActivity and finishes. Failures show the
 * server text and clear both secret fields. The privacy panel is part of the layout, and its
 * WebView is set up each time the panel is opened.
 */
package com.pribeza.marking.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.androids.views.SoftKeyBoardListener;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.bean.User;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登录页页面
 */
public class LoginManageActivity extends FinalActivity {
    @ViewInject(id = R.id.toolbar, click = "")
    Toolbar mToolbar;
    @ViewInject(id = R.id.tab_login_password, click = "tabChangeLoginPassword")
    TextView tab_login_password;
    @ViewInject(id = R.id.tab_login_short_message, click = "tabChangeLoginCode")
    TextView tab_login_short_message;
    @ViewInject(id = R.id.checkCode, click = "")
    EditText edit_checkCode;
    @ViewInject(id = R.id.password, click = "")
    EditText edit_password;
    @ViewInject(id = R.id.userid, click = "")
    EditText edit_userid;
    @ViewInject(id = R.id.login, click = "login")
    Button btn_login;
    private Context context;
    private String password;
    private String userid;
    private String checkCode;
    private User user;
    /**
     * Shared by getCode and login. Whichever runs first creates it, and both use the same handler,
     * so SMS and login replies arrive in one place.
     */
    public AsynUserLoader myAsynUserLoader;
    @ViewInject(click = "btnForgetItem", id = R.id.forget_password_text)
    TextView forget_password_text;
    @ViewInject(click = "btnClauseItem", id = R.id.no_bottom_text)
    TextView no_bottom_text;
    @ViewInject(id = R.id.dialog_privacy, click = "")
    LinearLayout dialog_privacy;
    @ViewInject(click = "btnCloseClauseItem", id = R.id.dialog_btn_ok)
    TextView dialog_btn_ok;
    @ViewInject(id = R.id.line_password, click = "")
    LinearLayout line_password;
    @ViewInject(id = R.id.line_check_code, click = "")
    LinearLayout line_check_code;
    @ViewInject(click = "getCode", id = R.id.btn_get_code)
    TextView btn_get_code;
    private WebView myWebView;
    /**
     * Holds exactly "password" or "code". login compares against these literals to decide which
     * field must be filled.
     */
    private String loginTpye;
    private ProgressDialog dialog;
    @ViewInject(id = R.id.login_top_img_logo)
    ImageView login_top_img_logo;
    @ViewInject(id = R.id.login_top_img_word)
    ImageView login_top_img_word;
    private RelativeLayout progress_loading_layout;
    @ViewInject(click = "", id = R.id.togglePwd)
    ToggleButton togglePwd;
    /**
     * Only 2000 and 2001 dismiss the progress dialog. 2015 (code sent) and 2016 show a toast and
     * leave any dialog alone, and getCode opens no dialog of its own.
     */
    private Handler handler = new Handler() {//接受任务
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    // Login state is recorded through Common before leaving the screen: the start
                    // parameter is reset and the load flag is set to "1".
                    Common.setUserParam(LoginManageActivity.this, "COMMON_USER_LOGIN_START", "");
                    Common.setUserParam(LoginManageActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");
                    // 绑定推送账号与别名
                    PushServiceFactory.getCloudPushService().bindAccount(Common.get(LoginManageActivity.this, "commonUserMobile"), pushAnswer("CloudPushServiceBindAccount"));
                    PushServiceFactory.getCloudPushService().addAlias(Common.get(LoginManageActivity.this, "commonUserId"), pushAnswer("CloudPushServiceAddAlias"));
                    Intent intent = new Intent();
                    intent.setClass(LoginManageActivity.this, IndexActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back in
                    // IndexActivity does not return here.
                    LoginManageActivity.this.finish();
                    break;
                case 2015:
                    Toast.makeText(context, "动态码发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                    break;
                case 2001:
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    // Both secret fields are cleared whatever the current mode, so switching tabs
                    // after a failure shows no stale value.
                    edit_checkCode.setText("");
                    edit_password.setText("");
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2016:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    edit_checkCode.setText("");
                    edit_password.setText("");
                    break;
            }
        }
    };

    /** 推送服务的应答（失败时为错误信息）存在 key 下，SettingPushYesActivity 显示它 */
    private CommonCallback pushAnswer(final String key) {
        return new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Common.setParam(LoginManageActivity.this, key, response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Common.setParam(LoginManageActivity.this, key, errorMessage);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_manage_login);
        setTheme(R.style.AppTheme);
        // 设置状态栏字体为和布局中背景颜色一样的深浅不一的颜色
        ImmersionBar.with(this).titleBar(mToolbar).statusBarDarkFont(true).transparentStatusBar().transparentNavigationBar().fullScreen(false).navigationBarDarkIcon(true).init();
        context = this;
        // 初始化登录方式默认为密码登陆
        loginTpye = "password";
        // 记住用户名
        Common.setUserParam(this, "RememberTheUserName", "1");
        // Fills in the phone number from the last stored value so a returning user only types the
        // secret.
        if (!StringUtils.isEmpty(Common.getParam(this, "commonUserLoginPhone"))) {
            edit_userid.setText(Common.getParam(this, "commonUserLoginPhone"));
        }
        // 监听软键盘弹出与隐藏
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                login_top_img_logo.setVisibility(View.GONE);
                login_top_img_word.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                login_top_img_word.setVisibility(View.GONE);
                login_top_img_logo.setVisibility(View.VISIBLE);
            }
        });
        // 设置togglebutton的点击事件
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it. Only the
                // display changes, never the stored text.
                if (isChecked) {
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    // 忘记密码点击事件
    public void btnForgetItem(View v) {
        // The keyboard is hidden for both fields before the reset flow opens, since either field
        // may hold focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0); // 强制隐藏键盘
        imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0); // 强制隐藏键盘
        Intent intent = new Intent(context, RePassWordManageActivity.class);
        startActivity(intent);
    }

    // 按密码登录
    public void tabChangeLoginPassword(View v) {
        // Switching tabs keeps the text in both fields. login reads all three fields each time,
        // and loginTpye decides which one is checked.
        tab_login_password.setBackgroundResource(R.drawable.pic_selected);
        tab_login_short_message.setBackgroundDrawable(null);
        tab_login_password.setTextColor(context.getResources().getColor(R.color.common_tabColor));
        tab_login_short_message.setTextColor(context.getResources().getColor(R.color.input_hint));
        forget_password_text.setVisibility(View.VISIBLE);
        line_password.setVisibility(View.VISIBLE);
        line_check_code.setVisibility(View.GONE);
        loginTpye = "password";
    }

    // 按动态验证码登录
    public void tabChangeLoginCode(View v) {
        tab_login_password.setBackgroundDrawable(null);
        tab_login_short_message.setBackgroundResource(R.drawable.pic_selected);
        tab_login_password.setTextColor(context.getResources().getColor(R.color.input_hint));
        tab_login_short_message.setTextColor(context.getResources().getColor(R.color.common_tabColor));
        forget_password_text.setVisibility(View.GONE);
        line_password.setVisibility(View.GONE);
        line_check_code.setVisibility(View.VISIBLE);
        loginTpye = "code";
    }

    // 点用户协议
    public void btnClauseItem(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0); // 强制隐藏键盘
        imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0); // 强制隐藏键盘
        // 隐私协议html页面
        // 加载提示
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        // 找到webView
        myWebView = (WebView) findViewById(R.id.dataWebView);
        // 允许JS执行
        myWebView.getSettings().setJavaScriptEnabled(true);
        // 设置初始缩放比例
        myWebView.setInitialScale(100);
        // 设置进度条
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only an exact 100 hides the overlay. Intermediate progress leaves it covering
                // the panel.
                if (newProgress == 100) {
                    progress_loading_layout.setVisibility(View.GONE);
                }
            }
        });
        // 设置以什么方式打开新的页面
        myWebView.setWebViewClient(new WebViewClient() {

            // 加载出错时停止加载并隐藏加载提示
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On failure the partial page is cleared and the overlay hidden, so the panel
                // shows neither a half-rendered page nor an endless spinner.
                view.stopLoading();
                view.clearView();
                progress_loading_layout.setVisibility(View.GONE);
            }

            // 新的地址在当前webView里打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true marks the URL as handled here, keeping link navigation inside the
                // panel's WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // 加载网页
        myWebView.loadUrl(ApiUtil.url("http://privacy-host.example/studyH5/privacy.html"));
        myWebView.requestFocus();
        // The panel becomes visible at once while the page is still loading, and the overlay
        // covers it until progress reaches 100.
        dialog_privacy.setVisibility(View.VISIBLE);
    }

    // 点关闭看隐私协议弹框
    public void btnCloseClauseItem(View v) {
        // Only hides the panel. The WebView and its loaded page stay as they are, and reopening
        // reloads the page.
        dialog_privacy.setVisibility(View.GONE);
    }

    // 获取验证码
    public void getCode(View v) {
        // Order of checks: an empty number shows a toast first, then Common.isMobileNO decides.
        // Only a number passing both reaches the loader, with "login" as the SMS purpose.
        userid = edit_userid.getText().toString();
        if (StringUtils.isEmpty(userid)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            edit_userid.getFocusable();
            return;
        }
        if (Common.isMobileNO(userid)) {
            if (myAsynUserLoader == null) {
                myAsynUserLoader = new AsynUserLoader(context, handler);
            }
            myAsynUserLoader.sendSmsActionMethod(userid, "login");
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
    }

    // 登录事件
    public void login(View v) {
        userid = edit_userid.getText().toString();
        checkCode = edit_checkCode.getText().toString();
        password = edit_password.getText().toString();
        if (StringUtils.isEmpty(userid)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            edit_userid.getFocusable();
            return;
        }
        // Format is checked only after the empty case returns, so an empty field always gets the
        // "enter phone" toast rather than the format error.
        if (!Common.isMobileNO(userid)) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_LONG).show();
            edit_userid.getFocusable();
            return;
        }
        // 密码登录
        if ("password".equals(loginTpye)) {
            if (StringUtil.isEmpty(password)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                edit_password.getFocusable();
                return;
            } else if (password.length() < 6 || password.length() > 16) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                edit_password.getFocusable();
                edit_password.setText("");
                return;
            }
        }
        // 手机验证码登录
        if ("code".equals(loginTpye)) {
            // In code mode only emptiness is checked; the code's length and format are left to the
            // server.
            if (StringUtil.isEmpty(checkCode)) {
                Toast.makeText(this, "请输入动态码", Toast.LENGTH_LONG).show();
                edit_checkCode.getFocusable();
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0); // 强制隐藏键盘
        // The User carries the phone, password, check code and mode together, whichever mode is
        // active, so the hidden field's text is sent as well.
        user = new User();
        user.setUserid(userid);
        user.setPassword(password);
        user.setCheckcode(checkCode);
        user.setLoginTpye(loginTpye);
        // The dialog is shown before the request and stored in the field, so handler can dismiss
        // it on 2000 or 2001.
        dialog = ProgressDialog.show(this, "", "正在进行登录验证......");
        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(context, handler);
        }
        myAsynUserLoader.loginUser(user);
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

    /**
     * A back press dismisses any progress dialog and returns false without passing the key to the
     * superclass. Other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != dialog) {
                dialog.dismiss();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
