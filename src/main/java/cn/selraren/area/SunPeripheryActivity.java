/*
 * Shows nearby places in three categories for the device's current location, switched by three tab
 * buttons, with a banner ad when the network was up at creation. The map manager's location
 * listener records latitude and longitude and posts message -2 to a main-thread Handler, which
 * then runs the load as a chain of messages keyed by msg.what. Negative codes download the server
 * response for the position into gps.xml under the external-storage gps folder and parse it. Code
 * 1 fetches the response directly on a worker thread, code 2 binds the list chosen by
 * selectedType, and the other codes show an error toast and close the shared progress dialog. The
 * parsed result is kept in peripheryl and the shown list in peripherylistll, and both are read
 * again whenever a tab is pressed.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.app.BMapApiDemoApp;
import cn.selraren.domain.periphery;
import cn.selraren.domain.peripherylist;
import cn.selraren.global.Config;
import cn.selraren.util.FileService;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TraveXml;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SunPeripheryActivity extends Activity {
	private Handler handler;
	public FrameLayout frame;
	private TelephonyManager telephonyManager;
	private ListView sunperipherylist;
	/**
	 * Parsed result holding the three category lists; replaced by each successful parse in cases
	 * -3, -4 and 1, and read by case 2 on every tab press.
	 */
	private periphery peripheryl = new periphery();
	private Button sunchi, sunzhu, sunyou;
	private FileService file;
	private String path;
	private double lat, lng;
	/**
	 * Static, so one dialog reference is shared by all instances; each tab handler replaces it,
	 * and each case that ends a load dismisses whichever dialog it holds at that moment.
	 */
	public static ProgressDialog dialog;
	/**
	 * Category shown by case 2: 1 picks getChi, 2 getZhu, 3 getYou; any other value leaves
	 * peripherylistll unchanged.
	 */
	private int selectedType = 1;
	private File Gps_DIR;
	/**
	 * When true, case -2 skips the download and only saves the new position before reading the
	 * existing gps.xml through case -3.
	 */
	boolean chaju = false;
	FileInputStream in;
	File gpsFile;
	String lastGps;
	/**
	 * Stays null until case -2 runs, and case 2 binds nothing while it is null, so a tab press
	 * before the first fix only dismisses the dialog.
	 */
	private List<peripherylist> peripherylistll = null;
	/**
	 * Set once case -2 has run; from then on location fixes only update lat and lng without
	 * starting another load.
	 */
	boolean baidu;
	LocationListener mLocationListener = null;
	/**
	 * Sampled once in onCreate, so onStart's ad decision does not follow later connectivity
	 * changes.
	 */
	boolean netConnection;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sunperiphery);
		// The handler must exist before location fixes or tab presses send it messages; it is
		// created here on the main thread, so every case runs on the UI thread except the worker
		// started in case 1.
		this.getHandler();

		netConnection = GetNetworkInfo.getNetwork(this);

		sunperipherylist = (ListView) findViewById(R.id.sunperipherylist);

		sunchi = (Button) findViewById(R.id.sunchi);
		sunzhu = (Button) findViewById(R.id.sunzhu);
		sunyou = (Button) findViewById(R.id.sunyou);
		if (Config.SDFLAG) {
			Gps_DIR = new File(Environment.getExternalStorageDirectory()
					+ "/QJQ" + "/gps");
			Gps_DIR.mkdirs();// 创建文件夹
		}
		// Reads the stored position three times; an empty value, null or the literal text null is
		// replaced by a zero placeholder in the same lat@lng form that case -2 saves.
		if ("".equals(Config.preferencesLogin.read("gps"))
				|| Config.preferencesLogin.read("gps") == null
				|| "null".equals(Config.preferencesLogin.read("gps"))) {
			Config.preferencesLogin.save("gps", "0.0000000@0.00000000");
		}
		lastGps = Config.preferencesLogin.read("gps");
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		dialog = MyProgressDialog.GetDialog(SunPeripheryActivity.this);
		// Creates the location listener that onResume registers; onCreate runs before onResume, so
		// mLocationListener is already set by then.
		BaiDu();

	}

	protected void onStart() {
		super.onStart();
		// onStart runs on each return to the foreground, so the ad setup repeats each time while
		// netConnection is true.
		if (netConnection) {
			AddAdvertising();
		}
	}

	/**
	 * MM 广告接入
	 */
	public void AddAdvertising() {
		// The frame is made visible before the page is built, and its layout params are what the
		// banner page is created with.
		frame = (FrameLayout) findViewById(R.id.sunperipheryadFrame);
		frame.setVisibility(View.VISIBLE);
		MMPage mmPage = SplashActivity.app.createPage("AdNet.fengjing.zhoubian",
				"PHONE_BANNER", frame.getLayoutParams());
		mmPage.sendContentTrackingRequest();
		MMPlaceHolder placeHolder = mmPage.getPlaceHolder(0);
		// Only postAdLoad does any work; the match-failure, click and timeout callbacks leave the
		// frame as it is.
		placeHolder.setListener(new MMAdListener() {

			/**
			 * Ad Loader
			 * 
			 * @param placeHolder
			 */
			public void preAdLoad(MMPlaceHolder placeHolder) {
			}

			/**
			 * Ad Loaded.
			 * 
			 * @param placeHolder
			 */
			public void postAdLoad(MMPlaceHolder placeHolder) {
				// After an ad loads, a close icon is pinned to the right edge of the frame;
				// tapping it hides the whole frame, ad included.
				ImageView im = new ImageView(SunPeripheryActivity.this);
				FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT);
				im.setLayoutParams(pp);
				im.setImageResource(R.drawable.row_close);
				frame.addView(im);
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frame.setVisibility(View.GONE);
					}

				});
			}

			/**
			 * Failed to Match Ad.
			 * 
			 * @param placeHolder
			 */
			public void onMatchFailed(MMPlaceHolder placeHolder) {
			}

			/**
			 * Ad Clicked.
			 * 
			 * @param placeHolder
			 * @param interactiveUrl
			 */
			public void onAdClick(MMPlaceHolder placeHolder,
					String interactiveUrl) {
			}

			/**
			 * Http Timeout
			 * 
			 * @param placeHolder
			 */
			public void onHttpTimeout(MMPlaceHolder placeHolder) {
			}
		});
		mmPage.showFirstPlaceHolderAd(SunPeripheryActivity.this, frame);
	}

	/**
	 * The manager is stored on the application object, so this creates, initialises with the app's
	 * key and starts shared state rather than a field owned by this activity.
	 */
	private void BaiDu() {
		((BMapApiDemoApp) this.getApplication()).mBMapMan = new BMapManager(
				getApplication());
		((BMapApiDemoApp) this.getApplication()).mBMapMan.init(
				((BMapApiDemoApp) this.getApplication()).mStrKey,
				new BMapApiDemoApp.MyGeneralListener());
		((BMapApiDemoApp) this.getApplication()).mBMapMan.start();
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					lat = location.getLatitude();
					lng = location.getLongitude();
					// Only fixes that arrive before case -2 sets baidu start a load; the message
					// hands the work to the main thread.
					if (!baidu) {
						handler.sendEmptyMessage(-2);
					}
				}
			}

		};
	}

	/**
	 * Registers for fixes on every resume; onPause removes the listener and stops the manager
	 * before super.onPause, so updates stop whenever the screen is not in front.
	 */
	protected void onResume() {
		super.onResume();
		((BMapApiDemoApp) this.getApplication()).mBMapMan
				.getLocationManager()
				.requestLocationUpdates(mLocationListener);
		((BMapApiDemoApp) this.getApplication()).mBMapMan.start();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		((BMapApiDemoApp) this.getApplication()).mBMapMan
				.getLocationManager().removeUpdates(mLocationListener);
		((BMapApiDemoApp) this.getApplication()).mBMapMan.stop();
		super.onPause();
	}

	private void getHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes: -2 starts a load for a new fix, -3 and -4 read the cached file, 1 fetches
				// over the network, 2 shows the current category, and -5, -1, 0 and 3 report
				// errors.
				switch (msg.what) {

				case -5:
					Toast.makeText(SunPeripheryActivity.this, "服务器异常，请稍候重试",
							Toast.LENGTH_LONG).show();
					if (dialog != null) {
						dialog.dismiss();
					}
					break;

				case -4:

					gpsFile = new File(Environment.getExternalStorageDirectory()
							+ "/QJQ/gps/gps.xml");
					// Reached only after the download in case -3; File.length() returns 0 for a
					// missing file as well as an empty one, so a download that produced nothing
					// ends with the server error toast rather than retrying.
					if (gpsFile.length() == 0) {
						handler.sendEmptyMessage(-5);

					} else {
						try {
							in = new FileInputStream(gpsFile);
							peripheryl = TraveXml.getperiphery(in);
							// When all three lists are empty, no message is sent, so the list is
							// not refreshed; only the dialog is dismissed.
							if (peripheryl.getChi().size() != 0
									|| peripheryl.getYou().size() != 0
									|| peripheryl.getZhu().size() != 0) {
								handler.sendEmptyMessage(2);
							} else if (dialog != null) {
								dialog.dismiss();
							}
						} catch (Throwable e) {
							// A read or parse failure falls back to fetching over the network in
							// case 1.
							handler.sendEmptyMessage(1);
						}
					}
					break;

				case -3:

					gpsFile = new File(Environment.getExternalStorageDirectory()
							+ "/QJQ/gps/gps.xml");
					// A missing or empty cache triggers one more download and then hands over to
					// -4, which does not download again.
					if (gpsFile.length() == 0) {
						file = new FileService(SunPeripheryActivity.this);
						path = "http://android.scenic-host.example/round/getRoundMessage.aspx?lat="
								+ lat + "&lon=" + lng;
						try {
							file.TextSave(Gps_DIR, path, "gps");
							Config.preferencesLogin.save("gps", lat + "@" + lng);
							handler.sendEmptyMessage(-4);
						} catch (Throwable e) {
							handler.sendEmptyMessage(-1);
						}
					} else {
						try {
							in = new FileInputStream(gpsFile);
							peripheryl = TraveXml.getperiphery(in);
							if (peripheryl.getChi().size() != 0
									|| peripheryl.getYou().size() != 0
									|| peripheryl.getZhu().size() != 0) {
								handler.sendEmptyMessage(2);
							} else if (dialog != null) {
								dialog.dismiss();
							}
						} catch (Throwable e) {
							// An unreadable cache falls back to the direct network request of case
							// 1.
							handler.sendEmptyMessage(1);
						}
					}
					break;

				case -2:
					// A non-null list here is what later lets case 2 bind results.
					peripherylistll = new ArrayList<peripherylist>();
					// Without mounted external storage the file cache is skipped and case 1
					// fetches directly.
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						if (chaju) {
							Config.preferencesLogin.save("gps", lat + "@"
									+ lng);
							handler.sendEmptyMessage(-3);
						} else {
							file = new FileService(SunPeripheryActivity.this);
							path = "http://android.scenic-host.example/round/getRoundMessage.aspx?lat="
									+ lat + "&lon=" + lng;
							Log.i("sun", path);
							try {
								// The file is written under Gps_DIR, which is only set when
								// Config.SDFLAG is true.
								new File(Gps_DIR, "gps.xml").delete();// 上次位置的数据，TextSave 不覆盖
								file.TextSave(Gps_DIR, path, "gps");
								Config.preferencesLogin.save("gps", lat + "@"
										+ lng);
								// On success, case -3 reads the fresh file; a download failure
								// shows the server link error toast instead.
								handler.sendEmptyMessage(-3);
							} catch (Throwable e) {
								handler.sendEmptyMessage(-1);
							}
						}
					} else {
						handler.sendEmptyMessage(1);
					}
					// Set even when storage is missing or the download fails, so later fixes do
					// not start a second load.
					baidu = true;
					break;

				case 0:

					Toast.makeText(SunPeripheryActivity.this, "无法获取到当前位置",
							Toast.LENGTH_LONG).show();
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
				case 1:

					// The request runs off the main thread; its result is stored in peripheryl and
					// reported back through message 2 or 3, which the handler processes on the
					// main thread.
					new Thread() {

						@Override
						public void run() {
							path = "http://android.scenic-host.example/round/getRoundMessage.aspx?lat="
									+ lat + "&lon=" + lng;
							try {
								peripheryl = TravelGetRequest
										.getperipheryRequest(path);
								if (peripheryl.getChi().size() != 0
										|| peripheryl.getYou().size() != 0
										|| peripheryl.getZhu().size() != 0) {
									handler.sendEmptyMessage(2);
								} else if (dialog != null) {
									dialog.dismiss();
								}
							} catch (Throwable e) {
								handler.sendEmptyMessage(3);
							}

						}

					}.start();
					break;

				case 2:
					// Null only before case -2 has run; then nothing is bound and only the dialog
					// is dismissed.
					if (peripherylistll != null) {

						// Example: after sunzhu sets selectedType to 2, peripherylistll becomes
						// peripheryl.getZhu(), and both the adapter and the click listener use
						// that list.
						if (selectedType == 1) {
							peripherylistll = peripheryl.getChi();
						}
						if (selectedType == 2) {
							peripherylistll = peripheryl.getZhu();
						}
						if (selectedType == 3) {
							peripherylistll = peripheryl.getYou();
						}
						sunperipherylist.setAdapter(new MyAdapter(
								SunPeripheryActivity.this, peripherylistll));
						// The listener reads peripherylistll at click time, which is the same list
						// the adapter shows, so a position maps to the tapped row.
						sunperipherylist
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Passes the tapped place's name, distance, address, phone
										// and coordinates to the detail screen.
										Intent intent = new Intent(
												SunPeripheryActivity.this,
												YeYDetailActivity.class);
										intent.putExtra("name",
												peripherylistll.get(position)
														.getName());
										intent.putExtra("dist",
												peripherylistll.get(position)
														.getDist());
										intent.putExtra("address",
												peripherylistll.get(position)
														.getAddress());

										intent.putExtra("tel",
												peripherylistll.get(position)
														.getTel());

										intent.putExtra("lon",
												peripherylistll.get(position)
														.getLon());
										intent.putExtra("lat",
												peripherylistll.get(position)
														.getLat());
										startActivity(intent);
									}
								});
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					break;

				case -1:

					Toast.makeText(SunPeripheryActivity.this, "服务器链接异常",
							Toast.LENGTH_LONG).show();
					if (dialog != null) {
						dialog.dismiss();
					}
					break;

				case 3:

					Toast.makeText(SunPeripheryActivity.this, "网络连接错误",
							Toast.LENGTH_LONG).show();
					if (dialog != null) {
						dialog.dismiss();
					}
					break;

				default:
					break;
				}
			}
		};
	}

	public void fanhui(View v) {
		finish();
	}

	/**
	 * Row adapter over one category list; getItem and getItemId both return the position, so the
	 * click listener reads entries from peripherylistll itself.
	 */
	public class MyAdapter extends BaseAdapter {

		Activity context;
		List<peripherylist> peripherylistl = new ArrayList<peripherylist>();

		MyAdapter(Activity context, List<peripherylist> peripherylistl) {
			this.context = context;
			this.peripherylistl = peripherylistl;
		}

		public int getCount() {
			return peripherylistl.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a new row without reusing view, then fills the title, distance and
		 * address of the entry at position.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			view = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.peripherylist, null);
			TextView peripherylistbiaoti = (TextView) view
					.findViewById(R.id.peripherylistbiaoti);
			peripherylistbiaoti.setText(peripherylistl.get(position).getName());

			TextView peripherylistjuli = (TextView) view
					.findViewById(R.id.peripherylistjuli);
			peripherylistjuli.setText(peripherylistl.get(position).getDist());

			TextView peripherylistdizhi = (TextView) view
					.findViewById(R.id.peripherylistdizhi);
			peripherylistdizhi.setText(peripherylistl.get(position)
					.getAddress());
			return view;
		}
	}

	/**
	 * Highlights its own tab, resets the other two, takes a new dialog and redisplays from the
	 * already parsed peripheryl through case 2, without downloading again.
	 */
	public void sunchi(View v) {
		sunzhu.setBackgroundResource(R.drawable.x_bg);
		sunzhu.setTextColor(getResources().getColor(R.color.syz));
		sunchi.setBackgroundResource(R.drawable.x_aa);
		sunchi.setTextColor(getResources().getColor(R.color.syza));
		sunyou.setBackgroundResource(R.drawable.x_bg);
		sunyou.setTextColor(getResources().getColor(R.color.syz));
		dialog = MyProgressDialog.GetDialog(SunPeripheryActivity.this);
		selectedType = 1;
		handler.sendEmptyMessage(2);
	}

	/**
	 * Same steps as sunchi, selecting the getZhu list with selectedType 2.
	 */
	public void sunzhu(View v) {
		sunchi.setBackgroundResource(R.drawable.x_bg);
		sunchi.setTextColor(getResources().getColor(R.color.syz));
		sunzhu.setBackgroundResource(R.drawable.x_aa);
		sunzhu.setTextColor(getResources().getColor(R.color.syza));
		sunyou.setBackgroundResource(R.drawable.x_bg);
		sunyou.setTextColor(getResources().getColor(R.color.syz));
		dialog = MyProgressDialog.GetDialog(SunPeripheryActivity.this);
		selectedType = 2;
		handler.sendEmptyMessage(2);
	}

	/**
	 * Same steps as sunchi, selecting the getYou list with selectedType 3.
	 */
	public void sunyou(View v) {
		sunzhu.setBackgroundResource(R.drawable.x_bg);
		sunzhu.setTextColor(getResources().getColor(R.color.syz));
		sunyou.setBackgroundResource(R.drawable.x_aa);
		sunyou.setTextColor(getResources().getColor(R.color.syza));
		sunchi.setBackgroundResource(R.drawable.x_bg);
		sunchi.setTextColor(getResources().getColor(R.color.syz));
		dialog = MyProgressDialog.GetDialog(SunPeripheryActivity.this);
		selectedType = 3;
		handler.sendEmptyMessage(2);
	}
}
