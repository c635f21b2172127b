/*
 * Shows a paged list of news items for one category of the current scenic spot and opens a detail
 * screen when a row is tapped. onCreate reads the category id and heading, records a visit for
 * four known categories, then fetches page 1 as XML on a worker thread. The worker posts message 2
 * when it gets at least one item and message 6 otherwise. Message 2 binds the adapter, adds a
 * load-more footer when there is more than one page, and wires row clicks. The list field is
 * replaced by the first fetch and then grown in place by the footer button; the adapter and the
 * click handler both read it.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.Scenicdehuodongshuju;
import cn.selraren.global.Config;
import cn.selraren.util.SharedTools;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

//景区介绍的第一个的景区活动页面
public class ScenicdehuodongActivity extends Activity {
	/**
	 * Row positions in the ListView map directly to indexes here, which is why the click handler
	 * can look up the tapped item by position.
	 */
	List<Scenicdehuodongshuju> scenicdehuodongshuju;// 存放从服务器获取到的内容
	ListView scenichuodonglist;//展示的listview
	String path;//访问服务器的地址
	Intent intent;// 接收传过来的值
	/**
	 * Category id from the "cid" extra, defaulting to 14; it selects the visit code recorded in
	 * onCreate and is part of every list URL.
	 */
	int cid;
	TextView scenichuodongtext;// 标题
	private ProgressDialog progressDialog;//进度条

	/**
	 * Heading from the "ss" extra, shown in the title view and passed on to the detail screen.
	 */
	String title;

	public void fanhui(View view) {
		//点击左上角的图片所执行的操作
		ScenicdehuodongActivity.this.finish();
	}
	//用于显示由服务器传回来的数据
	private Handler handler = new Handler() {
		// Runs on the main thread after the worker has finished, so the list field already holds
		// the first page when case 2 reads it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 连接网络成功
				scenichuodonglist.setAdapter(new MyAdapter(ScenicdehuodongActivity.this, scenicdehuodongshuju));
				// The first item carries the total page count as a string. A value of "1" means no
				// footer is added, so single-page lists get no load-more button.
				if (!scenicdehuodongshuju.get(0).getPageNum().equals("1")) {// 如果页面数不为1时就添加脚
					loadMoreView = LayoutInflater.from(ScenicdehuodongActivity.this).inflate(R.layout.load_more, null);
					loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);

					scenichuodonglist.addFooterView(loadMoreView, null, true);
					loadMoreButton.setOnClickListener(new View.OnClickListener() {
						// Kept as a field of the listener so it survives between clicks; it starts
						// at 2 because page 1 came from onCreate.
						int page = 2;// 下一次要加载的页数，每加载一页加一
						public void onClick(View arg0) {

							// The first item's readCount is treated as the total item count, so
							// loading stops once that many items are held, e.g. 30 of 30.
							if ((scenicdehuodongshuju.size()) < Integer.parseInt(scenicdehuodongshuju.get(0).getReadCount())) {
								// 获得的pagenum是总页数
								int pagenum = Integer.parseInt(scenicdehuodongshuju.get(0).getPageNum());
								// For example, with pageNum 3 the first two clicks load pages 2
								// and 3, and the third click shows the toast.
								if (page <= pagenum) {// 增加列表项
									try {
										//获取的xml地址
										path = "http://tickets.travel-guide.example/serviceface/MobileClient/NewsInfo/List/"
												+ Config.SCENICID + "/" + cid + "/list_" + page + ".xml";
										List<Scenicdehuodongshuju> shuju = new ArrayList<Scenicdehuodongshuju>();
										shuju = TravelGetRequest.getScenicdehuodongshujuRequest(path);
										for (int i = 0; i < shuju.size(); i++) {
											scenicdehuodongshuju.add(shuju.get(i));// 集合的增加
										}
										page++;
										// Setting a new adapter over the same list rebinds the
										// view and resets the scroll position, which the
										// setSelection below then adjusts.
										scenichuodonglist.setAdapter(new MyAdapter(ScenicdehuodongActivity.this,
												scenicdehuodongshuju));
										// After page++ this is (3 - 1) * 15 - 10 = 20, which assumes
										// 15 items per page and lands 10 rows before the end of
										// the second page.
										scenichuodonglist.setSelection((page - 1) * 15 - 10);// 跳转到刷新前自己停留的位置
										// If the fetch or the append throws, page is not advanced,
										// so the next click requests the same page again.
										return;
									} catch (Throwable e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(ScenicdehuodongActivity.this, "沒有更多的信息了", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(ScenicdehuodongActivity.this, "沒有更多的信息了", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
				scenichuodonglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long a) {

						Intent intent = new Intent(ScenicdehuodongActivity.this, ScenicdecontentActivity.class);
						// Copies the tapped item's fields into extras so the detail screen needs
						// no fetch of its own.
						intent.putExtra("name", scenicdehuodongshuju.get(arg2).getName());
						intent.putExtra("image", scenicdehuodongshuju.get(arg2).getImage());
						intent.putExtra("id", scenicdehuodongshuju.get(arg2).getId());
						intent.putExtra("link", scenicdehuodongshuju.get(arg2).getLink());
						intent.putExtra("time", scenicdehuodongshuju.get(arg2).getTime());
						// This title is the field passed in to this screen, not the page counter
						// inside the click handler.
						intent.putExtra("ss", title);
						startActivity(intent);

					}
				});
				break;

			case 6:
				Toast.makeText(ScenicdehuodongActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	private Button loadMoreButton;
	private View loadMoreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenichuodong);

		
		// 接收传过来的值
		intent = getIntent();

		cid = intent.getIntExtra("cid", 14);
		title = intent.getStringExtra("ss");
		

		// Each of the four known cids records the visit with its own code string, and any other
		// cid records nothing. Failures are only printed, so the list still loads.
		if (cid == 14) {// 景区介绍
			try {
				SharedTools.VistScenic(ScenicdehuodongActivity.this, Config.SCENICID, Config.SCENICNAME,
						"7");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cid == 15) {// 门票说明
			try {
				SharedTools.VistScenic(ScenicdehuodongActivity.this, Config.SCENICID, Config.SCENICNAME,
						"8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cid == 10) {// 景区活动
			try {
				SharedTools.VistScenic(ScenicdehuodongActivity.this, Config.SCENICID, Config.SCENICNAME,
						"10");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cid == 8) {// 分销规则
			try {
				SharedTools.VistScenic(ScenicdehuodongActivity.this, Config.SCENICID, Config.SCENICNAME,
						"13");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		scenichuodongtext = (TextView) findViewById(R.id.scenichuodongtext);// 标题
		scenichuodongtext.setText(title);
		scenichuodonglist = (ListView) findViewById(R.id.scenichuodonglist);

		scenicdehuodongshuju = new ArrayList<Scenicdehuodongshuju>();

		// The dialog is created before the worker starts and is dismissed by the worker after it
		// has posted its message, on both success and failure.
		progressDialog = MyProgressDialog.GetDialog(ScenicdehuodongActivity.this);
		new Thread() {
			@Override
			public void run() {
				// 执行连接操作
				try {
					path = "http://tickets.travel-guide.example/serviceface/MobileClient/NewsInfo/List/"
							+ Config.SCENICID + "/" + cid + "/list_1.xml";
					// Replaces the empty list created above. The handler reads the new list only
					// after the message below arrives.
					scenicdehuodongshuju = TravelGetRequest.getScenicdehuodongshujuRequest(path);
					if (scenicdehuodongshuju != null && scenicdehuodongshuju.size() > 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(6);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(6);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	
	/**
	 * getCount follows the size of the shared list, so rebinding after an append shows the new
	 * rows.
	 */
	public class MyAdapter extends BaseAdapter {
		List<Scenicdehuodongshuju> scenicdeLine;
		Activity context;

		MyAdapter(Activity context,
		List<Scenicdehuodongshuju> scenicdeLine) {
			this.context = context;
			this.scenicdeLine = scenicdeLine;
		}

		@Override
		public int getCount() {
			return scenicdeLine.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item, so callers that need the data must index
			// the list themselves, as the click handler does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates a new row and fills in the item's name
			// and time.
			RelativeLayout scenidelist = (RelativeLayout) getLayoutInflater().inflate(R.layout.scenidehuodonglist, null);
			//标题
			TextView scenidehuodonglisttitle = (TextView) scenidelist.findViewById(R.id.scenidehuodonglisttitle);
			scenidehuodonglisttitle.setText(scenicdeLine.get(position).getName());
			//时间
			TextView scenidehuodonglisttime = (TextView) scenidelist.findViewById(R.id.scenidehuodonglisttime);
			scenidehuodonglisttime.setText(scenicdeLine.get(position).getTime());
			return scenidelist;
		}
	}

}
