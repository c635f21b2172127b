/*
 * Shows a pending audio-tour order and lets the user pay it by card. Order values arrive as Intent
 * extras in onCreate and are shown read-only. On submit, the click listener validates the inputs
 * and starts a worker thread that sends every value, URL-encoding only product, bank and payer
 * name, as one GET query through TravelGetRequest.getPayResultInfo. The worker only posts message
 * codes 1, 2 or 3 to a Handler made on the main thread, so toasts and navigation run on the UI
 * thread. The spinner listener sets CardType, which the next submit reads.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.selraren.util.RegularCheck;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 
 * 有声充值与待支付订单 支付页面
 *
 */

public class AudioPayActivity extends Activity {
	/**
	 * Holds the Intent that started the activity after onCreate, and is reused for the Intent sent
	 * to MyAudioOrderActivity once payment succeeds.
	 */
	private Intent intent;
	private Spinner spinner;
	private Button gobackBtn;//返回页面
	private Button submitBtn;//提交订单付款按钮
	private TextView codeText;//支付订单号
	private TextView productnameText;//产品名称
	private TextView totalmoneyText;//支付总金额
	private TextView banknameText;//银行名称
	private EditText kahaoEdit;//网银卡号
	private EditText yearEdit;//网银有效期年
	private EditText monthEdit;//网银有效期月
	private EditText num3Edit;//网银3位数
	private EditText zhengnumEdit;//证件号码
	private EditText kanameEdit;//持卡人姓名
	private EditText phoneEdit;//手机号码 
	private TextView shuomintText;//使用说明
	//组装字符串
	private String token;
	/**
	 * Stays "" until the spinner listener maps a selected label to a code, and is sent as-is in
	 * the CardType parameter.
	 */
	private String CardType = "";
	/**
	 * Order fields are copied from Intent extras once in onCreate; the payer and card fields below
	 * are read from the inputs again on every submit tap.
	 */
	private String OrderID = "";
	private String OrderCode = "";
	private String PayMoney = "";
	private String ProductName = "";
	private String CardNumber = "";
	private String BankName = "";
	private String BankCode = "";
	private String PayerTel = "";
	private String PayerName = "";
	private String CreditCardNumber = "";
	private String ExpireYear = "";
	private String ExpireMonth = "";
	private String CVV = "";
	/**
	 * Rebuilt by the worker thread on each submit, so it holds the last request sent.
	 */
	private String path;

	/**
	 * Created in onCreate on the main thread, so it is bound to the main looper and its
	 * handleMessage runs there even when the worker sends to it.
	 */
	private Handler handler;
	private ProgressDialog progressDialog;
	private MyClickListener clickListener;
	InputMethodManager imm;//软键盘管理器

