/*
 * Screen for clearing cached data. After confirmation, a background thread deletes the files in
 * four cache folders, but only when external storage is mounted. It then calls deleteOpenMenu on
 * IndexActivity's static data source whether or not storage is mounted. The success toast is shown
 * right away on the UI thread, before the thread finishes. A second handler follows the same
 * confirm, thread and toast pattern for chat records and also sends a broadcast.
 */
package com.pribeza.marking.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.db.DataHelper;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingClearActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_right_img, click = "btnTitleRight")
    ImageView yong_title_right_img;
    @ViewInject(id = R.id.layout_setting_clear_file, click = "layoutSettingClearFile")
    RelativeLayout layout_setting_clear_file;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_clear);
        this.initData();
    }

    private void initData() {
        yong_title_text_tv.setText(R.string.tab_setting_clear);
        yong_title_back_button.setVisibility(View.VISIBLE);
    }

    // =================按钮====================
    // ================================title back按钮===============================
    public void btnTitleBack(View view) {
        this.finish();
    }


    // =================清除文件缓存按钮==================
    public void layoutSettingClearFile(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定清除文件缓存?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // Deletion runs on a new thread to keep file I/O off the UI thread. The toast below
            // does not wait for it to finish.
            public void onClick(DialogInterface dialog, int which) {
                new Thread() {
                    public void run() {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            FileUtils
                                    .deleteFilesInFolder(FileUtils.FileCaCheImageFolder);
                            FileUtils
                                    .deleteFilesInFolder(FileUtils.FileCaCheAvatarFolder);
                            FileUtils
                                    .deleteFilesInFolder(FileUtils.FileSDVideoFolder);
                            FileUtils
                                    .deleteFilesInFolder(FileUtils.FileCaCheCameraFolder);
                        }
                        // Relies on IndexActivity having set its static myDataSource.
                        IndexActivity.myDataSource.deleteOpenMenu();
                    }
                }.start();
                Toast.makeText(
                        SettingClearActivity.this,
                        SettingClearActivity.this
                                .getResources()
                                .getString(R.string.tab_setting_general_cache_ok),
                        Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    //=================清除聊天记录按钮==================
    public void layoutSettingClearRecord(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定清空聊天记录?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new Thread() {
                    public void run() {
                        DataHelper helper = new DataHelper(SettingClearActivity.this);
                        helper.close();
                    }
                }.start();
                // The broadcast and the toast both go out on the UI thread, without waiting for
                // the worker thread.
                Intent intent = new Intent(
                        Common.com_pribeza_yong_setting_clear_sql);
                SettingClearActivity.this.sendBroadcast(intent);
                Toast.makeText(
                        SettingClearActivity.this,
                        SettingClearActivity.this
                                .getResources()
                                .getString(R.string.tab_setting_general_record_ok),
                        Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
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

}
