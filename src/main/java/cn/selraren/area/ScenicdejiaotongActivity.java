/*
 * Shows the traffic text or the lodging text for the current scenic spot, choosing between them by
 * the "ScenicName1" extra. onCreate builds the handler, records a visit for "住宿" or "交通", then
 * fetches the spot's about-info XML on a worker thread into root. The worker posts 1 for a
 * non-null result and 2 for null or an exception. Message 1 sets the heading and fills the body
 * from the first entry.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.Root;
import cn.selraren.global.Config;
import cn.selraren.util.SharedTools;
import cn.selraren.util.TravelGetRequest;

import java.util.ArrayList;
import java.util.List;

//景区介绍中的交通界面
public class ScenicdejiaotongActivity extends Activity {

	/**
	 * Replaced by the fetch result; message 1 reads only index 0.
	 */
	List<Root> root = new ArrayList<Root>();// 存放获取到的list集合
	String path;// 访问服务器地址
	Intent intent;// 用于接收输入的字符串
	TextView scenicdejiaotongtext, scenicdejiaotongtitle;

	String title;

	public void fanhui(View view) {
		ScenicdejiaotongActivity.this.finish();
	}

	/**
	 * Assigned in onCreate before the worker thread starts, so the worker always has a handler to
	 * post to.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenicdejiaotong);
		scenicdejiaotongtext = (TextView) findViewById(R.id.scenicdejiaotongtext);
		scenicdejiaotongtitle = (TextView) findViewById(R.id.scenicdejiaotongtitle);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1:
					scenicdejiaotongtitle.setText(title);

					// Any title other than "交通" shows the lodging text, so the same extra drives
					// the heading, the visit code and the body text.
					if (title.equals("交通")) {
						scenicdejiaotongtext.setText(root.get(0).getTraffic());
					} else {
						scenicdejiaotongtext.setText(root.get(0).getLive());
					}
					break;
				case 2:
					Toast.makeText(ScenicdejiaotongActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
					break;
				}

			}
		};

		// 接收传过来的值

		intent = getIntent();
		title = intent.getStringExtra("ScenicName1");

		if (title.equals("住宿")) {// 住宿
			try {
				SharedTools
						.VistScenic(ScenicdejiaotongActivity.this, Config.SCENICID, Config.SCENICNAME, "9");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (title.equals("交通")) {// 交通
			try {
				SharedTools
						.VistScenic(ScenicdejiaotongActivity.this, Config.SCENICID, Config.SCENICNAME, "12");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		path = "http://tickets.travel-guide.example/serviceface/MobileClient/ScenicMobile/" + Config.SCENICID
				+ "/ScenicAuboutInfo.xml";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					root = TravelGetRequest.getroot(path);
					// A non-null but empty list still posts 1.
					if (root != null) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

}
