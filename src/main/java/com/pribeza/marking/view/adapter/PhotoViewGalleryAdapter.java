/*
 * Pages through an array of media URLs, creating a VideoView for names that contain ".mp4" and an
 * ImageView for all others. Each image page gets its own AsynURLLocalImageLoader, whose handler,
 * on any message, reads the bitmap from a cache path built from the URL. setPrimaryItem pauses the
 * video on the page being left and starts the video on the page becoming current. The name array
 * has to be set, through the two-argument constructor or addDataAdapterNotify, before the pager
 * asks for the count.
 */
package com.pribeza.marking.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pribeza.marking.asyn.AsynURLLocalImageLoader;
import com.pribeza.marking.util.FileUtils;

import java.io.File;
import java.util.HashSet;

/**
 * 图像数据适配类
 * 
 * */
public class PhotoViewGalleryAdapter extends PagerAdapter {

	// 图像URL数组
	private String[] myImageNames;
	// Asyn Loader
	private AsynURLLocalImageLoader asynUrlLocalImageLoader;

	/**
	 * Leaves both the name array and the loader null; clearMemory needs the loader, which only the
	 * two-argument constructor creates.
	 */
	public PhotoViewGalleryAdapter() {
		super();
		asynUrlLocalImageLoader = null;
	}

	/**
	 * The context argument is not stored; this behaves like the no-argument constructor.
	 */
	public PhotoViewGalleryAdapter(Context mContext) {
		super();
		asynUrlLocalImageLoader = null;
	}

	/**
	 * The loader built here is the one clearMemory uses; image pages each create their own loader.
	 */
	public PhotoViewGalleryAdapter(String[] test, Handler mhandler) {
		super();
		myImageNames = test;
		asynUrlLocalImageLoader = new AsynURLLocalImageLoader(mhandler);
	}

	// 清理内存
	public void clearMemory() {
		asynUrlLocalImageLoader.clearMemory();
	}

	// 更新数据应用与通知
	public void addDataAdapterNotify(String[] test) {
		// PagerAdapter's default getItemPosition keeps pages that already exist, so only pages
		// created after this call show the new names.
		myImageNames = test;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws while the array is still null.
		return myImageNames.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (arg1);
	}

	@Override
	public View instantiateItem(final ViewGroup container, final int pos) {

		String tv = myImageNames[pos];

		// Only names containing ".mp4" get a video page. Playback starts when the page becomes
		// the current page, and the controller is attached but hidden.
		if (tv.indexOf(".mp4") > -1) {

			VideoView videoView = new VideoView(container.getContext(), null);

			Uri uri = Uri.parse(tv);

			MediaController mediaController = new MediaController(
					container.getContext());
			mediaController.setVisibility(View.INVISIBLE);

			videoView.setMediaController(mediaController);// 设置控制条
			videoView.setVideoURI(uri);

			container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return videoView;

		} else {
			// 图片：由 AsynURLLocalImageLoader 缓存到本地，缓存好后显示
			final ImageView imageView = new ImageView(container.getContext());
			final String path = FileUtils.FileCaCheImageFolder + File.separator
					+ tv.replace("http://", "").replace("https://", "").replace("/", "_").replace("?", "_");
			HashSet<String> urls = new HashSet<String>();
			urls.add(tv);
			// The Handler binds to the thread that runs instantiateItem, so the bitmap is set on
			// that thread.
			new AsynURLLocalImageLoader(new Handler() {
				public void handleMessage(Message msg) {
					imageView.setImageBitmap(FileUtils.getSDCardImg(path));
				}
			}).loadLocalBitmap(urls);

			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

	}

	// 当前显示的页面
	private View currentPrimary;

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls this repeatedly with the same page, so this return keeps a playing video
		// from being restarted.
		if (object == currentPrimary) {
			return;
		}
		// The page being left is paused, not stopped, so it can resume if it becomes primary
		// again.
		if (currentPrimary instanceof VideoView) {
			((VideoView) currentPrimary).pause();
		}
		currentPrimary = (View) object;
		if (object instanceof VideoView) {
			((VideoView) object).start();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so removing it takes the page off
		// the pager.
		container.removeView((View) object);
	}
}
