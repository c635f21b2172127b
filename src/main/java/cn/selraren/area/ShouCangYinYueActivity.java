/*
 * Plays a sequence of spot audio clips passed in the launching Intent, showing each spot's
 * picture, the elapsed and total time, and a seek bar. onCreate builds the Handler first, then the
 * views, then the data. Most playback changes are posted as Handler messages: message 5 shows a
 * picture and chains to message 14, which resets the MediaPlayer and then prepares and starts
 * AudioUrl. A Timer polls the player once a second into the shared Position field and the seek
 * bar, unless isChanging is set. The next button moves audioNum through spotslist, and a
 * phone-state listener pauses and resumes playback around incoming calls.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.Spot;
import cn.selraren.global.Config;
import cn.selraren.util.FileService;
import cn.selraren.util.MediaPlayerUtil;
import cn.selraren.view.MyProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShouCangYinYueActivity extends Activity {
	private File Pictures_DIR = null;
	private String AudioUrl = "";// 音频路径
	private String sceincImageUrl = "";
	private SeekBar seekBar = null;// 拖动条
	private MediaPlayer mediaPlayer = null;// 媒体对象
	private List<Spot> spotslist;
	private String spotName = "";// 音频名
	private boolean isChanging = false;// 互斥变量，防止定时器与SeekBar拖动时进度冲突
	private ImageButton forwardBtn = null;// 快进按钮,后退按钮和播放按钮
	private ImageButton rewindBtn = null;
	private Handler handler = null;
	private ImageButton playBtn = null;

	/**
	 * Index in spotslist of the spot now playing; the next button compares it with the list size
	 * to decide whether a following spot exists.
	 */
	private int audioNum = 0;
	/**
	 * Last known playback position in milliseconds, written by the timer task and the seek
	 * messages and read by message 1 to show elapsed time.
	 */
	private int Position;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private ImageView imageView;
	private TextView voicename;
	private TextView playtime;
	private TextView durationTime;
	private TextView textView;
	private Button voicenext;
	private TextView locationornoText;

	private FileService fileService;
	File pic_file = null;
	File ditu_file = null;
	boolean flag;// 来电时暂停了播放
	String ss;
	private String ditu_filepath;
	private String comeflag;
	private String mobile;
	private String token;
	Intent spotintent;
	int spotId;
	private ProgressDialog dialog;
	/**
	 * Opened by play() and dismissed by message 14 or by the play button.
	 */
	private ProgressDialog dialog1;
	public String dengluflag;
	private PhoneStateListener phoneStateListener;

	public void fanhui(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucangyinyue);
		// The Handler must exist before getDate's background thread posts to it, and getView must
		// run first because getDate reads spotintent, which getView assigns.
		getHandler();
		getView();
		getDate();
		try {
			play();
		} catch (IOException e1) {

			Toast.makeText(ShouCangYinYueActivity.this, "本地音频出现错误", Toast.LENGTH_LONG).show();
		}
		// mediaplayer播放完成后
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

				// When a clip ends, the elapsed time, button icon and seek bar return to their
				// start values.
				playtime.setText(MediaPlayerUtil.toTime(0));
				playBtn.setBackgroundResource(R.drawable.play2);
				seekBar.setProgress(0);
			}
		});

		// 定时器每一秒更新进度条
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The tick skips reading the player while the user drags the seek bar, and after
				// onStop has set the guard.
				if (isChanging == true) {
					// 互斥，防止进度条与定时器出现冲突
					return;
				}
				Position = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(Position);
				// The Timer runs on its own thread, so the text update is posted as message 1 and
				// done by the handler.
				new Thread((new Runnable() {
					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(1);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				})).start();
			}
		};

		// The first tick runs at once, then one tick every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	private void getDate() {
		dialog = MyProgressDialog.GetDialog(this);
		new Thread(new Runnable() {
			public void run() {

				// Without SD storage Pictures_DIR stays null, and each File built from it below
				// then uses the file name alone as its path.
				if (Config.SDFLAG) {
					Pictures_DIR = new File(Config.SDPATH + "/QJQ/PICTURE");
					Pictures_DIR.mkdirs();
				}
				fileService = new FileService(ShouCangYinYueActivity.this);
				dengluflag = Config.preferencesLogin.read("dengluflag");
				mobile = Config.preferencesLogin.read("username");
				token= Config.preferencesLogin.read("usertoken");
				// Empty, missing or literal "null" usernames count as not logged in, so both
				// mobile and token become empty strings.
				if ("".equals(mobile) || mobile == null || "null".equals(mobile)) {
					mobile = "";
				    token="";
				}

				// Re-reads the audio extra that getView already read, and replaces the empty
				// spotslist with the list passed under "list".
				AudioUrl = spotintent.getStringExtra("scenicAudioUrl");
				spotslist = (List<Spot>)spotintent.getSerializableExtra("list");
				// Message 8 labels the audio as local and attaches the next button listener;
				// message 12 opens a fresh progress dialog that message 13 later closes.
				handler.sendEmptyMessage(8);
				handler.sendEmptyMessage(12);
				new Thread(new Runnable() {

					public void run() {

						try {

							Message msg = new Message();
							Bundle b = new Bundle();
							// Pictures are expected to be stored already under the spot name, e.g.
							// a spot named X maps to X.jpg in Pictures_DIR; message 5 decodes it
							// and then starts playback through message 14.
							pic_file = new File(Pictures_DIR, spotName + ".jpg");
							ditu_file = new File(Pictures_DIR, Config.SCENICNAME
									+ "地图" + ".jpg");
							b.putString("filepath",
									pic_file.getAbsolutePath());
							b.putString("ditupath", ditu_file.getAbsolutePath());
							msg.what = 5;
							msg.setData(b);
							handler.sendMessage(msg);
						} catch (Throwable e) {
							e.printStackTrace();
						} finally {
							// 关闭进度对话框
							handler.sendEmptyMessage(13);
						}

					}
				}).start();

				try {

					// With 3 spots and audioNum 2, the size equals audioNum + 1, so message 9 sets
					// the finished label; otherwise message 10 shows the following spot's name.
					if (spotslist.size() == audioNum + 1)
						handler.sendEmptyMessage(9);
					else {
						handler.sendEmptyMessage(10);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		// 监听电话呼叫
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept in a field so onDestroy can unregister the same listener.
		phoneStateListener = new MyPhoneStateListener();
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}

	private void getView() {
		// The intent's "flag" extra decides later whether the next button builds network URLs
		// ("internet") or uses each spot's stored audio path.
		spotintent= getIntent();
		mediaPlayer = new MediaPlayer();
		spotId = spotintent.getIntExtra("spotId",0);
		comeflag = spotintent.getStringExtra("flag");
		spotName = spotintent.getStringExtra("spotName");
		AudioUrl = spotintent.getStringExtra("scenicAudioUrl");
		audioNum = spotintent.getIntExtra("audioNum", 0);
		sceincImageUrl = spotintent.getStringExtra("sceincImageUrl");
		// Stays empty until getDate's thread replaces it with the list from the Intent.
		spotslist = new ArrayList<Spot>();
		voicenext = (Button) findViewById(R.id.voicenext);
		locationornoText = (TextView) this.findViewById(R.id.locationorno);

		imageView = (ImageView) this.findViewById(R.id.jingdianyinyuebiejing);
		voicename = (TextView) this.findViewById(R.id.voicename);
		playtime = (TextView) this.findViewById(R.id.playtime);
		durationTime = (TextView) this.findViewById(R.id.duration);
		textView = (TextView) this.findViewById(R.id.voiceplaytext);
		forwardBtn = (ImageButton) this.findViewById(R.id.forwardBtn);
		rewindBtn = (ImageButton) this.findViewById(R.id.rewindBtn);
		forwardBtn.setOnClickListener(new ClickEvent());
		rewindBtn.setOnClickListener(new ClickEvent());
		textView.setText(spotName);
		voicename.setText(spotName);
		playBtn = (ImageButton) this.findViewById(R.id.playBtn);
		playBtn.setOnClickListener(new ClickEvent());
		seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

	}

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					mediaPlayer.getCurrentPosition();
					// Shows the Position value that the timer stored.
					playtime.setText(MediaPlayerUtil.toTime(Position));
					break;
				case 2:// 快进
					if (Position <= mediaPlayer.getDuration()) {
						// Moves 1000 ms from the player's actual position, e.g. a current position
						// of 5000 seeks to 6000 and sets both the label and the seek bar to match.
						Position = mediaPlayer.getCurrentPosition() + 1000;
						mediaPlayer.seekTo(Position);
						playtime.setText(MediaPlayerUtil.toTime(Position));
						seekBar.setProgress(Position);
					}
					break;
				case 3:// 快退
					if (Position >= 0) {
						// Moves back 1000 ms from the player's actual position, e.g. 5000 becomes
						// 4000.
						Position = mediaPlayer.getCurrentPosition() - 1000;
						mediaPlayer.seekTo(Position);
						playtime.setText(MediaPlayerUtil.toTime(Position));
						seekBar.setProgress(Position);
					}
					break;
				case 4:
					Toast.makeText(ShouCangYinYueActivity.this, R.string.finishload, Toast.LENGTH_LONG)
							.show();
					break;
				case 5:
					String filepath = msg.getData().getString("filepath");
					Bitmap pc_bm = BitmapFactory.decodeFile(filepath);
					imageView.setImageBitmap(pc_bm);
					// Playback is chained after the picture, so the image is on screen before
					// message 14 prepares the clip.
					handler.sendEmptyMessage(14);
					break;
				case 7:
					locationornoText.setText("网络音频");
					voicenext.setOnClickListener(new ClickEvent());
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
				case 8:
					locationornoText.setText("本地音频");
					voicenext.setOnClickListener(new ClickEvent());
					if (dialog != null) {
						dialog.dismiss();
					}
				case 9:
					voicenext.setText("播放完毕");
					break;
				case 10:
					voicenext.setText(spotslist.get(audioNum + 1).getSpotName());
					break;

				case 12:
					dialog = MyProgressDialog.GetDialog(ShouCangYinYueActivity.this);
					break;
				case 13:
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
				case 14:
					// reset returns the player to its idle state so setDataSource can take a new
					// clip; prepare() runs synchronously before start().
					mediaPlayer.reset();
					if (dialog1 != null) {
						dialog1.dismiss();
					}
					try {
						mediaPlayer.setDataSource(AudioUrl);
						mediaPlayer.prepare();
						mediaPlayer.start();
						playBtn.setBackgroundResource(R.drawable.play4);
						// The seek bar's maximum is set to the duration in ms, so the progress
						// value and the player position share one unit.
						seekBar.setMax(mediaPlayer.getDuration());
						playtime.setText(MediaPlayerUtil.toTime(0));
						durationTime.setText(MediaPlayerUtil.toTime(mediaPlayer.getDuration()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

		};
	}

	// 显示进度对话框，图片加载后（消息5）开始播放当前音频
	public void play() throws IOException {

		dialog1 = MyProgressDialog.GetDialog(this);
	}

	public void thread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.voicenext:
				mediaPlayer.stop();
				mediaPlayer.reset();
				playBtn.setBackgroundResource(R.drawable.play2);
				flag = false;
				// With 4 spots and audioNum 0, 0 + 2 < 4, so playback moves to spot 1 and the
				// button names spot 2; when only one spot remains, the next branch plays it.
				if (audioNum + 2 < spotslist.size()) {
					mediaPlayer.stop();
					mediaPlayer.seekTo(0);
					audioNum++;
					Spot spot = spotslist.get(audioNum);
					spotName = spot.getSpotName();
					voicenext.setText(spotslist.get(audioNum + 1).getSpotName());
					voicename.setText(spotName);
					textView.setText(spotName);
					if ("internet".equals(comeflag)) {
						AudioUrl = "";
						// The query carries the scenic id, the spot id, voice type 1, and the
						// login mobile and token, which are empty when the user is not logged in.
						AudioUrl = "http://android.travel.example/am/player.aspx?scenicId="+ Config.SCENICID+"&spotId="
								+spot.getSpotId() +"&voiceTypeId=1&mobile="+ mobile+"&token="+ token;
						spotId= spot.getSpotId();
						sceincImageUrl = spotslist.get(audioNum).getSpotImage();
						new Thread(new Runnable() {
							public void run() {
								try {
									// Downloads the spot picture and the scenic map into
									// Pictures_DIR off the main thread, then posts message 5 to
									// show the picture and start the new URL.
									pic_file = fileService.PicSave(Pictures_DIR,
											sceincImageUrl, spotName);
									File ditu_file = fileService.PicSave(Pictures_DIR,
											ditu_filepath, Config.SCENICNAME+"地图");

									Message msg = new Message();
									Bundle b = new Bundle();
									msg.what = 5;
									b.putString("filepath",
											pic_file.getAbsolutePath());
									b.putString("ditupath", ditu_file.getAbsolutePath());
									msg.setData(b);

									handler.sendMessage(msg);

								} catch (Throwable e) {
									e.printStackTrace();
								} finally {
									// 关闭进度对话框
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}
						}).start();
						break;
					} else {
						mediaPlayer.stop();
						mediaPlayer.seekTo(0);
						AudioUrl = "";
						// Local mode takes the spot's stored audio path and expects its picture to
						// be saved under the spot name.
						AudioUrl = spotslist.get(audioNum).getAudioUrl();
						Message msg = new Message();
						Bundle b = new Bundle();
						File pic_file = new File(Pictures_DIR, spotslist.get(
								audioNum).getSpotName()
								+ ".jpg");
						File ditu_file = new File(Pictures_DIR,
								Config.SCENICNAME + "地图" + ".jpg");
						b
								.putString("filepath", pic_file
										.getAbsolutePath());
						b.putString("ditupath", ditu_file.getAbsolutePath());
						msg.what = 5;
						msg.setData(b);

						handler.sendMessage(msg);
						break;
					}
				}
				// Reached when exactly one spot follows the current one, e.g. 3 spots with
				// audioNum 1, so that last spot is loaded and the button shows the finished label.
				if (audioNum + 1 < spotslist.size()) {
					mediaPlayer.stop();
					mediaPlayer.seekTo(0);
					AudioUrl = "";
					if ("internet".equals(comeflag)) {
						AudioUrl = "http://android.travel.example/am/player.aspx?scenicId="
								+ Config.SCENICID+ "&spotId="+ spotslist.get(audioNum + 1).getSpotId() +"&voiceTypeId=1&mobile="
								+ mobile+"&token="+ token;
					} else {
						AudioUrl = spotslist.get(audioNum + 1)
								.getAudioUrl();

					}
					voicename.setText(spotslist.get(audioNum + 1).getSpotName());
					textView.setText(spotslist.get(audioNum + 1).getSpotName());
					voicenext.setText("播放完毕");
					// The increment comes after the labels are set from audioNum + 1, so the
					// picture lookup below uses the new index.
					audioNum++;
					// 最后一个景点的图片
					imageView.setImageBitmap(BitmapFactory.decodeFile(new File(Pictures_DIR,
							spotslist.get(audioNum).getSpotName() + ".jpg").getAbsolutePath()));
					// The image is already set above, so playback starts directly with message 14
					// instead of going through message 5.
					handler.sendEmptyMessage(14);
				} else {

					// Reached when no spot follows the current one; the player is stopped.
					Toast.makeText(ShouCangYinYueActivity.this
							, "此线路已播放完，返回继续播放其他线路", Toast.LENGTH_LONG).show();
					mediaPlayer.stop();
					mediaPlayer.seekTo(0);
				}
				break;

			case R.id.playBtn:
				// Toggles between pause and start and swaps the icon to match the new state.
				if (mediaPlayer.isPlaying()) {
					// 如果正在播放
					mediaPlayer.pause();
					playBtn.setBackgroundResource(R.drawable.play2);
				} else {
					playBtn.setBackgroundResource(R.drawable.play4);
					mediaPlayer.start();
				}
				// The first press also closes the dialog that play() opened, if message 14 has not
				// closed it already.
				if (dialog1 != null) {
					dialog1.dismiss();
				}

				break;
			case R.id.forwardBtn:
				// Fast-forward is posted as message 2, so the seek and the label change run in
				// handleMessage.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(2);
						} catch (Throwable e) {
							e.printStackTrace();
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
							e.printStackTrace();
						}
					}
				}).start();
				break;
			}
		}
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			// Raises the guard so the timer does not overwrite the thumb while the user drags it.
			isChanging = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {

			// The seek bar range is the duration in ms, so the progress value can be passed to
			// seekTo unchanged.
			mediaPlayer.seekTo(seekBar.getProgress());
			isChanging = false;
		}
	}

	private final class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// 来电响铃状态
			case TelephonyManager.CALL_STATE_RINGING:

				// Pauses only if audio is playing, and flag records that this listener caused the
				// pause.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					flag = true;
				}
				break;

			// 空闲状体：只继续来电时暂停的播放
			case TelephonyManager.CALL_STATE_IDLE:
				// Resumes only when the ringing state paused playback, so audio the user paused
				// stays paused after the call.
				if (mediaPlayer != null && flag) {
					mediaPlayer.start();
					flag = false;
				}
				break;
			default:
				break;
			}
		}
	}

	protected void onStop() {
		mediaPlayer.seekTo(0);
		mediaPlayer.stop();
		mediaPlayer.reset();
		// 播放器已重置，通话结束后没有可继续的播放；定时器也不再碰它
		flag = false;
		isChanging = true;
		super.onStop();
	}

	// 回到本页面：重置的播放器重新载入当前音频并播放
	protected void onRestart() {
		super.onRestart();
		isChanging = false;
		handler.sendEmptyMessage(14);
	}

	// 停止定时器和电话监听，释放播放器
	protected void onDestroy() {
		mTimer.cancel();
		// Clearing queued messages keeps a pending message 14 from using the player after release.
		handler.removeCallbacksAndMessages(null);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}
}
