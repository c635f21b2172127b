/*
 * Shows the detail page for the scenic area whose id is in Config.SCENICID. onCreate starts worker
 * threads that fetch the detail XML, a spot list and a price, and each posts a message code to the
 * handler, which updates views on the main thread. Route rows built by addLines open a dialog of
 * that route's spots, loaded from a cached XML file when one exists or else downloaded; tapping a
 * spot fills Config fields and opens VoiceActivity. Login state lives in Config.preferencesLogin
 * under "dengluflag" ("fail" or "success"), and the download and order paths check it first.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.MyLineAdapter;
import cn.selraren.domain.ProductInfo;
import cn.selraren.domain.ScenicInfo;
import cn.selraren.domain.Spot;
import cn.selraren.domain.TypeSpot;
import cn.selraren.domain.UserInfo;
import cn.selraren.global.Config;
import cn.selraren.service.MusicService;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.ServiceUtils;
import cn.selraren.util.SharedPreferencesUtil;
import cn.selraren.util.SharedTools;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;
import cn.selraren.view.MyProgressDialog;
import cn.selraren.xml.ScenicService;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ScenicdeTailedActivity extends Activity {
	
	private TextView texttitle;
	private ImageView scenicdetailedimage;
	private TextView scenicdetailedjibie,scenicdetailedleibie,scenicdetailedzhoubian,scenicdetailedjijie,
	scenicdetailedjiage;
	/**
	 * Location of the detail XML, built in onCreate from Config.SCENICID.
	 */
	private String path;
	private ProgressDialog progressDialog;
	private ScenicInfo scenic;
	/**
	 * Route dialog built in handler case 3; its layoutimageview closes it.
	 */
	AlertDialog lineAd;
	/**
	 * Spots of the route last tapped. Worker threads write it, and the dialog adapter and
	 * MYScenicListener read it by position.
	 */
	private List<Spot> scenicdeline;
	private SharedPreferencesUtil mypreferencesUtil;
	/**
	 * Routes taken from the detail XML. It starts empty, so addLines adds no rows until case 2
	 * runs.
	 */
	private List<Spot> spotType = new ArrayList<Spot>();
	public List<TypeSpot> loadSpots;
	private List<ScenicInfo> scenicInfos;
	ScenicInfo info;
	Intent intent;
	private String token;
	private String password;
	private String username;
	private String mobile;
	String dengluflag;
	Bitmap bitmap;
	LinearLayout spotParent;
	/**
	 * Each route row that addLines inflates is appended here.
	 */
	private List<View> myview = new ArrayList<View>();
	File XMLscenicDetail,XMLGetLineSpot;
	boolean netConnection;
	public int ss;
	
	 /**
	  * Read from the "piaowuye" intent extra, defaulting to 0; it picks which failure toast
	  * handler case 1 shows.
	  */
	 int piaowuye=0;
	private InputMethodManager imm;
	/**
	 * On touch down, hides the soft keyboard if the focused view is attached to a window, then
	 * passes the event to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

		}
		return super.onTouchEvent(event);
	}
	/**
	 * Built as a field during construction, so it is bound to the main thread's looper. Worker
	 * threads send it codes: 1 for a failed detail load, 2 for a loaded detail, 3 for a ready spot
	 * list, 6 for a price, 7 for a login dialog confirm and 8 for a successful login.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// The page cannot show without its detail data, so the activity finishes after the
			// toast. For example, piaowuye 0 gives the network-failure text and any other value
			// gives the no-audio text.
			case 1:
				if(progressDialog!=null){progressDialog.dismiss();}
			    if(piaowuye ==0 )
			    {
				Toast.makeText(ScenicdeTailedActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
			    }
			    else
			    {
			    	Toast.makeText(ScenicdeTailedActivity.this, "当前暂无语音信息", Toast.LENGTH_LONG).show();
			    }
			    ScenicdeTailedActivity.this.finish();
				break;
			case 2:
				texttitle.setText(Config.SCENICNAME);
				if(scenic!=null)
				{
					scenicdetailedimage.setImageBitmap(imageuri(scenic.getImageUrl()));
					scenicdetailedjibie.setText(scenic.getLevel());
					scenicdetailedleibie.setText(scenic.getScenicType());
					scenicdetailedzhoubian.setText(scenic.getNearScenicName());
					scenicdetailedjijie.setText(scenic.getBestSeason());
		     		// Must run after spotType was set by the loading thread, which happens before
		     		// message 2 is sent.
		     		addLines();
				}
				if(progressDialog!=null){progressDialog.dismiss();}
				break;
			case 3:
					lineAd=MyAlertDialog.createMyAlertDialog(ScenicdeTailedActivity.this);
					TextView text=(TextView)lineAd.findViewById(R.id.layouttextview);
					// lines holds the name of the route tapped in BtnClickListener, and it is set
					// before the loading thread starts.
					text.setText(lines);
					ListView list=(ListView)lineAd.findViewById(R.id.scenicdetailedlistviewlist);
					ImageView layoutimageview=(ImageView)lineAd.findViewById(R.id.layoutimageview);
					layoutimageview.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							lineAd.dismiss();
						}
					});
					MyLineAdapter adapter=new MyLineAdapter(ScenicdeTailedActivity.this, scenicdeline);
					list.setAdapter(adapter);
					list.setOnItemClickListener(new MYScenicListener());
				break;
			case 6:
				// Appends the currency sign to the fetched text, so "58" becomes "58￥".
				scenicdetailedjiage.setText(ticketprice+"￥");
				break;
			case 7:
				// username and password were set by the login dialog's confirm button just before
				// this message was sent.
				if("".equals(username)||"".equals(password))
				{
					Toast.makeText(ScenicdeTailedActivity.this, "请输入本机号和密码", Toast.LENGTH_LONG).show();
				}
				else
				{
					getLoginMessege();
				}
				break;
			case 8:
				Toast.makeText(ScenicdeTailedActivity.this, "登陆成功，请继续", Toast.LENGTH_LONG).show();
				// Re-reads the token that getLoginMessege has just saved, so later power checks in
				// xiazai use it.
				token=Config.preferencesLogin.read("usertoken");
				if(dialog!=null)// 用已保存的账号自动登录时没有登录框
					dialog.dismiss();
				break;
			}
		}
	};
	public void shoucangjia(View v)
	{
		intent=new Intent(this, FavoritesActivity.class);
		startActivity(intent);
	}
	public void daoyoutu(View view)
	{
		intent=new Intent(this, MyMapActivity.class);
		startActivity(intent);
	}
	/**
	 * Does nothing new while MusicService is running, which is checked by its class name. When not
	 * logged in, it only starts a login (the dialog, or saved credentials in the background), and
	 * the user must tap again to download.
	 */
	public void xiazai(View view)
	{
		if(!ServiceUtils.isWorked(this,"cn.selraren.service.MusicService"))
		{
			if("fail".equals(Config.preferencesLogin.read("dengluflag")))
			{
				if("".equals(Config.preferencesLogin.read("username"))||Config.preferencesLogin.read("username")==null||"null".equals(Config.preferencesLogin.read("username")))
				{
					getAlertDialog();
				}
				else
				{
					getLoginMessege();
				}	
			}
			else
			{
				// Asks the server, with the current token, whether this scenic area may be
				// downloaded.
				String path="http://android.fengjing.com/am/loadPower.aspx?scenicId="+Config.SCENICID+"&token="+token;
				try
				{
					String cotent=TravelGetRequest.getPointString(path);
					// The reply must equal "False" or "True" exactly. Any other text shows no
					// toast and starts nothing.
					if("False".equals(cotent))
					{
						Toast.makeText(this, "该产品为付费语音，请购买后下载", Toast.LENGTH_SHORT).show();
					}
					else if("True".equals(cotent))
					{
						Toast.makeText(this, "正在下载，请不要退出客户端", Toast.LENGTH_SHORT).show();
						// Re-fetches the detail XML. It saves the scenic name under the scenic id
						// and each route name under "<scenicId>_<routeId>" (scenic 12, route 3
						// gives the key "12_3"), then loads each route's spots into
						// Config.LOADSPOTS and starts MusicService with typeid and typename as
						// string extras.
						new Thread(){
							public void run() 
							{
								String path1="http://android.fengjing.com/ScenicDetail/"+Config.SCENICID+".xml";
								try 
								{	
									scenicInfos=new ArrayList<ScenicInfo>();
									scenicInfos=TravelGetRequest.getScenicInfoRequest(path1);
									info=scenicInfos.get(0);			
									if(info!=null)
									{
										mypreferencesUtil=new SharedPreferencesUtil(ScenicdeTailedActivity.this, "myproperties");
										mypreferencesUtil.save(Config.SCENICID, info.getSenicName());
										for(Spot type:info.getSpotTypes())
										{
											int typeid=type.getSpotId();
											String typename=type.getSpotName();
											mypreferencesUtil.save(Config.SCENICID+"_"+typeid, typename);
											// Each route has its own try, so a failure on one
											// route does not stop the routes after it.
											try 
											{
												String path2="http://android.fengjing.com/am/getSpot.aspx?scenicId="+Config.SCENICID+"&touristLineId="+typeid+"&mobile=";
												loadSpots=new ArrayList<TypeSpot>();
												loadSpots=TravelGetRequest.getSpotTypesRequest(path2);
												Config.LOADSPOTS = loadSpots;
												intent = new Intent(ScenicdeTailedActivity.this, MusicService.class);
												Bundle bundle=new Bundle();
												bundle.putString("typeid", typeid+"");
												bundle.putString("typename", typename);
												intent.putExtras(bundle);
												ScenicdeTailedActivity.this.startService(intent);
											} 
											catch (Throwable e) {
												e.printStackTrace();
											}
										}
									}
								} 
								catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				}
				catch(Throwable e)
				{
					// Reached when the power request throws. The download thread is never started
					// in that case.
					e.printStackTrace();
					Toast.makeText(this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			Toast.makeText(this, "下载服务已经开启，请等待当前任务完成", Toast.LENGTH_SHORT).show();
		}
	}
	public void fanhui(View view)
	{
		finish();
	}
	private Dialog dialog;
	public void dingyue(View view)
	{
		getYuyinDingdan();
	}
	
	public void dingyueimage(View view)
	{
		
		intent=new Intent(this, TicketSoptDetailsAcitivity.class);
		startActivity(intent);
	}
	/**
	 * The second check reads the flag again on its own. Because getLoginMessege saves "success" on
	 * another thread, only an already stored success reaches goAudioFill in this call.
	 */
	private void getYuyinDingdan()
	{
		if("fail".equals(Config.preferencesLogin.read("dengluflag")))
		{
			if(!"".equals(username)&&username!=null&&!"null".equals(username))
			{
				getLoginMessege();
			}
			else
			{
				getAlertDialog();
			}
		}
		if("success".equals(Config.preferencesLogin.read("dengluflag"))) {
			goAudioFill();
		}
	}
	
	/**
	 * Queries the product for this scenic area on the calling thread. A product id of "0" means
	 * none exists; otherwise id, name, price and spot count are passed to AudioFillInActivtity.
	 * Any error shows the server-failure toast.
	 */
	public void goAudioFill(){
		String productPath="http://android.fengjing.com/am/MobleOrderService.aspx?actionType=scenicProduct&scenicId="+Config.SCENICID+"&mobileType=4";
		ProductInfo productinfo = new ProductInfo();
		try {
			productinfo = TravelGetRequest.getProductinfoRequest(productPath);
			if("0".equals(productinfo.getProductId()))
			{
				Toast.makeText(this, "暂无相应产品", Toast.LENGTH_LONG).show();
			}
			else
			{
				intent = new Intent(this,AudioFillInActivtity.class);
				intent.putExtra("ProductId", productinfo.getProductId());
				intent.putExtra("ProductName", productinfo.getProductName());
				intent.putExtra("unitprice", productinfo.getPrice());
				intent.putExtra("audionum", productinfo.getSpotNum());
				startActivity(intent);
			}
		} catch (Throwable e) {
			Toast.makeText(this, "连接服务器失败", Toast.LENGTH_LONG).show();
		}
		
		
	}
	/**
	 * Builds the login dialog with three listeners: close, confirm and register. Confirm copies
	 * both fields into username and password and sends 7, so the empty check and the login start
	 * from the handler.
	 */
	protected void getAlertDialog()
	{
		
		dialog=MyAlertDialog.getLoginDialog(this, new View.OnClickListener() {
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		},  new View.OnClickListener() {
			public void onClick(View v) {
				EditText login_phone_num=(EditText)dialog.findViewById(R.id.login_phone_num);
				EditText login_password=(EditText)dialog.findViewById(R.id.login_password);
				username=login_phone_num.getText().toString();
				password=login_password.getText().toString();
				handler.sendEmptyMessage(7);		
			}
		},  new View.OnClickListener() {
			public void onClick(View v) {
				intent=new Intent(ScenicdeTailedActivity.this, RegisterActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Sets a missing, empty or "null" flag to "fail", and logs in only while the flag is "fail". A
	 * result other than "false" saves the profile, password, token and a "success" flag, then
	 * sends 8. A "false" result changes nothing and shows nothing.
	 */
	private void getLoginMessege() {
		
		new Thread(new Runnable(){
			public void run() {
				
				dengluflag=Config.preferencesLogin.read("dengluflag");
				if("".equals(dengluflag)||dengluflag==null||"null".equals(dengluflag))
				{
					Config.preferencesLogin.save("dengluflag", "fail");
				}
				if("fail".equals(Config.preferencesLogin.read("dengluflag")))
				{
					String path="http://android.fengjing.com/am/NewUserLogin.aspx?username="+URLEncoder.encode(username)+"&password="+URLEncoder.encode(password);
						try
						{
							UserInfo userinfo=TravelGetRequest.getUserInfoRequest(path);
							 //验证结果错误
							if("false".equals(userinfo.getResult()))
							{
								
							}else{
							//验证结果正确
							//存入登陆信息
							Config.preferencesLogin.save("username", userinfo.getUsername().trim());
							Config.preferencesLogin.save("password", password);
							Config.preferencesLogin.save("dengluflag", "success");
							Config.preferencesLogin.save("userface", userinfo.getUserface());
							Config.preferencesLogin.save("usernick", userinfo.getUsernick());
							Config.preferencesLogin.save("usersex", userinfo.getUsersex());
							Config.preferencesLogin.save("userphone", userinfo.getUserphone());
							Config.preferencesLogin.save("useremail", userinfo.getEmail());
							Config.preferencesLogin.save("userid", userinfo.getUid());
							Config.preferencesLogin.save("usertoken", userinfo.getUserToken());
							Config.preferencesLogin.save("TrueName", userinfo.getTrueName());
							Config.preferencesLogin.save("IDNumber", userinfo.getIDNumber());
							handler.sendEmptyMessage(8);
                         }
						} catch (Throwable e) {
							// Sends 0, a code that none of the handler cases matches.
							handler.sendEmptyMessage(0);
						}
				}
			}
		}).start();
		
	}
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity and closes the activities
	 * stacked above it.
	 */
	public void fanhuishouye(View view)
	{
		intent=new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	String ticketprice;
	String pricePath;
	/**
	 * Uses the same product query as goAudioFill but keeps only the price text. The result goes
	 * into ticketprice before message 6, so case 6 always reads the new value.
	 */
	public void getPrice() {
		pricePath = "http://android.fengjing.com/am/MobleOrderService.aspx?actionType=scenicProduct&scenicId="+Config.SCENICID+"&mobileType=4";
		new Thread(){
			public void run() {
				try {
					ticketprice=TravelGetRequest.huoqujiage(pricePath);
					handler.sendEmptyMessage(6);
				}catch (Throwable e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
// 添加广告栏
	
 public FrameLayout frame;
 
	
 /**
  * Makes the ad frame visible and requests a banner page sized to the frame from the ad client
  * held in SplashActivity.app. After an ad loads, a close image is added that hides the whole
  * frame. onStart calls this each time the network is available.
  */
 public void AddAdvertising() {
		frame = (FrameLayout) findViewById(R.id.sdetailedadFrame);
		frame.setVisibility(View.VISIBLE);

		MMPage page = SplashActivity.app.createPage(
				"AdNet.fengjing.daoyou", "PHONE_BANNER", frame
						.getLayoutParams()); // Retrieve the ad

		page.sendContentTrackingRequest();
		page.getPlaceHolder(0).setListener(new MMAdListener() {
			@Override
			public void preAdLoad(MMPlaceHolder ph) {

			}

			@Override
			public void postAdLoad(MMPlaceHolder ph) {

				// 广告加载后在右上角加一个关闭按钮
				ImageView iv = new ImageView(ScenicdeTailedActivity.this);
				iv.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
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
			public void onHttpTimeout(MMPlaceHolder ph) {

			}

			@Override
			public void onAdClick(MMPlaceHolder ph, String arg1) {

			}

		});
		page.showFirstPlaceHolderAd(ScenicdeTailedActivity.this, frame);

	}
	
	/**
	 * Title for the route dialog, set when a route row is tapped.
	 */
	String lines=null;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenicdetailed);
        // Network state is only stored here; onStart checks it again before showing ads.
        netConnection=GetNetworkInfo.getNetwork(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		piaowuye = this.getIntent().getIntExtra("piaowuye", 0 );

        mobile=Config.preferencesLogin.read("username");
    	token=Config.preferencesLogin.read("usertoken");
    	// A saved account counts only if it is non-empty and not "null". Its credentials are
    	// preloaded so that later taps can log in without the dialog; otherwise mobile and token
    	// are cleared to "".
    	if(!"".equals(mobile)&&mobile!=null&&!"null".equals(mobile))
    	{
    		username=mobile;// 已保存的账号，下载或订阅时自动登录
    		password=Config.preferencesLogin.read("password");
    	}
    	else
    	{
    		mobile="";
    		token="";
    	}
    	// Normalizes a missing, empty or "null" flag to "fail", so later checks only have to
    	// compare against "fail" and "success".
    	if("".equals(Config.preferencesLogin.read("dengluflag"))||Config.preferencesLogin.read("dengluflag")==null||"null".equals(Config.preferencesLogin.read("dengluflag")))
		{
			Config.preferencesLogin.save("dengluflag", "fail");
		}
    	// Started before the views are looked up. Case 6 still finds scenicdetailedjiage set,
    	// because handler messages are processed only after onCreate returns.
    	getPrice();
		scenicdetailedimage=(ImageView)findViewById(R.id.scenicdetailedimage);
	    texttitle=(TextView)findViewById(R.id.texttitle);
		texttitle.setText(Config.SCENICNAME);
		scenicdetailedjibie=(TextView)findViewById(R.id.scenicdetailedjibie);
		scenicdetailedleibie=(TextView)findViewById(R.id.scenicdetailedleibie);
		scenicdetailedzhoubian=(TextView)findViewById(R.id.scenicdetailedzhoubian);
		scenicdetailedjijie=(TextView)findViewById(R.id.scenicdetailedjijie);
		scenicdetailedjiage=(TextView)findViewById(R.id.scenicdetailedjiage);
        path="http://android.fengjing.com/ScenicDetail/"+Config.SCENICID+".xml";
	    // Dismissed by handler case 1 or 2 once the detail thread ends.
	    progressDialog=MyProgressDialog.GetDialog(this);
	    // Loads the detail XML and keeps the first entry both as scenic and as info, and its
	    // routes in spotType, before sending 2. Any throwable sends 1.
	    new Thread(){
		    @Override
	       	public void run() {
		       	try {	
		       		scenicInfos=new ArrayList<ScenicInfo>();
		       		scenicInfos=TravelGetRequest.getScenicInfoRequest(path);
		       		scenic=scenicInfos.get(0);
		       		if(scenicInfos.size()!=0)
		       		{
		           		info=scenicInfos.get(0);
		           		spotType=scenicInfos.get(0).getSpotTypes();
		           		handler.sendEmptyMessage(2);
		       		}	             		
	            }catch(Throwable e){
	         	  handler.sendEmptyMessage(1);
	            }
	        }
	    }.start();
	    // Loads the list in the "<scenicId>_0" XML into loadSpots and sends 4, or -1 on failure.
	    // The handler has no case for either code, so only the field changes.
	    new Thread(){
	    	public void run() {
			       Message message=new Message();
			       try {
			    	    String pathspot="http://android.fengjing.com/ScenicInfo/"+Config.SCENICID+"_0.xml";
						loadSpots=TravelGetRequest.getSpotTypesRequest(pathspot);
						message.what=4;
					} catch (Throwable e) {
						message.what=-1;
					}
			        handler.sendEmptyMessage(message.what);
			    }
			    }.start();
	    
	    try {
		    SharedTools.VistScenic(this,Config.SCENICID,Config.SCENICNAME,"1");
		    } catch (Exception e) {
		    	e.printStackTrace();
	     }
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The network is checked again on every start, since connectivity may have changed while
		// the activity was stopped.
		netConnection=GetNetworkInfo.getNetwork(this);
		if(netConnection)
		{
			AddAdvertising();
		}		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Rebuilds the route rows inside linear4. spotParent is null on the first call, because it is
	 * only assigned inside the loop, so the clearing step runs only on later calls. For example, a
	 * route with id 3, name N and count 12 gives a row titled N, the text "12个景点", and a clickable
	 * relayout whose id is 3.
	 */
	public void addLines() {
		if(spotParent != null){
			spotParent.removeAllViews();
		}
		for(int i=0;i<spotType.size();i++)
		{
			spotParent = (LinearLayout) findViewById(R.id.linear4);
			View view;
			view = LayoutInflater.from(this).inflate(R.layout.scenicdetailedbtn, null);
			myview.add(view);
			View v=view.findViewById(R.id.relayout);
			// The view id becomes the route id, and BtnClickListener uses it to find the matching
			// route.
			v.setId(spotType.get(i).getSpotId());
			TextView text=(TextView)view.findViewById(R.id.scenicdetailedbttexte);
			text.setText(spotType.get(i).getSpotName());
			TextView text1=(TextView)view.findViewById(R.id.scenicdetailedbtjingdian);
			text1.setText(new StringBuilder().append(spotType.get(i).getCountNum()).append("个景点").toString());
			
			// Each row gets its own listener, but all of them hold the same spotType list.
			BtnClickListener btnclick = new BtnClickListener(spotType,this);
			v.setOnClickListener(btnclick);	
				spotParent.addView(view);
		}
		
	}
	/**
	 * The scenicdehuodong handlers differ only in the cid and ss title extras they pass to
	 * ScenicdehuodongActivity.
	 */
	public void scenicdetailedtieshi(View view)
	{
		intent=new Intent(this, ScenicdehuodongActivity.class);
		intent.putExtra("cid", 8);
		intent.putExtra("ss", "小贴士");
		startActivity(intent);
	}
	public void scenicdetaileddianping(View view)
	{
		intent=new Intent(this, CommentActivity.class);
		// A SPOTID of "0" is set before opening comments for the scenic area as a whole rather
		// than for one spot.
		Config.SPOTID = "0";
		startActivity(intent);
	}
	public void scenicdetailedjiaotong(View view)
	{
		// Transport and lodging share ScenicdejiaotongActivity, chosen by the ScenicName1 extra.
		intent=new Intent(this, ScenicdejiaotongActivity.class);
		intent.putExtra("ScenicName1", "交通");
		startActivity(intent);
	}
	public void scenicdetailedzhusu(View view)
	{
		intent=new Intent(this, ScenicdejiaotongActivity.class);
		intent.putExtra("ScenicName1", "住宿");
		startActivity(intent);
	}
	public void scenicdetailedyouji(View view)
	{
		intent=new Intent(this, ScenicdehuodongActivity.class);
		intent.putExtra("cid", 14);
		intent.putExtra("ss", "游记攻略");
		startActivity(intent);
	}
	public void scenicdetailedwenhua(View view)
	{
		intent=new Intent(this, ScenicdehuodongActivity.class);
		intent.putExtra("cid", 10);
		intent.putExtra("ss", "民俗文化");
		startActivity(intent);
	}
	public void scenicdetailedmeishi(View view)
	{
		intent=new Intent(this, ScenicdehuodongActivity.class);
		intent.putExtra("cid", 15);
		intent.putExtra("ss", "美食特产");
		startActivity(intent);
	}
	
	public void jingqutupian(View view)
	{
		intent=new Intent(this, PhotoActivity.class);
		startActivity(intent);
	}
	public void scenicdetailedjieshao(View view)
	{
		intent=new Intent(this, ScenicdeIntroductionActivity.class);
		startActivity(intent);
	}
	private String linepath;
	/**
	 * Maps a tapped row back to its route by comparing the view id with each route's spot id, then
	 * loads that route's spots.
	 */
	public class BtnClickListener implements View.OnClickListener {
		List<Spot> spotType = new ArrayList<Spot>();// 景区的线路数据
		// 构造方法，用来接收Activity传过来的景区数据	
		Context context;
		public BtnClickListener(List<Spot> spot,Context context) {
			this.spotType = spot;
			this.context = context;
		}

		public void onClick(View v)
		{
			// The loop uses the activity field i as its counter, not a local variable.
			lineView=v;
			for (i = 0; i < spotType.size(); i++) 
			{
				int btnId = v.getId();
				if (btnId == (spotType.get(i).getSpotId()))
				{
					// linepath is assigned before downloadLineSpot runs, because that method reads
					// the field rather than taking a parameter.
					linepath="http://android.fengjing.com/am/GetlineSpot.aspx?scenicId="+Config.SCENICID+"&touristLineId="+spotType.get(i).getSpotId();
					scenicdeline=new ArrayList<Spot>();
					lines=spotType.get(i).getSpotName();
					progressDialog=MyProgressDialog.GetDialog(ScenicdeTailedActivity.this);
					if(Config.SDFLAG)
					{	
						// With a scenic id of 12 and route 3, the path is Config.SDAPPPATH
						// followed by "Scenic_12/scenicXml/GetLineSpot_3.xml".
						XMLGetLineSpot=new File(Config.SDAPPPATH+"Scenic_"+Config.SCENICID+"/scenicXml/GetLineSpot_"+spotType.get(i).getSpotId()+".xml");
						if(XMLGetLineSpot.exists())
						{
							new Thread(){
								@Override
								public void run() {
									try 
									{	
										FileInputStream fis;
										fis = new FileInputStream(XMLGetLineSpot);
										scenicdeline= ScenicService.getScenicdeLine(fis);
										// Only a non-empty list opens the dialog. An empty or null
										// result just closes the progress dialog.
										if(scenicdeline!=null&&scenicdeline.size()>0)
										{
											handler.sendEmptyMessage(3);
										}
									} 
									catch (Exception e) 
									{
										handler.sendEmptyMessage(0);
									}
									 catch(Throwable e1)
									{
										handler.sendEmptyMessage(0);
									}
									// Runs after either outcome, so the progress dialog never
									// stays open once the thread ends.
									if(progressDialog!=null){progressDialog.dismiss();}
								}
							}.start();
						}
						else
						{
							downloadLineSpot();
						}
					}
					else
					{
						downloadLineSpot();
					}
				}
			}
		}
	}
	
	/**
	 * Downloads the spots for the route in linepath on a worker thread and sends 3 when at least
	 * one spot comes back.
	 */
	public void downloadLineSpot()
	{
		new Thread(new Runnable(){
			public void run() {
				try 
				{
					scenicdeline=TravelGetRequest.getScenicdeLineRequest(linepath);
					if(scenicdeline!=null&&scenicdeline.size()>0)
					{
						handler.sendEmptyMessage(3);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
				catch(Throwable e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
				if(progressDialog!=null){progressDialog.dismiss();}
			}
		}).start();
	}
	public View lineView;
	private int i;
	/**
	 * Uses the tapped position to index scenicdeline, so the list must be the one shown in the
	 * dialog. It copies that spot's id, image, name and coordinates into Config before starting
	 * VoiceActivity.
	 */
	public class MYScenicListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int index, long id) 
		{
			intent=new Intent(ScenicdeTailedActivity.this, VoiceActivity.class);
			Config.SPOTID=String.valueOf(scenicdeline.get(index).getSpotId());
			Config.SPOTIMAGEURL=scenicdeline.get(index).getSpotImage();
			Config.SPOTNAME=scenicdeline.get(index).getSpotName();
			Config.XCOORD=scenicdeline.get(index).getxCode();
			Config.YCOORD=scenicdeline.get(index).getyCode();
			startActivity(intent);	
		}
	}
	/**
	 * Opens the URL and decodes the stream into a bitmap on the calling thread. Any exception,
	 * such as a malformed or unreachable URL, is printed and null is returned, so the image view
	 * is set to null.
	 */
	public Bitmap imageuri(String image)
	{
		Bitmap bm=null;
		try 
		{
			URL picUrl=new URL(image);
		bm=BitmapFactory.decodeStream(picUrl.openStream());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return bm;
	}
}
