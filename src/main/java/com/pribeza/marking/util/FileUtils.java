/*
 * Keeps the app's folders under external storage and loads network images through a file cache. A
 * URL maps to a file name inside a folder; the file is downloaded synchronously when missing, then
 * decoded. The class also crops bitmaps to a circle or rounded corners, and decodes large local
 * images with power-of-two down-sampling. All downloads block the calling thread except
 * downSaveImageFromUrl, which starts its own thread.
 */
package com.pribeza.marking.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

/**
 * 本地文件夹与图片缓存工具。
 * 缓存文件名：地址去掉 http:// 与 https://，"/" 与 "?" 换成 "_"。
 */
public class FileUtils {

    /** 应用根目录（放 .nomedia） */
    public static String FileSDAllFolder = Environment.getExternalStorageDirectory() + "/pribeza_marking";
    /** 试卷切片原图缓存 */
    public static String FileCaCheImageFolder = FileSDAllFolder + "/image";
    /**
     * A second slice cache beside the image folder; no method in this class reads or writes it.
     */
    public static String FileCaCheImage2Folder = FileSDAllFolder + "/image2";
    /** 首页轮播图缓存 */
    public static String FileCaCheMarkFolder = FileSDAllFolder + "/mark";
    /** 头像缓存 */
    public static String FileCaCheAvatarFolder = FileSDAllFolder + "/avatar";
    /** 视频缓存 */
    public static String FileSDVideoFolder = FileSDAllFolder + "/video";
    /** 保存的图片 */
    public static String FileCaCheCameraFolder = FileSDAllFolder + "/camera";
    /** 更新安装包 */
    public static String FileUpdateFolder = FileSDAllFolder + "/update";

    /** 下采样时长边的上限 */
    private static final int APPOINT_SIZE = 800;

    /** 地址对应的缓存文件名 */
    private static String cacheName(String url) {
        return url.replace("http://", "").replace("https://", "").replace("/", "_").replace("?", "_");
    }

    /** 原尺寸读取本地图片，不存在返回 null */
    public static Bitmap getSDCardImg(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 同步下载 url 到 path（不带 token）；失败时不留文件 */
    public static void saveUrlImageToSD(String path, String url) {
        File file = new File(path);
        // Creates the target folder on first use, so callers need not prepare it.
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            // Connects to the address returned by ApiUtil.url, not to the raw argument.
            conn = (HttpURLConnection) new URL(ApiUtil.url(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any non-2xx status returns before the output file is opened, so nothing is written.
            if (conn.getResponseCode() / 100 != 2) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partial file, so a later cache lookup does not find a truncated image and
            // skip the download.
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 清空文件夹内容（文件夹本身保留） */
    public static void deleteFilesInFolder(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Empties a subfolder before deleting it, because File.delete fails on a non-empty
                // directory.
                deleteFilesInFolder(f.getPath());
            }
            f.delete();
        }
    }

    /** 保存图片：另开线程下载到 FileCaCheCameraFolder */
    public static void downSaveImageFromUrl(final String url) {
        new Thread() {
            @Override
            public void run() {
                // Fire-and-forget: the caller gets no result, and download errors are only logged.
                saveUrlImageToSD(FileCaCheCameraFolder + File.separator + cacheName(url), url);
            }
        }.start();
    }

    /** 先读本地缓存，没有则下载到 FileCaCheImageFolder 再读 */
    public static Bitmap loadImageFromSDAndUrl(String url) {
        return loadFromSDAndUrl(FileCaCheImageFolder, url);
    }

    /** 先读本地缓存，没有则下载到 FileCaCheAvatarFolder 再读 */
    public static Bitmap loadAvatarFromSDAndUrl(String url) {
        return loadFromSDAndUrl(FileCaCheAvatarFolder, url);
    }

    private static Bitmap loadFromSDAndUrl(String folder, String url) {
        File file = new File(folder, cacheName(url));
        // Downloads only on a cache miss. If the download fails, no file exists and the decode
        // below returns null.
        if (!file.isFile()) {
            saveUrlImageToSD(file.getPath(), url);
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** 裁成圆形（取中间的正方形） */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Offsets that center the square crop; a 300x200 image gives size 200, left 50, top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap only where the opaque circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** 圆角图片，radius 为像素 */
    public static Bitmap toRoundedCornerBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // Same masking as the circle crop, but through a rounded rectangle over the whole bitmap,
        // so nothing is cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** 原尺寸读取本地图片 */
    public static Bitmap getNativeImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 下采样读取本地图片，长边不超过 APPOINT_SIZE 的两倍 */
    public static Bitmap getNativeImageForAppointSize(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and loads no
        // pixels.
        BitmapFactory.decodeFile(path, opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // Doubles the sample until the long side fits within 1600. For 4000 px: 1 gives 4000, 2
        // gives 2000, 4 gives 1000, so the image decodes at 1000.
        while (longSide / sample > APPOINT_SIZE * 2) {
            sample *= 2;
        }
        // Must be cleared, or the second decode would again return no bitmap.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
