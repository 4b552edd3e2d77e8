/*
 * Plays a video from a local path or a network URL passed in the launching Intent, on a
 * full-screen SurfaceView with play/pause, seek and exit controls. Once the surface exists, a
 * local file plays at once, while a network URL is streamed and at the same time downloaded into a
 * cache file on a worker thread, which can resume a partial download with a byte range. Worker
 * threads report back through mHandler message codes; VIDEO_STATE_BEGIN calls playMediaMethod,
 * whose PlayMovieT thread prepares the player and whose videoPreparedL listener starts it. A
 * self-reposting UpdateSeekBarR refreshes the seek bar, time label and cache percentage once a
 * second while flag is true, and postSize carries the resume point across surface loss and the
 * switch to the cached file.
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

public class FlvPlayerActivity extends FinalActivity {
	
	private SurfaceView videoSurfaceView;
	private ImageButton backBtn;
	private SeekBar seekbar; 	// 播放进度条
	private Button playBtn; // 播放暂停按钮
	private Button exitBtn; // 退出
	private TextView videotitle; // 视频的title
	private TextView currentLable; // 显示当前播放时间
	private TextView cacheT; // 显示播放缓存进度
	private ProgressBar loadingVideoV; // 播放视频加载的等待框

	// 重放控制
	private int postSize = 0; // 重放点
	/**
	 * Keeps the once-a-second refresh loop alive: UpdateSeekBarR reposts itself only while this is
	 * true. Completion, surface loss and a released player set it false, and the play button
	 * restarts the loop when it finds it false.
	 */
	private boolean flag = true;
	
	// 隐藏播放界面
	private RelativeLayout opLy;
	/**
	 * Whether the back button and control bar are shown; tapping the surface flips it, and
	 * preparing a video hides both and resets it to false.
	 */
	private boolean display;
	
	private UpdateSeekBarR updateSeekBarR; // 更新SeekBar
	private MediaPlayer mediaPlayer;

	private String mvideotitle = ""; // 视频title
	private String videourl; // 视频路径,可以是网络视频,也可以是本地视频
	/**
	 * Together with readSize this gives the cache percentage, e.g. 512000 bytes read of 2048000
	 * shows 25.00%.
	 */
	private long mediaLength = 0; // 视频的流大小
	private long readSize = 0; // 每次已经读入的文件大小
	/**
	 * Kept so that a recreated surface does not start a second download while one is still
	 * running.
	 */
	private Thread cacheThread; // 缓存线程

	/* Handler 消息编码 */
	private static final int VIDEO_FILE_ERROR = 1;
	/**
	 * Message codes sent from worker threads and handled in mHandler, which touches the views.
	 */
	private static final int VIDEO_STATE_BEGIN = 2;
	private static final int NETWORK_PARSE_ERROR = 0;
	private static final int VIDEO_CACHE_FINISH = 3;/* 视频文件流下载完毕 */
	private static final int VIDEO_UPDATE_SEEKBAR = 5;/* 更新SeekBar状态 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏状态栏 */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* 保持屏幕常亮 */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_flvplayer);
		
		// Title and URL come from the "videotitle" and "videourl" extras; without extras videourl
		// stays null.
		Intent intent2 = this.getIntent();
		if (null != intent2 && null != intent2.getExtras()){
			mvideotitle = intent2.getExtras().getString("videotitle");
			videourl = intent2.getExtras().getString("videourl");
		}
		
		// Must run before setPalyerListener, which uses the player and views created here.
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
	
	public void btnTitleBack(View v)
	{
		this.finish();
	}

	/**
	 * Creates the player and binds the views; playback waits until the surface callback added last
	 * reports a surface, and the play button stays disabled until VIDEO_STATE_BEGIN enables it.
	 */
	private void initVideoPlayer() {
		mediaPlayer = new MediaPlayer();
		updateSeekBarR = new UpdateSeekBarR();
		seekbar = (SeekBar) this.findViewById(R.id.seekBar);
		opLy = (RelativeLayout) this.findViewById(R.id.opLy);
		loadingVideoV = (ProgressBar) this.findViewById(R.id.loadingVideo);
		cacheT = (TextView) this.findViewById(R.id.cacheT);
		videotitle = (TextView) this.findViewById(R.id.videotitle);
		videotitle.setText(mvideotitle);
		currentLable = (TextView) this.findViewById(R.id.currentLable);
		currentLable.setText("00:00  /  00:00");
		backBtn = (ImageButton) this.findViewById(R.id.backBtn);
		exitBtn = (Button) this.findViewById(R.id.exitBtn);
		playBtn = (Button) this.findViewById(R.id.playBtn);
		playBtn.setEnabled(false);
		videoSurfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		videoSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		videoSurfaceView.getHolder().setKeepScreenOn(true);
		videoSurfaceView.getHolder().addCallback(new videoSurfaceView());
	}
	
	/** 监听器 **/
	private void setPalyerListener() {
		/* MediaPlayer 对外播放缓存进度监听器 */
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
			}
		});
		/* 当音乐或视频播放到结尾时调用的监听器 */
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				flag = false;
				playBtn.setBackgroundResource(R.drawable.star4);
			}
		});
		// 播放/暂停
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Pausing records the position in postSize, so a later restart through
					// playMediaMethod resumes there.
					if (mediaPlayer.isPlaying()) {
						playBtn.setBackgroundResource(R.drawable.star4);
						mediaPlayer.pause();
						postSize = mediaPlayer.getCurrentPosition();
					} else {
						// After completion flag is false and the refresh loop has ended, so it is
						// started again before playing.
						if (!flag) {
							flag = true;
							new Thread(updateSeekBarR).start();
						}
						mediaPlayer.start();
						// The label shows elapsed and remaining m:s with minutes wrapping at 60;
						// e.g. at 125 s of a 300 s video, minute 2, second 5 and 175 s remaining
						// give "2:5  /  -2:55".
						int position = mediaPlayer.getCurrentPosition() / 1000;
						int minute = (position / 60) % 60;
						int second = position % 60;
						int mRemaining = (mediaPlayer.getDuration() / 1000 - position);
						int hRemaining = (mRemaining / 60) % 60;
						mRemaining = mRemaining % 60;
						currentLable.setText(minute + ":" + second+ "  /  -" + hRemaining + ":" + mRemaining);
						playBtn.setBackgroundResource(R.drawable.stop);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					int duration = mediaPlayer.getDuration();
					int max = seekbar.getMax();
					// A zero duration or max is replaced by 1 so the division cannot fail; e.g.
					// progress 50 of max 100 on a 200000 ms video seeks to 50*200000/100 = 100000
					// ms.
					if (duration == 0) {
						duration = 1;
					}
					if (max == 0) {
						max = 1;
					}
					// This local postSize shadows the field, so dragging the bar does not change
					// the stored resume point.
					int postSize = seekbar.getProgress() * duration / max;
					mediaPlayer.seekTo(postSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		videoSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Toggles the back button and control bar together; the surface itself is kept
					// visible.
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back and exit both release and null the player, so onDestroy skips its own
				// release and the next refresh ends the loop.
				if (mediaPlayer.isPlaying()){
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
				if (mediaPlayer.isPlaying()){ //退出时停下音乐
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				finish();
			}
		});
	}

	/**
	 * 开始播放方法,如果postSize>0从当前点播放
	 */
	private void playMediaMethod() {
		try {
			// With a saved resume point the bar is first set to it, e.g. postSize 30000 ms, max
			// 100 and duration 120000 ms give progress 25; the new thread seeks there once
			// prepared.
			if (this.postSize > 0 && this.videourl != null) {
				flag = true;
				int max = seekbar.getMax();
				int duration = mediaPlayer.getDuration();
				if (0 == duration) {duration = 1;}
				seekbar.setProgress(duration > 0 ? this.postSize * max / duration : 0);// 初始化视频拖动位置
				new PlayMovieT(this.postSize).start(); /* 开始播放视频 */
				loadingVideoV.setVisibility(View.GONE);
			} else {
				// Without a resume point or without a URL, playback starts from the beginning.
				new PlayMovieT(0).start(); /* 开始播放视频 */
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放本地和网络视频线程
	 * 
	 */
	class PlayMovieT extends Thread {
		/**
		 * Position in milliseconds handed to videoPreparedL for a seek after preparing.
		 */
		int post = 0;

		public PlayMovieT(int position) {
			this.post = position;
		}

		@Override
		public void run() {
			try {
				// reset returns the player to idle so a new data source can be set even when a
				// video was already loaded, as when switching to the cached file; prepare blocks,
				// hence this thread, and any failure shows the file-error toast via the handler.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videourl);
				mediaPlayer.setDisplay(videoSurfaceView.getHolder());
				mediaPlayer.setOnPreparedListener(new videoPreparedL(post));
				mediaPlayer.prepare();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(VIDEO_FILE_ERROR);
			}
			super.run();
		}
	}
	
	/**
	 * 预处理视频方法
	 * 
	 */
	class videoPreparedL implements MediaPlayer.OnPreparedListener {

		int postSize;

		public videoPreparedL(int position) {
			this.postSize = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			try {
				// Preparing hides the spinner and the controls; a tap on the surface brings the
				// controls back.
				loadingVideoV.setVisibility(View.GONE);
				backBtn.setVisibility(View.GONE);
				opLy.setVisibility(View.GONE);
				display = false;
				// The player may have been released and nulled by back or exit while it was
				// preparing.
				if (mediaPlayer == null) {
					return;
				}
				mediaPlayer.start();
				int position = mediaPlayer.getCurrentPosition() / 1000;
				int minute = (position / 60) % 60;
				int second = position % 60;
				int mRemaining = (mediaPlayer.getDuration() / 1000 - position);
				int hRemaining = (mRemaining / 60) % 60;
				mRemaining = mRemaining % 60;
				currentLable.setText(minute + ":" + second+ "  /  -" + hRemaining + ":" + mRemaining);

				// The seek is made after start, so playback begins and then jumps to the resume
				// point.
				if (this.postSize > 0) {
					mediaPlayer.seekTo(postSize);
				}
				// Starts the refresh loop; its first run is on this new thread, later runs on
				// mHandler through postDelayed.
				new Thread(updateSeekBarR).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 播放画面的SurfaceHolder回调
	 */
	private class videoSurfaceView implements SurfaceHolder.Callback {
		
		public void surfaceCreated(SurfaceHolder holder) {
			// For a network URL whose cache thread is still alive the video is only restarted;
			// otherwise a download starts and that thread itself sends VIDEO_STATE_BEGIN.
			if (URLUtil.isNetworkUrl(videourl)) {/* 是否是网络视频文件 */
				try {
					if (cacheThread != null && cacheThread.isAlive()) {
						mHandler.sendEmptyMessage(VIDEO_STATE_BEGIN);
					} else {
						cacheThread = new Thread(new CacheNetFileR());
						cacheThread.start(); /* 开始缓存线程 */
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(NETWORK_PARSE_ERROR);
					e.printStackTrace();
				}
			} else {/* 本地文件 */
				// A local file counts as fully cached, so readSize equals mediaLength and the
				// cache shows 100%.
				File videofile = new File(videourl);
				if (videofile.exists()) {
					mediaLength = videofile.length();
					readSize = videofile.length();
					System.out.println("这是本地视频,直接播放!");
					mHandler.sendEmptyMessage(VIDEO_STATE_BEGIN);
				} else {
					mHandler.sendEmptyMessage(VIDEO_FILE_ERROR);
				}
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					// The position is saved so that when the surface returns, surfaceCreated leads
					// through VIDEO_STATE_BEGIN to playMediaMethod resuming there.
					postSize = mediaPlayer.getCurrentPosition();
					mediaPlayer.stop();
					flag = false;
					loadingVideoV.setVisibility(View.VISIBLE);
				}
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	}
	
	/**
	 * 每隔1秒更新seekBar和时间标签和缓存百分比
	 * 
	 */
	class UpdateSeekBarR implements Runnable {
		public void run() {
			try {
				// Sends one refresh and reposts itself after 1000 ms only while flag is true; the
				// refresh sets flag true again whenever the player is playing.
				mHandler.sendEmptyMessage(VIDEO_UPDATE_SEEKBAR);
				if (flag) {
					mHandler.postDelayed(updateSeekBarR, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/* 开启线程去下载网络文件 */
	class CacheNetFileR implements Runnable {
		public void run() {
			HttpURLConnection httpurlconnection = null; /* http链接 */
			URL url = null; /* 远程视频路径 */
			InputStream inputstream = null;
			FileOutputStream outputstream = null;
			try {
				String urlstr = videourl;
				url = new URL(urlstr);
				httpurlconnection = (HttpURLConnection) url.openConnection();
				// The cache name is the part of the URL after the last slash, stored under
				// FileUtils.FileSDVideoFolder, so the same URL reuses the same cache file.
				String fileName = urlstr.substring(urlstr.lastIndexOf("/") + 1);
				String cacheFile = FileUtils.FileSDVideoFolder + "/" + fileName; // 缓存的路径
				boolean cache = true;
				File videofile = new File(cacheFile); /* 本地缓存路径 */
				if (videofile.exists()) { /* 如果有一些数据,先播放这些数据点 */
					readSize = videofile.length();
					mediaLength = videofile.length();
					httpurlconnection.setRequestProperty("User-Agent", "NetFox");
					// Asks for the bytes from the cached length onward, e.g. a 1000000-byte cache
					// sends "bytes=1000000-".
					httpurlconnection.setRequestProperty("RANGE", "bytes=" + readSize + "-");
					// If the range starts past the end (416), or the whole file is sent with a length
					// equal to the cached size, nothing is downloaded and the cache file is played as it is.
					int code = httpurlconnection.getResponseCode();
					if (code == 416 || (code == HttpURLConnection.HTTP_OK && httpurlconnection.getContentLength() == readSize)) {/* 数据长度相等,不缓存了直接播放 */
						cache = false;
						// Playback will use the cache file path directly, and no bytes are
						// written.
						videourl = cacheFile;
					}
				} else {
					// For a new cache the parent folders and an empty file are created first.
					videofile.getParentFile().mkdirs();
					videofile.createNewFile();
				}
				// Playback starts before the download loop, streaming from the network URL unless
				// videourl was switched to the complete cache above.
				mHandler.sendEmptyMessage(VIDEO_STATE_BEGIN);
				if (cache) {
					// Append mode keeps the bytes already cached and writes the new ones after
					// them; a whole-file reply (200) overwrites the cache instead.
					boolean partial = httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					if (!partial) {
						readSize = 0;
					}
					outputstream = new FileOutputStream(videofile, partial);
					inputstream = httpurlconnection.getInputStream();
					mediaLength = httpurlconnection.getContentLength();/* 获得流的大小,百分比需要 */
					// An unknown length (-1) ends the thread without downloading; finally still
					// closes the connection.
					if (-1 == mediaLength) {
						return;
					}
					// The total becomes cached plus remaining bytes, e.g. 1000000 cached and a 206
					// with Content-Length 500000 give 1500000; after a 200, readSize is 0 so the
					// total is the whole length.
					mediaLength += readSize;
					int bufferlen = 4 * 1024;
					byte[] buffer = new byte[bufferlen];
					int size = 0;
					while ((size = inputstream.read(buffer)) != -1) {
						outputstream.write(buffer, 0, size);
						readSize += size;
					}
					// Once the stream is exhausted the cache file replaces the URL, and
					// VIDEO_CACHE_FINISH restarts playback from it at the current position.
					videourl = cacheFile;
					mHandler.sendEmptyMessage(VIDEO_CACHE_FINISH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return, so streams and connection are
				// released.
				if (null != outputstream) {
					try {outputstream.close();} catch (IOException e) {}
				}
				if (null != inputstream) {
					try {inputstream.close();} catch (IOException e) {}
				}
				if (null != httpurlconnection) {
					httpurlconnection.disconnect();
				}
			}
		}
	}
	
	/**
	 * 界面销毁时停止并释放播放器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is already null here after back or exit.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
	}
	
	//更新UI控件Handler
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VIDEO_FILE_ERROR:
				try {
					Toast.makeText(getApplicationContext(),  "视频文件错误,不能完成播放!", Toast.LENGTH_LONG).show();
					loadingVideoV.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case VIDEO_STATE_BEGIN:
				try {
					// Starts preparation and enables the play button with the drawable shown while
					// playing.
					playMediaMethod();
					playBtn.setEnabled(true);
					playBtn.setBackgroundResource(R.drawable.stop);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case NETWORK_PARSE_ERROR:
				try {
					Toast.makeText(getApplicationContext(), "网络连接错误,不能完成播放!", Toast.LENGTH_LONG).show();
					loadingVideoV.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case VIDEO_CACHE_FINISH:
				try {
					Toast.makeText(getApplicationContext(), "视频已经缓存完毕,为保证播放的流畅性,正在切换成本地文件播放!", Toast.LENGTH_LONG).show();
					// The current position becomes the resume point, so the local file continues
					// where the stream was; a position of 0 restarts from the beginning.
					postSize = mediaPlayer.getCurrentPosition();
					playMediaMethod();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case VIDEO_UPDATE_SEEKBAR:
				try {
					// A released player ends the refresh loop by clearing flag.
					if (mediaPlayer == null) {flag = false; return;}
					double p = ((double) readSize * 100) / ((double) mediaLength); /* 读取到缓存的百分比 */
					// p != p holds only for NaN, which arises when readSize and mediaLength are
					// both 0 before any length is known; nothing is shown then.
					if (p != p) {return;}
					String cache = String.format("已缓存:[%.2f%%]", p);
					if (mediaPlayer.isPlaying()) {
						flag = true;
						int duration = mediaPlayer.getCurrentPosition();
						int alltime = mediaPlayer.getDuration();
						int max = seekbar.getMax();
						if (alltime == 0) {
							alltime = 1;
						}
						int position = 0;
						if (max == 0) {
							seekbar.setProgress(position);
						} else {
							try {
								// Scales elapsed milliseconds to the bar range, e.g. 60000 of
								// 240000 ms with max 100 gives 25.
								position = (duration * max) / alltime;
								seekbar.setProgress(position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						double dp = ((double) duration * 100) / ((double) alltime);
						int elapsed = duration / 1000;
						int minute = (elapsed / 60) % 60;
						int second = elapsed % 60;
						int mRemaining = (alltime / 1000 - elapsed);
						int hRemaining = (mRemaining / 60) % 60;
						mRemaining = mRemaining % 60;
						currentLable.setText(minute + ":" + second+ "  /  -" + hRemaining + ":" + mRemaining);
						cache += String.format(" 当前播放:%02d:%02d [%.2f%%]", minute, second, dp);
					} else {
						// When not playing only the cache percentage is shown and flag is left
						// unchanged, so the loop keeps running.
						cache += " 视频当前未播放!";
					}
					cacheT.setText(cache);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

}
