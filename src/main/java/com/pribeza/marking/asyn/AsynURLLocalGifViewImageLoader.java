/*
 * Shows GIFs in GifView widgets whose tag holds the image URL. loadLocalGif first looks in a map
 * of soft-referenced streams and rewinds a hit. Otherwise it queues the view on one shared
 * LoaderThread. That thread maps the URL to a file in FileUtils.FileCaCheImageFolder, downloading
 * it when absent, and opens a marked buffered stream. It caches the stream and posts setGifImage
 * through the handler if the view's tag still matches. clearMemory interrupts the worker and
 * empties the cache, so the next load starts a new worker.
 */
package com.pribeza.marking.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.GifHelper;
import com.pribeza.marking.util.PlayGifTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AsynURLLocalGifViewImageLoader {
	private Handler handler;
	public static int SMALL_PIC_LOAD = 0x01;
	public static int BIG_PIC_LOAD = 0x02;

	/**
	 * Keyed by URL; each stream is marked at its start so reset can replay it. All access is
	 * synchronized on the map, because the worker thread writes to it while callers read it.
	 */
	private HashMap<String, SoftReference<InputStream>> imageCache = new HashMap<String, SoftReference<InputStream>>();
	private LoaderThread thread;

	public void clearMemory() {
		if (thread != null) {
			thread.interrupt();// 停止线程是否有必要？
			// Nulling the field makes the next loadBitmapThread create a fresh worker. An
			// interrupted worker waiting on an empty queue leaves its loop and ends.
			thread = null;
		}
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	public AsynURLLocalGifViewImageLoader(Handler handler) {
		this.handler = handler;
	}

	public void loadLocalGif(GifView imageView) {
		try {
			String url = (String) imageView.getTag();
			synchronized (imageCache) {
				if (imageCache.containsKey(url)) {
					// 因为是软引用，当内存不足时JVM垃圾回收机制回收软引用，每个软引用对象是什么时候加入引用队列，
					// 并且什么时候从引用队列里取出来加以垃圾回收，这些都不像弱引用和虚引用那样是编程人员直接
					// 控制的，它们受垃圾回收机制、JVM新生代和旧生代比例等多个因素影响。

					SoftReference<InputStream> reference = imageCache.get(url);
					InputStream dr = reference.get();
					if (dr != null) {
						// The cached stream was read by the view that showed it first; it is rewound
						// to the start kept by mark().
						dr.reset();
						imageView.setGifImage(dr);;
					} else {
						// The soft reference was cleared by the garbage collector, so the stale
						// entry is dropped and the image is loaded again.
						imageCache.remove(url);
						loadBitmapThread(imageView, url);

					}

				} else {
					loadBitmapThread(imageView, url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LoadGif(ImageView view, GifHelper.GifFrame[] gif) {
		Log.i("HDD", "GIF数组"+gif.length);
		PlayGifTask task = new PlayGifTask(view, gif);
		task.startTask();
		new Thread(task).start();
	}

	/**
	 * Keeps a single worker: the first call creates and starts it, and later calls add to its
	 * queue.
	 */
	public void loadBitmapThread(GifView imageView, String url) {
		try {
			if (thread == null) {
				thread = new LoaderThread(imageView, url);
				thread.start();
			} else {
				thread.load(imageView, url);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class LoaderThread extends Thread {

		/**
		 * Insertion-ordered, so URLs are served first-in first-out. A URL appears once, so
		 * queueing it again with another view keeps its place but swaps the view.
		 */
		LinkedHashMap<String, GifView> mTaskMap = new LinkedHashMap<String, GifView>();
		/**
		 * Tells load whether the worker is parked in wait and needs a notify to resume.
		 */
		private boolean mIsWait;

		public LoaderThread(GifView imageView, String url) {
			mTaskMap.put(url, imageView);
		}

		public void load(GifView imageView, String url) {
			synchronized (this) {
				// Removes any earlier request for this view, so a reused view is loaded only for
				// its newest URL. For example, if view A is queued for u1 and then re-queued for
				// u2, the u1 entry disappears.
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
					String key;
					final GifView imageView;
					synchronized (this) {
						key = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(key);
					}
					// Skips the download when the view's tag has moved to another URL since the
					// request was queued.
					if (imageView.getTag().equals(key)) {
						final String url = key;
						final InputStream stream = loadImageFromUrl(url);
						if (stream != null) {
							synchronized (imageCache) {
								imageCache.put(url, new SoftReference<InputStream>(
										stream));
							}
							// Checked again after the slow load, since the tag may have changed
							// meanwhile; the setGifImage call is posted to run on the handler's
							// thread.
							if (url.equals(imageView.getTag())) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										if(stream!=null){
											imageView.setGifImage(stream);
										}
									}
								});
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mTaskMap.isEmpty()) {
					try {
						synchronized (this) {
							mIsWait = true;
							// Rechecks under the lock so a load() arriving between the isEmpty
							// test and wait() is not missed; load() notifies under the same lock.
							if (mTaskMap.isEmpty()) {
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
	 * Returns the number of pending requests, or 0 when no worker exists, because the exception
	 * from the null thread is caught.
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
	 * Downloads and decodes one image, returning null on any exception; the stream and connection
	 * are closed in every case.
	 */
	public Bitmap getBitMapFromUrl(String urlString) {
		Bitmap bitmap;
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			is = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
			e.printStackTrace();

			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return bitmap;

	}

	public InputStream loadImageFromUrl(String url) {

		// 如果路径为空直接返回空（及大图没提供显示）
		if (url == null) {
			return null;
		}
		// 获得地址
		String uri = url.replace("http://", "");
		uri = uri.replace("https://", "");
		uri = uri.replace("/", "_");
		uri = uri.replace("?", "_");
		// 判断本地是否有对应图片
		File file = new File(FileUtils.FileCaCheImageFolder, uri);

		InputStream stream = null;
		if (!file.exists() || file.isDirectory()) {

			// 从网络下载
			FileUtils.saveUrlImageToSD(FileUtils.FileCaCheImageFolder
					+ File.separator + uri, url);
		} else if (file.isFile()) {
			// 需要对外关闭流
			Log.i("HDD", "本地已经出现");
			try {
				stream = new BufferedInputStream(new FileInputStream(file));
				// Marking with the largest read limit lets reset() rewind to the start even after
				// the whole file has been read.
				stream.mark(Integer.MAX_VALUE);
				try {
					Log.i("HDD", "成功读取"+stream.available());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				Log.e("HDD", "FileInputStream文件没有找到--");
				e.printStackTrace();

			}
			return stream;
		} else {
			// Reached only when the path exists but is neither a file nor a directory; the stream
			// is still null here.
			return stream;
		}
		try {
			// If the download left no file, FileNotFoundException is caught and null is returned,
			// so the worker caches nothing.
			stream = new BufferedInputStream(new FileInputStream(file));
			stream.mark(Integer.MAX_VALUE);
			Log.i("HDD", "成功读取"+stream.available());
		} catch (FileNotFoundException e) {
			Log.e("HDD", "FileInputStream文件没有找到--");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

}
