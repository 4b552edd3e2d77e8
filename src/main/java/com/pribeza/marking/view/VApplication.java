/*
 * Sets up app-wide state once per process: a static context, an image display listener, and the
 * universal image loader with white placeholders, disk caching and a 2 MB LRU memory cache. It
 * also makes itself the default handler for uncaught exceptions on every thread. On a crash it
 * saves the exception message through the index activity and closes that activity's data source,
 * when those statics are set, then exits the process.
 */
package com.pribeza.marking.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pribeza.marking.R;
import com.pribeza.marking.util.AnimateDisplayListener;
import com.pribeza.marking.util.Common;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 应用入口：初始化图片加载并捕获全局异常
 * 
 */
public class VApplication extends Application implements Thread.UncaughtExceptionHandler{
	/**
	 * Assigned in onCreate, so it is null for any code that reads it before the application is
	 * created.
	 */
	public static Context context;
	public static AnimateDisplayListener anim;//图片显示监听
	@Override
	public void onCreate() {
		super.onCreate();
		
		context = this;
		anim = new AnimateDisplayListener();
		// Registered before the image loader is set up, so exceptions thrown during that setup
		// reach this handler too.
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.default_whiteColor)//正在加载时显示的图片
		.showImageForEmptyUri(R.color.default_whiteColor)//空白图片
		.showImageOnFail(R.color.default_whiteColor).cacheInMemory(true)//加载失败时显示的
		.cacheOnDisc(true).build();
		//新建缓存
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()//禁止内存中的多种规格缓存
		.discCacheFileNameGenerator(new Md5FileNameGenerator())//一个类的名称的发生器，使文件生成的URI（文件名）的MD5哈希特点缓存。
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.defaultDisplayImageOptions(defaultOptions)//默认样式（正在加载时显示的图片，空白图片，加载失败时显示的）
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))//图片缓存
		.memoryCacheSize(2 * 1024 * 1024)//缓存分配的内存大小
		.build();
		ImageLoader.getInstance().init(config);		
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {/**捕获全局异常信息**/
		// Failures while saving or closing are caught, so the process still exits.
		try {
			if (IndexActivity.myIndexActivity != null) {
 				Common.setParam(IndexActivity.myIndexActivity, "common_common_ex_message", ex.getMessage());
			}
			if (IndexActivity.myDataSource != null) {
				IndexActivity.myDataSource.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
		Intent intent = new Intent(getApplicationContext(), SplishActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
