/*
 * Shows the user profile and settings tab. Name and school come from Common preferences at
 * creation, and again whenever an "UpdateUserData" broadcast arrives. Rows are bound to the public
 * handler methods through afinal's ViewInject click names. The version row shows either "更新软件" or
 * the installed versionName; a manual check goes through AsynDataLoader and finishes in the
 * handler. Logout unbinds the push account, clears the stored id and password, opens the login
 * screen and finishes IndexActivity.
 */
package com.pribeza.marking.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynDataLoader;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.asyn.AvatarLoader;
import com.pribeza.marking.bean.Version;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.LoginManageActivity;
import com.pribeza.marking.view.setting.SettingUpdatePassWordActivity;
import com.pribeza.marking.view.setting.UpdateUserManageActivity;
import com.pribeza.marking.view.zxdata.HelpActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPageFragment extends Fragment {
    //用户信息
    public AsynUserLoader myAsynUserLoader = null;
    private AvatarLoader mAvatarLoader = null;
    /**
     * Set in initDate, so every method that uses it depends on onCreateView having run first.
     */
    private Context context = null;
    private String portraitUrl = null;
    private ProgressDialog mProgressDialog = null;
    private AsynDataLoader myAsynDataLoader = null;
    public static final int REQUEST_CALL_PERMISSION = 10111;//拨号请求码


    /**
     * The click value is the name of the public method below that the injection binds; renaming
     * either side breaks the click.
     */
    @ViewInject(click = "card_layout_userdata", id = R.id.card_layout_userdata)
    LinearLayout card_layout_userdata;
    @ViewInject(id = R.id.txt_teacher_name)
    TextView txt_teacher_name;
    @ViewInject(id = R.id.txt_teacher_school)
    TextView txt_teacher_school;

    @ViewInject(click = "btnSettingHelp", id = R.id.layout_setting_help)
    LinearLayout layout_setting_help;//帮助中心

    @ViewInject(click = "btnServicePhone", id = R.id.layout_setting_service)
    LinearLayout layout_setting_service;//电话服务
    @ViewInject(id = R.id.text_setting_service)
    TextView text_setting_service;

    @ViewInject(click = "btnSettingUserPwd", id = R.id.layout_setting_pwd_bg)
    LinearLayout layout_setting_pwd_bg; // 修改密码

    @ViewInject(click = "btnSettingAbout", id = R.id.layout_setting_update)
    LinearLayout layout_setting_update; // 版本更新
    @ViewInject(id = R.id.update_imgview)
    ImageView update_imgview; // 版本更新
    @ViewInject(id = R.id.update_textview)
    TextView update_textview; // 版本名称 或 更新软件

    @ViewInject(click = "btnSettingExit", id = R.id.setting_exit_btn)
    TextView setting_exit_btn;// 退出登录

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_user, container, false);
        FinalActivity.initInjectedView(this, rootView);
        initDate();
        registeredBroadcast();


        // A non-empty "commonUserNewVersionTime" preference selects the update look. Otherwise the
        // installed versionName is read through PackageManager.
        if (StringUtils.isNotEmpty(Common.get(IndexActivity.myIndexActivity, "commonUserNewVersionTime"))) {
            update_imgview.setImageResource(R.drawable.icon_update);
            layout_setting_update.setBackgroundResource(R.drawable.ic_bg_version);
            update_textview.setText("更新软件");
        }else {
            PackageManager pm = IndexActivity.myIndexActivity.getPackageManager();
            PackageInfo pi = null;
            try {
                // Flag 0 requests no extra package details; only versionName is used.
                pi = pm.getPackageInfo(IndexActivity.myIndexActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 得到版本号
            update_imgview.setImageResource(R.drawable.icon_version);
            layout_setting_update.setBackgroundResource(R.drawable.ic_bg_update);
            update_textview.setText("当前版本：" + pi.versionName);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        // 注册接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpdateUserData");
        filter.setPriority(1);//设置优先级
        // 注册广播
        getActivity().registerReceiver(receiver, filter);
    }


    private void initDate() {
        context = getActivity();
        String commonUserName = Common.get(context, "commonUserName");
        // Empty name or school values are replaced with fixed placeholder text before display.
        if (StringUtils.isEmpty(commonUserName)) {
            commonUserName = "无名英雄";
        }
        txt_teacher_name.setText(commonUserName);
        String commonUserSchoolName = Common.get(context, "commonUserOrgName");
        if (StringUtils.isEmpty(commonUserSchoolName)) {
            commonUserSchoolName = "还没有所属学校";
        }
        txt_teacher_school.setText(commonUserSchoolName);
    }

    /**
     * 更新用户信息
     *
     * @param view
     */
    public void card_layout_userdata(View view) {
        Intent UserManageActivityIntent = new Intent(context, UpdateUserManageActivity.class);
        startActivity(UserManageActivityIntent);
    }

    /**
     * 帮助中心
     *
     * @param view
     */
    public void btnSettingHelp(View view) {
        Intent HelpActivityIntent = new Intent(context, HelpActivity.class);
        HelpActivityIntent.putExtra("url", ApiUtil.url("http://203.0.113.10/app/help.html"));
        startActivity(HelpActivityIntent);
    }

    /**
     * 检查权限
     *
     * @param permission 请求的权限
     * @param RequestCode 请求码
     * @return 权限是否已经授权 true授权, false...未授权
     */
    public boolean checkReadPermission(String permission, int RequestCode) {
        // Returns true only when the permission is already granted. Otherwise it starts the system
        // request and returns false at once, and the user's answer arrives later in the activity's
        // permission callback under RequestCode.
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, RequestCode);
            flag = false;
        }
        return flag;
    }

    /**
     * 电话服务
     * @param view
     */
    public void btnServicePhone(View view) {
        // The number is the text shown in the service row. ACTION_DIAL only opens the dialer with
        // it filled in, so no call permission is used here.
        String mobile = (String) text_setting_service.getText();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * 修改密码
     *
     * @param view
     */
    public void btnSettingUserPwd(View view) {
        Intent improveUserInfoActivityIntent = new Intent(context,SettingUpdatePassWordActivity.class);
        startActivity(improveUserInfoActivityIntent);
    }

    /**
     * 版本更新
     *
     * @param view
     */
    public void btnSettingAbout(View view) {
        // The dialog stays up until the handler gets any message from loadNewversion, because the
        // handler dismisses it first thing.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(getResources().getString(R.string.tab_setting_about_new_load));
        mProgressDialog.show();
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        myAsynDataLoader.loadNewversion();
    }

    /**
     * 退出登录
     *
     * @param view
     */
    public void btnSettingExit(View view) {
        // 显示登出确认弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Logout runs only after the positive button is pressed; the negative button has no
        // listener and just closes the dialog.
        builder.setTitle("您确定要登出吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 移除设备绑定
                PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("unbindAccount", "onSuccess");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.d("unbindAccount", "onFailed");
                    }
                });
                // The alias removed is the stored "commonUserId", so this call must come before
                // that preference is removed below.
                PushServiceFactory.getCloudPushService().removeAlias(Common.get(IndexActivity.myIndexActivity, "commonUserId"), new CommonCallback() {

                    @Override
                    public void onSuccess(String s) {
                        Log.d("removeAlias", "onSuccess");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        Log.d("removeAlias", "onFailed");
                    }
                });

                // The mobile number is kept under "commonUserLoginPhone"; only the id and password
                // preferences are removed after it.
                Common.setUserParam(context,"commonUserLoginPhone", Common.get(IndexActivity.myIndexActivity, "commonUserMobile"));

                // 清除登录信息
                Common.removePreference(context, "commonUserId");
                Common.removePreference(context,"commonUserPassword");


                Intent loginManageActivityintent = new Intent(context, LoginManageActivity.class);
                // CLEAR_TOP drops activities above an existing LoginManageActivity in the task,
                // and finishing IndexActivity removes the tab host itself.
                loginManageActivityintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The index activity is closed by the finish() that follows.
                loginManageActivityintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(loginManageActivityintent);
                IndexActivity.myIndexActivity.finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike initDate, the name gets no placeholder here, so an empty stored name shows as
            // empty text.
            if (intent.getAction().equals("UpdateUserData")) {
                txt_teacher_name.setText(Common.get(context, "commonUserName"));
                String commonUserSchoolName = Common.get(context, "commonUserOrgName");
                if (StringUtils.isEmpty(commonUserSchoolName)) {
                    commonUserSchoolName = "还没有所属学校";
                }
                txt_teacher_school.setText(commonUserSchoolName);
            }
        }
    };

    /**
     * Every message first dismisses the version-check dialog, whatever its code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                case 2000://服务器数据更新
                    try {
                        // Code 2000 stores the response's "msg" field under two preference keys; a
                        // JSON error is printed and nothing is stored.
                        JSONObject object = new JSONObject(msg.obj.toString());
                        Common.setParam(IndexActivity.myIndexActivity, "setting_about_data", object.getString("msg"));
                        Common.setParam(IndexActivity.myIndexActivity, "setting_about_data2", object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 30001 and 30002 only show a toast built from string resources.
                case 30001:
                    Toast.makeText(IndexActivity.myIndexActivity, getResources().getString(R.string.tab_setting_about_new_load_no), Toast.LENGTH_LONG).show();
                    break;
                case 30002:
                    Toast.makeText(IndexActivity.myIndexActivity, getResources().getString(R.string.tab_setting_about_new_load_f), Toast.LENGTH_LONG).show();
                    break;
                case 30000:
                    // Code 30000 carries a Version object. The row switches to the same update
                    // look as in onCreateView, and IndexActivity shows its dialog for that
                    // version.
                    Version v = (Version) msg.obj;
                    update_imgview.setImageResource(R.drawable.icon_update);
                    layout_setting_update.setBackgroundResource(R.drawable.ic_bg_version);
                    update_textview.setText("更新软件");
                    IndexActivity.myIndexActivity.showMyDialog(context, v);
                    break;
                default:
                    break;
            }
        }
    };
}
