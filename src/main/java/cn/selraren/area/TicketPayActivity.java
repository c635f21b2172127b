/*
 * Collects credit-card payment details for an order passed in by the previous screen and sends
 * them to the server. onCreate copies the order, bank and payer values from the launching Intent
 * into fields, fills the form with them, and attaches one shared click listener plus a spinner
 * listener that keeps CardType in step with the chosen document type. On submit, the click
 * listener copies the form into the same fields and checks them in a fixed order, stopping at the
 * first failure with a toast. It then posts everything from a worker thread. The worker parses the
 * JSON reply into payResultInfo and tells the main-thread handler 1 (accepted), 2 (rejected, with
 * the server message) or 3 (request or parsing threw).
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.PayResultInfo;
import cn.selraren.global.Config;
import cn.selraren.util.PostRequest;
import cn.selraren.util.RegularCheck;
import cn.selraren.view.MyAlertDialog;

import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketPayActivity extends Activity {
	
	private Intent intent;   //用来接收上一个界面传过来的数据
	private TextView codeText,productnameText,totalmoneyText,shuomintText;
	private TextView banknameText;
	private Spinner spinner;
	private Button gobackBtn,submitBtn;
	private EditText kahaoEdit,yearEdit,monthEdit,num3Edit;
	private EditText kanameEdit,zhengnumEdit,phoneEdit;
	private Handler handler;
	private MyClickListener clickListener;
	
	/**
	 * Filled by MySpinnerListener from the selected label and sent unchanged with the payment
	 * request; if no label has matched yet it is still the empty string.
	 */
	private String CardType = "";  //证件类型
	private String token;//登录认证标识

	private String OrderID="";//订单编号
	
	private String OrderCode="";//订单号
	
	private String PayMoney="";//订单金额
	
	private String ProductName="";//订单名称
	
	private String CardNumber="";//证件号
	
	private String BankName="";//银行名称
	
	private String BankCode="";//银行编号
	
	private String PayerTel="";//银行手机号
	
	private String PayerName="";//消费者姓名
	
	private String CreditCardNumber="";//信用卡卡号
	
	private String ExpireYear="";//有效期年
	
	private String ExpireMonth="";//有效期月
	
	private String CVV="";//信用卡后三位
	
	private ProgressDialog progressDialog;
	
	private String name;//姓名
	
	private String phone;//手机号
	
	private String IDNum;//证件号码
	
	private Gson gson;
	
	PayResultInfo payResultInfo;//用来封装支付返回结果的实体类
	
	InputMethodManager imm;//设置软键盘消失
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiopay);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//消息传递
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1:
						Toast.makeText(TicketPayActivity.this, "您的付款请求已提交，正等待银行确认,请稍候...",Toast.LENGTH_LONG).show();
						intent = new Intent(TicketPayActivity.this,MyAudioOrderActivity.class);
						// Stores goflag = 1 in the shared login preferences before the order list
						// screen is opened.
						Config.preferencesLogin.save("goflag", "1");
						startActivity(intent);
						break;
					case 2:
						// payResultInfo here is the object the worker parsed just before sending
						// 2, so its message is the server's reason.
						Toast.makeText(TicketPayActivity.this, "支付失败"+payResultInfo.getMsg(), Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(TicketPayActivity.this, "支付失败", Toast.LENGTH_LONG).show();
						break;
				}
			};
		};
		//获取用户标识
		token = Config.preferencesLogin.read("usertoken");
		// Treats an empty, missing or literal "null" token the same way and stores "" for all
		// three; the empty-string check comes first and is null-safe, so the null test after it
		// never dereferences null.
		if("".equals(token)||token == null || "null".equals(token)){
			token = "";
		}
		//获取上一个Activity传过来的数据
		intent = getIntent();
		//订单id
		OrderID = intent.getStringExtra("OrderID");
		//订单号
		OrderCode = intent.getStringExtra("OrderCode");
		//订单金额
		PayMoney = intent.getStringExtra("PayMoney");
		//订单名称
		ProductName = intent.getStringExtra("ProductName");
		//银行名称
		BankName = intent.getStringExtra("BankName");
		//银行编号
		BankCode = intent.getStringExtra("BankCode");
		name = intent.getStringExtra("trueName");
		phone = intent.getStringExtra("moble");
		IDNum = intent.getStringExtra("IDNum");
		//初始化界面UI控件
		spinner = (Spinner) findViewById(R.id.audiospinner);
		gobackBtn = (Button) findViewById(R.id.audiopayback);
		submitBtn = (Button) findViewById(R.id.audiopaysubmit);
		codeText = (TextView) findViewById(R.id.audiopaycode);
		productnameText = (TextView) findViewById(R.id.audiopayproductname);
		totalmoneyText = (TextView) findViewById(R.id.audiopaytotalmoney);
		banknameText = (TextView) findViewById(R.id.audiopaybankname);
		kahaoEdit = (EditText) findViewById(R.id.audiopaykahao);
		yearEdit = (EditText) findViewById(R.id.audiopayyear);
		monthEdit = (EditText) findViewById(R.id.audiopaymonth);
		num3Edit = (EditText) findViewById(R.id.audiopay3num);
		kanameEdit = (EditText) findViewById(R.id.audiopaykaname);
		zhengnumEdit = (EditText) findViewById(R.id.audiopayzhengnum);
		phoneEdit = (EditText) findViewById(R.id.audiopayphone);
		shuomintText = (TextView) findViewById(R.id.shoumingtext);
		//在月份输入框中点击键盘回车键，焦点转到年份输入框
		monthEdit.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Enter in the month box moves focus to the year box; returning false still lets
		        // the key go on to its default handling.
		        if (keyCode == KeyEvent.KEYCODE_ENTER) {
		        	yearEdit.requestFocus();
		        }
		        return false;
		    }
		});
		//给控件赋值
		kanameEdit.setText(name);
		phoneEdit.setText(phone);
		zhengnumEdit.setText(IDNum);
		codeText.setText(OrderCode);
		productnameText.setText(ProductName);
		totalmoneyText.setText(PayMoney);
		banknameText.setText(BankName);
		//实例化监听类，实现接口
		clickListener = new MyClickListener();
		gobackBtn.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
		shuomintText.setOnClickListener(clickListener);
		// These five labels must match the strings MySpinnerListener compares against character
		// for character, otherwise choosing one leaves CardType unchanged.
		ArrayList<String> spinnerlist = new ArrayList<String>();
		spinnerlist.add("身份证");
		spinnerlist.add("护照");
		spinnerlist.add("军官证");
		spinnerlist.add("澳居民往来内地通行证");
		spinnerlist.add("台湾居民来往大陆通行证");
		//适配器
		ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, spinnerlist);
		spinner.setAdapter(myAdapter);
		spinner.setOnItemSelectedListener(new MySpinnerListener());
	}
	//触摸屏幕，软键盘消失
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only sees touches that no child view consumed, so tapping blank space on
		// touch-down hides the keyboard of whichever view has focus.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			 if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){  
		            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		        } 
		}
		return super.onTouchEvent(event);
	}

	/**
	 * @category 监听类，实现监听接口
	 *
	 */
