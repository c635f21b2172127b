/*
 * Shows one place on a Baidu map. The name, distance, address, phone and coordinate extras from
 * the shake screen fill a title and a popup. onCreate configures the MapView stored in
 * Config.mMapView through the shared map manager. On the first location fix, setPoint adds a
 * marker for the place and centres on it. It also stores the user's position in Config.mypoint and
 * opens the popup, which any touch on the map dismisses. Location updates, the my-location overlay
 * and the compass run between onResume and onPause, and fanhui tears them down again before
 * finishing.
 */
package cn.selraren.area;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.app.BMapApiDemoApp;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;
import cn.selraren.view.HelloItemizedOverlay;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.List;

public class YeYDetailActivity extends MapActivity implements View.OnTouchListener {

	MyLocationOverlay mLocationOverlay = null;
	MapController mapController;
	HelloItemizedOverlay overlay;
	LinearLayout layout;
	/**
	 * mypoint为当前位置点对象
	 */
	GeoPoint mypoint;
	// 定义位置点对象
	OverlayItem overlayitem;
	// 移动动画
	Animation animation;
	// 点坐标
	Point point;
	/**
	 * Set after the first non-null fix, so setPoint adds the marker and popup only once per screen
	 * instance.
	 */
	boolean flag;

	private String name, dist, address, phone, lon, lat;
	TextView nameView, distView, addressView, telView;
	Double latitude, longitude;

	LocationListener mLocationListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeydetail);

		// 获得意图
		yeyIntent();
		// 获得控件
		getView();
		// Order matters: yeyIntent fills name for getView, and getView stores the MapView in
		// Config.mMapView, which setMapApp then configures.
		setMapApp();
		setListener();
	}


	private void setListener() {
		mLocationListener = new LocationListener() {

			public void onLocationChanged(Location location) {
				if (location != null) {
					if (!flag) {
						setPoint(location);
						flag = true;
					}

				}
			}
		};

	}


	private void setMapApp() {
		// mapController . 定义控制map对象
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(this.getApplication());
			app.mBMapMan.init(app.mStrKey,
					new BMapApiDemoApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		// 地图初始化
		super.initMapActivity(app.mBMapMan);

		// 定位图层，传入地图View
		mLocationOverlay = new MyLocationOverlay(this, Config.mMapView);
		// 将定位图层添加到地图上
		Config.mMapView.getOverlays().add(mLocationOverlay);
		// 初始化zoom 放大缩小
		Config.mMapView.setBuiltInZoomControls(true);
		// 缩放时绘制覆盖物
		Config.mMapView.setDrawOverlayWhenZooming(true);
		// 获取mapView的控制权
		mapController = Config.mMapView.getController();

		// 初始化放大级别
		mapController.setZoom(15);

	}

	private void getView() {
		Config.mMapView = (MapView) findViewById(R.id.yeymapView);
		// 名称
		nameView = (TextView) findViewById(R.id.yeydetailname);
		// The name extra must be present; names longer than six characters keep their first six
		// plus an ellipsis, so a nine-character name shows six characters and three dots.
		nameView
				.setText(name.length() > 6 ? name.subSequence(0, 6) + "..."
						: name);
	}

	private void yeyIntent() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		dist = intent.getStringExtra("dist");
		address = intent.getStringExtra("address");
		phone = intent.getStringExtra("tel");
		lon = intent.getStringExtra("lon");
		lat = intent.getStringExtra("lat");
	}



	private void setPoint(Location location) {
		// Converts decimal degrees to the integer microdegrees GeoPoint takes: a lat of "39.915"
		// becomes 39915000. Non-numeric text makes Double.valueOf throw.
		latitude = Double.valueOf(lat) * 1E6;
		longitude = Double.valueOf(lon) * 1E6;
		// -- 获取drawable对象
		Drawable drawable = getResources().getDrawable(R.drawable.marker);

		overlay = new HelloItemizedOverlay(drawable, this);

		List<Overlay> overlays = Config.mMapView.getOverlays();
		mypoint = new GeoPoint(latitude.intValue(), longitude.intValue());

		// The map centres on the place, not on the user.
		Config.mMapView.getController().animateTo(mypoint);

		overlayitem = new OverlayItem(mypoint, name, name);
		overlay.addOverlay(overlayitem);

		overlays.add(overlay);
		
		//自定位
		latitude = Double.valueOf(location.getLatitude()) * 1E6;
		longitude = Double.valueOf(location.getLongitude()) * 1E6;
		mypoint = new GeoPoint(latitude.intValue(), longitude.intValue());
		Config.mypoint = mypoint;

		// setView must run before the next line because it creates Config.popupWindow.
		setView();
		Config.popupWindow.setOutsideTouchable(true);
		Config.mMapView.setOnTouchListener(this);
	}

	// 监听Mapview的touch事件
	public boolean onTouch(View v, MotionEvent event) {
		if (Config.popupWindow != null) {
			Config.popupWindow.dismiss();
		}
		// Returning false leaves the event to the map, so panning and zooming still work while the
		// popup closes.
		return false;
	}

	/**
	 * 返回的点击事件
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass();
		app.mBMapMan.stop();

		finish();
	}

	/**
	 * 设置弹出层
	 */
	public void setView() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View popupView = mInflater.inflate(R.layout.overlaypop, null);

		layout = (LinearLayout) popupView
				.findViewById(R.id.overlay_popup_window);
		TextView add = (TextView) layout.findViewById(R.id.overlay_address);
		TextView tel = (TextView) layout.findViewById(R.id.overlay_tel);
		TextView dis = (TextView) layout.findViewById(R.id.overlay_dis);

		add.setText("地址：" + address);
		tel.setText(phone);
		dis.setText("距离当前位置" + dist);

		// 初始化动画
		animation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
		Config.popupWindow = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupView.setAnimation(animation);
		Projection projection = Config.mMapView.getProjection();
		// 初始化点的位置为 小图标的屏幕坐标点
		point = projection.toPixels(overlayitem.getPoint(), null);
		popupView.startAnimation(animation);
		// 弹框水平居中，显示在屏幕下方
		Config.popupWindow.showAtLocation(Config.mMapView,
				Gravity.CENTER_HORIZONTAL, 0, ConfigM.deviceHeight
				- Config.popupWindow.getHeight() / 2 - 60);
	}

	@Override
	protected void onPause() {
		// 关闭位置更新服务
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// fanhui repeats this same teardown before finishing.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass(); // 关闭指南针
		app.mBMapMan.stop();
		super.onPause();

	}

	@Override
	protected void onResume() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		mLocationOverlay.enableMyLocation();
		mLocationOverlay.enableCompass(); // 打开指南针
		app.mBMapMan.start();
		super.onResume();

	}

	@Override
	protected boolean isRouteDisplayed() {

		return false;
	}

}
