/*
 * Fetches a data list on a background thread and reports the outcome to the caller's Handler as a
 * Message. LatestDataThread requests through Common.httpPostDataNew, parses the JSON and sends one
 * message in every branch: what 2000 with the bizData JSONArray, 2001 with a failure text, or 2003
 * when the response is empty.
 */
package com.pribeza.marking.asyn;

import android.os.Handler;
import android.os.Message;

import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynAdsLoader {
    private Handler handler;

    public AsynAdsLoader(Handler handler) {
        this.handler = handler;
    }

    //获取消息
    private LatestDataThread latestDataThread;
    /**
     * Each call starts a new thread, and each thread sends its own message.
     */
    public void getLatestDataMethod(){
        latestDataThread = new LatestDataThread();
        latestDataThread.start();
    }
    /** 网络异步线程 另开一个线程请求 */
    private class LatestDataThread extends Thread {
        public LatestDataThread() {}
        @Override
        public void run() {
            Message msg = new Message();
            String result = Common.httpPostDataNew("",null,"");
            if(StringUtils.isNotEmpty(result)){
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("rtnCode") ==  "0" || json.getString("rtnCode").equals("0")) {
                        String userinfo=json.getString("bizData");
                        if(userinfo ==null || userinfo.trim().equals("") || userinfo.trim().equals("null")){
                            msg.what = 2001;
                            msg.obj = "请求失败";
                        }else{
                            // Read again as an array, so a bizData that is an object or plain
                            // value throws JSONException and ends as 2001.
                            JSONArray userinfojson = json.getJSONArray("bizData");
                            msg.what = 2000;
                            msg.obj = userinfojson;
                        }
                    }else {
                        msg.what = 2001;
                        msg.obj = "请求失败";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                }finally{
                    // Sent from finally so the handler hears about success, a bad rtnCode and a
                    // parse error alike.
                    handler.sendMessage(msg);
                }
            }else{
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
}
