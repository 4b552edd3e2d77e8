/*
 * Displays the push binding details saved by Common under the keys CloudPushServiceBindAccount and
 * CloudPushServiceAddAlias as two numbered lines in one selectable text view, so the user can copy
 * them. Both values are read with IndexActivity.myIndexActivity as the context, not this activity.
 * The title back arrow, its label and the hardware back key all just finish the activity.
 */
package com.pribeza.marking.view.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingPushYesActivity extends FinalActivity {

    @ViewInject(id = R.id.tv_setting_push_data)
    TextView tv_setting_push_data;

    //标题
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    /**
     * The click attribute names the handler method by string, so renaming btnTitleBack silently
     * drops this binding for both the label and the arrow.
     */
    @ViewInject(id = R.id.yong_left_text_tv, click = "btnTitleBack")
    TextView yong_left_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initDate runs, since the injected views that initDate
        // touches belong to this layout.
        setContentView(R.layout.activity_setting_pushyesdata);
        //初始化数据
        initDate();
    }

    /**
     * 初始化BView事件
     *
     */
    private void initDate() {
        //标题
        yong_title_text_tv.setText("推送绑定信息");
        //左箭头
        yong_title_back_button.setVisibility(View.VISIBLE);
        //左箭头文字
        yong_left_text_tv.setVisibility(View.VISIBLE);

        //串联整合【两部分】
        String showactionone = "1."+Common.get(IndexActivity.myIndexActivity, "CloudPushServiceBindAccount");
        // Joins both values with a newline; stored values A and B give the text 1.A, then a line
        // break, then 2.B.
        String showactiontwo = showactionone+"\n"+"2."+Common.get(IndexActivity.myIndexActivity, "CloudPushServiceAddAlias");
        tv_setting_push_data.setText(showactiontwo);

        // 设置文字可以复制\粘贴
        tv_setting_push_data.setTextIsSelectable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 返回键
     * @param v
     */
    public void btnTitleBack(View v){
        this.finish();
    }

    /**
     * 系统物理键返回监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking the repeat count finishes only on the first down event, so holding the back key
        // does not fire again for each repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
        }
        return false;
    }

}
