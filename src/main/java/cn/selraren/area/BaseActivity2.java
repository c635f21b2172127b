/*
 * Provides the shared base for screens that carry a four-tab bottom bar. onCreate hides the title
 * bar, adds the screen to the shared Config.ACTS2 list and runs initView. initView calls the
 * subclass's loadViewLayout, wires the tabs, applies selectBottom and then the subclass's
 * findViewById. The Back key and fanhui both call exit, which stops the shared ConfigM timer task
 * and player and finishes every listed screen.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;

public abstract class BaseActivity2 extends Activity implements OnClickListener {
	/**
	 * Tab index passed to selectBottom during initView; it is 0 unless a subclass assigns it
	 * inside loadViewLayout, and 0 matches no case there.
	 */
	int i;
	LinearLayout iv11;
	LinearLayout iv22;
	LinearLayout iv33;
	LinearLayout iv44;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	Intent intent;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registering here lets exit close this screen along with the others; onDestroy removes it
		// again.
		Config.ACTS2.add(this);
		initView();
	}

	public void fanhui(View v) {
		exit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Config.ACTS2.remove(this);
	}

	public void initView() {
		// Must set the content view first, because loadBottomTab looks up the tab ids in that
		// layout and a missing id gives null, which fails at the first setImageResource.
		loadViewLayout();
		loadBottomTab();
		selectBottom(i);
		findViewById();
	}

	protected abstract void findViewById();

	protected abstract void loadViewLayout();

	/**
	 * 加载底部图片和分类
	 */
	public void selectBottom(int flag) {

		// Flags 1 to 4 pick the icon of the matching tab; any other value leaves the icons as
		// loadBottomTab set them. Subclasses may override this to mark their own tab.
		switch (flag) {
		case 1:
			iv1.setImageResource(R.drawable.icon_home);
			break;

		case 2:
			iv2.setImageResource(R.drawable.icon_position);
			break;

		case 3:
			iv3.setImageResource(R.drawable.icon_dianping);
			break;

		case 4:
			iv4.setImageResource(R.drawable.icon_text);
			break;
		}
	}

	public void loadBottomTab() {
		// 图标
		iv1 = (ImageView) findViewById(R.id.base_voiceiv);
		iv2 = (ImageView) findViewById(R.id.base_daoyouiv);
		iv3 = (ImageView) findViewById(R.id.base_dianpingiv);
		iv4 = (ImageView) findViewById(R.id.base_wenziiv);

		// 底部栏目
		iv11 = (LinearLayout) findViewById(R.id.base_voice);
		iv22 = (LinearLayout) findViewById(R.id.base_daoyou);
		iv33 = (LinearLayout) findViewById(R.id.base_dianping);
		iv44 = (LinearLayout) findViewById(R.id.base_wenzi);

		// Resets all four icons to their default images before selectBottom marks one.
		iv1.setImageResource(R.drawable.icon_home);
		iv2.setImageResource(R.drawable.icon_position);
		iv3.setImageResource(R.drawable.icon_dianping);
		iv4.setImageResource(R.drawable.icon_text);

		iv11.setOnClickListener(this);
		iv22.setOnClickListener(this);
		iv33.setOnClickListener(this);
		iv44.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_voice:
			// The intent carries no flags, so each tap starts the target activity, even when it is
			// the screen already showing.
			intent = new Intent(this, VoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.base_daoyou:
			intent = new Intent(this, TourmapActivity.class);
			startActivity(intent);
			break;
		case R.id.base_dianping:
			intent = new Intent(this, SpotContentActivity.class);
			startActivity(intent);
			break;
		case R.id.base_wenzi:
			intent = new Intent(this, CharacterActivity.class);
			startActivity(intent);
			break;

		}
	}

	public void exit() {
		// Shared playback state is cleared and nulled before the screens close, so later null
		// checks see that nothing is running.
		if (ConfigM.mTimerTask != null) {
			ConfigM.mTimerTask.cancel();
			ConfigM.mTimerTask = null;
		}
		if (ConfigM.player != null) {
			ConfigM.player.release();
			ConfigM.player = null;
		}
		// Finishes every registered screen; each one drops itself from the list later in its own
		// onDestroy.
		for (Activity act : Config.ACTS2) {
			act.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		// Returns true for every key, so no key event reaches the default handling; only Back does
		// anything here.
		return true;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
