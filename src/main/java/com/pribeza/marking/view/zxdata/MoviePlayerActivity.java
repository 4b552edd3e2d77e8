/*
 * Plays a video named by the intent extras "videotitle" and "videourl" in a full-screen activity;
 * the URL can be a local file path or a network address. Once the surface exists, a local file is
 * played at once, while a network URL starts a background thread that downloads the file into a
 * cache folder, resuming a partial file with a Range request. The cache and player threads send
 * codes to mHandler, so UI work happens on the main thread. playMediaMethod runs PlayMovieT to
 * reset and prepare the player, and videoPreparedL then starts playback and the one-second
 * seek-bar refresh. When the download completes, videourl is switched to the cached file and
 * playback restarts from the saved position.
 */
package com.pribeza.marking.view.zxdata;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pribeza.marking.R;
import com.pribeza.marking.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.FinalActivity;

public class MoviePlayerActivity extends FinalActivity {

	private SeekBar seekbar;
	private RelativeLayout opLy;
	private SurfaceView videoSurfaceView;
	private MediaPlayer mediaPlayer;
	private ProgressBar loadingVideoV;
	private TextView currentLable, videotitle;
	private Button playBtn, exitBtn;
	private ImageButton backBtn;
	private TextView cacheT;// 缓存网络视频时的缓存进度提示信息。

	/**
	 * 视频地址
	 */
	private String videourl;
	// 当前播放位置
	private int postSize = 0;
	// 控制进度条的线程是开启或关闭
	private boolean flag = true;
	/**
	 * True while the back button and control bar are shown; tapping the surface toggles it, and
	 * preparation resets it to false.
	 */
	private boolean display;
	private String mvideotitle = "";
	// 网络媒体文件的大小
	private long mediaLength = 0;
	// 已经缓存到本地文件的大小。
	private long readSize = 0;
	/**
	 * A single shared Runnable that re-posts itself on mHandler every second while flag is true.
	 */
	private UpdateSeekBarR updateSeekBarR;
	/**
	 * Kept so that a recreated surface with a download still running restarts playback instead of
	 * starting a second download.
	 */
	private Thread cacheThread;

	/**
	 * Message codes for mHandler's switch, sent by the cache thread, PlayMovieT, the surface
	 * callback and the refresh loop.
	 */
	private static final int VIDEO_CACHE_FINISH = 3;
	private static final int VIDEO_STATE_BEGIN = 2;
	private static final int VIDEO_FILE_ERROR = 1;
	private static final int NETWORK_PARSE_ERROR = 0;
	private static final int VIDEO_UPDATE_SEEKBAR = 5;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 隐藏状态栏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		setContentView(R.layout.activity_movieplayer);
		Intent intent = getIntent();
		// Without extras, videourl stays null and mvideotitle stays empty.
		if (intent != null && intent.getExtras() != null) {
			mvideotitle = intent.getExtras().getString("videotitle");
			videourl = intent.getExtras().getString("videourl");
		}
		// Must run before setPalyerListener, which attaches listeners to the player and views
		// created here.
		initVideoPlayer();
		setPalyerListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	public void btnTitleBack(View v) {
		finish();
	}

	private void initVideoPlayer() {
		mediaPlayer = new MediaPlayer();
		updateSeekBarR = new UpdateSeekBarR();
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		opLy = (RelativeLayout) findViewById(R.id.opLy);
		loadingVideoV = (ProgressBar) findViewById(R.id.loadingVideo);
		cacheT = (TextView) findViewById(R.id.cacheT);
		videotitle = (TextView) findViewById(R.id.videotitle);
		videotitle.setText(mvideotitle);
		currentLable = (TextView) findViewById(R.id.currentLable);
		currentLable.setText("00:00  /  00:00");
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		playBtn = (Button) findViewById(R.id.playBtn);
		// The play button stays disabled until the player is prepared.
		playBtn.setEnabled(false);
		videoSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Older Android versions need this for MediaPlayer output; later versions set the type
		// themselves and ignore the call.
		videoSurfaceView.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		videoSurfaceView.getHolder().setKeepScreenOn(true);
		// Playback is deferred until surfaceCreated, which chooses between local and network
		// playback.
		videoSurfaceView.getHolder().addCallback(new videoSurfaceView());

	}

