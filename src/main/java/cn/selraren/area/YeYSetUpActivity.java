/*
 * Shows a full-width chooser pinned to the bottom of the screen; each choice stores its category
 * number (2, 1 or 3) in Config.YEYCLASS and closes, and the shake screen's request sends it as
 * ctype.
 */
package cn.selraren.area;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import cn.selraren.R;
import cn.selraren.global.Config;

public class YeYSetUpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupview);
		// 获得当前窗体参数对象
		LayoutParams lp = this.getWindow().getAttributes();
		// 设置宽度
		lp.width = LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(lp);

	}
	// 旅馆
	public void yeylvguan(View view) {
		Config.YEYCLASS = 2;
		finish();
	}
	// 美食
	public void yeymeishi(View view) {
			Config.YEYCLASS = 1;
			finish();
	}
	// 景区
	public void yeyjingqu(View view) {
			Config.YEYCLASS = 3;
			finish();
	}
	// 取消
	public void yeycancel(View view) {
		// Closes without changing the current category.
		finish();
	}
}
