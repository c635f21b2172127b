/*
 * Shows a tour map of the current scenic area that can be dragged and pinch-zoomed, marks its
 * spots, and plays spot narration chosen by hand or found from the device's GPS position. onCreate
 * installs a main-thread Handler in ConfigM.handler, then init loads the map bitmap and the spot
 * points on a worker thread. When init finishes it posts LOADING_MYMAP_DONE, and only then does
 * the handler inflate the layout and attach the touch listener. Touch handling computes a
 * candidate viewport (left1, top1, right1, bottom1), keeps it on screen, and passes it to MapView
 * inside a Params; ConfigM.vl, vr, vt and vb hold the committed viewport. Worker threads for
 * location lookup, audio preparation and login report only through handler messages. The
 * MediaPlayer, play bar, seek bar and pause flags live in ConfigM and are shared with MapView.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.Params;
import cn.selraren.domain.Point;
import cn.selraren.domain.ProductInfo;
import cn.selraren.domain.ScenicInfo;
import cn.selraren.domain.Spot;
import cn.selraren.domain.TypeSpot;
import cn.selraren.domain.UserInfo;
import cn.selraren.domain.huoquweizhi;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;
import cn.selraren.service.MusicService;
import cn.selraren.util.DensityUtil;
import cn.selraren.util.DeviceTools;
import cn.selraren.util.FileService;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.ServiceUtils;
import cn.selraren.util.SharedPreferencesUtil;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MapView;
import cn.selraren.view.MyAlertDialog;
import cn.selraren.xml.PointService;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyMapActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	/**
	 * Gesture modes stored in type and lastGesture. NONE and LOGIN_SUCCESS both equal 3, but NONE
	 * is only compared with type and LOGIN_SUCCESS only used as a message code, so they never
	 * collide. The handler also switches on the literals 1, 5, 6, 7, 8, 12 and 20, so a new code
	 * must avoid all of these values.
	 */
	private static final int DRAG = 1;
	private static final int NONE = 3;
	private static final int LOADING_AUDIO = 10;
	private static final int LOADING_AUDIO_DONE = 11;
	private static final int LOADING_MYMAP = 13;
	private static final int LOADING_MYMAP_DONE = 14;
	private static final int LOGIN_FAIL = 9;
	private static final int LOGIN_SUCCESS = 3;
	private static final int SERVER_BUSY = 0;
	private static final int USERNAME_OR_PWD_ERROR = 4;
	private static final int ZOOM = 2;

	String AudioUrl;
	public String dengluflag;
	public String mobile;
	ProgressDialog initdialog;
	ProgressDialog playdialog;
	/**
	 * Set while the user holds the seek bar thumb and cleared on release by MyseekBarListener.
	 */
	boolean isStartTrackingTouch;
	/**
	 * Pinch factor relative to the finger distance at the start of the gesture. Drag, ACTION_UP
	 * and the redraw helpers reset it to 1.
	 */
	float scale = 1.0F;

	/**
	 * Scratch copies of each Point's raw coordinates, reused while the point lists are rebuilt in
	 * init and onTouch.
	 */
	float rawx;
	float rawy;
	Intent intent;
	ImageView ziyoubobao, zidongbobao;
	/**
	 * Returns whatever was last given to setParams. The touch code does not store here; it hands
	 * its Params straight to mv.
	 */
	public Params getMapParams() {
		return params;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	Params params;

	Bitmap dt_bm;
	ScenicInfo info;
	String ditupath;

	private File ditu_file;
	private String ditu_filepath;
	/**
	 * Computed in init to choose between downloading and cached files, and computed again when the
	 * layout loads to decide whether to show the ad.
	 */
	boolean netConnection;
	private SharedPreferencesUtil mypreferencesUtil;
	List<ScenicInfo> scenicInfos;
	private List<TypeSpot> loadSpots;
	private FileService fileService;
	
	/**
	 * The order matters: the window feature goes first, the handler must exist before init starts
	 * because init's thread posts messages at once, and the content view is set later by the
	 * LOADING_MYMAP_DONE message.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// Registers this screen in Config.ACTS1; onDestroy removes it again.
		Config.ACTS1.add(this);
		
		getHandler();
		init();

		// Watches call state so narration pauses when a call rings and may resume when the line
		// goes idle.
		TelephonyManager telePhoneManager = (TelephonyManager) this
				.getSystemService(Service.TELEPHONY_SERVICE);
		telePhoneManager.listen(new MyPhoneStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);

	}
/**
 * Ad container inflated with the map layout; the close button added after an ad loads hides it.
 */
public FrameLayout frame;
	// 广告
	public void AddAdvertising() {
		// Called only from LOADING_MYMAP_DONE when the network is up, so frame already exists in
		// the inflated layout.
		frame = (FrameLayout) findViewById(R.id.mapadFrame);
		MMPage page = SplashActivity.app.createPage("YOUR_AD_PAGE_ID",
				"PHONE_BANNER", frame.getLayoutParams());
	
		page.sendContentTrackingRequest();

		page.getPlaceHolder(0).setListener(new MMAdListener() {
			@Override
			public void preAdLoad(MMPlaceHolder ph) {

			}
			// Once an ad has loaded, a close icon aligned to the right is stacked over it; tapping
			// the icon hides the whole frame rather than only the ad.
			public void postAdLoad(MMPlaceHolder ph) {
				// 添加一个广告关闭按钮
				ImageView iv = new ImageView(MyMapActivity.this);
				iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
				iv.setImageResource(R.drawable.row_close);
				frame.addView(iv);
				iv.setOnClickListener(new View.OnClickListener() {

					
					public void onClick(View v) {
						frame.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onMatchFailed(MMPlaceHolder ph) {

			}

			@Override
			public void onHttpTimeout(MMPlaceHolder ph) {

			}

			@Override
			public void onAdClick(MMPlaceHolder ph, String interactiveUrl) {

			}
		});
		page.showFirstPlaceHolderAd(this, frame);

	}

	/**
	 * Runs all map loading on a worker thread and touches the UI only through ConfigM.handler or
	 * runOnUiThread. Any failure to get the map or the points posts SERVER_BUSY and finishes the
	 * activity before LOADING_MYMAP_DONE is sent, so the layout is never inflated in that case.
	 */
	public void init() {
		new Thread(new Runnable() {
			public void run() {
				// Shows the "loading" spinner; LOADING_MYMAP_DONE dismisses it.
				ConfigM.handler.sendEmptyMessage(LOADING_MYMAP);
				// The saved credentials seed the username and password fields used by handler case
				// 7, getLoginMessege and getYuyinDingdan.
				username = Config.preferencesLogin.read("username");
				password = Config.preferencesLogin.read("password");
				if (Config.SDFLAG) {
					Pictures_DIR = new File(Config.SDPATH + "/QJQ/"
							+ Config.SCENICID + "/PICTURE");
					Pictures_DIR.mkdirs();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 4;
					netConnection = GetNetworkInfo.getNetwork(MyMapActivity.this);
					fileService = new FileService(MyMapActivity.this);
					// When online, a map image already cached on the SD card is reused. Otherwise
					// it is downloaded through FileService.PicSave into Pictures_DIR, using the
					// scenic id plus "地图" as the file name.
					if(netConnection){
						ditu_filepath = Config.SDPATH + "/QJQ/" + Config.SCENICID
								+ "/PICTURE" + "/"
								+ Config.SCENICID + "地图" + ".jpg";
						File file = new File(ditu_filepath);
						if (file.exists()) {
							ditu_filepath = file.getAbsolutePath();
							gameBK1 = BitmapFactory.decodeFile(ditu_filepath);
						}else{
							ditupath = "http://android.scenic-guide.example/am/touristMap.aspx?scenicId="
									+ Config.SCENICID;
							try {
								ditu_file = fileService.PicSave(Pictures_DIR,
										ditupath, Config.SCENICID + "地图");
								ditu_filepath = ditu_file.getAbsolutePath();
								gameBK1 = BitmapFactory.decodeFile(ditu_filepath);
							} catch (Exception e) {
								ConfigM.handler.sendEmptyMessage(SERVER_BUSY);
								finish();
								return;
							}
						}
					}else{
						// When offline, only the cached map can be used; without it the screen
						// reports an error and closes.
						ditu_filepath = Config.SDPATH + "/QJQ/" + Config.SCENICID
								+ "/PICTURE" + "/"
								+ Config.SCENICID + "地图" + ".jpg";
						File file = new File(ditu_filepath);
						if (file.exists()) {
							gameBK1 = BitmapFactory.decodeFile(ditu_filepath);
						}else{
							ConfigM.handler.sendEmptyMessage(SERVER_BUSY);
							finish();
							return;
						}
					}
					dt_bm = null;
					// The map area height is the screen height less 128 dp, which leaves room for
					// the bars above and below the map.
					ConfigM.deviceWidthHeight = DeviceTools
							.getDeviceInfo(MyMapActivity.this);
					ConfigM.deviceWidth = DeviceTools.getDeviceInfo(MyMapActivity.this)[0];
					ConfigM.deviceHeight = DeviceTools
							.getDeviceInfo(MyMapActivity.this)[1]
							- (DensityUtil.dip2px(MyMapActivity.this, 128));

					
					// The map is fitted to the available height. Example: with 1000 px available
					// and a 2000 px tall image, scale is 0.5, so a 3000 px wide image becomes 1500
					// by 1000. The width can therefore be larger than the screen and is reached by
					// panning.
					ConfigM.scale = (float) ConfigM.deviceHeight / gameBK1.getHeight();

					ConfigM.gameBK = DeviceTools.resizeBitmap(gameBK1,
							gameBK1.getWidth() * ConfigM.scale, ConfigM.deviceHeight);
					// gbw and gbh are the size of the fitted map. The zoom code uses them as the
					// smallest allowed size and, multiplied by ConfigM.MAX, as the largest.
					ConfigM.gbw = ConfigM.gameBK.getWidth();
					ConfigM.gbh = ConfigM.gameBK.getHeight();
					Resources r = getApplicationContext().getResources();
					// Marker bitmaps for the map, decoded from raw resources; pw and ph record the
					// marker size.
					InputStream posis = r.openRawResource(R.raw.position);
					ConfigM.pos = new BitmapDrawable(posis).getBitmap();
					InputStream pos1is = r.openRawResource(R.raw.pos);
					ConfigM.pos1 = new BitmapDrawable(pos1is).getBitmap();

					ConfigM.pw = ConfigM.pos.getWidth();
					ConfigM.ph = ConfigM.pos.getHeight();

					// The starting viewport spans the whole fitted map. vl and vt are not set
					// here; they keep their current values, which onDestroy resets to 0.
					ConfigM.vr = ConfigM.gbw;
					ConfigM.vb = ConfigM.deviceHeight;

					// Each of the three lists gets its own Point objects, so rebuilding
					// ConfigM.lists on touch-up does not change the other two lists.
					ConfigM.lists = new ArrayList<Point>();
					ConfigM.listss = new ArrayList<Point>();
					ConfigM.listsss = new ArrayList<Point>();
					try {
						// An empty result only shows a "no audio for this area" toast and the map
						// still opens; an exception closes the screen.
						allPoints = new PointService().findAllByXml(netConnection);
						if (allPoints != null) {
							if (allPoints.size() == 0) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(MyMapActivity.this,
												"该景区目前没有可用的语音", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					} catch (Exception e) {
						ConfigM.handler.sendEmptyMessage(SERVER_BUSY);
						finish();
						return;
					}
					if (allPoints != null && allPoints.size() > 0) {
						for (Point point : allPoints) {
							rawx = point.getRawx();
							rawy = point.getRawy();
							// Spot coordinates are multiplied by the same fit scale as the bitmap;
							// for example xCoord 400 at scale 0.5 gives 200. Points with 0 on
							// either axis are skipped. The screen position starts equal to the map
							// position because the viewport starts at the origin.
							mapX = point.getxCoord() * ConfigM.scale;
							mapY = point.getyCoord() * ConfigM.scale;
							if (mapX != 0 && mapY != 0) {
								screenX = mapX;
								screenY = mapY;
								id = point.getSpId();
								spname = point.getSpName();
								imageUrl = point.getImageUrl();
								ConfigM.lists.add(new Point(id, spname, imageUrl,
										mapX, mapY, screenX, screenY, rawx, rawy));
								ConfigM.listss.add(new Point(id, spname, imageUrl,
										mapX, mapY, screenX, screenY, rawx, rawy));
								ConfigM.listsss.add(new Point(id, spname, imageUrl,
										mapX, mapY, screenX, screenY, rawx, rawy));
							}
						}
					}
					// Drops the full-size bitmap once the resized copy is in ConfigM.gameBK;
					// onDestroy recycles gameBK1 only if it is still set.
					gameBK1 = null;
					// The canvas save count is kept so onRestart can call restoreToCount on it.
					canvas = new Canvas();
					save0 = canvas.save();
					startPoint = new PointF();
					removedPoints = new ArrayList<Point>();
					addedPoints = new ArrayList<Point>();
					bundle = new Bundle();
					// Must come last, because the handler then inflates the view, and touch events
					// immediately use startPoint, bundle and the two scratch lists created above.
					ConfigM.handler.sendEmptyMessage(LOADING_MYMAP_DONE);
				}
			}
		}).start();
	}

	String path;
	float mapX;
	float mapY;
	float screenX;
	float screenY;

	String id;
	String spname;
	String imageUrl;
	/**
	 * Current gesture mode: DRAG after ACTION_DOWN, ZOOM once a second finger is far enough from
	 * the first, NONE after a finger is lifted mid-gesture. Moves in NONE mode are ignored.
	 */
	int type;
	/**
	 * The last mode that produced a move; onRestart uses it to decide how to redraw.
	 */
	int lastGesture;

	/**
	 * Distance between the two fingers when the second one touches down; each new distance during
	 * the pinch is divided by it to get scale.
	 */
	float startDist;
	PointF midPoint;
	/**
	 * deltaX is the clamped drag offset since ACTION_DOWN. pinchDeltaX is scratch for distance.
	 * clampDeltaX is the pull-back after a zoom. resetDeltaX is the pull-back applied at ACTION_UP
	 * and kept for onRestart.
	 */
	float deltaX, pinchDeltaX, clampDeltaX, resetDeltaX;
	float deltaY, pinchDeltaY, clampDeltaY, resetDeltaY;
	/**
	 * Set to 1 when a finger lifts while another stays down; the final ACTION_UP then skips
	 * committing the viewport.
	 */
	int pointerLifted = 0;
	/**
	 * Set to 1 once a drag move happens after ACTION_DOWN. If it is still 0 at ACTION_UP, the drag
	 * offset is zeroed so the points do not move.
	 */
	int dragged;

	/**
	 * Candidate viewport edges in screen pixels, computed on each move and written into bundle for
	 * MapView.
	 */
	float left1;
	float top1;
	float right1;
	float bottom1;
	/**
	 * True while GPS mode is active, so each mode button acts only when it switches the mode.
	 */
	boolean noClick;

	/**
	 * Switches to GPS-driven narration. Clearing url1 lets the next GPS result play even if it is
	 * the same track as before. Current playback is torn down before the mode flags change.
	 */
	public void zidongbobao(View v) {
		url1 = null;
		if (!noClick) {
			dismissPopupWindow();
			if (ConfigM.playbar != null) {
				ConfigM.playbar.setVisibility(View.GONE);
			}
			if (ConfigM.tt != null) {
				ConfigM.tt.cancel();
			}
			if (ConfigM.seekBar != null) {
				ConfigM.seekBar.setProgress(0);
			}
			if (ConfigM.player != null) {
				ConfigM.player.release();
				ConfigM.player = null;
			}
			ConfigM.isPause = false; // 停止后出于停止按钮，关闭后为false，并不处于暂停状态
			ConfigM.isGPS = true;
			ConfigM.isDIY = false;
			if (ConfigM.i == 0) {
				ConfigM.m = 0.0f;
			} else {
				ConfigM.m = 1.0f;
			}
			zidongbobao.setImageResource(R.drawable.d02a);
			ziyoubobao.setImageResource(R.drawable.d01a);
			// Redraws the map at the committed viewport so the mode change shows at once.
			moniyicidianji1();
			// May only show a dialog asking the user to enable GPS; location updates start only
			// when the GPS provider is already on.
			GPS();
			noClick = true;
		}

	}

	/**
	 * Switches back to manual mode. Location updates stop so no more GPS results start playback,
	 * and Config.GPSSPOT is cleared.
	 */
	public void ziyoubobao(View v) {
		if (noClick) {
			ConfigM.n = 0;
			if (ConfigM.playbar != null) {
				ConfigM.playbar.setVisibility(View.GONE);
			}
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			}
			if (ConfigM.tt != null) {
				ConfigM.tt.cancel();
			}
			if (ConfigM.seekBar != null) {
				ConfigM.seekBar.setProgress(0);
			}
			if (ConfigM.player != null) {
				ConfigM.player.release();
				ConfigM.player = null;
			}
			ConfigM.isPause = false; // 停止后出于停止按钮，关闭后为false，并不处于暂停状态
			ConfigM.isDIY = true;
			ConfigM.isGPS = false;
			if (ConfigM.i == 0) {
				ConfigM.m = 0.0f;
			} else {
				ConfigM.m = 1.0f;
			}
			zidongbobao.setImageResource(R.drawable.d02);
			ziyoubobao.setImageResource(R.drawable.d01);
			Config.GPSSPOT = null;
			moniyicidianji1();
			noClick = false;
		}
	}

	LocationManager locationManager;

	/**
	 * Only reports whether the GPS provider is enabled; it opens nothing.
	 */
	private boolean openGPSSettings() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}

		return false;
	}

	/**
	 * When GPS is off, a dialog offers to open the device's security settings. When it is on, the
	 * best enabled provider for fine accuracy at low power and no cost is chosen. The last known
	 * fix is handled at once, and further updates are requested every 4 seconds or 4 metres.
	 */
	public void GPS() {
		if (!openGPSSettings()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("网络设置");
			builder.setMessage("您尚未开启GPS，请按下设定> 我的位置，将「使用无线网路」与「使用GPS卫星定位」打勾，再返回本程序");
			builder.setPositiveButton("现在设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 现在设置
					intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
					startActivity(intent);

				}
			});
			builder.setNegativeButton("退出设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 退出设置
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();

			dialog.show();

		} else {
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			Toast.makeText(MyMapActivity.this, "正在获取位置……", Toast.LENGTH_SHORT).show();
			/* 指定获取地理位置的方式 */
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE); // 设置为最大精度
			criteria.setAltitudeRequired(false); // 不获取海拔信息
			criteria.setBearingRequired(false); // 不获取方位信息
			criteria.setCostAllowed(false); // 是否允许付费
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 使用省电模式
			String bestprovider = locationManager.getBestProvider(criteria, true); // 获得最好的定位效果
			// A null result is ignored by updateWithNewLocation, so the first lookup then waits
			// for the listener.
			loc = locationManager.getLastKnownLocation(bestprovider);
			updateWithNewLocation(loc);
			/*
			 * 绑定一个监听器：每4000毫秒、位置改变4米以上时回调
			 */
			locationManager.requestLocationUpdates(bestprovider, 4000, 4,
					locationListener);
		}
	}

	String bestprovider;
	Location loc;

	/**
	 * Held in a final field so that the same instance can be removed in ziyoubobao, stop and
	 * onDestroy.
	 */
	private final LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		// Passes null, which updateWithNewLocation ignores, so disabling the provider starts no
		// lookup.
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

	double lat;
	double lng;

	/**
	 * Accepts a fix only if it is recent enough. It then sends the coordinates to the server on a
	 * worker thread and posts 20 to play the returned spot's audio, or 1 for "no information".
	 */
	private void updateWithNewLocation(Location location) {

		// 如果位置不为空则更新信息
		if (location != null) {
			// Age is whole seconds, by integer division. Example: a fix 95,500 ms old gives 95;
			// against a limit of 60 it is rejected and loc is cleared.
			long lastGpsTime = (location.getTime());
			Long currentTime = System.currentTimeMillis();
			Long elapsedSeconds = (currentTime - lastGpsTime) / 1000;// 上次GPS过去多久
			if (elapsedSeconds < Config.GPSTIMELIMIT) {
				// 获取纬度
				lat = location.getLatitude();
				// 经度
				lng = location.getLongitude();
				// The network call runs off the main thread. The result is stored in huoquwei, and
				// handler case 20 reads its first element.
				new Thread(new Runnable() {
					public void run() {
						try {
							String path = "http://android.scenic-guide.example/scenicthree/GetUnCheckSpotPlayer.aspx?longitude="
									+ lng + "&latitude=" + lat;
							huoquwei = TravelGetRequest
									.gethuoquweizhiRequest(path);

							if (huoquwei != null) {

								// Only a first element whose result is the string "true" counts as
								// a hit. An empty list makes get(0) throw, and the catch below
								// turns that into SERVER_BUSY.
								if ("true".equals(huoquwei.get(0).getResult())) {
									ConfigM.n = 1;
									ConfigM.handler.sendEmptyMessage(20);
								} else {
									ConfigM.handler.sendEmptyMessage(1);
								}
							} else {
								ConfigM.handler.sendEmptyMessage(1);
							}
						} catch (Throwable e) {
							ConfigM.handler.sendEmptyMessage(SERVER_BUSY);
						}
					}
				}).start();
			} else {
				loc = null;
			}
		}
	}

	/**
	 * allPoints is the parsed spot list. removedPoints and addedPoints are scratch lists reused at
	 * each touch-up.
	 */
	List<Point> allPoints;
	List<Point> removedPoints;
	List<Point> addedPoints;
	/**
	 * One Bundle, reused for every Params, that carries the four viewport edges to MapView under
	 * the keys left, top, right and bottom.
	 */
	Bundle bundle;
	Canvas canvas;
	int save0;
	/**
	 * Raw screen position of the first finger, set at ACTION_DOWN; drag offsets are measured from
	 * it.
	 */
	PointF startPoint;
	String scenicId;

	/**
	 * Runs the drag and pinch state machine. DOWN starts a drag, POINTER_DOWN may switch to zoom,
	 * MOVE computes and sends a candidate viewport, and a single-finger UP commits the viewport
	 * and moves the spot positions. It returns false only for ACTION_UP.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean ischange = true;
		// When ConfigM.j is 1, the committed viewport is sent to MapView again before the event is
		// handled.
		if (ConfigM.j == 1) {
			System.out.println("模拟点击事件");
			moniyicidianji1();
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_POINTER_UP:
			// 一根手指离开，还有手指
			System.out.println("一根手指离开 ，还有手指");
			// After any finger lifts mid-gesture, the remaining finger cannot drag until a new
			// ACTION_DOWN.
			pointerLifted = 1;
			type = NONE;
			break;
		case MotionEvent.ACTION_UP:
			// 单点
			System.out.println("最后一根手指");
			ConfigM.m = 0.0f;
			// Skipped when the gesture lifted a finger early, which is how a pinch usually ends.
			if (pointerLifted != 1) {
				resetDeltaX = 0;
				resetDeltaY = 0;
				scale = 1;
				// The committed edges become the last candidate edges from the moves. The
				// pull-back below is computed against these new values.
				ConfigM.vl = left1;
				ConfigM.vr = right1;
				ConfigM.vt = top1;
				ConfigM.vb = bottom1;
				// Every point is replaced by a new Point whose screen position is shifted by the
				// drag offset. New points are added first and old ones removed afterwards, because
				// changing ConfigM.lists inside the for-each loop would throw
				// ConcurrentModificationException.
				removedPoints.clear();
				addedPoints.clear();
				for (Point point : ConfigM.lists) {
					String id = point.getSpId();
					rawx = point.getRawx();
					rawy = point.getRawy();
					float xx = point.getxCoord();
					float yy = point.getyCoord();
					// A tap without a move leaves deltaX and deltaY unchanged from the last
					// gesture, so they are zeroed here to keep the points in place.
					if (dragged != 1) {
						deltaX = 0;
						deltaY = 0;
					}
					// Example: a point whose screen x was 120, after a drag with deltaX of -50,
					// gets 70. Its map coordinates xx and yy are copied unchanged.
					float mm = point.getxCoord1() + deltaX;
					float nn = point.getyCoord1() + deltaY;
					String name = point.getSpName();
					imageUrl = point.getImageUrl();
					removedPoints.add(point);
					addedPoints.add(new Point(id, name, imageUrl, xx, yy, mm, nn,
							rawx, rawy));
				}

				for (Point point : addedPoints) {
					ConfigM.lists.add(point);
				}
				for (Point point : removedPoints) {
					ConfigM.lists.remove(point);
				}

				// If an edge left the screen uncovered, resetDeltaX or resetDeltaY is the shift
				// that pulls the map back, and the opposite edge moves by the same amount.
				// Example: left1 of 30 gives resetDeltaX of -30 and a left edge of 0.
				if (left1 > 0) {
					left1 = 0;
					resetDeltaX = 0 - ConfigM.vl;
					right1 = ConfigM.vr + resetDeltaX;
				} else if (right1 < ConfigM.deviceWidth) {
					right1 = ConfigM.deviceWidth;
					resetDeltaX = ConfigM.deviceWidth - ConfigM.vr;
					left1 = ConfigM.vl + resetDeltaX;
				}

				if (top1 > 0) {
					top1 = 0;
					resetDeltaY = 0 - ConfigM.vt;
					bottom1 = ConfigM.vb + resetDeltaY;
				} else if (bottom1 < ConfigM.deviceHeight) {
					bottom1 = ConfigM.deviceHeight;
					resetDeltaY = ConfigM.deviceHeight - ConfigM.vb;
					top1 = ConfigM.vt + resetDeltaY;
				}
								
				bundle.putFloat("left", left1);
				bundle.putFloat("top", top1);
				bundle.putFloat("right", right1);
				bundle.putFloat("bottom", bottom1);
				// MapView receives the pull-back offsets with DRAG mode; the same values are
				// reused by onRestart.
				mv.setParams(new Params(bundle, scale, resetDeltaX, resetDeltaY, DRAG,
						MyMapActivity.this));
			}
			ischange = false;// 事件处理完成
			break;
		case MotionEvent.ACTION_DOWN:
			// 第一个手指执行事件
			System.out.println("手指 按下");
			// A new first finger clears the multi-touch and drag markers from the previous
			// gesture.
			pointerLifted = 0;
			dragged = 0;
			// Raw screen coordinates are used so that the offset does not depend on where the map
			// view has moved.
			startPoint.set(event.getRawX(), event.getRawY());
			type = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 下一个手指执行事件
			System.out.println("下一个手指执行");
			// Zoom starts only when the first pointer's view position lies inside the committed
			// viewport.
			if (ConfigM.vl < event.getX()
					&& event.getX() < ConfigM.vr
					&& ConfigM.vt < event.getY()
					&& event.getY() < ConfigM.vb) {
				startDist = distance(event);

				// A distance of 10 px or less is treated as jitter and stays in drag mode.
				if (startDist > 10f) {
					type = ZOOM;
					midPoint = midPoint(event);
				}

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			System.out.println("移动");


			/* 移动 */
			if (type == DRAG) {
				// Each move measures from the original touch point, not from the previous move,
				// and adds to the committed edges.
				lastGesture = DRAG;
				scale = 1;
				dragged = 1;
				deltaX = event.getRawX() - startPoint.x;
				deltaY = event.getRawY() - startPoint.y;

				// Example: vl 0, vr 1500, screen width 1080 and deltaX -600 give right1 900.
				// Because 900 is less than 1080, right1 becomes 1080, deltaX becomes -420 and
				// left1 becomes -420. The else-if means the left or top edge wins when the map is
				// narrower or shorter than the screen.
				left1 = ConfigM.vl + deltaX;
				right1 = ConfigM.vr + deltaX;
				top1 = ConfigM.vt + deltaY;
				bottom1 = ConfigM.vb + deltaY;

				if (left1 > 0) {
					left1 = 0;
					deltaX = 0 - ConfigM.vl;
					right1 = ConfigM.vr + deltaX;
				} else if (right1 < ConfigM.deviceWidth) {
					right1 = ConfigM.deviceWidth;
					deltaX = ConfigM.deviceWidth - ConfigM.vr;
					left1 = ConfigM.vl + deltaX;
				}

				// The same rule applies vertically, using the map area height as the lower limit.
				if (top1 > 0) {
					top1 = 0;
					deltaY = 0 - ConfigM.vt;
					bottom1 = ConfigM.vb + deltaY;
				} else if (bottom1 < 0 + ConfigM.deviceHeight) {
					bottom1 = 0 + ConfigM.deviceHeight;
					deltaY = 0 + ConfigM.deviceHeight - ConfigM.vb;
					top1 = ConfigM.vt + deltaY;
				}

				bundle.putFloat("left", left1);
				bundle.putFloat("top", top1);
				bundle.putFloat("right", right1);
				bundle.putFloat("bottom", bottom1);
				// The clamped offset goes to MapView with scale 1, and it is what ACTION_UP later
				// applies to the points.
				mv.setParams(new Params(bundle, scale, deltaX, deltaY, DRAG,
						MyMapActivity.this));

			} else
			/* 缩放 */
			if (type == ZOOM) {
				// The pinch midpoint stays fixed on screen. Each side grows or shrinks in
				// proportion to the midpoint's fraction of the committed viewport (startDx,
				// startDy).
				lastGesture = ZOOM;
				System.out.println("缩放");
				if (ConfigM.vl < event.getX()
						&& event.getX() < ConfigM.vr
						&& ConfigM.vt < event.getY()
						&& event.getY() < ConfigM.vb) {
					// Example: vl 0, vw 1500 and midpoint x 300 give startDx 0.2 and xppStartDx
					// 0.8.
					float startDy = Math
							.abs((midPoint.y - ConfigM.vt) / ConfigM.vh);// 纵向所占比例
					float startDx = Math
							.abs((midPoint.x - ConfigM.vl) / ConfigM.vw);// 横向所占比例
					float endDist = distance(event);
					float yppStartDy = 1 - startDy;// 上下缩短比例
					float xppStartDx = 1 - startDx;// 左右缩短比例
					// Very small finger distances are ignored so that scale does not jump.
					if (endDist > 10f  ) {
						clampDeltaX = 0;
						clampDeltaY = 0;
						scale = endDist / startDist;
						// A zoom below the fitted size is clamped to gbw wide and the map area
						// height tall, with the midpoint fractions placing the edges. A shift then
						// pulls any uncovered side back.
						if (ConfigM.vw * scale < ConfigM.gbw) {
							System.out.println("最小");
							scale = ConfigM.gbw / ConfigM.vw;
							left1 = ConfigM.vl
									+ (ConfigM.vw - ConfigM.gbw) * startDx;
							right1 = ConfigM.vr
									- (ConfigM.vw - ConfigM.gbw) * xppStartDx;
							top1 = ConfigM.vt
									+ (ConfigM.vh - ConfigM.deviceHeight)
									* startDy;
							bottom1 = ConfigM.vb
									- (ConfigM.vh - ConfigM.deviceHeight)
									* yppStartDy;
							if (left1 > 0) {
								clampDeltaX = 0 - left1;
							} else if (right1 < ConfigM.deviceWidth) {
								clampDeltaX = ConfigM.deviceWidth - right1;
							}

							if (top1 > 0) {
								clampDeltaY = 0 - top1;
							} else if (bottom1 < ConfigM.deviceHeight) {
								clampDeltaY = ConfigM.deviceHeight - bottom1;
							}

						} else if (ConfigM.vw * scale > ConfigM.gbw
								* ConfigM.MAX) {
							System.out.println("最大");
							// A zoom above gbw times MAX is clamped to that size, still spread
							// around the midpoint.
							scale = (ConfigM.gbw * ConfigM.MAX)
									/ ConfigM.vw;
							left1 = ConfigM.vl
									- (ConfigM.gbw * ConfigM.MAX - ConfigM.vw)
									* startDx;
							right1 = ConfigM.vr
									+ (ConfigM.gbw * ConfigM.MAX - ConfigM.vw)
									* xppStartDx;
							top1 = ConfigM.vt
									- (ConfigM.gbh * ConfigM.MAX - ConfigM.vh)
									* startDy;
							bottom1 = ConfigM.vb
									+ (ConfigM.gbh * ConfigM.MAX - ConfigM.vh)
									* yppStartDy;
						} else if (scale >= 1) {
							System.out.println("放大");
							// Example continued: scale 1.5 gives left1 of 0 - 1500*0.2*0.5 = -150
							// and right1 of vr + 1500*0.8*0.5 = vr + 600. The width grows by 750
							// and the midpoint stays at x 300. Growing outward cannot uncover a
							// screen that was covered, so no pull-back is computed here.
							left1 = ConfigM.vl - ConfigM.vw * startDx
									* (scale - 1);
							right1 = ConfigM.vr + ConfigM.vw
									* xppStartDx * (scale - 1);
							top1 = ConfigM.vt - ConfigM.vh * startDy
									* (scale - 1);
							bottom1 = ConfigM.vb + ConfigM.vh
									* yppStartDy * (scale - 1);

						} else {
							System.out.println("缩小");
							// Shrinking pulls every edge inward, which can uncover the screen, so
							// a pull-back shift is computed as in the minimum case.
							left1 = ConfigM.vl + ConfigM.vw * startDx
									* (1 - scale);
							right1 = ConfigM.vr - ConfigM.vw
									* xppStartDx * (1 - scale);
							top1 = ConfigM.vt + ConfigM.vh * startDy
									* (1 - scale);
							bottom1 = ConfigM.vb - ConfigM.vh
									* yppStartDy * (1 - scale);

							if (left1 > 0) {
								clampDeltaX = 0 - left1;
							} else if (right1 < ConfigM.deviceWidth) {
								clampDeltaX = ConfigM.deviceWidth - right1;
							}

							if (top1 > 0) {
								clampDeltaY = 0 - top1;
							} else if (bottom1 < ConfigM.deviceHeight) {
								clampDeltaY = ConfigM.deviceHeight - bottom1;
							}

						}
						// 拉回屏幕的平移量并入四边，点击判断与抬起时都用它
						left1 += clampDeltaX;
						// clampDeltaX and clampDeltaY are reset to 0 before each pinch step, so
						// only the current step's pull-back is added.
						right1 += clampDeltaX;
						top1 += clampDeltaY;
						bottom1 += clampDeltaY;

						bundle.putFloat("left", left1);
						bundle.putFloat("top", top1);
						bundle.putFloat("right", right1);
						bundle.putFloat("bottom", bottom1);
						// Zoom sends zero offsets; the resized viewport is carried only by the
						// bundle edges and scale.
						mv.setParams(new Params(bundle, scale, 0, 0, ZOOM,
								MyMapActivity.this));

					}// end if (endDist > 10f)
				}
			}
			break;
		}

		// ACTION_UP returns false; every other action returns true.
		return ischange;
	}

	// 计算两点距离值
	private float distance(MotionEvent event) {
		// Needs at least two pointers; it is only called on POINTER_DOWN and in ZOOM mode.
		// Example: a 30 by 40 px offset gives 50.
		pinchDeltaX = event.getX(1) - event.getX(0);
		pinchDeltaY = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(pinchDeltaX * pinchDeltaX + pinchDeltaY * pinchDeltaY);
	}

	// 计算中点坐标
	private PointF midPoint(MotionEvent event) {
		// Midpoint of pointers 0 and 1 in view coordinates, which is the space the viewport check
		// uses.
		float x = (event.getX(1) + event.getX(0)) / 2;
		float y = (event.getY(1) + event.getY(0)) / 2;
		return new PointF(x, y);
	}

	/**
	 * Clears the reference after dismissing so the next null check finds no window.
	 */
	private void dismissPopupWindow() {
		if (ConfigM.popupWindow != null && ConfigM.popupWindow.isShowing()) {
			ConfigM.popupWindow.dismiss();
			ConfigM.popupWindow = null;
		}
	}

	Timer t;
	/**
	 * The map view, bound in LOADING_MYMAP_DONE. It is null before then, so redraw calls must wait
	 * for it.
	 */
	MapView mv;

	/**
	 * URL of the track started by the last GPS hit. Case 20 skips a result with the same URL;
	 * stop, zidongbobao and track completion clear it so the track can play again.
	 */
	String url1;

	/**
	 * Sends the committed viewport to MapView with no offset and scale 1 so it redraws unchanged,
	 * and marks the gesture as a finished drag.
	 */
	public void moniyicidianji() {

		System.out.println("手指 按下2");
		pointerLifted = 0;
		dragged = 1;
		type = DRAG;
		lastGesture = DRAG;
		scale = 1;
		left1 = ConfigM.vl;
		right1 = ConfigM.vr;
		top1 = ConfigM.vt;
		bottom1 = ConfigM.vb;
		bundle.putFloat("left", left1);
		bundle.putFloat("top", top1);
		bundle.putFloat("right", right1);
		bundle.putFloat("bottom", bottom1);
		mv.setParams(new Params(bundle, scale, 0, 0, DRAG, MyMapActivity.this));

	}

	/**
	 * Same as moniyicidianji, but also resets ConfigM.m to 0 before redrawing.
	 */
	public void moniyicidianji1() {

		System.out.println("手指 按下3");
		pointerLifted = 0;
		dragged = 1;
		type = DRAG;
		lastGesture = DRAG;
		scale = 1;
		left1 = ConfigM.vl;
		right1 = ConfigM.vr;
		top1 = ConfigM.vt;
		bottom1 = ConfigM.vb;
		ConfigM.m = 0.0f;
		bundle.putFloat("left", left1);
		bundle.putFloat("top", top1);
		bundle.putFloat("right", right1);
		bundle.putFloat("bottom", bottom1);
		mv.setParams(new Params(bundle, scale, 0, 0, DRAG, MyMapActivity.this));

	}

	/**
	 * Relies on ConfigM.player and ppButton being non-null whenever isPause is true.
	 */
	private void resume() {
		if (ConfigM.isPause) {
			ConfigM.player.start();
			ConfigM.isPause = false; // 继续播放后，为false并不是暂停状态
			ConfigM.ppButton.setBackgroundResource(R.drawable.pause);
		}
	}

	/**
	 * Does nothing when there is no player or it is already paused; otherwise it pauses and shows
	 * the "start" icon on the button.
	 */
	private void pause() {
		if (ConfigM.player != null) {
			if (!ConfigM.isPause) {
				ConfigM.player.pause();
				ConfigM.isPause = true;
				ConfigM.ppButton.setBackgroundResource(R.drawable.start);
			}
		}
	}

	public void stop() {
		// 导游图的播放线程（MapView）在同一把锁下更换播放器
		synchronized (mv) {
			ConfigM.handler.removeMessages(12); // 已发出的显示播放条消息作废，播放条随即置空
			// Also nulls seekBar and playbar, so case 20 must look the views up again before
			// playing.
			url1 = null;
			if (ConfigM.seekBar != null) {
				ConfigM.seekBar.setProgress(0);
				ConfigM.seekBar = null;
			}
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
				locationManager = null;
			}
			// Stops location updates too, so no GPS result restarts audio after leaving the
			// screen.
			if (ConfigM.playbar != null) {
				ConfigM.playbar.setVisibility(View.GONE);
				ConfigM.playbar = null;
			}
			if (ConfigM.popupWindow != null && ConfigM.popupWindow.isShowing()) {
				ConfigM.popupWindow.dismiss();
				ConfigM.popupWindow = null;
			}
			if (ConfigM.tt != null) {
				ConfigM.tt.cancel();
				ConfigM.tt = null;
			}
			if (ConfigM.player != null) {
				ConfigM.player.release();
				ConfigM.player = null;
			}
			ConfigM.isPause = false; // 停止后出于停止按钮，关闭后为false，并不处于暂停状态
		}
	}

	/**
	 * On returning from another screen, a finished drag is redrawn with the saved pull-back
	 * offsets, and a zoom is redrawn at the committed viewport.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart");
		dragged = 1;
		if (lastGesture == DRAG) {
			System.out.println("还原移动后的");
			canvas.restoreToCount(save0);
			mv.setParams(new Params(bundle, scale, resetDeltaX, resetDeltaY, DRAG,
					MyMapActivity.this));
		} else if (lastGesture == ZOOM) {
			System.out.println("还原缩放后的 ");
			moniyicidianji();
		}
		ConfigM.m = 0.0f;

	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");
	}

	/**
	 * The redraw waits until mv exists, because onResume also runs before loading finishes. Audio
	 * resumes unless the user paused it by hand (isPauseDIY).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("OnResume");
		if (mv != null) {
			moniyicidianji1();
		}
		if (!ConfigM.isPauseDIY) {
			resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("OnPause");
		ConfigM.m = 1.0f;
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("OnStop");
	}

	/**
	 * ConfigM's fields are static and outlive the activity, so the viewport, bitmaps, player state
	 * and handler are reset here. The next map screen then starts from vl and vt of 0.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("OnDestory");
		allPoints = null;
		removedPoints = null;
		addedPoints = null;
		ConfigM.lists = null;
		Config.ACTS1.remove(this);
		ConfigM.vl = 0;
		ConfigM.vr = 0;
		ConfigM.vt = 0;
		ConfigM.vb = 0;
		ConfigM.vb = 0;
		ConfigM.vw = 0;
		ConfigM.m = 0;
		ConfigM.n = 0;
		ConfigM.i = 0;
		ConfigM.j = 0;
		ConfigM.gbw = 0;
		ConfigM.gbh = 0;
		ConfigM.gameBK = null;
		ConfigM.bitmap = null;
		ConfigM.pos = null;
		ConfigM.pos1 = null;
		ConfigM.isPause = false; // 是否区别 暂停 与 未创建mediaplayer
		ConfigM.isGPS = false;
		ConfigM.isDIY = true; // 是否区别 自动操作 与 手动操作
		ConfigM.ppButton = null;
		ConfigM.playbar = null;
		ConfigM.trueurl = null; // 歌曲地址
		// After this, the tick TimerTask stops posting because it checks the handler for null.
		ConfigM.handler = null;
		if (ConfigM.tt != null) {
			ConfigM.tt.cancel();
			ConfigM.tt = null;
		}

		if (ConfigM.seekBar != null) {
			ConfigM.seekBar.setProgress(0);
			ConfigM.seekBar = null;
		}
		if (ConfigM.popupWindow != null && ConfigM.popupWindow.isShowing()) {
			ConfigM.popupWindow.dismiss();
			ConfigM.popupWindow = null;
		}

		if (ConfigM.player != null) {
			ConfigM.player.release();
			ConfigM.player = null;
		}
		// Usually already null after init; it is recycled only if init stopped before dropping it.
		if (gameBK1 != null && !gameBK1.isRecycled()) {
			gameBK1.recycle();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}

	/**
	 * Stops audio and location updates before opening spot details with spot index "0".
	 */
	public void dianping(View v) {
		stop();
		intent = new Intent(MyMapActivity.this, SpotContentActivity.class);
		Config.SPOTID = "0";// 默认下标
		MyMapActivity.this.startActivity(intent);
	}

	private File Pictures_DIR;
	Bitmap gameBK1;
	/**
	 * Written by the location worker thread and read by handler case 20 on the main thread.
	 */
	List<huoquweizhi> huoquwei = new ArrayList<huoquweizhi>();
	/**
	 * Created on the main thread inside onCreate, so the Handler binds to the main Looper and
	 * every message handled here can touch views.
	 */
	private void getHandler() {
		ConfigM.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SERVER_BUSY:
					Toast.makeText(MyMapActivity.this, "您的网络出错啦！", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(MyMapActivity.this, "无相关信息", Toast.LENGTH_SHORT).show();
					break;
				case LOGIN_SUCCESS:
					Toast.makeText(MyMapActivity.this, "登陆成功，请继续", Toast.LENGTH_LONG).show();
					break;
				case USERNAME_OR_PWD_ERROR:
					Toast.makeText(MyMapActivity.this, "用户名密码错误", Toast.LENGTH_LONG).show();
					break;
				case LOGIN_FAIL:
					Toast.makeText(MyMapActivity.this, "登录失败", Toast.LENGTH_LONG).show();
					break;
				// Resumes only a pause that was not made by the user.
				case 5:
					// 继续上次的播放
					if (ConfigM.isPause && !ConfigM.isPauseDIY) {
						resume();
					}
					break;
				// Toggles playback. A resume from here also clears the manual-pause flag.
				case 6:
					if (!ConfigM.isPause) {
						pause();
					} else if (ConfigM.isPause) {
						resume();
						ConfigM.isPauseDIY = false;
					}
					break;
				// Posted by the login dialog. An empty username or password only shows a toast;
				// otherwise login runs on a worker thread.
				case 7:
					// 判断是否有登录信息
					if ("".equals(username) || "".equals(password)) {
						Toast.makeText(MyMapActivity.this, "请输入本机号和密码", Toast.LENGTH_LONG).show();
					}
					else{
						getLoginMessege();
					}

					break;
				// Sent once a second by the timer from play(). Progress is in milliseconds,
				// matching the max set by message 12. Any exception, such as a seek bar or player
				// already nulled by stop, tears playback down through stop().
				case 8:

					try {
						// 得到当前进度
						ConfigM.seekBar.setProgress(ConfigM.player.getCurrentPosition());
					} catch (Exception e) {
						// stop() is synchronized on mv and so needs the map view to exist.
						stop();
					}

					break;
				// Shows the audio spinner; LOADING_AUDIO_DONE dismisses it if it exists.
				case LOADING_AUDIO:
					playdialog = new ProgressDialog(MyMapActivity.this);
					playdialog.setMessage("加载音频中......");
					playdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
					playdialog.show();
					break;
				// Sent by play() on both success and failure, so the spinner never stays up. It
				// also redraws the map.
				case LOADING_AUDIO_DONE:
					if (playdialog != null) {
						playdialog.dismiss();
					}
					moniyicidianji1();
					break;
				// Sent right after playback starts, so getDuration is valid. It sets the seek
				// bar's range in milliseconds.
				case 12:
					// 完成音频播放组件可出状态
					if (ConfigM.playbar.getVisibility() != View.VISIBLE) {
						ConfigM.playbar.setVisibility(View.VISIBLE);
					}
					ConfigM.seekBar.setMax(ConfigM.player.getDuration());
					ConfigM.ppButton.setBackgroundResource(R.drawable.pause);
					break;
				case LOADING_MYMAP:
					initdialog = new ProgressDialog(MyMapActivity.this);
					initdialog.setMessage("数据加载中......");
					initdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
					initdialog.show();
					break;
				// The layout is inflated only here, after init has filled ConfigM, so MapView
				// finds its bitmaps and point lists ready.
				case LOADING_MYMAP_DONE:
					
					if (initdialog != null) {
					initdialog.dismiss();
					}
					setContentView(R.layout.map);
					loadBottomTab();
					selectBottom(3);
					// The network state is read again, because connectivity may have changed while
					// loading.
					netConnection = GetNetworkInfo.getNetwork(MyMapActivity.this);
					if(netConnection){
						AddAdvertising();//加广告
					}
					mv = ((MapView) findViewById(R.id.myview));
					// From here on, touches go to onTouch; before this, mv is null and the redraw
					// helpers must not be called.
					mv.setOnTouchListener(MyMapActivity.this);

					ziyoubobao = (ImageView) findViewById(R.id.iv_ziyoubobao);
					zidongbobao = (ImageView) findViewById(R.id.iv_zidongbobao);
					TextView text = (TextView) findViewById(R.id.texttitle);
					text.setText(Config.SCENICNAME);
					break;
				// Handles a GPS hit. Config.GPSSPOT takes the returned spot id.
				case 20:
					Config.GPSSPOT = huoquwei.get(0).getSpotId();
					File f;
					// A local file is preferred. An empty isContent means the spot's own audio,
					// audio/<spotId>.mp3; otherwise the file content/<isContent>.mp3 is used.
					// Without a local file, the server's URL is played.
					if("".equals(huoquwei.get(0).getIsContent())){
						f = new File(Config.SDAPPPATH+"Scenic_"+ Config.SCENICID +"/audio/" + huoquwei.get(0).getSpotId() + ".mp3");
					}
					else{
						f = new File(Config.SDAPPPATH+"Scenic_"+ Config.SCENICID +"/content/" + huoquwei.get(0).getIsContent() + ".mp3");
					}
					if (f.exists()) {
						ConfigM.trueurl = f.getAbsolutePath();
					} else {
						ConfigM.trueurl = huoquwei.get(0).getTrueUrl();
					}
					// A null URL or the track already started for this spot leaves current
					// playback alone.
					if (ConfigM.trueurl == null || ConfigM.trueurl.equals(url1)) {
						break; // url相同不重新播放
					}
					// A new track stops the old one completely before a fresh MediaPlayer is
					// created.
					if (ConfigM.trueurl != null && !ConfigM.trueurl.equals(url1)) {
						if (ConfigM.playbar != null) {
							ConfigM.playbar.setVisibility(View.GONE);
						}
						if (ConfigM.tt != null) {
							ConfigM.tt.cancel();
						}
						if (ConfigM.seekBar != null) {
							ConfigM.seekBar.setProgress(0);
						}
						if (ConfigM.player != null) {
							ConfigM.player.release();
							ConfigM.player = null;
						}
						ConfigM.isPause = false; // 停止后出于停止按钮，关闭后为false，并不处于暂停状态
						Toast.makeText(MyMapActivity.this, "GPS获得数据了", Toast.LENGTH_SHORT)
								.show();
						// url相同不重新播放
						url1 = ConfigM.trueurl;
						if (ConfigM.player == null) {
							ConfigM.player = new MediaPlayer();
							// On error the player is released and nulled. Returning false makes
							// MediaPlayer also call the completion listener, which resets the play
							// bar.
							ConfigM.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp,
										int what, int extra) {
									ConfigM.player.release();
									ConfigM.player = null;
									return false;
								}
							});
						}
					}

					// The views are looked up on every hit because stop() nulls these ConfigM
					// references.
					ConfigM.playbar = (LinearLayout) findViewById(R.id.playbar);
					ConfigM.seekBar = (SeekBar) findViewById(R.id.seekbar);
					ConfigM.ppButton = (ImageButton) findViewById(R.id.pp);
					// With the player neither playing nor paused, a tap prepares the track again
					// from the start. While playing, a tap pauses and marks the pause as manual.
					// While paused, a tap resumes and clears that mark.
					ConfigM.ppButton
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									if (!ConfigM.player.isPlaying()
											&& !ConfigM.isPause) {
										play();
									} else if (!ConfigM.isPause) {
										pause();
										ConfigM.isPauseDIY = true;
									} else if (ConfigM.isPause) {
										resume();
										ConfigM.isPauseDIY = false;
									}

								}
							});
					// Listeners are attached again here because a new player or view may have been
					// assigned above.
					ConfigM.seekBar
							.setOnSeekBarChangeListener(new MyseekBarListener());
					ConfigM.player
							.setOnCompletionListener(new MyPlayerListener());
					// Preparation runs on a worker thread; the redraw happens now without waiting
					// for it.
					play();
					moniyicidianji1();
					break;
				default:
					break;
				}
			}

		};
	}


	/**
	 * Bottom tab icons and their clickable containers, filled in by loadBottomTab.
	 */
	ImageView iv1, iv2, iv3, iv4, iv5;
	LinearLayout lv1, lv2, lv3, lv4, lv5;

	/**
	 * Must run after setContentView in LOADING_MYMAP_DONE, because it looks up views in the map
	 * layout.
	 */
	public void loadBottomTab() {

		lv1 = (LinearLayout) findViewById(R.id.base_main);
		lv2 = (LinearLayout) findViewById(R.id.base_xiazai);
		lv3 = (LinearLayout) findViewById(R.id.base_daoyoutu);
		lv4 = (LinearLayout) findViewById(R.id.base_favorivtes);
		lv5 = (LinearLayout) findViewById(R.id.base_dingyue);
		iv1 = (ImageView) findViewById(R.id.base_mainiv);
		iv2 = (ImageView) findViewById(R.id.base_xiazaiiv);
		iv3 = (ImageView) findViewById(R.id.base_daoyoutuiv);
		iv4 = (ImageView) findViewById(R.id.base_favorivtesiv);
		iv5 = (ImageView) findViewById(R.id.base_dingyueiv);

		// lv3 gets a listener, but onClick has no case for its id, so tapping it does nothing.
		lv1.setOnClickListener(this);
		lv2.setOnClickListener(this);
		lv3.setOnClickListener(this);
		lv4.setOnClickListener(this);
		lv5.setOnClickListener(this);
		iv1.setImageResource(R.drawable.home_aa);
		iv2.setImageResource(R.drawable.ai);
		iv3.setImageResource(R.drawable.suna);
		iv4.setImageResource(R.drawable.ae);
		iv5.setImageResource(R.drawable.ak);

	}

	/**
	 * Ignores n and always highlights the map tab icon.
	 */
	public void selectBottom(int n) {
		iv3.setImageResource(R.drawable.sunaa);
	}

	/**
	 * Runs on a worker thread because prepare() blocks until the source is ready, which can take a
	 * while for a remote URL.
	 */
	public void play() {
		new Thread(new Runnable() {
			public void run() {
				// reset() returns the player to its idle state, so a new data source can be set
				// whatever state it was in.
				ConfigM.player.reset();
				try {
					ConfigM.player.setDataSource(ConfigM.trueurl);
					ConfigM.player.prepare();
					// Sent before start() so the spinner closes as soon as the track is ready.
					ConfigM.handler.sendEmptyMessage(LOADING_AUDIO_DONE);
					ConfigM.player.start();
					ConfigM.handler.sendEmptyMessage(12);
					t = new Timer();
					// After a 1 second delay, the task posts message 8 every second to move the
					// seek bar. It is stored in ConfigM.tt so stop, mode switches and completion
					// can cancel it.
					ConfigM.tt = new TimerTask() {
						public void run() {
							if (ConfigM.handler != null) {
									ConfigM.handler.sendEmptyMessage(8);
							}
						}
					};
					t.schedule(ConfigM.tt, 1000 * 1,
							1000 * 1);
				} catch (Exception ex) {
					// A failure in any step still closes the spinner and shows the network error
					// toast.
					ConfigM.handler.sendEmptyMessage(LOADING_AUDIO_DONE);
					ConfigM.handler.sendEmptyMessage(SERVER_BUSY);
				}
			}
		}).start();
	}

	/**
	 * Seeks only when the thumb is released, so dragging it does not seek on every step; progress
	 * is in milliseconds.
	 */
	private final class MyseekBarListener implements SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouch = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			ConfigM.player.seekTo(ConfigM.seekBar.getProgress());
			isStartTrackingTouch = false;
		}
	}

	/**
	 * At the end of a track, url1 is cleared so the same spot can play again on a later GPS hit.
	 * The tick task is cancelled and the play bar hidden, while the player itself is kept.
	 */
	private final class MyPlayerListener implements
			MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			url1 = null;

			if (ConfigM.tt != null) {
				ConfigM.tt.cancel();
			}					
			if (ConfigM.seekBar != null) {
				ConfigM.seekBar.setProgress(0);
			}
			if (ConfigM.playbar != null) {
				ConfigM.playbar.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Ringing pauses playback unless it is already paused, without marking the pause as manual.
	 * Going idle resumes only when paused and isPauseDIY is true.
	 */
	private final class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (ConfigM.player != null) {
					if (ConfigM.ppButton != null && !ConfigM.isPause) {
						ConfigM.player.pause();
						ConfigM.isPause = true;
						ConfigM.ppButton.setBackgroundResource(R.drawable.start);
					}
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (ConfigM.isPause && ConfigM.ppButton != null && ConfigM.isPauseDIY) {
					ConfigM.player.start();
					ConfigM.isPause = false;
					ConfigM.ppButton.setBackgroundResource(R.drawable.pause);
				}
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Home, favorites and subscription stop audio first; download leaves playback running.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_main:
			stop();
			intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP returns to an existing home screen and closes the screens above it, this
			// one included.
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.base_xiazai:
			xiazai();
			break;
		case R.id.base_favorivtes:
			shoucangjia();
			break;
		case R.id.base_dingyue:
			dingyue();
			break;
		}
	}
	/**
	 * Closing runs onDestroy, which resets the shared ConfigM state.
	 */
	public void fanhui(View v) {
		finish();
	}
	/**
	 * 以下是MyAlertDialog类中getLoginDialog的参数
	 */
	Dialog dialog;
	/**
	 * username and password hold what the login dialog typed or what init read from preferences;
	 * getLoginMessege sends them.
	 */
	String spotId;
	private String username;
	private String password;

	/**
	 * Builds the login dialog. Cancel closes it, confirm copies the typed values and posts 7 so
	 * login starts from the handler, and register opens the registration screen.
	 */
	protected void getAlertDialog() {
		dialog = MyAlertDialog.getLoginDialog(this,
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						EditText login_phone_num = (EditText) dialog.findViewById(R.id.login_phone_num);
						EditText login_password = (EditText) dialog.findViewById(R.id.login_password);
						username = login_phone_num.getText().toString();
						password = login_password.getText().toString();
						dialog.dismiss();
						ConfigM.handler.sendEmptyMessage(7);
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						intent = new Intent(MyMapActivity.this, RegisterActivity.class);
						startActivity(intent);
					}
				});
	}
	
	/** 下载当前景区的语音 */
	public void xiazai() {
		// The service is identified by its class name as a string, so this text must change if
		// MusicService is renamed or moved.
		System.out.println("server :  "+ServiceUtils.isWorked(this, "cn.selraren.service.MusicService"));
		if(!ServiceUtils.isWorked(this, "cn.selraren.service.MusicService")){
			//判断是否有登录信息
			if ("".equals(Config.preferencesLogin.read("dengluflag"))||Config.preferencesLogin.read("dengluflag") == null) {//没登录过
				// A missing login flag is recorded as "fail", so the branch below treats the user
				// as logged out.
				Config.preferencesLogin.save("dengluflag", "fail");//保存登录状态
			} 
			// When logged out, a saved username triggers an automatic login, otherwise the dialog
			// is shown. The download does not continue after login; the user taps again.
			if ("fail".equals(Config.preferencesLogin.read("dengluflag"))) {
				if (!"".equals(Config.preferencesLogin.read("username")) && Config.preferencesLogin.read("username") != null
						&& !"null".equals(Config.preferencesLogin.read("username"))) {//默认帐号不为空
					getLoginMessege();
				} else {
					getAlertDialog();
				}
				
			} else {
				//走付费产品，判断是否付费
				String path = "http://android.scenic-guide.example/am/loadPower.aspx?scenicId="
						+ Config.SCENICID + "&token=" + Config.preferencesLogin.read("usertoken");
				// The purchase check runs on the calling thread. Any reply other than "False" or
				// "True" shows nothing, and any exception shows "连接服务器失败".
				try{
					String cotent = TravelGetRequest.getPointString(path);
					if ("False".equals(cotent)) {
						Toast.makeText(MyMapActivity.this, "该产品为付费语音，请购买后下载", 0).show();
					}else if("True".equals(cotent)){
						Toast.makeText(MyMapActivity.this, "正在下载，请不要退出客户端", 0).show();
						// Scenic details and route lists are fetched on a worker thread. Errors
						// are only printed, so the user gets no message.
						new Thread(){
							public void run() {
								String path = "http://android.scenic-guide.example/ScenicDetail/"+Config.SCENICID+".xml";
								try {
									scenicInfos = new ArrayList<ScenicInfo>();
									scenicInfos = TravelGetRequest.getScenicInfoRequest(path);
									info = scenicInfos.get(0);
									if(info != null){
										mypreferencesUtil = new SharedPreferencesUtil(MyMapActivity.this, "myproperties");//在手机里存放数据文件
										mypreferencesUtil.save(Config.SCENICID, info.getSenicName());
										//得到当前景区的途经点
										for(Spot type : info.getSpotTypes()){
											// Each route id and name is saved in the
											// "myproperties" preferences under the key
											// <scenicId>_<routeId>.
											int typeid = type.getSpotId();
											String typename = type.getSpotName();
											mypreferencesUtil.save(Config.SCENICID+"_"+ typeid, typename);
											// 获取途经点的景点并启动下载服务
											try {
												loadSpots = new ArrayList<TypeSpot>();
												loadSpots = TravelGetRequest.getSpotTypesRequest("http://android.scenic-guide.example/am/getSpot.aspx?scenicId="
														+Config.SCENICID+"&touristLineId="+typeid+"&mobile=");
												// Config.LOADSPOTS is replaced for each route just
												// before that route's download service starts.
												Config.LOADSPOTS = loadSpots;
												intent = new Intent(MyMapActivity.this, MusicService.class);
												Bundle bundle = new Bundle();
												bundle.putString("typeid", typeid + "");
												bundle.putString("typename", typename);
												intent.putExtras(bundle);
												startService(intent);
											} catch (Throwable e) {
												e.printStackTrace();
											}
										}
									}
								} catch (Throwable e) {
									e.printStackTrace(); 
								}
							};
						}.start();
					}
				}catch(Throwable e){
					e.printStackTrace();  
					Toast.makeText(MyMapActivity.this, "连接服务器失败", 0).show();
				}
			}
		}else{
			Toast.makeText(MyMapActivity.this, "下载服务已经开启，请等待当前任务完成", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 收藏夹*/
	public void shoucangjia(){
		// Stops audio, then opens favorites with ComeFrom set to 1.
		stop();
		intent = new Intent(MyMapActivity.this,FavoritesActivity.class);
		intent.putExtra("ComeFrom", 1);
		startActivity(intent);
	}
	
	
	/**
	 * Stops audio and continues to login or the purchase screen, depending on the login state.
	 */
	public void dingyue() {
		stop();
		getYuyinDingdan();
	}

	/**
	 * Logs in on a worker thread. On success it saves the profile, token and password to
	 * preferences and sets the flag to "success". Each outcome is reported by message.
	 */
	private void getLoginMessege() {

		new Thread(new Runnable() {
			public void run() {

				// A null username makes URLEncoder.encode throw, and the catch turns that into
				// SERVER_BUSY. A null password is appended as the text "null".
				String path = "http://android.scenic-guide.example/am/NewUserLogin.aspx?username="
						+ URLEncoder.encode(username) + "&password="
						+ (password != null ? URLEncoder.encode(password) : password);
				try {
					UserInfo userinfo = TravelGetRequest
							.getUserInfoRequest(path);
					// Any result other than "false" counts as success. On failure, a returned
					// username equal to the one typed means a wrong password; any other failure is
					// reported as LOGIN_FAIL.
					if (!"false".equals(userinfo.getResult())) {
						Config.preferencesLogin.save("username", userinfo
								.getUsername().trim());
						Config.preferencesLogin.save("password", password); 
						Config.preferencesLogin.save("dengluflag", "success");
						Config.preferencesLogin.save("userface",
								userinfo.getUserface());
						Config.preferencesLogin.save("usernick",
								userinfo.getUsernick());
						Config.preferencesLogin.save("usersex",
								userinfo.getUsersex());
						Config.preferencesLogin.save("userphone",
								userinfo.getUserphone());
						Config.preferencesLogin.save("useremail",
								userinfo.getEmail());
						Config.preferencesLogin.save("userid",
								userinfo.getUid());
						Config.preferencesLogin.save("usertoken",
								userinfo.getUserToken());
						Config.preferencesLogin.save("TrueName",
								userinfo.getTrueName());
						Config.preferencesLogin.save("IDNumber",
								userinfo.getIDNumber());
						// The saved "success" flag is what later xiazai and getYuyinDingdan calls
						// check.
						ConfigM.handler.sendEmptyMessage(LOGIN_SUCCESS);
					} else if (username.equals(userinfo.getUsername())) {
						ConfigM.handler.sendEmptyMessage(USERNAME_OR_PWD_ERROR);
					} else {
						ConfigM.handler.sendEmptyMessage(LOGIN_FAIL);
					}
				} catch (Throwable e) {
					ConfigM.handler.sendEmptyMessage(SERVER_BUSY);
				}
			}
		}).start();
	}

	// 获取订单详情
	private void getYuyinDingdan() {
		// Uses the username field rather than reading preferences again. Login is asynchronous, so
		// on the tap that starts it the "success" check below still fails and the product screen
		// is not opened.
		if ("fail".equals(Config.preferencesLogin.read("dengluflag"))) {
			if (!"".equals(username) && username != null
					&& !"null".equals(username)) {
				getLoginMessege();
			} else {
				getAlertDialog();
			}
		}
		// A missing flag matches neither branch, and the tap then does nothing.
		if ("success".equals(Config.preferencesLogin.read("dengluflag"))) {
			goAudioFill();
		}
	}
	
	// 返回首页
	public void fanhuishouye(View v) {
		// Opens home with CLEAR_TOP and also finishes this screen.
		intent = new Intent(MyMapActivity.this, HomeActivity.class);
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	//点播音频	
		public void goAudioFill(){
			// The product query runs on the calling thread; any exception shows "连接服务器失败".
			String path = "http://android.scenic-guide.example/am/MobleOrderService.aspx?actionType=scenicProduct&scenicId=";
			path =path+Config.SCENICID+"&mobileType=4";
			ProductInfo productinfo = new ProductInfo();
			try {
				productinfo = TravelGetRequest.getProductinfoRequest(path);
				// Product id "0" means there is no product; otherwise its id, name, unit price and
				// spot count are passed to the order form.
				if("0".equals(productinfo.getProductId())){
					Toast.makeText(MyMapActivity.this, "暂无相应产品", Toast.LENGTH_SHORT).show();
				}else{
					intent  = new Intent(MyMapActivity.this,AudioFillInActivtity.class);
					intent.putExtra("ProductId", productinfo.getProductId());
					intent.putExtra("ProductName", productinfo.getProductName());
					intent.putExtra("unitprice", productinfo.getPrice());
					intent.putExtra("audionum", productinfo.getSpotNum());
					startActivity(intent);
				}
			} catch (Throwable e) {
				Toast.makeText(MyMapActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		}

}
