/*
 * Loads images into ImageViews, mostly rounded avatars, through a two-level memory cache placed in
 * front of FileUtils load methods. The first level is an access-ordered LinkedHashMap of strong
 * references capped at MAX_CAPACITY. Entries it evicts move into a ConcurrentHashMap of
 * SoftReferences, which the garbage collector may clear. Every loadImage variant restarts a timer
 * that empties both levels once DELAY_BEFORE_PURGE passes without a load, and records the url last
 * requested for the view. A cache hit is shown at once; a miss starts an AsyncTask that loads and
 * caches the bitmap and skips the display if the view has since asked for another url.
 */
package com.pribeza.marking.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.FormatTools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AvatarLoader
{

    /**
     * Upper bound for the first level only; the second level starts at half this size but grows
     * without limit until purged or its soft references are cleared.
     */
    private int                                   MAX_CAPACITY  = 10;
    
    
    /**
     * 延迟多长时间清理缓存
     */
    private long                DELAY_BEFORE_PURGE = 10 * 1000;
    
    /**
     * 一级缓存，按访问顺序排列
     */
    @SuppressWarnings("serial")
    private HashMap<String, Bitmap> mFirstLevelCache  = new LinkedHashMap<String, Bitmap>(MAX_CAPACITY / 2, 0.75f, true)
                                                             {
                                                                 
                                                                 // LinkedHashMap calls this after each put, and with
                                                                 // access order the eldest is the least recently
                                                                 // used. On the 11th entry (size 11 > 10) the eldest
                                                                 // is demoted to a soft reference and dropped here,
                                                                 // so the first level holds at most 10 bitmaps after
                                                                 // any put.
                                                                 @Override
                                                                 protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
                                                                 {
                                                                     if (size() > MAX_CAPACITY)
                                                                     {
                                                                         //如果现在缓存的数量已经大于缓存限制的大小了，把从Map中删除的值放到二级缓存中
                                                                         mSecondLevelCache.put(eldest.getKey(),
                                                                                 new SoftReference<Bitmap>(eldest.getValue()));
                                                                         return true;
                                                                     }
                                                                     return false;
                                                                 }
                                                             };
    
    /**
     * 使用ConcurrentHashMap存储二级缓存，更加安全。SoftReference软引用包裹里面的对象，就不必担心OOM问题导致直接Crash了。
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache          = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
                                                                                                 MAX_CAPACITY / 2);
    
    /**
     * 新建一个Handler和一个Runnable让缓存在DELAY_BEFORE_PURGE时间段后清空缓存
     */
    
    private Runnable            mClearCache        = new Runnable()
                                                   {
                                                       // Posted by resetPurgeTimer and run on
                                                       // mPurgeHandler's thread.
                                                       @Override
                                                       public void run()
                                                       {
                                                           clear();
                                                       }
                                                   };
    
    /**
     * new Handler() binds to the looper of the thread that constructs AvatarLoader, so it must be
     * built on a thread with a looper, and clear() then runs on that thread.
     */
    private Handler             mPurgeHandler      = new Handler();
    
    /**
     * 记录每个ImageView最近请求的url
     */
    private WeakHashMap<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();
    
    /**
     * Background entries get their own key because the background path caches the plain bitmap
     * while the foreground path caches a rounded one; a.png is stored as a.png for the foreground
     * and a.png#bg for the background.
     */
    private String cacheKey(String url, boolean isBack)
    {
        return isBack ? url + "#bg" : url;
    }
    
    /**
     * True when the view has no recorded url or its latest request matches, so a task started for
     * an older url does not overwrite a newer image. It compares the raw url, not the cache key.
     */
    private boolean isCurrent(ImageView view, String url)
    {
        String latest = mViewUrls.get(view);
        return latest == null || latest.equals(url);
    }
    
    private void resetPurgeTimer()
    {
        // Removing before posting keeps at most one pending clear, so the caches survive while
        // loads keep arriving and are emptied 10 s after the last one.
        mPurgeHandler.removeCallbacks(mClearCache);
        mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
    }
    
    public void clear()
    {
        // Tasks already running still add their results after a clear, so the first level can
        // refill right after a purge.
        mFirstLevelCache.clear();
        mSecondLevelCache.clear();
    }
    
    /**
     * 根据url去获取bitmap
     * 
     * @param url
     * @return
     */
    public Bitmap getBitmapFromCache(String url)
    {
        Bitmap bitmap = null;
        //先从一级缓存中获取bitmap
        bitmap = getFromFirstLevelCache(url);
        if (bitmap != null)
        {
            return bitmap;
        }
        //如果一级缓存不存在，就去二级缓存
        bitmap = getFromSecondLevelCache(url);
        // A second-level hit is returned as is; it is not moved back into the first level.
        return bitmap;
        
    }
    
    private Bitmap getFromSecondLevelCache(String url)
    {
        //从二级缓存中获取bitmap
        Bitmap bitmap = null;
        SoftReference<Bitmap> softRef = mSecondLevelCache.get(url);
        if (softRef != null)
        {
            bitmap = softRef.get();
            if (bitmap == null)
            {
                //如果软引用已经被GC，那么就从hashmap中移除了
                mSecondLevelCache.remove(url);
            }
        }
        return bitmap;
    }
    
    private Bitmap getFromFirstLevelCache(String url)
    {
        //从一级缓存中获取bitmap
        synchronized (mFirstLevelCache)
        {
            // First try the hard reference cache
            Bitmap bitmap = mFirstLevelCache.get(url);
            if (bitmap != null)
            {
                // Bitmap found in hard reference cache
                // so let's bring it to the top of the list in order to use it
                // last in case we need to kick it out
                mFirstLevelCache.remove(url);
                mFirstLevelCache.put(url, bitmap);
                return bitmap;
            }
            return null;
        }
    }
    
    public AvatarLoader()
    {
        
    }
    
    public void loadImage(String url, ImageView imageView)
    {
        // Restarting the timer first keeps the cache from being purged between this lookup and the
        // task's later insert.
        resetPurgeTimer();
        mViewUrls.put(imageView, url);
        Bitmap bmp = getBitmapFromCache(url);
        // 执行从url中获取的task
        if (bmp == null)
        {
            // ImageURLTask caches the rounded avatar under the plain url, the same key the
            // foreground branches of the other overloads use, so their entries are shared.
            new ImageURLTask().execute(url, imageView);
            return;
        }
        
        imageView.setImageBitmap(bmp);
    }
    
    
    
    public void loadImage(Context context, String url, ImageView imageView,boolean isBack)
    {
        resetPurgeTimer();       
        mViewUrls.put(imageView, url);
        // The lookup uses the flag-dependent key, while mViewUrls stores the raw url that
        // isCurrent later compares against.
        Bitmap bmp = getBitmapFromCache(cacheKey(url, isBack));
        // 执行从url中获取的task
        if (bmp == null)
        {
            // On a hit the bitmap is shown as cached, since a foreground entry is already rounded
            // and a background entry is meant to be plain.
            new ImageURLAndSDLoadTask().execute(url, imageView,isBack);
            return;
        }
        if(isBack)
        {
            imageView.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(bmp));
        }
        else
        {
            imageView.setImageBitmap(bmp);
        }
    }
    
    public void loadImage2(Context context, String url, ImageView imageView,boolean isBack)
    {
        resetPurgeTimer();       
        mViewUrls.put(imageView, url);
        Bitmap bmp = getBitmapFromCache(cacheKey(url, isBack));
        // 执行从url中获取的task
        if (bmp == null)
        {
            // On a miss the corner task runs with its default radius of 10; on a hit toRoundBitmap
            // is applied to the cached bitmap before display.
            new ImageURLAndCornerSDLoadTask().execute(url, imageView,isBack);
            return;
        }
        if(isBack)
        {
            imageView.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(FileUtils.toRoundBitmap(bmp)));
        }
        else
        {
            imageView.setImageBitmap(FileUtils.toRoundBitmap(bmp));
        }
    }
    
    /**
     * 加载圆角图片
     * @param context
     * @param url
     * @param imageView
     * @param isBack
     * @param radius
     */
    public void loadImage(Context context, String url, ImageView imageView,
            boolean isBack, int radius)
    {
        resetPurgeTimer();
        mViewUrls.put(imageView, url);
        Bitmap bmp = getBitmapFromCache(cacheKey(url, isBack));
        // 执行从url中获取的task
        if (bmp == null)
        {
            // The radius goes in as the optional fourth task parameter. Corners are applied only
            // at display time, never before caching, so views that ask for different radii share
            // one cache entry.
            new ImageURLAndCornerSDLoadTask().execute(url, imageView, isBack, radius);
			return;
		}
        if(isBack)
        {
            bmp = FileUtils.toRoundedCornerBitmap(bmp, radius);
            imageView.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(bmp));
        }
        else
        {
            bmp = FileUtils.toRoundedCornerBitmap(bmp, radius);
            imageView.setImageBitmap(bmp);
        }
    }
    
    public void addImage2Cache(String url,Bitmap bmp)
    {
        // A null url or bitmap is ignored. The lock matches getFromFirstLevelCache, and the put
        // may trigger removeEldestEntry and demote the oldest entry.
        if(bmp!=null&&url!=null)
        {
            synchronized (mFirstLevelCache)
            {
                mFirstLevelCache.put(url, bmp);
            }
        }
    }
    
    /**
     * Loads the same way as ImageURLAndSDLoadTask but rounds the corners of what it shows, while
     * caching the bitmap as loaded, before the corners are applied.
     */
    class ImageURLAndCornerSDLoadTask extends AsyncTask<Object, Void, Bitmap>
    {
        String    url;
        
        ImageView img;
        
        boolean   isBackground;
        
        /**
         * Used when the caller passes no fourth parameter, as loadImage2 does.
         */
        int       radius = 10;
        
        @Override
        protected Bitmap doInBackground(Object... params)
        {
            // Parameters are positional: url, view, Boolean background flag and an optional
            // Integer radius. A wrong type fails the cast on the background thread.
            url = (String) params[0];
            img = (ImageView) params[1];
            isBackground = (Boolean) params[2];
            if (params.length > 3)
                radius = (Integer) params[3];
            // Background images come from loadImageFromSDAndUrl unchanged; foreground ones come
            // from loadAvatarFromSDAndUrl and are passed through toRoundBitmap.
            if(isBackground)
            {
                return FileUtils.loadImageFromSDAndUrl(url);
            }
            else
            {
                Bitmap bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
                return FileUtils.toRoundBitmap(bitmap);
            }
        }
        
        @Override
        protected void onPostExecute(Bitmap result)
        {   
            Bitmap bitmap = result;
            // onPostExecute runs on the UI thread; a null result leaves the view untouched and
            // caches nothing.
            if(bitmap==null)
                return;
            if(!isCurrent(img, url))
                return;
            if(isBackground)
            {
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(
                        FileUtils.toRoundedCornerBitmap(bitmap, radius)));
            }
            else
            {
                //圆角
                img.setImageBitmap(FileUtils.toRoundedCornerBitmap(bitmap, radius));
            }
            
            // Stores the bitmap without the radius applied, under the key that matches the flag.
            addImage2Cache(cacheKey(url, isBackground), bitmap);
        }
    }
    
    class ImageURLAndSDLoadTask extends AsyncTask<Object, Void, Bitmap>
    {
        String    url;
        
        ImageView img;
        
        boolean   isBackground;
        
        @Override
        protected Bitmap doInBackground(Object... params)
        {
            url = (String) params[0];
            img = (ImageView) params[1];
            // Unboxing the flag throws if a null or non-Boolean third parameter is passed.
            isBackground = (Boolean) params[2];
            if(isBackground)
            {
                return FileUtils.loadImageFromSDAndUrl(url);
            }
            else
            {
                Bitmap bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
                return FileUtils.toRoundBitmap(bitmap);
            }
        }
        
        @Override
        protected void onPostExecute(Bitmap result)
        {   
            Bitmap bitmap = result;
            if(bitmap==null)
                return;
            // A stale result is neither shown nor cached here, unlike ImageURLTask.
            if(!isCurrent(img, url))
                return;
            if(isBackground)
            {
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(
                        bitmap));
            }
            else
            {
                img.setImageBitmap(bitmap);
            }
            
            addImage2Cache(cacheKey(url, isBackground), bitmap);
        }
    }
    
    class ImageURLTask extends AsyncTask<Object, Void, Bitmap>
    {
        String    url;
        
        ImageView imageView;
        
        /**
         * 后台去获取图片
         */
        @Override
        protected Bitmap doInBackground(Object... params)
        {
            url = (String) params[0];
            imageView = (ImageView) params[1];
            
            //根据url去网上取图片了。
            Bitmap bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
            // The cached value is already rounded, so the hit path in loadImage can set it
            // directly.
            return FileUtils.toRoundBitmap(bitmap);
        }
        
        /**
         * 获取完后把该bitmap加到最近使用列表里面，然后更新一下imageview的bitmap
         */
        @Override
        protected void onPostExecute(Bitmap result)
        {   
            Bitmap bitmap = result;
            if(bitmap==null)
                return;
            
            // Caching happens before the staleness check, so a result for a view that has since
            // asked for another url is still kept for later hits.
            addImage2Cache(url, bitmap);
            if(!isCurrent(imageView, url))
                return;
            imageView.setImageBitmap(bitmap);
        }
        
    }
}
