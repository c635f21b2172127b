/*
 * Acts as the main menu, with six buttons that each start a different screen. onCreate creates the
 * login preferences store that other screens read, and builds the handler. When online, it also
 * logs the visit and shows a full-screen interstitial ad that hides itself after five seconds.
 * Back opens a confirm dialog. Confirming marks the login as "fail" and releases the shared
 * player. When online, it reports usage time from a background thread. In every case the handler's
 * message 1 then finishes each activity in Config.ACTS1 and kills the process.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.LoginLog;
import cn.selraren.util.SharedPreferencesUtil;
import cn.selraren.util.TimeService;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

public class HomeActivity extends Activity {

	Intent intent;
	AlertDialog ad;
	Runnable task1;
	Handler handler;
	boolean netConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Must be assigned before any screen reads Config.preferencesLogin, for example
		// HelpActivity.comment.
		Config.preferencesLogin = new SharedPreferencesUtil(this, "denglu");
		netConnection = GetNetworkInfo.getNetwork(this);
		// The handler must exist before the ad listener posts task and before the exit dialog
		// sends messages.
		getHandler();
		if (netConnection) {
			LoginLog.VisitClient(this);
			AddAdvertising();
		} else {
			Toast.makeText(this, "请打开网络连接", Toast.LENGTH_LONG).show();
		}
	}

	public FrameLayout frame;

	private void AddAdvertising() {
		frame = (FrameLayout) findViewById(R.id.interstitialFrame);
		frame.setVisibility(View.VISIBLE);
		MMPage page = SplashActivity.app.createPage("YOUR_START_AD_PAGE_ID",
				"PHONE_PORTRAIT_INTERSTITIAL", frame.getLayoutParams());
		page.sendContentTrackingRequest();
		MMPlaceHolder ph = page.getPlaceHolder(0);
		ph.setResize(true);
		ph.setListener(new MMAdListener() {
			@Override
			public void preAdLoad(MMPlaceHolder ph) {
			}

			@Override
			public void postAdLoad(MMPlaceHolder ph) {
				// The ad hides itself 5000 ms after it loads, unless its close image is tapped
				// first.
				handler.postDelayed(task, 5000);
				ImageView iv = new ImageView(HomeActivity.this);
				iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
				iv.setImageResource(R.drawable.row_close);
				frame.addView(iv);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						frame.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onHttpTimeout(MMPlaceHolder ph) {
			}

			@Override
			public void onAdClick(MMPlaceHolder ph, String arg1) {

			}

			@Override
			public void onMatchFailed(MMPlaceHolder ph) {

			}
		});
		page.showFirstPlaceHolderAd(this, frame);
	}

	// Hides the interstitial ad after its display delay
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			frame.setVisibility(View.GONE);
			// Also drops any further queued copies of task, so a second ad load cannot hide the
			// frame twice.
			handler.removeCallbacks(task);
		}
	};

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 1 is the only code handled. It is sent only by the exit path in
				// getKeyDialog.
				case 1:
					ad.dismiss();
					if (task1 != null) {
						handler.removeCallbacks(task1);
					}

					Config.preferencesLogin.save("dengluflag", "fail");
					for (Activity act : Config.ACTS1) {
						act.finish();
					}
					// Runs after every tracked activity has been finished, so the app ends even if
					// some screens are not in Config.ACTS1.
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				}
			}
		};
	}

	public void one(View view) {
		intent = new Intent(HomeActivity.this, AudioScenicSearchActivity.class);
		startActivity(intent);
	}

	public void two(View view) {
		intent = new Intent(HomeActivity.this,
				TicketScenicSearchActivity.class);
		startActivity(intent);
	}

	public void three(View view) {
		intent = new Intent(HomeActivity.this, SunPeripheryActivity.class);
		startActivity(intent);
	}

	public void four(View view) {
		intent = new Intent(HomeActivity.this, YeYActivity.class);
		startActivity(intent);
	}

	public void five(View view) {
		intent = new Intent(HomeActivity.this, MyselfActivity.class);
		startActivity(intent);
	}

	public void six(View view) {
		intent = new Intent(HomeActivity.this, HelpActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every back press is consumed here, so this screen never closes through the default back
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getKeyDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void getKeyDialog() {

		ad = MyAlertDialog.createCancleAlertDialog(HomeActivity.this, "确定退出应用？",
				"确定", "取消", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ad.dismiss();
						Config.preferencesLogin.save("dengluflag", "fail");
						// Released and set to null so that no other code reuses the freed player.
						if (ConfigM.player != null) {
							ConfigM.player.release();
							ConfigM.player = null;
						}
						if (netConnection) {
							task1 = new Runnable() {
								@Override
								public void run() {
									System.out.println("comeherellllll");
									// Computes the minutes since the "oldtime" value stored in the
									// login preferences, and sends them with the stored StatusId.
									String mimute = TimeService
											.getMinute(Config.preferencesLogin
													.read("oldtime"));
									String StatusId = Config.preferencesLogin
											.read("StatusId");
									String pathString = "http://android.travel.example/log/ClientExit.aspx?UseTime="
											+ mimute + "&StatusId=" + StatusId;
									try {
										TravelGetRequest
												.sendClientExit(pathString);
										// Success and failure both send message 1, so the app
										// exits whether or not the report got through.
										handler.sendEmptyMessage(1);
									} catch (Throwable e) {
										handler.sendEmptyMessage(1);
									}
								}
							};
							new Thread(task1).start();
							// This caps the wait at 2000 ms. Whichever message 1 arrives first
							// kills the process, so for a report that finishes in 500 ms the
							// delayed one never runs.
							handler.sendEmptyMessageDelayed(1, 2000);
						} else {
							// When offline, the app exits at once without sending a report.
							handler.sendEmptyMessage(1);
						}
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ad.dismiss();
					}
				});
	}

}
