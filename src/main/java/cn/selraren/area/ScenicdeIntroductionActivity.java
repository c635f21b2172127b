/*
 * Loads and shows the text introduction of the current scenic spot at the user's chosen font size.
 * A background thread fetches the text into StrText and signals handler, which fills the TextView
 * or shows a no-data toast.
 */
package cn.selraren.area;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.util.SharedTools;
import cn.selraren.util.TravelGetRequest;

public class ScenicdeIntroductionActivity extends Activity {
	Button scenicdeintroductionbtn;
	TextView scenicdeintroductioncontent;
	String path;
	String StrText;
	String jingqu = null;
	String ss;
	String fontsize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenicdeintroduction);
		fontsize=Config.preferencesLogin.read("useziti");
		// Without a saved size the text uses 21. A saved value must be integer text, since it is
		// parsed when the text arrives.
		if(fontsize==null||fontsize.equals("")){
			fontsize ="21";
		}
		try {
			// A failure to record the visit is only logged.
			SharedTools.VistScenic(this, Config.SCENICID,Config.SCENICNAME, "6");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取TextView

		scenicdeintroductioncontent = (TextView) findViewById(R.id.scenicdeintroductioncontent);
		//景区简介的请求地址
		path = "http://android.guide.example/"
				+ "am/getScenicMessage.aspx?scenicId="
				+ Config.SCENICID;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 从服务器获取景区简介

				try {
					StrText = TravelGetRequest.getPointString(path);
					// A null body and any thrown error both lead to the no-data toast.
					if (StrText != null) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

	}
    /**
     * The handler is created with the instance, so it exists before the thread in onCreate can
     * post to it. It runs on the main thread, where the view may be changed.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				scenicdeintroductioncontent.setText(StrText);
				// 设置字体大小。
				scenicdeintroductioncontent.setTextSize(Integer.parseInt(fontsize));
				break;
			case 0:
				Toast.makeText(ScenicdeIntroductionActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 返回
	public void fanhui(View view) {
		this.finish();
	}

}
