/*
 * Shows the text description of the current scenic area, or of the chosen spot when one is
 * selected, as the screen behind the fourth bottom tab. loadViewLayout builds the handler, sets
 * the layout, finds the views and starts the load. A worker thread fetches the text and posts
 * message 0 on success or 1 on an exception, and the handler dismisses the progress dialog and
 * fills the text view. Each onStart with network shows an ad banner that the user can close.
 */
package cn.selraren.area;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

public class CharacterActivity extends BaseActivity2 {
	private String fontsize;
	private TextView jingdianneirong, voicename;
	/**
	 * Written by the worker thread and read by the handler only after message 0 is posted.
	 */
	private String path, StrText = null;
	private Handler handler;
	ProgressDialog dialogl = null;
	public FrameLayout frame;
	boolean netConnection;

	@Override
	protected void loadViewLayout() {
		// Created first, on the main thread, so it is bound to the main looper and already exists
		// when getDate's worker posts to it.
		getHandler();
		// requestWindowFeature only works before setContentView, so this order matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writing);
		// getView must run before getDate, since getDate writes the title into voicename.
		getView();
		// 判断是否有网络
		netConnection = GetNetworkInfo.getNetwork(this);
		getDate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		netConnection = GetNetworkInfo.getNetwork(this);
		// onStart runs each time the screen becomes visible, so the banner is requested again on
		// each return while the network is up.
		if (netConnection) {
			// 有网络
			AddAdvertising();
		}
	}

	// 显示广告栏
	public void AddAdvertising() {
		// 窗口视图布局
		frame = (FrameLayout) findViewById(R.id.characteradFrame);
		// The frame is made visible before the ad page is built from its layout params and the ad
		// is shown inside it.
		frame.setVisibility(View.VISIBLE);
		MMPage page = SplashActivity.app.createPage("YOUR_AD_PAGE_ID",
				"PHONE_BANNER", frame.getLayoutParams());
		page.sendContentTrackingRequest();
		MMPlaceHolder placeHolder = page.getPlaceHolder(0);
		placeHolder.setListener(new MMAdListener() {

			@Override
			public void preAdLoad(MMPlaceHolder arg0) {
			}

			@Override
			public void postAdLoad(MMPlaceHolder arg0) {
				// 广告加载后添加关闭按钮
				ImageView iv = new ImageView(CharacterActivity.this);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.row_close);
				frame.addView(iv);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						frame.setVisibility(View.GONE);
					}
				});

			}

			@Override
			public void onAdClick(MMPlaceHolder arg0, String arg1) {

			}

			@Override
			public void onMatchFailed(MMPlaceHolder arg0) {

			}

			@Override
			public void onHttpTimeout(MMPlaceHolder arg0) {

			}
		});
		page.showFirstPlaceHolderAd(this, frame);
	}

	private void getDate() {
		dialogl = new ProgressDialog(this);
		dialogl.setMessage("文字加载中.....");
		dialogl.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogl.setMax(100);
		dialogl.setProgress(20);
		dialogl.show();
		// 判断新的景点数据
		if ("0".equals(Config.SPOTID)) {
			path = "http://android.travel.example/am/getScenicMessage.aspx?scenicId="
					+ Config.SCENICID;
			voicename.setText(Config.SCENICNAME);
		} else {
			voicename.setText(Config.SPOTNAME);
			path = "http://android.travel.example/am/getSpotMessage.aspx?spotId="
					+ Config.SPOTID;
		}
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			// 有网络
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						StrText = TravelGetRequest.getPointString(path);
						if (StrText != null) {
							handler.sendEmptyMessage(0);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		} else {
			// Without network the dialog is closed at once, a toast asks the user to connect, and
			// the text stays empty.
			if (dialogl != null) {
				dialogl.dismiss();
			}
			Toast.makeText(this, "请打开网络连接", Toast.LENGTH_LONG).show();
		}

	}

	private void getView() {
		fontsize = Config.preferencesLogin.read("useziti");
		// Falls back to "21" when no size is stored, so the parse in the handler always has a
		// value.
		if (fontsize == null || fontsize.equals("")) {
			fontsize = "21";
		}
		// 获得View的控件
		voicename = (TextView) findViewById(R.id.writingwenzi);
		jingdianneirong = (TextView) findViewById(R.id.jingdianneirong);

	}

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 0 carries a successful load, message 1 an exception in the worker.
				switch (msg.what) {
				case 0:
					if (dialogl != null) {
						dialogl.dismiss();
					}
					// The stored string is parsed and applied in sp; for example, a stored "18"
					// gives 18sp text.
					jingdianneirong.setTextSize(Integer.parseInt(fontsize));
					jingdianneirong.setText(StrText);
					break;
				case 1:
					if (dialogl != null) {
						dialogl.dismiss();
					}
					jingdianneirong.setText("网络繁忙请退回重试");
					break;
				}
			}
		};
	}

	// 控件已在getView中获取，此处无需处理
	@Override
	protected void findViewById() {
	}

	@Override
	public void selectBottom(int flag) {
		// Ignores flag and always highlights the fourth tab, the one whose click opens
		// CharacterActivity.
		iv44.setBackgroundResource(R.drawable.home_btn_bg_d);
	}
}
