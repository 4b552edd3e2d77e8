/*
 * Static helpers shared across the app. Strings are stored in two private SharedPreferences files,
 * one for the logged-in user's data and one app-wide. There are also broadcast action names,
 * public timestamp fields, a handler send, a mobile-number check, thin wrappers over ApiUtil, and
 * logcat output under the tag "marking". Reads return an empty string for a missing key, and
 * writes use commit, which blocks until the value is written.
 */
package com.pribeza.marking.util;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 公共方法：偏好存储、消息发送、手机号校验、简单请求与日志
 */
public class Common {

    /** 应用级存储（记住用户、首次启动、登录手机号等） */
    private static final String PREFS_APP = "marking_app";
    /** 登录用户数据存储（token、用户信息、各页面设置） */
    private static final String PREFS_USER = "marking_user";

    /** 点击防抖时间 */
    public static long yongclicktime = 0;
    /** 版本检查节流时间 */
    public static long yongversiontime = 0;
    /** 轮播请求节流时间 */
    public static long yongsearchtime = 0;

    /** 登录过期广播（extra "msg"） */
    public static final String com_pribeza_yong_frame_user_overdue = "com.pribeza.marking.user_overdue";
    /** 通用退出广播，同时作为语言设置的存储键 */
    public static final String com_pribeza_yong_language = "com.pribeza.marking.language";
    /** 字号设置的存储键 */
    public static final String com_pribeza_yong_font = "com.pribeza.marking.font";
    /** 清除缓存后的广播 */
    public static final String com_pribeza_yong_setting_clear_sql = "com.pribeza.marking.setting_clear_sql";

    /** 可查看阅卷进度的角色代码 */
    public static final String[] ROLE_HAS_PROCESS_PERMISSION = {"MARK_LEADER", "SUBJECT_LEADER", "EXAM_ADMIN"};

    // ---------- 用户数据存储 ----------

    public static String get(Context context, String key) {
        // Reads the user store, which is separate from the app store read by getParam, so the same
        // key can hold a different value in each.
        return context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setParam(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write finishes.
        context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void removePreference(Context context, String key) {
        context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    // ---------- 应用级存储 ----------

    public static String getParam(Context context, String key) {
        return context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Reads the same store as getParam; the flag is not used. */
    public static String getID(Context context, String key, boolean flag) {
        return getParam(context, key);
    }

    public static void setUserParam(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void removePreferenceNoId(Context context, String key) {
        context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    // ---------- 其他 ----------

    /** 把结果发给界面 handler（handler 为空时不发） */
    public static void sendCommonMessage(Handler handler, Message msg) {
        if (handler != null) {
            // The message is delivered on the thread that owns the handler.
            handler.sendMessage(msg);
        }
    }

    /** 大陆手机号：1[3-9] 开头共 11 位 */
    public static boolean isMobileNO(String mobiles) {
        // matches requires the whole string to fit, so spaces or a country prefix fail, as does an
        // 11-digit string starting with 12; a null argument throws NullPointerException.
        return mobiles.matches("1[3-9]\\d{9}");
    }

    /** GET 请求，参数拼到地址后面；返回内容，失败返回 null */
    public static String httpRequestForServerByGet(String url, HashMap<String, String> params) {
        // Appends with & when the URL already has a query and with ? otherwise, e.g. "a?x=1" with
        // {y=2} becomes "a?x=1&y=2". Empty params still add the separator, HashMap gives no order
        // among several params, and no token is sent.
        return ApiUtil.httpGetJsonData(url + (url.contains("?") ? "&" : "?") + ApiUtil.formBody(params), null);
    }

    /** 表单 POST 请求 */
    public static String httpPostDataNew(String url, Map<String, String> params, String token) {
        // Same result as ApiUtil.httpPostMapData: null on network failure, otherwise the body,
        // even for error statuses.
        return ApiUtil.httpPostMapData(url, params, token);
    }

    public static void debug(String msg) {
        Log.d("marking", msg);
    }

    public static void debugE(String msg) {
        Log.e("marking", msg);
    }
}
