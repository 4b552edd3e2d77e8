/*
 * Loads images from local file paths into ImageViews off the calling thread. It uses a
 * soft-reference memory cache, one lazily started worker thread with a queue keyed by path, and
 * results posted through a Handler. The path comes from each view's tag. mPicLoadMode picks how
 * FileUtils decodes the file. Mode 0, or any value other than 1 and 2, loads nothing.
 */
package com.pribeza.marking.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.pribeza.marking.util.FileUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 异步本地图片加载器
 */
public class AsynLocalImageLoader {
    private Handler handler;
    private LoaderThread thread;
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private int mPicLoadMode; // 0:不加载; 1:加载小图; 2:加载大图

    public static int SMALL_PIC_LOAD = 1;
    public static int BIG_PIC_LOAD = 2;

    public AsynLocalImageLoader(Handler handler, int picLoadMode) {
        this.handler = handler;
        this.mPicLoadMode = picLoadMode;
    }

    public AsynLocalImageLoader() {
        // new Handler() binds to the constructing thread's Looper. This constructor must therefore
        // run on a thread that has one, and the posted image updates then run on that thread.
        this.handler = new Handler();
        this.mPicLoadMode = 1;
    }


    /**
     * Failures, including a tag that is not a String, are swallowed without logging.
     */
    public void loadLocalBitmap(ImageView imageView) {
        //把图片读出来再缓存。用软引用来保存
        try {
            String path = (String) imageView.getTag();
            // A hit whose bitmap was reclaimed is removed and loaded again.
            if (imageCache.containsKey(path)) {
                Bitmap bitmap = imageCache.get(path).get();

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageCache.remove(path);
                    loadBitmapThread(imageView, path);
                }
            } else {
                loadBitmapThread(imageView, path);
            }
        } catch (Exception e) {

        }

    }

    /**
     * There is no disk check or placeholder here; every miss is queued to the single worker, which
     * is created on first use.
     */
    public void loadBitmapThread(ImageView imageView, String filePath) {
        try {
            if (thread == null) {
                thread = new LoaderThread(imageView, filePath);
                thread.start();
            } else {
                thread.load(imageView, filePath);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns 0 before the worker exists, because the null access is caught.
     */
    public int getThreadCount() {
        int count = 0;
        try {
            count = thread.mTaskMap.size();
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * 异步线程中的图片加载方法
     */
    private class LoaderThread extends Thread {
        /**
         * Maps path to view, oldest first. A new request for a view removes its earlier pending
         * path.
         */
        LinkedHashMap<String, ImageView> mTaskMap = new LinkedHashMap<String, ImageView>();
        private boolean mIsWait;

        public LoaderThread(ImageView imageView, String url) {
            mTaskMap.put(url, imageView);
        }

        public void load(ImageView imageView, String url) {
            synchronized (this) {
                mTaskMap.values().remove(imageView);
                mTaskMap.put(url, imageView);

                if (mIsWait) {
                    notify();
                }
            }
        }

        @Override
        public void run() {
            while (mTaskMap.size() > 0) {
                mIsWait = false;
                try {
                    String url;
                    final ImageView imageView;
                    synchronized (this) {
                        url = mTaskMap.keySet().iterator().next();
                        imageView = mTaskMap.remove(url);
                    }

                    // A view whose tag no longer matches the path is skipped. A null tag throws
                    // here, and the caught exception skips that task too.
                    if (imageView.getTag().equals(url)) {
                        final Bitmap bitmap = getLocalPicBitmap(url);
                        if (bitmap != null) {
                            imageCache.put(url, new SoftReference<Bitmap>(bitmap));
                            // Checked again after decoding, in case the view was reused meanwhile.
                            if (url.equals(imageView.getTag())) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Waits when the queue is empty so the worker stays alive for later load calls.
                if (mTaskMap.isEmpty()) {
                    try {
                        mIsWait = true;
                        synchronized (this) {
                            while (mTaskMap.isEmpty()) {
                                wait();
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Downloads and decodes one image and returns null on any error. Nothing is cached or saved.
     */
    public Bitmap getBitMapFromUrl(String urlString) {
        Bitmap bitmap;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * 取得本地图片
     *
     * @param imgpath
     * @return
     */
    private Bitmap getLocalPicBitmap(String imgpath) {
        // Mode 1 uses getNativeImage and mode 2 uses getNativeImageForAppointSize; how each sizes
        // the image is decided in FileUtils.
        if (mPicLoadMode == 1) {
            return FileUtils.getNativeImage(imgpath);
        } else if (mPicLoadMode == 2) {
            return FileUtils.getNativeImageForAppointSize(imgpath);
        }
        return null;
    }
}