private class MyClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			//返回
			case R.id.audiopayback:
				finish();
				break;
			case R.id.shoumingtext:
				MyAlertDialog.popUpShowDialog(TicketPayActivity.this);
				break;
			//确认支付
			case R.id.audiopaysubmit:
				CardNumber = zhengnumEdit.getText().toString();//证件号码
				PayerTel = phoneEdit.getText().toString();//消费者手机号
				PayerName = kanameEdit.getText().toString();//消费者姓名
				CreditCardNumber = kahaoEdit.getText().toString();//信用卡卡号
				ExpireYear = yearEdit.getText().toString();//信用卡有效期（年）
				ExpireMonth = monthEdit.getText().toString();//信用卡有效期（月）
				CVV = num3Edit.getText().toString();//信用卡后三位
				//判断信用卡号是否为空
				if("".equals(CreditCardNumber)||!RegularCheck.checkNum(CreditCardNumber)){
					Toast.makeText(TicketPayActivity.this, "请输入信用卡卡号", Toast.LENGTH_LONG).show();
					return;
				}
				//判断有效期是否为空
				if("".equals(ExpireYear)||"".equals(ExpireMonth)){
					Toast.makeText(TicketPayActivity.this, "请输入信用卡有效期", Toast.LENGTH_LONG).show();
					return;
				}	
				//判断信用卡后三位是否为空
				if ("".equals(CVV) ||!RegularCheck.checkNum(CVV)||CVV.length()!=3) {
					Toast.makeText(TicketPayActivity.this,"请输入信用卡后面磁条末尾三位数字", Toast.LENGTH_LONG).show();
					return;
				}
				//判断持卡人姓名是否为空
				if("".equals(PayerName)){
					Toast.makeText(TicketPayActivity.this, "请输入持卡人姓名", Toast.LENGTH_LONG).show();
					return;
				}
				//判断证件号码是否为空
				if("".equals(CardNumber)){
					Toast.makeText(TicketPayActivity.this, "请输入证件号码", Toast.LENGTH_LONG).show();
					return;
				}
				//判断消费者手机号码是否为空
				if("".equals(PayerTel)){
					Toast.makeText(TicketPayActivity.this, "请输入消费者手机号", Toast.LENGTH_LONG).show();
					return;
				}
				// A fresh Gson and result object for each submit; the worker replaces
				// payResultInfo with the parsed reply.
				payResultInfo = new PayResultInfo();
				gson = new Gson();
				//子线程请求网络pay数据，提交支付信息
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							//后台接收到的结果
							String PayResult = PostRequest.TicketPay(TicketPayActivity.this, OrderID, PayMoney, ProductName, CardType, CardNumber, BankName, BankCode, PayerTel, PayerName, CreditCardNumber, "20"+ExpireYear, ExpireMonth, CVV);
							//解析后台的结果
							payResultInfo = gson.fromJson(PayResult, PayResultInfo.class);
							// Only the exact string "true" counts as success; any other value,
							// including a missing one, goes to 2. If the reply parses to null,
							// getResult throws and the catch sends 3.
							if("true".equals(payResultInfo.getResult())){
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(2);
							}
							
						} catch (Throwable e) {
							handler.sendEmptyMessage(3);
						}
						if(progressDialog != null){
							progressDialog.dismiss();
						}
					}
				}).start();
				break;
		}
	}
	
}	

/**
 * @category 适配器，实现监听器接口
 *
 */
private class MySpinnerListener implements AdapterView.OnItemSelectedListener{

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected row view is cast to TextView and its label is mapped to a document-type
		// code. For example, choosing the second entry sets CardType to "PASSPORT". A label
		// matching none of the five leaves the previous value in place.
		TextView text = (TextView) view;
		String cardname = text.getText().toString();
		if("身份证".equals(cardname)){
			CardType = "IDCARD";
		}
		if("护照".equals(cardname)){
			CardType = "PASSPORT";
		}
		if("军官证".equals(cardname)){
			CardType = "OFFICERPASS";
		}
		if("澳居民往来内地通行证".equals(cardname)){
			CardType = "HM_VISITORPASS";
		}
		if("台湾居民来往大陆通行证".equals(cardname)){
			CardType = "T_VISITORPASS";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
	
}
