/*
 * Runs account operations (login, check-code verification, password reset, SMS code requests,
 * forgotten-password reset, password change and single profile field updates), each on its own
 * worker thread, and reports the outcome to the Handler given at construction. Each public entry
 * point first compares the current time with Common.yongclicktime, a single timestamp shared by
 * all throttled operations. A call that comes too soon after the last accepted one is dropped
 * without any message. The started thread builds a request through ApiUtil or Common, parses the
 * JSON reply with fastjson and sends a Message to the Handler. Its what code is 2000 for success,
 * 2015 for an SMS sent, and 2001 or 2016 for failure; its obj holds the error text. Login saves
 * the token, user id and profile values through Common, and later requests read the token and id
 * back from there.
 */
package com.pribeza.marking.asyn;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.bean.Contact;
import com.pribeza.marking.bean.User;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;

import java.util.HashMap;
import java.util.Map;

public class AsynUserLoader
{
    /**
     * Each field is overwritten by the next accepted call of its kind; the previous thread is not
     * stopped and finishes on its own.
     */
    private LoaderLoginThread      loaderLoginThread;
    private CodeCheckThread        codeCheckThread ;
    private ResetPassWordThread    resetPwThread ;
    private LoaderRegisterThread   loaderRegisterThread;
    private LoaderUpdateUserPortraitThread    loaderUpdateUserPortraitThread;
    private LoaderUpdateUserBaseInfoThread    loaderUpdateUserBaseInfoThread;
    private LoaderUserFeedBookThread          loaderUserFeedBookThread;
    private LoaderSendSmsThread               loaderSendSmsThread;
    private LoaderForgetpwdThread             loaderForgetpwdThread;
    private LoaderUpdatepwdThread            loaderUpdatepwdThread;
    
    /**
     * Stays null unless the two-argument constructor is used, and the login thread passes it to
     * Common when it stores the token and profile. The other threads read stored values through
     * IndexActivity.myIndexActivity instead.
     */
    private Context                context      = null;
    /**
     * Receives every result Message; since the worker threads call sendMessage, handleMessage runs
     * on this Handler's looper thread, not on the worker.
     */
    private Handler                handler;
    
    public AsynUserLoader() {}
    
    public AsynUserLoader(Context ct,Handler hd)
    {
        this.context = ct;
        this.handler = hd;
    }

    public AsynUserLoader(Handler hd)
    {
        this.handler = hd;
    }
    
