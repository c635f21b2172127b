/*
 * Runs a shake-to-find screen: an accelerometer reading above the threshold vibrates the phone,
 * plays animations and a sound, then starts a chain of handler messages. Case 3 of that chain
 * fetches one nearby place for the last known coordinates on a worker thread. It then posts case 4
 * to show the result or case 5 to report no data. Either case re-enables shaking. Coordinates come
 * from a Baidu location listener that is registered in onResume and removed in onPause. yeydetail
 * hands the fetched place to the map screen.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.app.BMapApiDemoApp;
import cn.selraren.domain.YeyInfo;
import cn.selraren.global.Config;
import cn.selraren.util.TravelGetRequest;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;

public class YeYActivity extends Activity implements SensorEventListener {

	LocationManager locationManager;
	Location loc;
	/**
	 * lng and lat stay null until the Baidu listener delivers a non-null fix; the case 3 worker
	 * reads them to build the query.
	 */
	Double lng;// 经度
	Double lat;// 纬度
	// 百度地图监听
	LocationListener mLocationListener = null;

	/**
	 * Holds the last fetch: written by the case 3 worker thread, read by case 4 on the main thread
	 * and by yeydetail.
	 */
	YeyInfo info;

	ImageView upiImageView;
	ImageView downiImageView;
	ImageView bgImageView;
	ImageView faceimage;
	ImageView imageframe;
	View yeyresult;
	View framelayout;
	TextView nameTextView, telTextView, addressTextView;

	AnimationDrawable animationDra;

	/** 上下移动的动画 **/
	Animation animationup0;
	Animation animationdown0;

	/** 声音池 **/
	SoundPool pool;

	/** 声音编号 **/
	int shootid1;
	/**
	 * Sound IDs from SoundPool.load: shootid1 plays on a shake, shootid2 when a place is found,
	 * shootid3 when none is.
	 */
	int shootid2;
	int shootid3;

	/** SensorManager实例 **/
	private SensorManager mSensorManager;

	/** 定义一个振动 **/
	private Vibrator vibrator;

	/** 定义一个变量当结果显示的时候不能摇 **/
	private boolean shakenow;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		//百度地图
		BaiDu();
		// 获得控件的引用
		getView();

		// getPre must run here, before onResume, because onResume uses the SensorManager it
		// creates and onSensorChanged uses its animations, vibrator and sounds.
		getPre();
		
		
	}
	/**
	 * 利用百度地图来获取地理位置坐标
	 */
	private void BaiDu() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// The map manager lives on the application object and is shared with YeYDetailActivity, so
		// it is created and initialised with the key only once; later calls just start it.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(this.getApplication());
			app.mBMapMan.init(app.mStrKey,
					new BMapApiDemoApp.MyGeneralListener());
		}
		app.mBMapMan.start();

		// Only non-null fixes overwrite lat and lng, so the last known position survives between
		// fixes.
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					lat = location.getLatitude();
					lng = location.getLongitude();
				}
			}
		};

	}


	// 返回
	public void fanhui(View view) {
		finish();
	}
	public void yeysetup(View view) {
		Intent intent = new Intent(this, YeYSetUpActivity.class);
		startActivity(intent);
	}

	/**
	 * 获得控件
	 */
	private void getView(){
		// 获得背景
		bgImageView = (ImageView) findViewById(R.id.imageView3);
		// 获得上手机
		upiImageView = (ImageView) findViewById(R.id.imageView1);
		// 获得下手机
		downiImageView = (ImageView) findViewById(R.id.imageView2);
		//获得跳动的人
		faceimage = (ImageView) findViewById(R.id.faceimage);
		//获得绕转的图片
		imageframe = (ImageView) findViewById(R.id.imageframe);
		// 获得framelayout
		framelayout = findViewById(R.id.framelayout);
		//获得yeyresult
		yeyresult = findViewById(R.id.yeyresult);
		//名称
		nameTextView = (TextView) findViewById(R.id.yeyname);
		//电话
		telTextView = (TextView) findViewById(R.id.yeytel);
		//地址
		addressTextView = (TextView) findViewById(R.id.yeyaddress);
		// 给AnimationDrawable变量赋值
		animationDra = (AnimationDrawable) getResources().getDrawable(
				R.anim.testframe);
		// 给imageView背景资源赋值
		imageframe.setBackgroundDrawable(animationDra);
	}
	// 跳转到夜夜地图
	public void yeydetail(View view) {
		// Forwards the last fetched place as extras; YeYDetailActivity reads them with
		// getStringExtra and parses lon and lat as numbers.
		Intent intent = new Intent(this, YeYDetailActivity.class);
		intent.putExtra("name", info.getName());
		intent.putExtra("dist", info.getDist());
		intent.putExtra("address", info.getAddress());
		intent.putExtra("tel", info.getTel());
		intent.putExtra("lon", info.getLon());
		intent.putExtra("lat", info.getLat());
		startActivity(intent);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// One shake drives 1, 2, 3, then 4 or 5: one second after the shake case 1 plays the
			// return animations, one second later case 2 shows the loading frame, and case 3
			// fetches.
			switch (msg.what) {
			case 1:
				// 动画运行
				Animation animationup = AnimationUtils.loadAnimation(
						YeYActivity.this, R.anim.backup);
				upiImageView.setAnimation(animationup);
				// 动画的启动 animation.start()
				animationup.start();
				// 动画运行
				Animation animationdown = AnimationUtils.loadAnimation(
						YeYActivity.this, R.anim.backdown);
				downiImageView.setAnimation(animationdown);
				// 动画的启动 animation.start()
				animationdown.start();

				handler.sendEmptyMessageDelayed(2, 1000);

				break;
			// shakenow stays set while the place is fetched; cases 4 and 5 clear it, so no new
			// shake starts while a request is still in flight.
			case 2:
				bgImageView.setVisibility(View.VISIBLE);
				faceimage.setVisibility(View.GONE);
				framelayout.setVisibility(View.VISIBLE);
				animationDra.start();

				// 请求数据
				handler.sendEmptyMessage(3);

				break;
			case 3:
				// The request runs off the main thread and reports back only through messages 4
				// and 5, so views are touched only on the main thread.
				new Thread(new Runnable() {
					public void run() {
						// With no fix yet, lng and lat are null and appear as the text null in the
						// query; ctype is the category number chosen in YeYSetUpActivity.
						String path = "http://api.scenic.example/round/GetGDShake.aspx?lon="
								+ lng + "&lat=" + lat + "&ctype=" + Config.YEYCLASS;
						info = new YeyInfo();
						try {
							info = TravelGetRequest.getYeyInfo(path);
							// A reply counts as found only if it is non-null, has a non-empty name
							// and its result is exactly the string true; anything else, or any
							// Throwable from the request, goes to case 5.
							if (info == null || "".equals(info.getName())
									|| !"true".equals(info.getResult())) {
								// 数据错误
								handler.sendEmptyMessage(5);
							} else {
								// 存在
								handler.sendEmptyMessage(4);
							}
						} catch (Throwable e) {
							handler.sendEmptyMessage(5);
						}

					}
				}).start();

				break;
			case 4:
				// 等于false时开始摇
				shakenow = false;
				// Arguments: left and right volume 1, priority 0, loop 0 so it plays once, rate 1
				// for normal speed.
				pool.play(shootid2, 1, 1, 0, 0, 1);
				framelayout.setVisibility(View.GONE);
				// 隐藏动画控件
				animationDra.stop();// 停止动画

				yeyresult.setVisibility(View.VISIBLE);
				nameTextView.setText(info.getName());
				telTextView.setText(info.getTel());
				addressTextView.setText(info.getAddress());

				// 动画的运行
				Animation animationresult = AnimationUtils.loadAnimation(
						YeYActivity.this, R.anim.result);
				yeyresult.setAnimation(animationresult);
				// 动画启动
				animationresult.start();

				break;
			case 5:
				// Clears the shake lock and hides the loading frame; the old result stays hidden
				// since the shake already hid it.
				shakenow = false;
				framelayout.setVisibility(View.GONE);
				Toast.makeText(YeYActivity.this, "抱歉没有数据，请再次摇一摇",
						Toast.LENGTH_LONG).show();
				pool.play(shootid3, 1, 1, 0, 0, 1);
				break;

			default:
				break;
			}
		}
	};

	/** 把常用创建对象方法放到这里 **/
	private void getPre() {

		// 获得从小到大的动画资源
		animationup0 = AnimationUtils.loadAnimation(YeYActivity.this,
				R.anim.testup);
		// 获得从一到零的动画资源
		animationdown0 = AnimationUtils.loadAnimation(YeYActivity.this,
				R.anim.testdown);

		// 实例化SensorManager
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		/** 实例化振动服务 **/
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		/** 实例化声音池 **/
		pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		/** 读取声音文件返回给声音池一个声音ID **/
		shootid1 = pool.load(YeYActivity.this, R.raw.shake_sound_male, 1);
		// SoundPool holds up to 10 streams on the music stream; load returns an ID at once while
		// decoding continues, so a sound played too early may stay silent.
		shootid2 = pool.load(YeYActivity.this, R.raw.shake_match, 1);
		shootid3 = pool.load(YeYActivity.this, R.raw.shake_nomatch, 1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 触发监听器 **/
		mSensorManager.registerListener(this, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		
		// 百度
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// The sensor and location updates are live only between onResume and onPause.
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		app.mBMapMan.start();
	}

	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);

		// 百度
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();

		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 传感器信息改变时执行该方法
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			// Readings are in m/s² and gravity alone gives about 9.8 on one axis, so a resting
			// phone stays below 14. Example: (2.1, 15.3, 8.0) triggers because 15.3 > 14; (3, 9.8,
			// 1) does not.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)
					&& (shakenow == false)) {

				vibrator.vibrate(500);
				// Blocks further shakes until case 4 or 5 clears the flag, so one shake queues
				// one chain of messages.
				shakenow = true;
				yeyresult.setVisibility(View.GONE);
				bgImageView.setVisibility(View.GONE);
				faceimage.setVisibility(View.VISIBLE);
				//摇完，播放动画
				upiImageView.setAnimation(animationup0);
				// 动画的启动 animation.start()
				animationup0.start();
				downiImageView.setAnimation(animationdown0);
				// 动画的启动 animation.start()
				animationdown0.start();
				// 摇完，播放音效
				pool.play(shootid1, 1, 1, 0, 0, 1);

				handler.sendEmptyMessageDelayed(1, 1000);
			}

		}
	}
}