	/**
	 * Written by the worker thread and read in case 2 of the handler for the server's message.
	 */
	PayResultInfo payResultInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiopay);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 初始化软键盘管理器
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Code 1 means the server's result field was the string "true".
				case 1:
					//付款请求提交成功，跳转至有声订单页面
					Toast.makeText(AudioPayActivity.this, "您的付款请求已提交，正等待银行确认"+",请稍候...", Toast.LENGTH_LONG).show();
					
					intent = new Intent(AudioPayActivity.this,MyAudioOrderActivity.class);
					// Saves goflag as "0" before starting the order list, so it is stored by the
					// time that activity starts; this activity is not finished and stays on the
					// back stack.
					Config.preferencesLogin.save("goflag", "0");
					startActivity(intent);
					
					break;
				case 2:
					// Code 2 means a response was parsed but its result was not "true"; the server
					// message is appended to the toast.
					Toast.makeText(AudioPayActivity.this, "支付失败"+payResultInfo.getMsg(), Toast.LENGTH_LONG).show();
					break;
				// Code 3 covers anything thrown in the worker, including a null result from
				// getPayResultInfo, whose getResult call then throws.
				case 3:
					Toast.makeText(AudioPayActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					break;	
				default:
					break;
				}
			}
		};
		token=Config.preferencesLogin.read("usertoken");
		// Treats an empty string, null or the literal "null" as no login, so the request is sent
		// with an empty token parameter rather than the text "null".
		if("".equals(token)||token==null||"null".equals(token)){
			token="";
		}
		intent = getIntent();		
		//获取有声订单信息
		OrderID = intent.getStringExtra("OrderID");	
		OrderCode = intent.getStringExtra("OrderCode");
		PayMoney = intent.getStringExtra("PayMoney");
		ProductName = intent.getStringExtra("ProductName");
		BankName = intent.getStringExtra("BankName");
		BankCode = intent.getStringExtra("BankCode");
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
		
		codeText.setText(OrderCode);
		productnameText.setText(ProductName);
		totalmoneyText.setText(PayMoney);
		banknameText.setText(BankName);
		
		//初始化控件点击监听器
		clickListener = new MyClickListener();
		gobackBtn.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
		shuomintText.setOnClickListener(clickListener);
		
		// The listener matches these exact labels, so changing a label here needs the same change
		// in MySpinnerListener.
		ArrayList<String> spinnerlist = new ArrayList<String>();
		
		spinnerlist.add("身份证");
		spinnerlist.add("护照");
		spinnerlist.add("军官证");
		spinnerlist.add("澳居民往来内地通行证");
		spinnerlist.add("台湾居民来往大陆通行证");
		// ArrayAdapter with only a layout id requires R.layout.myspinner to be a TextView, which
		// the listener's cast also relies on.
		ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this, R.layout.myspinner,spinnerlist);
		spinner.setAdapter(myAdapter);
		spinner.setOnItemSelectedListener(new MySpinnerListener());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity, meaning no view consumed them, hide the soft keyboard
		// on ACTION_DOWN, but only if a view has focus and is attached to a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // 如果点击屏幕
			if (AudioPayActivity.this.getCurrentFocus() != null
					&& AudioPayActivity.this.getCurrentFocus().getWindowToken() != null) { // 并且软键盘已打开
				imm.hideSoftInputFromWindow(AudioPayActivity.this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 自定义事件监听类，用于监听用户的点击动作
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.audiopayback:// 返回
				AudioPayActivity.this.finish();
				break;
			case R.id.shoumingtext:// 使用说明
				MyAlertDialog.popUpShowDialog(AudioPayActivity.this);
				break;
			case R.id.audiopaysubmit:// 确认并支付 事件监听
				// The fields are overwritten on every tap, even if validation then fails, so they
				// always hold the last entered text.
				CardNumber = zhengnumEdit.getText().toString();
				PayerTel = phoneEdit.getText().toString();
				PayerName = kanameEdit.getText().toString();
				CreditCardNumber = kahaoEdit.getText().toString();
				ExpireYear = yearEdit.getText().toString();
				ExpireMonth = monthEdit.getText().toString();
				CVV = num3Edit.getText().toString();
		        
		        // Checks run in order and only the first failure shows a toast. Passing the
		        // RegularCheck.checkNum check is also required for the card number. No request is
		        // sent unless every check passes.
		        if("".equals(CreditCardNumber)||!RegularCheck.checkNum(CreditCardNumber)){
			        Toast.makeText(AudioPayActivity.this,"请输入信用卡卡号", Toast.LENGTH_LONG).show();
		        }else if("".equals(ExpireYear)||"".equals(ExpireMonth)){
			        Toast.makeText(AudioPayActivity.this,"请输入信用卡有效期", Toast.LENGTH_LONG).show();
		        }else if("".equals(CVV)||!RegularCheck.checkNum(CVV)||CVV.length()!=3){
			        Toast.makeText(AudioPayActivity.this,"请输入信用卡后面磁条末尾三位", Toast.LENGTH_LONG).show();
		        }else if("".equals(PayerName)){
			        Toast.makeText(AudioPayActivity.this,"请输入持卡人姓名", Toast.LENGTH_LONG).show();
		        }else if("".equals(CardNumber)){
			        Toast.makeText(AudioPayActivity.this,"请输入证件号码", Toast.LENGTH_LONG).show();
		        }else if("".equals(PayerTel)){
			        Toast.makeText(AudioPayActivity.this,"请输入消费者手机号", Toast.LENGTH_LONG).show();
		        }else{
		        
				    // Replaced by the worker's result; it only matters if the handler reads it
				    // before the worker assigns.
				    payResultInfo = new PayResultInfo();
    				new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								 // Fields are read when the thread runs, not when it is started.
								 // Only ProductName, BankName and PayerName go through
								 // URLEncoder.encode. The others, including the token, are
								 // appended as they stand.
								 path = "http://android.travel.example/am/MobleOrderService.aspx?actionType=submitpay&typeId=2&OrderID="+OrderID
								+"&PayMoney="+PayMoney+"&ProductName="+URLEncoder.encode(ProductName)+"&CardType="+CardType+"&CardNumber="+
								CardNumber+"&BankName="+URLEncoder.encode(BankName)+"&BankCode="+BankCode+"&PayerTel="+PayerTel+"&PayerName="+URLEncoder.encode(PayerName)+
								"&CreditCardNumber="+CreditCardNumber+"&ExpireYear="+ExpireYear+"&ExpireMonth="+ExpireMonth+"&CVV="+CVV+"&token="+token;
		   						// The worker never touches views; it only chooses a message code
		   						// for the handler.
		   						payResultInfo = TravelGetRequest.getPayResultInfo(path);
		        				if("true".equals(payResultInfo.getResult())){
		        					handler.sendEmptyMessage(1);
		        				}else{
		        					handler.sendEmptyMessage(2);
		        				}
							} catch (Throwable e) {
			        			handler.sendEmptyMessage(3);
							}
	        				if(progressDialog!=null){
	        					progressDialog.dismiss();
	        				}
						}
					}).start();
		        }
				
				break;
			default:
				break;
			}
		}
	}
	private class MySpinnerListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
			// The cast holds because the adapter inflates a TextView for each row.
			TextView text = (TextView)view;
			String cardname = text.getText().toString();
			// The checks are independent ifs. A label that matches none leaves CardType unchanged
			// from the previous selection, or "" if nothing has matched yet.
			if("身份证".equals(cardname)){
				CardType="IDCARD";
			}
			if("护照".equals(cardname)){
				CardType="PASSPORT";
			}
			if("军官证".equals(cardname)){
				CardType="OFFICERPASS";
			}
			if("澳居民往来内地通行证".equals(cardname)){
				CardType="HM_VISITORPASS";
			}
			if("台湾居民来往大陆通行证".equals(cardname)){
				CardType="T_VISITORPASS";
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}		
	}
}
