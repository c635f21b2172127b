/*
 * Custom view that draws a resized map bitmap and, when Config.SPOTID is not "0", a position
 * marker over it, using pan, zoom and bounds passed in through setParams. Most state is shared
 * through static ConfigT fields: the map rectangle, the marker Point, and counters n, j, m and i
 * that steer repaints. setParams stores values and calls invalidate; onDraw clamps the map size,
 * draws, then resets dx, dy and scale. onTouchEvent only sets ConfigT.m on finger up, which
 * decides whether the next onDraw draws at all.
 */
package cn.selraren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.selraren.domain.Params;
import cn.selraren.domain.Point;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigT;
import cn.selraren.util.DeviceTools;

public class TourView extends View {
	Activity act;
	/**
	 * 1 draws the map from the bundle rectangle, 2 also applies scale to the marker; onDraw treats
	 * 0 as 1.
	 */
	int mode = 1;
	float scale = 1.0f;
	Context context;
	Params p;
	// 计算后的新坐标
	float scaledX;
	float scaledY;
	Canvas canvas;
	float dx;
	float dy;
	/**
	 * Holds left, top, right and bottom floats for the map rectangle; when null, onDraw fills it
	 * with 0, 0, ConfigT.gbw and ConfigT.deviceHeight.
	 */
	Bundle bundle;
	float left;
	float top;
	float right;
	float bottom;
	Bitmap bitmap1;
	Paint paint;
	// 新的景点位置屏幕坐标
	float screenX;
	float screenY;

	public TourView(Context context) {
		super(context);
		this.context = context;
	}

	public TourView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TourView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Params getParams() {
		return p;
	}