    /**
     * 用户登录
     */
    public void loginUser(User user)
    {
        // Shared debounce: the stamp is common to all operations, so a login is dropped if any
        // throttled call was accepted less than 500 ms earlier. For example, with the last
        // acceptance at 10000, a call at 10400 fails 10400 > 10500 and starts nothing, while one
        // at 10600 runs and moves the stamp to 10600.
        long currentTimethread = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTimethread > Common.yongclicktime + 500)
        {
            Common.yongclicktime = currentTimethread;
            loaderLoginThread = new LoaderLoginThread(user);
            loaderLoginThread.start();
        }
    }
    
    private class LoaderLoginThread extends Thread
    {
        /**
         * A fresh Message for each thread, filled in on whichever path run takes and sent once
         * from the finally block.
         */
        private Message msg = new Message();
        private User user;
        
        public LoaderLoginThread(User user)
        {
            this.user = user;
        }
        
        public void run()
        {
            
            try
            {
                String json = "";
                // A login type of exactly "password" selects the password token request; any other
                // value, including null, goes to the check-code token request.
                if("password".equals(user.getLoginTpye()))
                {
                    json = ApiUtil.httpPasswordToken(user);
                }
                else
                {
                    json = ApiUtil.httpCodeToken(user);
                }
                
                if (StringUtils.isNotEmpty(json))
                {
                    try
                    {
                        JSONObject jsonobj = JSONObject.parseObject(json);
                        // The token reply must carry access_token and user_id. They are saved
                        // before the profile request below, so they stay stored even if that
                        // request fails.
                        String accessToken =jsonobj.getString("access_token");  
                        //用户id
                        String userid =jsonobj.getString("user_id");
                        //存储用户id和token
                        Common.setUserParam(context, "commonUserId", userid);
                        Common.setParam(context, "commonUserId", userid);
                        Common.setParam(context, "commonAuthToken", accessToken);  
                        
                        // Fetches the current user's profile with the new token. On a reply whose
                        // result is true, the data field is read as a string, parsed a second
                        // time, and each profile value is copied into Common.
                        String jsonUser = ApiUtil.httpPostMapData("http://203.0.113.10/api/examauth/getCurrentUserInfo", null, accessToken);
                        if(StringUtils.isNotEmpty(jsonUser))
                        {
                            JSONObject jsonobjUser = JSONObject.parseObject(jsonUser);
                            if(jsonobjUser.getBoolean("result"))
                            {
                                JSONObject userJson =  JSONObject.parseObject(jsonobjUser.getString("data"));
                                Common.setParam(context, "commonUserEmail", userJson.getString("email"));
                                // The mobile value comes from the User passed in, not from the
                                // server profile.
                                Common.setParam(context, "commonUserMobile", user.getUserid());
                                Common.setParam(context, "commonUserName", userJson.getString("name"));
                                Common.setParam(context, "commonUserOrgId", userJson.getString("orgId"));
                                Common.setParam(context, "commonUserOrgName", userJson.getString("orgName"));
                                Common.setParam(context, "commonUserOrgNo", userJson.getString("orgNo"));
                                Common.setParam(context, "commonUserOrgType", userJson.getString("orgType"));
                                Common.setParam(context, "commonUserOrgLevel", userJson.getString("orgLevel"));
                                Common.setParam(context, "commonUserRoleRights", userJson.getString("roleRights"));
                                Common.setParam(context, "commonUserSubject", userJson.getString("subject"));
                                // Success leaves obj null; the profile is available only through
                                // the values stored just above.
                                msg.what = 2000;
                            }
                            else
                            {
                                msg.what = 2001;
                                msg.obj = jsonobjUser.getString("errorMsg");
                            } 
                        }
                        else
                        {
                            msg.what = 2001;
                            msg.obj = "获取用户信息失败";
                        }

                    }
                    catch (Exception e)
                    {
                        // Any failure while parsing either reply ends here, including a reply
                        // without a result field, whose null Boolean fails unboxing in the if. It
                        // is reported as a generic login failure.
                        Log.e("HDD","登录JSON异常" +e.getMessage() );
                        msg.what = 2001;
                        msg.obj = "登录失败";
                    }
                }
                else
                {
                    msg.what = 2001;
                    msg.obj = "登录失败";
                }
            }
            catch (Exception e)
            {
                // Catches exceptions from the token request itself, which runs outside the inner
                // try.
                Log.e("HDD","登陆异常" +e.getMessage() );
                msg.what = 2001;
                msg.obj = "登录失败";
            }
            finally
            {
                // Sending from finally means every path through run, successful or failed,
                // delivers exactly one reply.
                handler.sendMessage(msg);
            }
            
        }
        
        
    }
    
    /**
     * 验证验证码
     */
    public void codeCheck(User user)
    {
        // Same shared 500 ms window as login; a dropped call sends no message, so the caller gets
        // no reply for it.
        long currentTimethread = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTimethread > Common.yongclicktime + 500)
        {
            Common.yongclicktime = currentTimethread;
            codeCheckThread = new CodeCheckThread(user);
            codeCheckThread.start();
        }
    }
    
    private class CodeCheckThread extends Thread
    {
        private Message msg = new Message();
        private User user;
        
        public CodeCheckThread(User user)
        {
            this.user = user;
        }
        
        public void run()
        {
            // The body is wrapped as {"data": {...}}, and the mobile number is sent under both
            // mobile and userId. The request goes out with an empty token string.
            JSONObject jo = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("checkCode", user.getCheckcode());
            data.put("mobile", user.getUserid());
            data.put("userId", user.getUserid());
            jo.put("data", data);
            
            String json = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exambaseinfo/user/resetPassword", jo,"");
            if (StringUtils.isNotEmpty(json))
            {
                try
                {
                    JSONObject jsonobj = JSONObject.parseObject(json);
                    // A reply whose result is not true reports the server's errorMsg under 2016,
                    // the same code used for parse and network failures, so only obj tells them
                    // apart.
                    if(jsonobj.getBoolean("result"))
                    {
                        msg.what = 2000;
                        msg.obj = "";
                    } else
                    {
                        msg.what = 2016;
                        msg.obj = jsonobj.getString("errorMsg");
                    }
                }
                catch (Exception e)
                {
                    msg.what = 2016;
                    msg.obj = "动态码校验失败";
                }
                finally
                {
                    // This finally covers only the non-empty reply; the empty branch below sends
                    // its own message, so each path still sends exactly once.
                    handler.sendMessage(msg);
                }
            }
            else
            {
                // A null or empty reply is reported as a network problem.
                msg.what = 2016;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
        
        
    }
    
    
    /**
     * 用户重置密码
     */
    public void resetPassword(User user)
    {
        // Uses the shared 500 ms window, so a reset request right after a check-code call can be
        // dropped.
        long currentTimethread = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTimethread > Common.yongclicktime + 500)
        {
            Common.yongclicktime = currentTimethread;
            resetPwThread = new ResetPassWordThread(user);
            resetPwThread.start();
        }
    }
    
    private class ResetPassWordThread extends Thread
    {
        private Message msg = new Message();
        private User user;
        
        public ResetPassWordThread(User user)
        {
            this.user = user;
        }
        
        public void run()
        {
            
            // Check code, mobile and new password go in one request, so the code is verified and
            // the password set in a single server call.
            JSONObject jo = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("checkCode", user.getCheckcode());
            data.put("mobile", user.getUserid());
            data.put("newPassword", user.getNewPassword());
            jo.put("data", data);
            
            String json = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exambaseinfo/user/resetPassword", jo, "");
            if (StringUtils.isNotEmpty(json))
            {
                try
                {
                    JSONObject jsonobj = JSONObject.parseObject(json);
                    if(jsonobj.getBoolean("result"))
                    {
                        msg.what = 2000;
                        msg.obj = "";
                    } 
                    else
                    {
                        msg.what = 2016;
                        msg.obj = jsonobj.getString("errorMsg");
                    }
                }
                catch (Exception e)
                {
                    msg.what = 2016;
                    msg.obj = "动态码校验失败";
                }
                finally 
                {
                    handler.sendMessage(msg);
                }
            } else
            {
                msg.what = 2016;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
        
        
    }
    
    
    /**
     * 修改用户基本信息
     * @param strName,strValue
     */
    public void updateUserBaseInfo(String strName,String strValue){

        // Uses a 2000 ms window on the shared stamp: an update within 2000 ms of any accepted
        // call, such as a login, is dropped. A login 600 ms after an accepted update still runs,
        // because 600 exceeds its own 500 ms window.
        long currentTime = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTime > Common.yongclicktime + 2000)
        {
            Common.yongclicktime = currentTime;
            loaderUpdateUserBaseInfoThread = new LoaderUpdateUserBaseInfoThread(strName,strValue);
            loaderUpdateUserBaseInfoThread.start();
        }
    }
    
    public void loaderUserFeedBookMethod(String feed_book){

        loaderUserFeedBookThread = new LoaderUserFeedBookThread(feed_book);
        loaderUserFeedBookThread.start();      
    }
    
    /**
     * 用户注册
     */
    public void registerUser(Contact user)
    {
        long currentTimethread = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTimethread > Common.yongclicktime + 500)
        {
            Common.yongclicktime = currentTimethread;
            loaderRegisterThread = new LoaderRegisterThread(user);
            loaderRegisterThread.start();
        }
    }
    
    private class LoaderRegisterThread extends Thread
    {
        private Message msg = new Message();
        private Contact user;
        
        public LoaderRegisterThread(Contact user)
        {
            this.user = user;
        }
        
        public void run()
        {
        }
        
        
    }
    /**
     * 更新线程
     */
    private class LoaderUpdateUserBaseInfoThread extends Thread{
        private String strName1;
        private String strValue1;
        
        public LoaderUpdateUserBaseInfoThread(String strName,String strValue)
        {
            this.strName1 = strName;
            this.strValue1 = strValue;
        }
        
        public void run()
        {
            // Sends one name/value pair; changing several fields takes several calls, each needing
            // the 2000 ms window to pass.
            Message msg = new Message();
            JSONObject jo = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("name", strName1);
            data.put("value", strValue1);
            jo.put("data", data);
            
            // The token is the one login saved, read through the static
            // IndexActivity.myIndexActivity rather than this.context.
            String json =  ApiUtil.httpPostJsonData("http://203.0.113.10/api/exambaseinfo/user/updateBaseInfo", jo, Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(json))
            {
                try
                {
                    JSONObject jsonobj = JSONObject.parseObject(json);
                    if(jsonobj.getBoolean("result"))
                    {
                        msg.what = 2000;
                        msg.obj = "";
                    } else
                    {
                        // Failures here use 2001, like login, not the 2016 of the code and SMS
                        // operations.
                        msg.what = 2001;
                        msg.obj = jsonobj.getString("errorMsg");
                    }
                    
                }
                catch (Exception e){
                    msg.what = 2001;
                    msg.obj =  "修改失败！";
                }
                finally
                {
                    handler.sendMessage(msg);
                }
            } else
            {
                msg.what = 2001;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * 用户反馈
     */

    private class LoaderUserFeedBookThread extends Thread{
        private String strFeedbook;

        public LoaderUserFeedBookThread(String feed_content){
            this.strFeedbook = feed_content;
        }

        public void run(){
            Message msg = new Message();
        }
    }
    /**
     * 更新用户头像
     */
    private class LoaderUpdateUserPortraitThread extends Thread
    {
        private String photoPath;
        public LoaderUpdateUserPortraitThread(String photoPath)
        {
            this.photoPath = photoPath;
        }
        
        public void run()
        {	
            Message msg = new Message();
            Map<String,String> params=new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        }
    }
    
    /**
     * 获取验证码
     */
    private class LoaderSendSmsThread extends Thread
    {
        private String sphone;
        private String usage;
        public LoaderSendSmsThread(String sphone,String usage)
        {
            this.sphone = sphone;
            this.usage = usage;
        }
        public void run()
        {
            Message msg = new Message();
            // Any usage other than "login" selects the reset-password SMS endpoint, and the phone
            // number is appended as the last path segment.
            String url = "login".equals(usage)?"http://203.0.113.10/api/exambaseinfo/sms":"http://203.0.113.10/api/exambaseinfo/resetPwdSms";
            String json =  ApiUtil.httpGetJsonData(url + "/" + sphone,"");
            if (StringUtils.isNotEmpty(json))
            {
                try
                {
                    JSONObject jsonobj = JSONObject.parseObject(json);
                    if(jsonobj.getBoolean("result"))
                    {
                        // 2015 marks a code sent, distinct from the 2000 used by the other
                        // operations, so one Handler can tell an SMS confirmation from a finished
                        // login or reset.
                        msg.what = 2015;
                        msg.obj = "";
                    } 
                    else
                    {
                        msg.what = 2016;
                        msg.obj = jsonobj.getString("errorMsg");
                    }
                    
                }
                catch (Exception e){
                    msg.what = 2016;
                    msg.obj =  "发送动态码失败";
                }
                finally
                {
                    handler.sendMessage(msg);
                }
            } else
            {
                msg.what = 2016;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
        
    }
    
    /**
     * 发送短信验证码
     */
    public void sendSmsActionMethod(String sphone,String usage)
    {
        
        // 1000 ms window on the shared stamp; a second tap within a second of any accepted call
        // sends no SMS request and no message.
        long currentTime = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTime > Common.yongclicktime + 1000)
        {
            Common.yongclicktime = currentTime;
            loaderSendSmsThread = new LoaderSendSmsThread(sphone,usage);
            loaderSendSmsThread.start();
        }
    }
    
    /**
     * 忘记密码（通过联网设置密码密码）
     */
    public void forgetpwdActionMethod(String phone,String phonecode, String passwrod)
    {
        
        // 2000 ms window on the shared stamp.
        long currentTime = System.currentTimeMillis();
        if (Common.yongclicktime == 0
                || currentTime > Common.yongclicktime + 2000)
        {
            Common.yongclicktime = currentTime;
            loaderForgetpwdThread = new LoaderForgetpwdThread(phone, phonecode, passwrod);
            loaderForgetpwdThread.start();
        }
    }
    
    private class LoaderForgetpwdThread extends Thread
    {
        private String phone;
        private String phonecode;
        private String password;
        
        public LoaderForgetpwdThread(String phone,String phonecode, String passwrod)
        {
            this.phone = phone;
            this.phonecode = phonecode;
            this.password = passwrod;
        }
        
        public void run()
        {
            Message msg = new Message();
            // Unlike the other requests, this one sends form parameters through
            // Common.httpPostDataNew with no token, and its reply has a code/msg shape instead of
            // result/errorMsg.
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("userPhone", phone);
            params.put("userPhoneCode", phonecode);
            params.put("password", password);
            
            String url = "http://mobile.example/api/";
            String json = Common.httpPostDataNew(url, params, null);
            if (StringUtils.isNotEmpty(json))
            {
                try
                {
                    JSONObject jsonobj = JSONObject.parseObject(json);
                    // Code "0" or "200" counts as success; anything else, including a missing
                    // code, gives 2016. msg is passed through either way: code "200" with msg "ok"
                    // gives what 2000 and obj "ok".
                    msg.what = "0".equals(jsonobj.getString("code")) || "200".equals(jsonobj.getString("code")) ? 2000 : 2016;
                    msg.obj = jsonobj.getString("msg");
                }
                catch (Exception e)
                {
                    msg.what = 2016;
                    msg.obj = "动态码校验失败";
                }
            } else
            {
                msg.what = 2016;
                msg.obj = "网络问题";
            }
            // Sent once after either branch, so parse failures and empty replies are also
            // reported.
            handler.sendMessage(msg);
        }
    }
    
    /**
     * 更改密码
     */
    public void updatepwdActionMethod(User user)
    {
        // 2000 ms window on the shared stamp.
        long currentTime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || currentTime > Common.yongclicktime + 2000)
        {
            Common.yongclicktime = currentTime;
            loaderUpdatepwdThread = new LoaderUpdatepwdThread(user);
            loaderUpdatepwdThread.start();
        }
    }
    
    private class LoaderUpdatepwdThread extends Thread
    {
        private User user;
        
        public LoaderUpdatepwdThread(User user)
        {
            this.user = user;
        }
        
        public void run()
        {
            Message msg = new Message();
            JSONObject jo = new JSONObject();
            JSONObject data = new JSONObject();
            // Old and new passwords go together with the user id and name saved at login, and the
            // request carries the stored token.
            data.put("newPassword", user.getNewPassword());
            data.put("password", user.getPassword());
            data.put("userId",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            data.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            jo.put("data", data);
            
            String json =  ApiUtil.httpPostJsonData("http://203.0.113.10/api/exambaseinfo/user/updatePassword", jo, Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(json))
            {
                try
                {
                    JSONObject jsonobj = JSONObject.parseObject(json);
                    if(jsonobj.getBoolean("result"))
                    {
                        msg.what = 2000;
                        msg.obj = "";
                    } else
                    {
                        // A rejected change, for example a wrong old password reported by the
                        // server, comes back as 2001 with the server's errorMsg.
                        msg.what = 2001;
                        msg.obj = jsonobj.getString("errorMsg");
                    }
                    
                }
                catch (Exception e){
                    msg.what = 2001;
                    msg.obj =  "修改密码失败！";
                }
                finally
                {
                    handler.sendMessage(msg);
                }
            } else
            {
                msg.what = 2001;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
    
}
