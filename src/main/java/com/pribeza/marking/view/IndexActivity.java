/*
 * Runs the app's main screen: a bottom bar of three tabs that swaps home, marking and user
 * fragments inside one container, plus a splash image with a skip countdown when a stored flag is
 * "0". onCreate sets up the status bar, a notification channel, screen metrics and a shared
 * database helper, then builds the tab lists and registers a broadcast receiver. It may also ask
 * AsynDataLoader for a new version, whose answer comes back through my_handler to showMyDialog.
 * The receiver tracks network state, and on an account-expiry broadcast it shows a dialog that
 * logs the user out and opens LoginManageActivity. Static fields expose this instance, the
 * database helper and the screen size to other code.
 */
package com.pribeza.marking.view;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynDataLoader;
import com.pribeza.marking.badger.BadgeUtil;
import com.pribeza.marking.bean.Version;
import com.pribeza.marking.db.DataHelper;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.HttpDownloader;
import com.pribeza.marking.util.TimeUtil;
import com.pribeza.marking.view.fragment.HomePageFragment;
import com.pribeza.marking.view.fragment.MarkingPageFragment;
import com.pribeza.marking.view.fragment.UserPageFragment;
import com.pribeza.marking.view.login.LoginManageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class IndexActivity extends FinalActivity {

    /**
     * Shared database helper, opened in onCreate and closed in onDestroy, or when a forced upgrade
     * is declined. Other code reaches it through the static field.
     */
    public static DataHelper myDataSource;
    /**
     * Not a display density but a height ratio; see where onCreate computes it.
     */
    public static double myScaledDensity;
    /**
     * FinalActivity binds each annotated field from the layout when setContentView runs, and each
     * click attribute routes taps to onBtnClick. These fields are null before that call.
     */
    @ViewInject(id = R.id.index_layout)
    private FrameLayout index_layout;

    /**
     * Set in onCreate. The handler, the dialogs and the receiver use it as their Context.
     */
    public static IndexActivity myIndexActivity;
    public static int myScreenHeight;
    public static int myScreenWidth;
    @ViewInject(id = R.id.loging_img)
    ImageView loging_img;
    public AsynDataLoader myAsynDataLoader;
    private ProgressDialog mProgressDialog = null;
    @ViewInject(click = "onBtnClick", id = R.id.index_textview_countdown)
    private TextView index_textview_countdown;
    @ViewInject(click = "onBtnClick", id = R.id.index_rel_marking)
    private LinearLayout index_rel_marking;
    @ViewInject(click = "onBtnClick", id = R.id.index_layout_marking)
    private RelativeLayout index_layout_marking;
    @ViewInject(click = "onBtnClick", id = R.id.index_img_marking)
    public ImageView index_img_marking;
    @ViewInject(click = "onBtnClick", id = R.id.index_textview_marking)
    private TextView index_textview_marking;
    @ViewInject(click = "onBtnClick", id = R.id.index_rb_marking)
    private RadioButton index_rb_marking;
    @ViewInject(click = "onBtnClick", id = R.id.index_rel_home)
    private LinearLayout index_rel_home;
    @ViewInject(click = "onBtnClick", id = R.id.index_layout_home)
    private RelativeLayout index_layout_home;
    @ViewInject(click = "onBtnClick", id = R.id.index_img_home)
    public ImageView index_img_home;
    @ViewInject(click = "onBtnClick", id = R.id.index_textview_home)
    private TextView index_textview_home;
    @ViewInject(click = "onBtnClick", id = R.id.index_rb_home)
    private RadioButton index_rb_home;
    @ViewInject(click = "onBtnClick", id = R.id.index_rel_user)
    private LinearLayout index_rel_user;
    @ViewInject(click = "onBtnClick", id = R.id.index_layout_user)
    private RelativeLayout index_layout_user;
    @ViewInject(click = "onBtnClick", id = R.id.index_img_user)
    public ImageView index_img_user;
    @ViewInject(click = "onBtnClick", id = R.id.index_textview_user)
    private TextView index_textview_user;
    @ViewInject(click = "onBtnClick", id = R.id.index_rb_user)
    private RadioButton index_rb_user;
    /**
     * All four lists are filled in the same order (home, marking, user), so one index picks the
     * matching fragment, radio button, label and layout.
     */
    private List<Fragment> fragments;
    private List<RadioButton> buttons;
    private List<TextView> textviews;
    private List<RelativeLayout> relatives;
    private HomePageFragment homeFragment = null;
    private MarkingPageFragment markingFragment = null;
    private UserPageFragment userFragment = null;
    /**
     * Position of the visible tab in those lists. onBtnClick hides fragments.get(index) before
     * changing it, so it must always name the fragment that is showing now.
     */
    public int index = 0;
    public boolean isUploadVideoLooging = false;
    private ConnectivityManager connectivitymanager = null;
    public NetworkInfo networkinfo = null;
    public NetworkInfo wifinetinfo = null;
    public int isNoNetWorkCompanyUrlError = 1;
    /**
     * Keeps the expiry dialog to one at a time: set when the dialog is shown and cleared when OK
     * is pressed.
     */
    public boolean isAppOverdueDialogShow = false;
    /**
     * Runs on the main thread. Any message that arrives first dismisses the activity-level
     * progress dialog if it is showing.
     */
    public Handler my_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
            }

            // 30000 is the message that carries a Version. Storing today's date here is what lets
            // onCreate skip the version check for the rest of the day.
            if (msg.what == 30000) {
                Common.setParam(myIndexActivity, "commonUserNewVersionTime", TimeUtil.getSystemDataTime());
                Version version = (Version) msg.obj;
                showMyDialog(myIndexActivity, version);
            }
        }
    };
    /**
     * State for the double-press exit: the time of the last accepted back press and the window, in
     * milliseconds, for the second press.
     */
    private long mLastBackTime = 0;
    private long TIME_DIFF = 3000;
    /**
     * Ticks left for the splash countdown; onCreate overwrites it with 5 before the first tick.
     */
    private int secondsCountDown = 3;
    private BroadcastReceiver receiver
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A repeat expiry broadcast that arrives while the dialog is open is dropped by the
            // flag, so several broadcasts in a row give a single dialog.
            if (intent.getAction().equals(Common.com_pribeza_yong_frame_user_overdue)) {
                if (!isAppOverdueDialogShow) {
                    isAppOverdueDialogShow = true;
                    String msg = intent.getStringExtra("msg");
                    showAppOverdueDialog(intent.getAction(), msg);
                }
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                networkinfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//网络类型
                wifinetinfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi网络
            }
        }
    };
    Handler handleBackWhen = new Handler();
    /**
     * Each run shows the count, decrements it and reposts itself one second later. Starting from 5
     * it shows 5, 4, 3, 2 and 1 at one-second steps, and on the sixth run the count is 0, so the
     * splash and the skip text are hidden after about five seconds.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (secondsCountDown != 0) {
                index_textview_countdown.setText("跳过 " + secondsCountDown);
                secondsCountDown--;
                handleBackWhen.postDelayed(updateThread, 1000);
            } else {
                // 到达设定时间后执行的代码
                loging_img.setVisibility(View.GONE);
                index_textview_countdown.setVisibility(View.GONE);
                handleBackWhen.removeCallbacks(updateThread);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView for it to affect the inflated layout.
        setTheme(R.style.AppTheme);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(false)
                .navigationBarDarkIcon(true)
                .init();
        // From here on the injected view fields are valid, so every step below that touches views
        // depends on this order.
        setContentView(R.layout.activity_index);

        myIndexActivity = this;
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel androidChannel = new NotificationChannel("1",
                    "阅卷老师端通知", importance);

            // 通道描述
            androidChannel.setDescription("方便用户快速处理自己的任务");
            // 闪光灯
            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.RED);


            // 是否允许震动
            androidChannel.enableVibration(true);

            // 设置震动模式
            androidChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // 创建通道的方法
            mNotificationManager.createNotificationChannel(androidChannel);

        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        myScreenHeight = dm.heightPixels;
        myScreenWidth = dm.widthPixels;
        // Ratio of the screen height to 640 pixels. For example, a 1280-pixel-high screen gives
        // 2.0.
        myScaledDensity = myScreenHeight / 640.0;

        // A new helper is opened on each creation and stored in the static field that other code
        // reads.
        myDataSource = new DataHelper(this);
        myDataSource.open();

        // Builds the tab lists and shows the home tab. This must come before anything that reads
        // index or the lists.
        addView();
        registeredBroadcast();

        // The splash stays and counts down only when the stored flag is "0"; otherwise it is
        // hidden at once. The text set here shows only until the runnable's first run replaces it
        // with the count of 5.
        if (Common.getParam(this, "COMMON_USER_IS_LOGIN_LOAD").equals("0")) {
            secondsCountDown = 5;
            index_textview_countdown.setText("跳过 3");
            handleBackWhen.post(updateThread);
        } else {
            loging_img.setVisibility(View.GONE);
            index_textview_countdown.setVisibility(View.GONE);
        }

        // The check is skipped only when the last prompt date equals today and the upgrade is not
        // forced, so a forced upgrade is checked on every launch. The result arrives through
        // my_handler.
        String strNewVersionTime = Common.get(myIndexActivity, "commonUserNewVersionTime");
        String strForcedupgrade = Common.get(myIndexActivity, "app_upgrade_IsForced");
        if (strNewVersionTime.equals(TimeUtil.getSystemDataTime()) && (!strForcedupgrade.equals("true"))) {

        } else {
            // The loader is created once and then reused.
            if (myAsynDataLoader == null) {
                myAsynDataLoader = new AsynDataLoader(my_handler);
            }
            myAsynDataLoader.loadNewversion();
        }
    }

    // 初始化布局元素
    private void addView() {
        // Fills the parallel lists that setSelectBtn and onBtnClick index into, then adds the home
        // fragment to index_layout under a tag and selects the first tab.
        fragments = new ArrayList<Fragment>();
        buttons = new ArrayList<RadioButton>();
        textviews = new ArrayList<TextView>();
        relatives = new ArrayList<RelativeLayout>();

        homeFragment = new HomePageFragment();
        markingFragment = new MarkingPageFragment();
        userFragment = new UserPageFragment();
        // 数组中存放碎片
        fragments.add(homeFragment);
        fragments.add(markingFragment);
        fragments.add(userFragment);
        //数组中存放按钮
        buttons.add(index_rb_home);
        buttons.add(index_rb_marking);
        buttons.add(index_rb_user);
        //存放按钮文字
        textviews.add(index_textview_home);
        textviews.add(index_textview_marking);
        textviews.add(index_textview_user);
        //存放按钮对应布局
        relatives.add(index_layout_home);
        relatives.add(index_layout_marking);
        relatives.add(index_layout_user);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // homeFragment was just constructed, so on this path it is not yet added and the add
        // branch runs. The else branch would hide the current tab and show home instead.
        if (!homeFragment.isAdded()) {
            fragmentTransaction.add(R.id.index_layout, homeFragment, "homeFragment");
        } else {
            fragmentTransaction
                    .hide(fragments.get(index))
                    .show(homeFragment);
        }
        fragmentTransaction.commit();
        index = 0;
        setSelectBtn();
    }

    /**
     * 设置按钮选中状态
     */
    private void setSelectBtn() {

        // Clears all three radio buttons and label colours, then highlights the one at index. An
        // index of 4 is treated as the first tab; any other value outside 0 to 2 makes the list
        // get throw.
        this.index_rb_home.setChecked(false);
        this.index_rb_marking.setChecked(false);
        this.index_rb_user.setChecked(false);
        int i = index;
        if (i == 4) {
            buttons.get(0).setChecked(true);
        } else {
            buttons.get(i).setChecked(true);//不选中可注释
        }

        textviews.get(0).setTextColor(getResources().getColor(R.color.default_tab_default));
        textviews.get(1).setTextColor(getResources().getColor(R.color.default_tab_default));
        textviews.get(2).setTextColor(getResources().getColor(R.color.default_tab_default));

        if (i == 4) {
            textviews.get(0).setTextColor(getResources().getColor(R.color.default_tab_select));
        } else {
            textviews.get(i).setTextColor(getResources().getColor(R.color.default_tab_select));
        }
    }

    // 点击切换
    public void onBtnClick(View v) {
        // Each tab reacts to taps on any of its four views (layout, radio button, row and label),
        // so all four ids share one case.
        switch (v.getId()) {
            case R.id.index_layout_marking:
            case R.id.index_rb_marking:
            case R.id.index_rel_marking:
            case R.id.index_textview_marking: {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // On the first visit the fragment is added to the shared container; later visits
                // only hide and show, so each fragment keeps its state across tab switches.
                if (!markingFragment.isAdded()) {
                    fragmentTransaction.hide(fragments.get(index))
                            .add(R.id.index_layout, markingFragment, "markingFragment");
                } else {
                    fragmentTransaction
                            .hide(fragments.get(index))
                            .show(markingFragment);
                }
                // Only the marking tab fits the system windows, so only its content is laid out
                // below the status bar; the other two tabs turn this back off.
                ImmersionBar.with(this).fitsSystemWindows(true).init();
                fragmentTransaction.commit();
                // index is updated only after the hide call above has used the old value.
                index = 1;
                setSelectBtn();
                // The tab's marker image is hidden once the tab has been visited.
                index_img_marking.setVisibility(View.GONE);
                break;
            }
            case R.id.index_layout_home:
            case R.id.index_rb_home:
            case R.id.index_rel_home:
            case R.id.index_textview_home: {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                if (!homeFragment.isAdded()) {
                    fragmentTransaction.hide(fragments.get(index))
                            .add(R.id.index_layout, homeFragment, "homeFragment");
                } else {
                    fragmentTransaction
                            .hide(fragments.get(index))
                            .show(homeFragment);
                }
                ImmersionBar.with(this).fitsSystemWindows(false).init();
                fragmentTransaction.commit();
                index = 0;
                setSelectBtn();
                index_img_home.setVisibility(View.GONE);
                break;
            }
            case R.id.index_layout_user:
            case R.id.index_rb_user:
            case R.id.index_rel_user:
            case R.id.index_textview_user: {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                if (!userFragment.isAdded()) {
                    fragmentTransaction.hide(fragments.get(index))
                            .add(R.id.index_layout, userFragment, "userFragment");
                } else {
                    fragmentTransaction
                            .hide(fragments.get(index))
                            .show(userFragment);
                }
                ImmersionBar.with(this).fitsSystemWindows(false).init();
                fragmentTransaction.commit();
                index = 2;
                setSelectBtn();
                index_img_user.setVisibility(View.GONE);
                break;
            }
            // The skip tap ends the splash early. The countdown runnable keeps ticking until it
            // reaches 0, but by then it only hides views that are already gone.
            case R.id.index_textview_countdown:
                loging_img.setVisibility(View.GONE);
                index_textview_countdown.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press: records the time, shows a toast and consumes the key. A second press within
        // 3000 ms falls through to the default handling. For example, presses at 10000 and 12500
        // give a gap of 2500, so the app exits; a press at 14000 instead gives 4000, so the toast
        // shows again and the timer restarts.
        if (keyCode == KeyEvent.KEYCODE_BACK && (keyCode == KeyEvent.KEYCODE_BACK)) {
            long mNowTime = (new java.util.Date()).getTime();//获取当前时间
            if ((mNowTime - mLastBackTime) < TIME_DIFF)//比较时间差
            {
                return super.onKeyDown(keyCode, event); //条件满足才执行系统方法
            } else {
                mLastBackTime = mNowTime;
                Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * This registration pairs with the unregisterReceiver call in onDestroy. The filter covers
     * both network changes and the app's own expiry action.
     */
    public void registeredBroadcast() {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Common.com_pribeza_yong_frame_user_overdue);
        filter.setPriority(2);
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground clears both the stored unread count and the launcher
        // badge, so the two stay in step.
        Common.setUserParam(getApplicationContext(), "BadgeCount", "0");
        // 桌面上的未读消息清空，所以保存的用户的未读信息也清空。
        BadgeUtil.resetBadgeCount(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
        // Dismisses the progress dialog so it is not left showing while the activity is paused.
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed and pending countdown callbacks are cancelled, so neither
        // touches this activity after it is destroyed.
        unregisterReceiver(receiver);
        handleBackWhen.removeCallbacks(updateThread);
        if (myDataSource != null) {
            myDataSource.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the login-expired dialog with the broadcast message. Its OK button logs the user out
     * and returns them to the login screen.
     */
    public void showAppOverdueDialog(String action, String msg) {
        View view = LayoutInflater.from(myIndexActivity).inflate(R.layout.dialog_loginoverdue, null);
        final Dialog dia = new Dialog(myIndexActivity, R.style.dialogTheme);
        dia.setContentView(view);
        dia.show();
        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_message.setText(msg + "，需要重新登录");
        Button btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        btnOk.setText("重新登录");
        view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dia != null) {
                    dia.dismiss();
                }
                isAppOverdueDialogShow = false;

                // Both push calls run asynchronously and their results are only logged, so the
                // logout continues whether they succeed or fail.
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
                // The alias is removed with the stored user id, so this must happen before that
                // preference is deleted below.
                PushServiceFactory.getCloudPushService().removeAlias(Common.get(myIndexActivity, "commonUserId"), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("removeAlias", "onSuccess");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("removeAlias", "onFailed");
                    }
                });

                // The mobile number is kept as the login phone, then the id and password are
                // removed, so that only the credentials are cleared.
                Common.setUserParam(myIndexActivity, "commonUserLoginPhone", Common.get(myIndexActivity, "commonUserMobile"));
                Common.removePreference(myIndexActivity, "commonUserId");
                Common.removePreference(myIndexActivity, "commonUserPassword");
                // CLEAR_TOP closes any activities above an existing LoginManageActivity in the
                // stack; this activity is then finished explicitly.
                Intent intent = new Intent(myIndexActivity, LoginManageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    // 清除LoginManageActivity之上的Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);

                myIndexActivity.finish();
            }
        });
    }

    /**
     * 版本升级：弹框提示
     *
     * @param context
     * @param version
     */
    public void showMyDialog(final Context context, final Version version) {
        // The upgrade dialog cannot be cancelled, so the user has to choose either OK or No.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_vision_new, null);
        final Dialog dia = new Dialog(context, R.style.dialogTheme);
        dia.setContentView(view);
        dia.setCancelable(false);
        dia.show();

        TextView dialog_title1 = (TextView) view.findViewById(R.id.dialog_title1);
        // The title is built from the version string, for example "2.1" gives "版本 v2.1升级上线啦!".
        dialog_title1.setText("版本 v" + version.getVersion() + "升级上线啦!");

        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setText(version.getDep());
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());


        view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();


                // A horizontal progress dialog, passed to HttpDownloader together with the
                // download URL.
                final ProgressDialog mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage("正在下载更新");
                mProgressDialog.show();

                // The download runs off the main thread; starting the installer and showing toasts
                // are posted back with runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String url = "";
                            Uri uri = null;
                            Intent intent = new Intent();
                            //Android 7.0安装需要FileProvider
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                url = HttpDownloader.getFileFromServerStr(version.getUrl(), mProgressDialog);

                                uri = FileProvider.getUriForFile(context, "com.pribeza.marking.fileprovider", new File(url));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                // Older releases use the second downloader method and pass a plain
                                // file URI.
                                url = HttpDownloader.getFileFromServerStr2(version.getUrl(), mProgressDialog);
                                uri = Uri.fromFile(new File(url));
                            }


                            // The package installer is launched as a new task, with the APK MIME
                            // type so the system opens it for installation.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (uri != null) {
                                intent.setAction("android.intent.action.VIEW");
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            }
                            final Intent finalIntent = intent;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(finalIntent);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "下载更新失败", Toast.LENGTH_SHORT).show();
                                    showMyDialog(context, version);
                                }
                            });
                        }
                        // Runs after both success and failure, so the progress dialog never stays
                        // open.
                        mProgressDialog.dismiss();
                    }
                }.start();

            }
        });
        view.findViewById(R.id.dialog_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the upgrade is forced, declining closes the database and ends the process,
                // so the app cannot be used without upgrading. Otherwise it only closes the
                // dialog, and since the handler already stored today's date, the next check waits
                // until another day.
                String isForceUpgrade = Common.get(myIndexActivity, "app_upgrade_IsForced");
                if (isForceUpgrade.equals("true")) {
                    if (myDataSource != null) {
                        myDataSource.close();
                    }
                    System.exit(0);
                } else {
                    dia.dismiss();
                }

            }
        });

    }
}
