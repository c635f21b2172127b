/*
 * Opening ticket screen that lists regions as an expandable list whose groups are always kept
 * open. onCreate reads the network state, finds the list, creates the handler and only then starts
 * the download, because the worker posts to that handler. The worker fetches every area from a
 * fixed XML address. On message 1 the handler installs the adapter, opens every group and reopens
 * them on any collapse. A child click passes that row's CityId and CName to TicketScenicActivity.
 * onStart adds the same closable banner ad as the scenic list screen when the network check
 * passes.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.adapter.MyProvincesExpandAdapter;
import cn.selraren.domain.AreaInfo;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.util.List;

/**
 * 门票主界面，显示二级列表，根据二级列表点击，跳转下一个界面
 * 
 */
public class TicketScenicSearchActivity extends Activity {
	private Handler handler;// 创建handler对象
	private List<AreaInfo> areaInfos;// 存放AreaInfo（地区实体类）的List集合
	/**
	 * Fixed address of the XML describing all areas; getDate fetches it on every creation of this
	 * screen.
	 */
	private String path="http://tickets.travelapp.example/serviceface/MobileClient/ProvinceInfo/areaAll.xml";
	private ExpandableListView searchExpand;// 声明EXpandlistview对象
	private ProgressDialog progressDialog;// 显示加载图标
	Intent intent;// 开启意图
	boolean netConnection;// 声明网络状态
	
	//声明广告布局
	public FrameLayout frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置视图
		setContentView(R.layout.ticketscenicsearch);
		//获得当前网络状态
		netConnection = GetNetworkInfo.getNetwork(this);
		//加载设置控件
		getView();
		//加载消息传递对象
		getHandler();
		//加载网络数据
		getDate();

	}
	@Override
	protected void onStart() {
		//获取当前网络状态
		netConnection = GetNetworkInfo.getNetwork(this);
		// The network state is read before super.onStart, so AddAdvertising sees the current
		// value.
		super.onStart();
		//有网络时添加广告
		if (netConnection) {
			AddAdvertising();
		}
	}
	// 为该页面设置广告
		public void AddAdvertising() {
			// 找到指定ID的广告位视图
			frame = (FrameLayout) findViewById(R.id.ticketadFrame);
			// The ad frame is made visible before loading; the close button added in postAdLoad
			// can hide it again.
			frame.setVisibility(View.VISIBLE);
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
					ImageView iv = new ImageView(TicketScenicSearchActivity.this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT,
							Gravity.RIGHT);

					iv.setLayoutParams(params);
					iv.setImageResource(R.drawable.row_close);
					frame.addView(iv);
					//加载点击事件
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
	/**
	 * 返回按钮
	 * @param v 控件
	 */
	public void fanhui(View v)
	{
		finish();
	}

	/**
	 * 网络请求
	 */
	private void getDate() {
		//获得加载图标
		progressDialog = MyProgressDialog.GetDialog(this);
		//开启子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用getAreaInfos方法，获取后台数据(提供一个path)
				try {
					// A null result sends nothing, and an exception is only printed, so on failure
					// the list stays empty with no message to the user.
					areaInfos = TravelGetRequest.getAreaInfos(path);
					if (areaInfos != null) {
						handler.sendEmptyMessage(1);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				//如果加载图标不为空，则加载图标停止
				if (progressDialog != null) {
					// Runs whether or not the download succeeded, so the loading indicator always
					// goes away.
					progressDialog.dismiss();
				}

			}
		}).start();

	}

	/**
	 * 开启消息队列
	 */
	private void getHandler() {

		// Must exist before getDate starts, because the worker thread calls sendEmptyMessage on
		// it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 设置适配器
					searchExpand.setAdapter(new MyProvincesExpandAdapter(
							TicketScenicSearchActivity.this, areaInfos));
					//去掉父条目的指示图标
					searchExpand.setGroupIndicator(null);
					//设置背景颜色透明
					searchExpand.setCacheColorHint(0);
					// Opens each group from index 0 to size - 1; for three areas, groups 0, 1 and
					// 2 are expanded.
					for (int i = 0; i < areaInfos.size(); i++) {
						//把所有的父条目打开
						searchExpand.expandGroup(i);
					}
					// Reopening every group whenever one collapses keeps the list permanently
					// fully open, so tapping a group header has no visible effect.
					searchExpand.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {
							// 当父条目折叠时，立即展开
							for (int i = 0; i < areaInfos.size(); i++) {
								//把所有的父条目打开
								searchExpand.expandGroup(i);
							}
						}
					});
					
				     //设置子条目的点击监听器
					searchExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				        	
				            @Override
				            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, 
				                    int childPosition, long id) {
				                // The city id and name are read back from the child row's two text
				                // views rather than from areaInfos, so they are whatever the
				                // adapter wrote into childcityid and childcityname.
				                TextView textViewCItyId = (TextView) v.findViewById(R.id.childcityid);
				                //把子条目的ID 储存在字符串内
				                String CityId = textViewCItyId.getText().toString();
				                TextView CityName = (TextView) v.findViewById(R.id.childcityname);
				                //把子条目的城市名称储存在相应的字符串中
				                String CName = CityName.getText().toString();
				                intent = new Intent(TicketScenicSearchActivity.this, TicketScenicActivity.class);
				                //将CityId字符串传递
				                intent.putExtra("CityId", CityId);
				                //将相应的城市名称字符串传递
				                intent.putExtra("CName", CName);
				                //开始意图
				                startActivity(intent);
				            	// Returning false reports the click as not consumed, even though
				            	// the next screen has already been started.
				            	return false;
				            }
				        });
				}
			}
		};
	}

	/**
	 * 设置控件
	 */
	private void getView() {
		//ExpandableListView控件的名称
		searchExpand = (ExpandableListView) findViewById(R.id.ticketsearchexpandlist);
	}
}
