/*
 * Full-screen swipeable preview of the images passed in the "Photos" extra as a '|'-separated
 * string. initDate posts a runnable that splits the string into imgURLS and then sends message
 * 2000, on which handler builds PhotoViewGalleryAdapter and jumps to currIndex.
 * MyOnPageChangeListener keeps currIndex on the visible page. dispatchTouchEvent times each press:
 * one over 400 ms opens the save panel, and a short tap closes the screen when there is at most
 * one image and the panel is hidden. onDestroy has the adapter release its bitmaps.
 */
package com.pribeza.marking.view.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.ui.HackyViewPager;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.adapter.PhotoViewGalleryAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 页面显示 -- 大图预览
 *
 */
public class BigPhotoActivity extends FinalActivity  {

    /**
     * Pager that shows one image per page from imgURLS.
     */
    @ViewInject(id = R.id.view_pager)
    HackyViewPager view_pager;

    /**
     * Save-image panel, opened by a long press and closed by either of its buttons.
     */
    @ViewInject(id = R.id.setting_dialog_saveimg)
    RelativeLayout setting_dialog_saveimg;


    @ViewInject(id = R.id.setting_saveimg_cancel, click = "btnShowImgCancel")
    RelativeLayout setting_saveimg_cancel;

    @ViewInject(id = R.id.setting_saveimg_save, click = "btnShowImgSave")
    RelativeLayout setting_saveimg_save;


    private PhotoViewGalleryAdapter adapter =null;

    private Intent intent= null;
    // 传过来的图片路径
    private String strPhotosJson=null;

    /**
     * Starts empty so length checks in the touch and save code work before parsing finishes. An
     * empty segment leaves its slot null.
     */
    private String[] imgURLS=new String[]{};

    // 当前显示的图片位置
    private int currIndex=0;

    /**
     * Time of the latest ACTION_DOWN, compared on ACTION_UP to detect a long press.
     */
    private long currentSeconds=0;


    /**
     * Runs on the main thread and is also handed to the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2000:
                    // If nothing was parsed, no adapter is set and the pager stays blank.
                    if(imgURLS.length>0){
                        adapter = new PhotoViewGalleryAdapter(imgURLS,handler);
                        view_pager.setAdapter(adapter);
                        if(strPhotosJson!=null){
                            view_pager.setCurrentItem(currIndex);
                        }
                    }
                    break;
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigphoto);

        initDate();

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放adapter内的Bitmap
        if(adapter!=null){
            adapter.clearMemory();
        }

    }


    public void btnTitleBack(View view) {
       finish();
    }

    private void  initDate(){
        intent = getIntent();
        // A missing or empty "Photos" extra means no 2000 message, so nothing is shown.
        strPhotosJson = intent.getStringExtra("Photos");

        view_pager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Posting defers parsing until after onCreate returns; both the parse and the 2000 message
        // run on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 获取图片的url、转换成数组
                if(StringUtils.isNotEmpty(strPhotosJson)){
                    if(strPhotosJson.contains("|")){

                        // Uses an escaped regex because '|' is a metacharacter. "a.jpg!002|b.jpg"
                        // becomes ["a.jpg!002","b.jpg"] and then ["a.jpg","b.jpg"]. String.split
                        // drops trailing empty pieces, so "a|" yields one entry.
                        String[] arrPhotoURLS = strPhotosJson.split("\\|");

                        if(arrPhotoURLS.length>0){

                            imgURLS=new String[arrPhotoURLS.length];

                            for(int i = 0;i<arrPhotoURLS.length;i++){
                                String purl=arrPhotoURLS[i];
                                if(purl!=null && purl.length()>0){
                                    // 去掉"!"及其后缀，如 abc.jpg!002
                                    if(purl.contains("!")){
                                        int ax = purl.indexOf("!");
                                        purl = purl.substring(0,ax);
                                    }
                                    imgURLS[i]=purl;
                                }
                            }

                        }
                    }else{
                        // 只有一张图片
                        imgURLS=new String[1];
                        // A single image keeps any '!' suffix, because stripping happens only on
                        // the split path.
                        imgURLS[0]=strPhotosJson;
                    }

                    Message msg = new Message();
                    msg.what=2000;
                    handler.sendMessage(msg);
                }




            }
        });

    }


    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The save button uses this index to pick the image.
            currIndex=position;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                currentSeconds = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Down at t and up at t+500 ms opens the panel, while up at t+200 ms is a tap. A
                // slow swipe over 400 ms also counts as a long press.
                if(System.currentTimeMillis()>currentSeconds + 400){
                    // 长按显示保存图片
                    setting_dialog_saveimg.setVisibility(View.VISIBLE);
                } else {
                    if(imgURLS.length<=1 && setting_dialog_saveimg.getVisibility()==View.GONE){
                        finish();
                    }
                }
                break;
        }

        // The event is always passed on, so pager swipes and the panel's buttons keep working.
        return super.dispatchTouchEvent(ev);
    }

    // 不保存----关闭弹窗
    public void btnShowImgCancel(View view){
        setting_dialog_saveimg.setVisibility(View.GONE);
    }
    // 保存图片
    public void btnShowImgSave(View view){

        // Bounds check in case imgURLS is shorter than the page index.
        if(imgURLS!=null && imgURLS.length>currIndex){
            // 下载图片
            if(imgURLS[currIndex]!=null && (imgURLS[currIndex].startsWith("http:") || imgURLS[currIndex].startsWith("https:"))){
                FileUtils.downSaveImageFromUrl(imgURLS[currIndex]);
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
            }
        }

        setting_dialog_saveimg.setVisibility(View.GONE);
    }

}
