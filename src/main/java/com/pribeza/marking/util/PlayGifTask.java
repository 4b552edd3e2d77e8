/*
 * Cycles through decoded GIF frames on a background thread. It posts each bitmap to the
 * ImageView's UI thread and sleeps for that frame's delay.
 */
package com.pribeza.marking.util;

import android.widget.ImageView;

/**
 * 在 ImageView 上循环播放 GIF 帧
 */
public class PlayGifTask implements Runnable {
	private ImageView view;
	private GifHelper.GifFrame[] frames;
	private boolean isRun = false;

	public PlayGifTask(ImageView view, GifHelper.GifFrame[] frames) {
		this.view = view;
		this.frames = frames;
	}

	public void startTask() {
		// run loops only while this flag is set, so it must be called before run starts; otherwise
		// run returns at once.
		isRun = true;
	}

	@Override
	public void run() {
		int i = 0;
		while (isRun && frames.length > 0) {
			final GifHelper.GifFrame frame = frames[i];
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setImageBitmap(frame.image);
				}
			});
			try {
				Thread.sleep(frame.delay);
			} catch (InterruptedException e) {
				// Interrupting the playing thread ends the loop after this frame.
				isRun = false;
			}
			// Wraps from the last frame back to 0, so playback repeats until stopped.
			i = (i + 1) % frames.length;
		}
	}
}
