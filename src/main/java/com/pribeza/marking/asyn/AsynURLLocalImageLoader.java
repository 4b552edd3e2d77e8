/*
 * Prefetches sets of remote images into local cache folders, one new thread per call, and reports
 * once through Common.sendCommonMessage. loadLocalBitmap writes to FileUtils.FileCaCheImageFolder
 * and loadLocalBannerBitmap writes to FileUtils.FileCaCheMarkFolder. Both name files the same way:
 * the scheme is removed and "/" and "?" become "_".
 */
package com.pribeza.marking.asyn;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class AsynURLLocalImageLoader {
	private Handler handler;
	public static int SMALL_PIC_LOAD = 0x01;
	public static int BIG_PIC_LOAD = 0x02;

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public void clearMemory() {
		imageCache.clear();
	}

	public AsynURLLocalImageLoader(Handler handler) {
		this.handler = handler;
	}

	public void loadLocalBitmap(HashSet<String> urls) {
		// A null or empty set returns at once without starting a thread or sending any message.
		if (urls == null || urls.size() == 0) {
			return;
		}
		try {
			LoaderUrlThread loaderUrlThread = new LoaderUrlThread(urls);
			loaderUrlThread.start();
		} catch (Exception e) {
		}
	}

	public void loadLocalBannerBitmap(HashSet<String> urls) {
		if (urls == null || urls.size() == 0) {
			return;
		}
		try {
			LoaderUrlBannerThread loaderUrlBannerThread = new LoaderUrlBannerThread(
					urls);
			loaderUrlBannerThread.start();
		} catch (Exception e) {
		}
	}

	private class LoaderUrlBannerThread extends Thread {
		private HashSet<String> urls;

		public LoaderUrlBannerThread(HashSet<String> urls) {
			this.urls = urls;
		}

		@Override
		public void run() {
			Message message = new Message();
			try {
				String uri = "";
				// Existing files are skipped, and the success code is set on each pass, so it is
				// reported once at the end. Any exception, including one from the set being
				// changed during iteration, stops the remaining URLs and reports 2048.
				for (String url : urls) {
					// 获得地址
					uri = url.replace("http://", "");
					uri = uri.replace("https://", "");
					uri = uri.replace("/", "_");
					uri = uri.replace("?", "_");
					// 判断当前地址是否存在
					File file = new File(FileUtils.FileCaCheMarkFolder, uri);
					if (!file.exists() || file.isDirectory()) {
						FileUtils.saveUrlImageToSD(
								FileUtils.FileCaCheMarkFolder + File.separator
										+ uri, url);
					}
					message.what = 2047;
					message.obj = "请求成功";

				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 2048;
				message.obj = "请求失败";
			}finally{
				// Sent in finally, so each run sends exactly one message, either success or
				// failure.
				Common.sendCommonMessage(handler, message);
			}
		}
	}

	private class LoaderUrlThread extends Thread {
		private HashSet<String> urls;

		public LoaderUrlThread(HashSet<String> urls) {
			this.urls = urls;
		}

		@Override
		public void run() {
			Message message = new Message();
			try {
				String uri = "";
				// Same flow as the banner thread, but files go to FileCaCheImageFolder, the folder
				// the GIF loader reads from.
				for (String url : urls) {
					// 获得地址
					uri = url.replace("http://", "");
					uri = uri.replace("https://", "");
					uri = uri.replace("/", "_");
					uri = uri.replace("?", "_");
					// 判断当前地址是否存在
					File file = new File(FileUtils.FileCaCheImageFolder, uri);
					if (!file.exists() || file.isDirectory()) {
						FileUtils.saveUrlImageToSD(
								FileUtils.FileCaCheImageFolder + File.separator
										+ uri, url);
					}
					message.what = 2047;
					message.obj = "请求成功";
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 2048;
				message.obj = "请求失败";
			} finally {
				Common.sendCommonMessage(handler, message);
			}
		}
	}

}
