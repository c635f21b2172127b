/*
 * Shows a scenic area's guide map that the user can drag and pinch-zoom, with a marker placed from
 * the configured coordinates. onCreate installs a main-thread handler in ConfigT, then a worker
 * thread loads the map from the SD card copy or downloads it, scales it to the screen height and
 * fills the shared ConfigT state. That thread posts messages that show a spinner, report failure,
 * or on success inflate the layout and attach this class as the map view's touch listener. Touch
 * events turn finger motion into edge coordinates left1..bottom1, clamp them so the map keeps
 * covering the screen, and pass them to the TourView through Params, while ConfigT.vl/vt/vr/vb
 * hold the bounds committed by the last ACTION_UP that was not skipped. Lifecycle callbacks replay
 * synthetic drag or zoom updates to redraw the view, and onDestroy clears much of the shared
 * ConfigT state.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.Params;
import cn.selraren.domain.Point;
import cn.selraren.domain.ScenicInfo;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigT;
import cn.selraren.util.DensityUtil;
import cn.selraren.util.DeviceTools;
import cn.selraren.util.FileService;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.view.TourView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 导游地图
 * 
 */
public class TourmapActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Returns the params field, which this class changes only through setParams; the touch code
	 * builds fresh Params objects for the view instead.
	 */
	public Params getMapParams() {
		return params;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	/**
	 * Filled from the login preferences by the loading thread in init.
	 */
	public String username;
	public String password;
	// 缩放比例
	float scale = 1f;
	// 左边界标记
	float left1;
	// 顶端标记
	float top1;
	// 右边界标记
	float right1;
	// 底端标记
	float bottom1;
	// 初始触摸位点
	PointF startPoint;
	// 两处触摸距离
	float startDist;
	// 中间点
	PointF midPoint;
	// 拖动标记
	int dragged;
	// 一根手指离开标记
	int pointerLifted;
	// 触摸类型标记
	int type;
	// 0 服务器忙异常
	private static final int SERVER_BUSY = 0;
	// 1 拖动
	private static final int DRAG = 1;
	// 2 缩放
	private static final int ZOOM = 2;
	// 3 未知状态
	private static final int NONE = 3;
	// 13提示信息
	private final static int LOADING_MYMAP = 13;
	// 14导游地图主页面显示
	private final static int LOADING_MYMAP_DONE = 14;

	LinearLayout voiceTab;
	LinearLayout positionTab;
	LinearLayout commentTab;
	LinearLayout textTab;
	ImageView voiceIcon;
	ImageView positionIcon;
	ImageView commentIcon;
	ImageView textIcon;
	TourView tourView;
	Bitmap gameBK1;
	Bitmap dt_bm;
	/**
	 * Save count from canvas.save() in init; onRestart restores the same private canvas to it.
	 */
	int save0;
	Canvas canvas;
	Params params;
	Bundle bundle;
	float coordX;
	float coordY;
	float anchorX;
	float anchorY;
	Intent intent;

	List<ScenicInfo> scenicInfos;
	ScenicInfo info;
	ProgressDialog initdialog;

	String path;

	private File ditu_file;

	String ditupath;
	// 图片保存路径
	private File Pictures_DIR;
	private String ditu_filepath;
	// 判断网络有无
	boolean netConnection;
	private FileService fileService;

	/**
	 * Offset of the current drag from the ACTION_DOWN point after clamping; it is also added to
	 * the marker anchor on release and read again by moniyicidianji.
	 */
	float deltaX;
	float deltaY;
	/**
	 * Scratch values written by distance(), holding the last vector between the first two
	 * pointers.
	 */
	float pinchDeltaX;
	float pinchDeltaY;
	/**
	 * Shift that pulls zoomed edges back onto the screen, recomputed on each zoom move and already
	 * merged into left1..bottom1.
	 */
	float clampDeltaX;
	float clampDeltaY;
	/**
	 * Push-back computed on ACTION_UP; onRestart resends it to the view after a drag.
	 */
	float resetDeltaX;
	float resetDeltaY;

	String bestprovider;
	
	// 上一次的手势：1 移动，2 缩放
	int lastGesture;
	
	TextView labelView1;  //标签1
	TextView labelView2;  //标签2
	TextView labelView3;  //标签3
	TextView labelView4;  //标签4

	/**
	 * The handler is created before super.onCreate and before init() starts its thread, because
	 * init() hands ConfigT.handler to that thread, which posts LOADING_MYMAP to it straight away.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 无标题栏
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
		getHandler();
		
		super.onCreate(savedInstanceState);
		// Registered so fanhui and the back key can finish it together with the other screens in
		// ACTS2; onDestroy removes it.
		Config.ACTS2.add(this);

		init();

	}

	/**
	 * Loading runs off the main thread, and its UI work goes back through the handler captured
	 * here or through runOnUiThread.
	 */
	public void init() {

		// 加载线程只给启动它的本页面发消息：页面销毁时ConfigT.handler被置空
		final Handler handler = ConfigT.handler;
		// 初始化数据
		new Thread(new Runnable() {
			public void run() {
				// Sent first so the spinner is up while the file and network work below runs.
				handler.sendEmptyMessage(LOADING_MYMAP);

				username = Config.preferencesLogin.read("username");
				password = Config.preferencesLogin.read("password");

				// Without an SD card there is nowhere to keep the map, so the else branch closes
				// the screen.
				if (Config.SDFLAG) {
					// 判断sd卡是否存在

					Pictures_DIR = new File(Config.SDPATH + "/QJQ/" + Config.SCENICID + "/PICTURE");
					Pictures_DIR.mkdirs();
					// 位图工厂
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;// 设置缩放比
					// 调用方法判断网络
					netConnection = GetNetworkInfo.getNetwork(TourmapActivity.this);
					fileService = new FileService(TourmapActivity.this);

					// Both the online and offline paths use the same file name, so a map
					// downloaded once is reused later without a network.
					if (netConnection) {
						// 先看有无已存的图片
						ditu_filepath = Config.SDPATH + "/QJQ/" + Config.SCENICID + "/PICTURE" + "/" + Config.SCENICID
								+ "地图" + ".jpg";
						File ditu = new File(ditu_filepath);
						if (ditu.exists()) {
							// 文件路劲为设置当前页面显示文件的路劲
							ditu_filepath = ditu.getAbsolutePath();
							// 生成位图
							gameBK1 = BitmapFactory.decodeFile(ditu_filepath);
						} else {
							// 从网上得到图片
							ditupath = "http://android.scenicmap.example/am/touristMap.aspx?scenicId=" + Config.SCENICID;

							// PicSave stores the image under Pictures_DIR and returns the file,
							// which is then decoded at full size.
							try {
								// 保存图片到SD卡，返回文件
								ditu_file = fileService.PicSave(Pictures_DIR, ditupath, Config.SCENICID + "地图");
								// 文件的绝对路劲
								ditu_filepath = ditu_file.getAbsolutePath();
								gameBK1 = BitmapFactory.decodeFile(ditu_filepath);
							} catch (Exception e) {
								// A failed download leaves no map: the "server busy" toast, then message 19
								// closes the loading dialog and this screen.
								handler.sendEmptyMessage(SERVER_BUSY);
								handler.sendEmptyMessage(19);
								return;
							}
						}
					} else {
						// Offline, only a previously saved map can be shown.
						ditu_filepath = Config.SDPATH + "/QJQ/" + Config.SCENICID + "/PICTURE" + "/" + Config.SCENICID
								+ "地图" + ".jpg";
						File ditu = new File(ditu_filepath);
						if (ditu.exists()) {
							gameBK1 = BitmapFactory.decodeFile(ditu_filepath);
						} else {
							// This is a worker thread, so the toast is shown on the main thread;
							// message 19 closes the loading dialog and this screen.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(TourmapActivity.this, "网络不通", Toast.LENGTH_SHORT).show();
								}
							});
							handler.sendEmptyMessage(19);
							return;
						}
					}

					dt_bm = null;

					// 手机宽高
					ConfigT.deviceWidthHeight = DeviceTools.getDeviceInfo(TourmapActivity.this);
					ConfigT.deviceWidth = DeviceTools.getDeviceInfo(TourmapActivity.this)[0];
					// The map area is the screen height minus 128dp, and the map is scaled to
					// exactly that height with its aspect kept. Example: a 1280px screen at
					// density 2 gives 1280 - 256 = 1024; a 1500x2048 map gets scale 0.5 and is
					// resized to 750x1024.
					ConfigT.deviceHeight = DeviceTools.getDeviceInfo(TourmapActivity.this)[1] - DensityUtil.dip2px(TourmapActivity.this, 128);
					
					// 初始缩放比例
					ConfigT.scale = (float) ConfigT.deviceHeight / gameBK1.getHeight();
					// 初始化原图位图
					ConfigT.gameBK = DeviceTools
					.resizeBitmap(gameBK1, gameBK1.getWidth() * ConfigT.scale, ConfigT.deviceHeight);
					
					//得到原图的宽高
					ConfigT.gbw = ConfigT.gameBK.getWidth();
					ConfigT.gbh = ConfigT.gameBK.getHeight();

					InputStream pos1is = getApplicationContext().getResources().openRawResource(R.raw.pos);
					ConfigT.pos = new BitmapDrawable(pos1is).getBitmap();

					ConfigT.pw = ConfigT.pos.getWidth();
					ConfigT.ph = ConfigT.pos.getHeight();
					// The first viewport is the whole fitted map: right edge at its width, bottom
					// at the map area height; left and top keep the values in ConfigT, which
					// onDestroy sets to 0.
					ConfigT.vr = ConfigT.gbw;
					ConfigT.vb = ConfigT.deviceHeight;
					
					//根据传过来的值设置坐标
					coordX = Float.valueOf(Config.XCOORD) * ConfigT.scale;
					coordY = Float.valueOf(Config.YCOORD) * ConfigT.scale;

					// The configured coordinates are in full-size map pixels, so they get the same
					// scale, e.g. 600 at 0.5 becomes 300. The anchor is set only when both are
					// nonzero; otherwise it keeps the field value, 0 in a new instance.
					if (coordX!= 0 && coordY != 0) {						
						anchorX = coordX;
						anchorY = coordY;
					}

					// The Point keeps the scaled coordinates plus an anchor that later drags
					// shift.
					ConfigT.p = new Point(coordX, coordY, anchorX, anchorY);

					// Only the resized copy in ConfigT.gameBK is kept; the full-size decode is let
					// go.
					gameBK1 = null;

					// 保存恢复点
					canvas = new Canvas();
					save0 = canvas.save();

					// startPoint and bundle exist before LOADING_MYMAP_DONE attaches the touch
					// listener, so the touch handlers can use them.
					startPoint = new PointF();

					// 参数集
					bundle = new Bundle();

					// 影藏提示信息
					handler.sendEmptyMessage(LOADING_MYMAP_DONE);

				} else {
					// 没有SD卡，地图无处保存：提示后关闭加载框和本页面
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(TourmapActivity.this, "sd卡不可用", Toast.LENGTH_SHORT).show();
						}
					});
					handler.sendEmptyMessage(19);
				}

			}
		}).start();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// When ConfigT.j is 1 the view is first reset to a drag at the committed bounds before
		// this event is handled.
		if (ConfigT.j == 1) {
			System.out.println("1模拟点击移动事件");
			moniyicidianji();
		} 

		boolean result = true;
		// Masking drops the pointer index, so a second finger going down or up reaches the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 多点
		case MotionEvent.ACTION_POINTER_DOWN:
			System.out.println("1下一个手指执行");
			// getX() with no index reads the first pointer, so a pinch only starts when that
			// finger lies inside the committed map bounds.
			if (ConfigT.vl < event.getX() && event.getX() < ConfigT.vr && ConfigT.vt < event.getY()
					&& event.getY() < ConfigT.vb) {
				startDist = distance(event);
				// With fingers 10px apart or closer the ratio is not used, so type stays DRAG from
				// ACTION_DOWN.
				if (startDist > 10f) {
					type = ZOOM;
					midPoint = midPoint(event);
				}
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			System.out.println("1手指按下");
			pointerLifted = 0;
			dragged = 0;
			// Raw screen coordinates are used so the offset does not change as the view moves
			// under the finger.
			startPoint.set(event.getRawX(), event.getRawY());
			type = DRAG;
			break;
		// 离开屏幕上
		case MotionEvent.ACTION_UP:
			System.out.println("1最后一根手指");
			// ConfigT.m is reset on every final release, including the skipped case below; onPause
			// sets it to 1.
			ConfigT.m = 0.0f;

			if (pointerLifted == 1) {
				result = false;
				break;
			}
			// Edges from the last move become the committed bounds in ConfigT, the base for the
			// next gesture; resetDeltaX/Y start at 0 so only this release's push-back is sent.
			resetDeltaX = 0;
			resetDeltaY = 0;
			scale = 1.0f;// 缩放比恢复：1
			/**
			 * 缩放移动完成，把当前页面的左上右下坐标保存到ConfigT，
			 * 再根据滑动的偏移量更新坐标点
			 */
			ConfigT.vl = left1;
			ConfigT.vr = right1;
			ConfigT.vt = top1;
			ConfigT.vb = bottom1;
			
			float xx = ConfigT.p.getxCoord();
			float yy = ConfigT.p.getyCoord();
			// 移动坐标的显示
			if (dragged != 1) {
				deltaX = 0;
				deltaY = 0;
			}
			// The marker anchor follows the drag only if there was a move; a plain tap leaves it
			// where it is. Example: anchor x 300 after a drag of -80 becomes 220.
			float mm = ConfigT.p.getxCoord1() + deltaX;
			float nn = ConfigT.p.getyCoord1() + deltaY;
			ConfigT.p = new Point(xx, yy, mm, nn);
			
			// 边界处理：地图边缘不能离开屏幕边缘
			if (left1 > 0) {
				left1 = 0;
				// The bounds were committed above before this check, so the push-back is measured
				// from them. Example: vl 40 gives left1 0 and resetDeltaX -40, and right1 moves by
				// the same -40.
				resetDeltaX = 0 - ConfigT.vl;
				right1 = ConfigT.vr + resetDeltaX;
			} else if (right1 < ConfigT.deviceWidth) {
				right1 = ConfigT.deviceWidth;
				resetDeltaX = ConfigT.deviceWidth - ConfigT.vr;
				left1 = ConfigT.vl + resetDeltaX;
			}
			if (top1 > 0) {
				top1 = 0;
				resetDeltaY = 0 - ConfigT.vt;
				bottom1 = ConfigT.vb + resetDeltaY;
			} else if (bottom1 < ConfigT.deviceHeight) {
				bottom1 = ConfigT.deviceHeight;
				resetDeltaY = ConfigT.deviceHeight - ConfigT.vb;
				top1 = ConfigT.vt + resetDeltaY;
			}

			// 设置参数 设置类型为移动
			bundle.putFloat("left", left1);
			bundle.putFloat("top", top1);
			bundle.putFloat("right", right1);
			bundle.putFloat("bottom", bottom1);

			// 设置地图view 的参数
			tourView.setParams(new Params(bundle, scale, resetDeltaX, resetDeltaY, DRAG, this));

			result = false;
			break;
		// 手指移动
		case MotionEvent.ACTION_MOVE:
			System.out.println("1移动");
			// 拖动屏幕
			if (type == DRAG) {
				lastGesture = DRAG; // 这手芝上一次的手势是移动

				// deltaX/Y are measured from ACTION_DOWN, so each move puts the edges at the
				// committed bounds plus the whole offset, not the previous move plus a step.
				scale = 1;
				dragged = 1;
				// 移动距离
				deltaX = event.getRawX() - startPoint.x;
				deltaY = event.getRawY() - startPoint.y;
				// 移动后的位置
				left1 = ConfigT.vl + deltaX;
				right1 = ConfigT.vr + deltaX;
				top1 = ConfigT.vt + deltaY;
				bottom1 = ConfigT.vb + deltaY;

				// No gap may open at any screen edge. Example: vl -100, vr 1400 and a drag of +150
				// give left1 50, so left1 becomes 0, deltaX 100 and right1 1500.
				if (left1 > 0) {
					left1 = 0;
					deltaX = 0 - ConfigT.vl;
					right1 = ConfigT.vr + deltaX;
				} else if (right1 < ConfigT.deviceWidth) {
					right1 = ConfigT.deviceWidth;
					deltaX = ConfigT.deviceWidth - ConfigT.vr;
					left1 = ConfigT.vl + deltaX;
				}
				if (top1 > 0) {
					top1 = 0;
					deltaY = 0 - ConfigT.vt;
					bottom1 = ConfigT.vb + deltaY;
				} else if (bottom1 < ConfigT.deviceHeight + 0) {
					bottom1 = ConfigT.deviceHeight + 0;
					deltaY = ConfigT.deviceHeight + 0 - ConfigT.vb;
					top1 = ConfigT.vt + deltaY;
				}

				bundle.putFloat("left", left1);
				bundle.putFloat("top", top1);
				bundle.putFloat("right", right1);
				bundle.putFloat("bottom", bottom1);

				// The clamped offset goes to the view with the edges, scale 1 and mode DRAG.
				tourView.setParams(new Params(bundle, scale, deltaX, deltaY, DRAG, this));
			}
			// 缩放屏幕
			else if (type == ZOOM) {
				System.out.println("1缩放");
				lastGesture = ZOOM; // 这手芝上一次的手势是缩放

				if (ConfigT.vl < event.getX() && event.getX() < ConfigT.vr
						&& ConfigT.vt < event.getY() && event.getY() < ConfigT.vb) {
					// startDx and startDy are the fractions of the committed width and height
					// lying left of and above the pinch midpoint; growth or shrink is split in
					// that ratio so the midpoint stays over the same spot of the map.
					float startDy = Math.abs((midPoint.y - ConfigT.vt) / ConfigT.vh);
					float yppStartDy = 1 - startDy;
					float startDx = Math.abs((midPoint.x - ConfigT.vl) / ConfigT.vw);
					float xppStartDx = 1 - startDx;

					// Each move compares the current finger distance with the one from
					// POINTER_DOWN, so the scale is relative to the committed bounds, not to the
					// previous move.
					float dist = distance(event);
					if (dist > 10f) {
						// Clamp shifts restart at 0 on every move, so an earlier move's push-back
						// is not carried over.
						clampDeltaX = 0;
						clampDeltaY = 0;
						// 缩放比
						scale = dist / startDist;

						// 最小缩放情况（指原始地图的宽高）
						if (ConfigT.vw * scale < ConfigT.gbw) {
							// 最小情况原始图片尺寸
							System.out.println("1最小");
							 // The width may not drop below the fitted map width gbw. Example: vw
							 // 1500 and gbw 750 with a pinch ratio of 0.4 give 600 < 750, so scale
							 // becomes 0.5.
							 scale = ConfigT.gbw  / ConfigT.vw ;
								
							// Edges move inward by the width and height to lose, split by the
							// midpoint fractions.
							left1 = ConfigT.vl + (ConfigT.vw - ConfigT.gbw ) * startDx;
							
							right1 = ConfigT.vr - (ConfigT.vw - ConfigT.gbw) * xppStartDx;
							
							top1 = ConfigT.vt + (ConfigT.vh - ConfigT.gbh ) * startDy;
							
							bottom1 = ConfigT.vb - (ConfigT.vh - ConfigT.gbh) * yppStartDy;

							// 超出屏幕边界处理
							if (left1 > 0) {
								clampDeltaX = 0 - left1;
							} else if (right1 < ConfigT.deviceWidth) {
								clampDeltaX = ConfigT.deviceWidth - right1;
							}
							if (top1 > 0) {
								clampDeltaY = 0 - top1;
							} else if (bottom1 < ConfigT.deviceHeight) {
								clampDeltaY = ConfigT.deviceHeight - bottom1;
							}
						}
						// 最大缩放情况
						else if (ConfigT.vw * scale > ConfigT.gbw * ConfigT.MAX) {
							// The width may not exceed ConfigT.MAX times gbw; scale is capped
							// there and the edges grow outward in the same split.
							System.out.println("1最大");
							// 最大情况原始图片尺寸
							 scale = ConfigT.gbw * ConfigT.MAX / ConfigT.vw ;
							 
							left1 = ConfigT.vl - (ConfigT.gbw * ConfigT.MAX - ConfigT.vw) * startDx;
							
							right1 = ConfigT.vr + (ConfigT.gbw * ConfigT.MAX - ConfigT.vw) * xppStartDx;
							
							top1 = ConfigT.vt - (ConfigT.gbh * ConfigT.MAX - ConfigT.vh) * startDy;
							
							bottom1 = ConfigT.vb + (ConfigT.gbh * ConfigT.MAX - ConfigT.vh) * yppStartDy;
						}
						// 放大
						else if (scale >= 1) {
							// Example: vl 0, vr 1000, vw 1000 and midpoint x 250 give startDx
							// 0.25; at scale 1.4 left1 is -100 and right1 1300, a width of 1400,
							// and 250 + 100 = 350 is still a quarter of it.
							left1 = ConfigT.vl - ConfigT.vw * startDx * (scale - 1);
							right1 = ConfigT.vr + ConfigT.vw * xppStartDx * (scale - 1);
							top1 = ConfigT.vt - ConfigT.vh * startDy * (scale - 1);
							bottom1 = ConfigT.vb + ConfigT.vh * yppStartDy * (scale - 1);
						}
						// (当前缩放后)缩小后的左上右下坐标
						else {
							// Shrinking can pull an edge inside the screen, so this case and the
							// minimum case compute a clamp shift, while the two growing cases do
							// not.
							left1 = ConfigT.vl + ConfigT.vw * startDx * (1 - scale);
							right1 = ConfigT.vr - ConfigT.vw * xppStartDx * (1 - scale);
							top1 = ConfigT.vt + ConfigT.vh * startDy * (1 - scale);
							bottom1 = ConfigT.vb - ConfigT.vh * yppStartDy * (1 - scale);
							
							// 超出屏幕边界处理
							if (left1 > 0) {
								clampDeltaX = 0 - left1;
							} else if (right1 < ConfigT.deviceWidth) {
								clampDeltaX = ConfigT.deviceWidth - right1;
							}
							if (top1 > 0) {
								clampDeltaY = 0 - top1;
							} else if (bottom1 < ConfigT.deviceHeight) {
								clampDeltaY = ConfigT.deviceHeight - bottom1;
							}

						}
						// 拉回屏幕的平移量并入四边，标记点与抬起时都用它
						left1 += clampDeltaX;
						right1 += clampDeltaX;
						top1 += clampDeltaY;
						bottom1 += clampDeltaY;
						// 设置参数
						bundle.putFloat("left", left1);
						bundle.putFloat("top", top1);
						bundle.putFloat("right", right1);
						bundle.putFloat("bottom", bottom1);
						// Mode 2 marks a zoom.
						tourView.setParams(new Params(bundle, scale, 0, 0, ZOOM, this));
					}
				}
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			System.out.println("1一根手指离开 ，还有手指");
			// From now until every finger is up, moves are ignored (type NONE), and the final
			// ACTION_UP is also skipped.
			pointerLifted = 1;
			type = NONE;
			break;
		}

		return result;
	}

	// 获取两点间距离
	private float distance(MotionEvent event) {
		// Uses pointers 0 and 1 in view coordinates, so at least two pointers must be down.
		pinchDeltaX = event.getX(1) - event.getX(0);
		pinchDeltaY = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(pinchDeltaX * pinchDeltaX + pinchDeltaY * pinchDeltaY);
	}

	// 获取中间点
	private PointF midPoint(MotionEvent event) {
		// Average of the first two pointers in view coordinates, taken once when the pinch starts.
		float x = (event.getX(1) + event.getX(0)) / 2;
		float y = (event.getY(1) + event.getY(0)) / 2;
		return new PointF(x, y);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set while paused; onRestart, moniyicidianji1, each final ACTION_UP and onDestroy put it
		// back to 0.
		ConfigT.m = 1.0f;
	}

	// 发送一次点击移动事件
	public void moniyicidianji() {
		System.out.println("1手指 按下2");
		// Rebuilds a drag at the committed bounds with zero push-back, but the marker anchor still
		// gets whatever deltaX/deltaY the last drag left.
		pointerLifted = 0;
		dragged = 1;
		type = DRAG;
		lastGesture = DRAG; // 这手芝上一次的手势是移动
		scale = 1;
		left1 = ConfigT.vl;
		right1 = ConfigT.vr;
		top1 = ConfigT.vt;
		bottom1 = ConfigT.vb;
		
		resetDeltaX = 0;
		resetDeltaY = 0;
		scale = 1.0f;
		float xx = ConfigT.p.getxCoord();
		float yy = ConfigT.p.getyCoord();
		// 移动坐标的显示
		float mm = ConfigT.p.getxCoord1() + deltaX;
		float nn = ConfigT.p.getyCoord1() + deltaY;
		ConfigT.p = new Point(xx, yy, mm, nn);

		// 设置参数
		bundle.putFloat("left", left1);
		bundle.putFloat("top", top1);
		bundle.putFloat("right", right1);
		bundle.putFloat("bottom", bottom1);

		// 设置地图view 的参数
		tourView.setParams(new Params(bundle, scale, resetDeltaX, resetDeltaY, DRAG, this));
	}

	// 重新启动Activity
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("1onRestart");
		dragged = 1;
		if (lastGesture == DRAG) {
			System.out.println("1还原移动后的 ");
			// After a drag the last bundle and push-back are resent as they were; after a zoom
			// moniyicidianji redraws at the committed bounds.
			canvas.restoreToCount(save0);
			tourView.setParams(new Params(bundle, scale, resetDeltaX, resetDeltaY, DRAG, this));
		} else if(lastGesture== ZOOM){
			System.out.println("1还原缩放后的 ");
			moniyicidianji();
		}
		ConfigT.m = 0.0f;
	}

	// Activity 开始
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("1onStart");
	}

	// Activity 停止
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("1OnStop ");
	}

	// Activity 启动
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("1OnResume");
		// tourView is only set once the layout is shown, so before that there is nothing to redraw.
		// The view is refreshed with a drag and then with a zoom, both at scale 1.
		if (tourView != null) {
			moniyicidianji1();
			monisuofang();
		}
	}

	/**
	 * Like moniyicidianji, but it sends zero offsets, leaves the marker anchor as it is and also
	 * resets ConfigT.m.
	 */
	public void moniyicidianji1() {
		System.out.println("1手指 按下3");
		pointerLifted = 0;
		dragged = 1;
		type = DRAG;
		lastGesture = DRAG; // 这手芝上一次的手势是移动
		scale = 1;
		left1 = ConfigT.vl;
		right1 = ConfigT.vr;
		top1 = ConfigT.vt;
		bottom1 = ConfigT.vb;
		
		ConfigT.m = 0.0f;
		// 设置参数
		bundle.putFloat("left", left1);
		bundle.putFloat("top", top1);
		bundle.putFloat("right", right1);
		bundle.putFloat("bottom", bottom1);

		// 设置地图view 的参数
		tourView.setParams(new Params(bundle, scale, 0, 0, DRAG, this));
	}

	// 销毁Activity 停止
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("1OnDestory");
		// ConfigT is shared and outlives this screen, so bounds and bitmaps are cleared; init
		// counts on vl and vt being 0 for a fresh map.
		ConfigT.vl = 0;
		ConfigT.vr = 0;
		ConfigT.vt = 0;
		ConfigT.vb = 0;
		ConfigT.vw = 0;

		ConfigT.m = 0.0f;
		ConfigT.n = 0;
		ConfigT.i = 0;
		ConfigT.j = 0;
		ConfigT.gbw = 0;
		ConfigT.gbh = 0;
		ConfigT.gameBK = null;
		ConfigT.bitmap = null;
		ConfigT.pos = null;
		ConfigT.trueurl = null;
		ConfigT.handler = null;
		// The loading thread may still post to this screen's handler; its dialog goes with the screen.
		if (initdialog != null) {
			initdialog.dismiss();
		}

		Config.ACTS2.remove(this);// 从集合中移除当前对象
		// gameBK1 is still set only if loading has not yet reached the line in init that drops it.
		if (gameBK1 != null && !gameBK1.isRecycled()) {
			gameBK1.recycle();
		}
	}

	// Activity 退回
	public void fanhui(View view) {
		// Finishes every screen registered in ACTS2, this one included.
		for (Activity activity : Config.ACTS2) {
			activity.finish();
		}
	}

	private void getHandler() {
		// Created on the main thread in onCreate, so handleMessage runs there and may touch views.
		ConfigT.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case SERVER_BUSY: // 服务器忙异常
					Toast.makeText(TourmapActivity.this, "服务器忙，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case LOADING_MYMAP:
					// The dialog is kept in a field so LOADING_MYMAP_DONE, message 19 and
					// onDestroy can dismiss it.
					initdialog = new ProgressDialog(TourmapActivity.this);
					initdialog.setMessage("数据加载中.....");
					initdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					initdialog.show();
					break;
				case LOADING_MYMAP_DONE:
					if (initdialog != null) {
						initdialog.dismiss();
					}
					// The layout is set only once loading succeeds; loadBottomTab must run before
					// selectBottom, which uses positionTab.
					setContentView(R.layout.tourmap);
					loadBottomTab();
					selectBottom(2);
					tourView = (TourView) findViewById(R.id.myview);
					// From here touch events reach onTouch, and tourView stops being null, which
					// onResume checks.
					tourView.setOnTouchListener(TourmapActivity.this);

					TextView text = (TextView) findViewById(R.id.texttitle);
					if ("0".equals(Config.SPOTID)) {
						text.setText(Config.SCENICNAME);
					} else {
						text.setText(Config.SPOTNAME);
					}
					break;

				case 19:
					if (initdialog != null) {
						initdialog.dismiss();
					}
					finish();
					break;
				}
			}
		};

	}

	public void selectBottom(int index) {
		// The index is not read; the position tab is highlighted whatever value is passed.
		positionTab.setBackgroundResource(R.drawable.home_btn_bg_d);
	}

	/**
	 * 加载底部的四个点击按钮
	 */
	public void loadBottomTab() {

		// Needs the tourmap layout to be set first, since every view here is looked up in it.
		voiceTab = (LinearLayout) findViewById(R.id.base_voice);// 语音
		positionTab = (LinearLayout) findViewById(R.id.base_daoyou); // 导游
		commentTab = (LinearLayout) findViewById(R.id.base_dianping);// 点评
		textTab = (LinearLayout) findViewById(R.id.base_wenzi);// 文字

		voiceIcon = (ImageView) findViewById(R.id.base_voiceiv);
		positionIcon = (ImageView) findViewById(R.id.base_daoyouiv);
		commentIcon = (ImageView) findViewById(R.id.base_dianpingiv);
		textIcon = (ImageView) findViewById(R.id.base_wenziiv);

		voiceIcon.setImageResource(R.drawable.icon_home);
		positionIcon.setImageResource(R.drawable.icon_position);
		commentIcon.setImageResource(R.drawable.icon_dianping);
		textIcon.setImageResource(R.drawable.icon_text);

		// 设置监听
		voiceTab.setOnClickListener(this);
		positionTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		textTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the voice, comment and text tabs start screens; the guide tab has no case, so
		// tapping it does nothing.
		switch (view.getId()) {
		// 语音
		case R.id.base_voice:
			intent = new Intent(TourmapActivity.this, VoiceActivity.class);
			startActivity(intent);
			break;

		// 点评
		case R.id.base_dianping:
			intent = new Intent(TourmapActivity.this, SpotContentActivity.class);
			startActivity(intent);
			break;

		// 文字
		case R.id.base_wenzi:
			intent = new Intent(TourmapActivity.this, CharacterActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sends a zoom at scale 1 with the committed bounds and no offset; onResume calls it right
	 * after moniyicidianji1.
	 */
	public void monisuofang() {
		lastGesture = ZOOM; // 这手芝上一次的手势是缩放
		scale = 1;

		// 设置参数
		bundle.putFloat("left", ConfigT.vl);
		bundle.putFloat("top", ConfigT.vt);
		bundle.putFloat("right", ConfigT.vr);
		bundle.putFloat("bottom", ConfigT.vb);

		// 设置地图view 的参数
		tourView.setParams(new Params(bundle, scale, 0, 0, ZOOM, this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resutl = true;
		// The back key finishes every screen in ACTS2, not only this one.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 按后退键
			for (Activity activity : Config.ACTS2) {
				activity.finish();
			}
		}
		return resutl;
	}
}