	private void setPalyerListener() {
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
					}
				});
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Clearing flag ends the UpdateSeekBarR loop; pressing play afterwards
						// starts it again.
						flag = false;
						playBtn.setBackgroundResource(R.drawable.star4);
					}
				});

		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					playBtn.setBackgroundResource(R.drawable.star4);
					mediaPlayer.pause();
					// Saved so playMediaMethod can resume at this position.
					postSize = mediaPlayer.getCurrentPosition();
				} else {
					// flag is false once the refresh loop has ended, on completion or surface
					// loss, so one updateSeekBarR run restarts it and then keeps re-posting
					// itself.
					if (!flag) {
						flag = true;
						new Thread(updateSeekBarR).start();
					}
					mediaPlayer.start();
					// Seconds are split into minutes and seconds without padding: position 125000
					// ms gives p=125, h=2, m=5; duration 300000 ms gives c=175, ch=2, cm=55, shown
					// as "2:5  /  -2:55".
					int p = mediaPlayer.getCurrentPosition() / 1000;
					int h = p / 60 % 60;
					int m = p % 60;
					int c = mediaPlayer.getDuration() / 1000;
					c = c - p;
					int ch = c / 60 % 60;
					int cm = c % 60;
					currentLable.setText(h + ":" + m + "  /  -" + ch + ":" + cm);
					playBtn.setBackgroundResource(R.drawable.stop);
				}
			}
		});

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// With progress 50 of max 100 and a 200000 ms video, the seek target is
				// 50*200000/100 = 100000 ms.
				int a = seekbar.getProgress();
				int vl = mediaPlayer.getDuration();
				int p = seekbar.getMax();
				int size = a * vl / p;// 视频总时长乘以进度比例得到要跳转到的播放位置
				mediaPlayer.seekTo(size);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		videoSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (display) {
					backBtn.setVisibility(View.GONE);
					opLy.setVisibility(View.GONE);
					display = false;
				} else {
					backBtn.setVisibility(View.VISIBLE);
					opLy.setVisibility(View.VISIBLE);
					videoSurfaceView.setVisibility(View.VISIBLE);
					display = true;
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releasing and nulling the player makes later handler messages and onDestroy skip
				// it.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				finish();
			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;

				finish();
			}
		});
	}

	private void playMediaMethod() {
		// A saved position resumes there; otherwise playback starts from 0.
		if (postSize > 0 && videourl != null) {
			flag = true;
			int a = seekbar.getMax();
			int vl = mediaPlayer.getDuration();
			int p = this.postSize;
			// Maps milliseconds to bar units: max 100, duration 200000, postSize 50000 gives 25. A
			// duration of 0 or less yields 0 instead of dividing by zero.
			int progress = vl > 0 ? p * a / vl : 0;
			seekbar.setProgress(progress);
			new PlayMovieT(postSize).start();
			loadingVideoV.setVisibility(View.GONE);
		} else {
			new PlayMovieT(0).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The back and exit buttons may already have released the player and set it to null.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
	}

	/**
	 * prepare() blocks until the source is ready, so preparation runs on its own thread; any
	 * failure sends VIDEO_FILE_ERROR.
	 */
	class PlayMovieT extends Thread {// 创建一个播放Movie的线程
		int post = 0;

		public PlayMovieT(int post) {
			this.post = post;
		}

		public void run() {
			try {
				// Returns the player to its idle state so a new data source can be set, which is
				// needed for each replay, including the switch to the cached file.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videourl);
				mediaPlayer.setDisplay(videoSurfaceView.getHolder());
				// Registered before prepare() so it is in place when preparation finishes.
				mediaPlayer.setOnPreparedListener(new videoPreparedL(post));
				mediaPlayer.prepare();

			} catch (Exception e) {
				mHandler.sendEmptyMessage(VIDEO_FILE_ERROR);
			}
			super.run();
		}

	};

	/**
	 * Carries the position to seek to after preparation; its postSize field hides the activity's.
	 */
	class videoPreparedL implements MediaPlayer.OnPreparedListener {
		int postSize = 0;

		public videoPreparedL(int p) {
			postSize = p;
		}

		@Override
		public void onPrepared(MediaPlayer arg0) {
			loadingVideoV.setVisibility(View.GONE);
			backBtn.setVisibility(View.GONE);
			opLy.setVisibility(View.GONE);
			display = false;
			if (null != mediaPlayer) {
				mediaPlayer.start();
				// The label is computed before the seek, so it shows the start position until the
				// next refresh.
				int pp = mediaPlayer.getCurrentPosition() / 1000;
				int h = pp / 60 % 60;
				int m = pp % 60;
				int c = mediaPlayer.getDuration() / 1000;
				c = c - pp;
				int ch = c / 60 % 60;
				int cm = c % 60;
				currentLable.setText(h + ":" + m + "  /  -" + ch + ":" + cm);
				if (postSize > 0) {
					mediaPlayer.seekTo(postSize);
				}
				// Runs once on a plain thread; after that the Runnable re-posts itself through
				// mHandler.
				new Thread(updateSeekBarR).start();
				playBtn.setEnabled(true);
			}
		}
	}

	private class videoSurfaceView implements SurfaceHolder.Callback {
		public void surfaceCreated(SurfaceHolder holder) {
			if (URLUtil.isNetworkUrl(videourl)) {
				try {
					// A live download thread means this is a recreated surface, so only playback
					// is restarted, from the current videourl.
					if (cacheThread != null && cacheThread.isAlive()) {
						mHandler.sendEmptyMessage(VIDEO_STATE_BEGIN);
					} else {
						cacheThread = new Thread(new CacheNetFileR());
						cacheThread.start();
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(NETWORK_PARSE_ERROR);
					e.printStackTrace();
				}
			} else { // 播放本地视频文件
				File v = new File(videourl);
				if (v.exists()) {
					// A local file counts as fully cached, so the cache display shows 100%.
					readSize = mediaLength = v.length();
					System.out.println("这是本地视频,直接播放!");
					mHandler.sendEmptyMessage(VIDEO_STATE_BEGIN);
				} else {
					mHandler.sendEmptyMessage(VIDEO_FILE_ERROR);
				}
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Saves the position and stops the refresh loop; playMediaMethod resumes from postSize
			// when the surface returns.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				flag = false;
				loadingVideoV.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Downloads videourl into FileUtils.FileSDVideoFolder, sending VIDEO_STATE_BEGIN as soon as
	 * playback can start and VIDEO_CACHE_FINISH once all bytes are written.
	 */
	class CacheNetFileR implements Runnable {
		@Override
		public void run() {
			System.out.println("------------开始缓存视频了!");
			HttpURLConnection httpCon = null;
			InputStream netIn = null;
			FileOutputStream fos = null;
			try {
				byte[] b = new byte[4096];
				int nread = -1;
				URL url = new URL(videourl);
				httpCon = (HttpURLConnection) url.openConnection();
				// The cache name is the URL's last path segment, so a URL ending in /a/clip.mp4 is
				// stored as clip.mp4.
				String cache_file_name = videourl.substring(videourl
						.lastIndexOf("/") + 1);
				String outFilePath = FileUtils.FileSDVideoFolder + "/"
						+ cache_file_name;
				File cacheFile = new File(outFilePath);
				boolean oldFile = true;
				if (cacheFile.exists()) {
					// An existing file's length becomes the resume offset sent in the RANGE
					// header.
					readSize = mediaLength = cacheFile.length();
					httpCon.setRequestProperty("User-Agent", "NetFox");
					httpCon.setRequestProperty("RANGE", "bytes=" + readSize
							+ "-");
					int contentL = httpCon.getContentLength();
					// A range past the end (416), or a whole-file reply as long as the cache, means the
					// cache is complete, and the local file is played without downloading.
					int code = httpCon.getResponseCode();
					if (code == 416 || (code == HttpURLConnection.HTTP_OK && contentL == readSize)) {// 说明缓存完毕
						oldFile = false;
						videourl = outFilePath;// 播放本地文件
					}
				} else {
					cacheFile.getParentFile().mkdirs();
					cacheFile.createNewFile();
				}
				// Playback starts at once, from the network URL while downloading, or from the
				// local file when the cache was already complete.
				mHandler.sendEmptyMessage(VIDEO_STATE_BEGIN);
				// True for a new file or an incomplete cache.
				if (oldFile) {
					netIn = httpCon.getInputStream();
					// Append mode only for a ranged reply, so new bytes follow the cached prefix.
					// A full reply replaces the cached file.
					boolean partial = httpCon.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					if (!partial) {
						readSize = 0;
					}
					fos = new FileOutputStream(cacheFile, partial);
					// Content length of this reply only; readSize is added below to get the whole
					// file size.
					mediaLength = httpCon.getContentLength();
					// An unknown length ends the download without switching to the cache; the
					// finally block still closes the streams.
					if (-1 == mediaLength) {
						System.out
								.println("-------------视频文件缓存失败,不能成功获取文件大小!");
						return;
					}
					// Example: 1000000 bytes cached and a 206 reply of 4000000 give 5000000. A 200
					// reply reset readSize to 0, so the reply length is used alone.
					mediaLength += readSize;
					while ((nread = netIn.read(b)) != -1) { // 每次缓存4K
						System.out.println("--------------缓存文件部分:" + nread);
						try {
							fos.write(b, 0, nread);
							// Only bytes that were written are counted. A failed chunk is logged
							// and caching stops.
							readSize += nread;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
					// 修改播放的视频源为本地文件。
					videourl = outFilePath;
					// The handler then restarts playback on the cached file at the current
					// position.
					mHandler.sendEmptyMessage(VIDEO_CACHE_FINISH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
				if (null != netIn) {
					try {
						netIn.close();
					} catch (IOException e) {
					}
				}
				if (null != httpCon) {
					httpCon.disconnect();
				}
			}
		}
	}

	/**
	 * Created on the main thread with the activity, so every message below is handled there and
	 * may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message paramAnonymousMessage) {
			switch (paramAnonymousMessage.what) {
			case VIDEO_CACHE_FINISH:
				// 播放器已释放(页面已退出)时不再切换
				if (null == mediaPlayer) {
					break;
				}
				Toast.makeText(getApplicationContext(),
						"视频已经缓存完毕,为保证播放的流畅性,正在切换成本地文件播放!",
						Toast.LENGTH_LONG).show();
				// Read before playMediaMethod, which passes it to PlayMovieT so the cached file
				// resumes where the stream was.
				postSize = mediaPlayer.getCurrentPosition();// 记录当前播放位置。
				playMediaMethod();
				break;
			case VIDEO_STATE_BEGIN:
				if (null == mediaPlayer) {
					break;
				}
				playMediaMethod();
				// Disabled again until videoPreparedL enables it after preparation.
				playBtn.setEnabled(false);
				playBtn.setBackgroundResource(R.drawable.stop);
				break;
			case VIDEO_UPDATE_SEEKBAR:
				// 当MediaPlay对象为空的时候同时把控制播放的线程关闭
				if (null == mediaPlayer) {
					// Clearing flag stops UpdateSeekBarR from re-posting, ending the loop.
					flag = false;
					return;
				}
				// 大小
				double cd = readSize;
				// 长度
				double md = mediaLength;
				// 缓存百分比
				double cp = cd * 100 / md * 1.00;

				String total = String.format("已缓存:[%.2f%%]", cp);
				if (mediaPlayer.isPlaying()) {
					flag = true;
					int position = mediaPlayer.getCurrentPosition();// 得到当前时间
					// This local duration, in milliseconds, hides the field holding the download
					// size.
					int mediaLength = mediaPlayer.getDuration();// 得到媒体的长度
					int progress = seekbar.getMax();// 得到进度条的最大长度
					// A zero duration is replaced by 1 so the divisions below cannot divide by
					// zero.
					mediaLength = mediaLength == 0 ? 1 : mediaLength;
					if (mediaLength == 0) {
						seekbar.setProgress(0);
					} else {
						try {
							// Example: max 100, position 30000 ms, duration 120000 ms gives
							// progress 25.
							seekbar.setProgress(progress * position
									/ mediaLength);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					double pp = position;
					double mp = mediaLength;
					double p = pp * 100 / mp * 1.00;

					int ph = position / 1000;
					int m = ph / 60 % 60;
					int s = ph % 60;// 得到当前时间秒

					int mh = mediaLength / 1000;
					mh = mh - ph;
					int mm = mh / 60 % 60;
					int ms = mh % 60;// 得到总时间减去当前时间以秒为单位

					currentLable.setText(m + ":" + s + "  /  -" + mm + ":" + ms);
					// Unlike currentLable, the cache line pads minutes and seconds to two digits.
					total += String.format(" 当前播放:%02d:%02d ", m, s);
					total += String.format("[%.2f%%]", p);
				} else {
					total += " 视频当前未播放!";
				}
				cacheT.setText(total);
				break;
			case VIDEO_FILE_ERROR:
				Toast.makeText(getApplicationContext(), "视频文件错误,不能完成播放!",
						Toast.LENGTH_LONG).show();
				loadingVideoV.setVisibility(View.GONE);
				break;
			case NETWORK_PARSE_ERROR:
				Toast.makeText(getApplicationContext(), "网络连接错误,不能完成播放!",
						Toast.LENGTH_LONG).show();
				loadingVideoV.setVisibility(View.GONE);
				break;
			}
		}
	};

	// 通过这线程来控制seekBar进度条
	class UpdateSeekBarR implements Runnable {
		public void run() {
			// Each run sends one refresh message; postDelayed then runs this Runnable on the main
			// thread after 1000 ms, so the loop lasts while flag stays true.
			mHandler.sendEmptyMessage(VIDEO_UPDATE_SEEKBAR);
			// flag为true时每秒继续刷新一次
			if (flag) {
				mHandler.postDelayed(updateSeekBarR, 1000);
			}
		}
	}
}
