/*
 * Runs two network requests on background threads and hands their results to a Handler.
 * loadNewversion checks whether the server offers a newer app version than the installed one. It
 * is throttled through the shared Common.yongversiontime timestamp and reports 30000 with a
 * Version, 30001 when up to date, or 30002 on failure. getDataRemarksMethod fetches data for the
 * stored user and sends 2000 with the raw response text only on success. Both read stored values
 * through IndexActivity.myIndexActivity, so that activity must be set before either call.
 */
package com.pribeza.marking.asyn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pribeza.marking.bean.Version;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步数据加载器
 */
public class AsynDataLoader {
    /**
     * Target of all result messages; set only by the Handler constructor.
     */
    private Handler handler;

    public AsynDataLoader() {
    }

    public AsynDataLoader(Handler handler) {
        this.handler = handler;
    }

    /** 检查更新 */
    private LoaderNewversionThread newversionthread ;
    public void loadNewversion() {
        try {
            // No check runs unless a user id is stored; a null or empty id skips it without any
            // message.
            String mUserId =Common.get(IndexActivity.myIndexActivity, "commonUserId");
            if(mUserId != null && mUserId.length() > 0 ){
                long currtime=System.currentTimeMillis();
                // 两次检查之间至少间隔3秒
                if(Common.yongversiontime == 0 || currtime > (Common.yongversiontime + 3000L)){
                    Common.yongversiontime = currtime;
                    newversionthread = new  LoaderNewversionThread();
                    newversionthread.start();
                }
            }
        } catch (Exception e) {
            Log.e("HDD","AsynDataLoader 版本更新"+e.toString());
        }
    }
    /** 逐段比较版本号，a 大于 b 返回正数 */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
    /**网络异步线程 另开一个线程请求检查更行*/
    private class LoaderNewversionThread extends Thread{
        @Override
        public void run() {
            Message msg = new Message();
            try {
                PackageManager pm = IndexActivity.myIndexActivity.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(IndexActivity.myIndexActivity.getPackageName(), 0);
                // Installed version name, compared against the server's version field.
                String verString = pi.versionName;
                String url="http://203.0.113.10/api/exambaseinfo/mobileApp/ptVersion/android/teacher_app_new";
                String mAuthToken =Common.get(IndexActivity.myIndexActivity, "commonAuthToken");
                String result = ApiUtil.httpPostJsonData(url,null,mAuthToken);
                if(StringUtils.isNotEmpty(result)){
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
                    com.alibaba.fastjson.JSONObject userjsonData=new com.alibaba.fastjson.JSONObject();
                    if (json.getBooleanValue("result")) {
                        userjsonData=json.getJSONObject("data");
                        if(userjsonData !=null){
                            // Only a strictly newer server version counts as an upgrade; an equal
                            // or older one falls through to 30001.
                            if(compareVersion(userjsonData.getString("version"), verString) > 0){
                                Version newapk= new Version();
                                newapk.setDep(userjsonData.getString("dep"));
                                newapk.setTime(userjsonData.getString("time"));
                                newapk.setUrl(userjsonData.getString("url"));
                                newapk.setVersion(userjsonData.getString("version"));
                                newapk.setIsForced(userjsonData.getString("isForced").toString());
                                // Persists the forced-upgrade flag so other code can read it after
                                // this message.
                                Common.setParam(IndexActivity.myIndexActivity, "app_upgrade_IsForced", newapk.getIsForced());
                                msg.what = 30000;
                                msg.obj = newapk;
                            }else{
                                msg.what = 30001;
                                msg.obj ="目前为最新版本";
                                Common.yongversiontime = 0;
                            }
                        }else{
                            msg.what = 30001;
                            msg.obj ="目前为最新版本";
                            Common.yongversiontime = 0;
                        }
                    }else{
                        msg.what = 30002;
                        msg.obj = "请求失败";
                        Common.yongversiontime = 0;
                    }
                }else{
                    msg.what = 30002;
                    msg.obj = "请求失败";
                    Common.yongversiontime = 0;
                }
            } catch (Exception e) {
                msg.what = 30002;
                msg.obj = "请求失败";
                Common.yongversiontime = 0;
                e.printStackTrace();
            }finally{
                // Sent from finally, so each check delivers exactly one message.
                handler.sendMessage(msg);
            }
        }
    }


    private LoaderDataRemarksThread loaderDataRemarksThread;
    /**
     * Each call starts a new request thread.
     */
    public void getDataRemarksMethod(){
        loaderDataRemarksThread = new LoaderDataRemarksThread();
        loaderDataRemarksThread.start();
    }
    /** 网络异步线程 另开一个线程请求 */
    private class LoaderDataRemarksThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            HashMap<String, String> paramsMap =new  HashMap<String, String>();
            paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

            // GET request carrying the stored access token and user id as parameters.
            String result=Common.httpRequestForServerByGet("http://api.example/api/",paramsMap);
            if(StringUtils.isNotEmpty(result)){
                try {
                    JSONObject json = new JSONObject(result);
                    // Both 0 and 200 count as success. Any other code, an empty response or a
                    // parse error sends no message at all, so callers must not wait for a failure
                    // reply.
                    if (json.getString("code") ==  "0" || json.getString("code").equals("0") || json.getString("code") ==  "200" || json.getString("code").equals("200")) {
                        msg.what = 2000;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
