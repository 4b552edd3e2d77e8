/*
 * Shows network images in ImageViews using a three-level lookup: an in-memory map of soft
 * references, then an image file on external storage, then a download on one shared worker thread.
 * Each ImageView's tag must hold its URL. The worker checks the tag before and after downloading,
 * so a view reused for another URL is not given a stale image. Downloaded images go into the
 * memory map and are saved to disk. They are displayed on the Handler's thread through post.
 */
package com.pribeza.marking.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.pribeza.marking.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AsynImageLoader {
	
	private Handler handler;
	private LoaderChatThread thread;
	/**
	 * Keyed by URL. Soft references let the system reclaim bitmaps under memory pressure, so a hit
	 * can still yield null.
	 */
	private HashMap<String,SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	
	public AsynImageLoader(Handler handler) {
		this.handler = handler;
	}
	/**
	 * Main calls the load methods
	 * @param imageView
	 * @param defaultid
	 */
	public void loadBitmap(ImageView imageView,int defaultid){
		try {
		String url = (String)imageView.getTag();
		// A reclaimed entry is dropped and the image is loaded as if it were not cached.
		if(imageCache.containsKey(url)){
			Bitmap bitmap = imageCache.get(url).get();
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			} else {
				imageCache.remove(url);
				loadBitmapThread(imageView, url, defaultid);
			}
		}else{
			loadBitmapThread(imageView, url, defaultid);
		}
		} catch (Exception e) {
			Log.e("HDD","AsynImageLoader.loadBitmap"+e.toString());
		}
	}
	/**
	 * Reads the disk copy on the calling thread. Only when that copy is absent does the view get
	 * the placeholder resId and a queued download. The worker is created on the first miss and
	 * reused after that.
	 */
	private void loadBitmapThread(ImageView imageView,String  url,int resId){
		try {
			Bitmap bitmap = getNetworkPictureBitmap(url);
			if(bitmap == null){
				imageView.setImageResource(resId);
				if(thread == null){
					thread = new LoaderChatThread(imageView, url);
					thread.start();
				}else{
					thread.load(imageView, url);
				}
			}else{
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			Log.e("AsynImageLoader.loadBitmapThread",e.toString());
		}
	}
	/**
	 * 异步线程中的图片加载方法
	 *
	 */
	private class LoaderChatThread extends Thread{
		/**
		 * Pending downloads by URL in insertion order, guarded by the thread's own monitor. A
		 * second request for the same URL replaces the view that will be updated.
		 */
		LinkedHashMap<String,ImageView> mTaskMap = new LinkedHashMap<String,ImageView>();
		private boolean mIsWait;
		public LoaderChatThread(ImageView imageView,String url){
			mTaskMap.put(url,imageView);
		}
		public void load(ImageView imageView,String url){
			synchronized(this){
				// Drops any earlier pending URL for this view, so a recycled view loads only its
				// latest URL.
				mTaskMap.values().remove(imageView);
				mTaskMap.put(url, imageView);
				// Wakes the worker only while it is parked in wait below.
				if(mIsWait){
				  notify();
				}
			}
		}
		@Override
		public void run() {
			while(mTaskMap.size()>0){
				mIsWait = false;
				try {
					String url;
					final ImageView imageView;
					synchronized(this){
						url = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(url);
					}
					// Skips the download when the view's tag has changed since the task was
					// queued.
					if(url.equals(imageView.getTag())){
						final Bitmap bitmap = getBitMapFromUrl(url);
						if(bitmap != null){
							imageCache.put(url, new SoftReference<Bitmap>(bitmap));
							// Checked again because the download can take long enough for the view
							// to be reused.
							if(url.equals(imageView.getTag())){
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
				synchronized(this){
					// Parks while nothing is queued, so the loop does not exit after the first
					// batch; load's notify resumes it.
					while(mTaskMap.isEmpty()){
						try {
							mIsWait = true;
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	public Bitmap getNetworkPictureBitmap(String filepath ){
		Bitmap bm = null; 
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//如果SD卡存在
				filepath=filepath.replace("http://", "");
				filepath=filepath.replace("/", "##$$##");
				String fileName =filepath;
				File file = new File(Environment.getExternalStorageDirectory()+File.separator+"yongFolder"+File.separator+"images"+File.separator +fileName );
				if(file.exists()) { 
					bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+File.separator+"yongFolder"+File.separator+"images"+File.separator+fileName);
				}
			}
    	} catch (Exception e) {
    		Log.e("AsynImageLoader.getNetworkPictureBitmap.Exception", e.toString());
    	}
		return bm;
	 }
	 public int getThreadCount(){
		  if(thread == null){
			  return 0;
		  }
		  synchronized(thread){
			  return thread.mTaskMap.size();
		  }
	}
	 public Bitmap getBitMapFromUrl(String urlString) {
		  Bitmap bitmap =null;
		  HttpURLConnection conn = null;
		  InputStream is = null;
	   try {
		    conn = (HttpURLConnection) new URL(urlString).openConnection();
		    is = conn.getInputStream();
		    bitmap = BitmapFactory.decodeStream(is);
		    // Saved only when decoding worked and external storage is mounted. An existing file
		    // with that name is left untouched.
		    if(bitmap !=null && (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){//如果SD卡存在
				try {
					 urlString=urlString.replace("http://", "");
					 urlString=urlString.replace("/", "##$$##");
					 String fileName =urlString;
					 File file = new File(FileUtils.FileCaCheImageFolder+File.separator +fileName );
					 if (!file.exists()) { 
						 file.createNewFile();
						 FileOutputStream fos = new FileOutputStream(file);  
						 // The format follows the extension: png is saved as PNG and anything else
						 // as JPEG, both at quality 100.
						 if (fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase().equals("png")){//如果是png类型的图片
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); 
							}else{ //其他图片格式都按照jpg类型保存图片
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							}
						 fos.close();
					 }
		    } catch (Exception e) {
		      Log.e("AsynImageLoader.save.Exception", e.toString());
		    }
		    }
	    } catch (Exception e) {
	    	Log.e("AsynImageLoader.down.Exception", e.toString());
	    } finally {
		      if (conn != null) {
		        conn.disconnect();
		      }
		      if (is != null) {
		        try {
		          is.close();
		        } catch (IOException e) {
		          e.printStackTrace();
		          Log.e("AsynImageLoader.save.Exception", e.toString());
		        }
		      }
	   }
	   return bitmap;
	 }
}
