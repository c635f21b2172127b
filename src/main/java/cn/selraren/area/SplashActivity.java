/*
 * Shows a splash layout and creates the shared MMApp in a static field. After two seconds it opens
 * HomeActivity and finishes itself, so back does not return here.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.selraren.R;

import com.melvafen.client.android.MMApp;

/**
 * 启动画面：创建广告应用对象，停留片刻后进入主菜单
 */
public class SplashActivity extends Activity {

	public static MMApp app;// 各界面的广告都由它创建页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		app = new MMApp(getApplicationContext(), "cn.selraren");
		// A Handler made here posts to the main thread, so the delayed run executes on the UI
		// thread 2000 ms after this call.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				finish();
			}
		}, 2000);
	}
}
