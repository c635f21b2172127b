/*
 * Plays the audio guide for the current spot, either from a cached mp3 on the SD card or from a
 * remote URL. It offers play/pause, one-second forward and rewind, and a seek bar. loadViewLayout
 * builds the views and the handler, picks the audio source, loads the background image on a worker
 * thread and registers a call-state listener; onStart adds a banner ad when a network is
 * available. The player and the seek-bar timer task live in static ConfigM fields. Worker threads
 * report to the UI handler with codes: 0 for failure, 1 for image ready, 2 for forward, 3 for
 * rewind and 14 for prepared.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;
import cn.selraren.util.FileService;
import cn.selraren.util.GetNetworkInfo;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceActivity extends BaseActivity2 {

	/**
	 * Spinner shown while a first play prepares; it is dismissed on prepare, on a failed start, on
	 * a player error and by message 0.
	 */
	ProgressDialog dialogl;
	private ImageButton playBtn;
	private ImageButton forwardBtn;
	private ImageButton rewindBtn;
	private TextView voiceTextView;
	public boolean netConnection;
	/**
	 * Last seek target in milliseconds, set by the forward and rewind cases and the rewind
	 * read-back.
	 */
	private int Position;
	String AudioUrl;
	/**
	 * Set true when a data source is set and again on pause, so a later play click resumes the
	 * existing player instead of building a new one; cleared by resume, completion, error, exit
	 * and destroy.
	 */
	boolean flag;
	boolean callPaused; // 来电时暂停了播放
	SeekBar seekBar;
	/**
	 * True while the user drags the seek bar, so the timer task does not overwrite the thumb
	 * position.
	 */
	private boolean isChanging;
	Timer mTimer;
	private Bitmap pc_bm;
	File Pictures_DIR; // 定义图片文件
	private File Audios_DIR; // 定义音频文件夹
	File pic_file;// 定义图片
	Handler handler;
	ImageView imageView;
	public FrameLayout frame;

	// 先判断音频文件是否存在
	private String getAudioPath(File sdDir, String audioname) {
		String audiopath = "";
		File audiofile = new File(sdDir, audioname);
		if (audiofile.isFile()) {
			audiopath = audiofile.getAbsolutePath();
		}
		return audiopath;
	}

	// 获取图片
	public void getBackground() {
		// Fetching and decoding happen on a worker thread; the bitmap is passed through pc_bm and
		// shown by handler case 1. A null file or any Throwable posts 0, which shows the error
		// toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					FileService fs = new FileService(VoiceActivity.this);
					pic_file = fs.PicSavejpg(Pictures_DIR,
							Config.SPOTIMAGEURL, Config.SPOTNAME);
					if (pic_file != null) {
						pc_bm = BitmapFactory.decodeFile(pic_file
								.getAbsolutePath());
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer task is cancelled before the shared player is released, so no further
		// per-second update runs during teardown.
		if (ConfigM.mTimerTask != null) {
			ConfigM.mTimerTask.cancel();
			ConfigM.mTimerTask = null;
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
			seekBar = null;
		}
		if (ConfigM.player != null) {
			ConfigM.player.release();
			ConfigM.player = null;
		}
		flag = false;
		// Leaves the list of activities that exit() finishes.
		Config.ACTS2.remove(this);
	}

	public void play() {
		// Each call builds a new player in the static field, replacing any previous reference.
		ConfigM.player = new MediaPlayer();
		ConfigM.player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// With flag cleared, the next play click goes through play() again and builds a
				// new player.
				flag = false;
				if (ConfigM.mTimerTask != null) {
					ConfigM.mTimerTask.cancel();
					ConfigM.mTimerTask = null;
				}
				playBtn.setBackgroundResource(R.drawable.play2);
				seekBar.setProgress(0);

			}
		});

		ConfigM.player.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				Toast.makeText(VoiceActivity.this, "有错了", Toast.LENGTH_SHORT)
						.show();
				// 准备阶段出错时加载框还在
				if (dialogl != null) {
					dialogl.dismiss();
				}
				flag = false;
				// 准备阶段出错时计时任务尚未创建
				if (ConfigM.mTimerTask != null) {
					ConfigM.mTimerTask.cancel();
					ConfigM.mTimerTask = null;
				}
				ConfigM.player.release();
				ConfigM.player = null;
				playBtn.setBackgroundResource(R.drawable.play2);
				seekBar.setProgress(0);
				return false;
			}
		});
		new Thread(new Runnable() {
			public void run() {
				// Setup runs off the UI thread. A failure in setDataSource posts 0, which
				// dismisses the spinner and shows a toast.
				ConfigM.player.reset();
				try {
					ConfigM.player.setDataSource(AudioUrl);
					flag = true;
					ConfigM.player.prepareAsync();
					ConfigM.player
							.setOnPreparedListener(new MyOnPreparedListener());

				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Forwards the prepared event to handler code 14, so playback starts and the views change on
	 * the UI thread.
	 */
	class MyOnPreparedListener implements OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			handler.sendEmptyMessage(14);
		}

	}
	
	public void getHandler(){
		// A Handler built without a Looper binds to the calling thread. This is the UI thread when
		// called from loadViewLayout, and it must run before any worker posts a message.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (dialogl != null) {
						dialogl.dismiss();
					}
					Toast.makeText(VoiceActivity.this, "sd卡不可用 或者 网络连接超时", Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					imageView.setImageBitmap(pc_bm);
					break;
				case 2:
					// Forward one second. If the player is at 5000 ms, Position becomes 6000, and
					// the player and seek bar both move there.
					if ((ConfigM.player != null && ConfigM.player.isPlaying()) || flag) {

						if (Position <= ConfigM.player.getDuration()) {
							Position = ConfigM.player.getCurrentPosition() + 1000;
							ConfigM.player.seekTo(Position);
							seekBar.setProgress(Position);
						}

					}

					break;
				case 3:
					// Rewind one second. If the player is at 5000 ms, the target is 4000.
					if ((ConfigM.player != null && ConfigM.player.isPlaying()) || flag) {
						if (Position >= 0) {
							Position = ConfigM.player.getCurrentPosition() - 1000;
							ConfigM.player.seekTo(Position);
							seekBar.setProgress(Position);
						}
					}
					// Reads the player's actual position back, so the seek bar shows where the
					// player ended up rather than the requested target.
					if (ConfigM.player != null) {
						Position = ConfigM.player.getCurrentPosition();
						seekBar.setProgress(Position);
					}

					break;
				case 14:
					try {
						ConfigM.player.start();
						// With the maximum set to the duration, seek-bar progress is measured in
						// milliseconds, which the timer and onStopTrackingTouch both rely on.
						seekBar.setMax(ConfigM.player.getDuration());// 定义拖动条的最大长度
						playBtn.setBackgroundResource(R.drawable.play4);
						mTimer = new Timer();
						ConfigM.mTimerTask = new TimerTask() {

							@Override
							public void run() {
								if (isChanging != true && ConfigM.player != null) {
									seekBar.setProgress(ConfigM.player.getCurrentPosition());
								}
							}
						};
						// The task runs on the Timer's own thread once a second, starting
						// immediately, and skips updates while the user is dragging.
						mTimer.schedule(ConfigM.mTimerTask, 0, 1000);
						if (dialogl != null) {
							dialogl.dismiss();
						}
					} catch (Exception e) {
						if (dialogl != null) {
							dialogl.dismiss();
						}
						Toast.makeText(VoiceActivity.this, "网络连接超时", Toast.LENGTH_SHORT)
								.show();
					}

					break;

				}
			}
		};	
	}
	
	public void AddAdvertising() {
		// Reveals the ad frame and requests a banner sized by the frame's layout params. Once an
		// ad loads, a right-aligned close image is added that hides the whole frame.
		frame = (FrameLayout) findViewById(R.id.voiceadFrame);
		frame.setVisibility(View.VISIBLE);
		MMPage page = SplashActivity.app.createPage("YOUR_AD_PAGE_ID", "PHONE_BANNER",
				frame.getLayoutParams());
		page.sendContentTrackingRequest();
		page.getPlaceHolder(0).setListener(new MMAdListener() {
			@Override
			public void preAdLoad(MMPlaceHolder mmPlaceHolder) {
			}

			@Override
			public void postAdLoad(MMPlaceHolder mmPlaceHolder) {

				ImageView imageView = new ImageView(VoiceActivity.this);
				imageView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT));
				imageView.setImageResource(R.drawable.row_close);
				frame.addView(imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						frame.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onHttpTimeout(MMPlaceHolder mmPlaceHolder) {
			}

			@Override
			public void onAdClick(MMPlaceHolder placeHolder, String interactiveUrl) {

			}

			@Override
			public void onMatchFailed(MMPlaceHolder placeHolder) {

			}

		});
		page.showFirstPlaceHolderAd(this, frame);
	}	

	@Override
	protected void loadViewLayout() {
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice);
		netConnection = GetNetworkInfo.getNetwork(this);
		// The handler exists before getBackground can post to it.
		getHandler();
		// Streaming is the default; if SD storage is enabled and a cached mp3 for this spot
		// exists, the local path replaces the URL.
		AudioUrl = "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId="
				+ Config.SCENICID
				+ "&spotId="
				+ Config.SPOTID
				+ "&voiceTypeId=1";
		if (Config.SDFLAG) {
			Pictures_DIR = new File(Config.SDAPPPATH + "Scenic_"
					+ Config.SCENICID + "/SPOT/PICTURE");// 存放图片
			Pictures_DIR.mkdirs();

			Audios_DIR = new File(Config.SDAPPPATH + "Scenic_"
					+ Config.SCENICID + "/audio");// 存放音频文件夹
			Audios_DIR.mkdirs();
			String audiofilepath = getAudioPath(Audios_DIR, Config.SPOTID + ".mp3");
			if (!"".equals(audiofilepath)) {
				AudioUrl = audiofilepath;
			}
		}
		imageView = (ImageView) findViewById(R.id.jingdianyinyuebiejing);
		voiceTextView = (TextView) findViewById(R.id.voicename);
		playBtn = (ImageButton) findViewById(R.id.playBtn);
		forwardBtn = (ImageButton) findViewById(R.id.forwardBtn);
		rewindBtn = (ImageButton) findViewById(R.id.rewindBtn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		forwardBtn.setOnClickListener(new ClickEvent());
		playBtn.setOnClickListener(new ClickEvent());
		rewindBtn.setOnClickListener(new ClickEvent());
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Spot id "0" means the scenic area as a whole, so the static home image and the scenic
		// name are used, and no image is downloaded.
		if ("0".equals(Config.SPOTID)) {
			imageView.setImageResource(R.drawable.homebg);
			voiceTextView.setText(Config.SCENICNAME);
		} else {
			getBackground();
			voiceTextView.setText(Config.SPOTNAME);
		}
		// Lets incoming calls pause playback and the end of a call resume it.
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(new MyPhoneStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	protected void onStart() {
		// Connectivity is checked again each time the activity becomes visible, and the ad is
		// added only when online.
		netConnection = GetNetworkInfo.getNetwork(this);
		super.onStart();
		if (netConnection) {
			AddAdvertising();
		}
	}

	@Override
	protected void findViewById() {
	}

	@Override
	public void selectBottom(int index) {
		// The index is not used; the same background is always applied.
		iv11.setBackgroundResource(R.drawable.home_btn_bg_d);
	}

	@Override
	public void exit() {
		// Clears the shared player and timer task, then finishes every activity in Config.ACTS2,
		// this one included.
		if (ConfigM.player != null) {
			ConfigM.player.stop();
			ConfigM.player = null;
		}
		if (ConfigM.mTimerTask != null) {
			ConfigM.mTimerTask.cancel();
			ConfigM.mTimerTask = null;
		}
		flag = false;
		for (Activity act : Config.ACTS2) {
			act.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back runs exit() and consumes the event; every other key returns false without calling
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		}
		return result;
	}

	/**
	 * 监听唱的播放及暂停操作
	 * 
	 */
	class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.playBtn:
				// A play click has three outcomes: pause if playing, resume if flag marks a paused
				// player, otherwise show the spinner and build a new player.
				if (ConfigM.player != null && ConfigM.player.isPlaying()) {
					ConfigM.player.pause();
					playBtn.setBackgroundResource(R.drawable.play2);
					flag = true;
				} else if (flag) {
					playBtn.setBackgroundResource(R.drawable.play4);
					ConfigM.player.start();
					flag = false;
				} else {
					dialogl = new ProgressDialog(VoiceActivity.this);
					dialogl.setMessage("加载音频中......");
					dialogl.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialogl.show();
					play();
				}
				break;
			case R.id.forwardBtn:
				// Only posts code 2; the seek itself runs in the handler on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(2);
						} catch (Throwable e) {
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
				break;
			case R.id.rewindBtn:
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(3);
						} catch (Throwable e) {
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
				break;
			}
		}
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * 拖动的过程中的操作
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		/**
		 * 拖动控制条开始时的操作
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		/**
		 * 拖动控制条结束时的操作
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			if (ConfigM.player != null) {
				// Progress is in milliseconds because the maximum was set to the duration, so it
				// is passed straight to seekTo.
				ConfigM.player.seekTo(seekBar.getProgress());
			}
			isChanging = false;
		}
	}

	/**
	 * Registered in loadViewLayout for call-state changes only.
	 */
	private final class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Resumes only when the ringing case paused playback, which is recorded by callPaused;
			// flag is also true after the user's pause and while the player prepares.
			case TelephonyManager.CALL_STATE_IDLE: // 通话结束时继续播放
				if (ConfigM.player != null && callPaused) {
					ConfigM.player.start();
					flag = false;
					callPaused = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 铃声响起的时候停止
				// Pauses only when audio is actually playing, so a pause the user made earlier is
				// not resumed when the call ends.
				if (ConfigM.player != null && ConfigM.player.isPlaying()) {
					ConfigM.player.pause();
					flag = true;
					callPaused = true;
				}
				break;
			}
		}
	}
}
