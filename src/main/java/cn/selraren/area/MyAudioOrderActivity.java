/*
 * Shows the signed-in user's audio-guide orders and ticket orders in one list view with two tabs,
 * fetching both page by page from two HTTP endpoints. The int field flag selects the tab (0 audio,
 * 1 ticket). onResume restores it from the "goflag" login preference, which other screens write
 * before opening this one. getList runs the request for the current tab on a new thread, appends
 * each page to an accumulated list, and posts a message code to the Handler, which rebuilds the
 * adapter on the main thread. Scroll callbacks reveal a footer while more records remain, and
 * tapping that footer requests the next page.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.AudioOrderAdapter;
import cn.selraren.adapter.TicketOrderListAdapter;
import cn.selraren.domain.MyorderInfo;
import cn.selraren.domain.TicketOrderInfo;
import cn.selraren.global.Config;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyAudioOrderActivity extends Activity implements AbsListView.OnScrollListener {

	
	private View footview;
	private ListView listview;
	/**
	 * One past the index of the last visible row, recomputed on every scroll and reset to 0 when
	 * the tab changes.
	 */
	private int lastItem ;
	private Intent intent;
	private myClickListener listener;
	private String token;
	private String uid;
	private String moble;
	private Handler handler; 
	private ProgressDialog progressDialog;
	private Button fanhuibtn;
	private View audiolayout;
	private View ticketlayout;
	private Button audiooderBtn;
	private Button ticketoderBtn;
	//门票订单相关参数
	private int mCount;   //总记录数
	/**
	 * Last ticket page requested. It is incremented before each fetch and rolled back on failure,
	 * so 0 means no ticket page has loaded yet.
	 */
	private int pageCount;   //页数
	/**
	 * Every ticket order loaded so far, across pages; this is the list the ticket adapter shows.
	 */
	private List<TicketOrderInfo> ticketOrderInfosAll;
	/**
	 * Only the page returned by the most recent ticket request.
	 */
	private List<TicketOrderInfo> ticketOrderInfos;
	
   //语音订单相关参数	
	private int audioMCount;  
	/**
	 * Last audio page requested, kept the same way as pageCount.
	 */
	private int audioPageCount;
	/**
	 * Only the page returned by the most recent audio request; the audio tab button checks it to
	 * decide between redisplaying and fetching.
	 */
	private List<MyorderInfo> myorderInfos;
	/**
	 * Every audio order loaded so far, across pages, shown by the audio adapter.
	 */
	private List<MyorderInfo> myorderInfosAll;
	
	/**
	 * 0 means the audio tab and 1 the ticket tab; the fetch, item-click and scroll logic all
	 * branch on it.
	 */
	private int flag; //标识初始化界面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaudiooder);
		ticketOrderInfosAll = new ArrayList<TicketOrderInfo>();
		myorderInfosAll = new ArrayList<MyorderInfo>();
		
		 //消息处理
        handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Created on the main thread in onCreate, so worker threads can post codes here
				// while only the main thread touches the list: 0 load error, 1 ticket page ready,
				// 2 no audio orders, 3 audio page ready, 4 no ticket orders.
				switch(msg.what){
				case 0:
					Toast.makeText(MyAudioOrderActivity.this, R.string.error, Toast.LENGTH_LONG).show();
					break;
				case 1:
					listview.setVisibility(View.VISIBLE);
					listview.setAdapter(new TicketOrderListAdapter(MyAudioOrderActivity.this, ticketOrderInfosAll));
					// Scrolls to 14 rows before the end; with 28 ticket orders loaded it selects
					// position 14.
					listview.setSelection(ticketOrderInfosAll.size() - 14);
					// Hides the load-more footer until a scroll callback finds that more records
					// remain.
					footview.setVisibility(View.GONE);
					break;
				case 2:
					Toast.makeText(MyAudioOrderActivity.this, "用户没有语音订单", Toast.LENGTH_LONG).show();
				case 3:
					listview.setVisibility(View.VISIBLE);
					listview.setAdapter(new AudioOrderAdapter(myorderInfosAll, MyAudioOrderActivity.this));
					// The audio request uses pagesize=14, so after the second page (28 rows) this
					// lands on row 14, the first row of the page just appended.
					listview.setSelection(myorderInfosAll.size() - 14);
					footview.setVisibility(View.GONE);
					break;
				case 4:
					listview.setVisibility(View.GONE);
					break;
				}
			}
        };
		getView();
	}
	 @Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		getPreference();
		// goflag is stored as text; a missing or empty value, or the string "null", falls back to
		// the audio tab.
		if(Config.preferencesLogin.read("goflag")!=null && !"".equals(Config.preferencesLogin.read("goflag")) && !"null".equals(Config.preferencesLogin.read("goflag"))){
			flag = Integer.parseInt(Config.preferencesLogin.read("goflag"));
		}else{
			flag = 0;
		}
		
		// For the ticket tab, the visible layout and tab styling are switched before any loading.
		// A page is then fetched only if the selected tab has not requested one yet.
		if(flag == 1){
			lastItem=0;
			ticketlayout.setVisibility(View.VISIBLE);
			audiolayout.setVisibility(View.GONE);
			audiooderBtn.setTextColor(this.getResources().getColor(R.color.black));
			ticketoderBtn.setTextColor(this.getResources().getColor(R.color.juhuang));
			audiooderBtn.setBackgroundResource(R.drawable.p02);
			ticketoderBtn.setBackgroundResource(R.drawable.pwhite);
		}
		  
		//返回本界面时不再重复加载
		if(flag==0&&audioPageCount==0||flag==1&&pageCount==0)
		getList();
	}
	
	//获取用户信息
	private void getPreference() {
		// Reads the login fields that getList puts into the request URLs. When the phone number or
		// token is blank or the text "null", the stored credentials are overwritten with empty
		// strings.
		moble=Config.preferencesLogin.read("username");
		token=Config.preferencesLogin.read("usertoken");
		uid=Config.preferencesLogin.read("userid");
		if("".equals(moble) || null==moble || "null".equals(moble) || "".equals(token) ||null==token || "null".equals(token)){
			Config.preferencesLogin.save("usertoken","");
			Config.preferencesLogin.save("username","");
			Config.preferencesLogin.save("uid","");
		}else{
			moble.trim();
		}
	}
	
	/**
	 * Looks up views and attaches listeners. It runs in onCreate, before onResume and the handler
	 * use these fields.
	 */
	private void getView(){
		listener=new myClickListener();
		footview = findViewById(R.id.myaudioorderbottom);
		fanhuibtn=(Button)findViewById(R.id.fanhui);
		audiooderBtn=(Button)findViewById(R.id.audioorderbtn);
		ticketoderBtn=(Button)findViewById(R.id.ticketorderbtn);
		audiolayout=findViewById(R.id.myaudioordercenter);
		ticketlayout=findViewById(R.id.ticketorderlayout);
		
		fanhuibtn.setOnClickListener(listener);
		audiooderBtn.setOnClickListener(listener);
		ticketoderBtn.setOnClickListener(listener);
		footview.setOnClickListener(listener);
		listview=(ListView)findViewById(R.id.myoderlist);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new myItemClickListener());
	}
	
	//门票订单切换
	private void getTicketOrder(){
    	// Switches to the ticket tab. If ticket orders were loaded earlier they are redisplayed;
    	// otherwise the next page is requested.
    	flag = 1;
    	lastItem=0;
    	ticketlayout.setVisibility(View.VISIBLE);
		audiolayout.setVisibility(View.GONE);
		audiooderBtn.setTextColor(this.getResources().getColor(R.color.black));
		ticketoderBtn.setTextColor(this.getResources().getColor(R.color.juhuang));
		audiooderBtn.setBackgroundResource(R.drawable.title_bg);
		ticketoderBtn.setBackgroundResource(R.drawable.pwhite);
    	if(ticketOrderInfosAll != null && ticketOrderInfosAll.size()>0){
			handler.sendEmptyMessage(1);
		}else{
			getList();
		}
	}
	
	//监听器
	public class myClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fanhui:
				finish();
				break;
			case R.id.audioorderbtn:
				// Persists the choice so that onResume reopens on the audio tab.
				Config.preferencesLogin.save("goflag", "0");
			    flag=0;
				lastItem=0;
				audiolayout.setVisibility(View.VISIBLE);
				ticketlayout.setVisibility(View.GONE);
				audiooderBtn.setTextColor(MyAudioOrderActivity.this.getResources().getColor(R.color.juhuang));
				ticketoderBtn.setTextColor(MyAudioOrderActivity.this.getResources().getColor(R.color.black));
				ticketoderBtn.setBackgroundResource(R.drawable.title_bg);
				audiooderBtn.setBackgroundResource(R.drawable.pwhite);
				// If the last fetched audio page has rows, the accumulated list is redisplayed;
				// otherwise another page is requested.
				if(myorderInfos != null &&myorderInfos.size() > 0){
					handler.sendEmptyMessage(3);
				}else{
					getList();
				}
				break;
			case R.id.ticketorderbtn:
				Config.preferencesLogin.save("goflag", "1");
				getTicketOrder();
				break;
			// The footer loads the next page for whichever tab is current.
			case R.id.myaudioorderbottom:
				getList();
				break;
			default:
				break;
			}
		}
	}
	public class myItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			if(flag == 0){
				TextView audioorderName=(TextView)view.findViewById(R.id.audioordername);
				TextView audioCode=(TextView)view.findViewById(R.id.audioordercode);
				TextView priceText=(TextView)view.findViewById(R.id.audioprice);
				// The order ID is the part of the row's code text after the first "&", so that
				// text must contain "&" for codes[1] to exist.
				String [] codes=audioCode.getText().toString().split("&");
				intent=new Intent(MyAudioOrderActivity.this, AudioPayDetailsActivity.class);
				intent.putExtra("ProductName", audioorderName.getText().toString());
				intent.putExtra("PayMoney", priceText.getText().toString());
				intent.putExtra("OrderID", codes[1]);
				startActivity(intent);
			}else if(flag == 1){
				// Ticket details are passed on as the texts shown in the tapped row, not read from
				// ticketOrderInfosAll.
				TextView ticketproductName = (TextView)view.findViewById(R.id.ticketordername);
				TextView ticketorderstatu  = (TextView)view.findViewById(R.id.ticketorderstate);
				TextView ticketorderID     = (TextView)view.findViewById(R.id.ticketitemorderid);
				TextView ticketproductCount= (TextView)view.findViewById(R.id.ticketordercount);
				TextView ticketPrice= (TextView)view.findViewById(R.id.ticketproductprice);
				intent=new Intent(MyAudioOrderActivity.this, TicketingOrderDetailsActivity.class);
				intent.putExtra("orderNum", ticketproductCount.getText().toString());
				intent.putExtra("orderStatu", ticketorderstatu.getText().toString());
				intent.putExtra("onePrice",ticketPrice.getText().toString());
				intent.putExtra("ProductName", ticketproductName.getText().toString());
				intent.putExtra("orderID", ticketorderID.getText().toString());
				startActivity(intent);
			}
		}
	} 
	//翻页获取列表	
	private void getList(){	
		// Each branch shows a progress dialog, then fetches one page of the current tab on a new
		// thread.
		switch(flag){
		case 0:
		    progressDialog=MyProgressDialog.GetDialog(this);
  	    	new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						myorderInfos=new ArrayList<MyorderInfo>();
						// The page number is incremented before the request so that it names the
						// page being fetched, and the catch rolls it back so the footer retries
						// the same page. For example, after two loaded pages audioPageCount is 2
						// and this request asks for curpage=3.
						++audioPageCount;
						String path= "http://android.scenic-guide.example/am/MobleOrderService.aspx" + "?actionType=myorder";
						path +="&moble="+moble+"&curpage="+audioPageCount+"&pagesize=14"+"&token="+token;
						myorderInfos=TravelGetRequest.getMyOrderInfos(path);
						if (null != myorderInfos && myorderInfos.size() != 0) {
							myorderInfosAll.addAll(myorderInfos);
							handler.sendEmptyMessage(3);
							// The total comes from the first order of the page.
							audioMCount=Integer.parseInt(myorderInfos.get(0).getOrdreCount());
						} else {
							handler.sendEmptyMessage(2);
						}
					}catch(Throwable tr){
						--audioPageCount;//本页未取到，下次重取
						handler.sendEmptyMessage(0);
					}
					// Runs after both the success path and the catch.
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
				}
			}).start();
			break;
		case 1:
			progressDialog=MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						ticketOrderInfos=new ArrayList<TicketOrderInfo>();
						// The ticket request sends only uid and pageNum, so its page size is set
						// by the server.
						++pageCount;
						String Path = "http://piao.scenic-guide.example/serviceface/server.aspx"+"?flag=6&uid="+uid+"&pageNum="+pageCount;
						ticketOrderInfos = TravelGetRequest.getTicketOrderInfos(Path);
						if (null != ticketOrderInfos && ticketOrderInfos.size() != 0) {
							ticketOrderInfosAll.addAll(ticketOrderInfos);
							// The total comes from the first order of the returned page.
							mCount = Integer.parseInt(ticketOrderInfos.get(0).getReadCount());
							handler.sendEmptyMessage(1);
						} else {
							// An empty ticket page hides the list through code 4.
							handler.sendEmptyMessage(4);
						}
					}catch(Throwable tr){
						--pageCount;//本页未取到，下次重取
						handler.sendEmptyMessage(0);
					}
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
				}
			}).start();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 10 and 6 visible rows, lastItem is 16. The audio footer appears
		// when that equals the loaded size minus 2 (16 with 18 loaded) and fewer than audioMCount
		// orders are loaded. The ticket check uses the loaded size minus 1 and mCount.
		lastItem = firstVisibleItem + visibleItemCount;
		switch(flag){
		case 0:
			if (lastItem == myorderInfosAll.size() - 2 && myorderInfosAll.size() < audioMCount) {
				footview.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (lastItem == ticketOrderInfosAll.size() - 1 && ticketOrderInfosAll.size() < mCount) {
				footview.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once scrolling stops, the footer is shown whenever the current tab has fewer loaded
		// orders than the server's total, whatever the scroll position. Before any count arrives
		// the total is 0, so nothing is shown.
		switch(flag){
		case 0:
			if (myorderInfosAll.size() < audioMCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				footview.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (ticketOrderInfosAll.size() < mCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				footview.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
