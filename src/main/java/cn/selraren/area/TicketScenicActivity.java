/*
 * Lists the scenic spots of one province or city whose name and id arrive in the launching Intent.
 * onCreate sets the title, builds an XML address from the id and downloads the list on a worker
 * thread. The handler then fills the ListView on message 2 or shows a network toast on message 1.
 * Tapping a row stores that spot's id and name in static Config fields and opens the detail
 * screen. onStart shows a closable banner ad in a frame whenever the network check passes.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class TicketScenicActivity extends Activity {
	ListView lv;//景点列表
	/**
	 * Replaced by the worker's result and then read on the main thread by the handler and the item
	 * listener; it is only read there after message 2, which is sent after the assignment.
	 */
	List<ScenicItem> ls=new ArrayList<ScenicItem>();//集合
	String path;//路径
	String CName;// 城市/省名字
	String CityId;// 城市或者省对应的id
	boolean netConnection;//判断网络

	/**
	 * 点击返回上一个页面
	 * @param v 控件
	 */
	public void fanhui(View v)
	{
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbycity);
		//判断网络
		netConnection = GetNetworkInfo.getNetwork(this);
		// 获取上一个界面传过来的数据
		Intent intent = getIntent();
		//传递过来的相应的省市的名称
		CName = intent.getStringExtra("CName");
		//传递过来的相应的省市的ID
		CityId = intent.getStringExtra("CityId");
	 
		// 设置标题
		TextView title = (TextView) findViewById(R.id.texttitle);
		title.setText(CName);
		lv=(ListView)findViewById(R.id.searchbycity_lv);
		//根据省或者市的ID 拼接出相应的xml  来获得相应的省或市的各个景点具体详细信息
		path = "http://tickets.travelapp.example/MobileClientIHHB/ProvinceInfoIntro/"+ CityId + ".xml";
		Log.i("sun", path);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 通过自定义get请求
					ls = TravelGetRequest.mygetScenicItems(path);
					// A null or empty result sends no message, so the list stays blank without any
					// toast.
					if (ls != null && ls.size() > 0) {
						handler.sendEmptyMessage(2);
					}
				} catch (Throwable e) {
					// Every failure, whatever its cause, is reported to the user as "network not
					// connected".
					handler.sendEmptyMessage(1);
				}

			}
		}).start();

	}
	@Override
	protected void onStart() {
		super.onStart();
		//判断网络状态
		netConnection = GetNetworkInfo.getNetwork(this);
		//添加广告
		if (netConnection) {
			AddAdvertising();
		}
		
	}
	

	/**
	 * 创建handler对象
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(TicketScenicActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				lv.setAdapter(new ScenicAdapter(TicketScenicActivity.this, ls));// 把适配器赋给listview
				// The click listener is only attached once data has arrived, so rows cannot be
				// tapped before ls holds them.
				lv.setOnItemClickListener(new myItemClickListener());
				break;
			}

		};
	};

	/**
	 * 对   LISTVIEW（拿到整个省的景点列表），设置点击监听
	 *
	 */
	public class myItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			// 通过ID找到文本控件
			TextView view1 = (TextView) view.findViewById(R.id.searchbycity_tv_id);
			// 实例化意图
			Intent intent = new Intent(TicketScenicActivity.this, TicketSoptDetailsAcitivity.class);
			//根据相应的id获得相应的item的景点的id
			Config.SCENICID= ls.get(postion).getId();
			//根据相应的id获得相应的item的景点的具体的名字，在详情界面显示在标题栏中
			Config.SCENICNAME=ls.get(postion).getName();
			//开始意图
			startActivity(intent);

		}
	}

	//添加广告
	public FrameLayout frame;
	 // 为该页面设置广告
		public void AddAdvertising() {
			// 实例化帧布局
			frame = (FrameLayout) findViewById(R.id.searchadFrame);
			//设置帧布局的显示状态为可见
			frame.setVisibility(View.VISIBLE);
			//门票页面的横幅广告
			MMPage page = SplashActivity.app.createPage(
					"AdNet.fengjing.menpiao", "PHONE_BANNER",
					frame.getLayoutParams());
			page.sendContentTrackingRequest();
			page.getPlaceHolder(0).setListener(new MMAdListener() {

				@Override
				public void preAdLoad(MMPlaceHolder p) {
				}

				@Override
				public void postAdLoad(MMPlaceHolder p) {
					// After an ad loads, a right-aligned close image is added over it; tapping the
					// image hides the whole frame, ad included.
					ImageView iv = new ImageView(TicketScenicActivity.this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT,
							Gravity.RIGHT);

					iv.setLayoutParams(params);
					iv.setImageResource(R.drawable.row_close);
					frame.addView(iv);
					// 按钮的事件监听
					iv.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							frame.setVisibility(View.GONE);
						}
					});
				}

				@Override
				public void onMatchFailed(MMPlaceHolder p) {
				}

				@Override
				public void onHttpTimeout(MMPlaceHolder p) {
				}

				@Override
				public void onAdClick(MMPlaceHolder p, String url) {
				}
			});

			page.showFirstPlaceHolderAd(this, frame);
		}
	
}
