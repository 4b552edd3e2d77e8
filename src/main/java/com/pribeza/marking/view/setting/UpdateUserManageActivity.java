/*
 * Shows the user's stored profile, read from Common settings: nickname under commonUserName,
 * organisation names under commonUserOrgName with each comma turned into a line break so several
 * appear one per line, subject under commonUserSubject and id under commonUserId. Values are
 * loaded once in onCreate, so changes saved elsewhere appear only when the screen is opened again.
 * Tapping the nickname shows a toast whose text is stored under common_common_ex_message, and
 * going back is wired to a container view rather than the arrow image.
 */
package com.pribeza.marking.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 *@类功能：个人信息展示<br>
 */
public class UpdateUserManageActivity extends FinalActivity {

    //标题
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_left_text_tv)
    TextView yong_left_text_tv;
    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    /**
     * This view carries the back action, not the arrow image above it, which has no click handler;
     * that is why onCreate makes both visible.
     */
    @ViewInject(id = R.id.yong_title_back_button_view,click = "btnTitleBack")
    View yong_title_back_button_view;


    //昵称
    @ViewInject(id = R.id.user_data_username_text,click = "btnShowMessage")
    TextView user_data_username_text;
    //学校
    @ViewInject(id = R.id.user_data_userschool_text)
    TextView user_data_userschool_text;
    //科目
    @ViewInject(id = R.id.user_datasubject_text)
    TextView user_datasubject_text;
    //用户编号
    @ViewInject(id = R.id.user_data_userid_text)
    TextView user_data_userid_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatedata_manage);
        //标题
        yong_title_text_tv.setText(R.string.me_info_title);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        //初始化数据
        initDate();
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
    /*
     *默认数据设置
     */
    private void initDate() {
        //昵称

        user_data_username_text.setText(Common.get(UpdateUserManageActivity.this, "commonUserName"));
        //学校，多个时每行一个
        user_data_userschool_text.setText(Common.get(UpdateUserManageActivity.this, "commonUserOrgName").replace(",","\n"));
        //科目
        user_datasubject_text.setText(Common.get(UpdateUserManageActivity.this, "commonUserSubject"));
        //用户编号
        user_data_userid_text.setText(Common.get(UpdateUserManageActivity.this, "commonUserId"));
    }
    //返回
    public void btnTitleBack(View v){
        this.finish();
    }
    //显示提示信息
    public void btnShowMessage(View v){
        // Reached by tapping the nickname view; the message is read with
        // IndexActivity.myIndexActivity as the context, unlike the profile values, which use this
        // activity.
        Toast.makeText(UpdateUserManageActivity.this, Common.get(IndexActivity.myIndexActivity, "common_common_ex_message"), Toast.LENGTH_LONG).show();
    }


}
