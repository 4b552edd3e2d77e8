/*
 * Edits the user's userWx value. The complete button in the title bar sends the trimmed input to
 * AsynUserLoader as the userWx field, and the handler reacts to the reply. On code 2000 the value
 * is saved locally under commonUserWx, a ChangeUserWx broadcast lets other screens refresh, and
 * the screen closes. Codes 2001 and 2012 show the text in msg.obj. The field starts empty, not
 * with the stored commonUserWx value.
 */
package com.pribeza.marking.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 *@类功能：微信号修改保存  请求接口<br>
 */
public class UpdateUserWxActivity extends FinalActivity {

    //标题
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_left_text_tv, click = "btnTitleBack")
    TextView yong_left_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    //输入框
    @ViewInject(id = R.id.data_edittext)
    EditText data_edittext;


    private AsynUserLoader myAsynUserLoader = null;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000://修改成功
                    Toast.makeText(UpdateUserWxActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        // The stored value is re-read from the field when the reply arrives rather
                        // than kept from the request, so edits made while the request is pending
                        // are what get saved.
                        Common.setParam(UpdateUserWxActivity.this, "commonUserWx", data_edittext.getText().toString().trim());
                    //发送广播通知其他界面部分更新
                    Intent  intentone = new Intent("ChangeUserWx");
                    // Only ChangeUserWx is sent here; a receiver must register for that exact
                    // action string.
                    sendBroadcast(intentone);
                    UpdateUserWxActivity.this.finish();
                    break;
                case 2001://修改失败
                    // Expects the loader to attach a message in msg.obj; calling toString on a
                    // missing object would throw.
                    Toast.makeText(UpdateUserWxActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2012://修改失败，带提示信息
                    Toast.makeText(UpdateUserWxActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wx);
        //标题
        yong_title_text_tv.setText("微信号");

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

    /**
     * 初始化BView事件
     *
     */
    private void initDate() {
        //完成
        yong_title_item_button.setText(R.string.complete);
        yong_title_item_button.setVisibility(View.VISIBLE);
        //左箭头
        yong_title_back_button.setVisibility(View.VISIBLE);
        //左箭头文字
        yong_left_text_tv.setVisibility(View.VISIBLE);

        // Always starts blank, so the user types the full value before pressing complete.
        data_edittext.setText("");

    }



    /**
     * 返回键
     * @param v
     */
    public void btnTitleBack(View v){
        this.finish();
    }
    /**
     * 修改
     * @param v
     */
    public void btnTitleItem(View v){
        // Built on the first tap and reused; every tap sends a new request, even when the field is
        // empty.
        if(myAsynUserLoader==null){
            myAsynUserLoader = new AsynUserLoader(handler);
        }
        // 修改微信号 "userWx"
        myAsynUserLoader.updateUserBaseInfo("userWx", data_edittext.getText().toString().trim());

    }

}
