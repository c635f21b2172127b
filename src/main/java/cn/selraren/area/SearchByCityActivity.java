/*
 * Lists the scenic spots of a city given by the "CityId" and "CName" extras and opens the detail
 * screen for a tapped spot. onCreate checks connectivity, getView sets the title and builds the
 * city URL, and getDate fetches on a worker thread. The handler binds ScenicAdapter on message 2
 * and shows a busy toast on 1. onStart adds a banner ad when online. A tap copies the row's spot
 * id and name into Config.SCENICID and Config.SCENICNAME, which the other activities shown use to
 * build URLs and record visits, and then starts ScenicdeTailedActivity.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.ScenicAdapter;
import cn.selraren.domain.ScenicItem;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.util.List;

public class SearchByCityActivity extends Activity {
	ListView lv; // 获得所在城市的景点
	public FrameLayout frame;// 广告
	List<ScenicItem> ls;
	String path;
	/**
	 * Refreshed in onCreate, getView and onStart. It gates only the data fetch and the ad.
	 */
	boolean netConnection;// 判断是否联网的变量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbycity);
		netConnection = GetNetworkInfo.getNetwork(this);
		getView();
		
		if (netConnection) {
			// When offline at launch, the list stays empty and no message is shown.
			getDate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开发者广告接口
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			// Runs on every onStart, so the ad setup repeats each time the screen becomes visible
			// again.
			AddAdvertising();
		}
		
	}

	// 添加广告
	public void AddAdvertising() {
		frame = (FrameLayout) findViewById(R.id.searchadFrame);
		frame.setVisibility(View.VISIBLE);
		MMPage page = SplashActivity.app.createPage("YOUR_AD_APP_ID", "PHONE_BANNER",
				frame.getLayoutParams());
		page.sendContentTrackingRequest();
		page.getPlaceHolder(0).setListener(new MMAdListener() {

			@Override
			public void preAdLoad(MMPlaceHolder ph) {

			}

			@Override
			public void postAdLoad(MMPlaceHolder ph) {
				// 加载完成后加上关闭广告按钮

				ImageView iv = new ImageView(SearchByCityActivity.this);
				iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
				iv.setImageResource(R.drawable.row_close);
				frame.addView(iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frame.setVisibility(View.GONE);
					}
				});

			}

			@Override
			public void onMatchFailed(MMPlaceHolder ph) {
			}

			@Override
			public void onAdClick(MMPlaceHolder ph, String interactiveUrl) {

			}

			@Override
			public void onHttpTimeout(MMPlaceHolder ph) {
			}
		});
		page.showFirstPlaceHolderAd(this, frame);
	}

	private void getDate() {
		// 申请联网获取数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// path was set by getView, which onCreate runs before getDate.
					ls = TravelGetRequest.getScenicItems(path);

					// A null or empty result posts nothing, so the list stays blank without a
					// toast; only an exception posts message 1.
					if (ls != null && ls.size() > 0) {
						handler.sendEmptyMessage(2);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				Toast.makeText(SearchByCityActivity.this, "服务器忙请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				lv.setAdapter(new ScenicAdapter(SearchByCityActivity.this, ls));
				// 监听listview中条目的事件
				lv.setOnItemClickListener(new myItemClickListener());
				break;
			}
		}
	};

	public void fanhui(View view) {
		finish();
	}

	// 初始化数据
	private void getView() {
		TextView textView = (TextView) findViewById(R.id.texttitle);
		textView.setText(getIntent().getStringExtra("CName"));
		lv = (ListView) findViewById(R.id.searchbycity_lv);
		String cityid = getIntent().getStringExtra("CityId");

		path = "http://mobile.travel-guide.example/ProvinceScenic/" + cityid + ".xml";
		netConnection = GetNetworkInfo.getNetwork(this);
	}

	public class myItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {

			// The id and name come from the tapped row's TextViews rather than from ls, so they
			// are whatever ScenicAdapter wrote into those views.
			TextView textView = (TextView) view.findViewById(R.id.searchbycity_tv_id);
			Intent it = new Intent(SearchByCityActivity.this, ScenicdeTailedActivity.class);
			// Global values are written before startActivity, so the next screen reads the newly
			// chosen spot.
			Config.SCENICID = textView.getText().toString();

			TextView textView1 = (TextView) view.findViewById(R.id.searchbycity_tv_sname);

			Config.SCENICNAME = textView1.getText().toString();

			SearchByCityActivity.this.startActivity(it);
		}
	}

}
