/*
 * Lets the user change the account password. The done button checks the three fields and, when
 * they pass, hands a User holding the old and new password to AsynUserLoader, whose replies arrive
 * on the handler. A reply with what 2000 shows a success toast, saves the new password locally
 * under commonUserPassword and closes the screen, while 2001 only shows an error toast. The loader
 * is built on the first valid submit and reused afterwards. ImmersionBar makes the status and
 * navigation bars transparent with dark icons.
 */
package com.pribeza.marking.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.bean.User;
import com.pribeza.marking.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 *@类功能：修改密码  请求接口<br>
 */
public class SettingUpdatePassWordActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.password_text)
    EditText password_text;
    @ViewInject(id = R.id.repassword_text)
    EditText repassword_text;
    @ViewInject(id = R.id.oldpassword_text)
    EditText oldpassword_text;
    //修改密码按钮
    @ViewInject(id = R.id.password_done_btn, click = "btnPassWordData")
    TextView password_done_btn;



    private AsynUserLoader myAsynUserLoader = null;

    /**
     * Created on the main thread with the no-argument constructor, so the loader's messages are
     * handled on that thread's looper and can touch the views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000://修改成功
                    Toast.makeText(SettingUpdatePassWordActivity.this, "修改密码成功，建议反回登陆页面，重新用新密码登陆", Toast.LENGTH_LONG).show();
                    //本地密码存储重新赋值
                    String newpassword  = password_text.getText().toString().trim();
                    // The saved value is re-read from password_text when the reply arrives, not
                    // taken from what was submitted, so anything typed there while the request is
                    // pending is what gets stored.
                    Common.setParam(SettingUpdatePassWordActivity.this, "commonUserPassword", newpassword);
                    SettingUpdatePassWordActivity.this.finish();
                    break;
                case 2001://修改失败
                    Toast.makeText(SettingUpdatePassWordActivity.this, "修改密码出错", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_updatepassword);
        //左边反回按钮按钮
        yong_title_back_button.setVisibility(View.VISIBLE);
        //标题
        yong_title_text_tv.setText(R.string.tab_setting_pwd_bg);

        setTheme(R.style.AppTheme);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .fullScreen(false)
                .navigationBarDarkIcon(true)   //导航栏图标是深色，不写默认为亮色
                .fitsSystemWindows(true)    //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor()，不然状态栏为透明色，还有一些重载方法
                .init();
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
     * 返回键
     * @param v
     */
    public void btnTitleBack(View v){
        this.finish();
    }

    /**
     * 修改密码按钮事件
     * @param v
     */
    public void btnPassWordData(View v){

        // newpassword comes from the repeat field and newpassword2 from the first field; both are
        // trimmed, so input made only of spaces counts as empty.
        String newpassword  = repassword_text.getText().toString().trim();
        String newpassword2  = password_text.getText().toString().trim();
        final String oldpassword = oldpassword_text.getText().toString().trim();

        // The old password is checked first; when it is empty the field gets focus and the new
        // password fields are not checked at all.
        if ("".equals(oldpassword)){
            Toast.makeText(SettingUpdatePassWordActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
            oldpassword_text.requestFocus();
            return;
        }
        if ("".equals(newpassword)||"".equals(newpassword2)){
            Toast.makeText(SettingUpdatePassWordActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
        }else{
            //2次密码一致开始修改
            if (newpassword.equals(newpassword2)){
                // Lazily created and bound to this activity's handler; later submits reuse the
                // same loader instance.
                if(myAsynUserLoader==null){
                    myAsynUserLoader = new AsynUserLoader(handler);
                }
                //开始修改密码
                User user = new User();
                // newpassword2 equals newpassword at this point, so either could be sent; the old
                // password travels in the password field of the same User.
                user.setNewPassword(newpassword2);
                user.setPassword(oldpassword);
                myAsynUserLoader.updatepwdActionMethod(user);
            }else{
                Toast.makeText(SettingUpdatePassWordActivity.this, "两次密码不一样", Toast.LENGTH_LONG).show();
            }
        }
    }

}
