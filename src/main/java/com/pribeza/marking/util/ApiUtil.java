/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a UTF-8 string.
 * Every public call goes through request(), which rewrites the URL with url(), adds a Bearer token
 * when one is given, writes the body, and reads either the success or the error stream. A 401 also
 * broadcasts the login-expired intent. An IOException yields null, and the two token methods also
 * return null for any non-2xx reply.
 */
package com.pribeza.marking.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.bean.User;
import com.pribeza.marking.view.VApplication;

/**
 * 接口请求：JSON/表单 POST、GET 与登录取 token。都返回响应内容，网络失败返回 null。
 */
public class ApiUtil {

    private static final String TOKEN_URL = "http://203.0.113.10/api/examauth/oauth/token";

    /** 可被系统属性 marking.server 替换的服务器前缀 */
    private static final String[] SERVER_PREFIXES = {"http://203.0.113.10", "http://api.example", "http://mobile.example", "http://privacy-host.example"};

    /** 设置了 marking.server 时，把已知服务器前缀换成它 */
    public static String url(String url) {
        // The property is read on every call, so setting it at runtime takes effect on the next
        // request.
        String server = System.getProperty("marking.server");
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        for (String prefix : SERVER_PREFIXES) {
            // Only the first matching prefix is replaced: with the property set to S, the prefix
            // followed by "/a/b" becomes S + "/a/b".
            if (url.startsWith(prefix)) {
                return server + url.substring(prefix.length());
            }
        }
        return url;
    }

    /** 地址的主机是否为接口服务器（或替换它的 marking.server）；用户 id 与 token 只交给它 */
    public static boolean isServer(String url) {
        // Compares hosts only, not scheme or port; a URL with no host gives false.
        String host = Uri.parse(url).getHost();
        // Both the fixed token host and its marking.server replacement count, so requests still
        // match after the server is overridden.
        return host != null && (host.equals(Uri.parse(TOKEN_URL).getHost()) || host.equals(Uri.parse(url(TOKEN_URL)).getHost()));
    }

    public static String httpPostJsonData(String url, JSONObject body, String token) {
        // A null body becomes an empty string, so the request is still sent as a POST with the
        // JSON content type and no content.
        return request("POST", url, "application/json;charset=utf-8",
                body == null ? "" : body.toJSONString(), token, false);
    }

    public static String httpGetJsonData(String url, String token) {
        // A null body means no output stream is opened, so the GET sends no content.
        return request("GET", url, null, null, token, false);
    }

    public static String httpPostMapData(String url, Map<String, String> params, String token) {
        return request("POST", url, "application/x-www-form-urlencoded;charset=utf-8", formBody(params), token, false);
    }

    /** 账号密码登录取 token；被拒绝（非 2xx）返回 null */
    public static String httpPasswordToken(User user) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the fields in insertion order within the form body.
        params.put("grant_type", "password");
        params.put("username", user.getUserid());
        params.put("password", user.getPassword());
        // okOnly true makes a rejected login return null instead of the error body; no
        // Authorization header is sent.
        return request("POST", TOKEN_URL, "application/x-www-form-urlencoded;charset=utf-8", formBody(params), null, true);
    }

    /** 短信验证码登录取 token；被拒绝（非 2xx）返回 null */
    public static String httpCodeToken(User user) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("grant_type", "sms_code");
        // For this grant type, the user id field carries the mobile number.
        params.put("mobile", user.getUserid());
        params.put("code", user.getCheckcode());
        return request("POST", TOKEN_URL, "application/x-www-form-urlencoded;charset=utf-8", formBody(params), null, true);
    }

    /** 参数按 UTF-8 编码为 a=1&b=2 */
    static String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // The separator goes before every pair after the first; e.g. a=1 and b="x y"
                    // give a=1&b=x+y.
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                // UnsupportedEncodingException cannot occur for UTF-8; it is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        return sb.toString();
    }

    /**
     * 发送请求。token 为空时不带 Authorization 头；非 2xx 时读错误流。
     * okOnly 为 true 时非 2xx 返回 null。401 时发送登录过期广播。
     */
    private static String request(String method, String url, String contentType, String body, String token, boolean okOnly) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url(url)).openConnection();
            // 15 s to connect and 30 s to read; exceeding either raises an IOException, so the
            // call returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            if (StringUtils.isNotEmpty(token)) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            // The body must be written before getResponseCode, which sends the request; GET passes
            // a null body and opens no output stream.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // getErrorStream can be null when the server sent no body; that case reads as an empty
            // string.
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            String result = in == null ? "" : readString(in);
            // The 401 broadcast is sent on every call, the token calls included, before okOnly is
            // applied.
            if (code == 401) {
                sendOverdue(result);
            }
            // With okOnly false, callers receive the error body and must check it themselves.
            if (okOnly && !ok) {
                return null;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnects on success and failure alike, after the body has been read in full.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4 KB chunks until the end of the stream, then decodes the whole array at once,
            // so multibyte UTF-8 characters split across chunks decode correctly.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Closes the stream even when a read fails.
            in.close();
        }
    }

    /** 登录过期：广播给 IndexActivity，extra "msg" 为服务器的 errorMsg */
    private static void sendOverdue(String result) {
        String msg = "";
        try {
            // msg stays empty when parsing fails and becomes null when the object has no errorMsg;
            // failures are only logged, so the broadcast still goes out.
            msg = JSON.parseObject(result).getString("errorMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Common.com_pribeza_yong_frame_user_overdue);
        intent.putExtra("msg", msg);
        // Sent through the static VApplication.context, so no caller context is needed.
        VApplication.context.sendBroadcast(intent);
    }
}
