/*
 * Loads bitmaps for ImageViews and RelativeLayouts by url, serving repeats from a two-level memory
 * cache and fetching misses off the UI thread through FileUtils.loadImageFromSDAndUrl. A lookup
 * checks the strong, access-ordered first level, then the soft-reference second level. Fetched
 * bitmaps enter the first level through addImage2Cache, and overflow from it drops into the
 * second. Load requests restart a handler timer that empties both levels once requests stop. The
 * static lock and unlock pair pauses and resumes only the raw-thread path of loaThreadImagePhoto,
 * for every instance at once.
 */
package com.pribeza.marking.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.FormatTools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载图片，Map LRU缓存
 */
public class PhotoLoader {

	/**
	 * Strong-reference limit of the first level: storing an 11th entry pushes the least recently
	 * used one down to the second level.
	 */
	private static final int MAX_CAPACITY = 10;// 最大容量

	public interface OnImageLoadListener {
		public void onImageLoad(ImageView img, Bitmap bitmap);

		public void onError(ImageView img);
	}

	private static final long DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds

	private static Object lock = new Object();
	private static boolean mAllowLoad = true;

	// 第一缓存层
	private HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
			5, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		// LinkedHashMap calls this after each put, and with access order on, eldest is the least
		// recently read or written entry. Example: the 11th distinct url makes size 11 > 10, so
		// the oldest-touched url leaves the strong map and the size is back to 10. It runs inside
		// put, so the first-level monitor is already held.
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			if (size() > MAX_CAPACITY) {
				// Entries push-out of first level cache are transferred to
				// second level cache
				mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(
						eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	// 第二缓存层，防止到达容量时强制转储，遭遇回收
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this loader, so
	 * purges and every listener callback run on that thread, and construction needs a thread that
	 * has a Looper.
	 */
	private Handler mPurgeHandler = new Handler();
	private Runnable mClearCache = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	/**
	 * 重置Memory清理时间
	 */
	private void resetPurgeTimer() {
		// Removing the pending purge before reposting keeps only one scheduled clear, so the
		// caches empty ten seconds after the last request rather than after the first.
		mPurgeHandler.removeCallbacks(mClearCache);
		mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
	}

	/**
	 * 清理Memory缓存
	 */
	public void clear() {
		synchronized (mFirstLevelCache) {
			mFirstLevelCache.clear();
		}
		mSecondLevelCache.clear();
	}

	public PhotoLoader() {
	};

	public static void lock() {
		mAllowLoad = false;
	}

	/**
	 * The flag is set before notifyAll so that woken workers see true on their recheck and go on
	 * to load.
	 */
	public static void unlock() {
		mAllowLoad = true;

		synchronized (lock) {
			lock.notifyAll();
		}
	}

	// 从缓存中获取图片
	public Bitmap getBitmapFromCache(String url) {
		// A first-level hit is returned and refreshed as most recent, and a miss falls to the soft
		// level, which may also return null. url must be non-null, because the second level is a
		// ConcurrentHashMap, which rejects null keys.
		Bitmap bitmap;

		// 先从第一缓存层中获取
		bitmap = getFromFirstLevelCache(url);
		if (bitmap != null)
			return bitmap;

		// 如果第一缓存层没有，则看看有无第二缓存层中获取
		bitmap = getFromSecondLevelCache(url);

		// 返回查找到的结果（可能为NULL）
		return bitmap;
	}

	/**
	 * 从缓存中获取图片，url中含有"|"时只取第一段
	 */
	public Bitmap getBitmapFromCache2(String url) {
		Bitmap bitmap;

		// The url is cut at the first "|" only when that character is past index 0: "a.jpg|b.jpg"
		// looks up "a.jpg", while "|b.jpg" is looked up whole, as in loadImagePhoto(String,
		// ImageView).
		if (url != null && !url.equals("") && url.indexOf("|") > 0) {
			String[] urls = url.split("\\|");
			url = urls[0];
		}

		// 先从第一缓存层中获取
		bitmap = getFromFirstLevelCache(url);
		if (bitmap != null)
			return bitmap;

		// 如果第一缓存层没有，则看看有无第二缓存层中获取
		bitmap = getFromSecondLevelCache(url);

		// 返回查找到的结果（可能为NULL）
		return bitmap;
	}

	// 从第二缓存层中获取，如果还为命中，则返回NULL
	private Bitmap getFromSecondLevelCache(String url) {
		Bitmap bitmap = null;
		// This level has no size limit, and entries leave it only here, once their referent has
		// been collected, or in clear().
		SoftReference<Bitmap> softRef = mSecondLevelCache.get(url);
		if (softRef != null) {
			bitmap = softRef.get();
			if (bitmap == null) {
				// 由于内存吃紧，第二缓存层中的图片可能被回收
				mSecondLevelCache.remove(url);
			}
		}
		return bitmap;
	}

	// 从第一缓存层中获取，如果命中，则把它挪到链表尾部（最近使用），如果未命中，则返回NULL
	private Bitmap getFromFirstLevelCache(String url) {
		synchronized (mFirstLevelCache) {
			final Bitmap bitmap = mFirstLevelCache.get(url);
			if (bitmap != null) {
				mFirstLevelCache.remove(url);
				mFirstLevelCache.put(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * 加载图片
	 */
	public void loadImagePhoto(String url, ImageView view) {

		if (url != null && !url.equals("") && url.indexOf("|") > 0) {
			String[] urls = url.split("\\|");
			url = urls[0];
		}
		// The tag records the url this view now expects, and the task compares against it so that
		// a view reused for another url is not overwritten by a late result.
		view.setTag(url);

		// 清理Memory定时器
		resetPurgeTimer();

		// 先从缓存中读取
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null) {
			// 如果没有缓存则开启线程异步加载图片
			new ImageLoadFriendInfoPhotoTask().execute(url, view);
		} else {
			// 否则直接使用缓冲的图片
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * 在新线程中加载图片，结果通过监听器回调到主线程
	 */
	public void loaThreadImagePhoto(final String url, final ImageView img,
									final OnImageLoadListener mListener) {
		// The tag is set on the calling thread before the worker starts, and the worker checks it
		// before posting onImageLoad, so only the latest request for a view reports a result.
		img.setTag(url);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// After notifyAll or an interrupt the worker moves on to the check below, and if
				// mAllowLoad is still false it ends without loading or calling the listener.
				synchronized (lock) {
					if (!mAllowLoad) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (mAllowLoad) {
					// 清理Memory定时器
					resetPurgeTimer();

					Bitmap bitmap = getBitmapFromCache(url);
					if (bitmap == null) {
						try {
							final Bitmap drawable = FileUtils.loadImageFromSDAndUrl(url);
							// A null result is not cached, yet onImageLoad is still posted with
							// null when the tag matches, so listeners must handle a null bitmap.
							if (drawable != null) {
								addImage2Cache(url, drawable);
							}
							if (url.equals(img.getTag().toString())) {
								mPurgeHandler.post(new Runnable() {
									@Override
									public void run() {
										mListener.onImageLoad(img, drawable);
									}
								});
							}
						} catch (Exception e) {
							mPurgeHandler.post(new Runnable() {
								@Override
								public void run() {
									mListener.onError(img);
								}
							});
							e.printStackTrace();
						}
					} else {
						if (url.equals(img.getTag().toString())) {
							mPurgeHandler.post(new Runnable() {
								@Override
								public void run() {
									mListener.onImageLoad(img, bitmap);
								}
							});
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 加载图片
	 */
	public void loadImagePhoto(Context context, String url, ImageView view,
								boolean isBackground) {
		view.setTag(url);

		// 清理Memory定时器
		resetPurgeTimer();

		// 先从缓存中读取
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null) {
			// 如果没有缓存则开启线程异步加载图片
			new Image2LoadFriendInfoPhotoTask().execute(url, view, isBackground);
		} else {
			// 否则直接使用缓冲的图片
			if (isBackground) {
				view.setBackgroundDrawable(FormatTools.getInstance()
						.bitmap2Drawable(bitmap));
			} else {
				view.setImageBitmap(bitmap);
			}
		}
	}

	class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

		String url;
		ImageView img;

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = (String) params[0];
			img = (ImageView) params[1];

			Bitmap bitmap = FileUtils.loadImageFromSDAndUrl(url);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if (result == null) {
				return;
			}

			addImage2Cache(url, result);

			img.setImageBitmap(result);
		}

	}

	/**
	 * params must be (String url, ImageView view) in that order, or the casts throw
	 * ClassCastException. The fetch runs in doInBackground, and caching and display happen in
	 * onPostExecute on the UI thread.
	 */
	class ImageLoadFriendInfoPhotoTask extends AsyncTask<Object, Void, Bitmap> {

		String url;
		ImageView img;

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = (String) params[0];
			img = (ImageView) params[1];

			Bitmap bitmap = FileUtils.loadImageFromSDAndUrl(url);
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if (result == null) {
				return;
			}

			addImage2Cache(url, result);

			if (url != null && url.equals(img.getTag())) {
				img.setImageBitmap(result);
			}
		}
	}

	class Image2LoadFriendInfoPhotoTask extends AsyncTask<Object, Void, Bitmap> {

		String url;
		ImageView img;
		boolean isBackground;

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = (String) params[0];
			img = (ImageView) params[1];
			isBackground = (Boolean) params[2];

			Bitmap bitmap = null;
			if (isBackground) {
				bitmap = FileUtils.loadImageFromSDAndUrl(url);
			} else {
				bitmap = FileUtils.loadImageFromSDAndUrl(url);
			}

			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if (result == null) {
				return;
			}

			// Background mode sets a drawable; otherwise the bitmap goes into the image source.
			// A view that now shows another url is left alone.
			if (url != null && url.equals(img.getTag())) {
				if (isBackground) {
					img.setBackgroundDrawable(FormatTools.getInstance()
							.bitmap2Drawable(result));
				} else {
					img.setImageBitmap(result);
				}
			}

			addImage2Cache(url, result);

		}

	}

	/**
	 * params are (String url, RelativeLayout layout). onPostExecute sets the background without a
	 * tag check, so when several tasks target one layout, the last to finish wins.
	 */
	class Image3LoadFriendInfoPhotoTask extends
			AsyncTask<Object, Void, Bitmap> {

		String url;
		RelativeLayout layout;

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = (String) params[0];
			layout = (RelativeLayout) params[1];

			Bitmap bitmap = FileUtils.loadImageFromSDAndUrl(url);
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if (result == null) {
				return;
			}

			layout.setBackgroundDrawable(FormatTools.getInstance()
					.bitmap2Drawable(result));

			addImage2Cache(url, result);

		}
	}

	public void loadRelativeLayoutPhoto(String url, RelativeLayout layout,
			boolean isBackground) {

		layout.setTag(url);

		// 清理Memory定时器
		resetPurgeTimer();

		// 先从缓存中读取
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null) {
			// 如果没有缓存则开启线程异步加载图片
			new Image3LoadFriendInfoPhotoTask().execute(url, layout);
		} else {
			layout.setBackgroundDrawable(FormatTools.getInstance()
					.bitmap2Drawable(bitmap));
		}
	}

	/**
	 * 加载图片
	 */
	public void loadImageFriendInfoPhotoPhoto(String url, ImageView view) {
		view.setTag(url);

		// 清理Memory定时器
		resetPurgeTimer();

		// 先从缓存中读取
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null) {
			// 如果没有缓存则开启线程异步加载图片
			new ImageLoadFriendInfoPhotoTask().execute(url, view);
		} else {
			// 否则直接使用缓冲的图片
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * A null bitmap or url is ignored. The put holds the first-level monitor because worker
	 * threads read the same map, and a put past 10 entries moves the eldest entry to the second
	 * level.
	 */
	public void addImage2Cache(String url, Bitmap bitmap) {
		if (bitmap != null && url != null)
			synchronized (mFirstLevelCache) {
				mFirstLevelCache.put(url, bitmap);
			}
		return;
	}
}
