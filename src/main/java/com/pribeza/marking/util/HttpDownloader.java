/*
 * Downloads an update package into the update folder under a fixed name, reporting bytes received
 * to a ProgressDialog while the stream is copied. Each download overwrites the previous file, and
 * any failure reaches the caller as an IOException.
 */
package com.pribeza.marking.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.ProgressDialog;

/**
 * 下载更新安装包，带进度
 */
public class HttpDownloader {

    private static final String APK_NAME = "marking_update.apk";

    /** 下载到 FileUpdateFolder，返回本地路径（Android 7.0 及以上经 FileProvider 安装） */
    public static String getFileFromServerStr(String url, ProgressDialog pd) throws IOException {
        // The address is passed through ApiUtil.url before connecting, as in FileUtils.
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUtil.url(url)).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // A non-2xx status fails before the file is opened, so the previous package stays
            // untouched.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // Progress is counted in bytes, matching the Content-Length set here as the maximum.
            pd.setMax(conn.getContentLength());
            File file = new File(FileUtils.FileUpdateFolder, APK_NAME);
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                int total = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                    // Progress is the running byte total; after three full reads of 8192 bytes it
                    // is 24576.
                    pd.setProgress(total);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getPath();
        } finally {
            // Runs on success and on failure alike, after the inner finally has closed both
            // streams.
            conn.disconnect();
        }
    }

    /** Android 7.0 以下用：同样下载到 FileUpdateFolder */
    public static String getFileFromServerStr2(String url, ProgressDialog pd) throws IOException {
        // Delegates to the method above, so both write the same file.
        return getFileFromServerStr(url, pd);
    }
}
