/*
 * Shows the app's about screen: the installed version name, an about text read from preferences, a
 * refresh of that text from the server, and a check for a newer version. Both server requests go
 * through one AsynDataLoader, which reports back to the handler field. The handler closes any open
 * progress dialog, then branches on msg.what. The about text is read from the
 * "setting_about_data2" key, and the 2000 reply writes that key and "setting_about_data". Package
 * lookups, preferences and toasts all use the static IndexActivity.myIndexActivity, so that
 * instance must already exist when this screen opens.
 */
package com.pribeza.marking.view.setting;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynDataLoader;
import com.pribeza.marking.bean.Version;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAboutManageActivity extends FinalActivity {
    /**
     * Title bar views from the shared header layout; the empty click value binds no handler to the
     * left text.
     */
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

    @ViewInject(id = R.id.tv_setting_about_version)
    TextView tv_setting_about_version;
    @ViewInject(id = R.id.tv_setting_about_data)
    TextView tv_setting_about_data;

    @ViewInject(id = R.id.layout_setting_about_checknew, click = "btnSettingAboutCheckNew")
    RelativeLayout layout_setting_about_checknew;

    /**
     * Created on first use by initDate or by btnSettingAboutCheckNew, then reused, so both
     * requests post their results to the same handler.
     */
    private AsynDataLoader myAsynDataLoader = null;
    /**
     * Assigned only when the check-new row is tapped, so it stays null for a remarks reply that
     * arrives before any check.
     */
    private ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_about2);
        this.initDate();
    }

    private void initDate() {
        yong_title_text_tv.setText(R.string.tab_setting_about);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);

        // The package lookup goes through IndexActivity's static instance rather than this
        // activity.
        PackageManager manager = IndexActivity.myIndexActivity.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(IndexActivity.myIndexActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label is the resource prefix, one space, then versionName; for example, prefix "V"
        // and versionName "2.1" give "V 2.1".
        this.tv_setting_about_version.setText(this.getResources().getString(R.string.tab_setting_about_vision) + " " + info.versionName);
        // The stored copy fills the label at once, and the 2000 reply replaces it when the request
        // below answers.
        this.tv_setting_about_data.setText(Common.get(IndexActivity.myIndexActivity, "setting_about_data2"));
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        // Its reply reaches the handler with what 2000.
        myAsynDataLoader.getDataRemarksMethod();
    }


    /**
     * Built during field initialisation on the UI thread, so handleMessage runs there and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message closes an open dialog, whichever request it answers.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                case 2000:
                    try {
                        // msg.obj holds JSON text. Its "msg" field is shown and stored under both
                        // keys. A parse failure or a missing "msg" throws before setText, so the
                        // stored text stays on screen.
                        JSONObject response = new JSONObject(msg.obj.toString());
                        tv_setting_about_data.setText(response.getString("msg"));
                        Common.setParam(IndexActivity.myIndexActivity, "setting_about_data", response.getString("msg"));
                        Common.setParam(IndexActivity.myIndexActivity, "setting_about_data2", response.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 30000:
                    //有新版本
                    Toast.makeText(IndexActivity.myIndexActivity, SettingAboutManageActivity.this.getResources().getString(R.string.tab_setting_about_new_load_has), Toast.LENGTH_LONG).show();
                    // For this code, msg.obj is a Version, which IndexActivity shows in its own
                    // dialog, hosted by this activity.
                    Version myversion = (Version) msg.obj;
                    IndexActivity.myIndexActivity.showMyDialog(SettingAboutManageActivity.this, myversion);
                    break;
                case 30001:
                    //无新版本
                    Toast.makeText(IndexActivity.myIndexActivity, SettingAboutManageActivity.this.getResources().getString(R.string.tab_setting_about_new_load_no), Toast.LENGTH_LONG).show();
                    break;
                case 30002:
                    //新版本请求失败
                    Toast.makeText(IndexActivity.myIndexActivity, SettingAboutManageActivity.this.getResources().getString(R.string.tab_setting_about_new_load_f), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Each tap builds a new dialog and overwrites the field, so the handler can only dismiss the
     * latest one.
     */
    public void btnSettingAboutCheckNew(View view) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(this.getResources().getString(R.string.tab_setting_about_new_load));
        mProgressDialog.show();
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        myAsynDataLoader.loadNewversion();
    }

    // ==================title back按钮==================
    public void btnTitleBack(View view) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the screen. Every key returns false and none is passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            return false;
        }
        return false;
    }

}
