/*
 * Shows the details of one ticket order and lets the user cancel it. onCreate takes the order
 * number, status, unit price, product name and order ID from the launching Intent, adds the ID to
 * the detail query, and calls getOrderDetail, which fetches and parses JSON on a background
 * thread. Worker threads never touch views themselves; they send message codes to the handler,
 * which runs on the main thread (0 load error, 1 fill details, 2 no reason chosen, 3 cancel
 * result). The back button and the hardware back key both return to the order list through
 * setIntent.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.ResuInfo;
import cn.selraren.domain.TicketOrderDetailInfo;
import cn.selraren.global.Config;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;
import cn.selraren.view.MyProgressDialog;

import com.google.gson.Gson;

//门票订单详情界面
public class TicketingOrderDetailsActivity extends Activity{

	private TicketingOrderDetailsActivity.myClickListener clicklistener;
	private ProgressDialog progressDialog;
	
	//订单详情textView
	private TextView ticketorsernum;//订单号
	private TextView ticketorserstatu;//订单状态
	private TextView ticketorderproductname;//产品名称
	private TextView ticketorderprice;//单个门票价格
	private TextView ticketpaytype;//支付方式
	private TextView ticketordercount;//订购数量
	private TextView ticketorderallprice;//订单总价
	private TextView ticketordertourtime;//游览时间
	private TextView ticketordevaldate;//有效期
	private TextView ticketordercbonus;//返利积分
	private TextView ticketordertakeplace;//取票地址
	private TextView ticketorderexchange;//兑换方式
	private TextView ticketordername;//订票姓名
	private TextView ticketorderphone;//联系电话
	private TextView ticketorderidcard;//身份证号
	private TextView ticketordertname;//取票人姓名
	private TextView ticketordertphone;//取票人手机号
	private TextView ticketordertidcard;//取票人证件号
	
	//详情
	private Handler handler;
	/**
	 * Set by the detail thread and read only in handler case 1, which runs after that thread has
	 * sent message 1.
	 */
	private TicketOrderDetailInfo ticketOrderDetailInfo;
	//json
	private Gson gson;
	
	/**
	 * Base of the detail query; onCreate appends the order ID once, so from then on the field
	 * holds the full request address.
	 */
	private String path = "http://tickets.example/serviceface/server.aspx?flag=7&OID=";
	
	//以下数据由订单界面传过来
	public String orderNum = "7802";//订单编号
	private String orderStatu = "",onePrice = "63";//订单状态，单个门票价格
	private String ProductName = "北京故宫";//定义全局的产品名字
	
	private Button backBtn;//返回按钮
	private Button CancelBtn;//预定订单 退单按钮
	
	//取消订单信息
	private AlertDialog alertDialog,Dialog;
	private String orderID;//订单ID，从订单列表传入，用于后面的操作
	/**
	 * Read again from the "groupID" preference each time the cancel dialog is confirmed; the value
	 * "0" means no reason has been picked.
	 */
	private String CID = "0";//订单取消理由编号，0表示未选择
	private String userid;
	private String cancelpath = "http://tickets.example/serviceface/server.aspx?flag=8";
	
	/**
	 * Written by the cancel thread and read by handler case 3 after that thread sends message 3.
	 */
	private ResuInfo resuInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketorderdetails);
		gson = new Gson();
		
		// The handler has no Looper argument, so it is bound to the main thread that runs
		// onCreate, and it is the only place that updates views.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Sent only when the detail request or parsing throws.
				case 0:
					Toast.makeText(TicketingOrderDetailsActivity.this, R.string.error, Toast.LENGTH_LONG).show();
					break;
				case 1:
					//设置订单详情
					ticketorsernum.setText(orderID);
					ticketorserstatu.setText(orderStatu);
					ticketorderproductname.setText(ProductName);
					ticketorderprice.setText(onePrice);
					ticketpaytype.setText(ticketOrderDetailInfo.getPayType());
					ticketordercount.setText(ticketOrderDetailInfo.getNum());
					ticketorderallprice.setText(ticketOrderDetailInfo.getTotal());
					ticketordertourtime.setText(ticketOrderDetailInfo.getTourTime());
					ticketordevaldate.setText(ticketOrderDetailInfo.getValDate());
					ticketordercbonus.setText(ticketOrderDetailInfo.getBonus());
					ticketordertakeplace.setText(ticketOrderDetailInfo.getTakeAs());
					ticketorderexchange.setText(ticketOrderDetailInfo.getExchange());
					ticketordername.setText(ticketOrderDetailInfo.getName());
					ticketorderphone.setText(ticketOrderDetailInfo.getPhone());
					ticketorderidcard.setText(ticketOrderDetailInfo.getIDCard());
					ticketordertname.setText(ticketOrderDetailInfo.getTName());
					ticketordertphone.setText(ticketOrderDetailInfo.getTPhone());
					ticketordertidcard.setText(ticketOrderDetailInfo.getTIDCard());
					
					break;
				case 2:
					Toast.makeText(TicketingOrderDetailsActivity.this, "请选择取消订单的原因", Toast.LENGTH_LONG).show();
					break;
				case 3:
					// The reason dialog is closed before the result is shown, whether or not
					// cancelling succeeded.
					alertDialog.dismiss();
					//提示取消成功，并且回到订单界面 status=true
					if("true".equals(resuInfo.getReslut())){
						Dialog = MyAlertDialog.popCancelOK(TicketingOrderDetailsActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog.dismiss();
								//提示取消成功，并且回到订单界面
								 Config.preferencesLogin.save("goflag","1");//跳到门票订单
								 Intent intent = new Intent(TicketingOrderDetailsActivity.this,MyAudioOrderActivity.class);
								 // With CLEAR_TOP, if the order screen is already in the back
								 // stack, the activities above it, including this one, are
								 // finished rather than stacking a new copy.
								 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
								 intent.putExtra("tab","order");
								 TicketingOrderDetailsActivity.this.startActivity(intent);
							}
						});
					}else{
						Toast.makeText(TicketingOrderDetailsActivity.this, "订单没有取消成功", Toast.LENGTH_LONG).show();
					}
					
					break;
				default:
					break;
				}
			}
		};
		
		getView();//获得定义的控件
		
		//获取本地登录后保存的uesrid
		Config.preferencesLogin.save("groupID","0");//设置默认选项
		userid = Config.preferencesLogin.read("userid");
		// A missing user ID only produces a warning; loading continues, and a later cancel request
		// would carry that value in its UID parameter.
		if("".equals(userid) || userid==null || "null".equals(userid)){
			Toast.makeText(this, "没有得到用户ID，请检查您是否登录成功", Toast.LENGTH_LONG).show();
		}
				
		//点击某个订单进来，获取一些固定的值，供访问服务器用
		Intent getIntent = getIntent();
		orderNum = getIntent.getStringExtra("orderNum");//订单编号
		orderStatu = getIntent.getStringExtra("orderStatu");//订单状态
		onePrice = getIntent.getStringExtra("onePrice");//单个门票的价格
		ProductName = getIntent.getStringExtra("ProductName");//产品的名称
		
		orderID = getIntent.getStringExtra("orderID");//订单ID，标识订单用的
		// For example, an orderID of "7802" makes the query end in "OID=7802"; a missing extra
		// appends the text "null".
		path = path+orderID;//详情接口
		
		// Cancelling is offered only for these two statuses; any other status, or a null one,
		// hides the button.
		if("预订".equals(orderStatu) || "未支付".equals(orderStatu)){
			CancelBtn.setVisibility(View.VISIBLE);
		}else{
			CancelBtn.setVisibility(View.GONE);
		}
		//获取订单详情数据
		getOrderDetail();
		
	}
	private void getView() {
		clicklistener = new myClickListener();
		
		ticketorsernum = (TextView)findViewById(R.id.ticketorsernum);//订单号
		ticketorserstatu = (TextView)findViewById(R.id.ticketorserstatu);//订单状态
		ticketorderproductname = (TextView)findViewById(R.id.ticketorderproductname);//产品名称
		ticketorderprice = (TextView)findViewById(R.id.ticketorderprice);//单个门票价格
		ticketpaytype = (TextView)findViewById(R.id.ticketpaytype);//支付方式
		ticketordercount = (TextView)findViewById(R.id.ticketordercount);//订购数量
		ticketorderallprice = (TextView)findViewById(R.id.ticketorderallprice);//订单总价
		ticketordertourtime = (TextView)findViewById(R.id.ticketordertourtime);//游览时间
		ticketordevaldate = (TextView)findViewById(R.id.ticketordevaldate);//有效期
		ticketordercbonus = (TextView)findViewById(R.id.ticketordercbonus);//返利积分
		ticketordertakeplace = (TextView)findViewById(R.id.ticketordertakeplace);//取票地址
		ticketorderexchange = (TextView)findViewById(R.id.ticketorderexchange);//兑换方式
		ticketordername = (TextView)findViewById(R.id.ticketordername);//订票姓名
		ticketorderphone = (TextView)findViewById(R.id.ticketorderphone);//联系电话
		ticketorderidcard = (TextView)findViewById(R.id.ticketorderidcard);//身份证号
		ticketordertname = (TextView)findViewById(R.id.ticketordertname);//取票人姓名
		ticketordertphone = (TextView)findViewById(R.id.ticketordertphone);//取票人手机号
		ticketordertidcard = (TextView)findViewById(R.id.ticketordertidcard);//取票人证件号
		
		backBtn = (Button)findViewById(R.id.ticketorderdetailback);
		CancelBtn = (Button)findViewById(R.id.ticketorderdetailcancel);//订单取消按钮
		CancelBtn.setOnClickListener(clicklistener);
		backBtn.setOnClickListener(clicklistener);
	}
	
	
	//获取门票订单详情数据
	private void getOrderDetail() {
		// The dialog is shown here on the main thread and dismissed by the worker thread once the
		// request ends, on both the success path and the failure path.
		progressDialog = MyProgressDialog.GetDialog(this);//加载圆形框显示
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonGetPointString;
					try {
						jsonGetPointString = TravelGetRequest.getPointString(path);
						// This instance is immediately replaced by the Gson result; Gson returns
						// null for empty input, in which case no message is sent and the fields
						// stay blank.
						ticketOrderDetailInfo = new TicketOrderDetailInfo();
						ticketOrderDetailInfo = gson.fromJson(jsonGetPointString, TicketOrderDetailInfo.class);
						if(ticketOrderDetailInfo != null){
							handler.sendEmptyMessage(1);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(0);
					}
					//关闭进度提示框
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}).start();
	}
	
	//按钮的监听事件
	public class myClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ticketorderdetailback:
				setIntent();
				break;
			case R.id.ticketorderdetailcancel:
				//进行弹窗，要求选择取消订单的原因
				alertDialog = MyAlertDialog.popCancelDialog(TicketingOrderDetailsActivity.this, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//得到选择的取消订单的信息,若果没有选择信息则不执行下面的操作
					CID = Config.preferencesLogin.read("groupID");
					// With no reason chosen, the request is skipped and message 2 tells the user
					// to pick one.
					if("0".equals(CID)){
						handler.sendEmptyMessage(2);
					}else{
					
						// For example, userid "15", orderID "7802" and CID "2" give the cancel
						// address followed by "&UID=15&OID=7802&CID=2".
						final String url=cancelpath+"&UID="+userid+"&OID="+orderID+"&CID="+CID;//最终接口
						new Thread(new Runnable() {
							@Override
							public void run() {
								String jsonGetPointString;
								try {
									jsonGetPointString = TravelGetRequest.getPointString(url);
									resuInfo = new ResuInfo();
									resuInfo = gson.fromJson(jsonGetPointString, ResuInfo.class);
									if(resuInfo != null){
										handler.sendEmptyMessage(3);
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}).start();
					
					}
					}
					});
				break;

			default:
				break;
			}
		}
		
	}
	
	//如果点击手机返回键后，回到订单界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// setIntent starts the order list, and the call to super still handles the back key as
			// usual, which finishes this activity.
			setIntent();
		}
		return super.onKeyDown(keyCode, event);
	
	}
	//设置返回订单界面的intent
	private void setIntent() {
		 Config.preferencesLogin.save("goflag","1");//跳到门票订单
		 Intent intent = new Intent(TicketingOrderDetailsActivity.this,MyAudioOrderActivity.class);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		 intent.putExtra("tab","order");
		 TicketingOrderDetailsActivity.this.startActivity(intent);
	}

}