	/**
	 * p must not be null, since it is read at once; invalidate then schedules onDraw with the
	 * copied values.
	 */
	public void setParams(Params p) {
		this.p = p;
		this.bundle = p.getBundle();
		this.scale = p.getScale();
		this.dx = p.getDx();
		this.dy = p.getDy();
		this.mode = p.getTs();
		this.act = p.getAct();
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// m为1时不重绘地图
		if (ConfigT.m != 1) {
			paint = new Paint();
			if (mode == 0) {
				mode = 1;
			}
			if (null == bundle) {
				bundle = new Bundle();
				bundle.putFloat("left", 0);
				bundle.putFloat("top", 0);
				bundle.putFloat("right", ConfigT.gbw);
				bundle.putFloat("bottom", ConfigT.deviceHeight);
			}
			// 拖动或首次初始化
			if (mode == 1) {
				// 首次绘制
				if (0 == ConfigT.n) {

					// First draw only: ConfigT.n is 0 until this branch sets it to 1, so later
					// mode 1 draws take the else branch, which has no horizontal offset.
					left = bundle.getFloat("left", 0);
					top = bundle.getFloat("top", 0);
					right = bundle.getFloat("right", ConfigT.gbw);
					bottom = bundle.getFloat("bottom", ConfigT.deviceHeight);

					// 当前移动处地图宽度：
					ConfigT.vw = right - left;
					ConfigT.vh = bottom - top;
					// 防止发生截断空白区
					if (ConfigT.vw < ConfigT.gbw
							|| ConfigT.vh < ConfigT.deviceHeight) {
						ConfigT.vw = ConfigT.gbw;
						ConfigT.vh = ConfigT.deviceHeight;
					}
					// 防止发生放大后超过原图MAX倍
					if (ConfigT.vw > ConfigT.gbw * ConfigT.MAX
							|| ConfigT.vh > ConfigT.gbh * ConfigT.MAX) {
						ConfigT.vw = ConfigT.gbw * ConfigT.MAX;
						ConfigT.vh = ConfigT.gbh * ConfigT.MAX;
					}
					bitmap1 = DeviceTools.resizeBitmap(ConfigT.gameBK,
							ConfigT.vw, ConfigT.vh);
					float xCoord1 = ConfigT.p.getxCoord1();
					float yCoord1 = ConfigT.p.getyCoord1();
					float dis = 0;

					// dis shifts the map left to keep the marker visible: with deviceWidth 480, vw
					// 1000 and xCoord1 900, 240 + 900 exceeds 1000, so dis = 520 and the marker
					// lands at 380; with xCoord1 600, dis = 360 and the marker sits at 240, the
					// screen centre; with xCoord1 at most 240, dis stays 0.
					if (ConfigT.deviceWidth / 2 + xCoord1 > ConfigT.vw) {
						dis = ConfigT.vw - ConfigT.deviceWidth;
						ConfigT.vl = left - dis;
						ConfigT.vr = ConfigT.vl + ConfigT.vw;
						ConfigT.p = new Point(xCoord1, yCoord1,
								ConfigT.vl + xCoord1, yCoord1);

					} else if (xCoord1 - ConfigT.deviceWidth / 2 > 0
							&& ConfigT.deviceWidth / 2 + xCoord1 < ConfigT.vw) {
						dis = xCoord1 - ConfigT.deviceWidth / 2;
						ConfigT.vl = left - dis;
						ConfigT.vr = ConfigT.vl + ConfigT.vw;
						ConfigT.p = new Point(xCoord1, yCoord1,
								ConfigT.vl + xCoord1, yCoord1);

					}

					// 初始化地图
					canvas.drawBitmap(bitmap1, left - dis, top, paint);
					bitmap1 = null;
					if (!"0".equals(Config.SPOTID)) {
						// The marker is offset by half its width and its full height, so its
						// bottom centre lands on the point.
						canvas.drawBitmap(ConfigT.pos,
								dx + xCoord1 - ConfigT.pw / 2 - dis,
								dy + yCoord1 - ConfigT.ph, paint);
					}
					ConfigT.n = 1;

					// 更改地图的尺寸
				} else {
					left = bundle.getFloat("left", 0);
					top = bundle.getFloat("top", 0);
					right = bundle.getFloat("right", ConfigT.gbw);
					bottom = bundle.getFloat("bottom", ConfigT.deviceHeight);

					ConfigT.vw = right - left;
					ConfigT.vh = bottom - top;
					// 防止发生截断空白区
					if (ConfigT.vw < ConfigT.gbw
							|| ConfigT.vh < ConfigT.deviceHeight) {
						ConfigT.vw = ConfigT.gbw;
						ConfigT.vh = ConfigT.deviceHeight;
					}
					// 防止发生放大后超过原图MAX倍
					if (ConfigT.vw > ConfigT.gbw * ConfigT.MAX
							|| ConfigT.vh > ConfigT.gbh * ConfigT.MAX) {
						ConfigT.vw = ConfigT.gbw * ConfigT.MAX;
						ConfigT.vh = ConfigT.gbh * ConfigT.MAX;
					}
					bitmap1 = DeviceTools.resizeBitmap(ConfigT.gameBK,
							ConfigT.vw, ConfigT.vh);
					// 初始化地图
					canvas.drawBitmap(bitmap1, left, top, paint);
					bitmap1 = null;
					float xCoord1 = ConfigT.p.getxCoord1();
					float yCoord1 = ConfigT.p.getyCoord1();
					if (!"0".equals(Config.SPOTID)) {
						canvas.drawBitmap(ConfigT.pos, dx + xCoord1
								- ConfigT.pw / 2,
								dy + yCoord1 - ConfigT.ph, paint);
					}
				}
			} else if (mode == 2) {
				ConfigT.vl = bundle.getFloat("left", 0);
				ConfigT.vt = bundle.getFloat("top", 0);
				ConfigT.vr = bundle.getFloat("right", ConfigT.gbw);
				ConfigT.vb = bundle.getFloat("bottom",
						ConfigT.deviceHeight);

				// 当前移动处地图宽度：
				ConfigT.vw = ConfigT.vr - ConfigT.vl;
				ConfigT.vh = ConfigT.vb - ConfigT.vt;
				// 防止发生截断空白区
				if (ConfigT.vw < ConfigT.gbw
						|| ConfigT.vh < ConfigT.deviceHeight) {
					ConfigT.vw = ConfigT.gbw;
					ConfigT.vh = ConfigT.deviceHeight;
				}
				// 防止发生放大后超过原图MAX倍
				if (ConfigT.vw > ConfigT.gbw * ConfigT.MAX
						|| ConfigT.vh > ConfigT.gbh * ConfigT.MAX) {
					ConfigT.vw = ConfigT.gbw * ConfigT.MAX;
					ConfigT.vh = ConfigT.gbh * ConfigT.MAX;
				}
				bitmap1 = DeviceTools.resizeBitmap(ConfigT.gameBK,
						ConfigT.vw, ConfigT.vh);
				// 初始化地图
				canvas.drawBitmap(bitmap1, ConfigT.vl + dx, ConfigT.vt
						+ dy, paint);
				bitmap1 = null;

				// 计算当前的点坐标

				scaledX = ConfigT.p.getxCoord();
				scaledY = ConfigT.p.getyCoord();
				screenX = ConfigT.p.getxCoord1();
				screenY = ConfigT.p.getyCoord1();
				// Example: scale 2, stored x 100 and vl -50 give scaledX 200 and screenX 150, so
				// the marker is drawn at 150 - pw/2 + dx.
				scaledX = scale * scaledX;
				scaledY = scale * scaledY;

				// 更新当前点的屏幕位置
				screenX = scaledX + ConfigT.vl;
				screenY = scaledY + ConfigT.vt;
				ConfigT.p = new Point(scaledX, scaledY, screenX,
						screenY);
				// 画当前点
				if (!"0".equals(Config.SPOTID)) {
					canvas.drawBitmap(ConfigT.pos, screenX
							- ConfigT.pw / 2 + dx, screenY
							- ConfigT.ph + dy, paint);
				}
			}
			// ConfigT.j counts repaints; onTouchEvent reads it to set ConfigT.m.
			ConfigT.j++;
			// Resetting pan and zoom keeps a repaint without a new setParams from applying the
			// same offset twice.
			dx = 0;
			dy = 0;
			scale = 1.0f;
		}
		ConfigT.i = 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Lifting a finger after at most one repaint sets m to 1, which makes the next onDraw
			// skip the map; after more repaints m is 0 and drawing resumes.
			if (ConfigT.j == 1 || ConfigT.j == 0) {
				ConfigT.m = 1;
			} else {
				ConfigT.m = 0;
			}
			break;
		}
		return false;
	}
}
