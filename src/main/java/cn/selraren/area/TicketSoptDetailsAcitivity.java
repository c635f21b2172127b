/*
 * Shows a scenic spot's ticket page. On create it binds the layout's views and, when a network is
 * available, fetches the spot's ticket data on a worker thread from a URL built from
 * Config.SCENICID. Worker threads report back through a Handler created on the UI thread, using
 * message codes 0 (no data), 1 (details loaded) and 2 (image loaded). Message 1 fills the text
 * views and the ticket list, then starts the image download that ends in message 2. Tapping a
 * ticket row copies that row's displayed fields into an intent for TicketingFillInActivtity, other
 * buttons open related pages, and onStart attaches a banner ad when online.
 */
package cn.selraren.area;

import java.io.InputStream;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.SpotListAdapter;
import cn.selraren.domain.TicketDataInfo;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

/**
 * 景点详情，用户进入景点选择票种
 * */
public class TicketSoptDetailsAcitivity extends Activity {

	 /**
	  * Created on the UI thread in handMessage, so handleMessage runs there; both worker threads
	  * post to it, so it must exist before getListDate starts.
	  */
	 private Handler handler;
	 /**
	  * Holds the most recently created dialog; getListDate and LoadImageTask each overwrite it,
	  * and their worker threads dismiss whatever it holds when they finish.
	  */
	 private ProgressDialog progressDialog;
	 private ListView soptList;
	 /**
	  * Written by the worker thread in getListDate and read by message 1's handler; null until a
	  * fetch returns.
	  */
	 private TicketDataInfo dataInfo;
	 private Button fanhuibtn;
	 private MyClickListener clickListener;
	 Intent intent;
	 private View jiaotongView;
	 private View xiaotieshiView;
	 private View zhusuView;
	 private View wenhuaView;
	 private View meishiView;
	 private View youjiView;
	 private View imageView;
	 private View dianpingView;
	 /** 语音导游 ***/
	 private ImageView tickettoaudio;
	 /**
	  * Set by the image thread and shown by message 2; null if decoding failed.
	  */
	 private Bitmap bitmap;
	 /**
	  * Base URL; getListDate appends the scenic id and ".xml" to it.
	  */
	 private String path = "http://tickets.example/serviceface/MobileClient/SecnInfo/";
	 /**
	  * Item taps open the ticket form only while this is 1; the shown code never changes it.
	  */
	 private int clickflag = 1;
	 /**
	  * Re-read from GetNetworkInfo in both onCreate and onStart.
	  */
	 boolean netConnection;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketscenicdetails);    	
	
		// The handler comes first and getView second because the fetch started below posts to the
		// handler, and message 1 attaches itemClickListener, which getView creates.
		handMessage();// 通过消息提示控制操作
		getView();
		netConnection = GetNetworkInfo.getNetwork(this); 
		// Without a network no fetch is started, no message is posted, and the page keeps its
		// layout defaults.
		if (netConnection) {
			getListDate();		
		}
	}
	 
	 @Override
	protected void onStart() {
		// Checked on every start, so an ad is requested each time the activity becomes visible
		// while online.
		netConnection = GetNetworkInfo.getNetwork(this); 
		super.onStart();
		if (netConnection) {
			AddAdvertising();
		}
	 }
	 //调用方法，添加广告
	    public void AddAdvertising(){
	    	frame = (FrameLayout) findViewById(R.id.ticketdetailsadFrame);
			frame.setVisibility(View.VISIBLE);
			// The ad page is created through the app object held by SplashActivity and sized to
			// the frame's layout params.
			MMPage page = SplashActivity.app.createPage("YOUR_AD_PAGE_ID",
					"PHONE_BANNER", frame.getLayoutParams());
			page.sendContentTrackingRequest();
			page.getPlaceHolder(0).setListener(new MMAdListener() {
				public void onHttpTimeout(MMPlaceHolder mmPlaceHolder) {
				}
				public void onAdClick(MMPlaceHolder mmPlaceHolder, String interactiveUrl) {
					
				}
				// Once the ad loads, a close icon is laid over it at the right edge; tapping it
				// hides the whole frame.
				public void postAdLoad(MMPlaceHolder mmPlaceHolder) {
					ImageView iv = new ImageView(TicketSoptDetailsAcitivity.this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT);
					iv.setLayoutParams(params);
					iv.setImageResource(R.drawable.row_close);
					frame.addView(iv);
			        iv.setOnClickListener(new View.OnClickListener() {
			        	public void onClick(View v) {
			        		frame.setVisibility(View.GONE);
						}
					});
				}
				public void preAdLoad(MMPlaceHolder mmPlaceHolder) {

				}

				public void onMatchFailed(MMPlaceHolder mmPlaceHolder) {
					
				}
			});
			page.showFirstPlaceHolderAd(this, frame);
	    	
	    }
	/**
	 * hand whit message 判断消息
	 * */
	private void handMessage(){
		handler = new Handler(){
 			@Override
 			public void handleMessage(Message msg) {
 				super.handleMessage(msg);
 				switch (msg.what) {
 				// Posted when getListDate's worker throws, and also when the image download
 				// throws.
 				case 0:
 					// 提示数据加载异常
 					Toast.makeText(TicketSoptDetailsAcitivity.this, "暂时没有数据!", Toast.LENGTH_LONG).show();
 				    break;
 				case 1:
 					/**  server return success**/
 					TextView sNameText = (TextView) findViewById(R.id.ticketdetailsspotname);
 					// Names shorter than 7 characters show in full. A 10-character name shows its
 					// first 7 characters plus "...", and a name of exactly 7 characters also gets
 					// "..." appended.
 					sNameText.setText(Config.SCENICNAME.length() < 7 ? Config.SCENICNAME: Config.SCENICNAME.substring(0, 7)+"...");
 					
 					TextView sLeveText = (TextView) findViewById(R.id.ticketdetailsleve);
 					sLeveText.setText(dataInfo.getLeve());
 					
 					// The nearby-spots text keeps its layout default only when the server sends an
 					// empty string; a null value passes this test and is set.
 					if(!"".equals(dataInfo.getRIMScenic())){
 					TextView scenicText = (TextView) findViewById(R.id.ticketdetailsscenic);
 					scenicText.setText(dataInfo.getRIMScenic());
 					}
 					
 					TextView seasonText = (TextView) findViewById(R.id.ticketdetailsseason);
 					seasonText.setText(dataInfo.getSeason());
 					
 					TextView sTypeText = (TextView) findViewById(R.id.ticketdetailstype);
 					sTypeText.setText(dataInfo.getType());
 					
 					soptList.setAdapter(new SpotListAdapter(TicketSoptDetailsAcitivity.this, dataInfo.getTicketProducts()));
 	
 					/**LoadImage**/
 					LoadImageTask(dataInfo.getPic());
 					
 					// Rows become clickable only once the list has its adapter and data.
 					soptList.setOnItemClickListener(itemClickListener);
 					break;
 				case 2:
 					
 					/** loadImageSuccess**/
 					ImageView scenicImageView = (ImageView) findViewById(R.id.ticketdetailimage);
 					// Shows whatever bitmap the image thread left, which may be null;
 					// setImageBitmap(null) clears the view.
 					scenicImageView.setImageBitmap(bitmap);
 					break;
 				}
 			}
 		};
	}
	
	/**
	 * 获取景点列表信息
	 * */
	private void getListDate() {

		progressDialog = MyProgressDialog.GetDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {					
				try {
					// For example, a SCENICID of "25" gives path + "25.xml".
					String spath=path+Config.SCENICID+".xml";
					dataInfo = TravelGetRequest.getTicketDataInfo(spath);
					// A null result posts no message, so neither the toast nor the details appear.
					if(dataInfo!=null)
					    handler.sendEmptyMessage(1);
				} catch (Throwable e) {
					// Any Throwable, errors included, is reported as "no data" instead of ending
					// the thread uncaught.
					handler.sendEmptyMessage(0);
				}
				
				// The dialog is dismissed after the message is posted, whether the fetch succeeded
				// or not.
				if(progressDialog!=null)			
					progressDialog.dismiss();



			}
		}).start();

	}
	
	/**
	 * get control in layout 定义控件
	 * */
	private void getView(){
		// Both listeners are created before the views are wired; itemClickListener is attached to
		// the list later, in message 1.
		itemClickListener = new MyItemClickListener();
		clickListener = new MyClickListener();
		soptList = (ListView) findViewById(R.id.ticketsoptlist);
		fanhuibtn = (Button) findViewById(R.id.fanhui);
		tickettoaudio = (ImageView) findViewById(R.id.tickettoaudio);
		youjiView = findViewById(R.id.ticketyouji);
		meishiView = findViewById(R.id.ticketmeishi);
		zhusuView = findViewById(R.id.ticketzhusu);
		wenhuaView = findViewById(R.id.ticketwenhuaminsu);
		imageView = findViewById(R.id.ticketimage);
		jiaotongView = findViewById(R.id.ticketjiaotong);
		xiaotieshiView = findViewById(R.id.ticketxiaotieshi);
		dianpingView = findViewById(R.id.ticketdianping);
		// All ten views share one listener that dispatches on view id.
		youjiView.setOnClickListener(clickListener);
		meishiView.setOnClickListener(clickListener);
		zhusuView.setOnClickListener(clickListener);
		wenhuaView.setOnClickListener(clickListener);
		imageView.setOnClickListener(clickListener);
		jiaotongView.setOnClickListener(clickListener);
		xiaotieshiView.setOnClickListener(clickListener);
		dianpingView.setOnClickListener(clickListener);
		fanhuibtn.setOnClickListener(clickListener);
		tickettoaudio.setOnClickListener(clickListener);
	}
	
	//功能按钮方法
	private class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.fanhui:
				finish();
				break;
			case R.id.tickettoaudio:
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdeTailedActivity.class);
				intent.putExtra("piaowuye", 1);
				startActivity(intent);
				
				break;
			// ScenicdehuodongActivity pages are told apart by the "cid" number and titled by "ss";
			// lodging and transport go to ScenicdejiaotongActivity instead, keyed only by
			// "ScenicName1".
			case R.id.ticketyouji:
				// 游记攻略
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdehuodongActivity.class);
				intent.putExtra("cid", 14);
				intent.putExtra("ss", "游记攻略");
			    startActivity(intent);
				break;
			case R.id.ticketmeishi:
				// 美食特产
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdehuodongActivity.class);
				intent.putExtra("cid", 15);
				intent.putExtra("ss", "美食特产");
				startActivity(intent);
				break;
			case R.id.ticketzhusu:
				// 住宿
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdejiaotongActivity.class);
				intent.putExtra("ScenicName1","住宿");
				startActivity(intent);
				break;
			case R.id.ticketwenhuaminsu:
				// 民俗文化
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdehuodongActivity.class);
				intent.putExtra("cid", 10);
				intent.putExtra("ss", "民俗文化");
				startActivity(intent);
				break;
			case R.id.ticketimage:
				intent = new Intent(TicketSoptDetailsAcitivity.this,PhotoActivity.class);
				intent.putExtra("scenicName","");
				startActivity(intent);
				break;
			case R.id.ticketjiaotong:
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdejiaotongActivity.class);
				intent.putExtra("ScenicName1","交通");
				startActivity(intent);
				break;
			case R.id.ticketxiaotieshi:
				// 小贴士
				intent = new Intent(TicketSoptDetailsAcitivity.this,ScenicdehuodongActivity.class);
				intent.putExtra("cid", 8);
				intent.putExtra("ss", "小贴士");
				startActivity(intent);
				break;
			case R.id.ticketdianping:
				 intent = new Intent(TicketSoptDetailsAcitivity.this,CommentActivity.class);
				 // Resets the shared Config.SPOTID to "0" rather than passing an extra; any later
				 // reader of that field sees this value.
				 Config.SPOTID="0";
				 startActivity(intent);
				break;
			}
		}
	}
	
	// 景点详细介绍
	public void ticketdetailjieshao(View v) {
		// Public with a single View parameter, the signature a layout onClick attribute requires;
		// nothing in this class calls it.
		intent = new Intent(this, ScenicdeIntroductionActivity.class);
		startActivity(intent);
	}
	
	/**load server image**/
	private void LoadImageTask(final String imageUrl){

		// Replaces the progressDialog field with a new dialog for the download.
		progressDialog = MyProgressDialog.GetDialog(this);
		new Thread() {
			@Override
			public void run() {
				try {
	
					// Runs off the UI thread because Android does not allow network reads on the
					// main thread.
					InputStream inputStream = TravelGetRequest.getInStream(imageUrl);
					bitmap = BitmapFactory.decodeStream(inputStream);
					
				} catch (Throwable e) {
					handler.sendEmptyMessage(0);
				}
				// Message 2 is posted even after a failure, following message 0, so the image view
				// is updated with the current bitmap either way.
				handler.sendEmptyMessage(2);
				if(progressDialog!=null)			
					progressDialog.dismiss();

			}
		}.start();
	}
	
	
	/**
	 * Builds the ticket form's extras from the tapped row's own TextViews, so it passes exactly
	 * the text SpotListAdapter bound into that row.
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(clickflag==1){
				// findViewById runs on the row view, not the activity, so each lookup hits the
				// tapped row; a row lacking any of these ids would throw a NullPointerException at
				// getText.
				TextView nameText = (TextView) view.findViewById(R.id.ticketspotlistname);
				TextView salepriceText = (TextView)view.findViewById(R.id.ticketspotlistsaleprice);
				TextView idText = (TextView) view.findViewById(R.id.ticketspotlistproductid);
				TextView jiangjinText = (TextView) view.findViewById(R.id.ticketspotlistdpjiangjin);
				TextView paymentText = (TextView) view.findViewById(R.id.ticketspotlistpayment);
				TextView addressText = (TextView) view.findViewById(R.id.ticketspotlistaddress);
				TextView exnameText = (TextView) view.findViewById(R.id.ticketspotlistexchangename);

				
				intent = new Intent(TicketSoptDetailsAcitivity.this, TicketingFillInActivtity.class);
				intent.putExtra("Name", nameText.getText().toString());
				intent.putExtra("PJiangJin", jiangjinText.getText().toString());
				intent.putExtra("SalePrice", salepriceText.getText().toString());
				intent.putExtra("ProductID", idText.getText().toString());
				intent.putExtra("PayMent", paymentText.getText().toString());
				intent.putExtra("TakeTicketAddress", addressText.getText().toString());
				intent.putExtra("ExChangeName", exnameText.getText().toString());
				startActivity(intent);	
				
			}
		}
	}
	
	/**
	 * Created in getView and attached to the list when message 1 is handled.
	 */
	private MyItemClickListener itemClickListener;
	/**
	 * Looked up in AddAdvertising and read by the close icon's listener to hide the ad.
	 */
	public FrameLayout frame;

 
}
