/*
 * Takes an order for an audio product. It shows the product name, unit price and the buyer's phone
 * from the saved login, and lets the user step a quantity while a total updates. It checks that
 * the quantity minus one equals the number of extra listener phones entered. On submit it sends a
 * GET request on a worker thread, then posts a code to a Handler on the UI thread. The Handler
 * opens bank selection for a nonzero total, or the audio order list for a free order.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.selraren.R;
import cn.selraren.domain.MobleOrderInfo;
import cn.selraren.global.Config;
import cn.selraren.util.RegularCheck;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

public class AudioFillInActivtity extends Activity{
	private Button submitBtn,fanhuibtn,audioaddBtn,audiojianBtn,audiopriceOKBtn;	//仅声音产品订单填写界面的	提交	按钮,返回按钮
	private EditText mobleText,mobleoneEdit,mobletwoEdit;					//手机号码输入框
	private TextView numEdit,audioNum,AllPriceText,productNameText,productPriceText;										//数量输入框
	private String moble;													//手机号码
	private String token;													//登录令牌
	private String getTrueName="";											//真实姓名
	private MyClickListener clickListener;
	private String ProductName;
	private String ProductId;
	/**
	 * Written by the worker thread in submit and read by the Handler after the message arrives, so
	 * it holds the latest server reply.
	 */
	MobleOrderInfo mobleOrderInfo;
	private Handler handler;
	String path;
	private String number;													//商品数量
	private ProgressDialog progressDialog;
	public String trueName;
	private Intent intent;
	/**
	 * Only a scratch value: the add and subtract buttons re-read the quantity from numEdit each
	 * time rather than trusting this field.
	 */
	private int num=1;
	/**
	 * Reset to true at each submit, then cleared if either extra phone fails
	 * RegularCheck.checkPhone.
	 */
	private boolean phoneflag=true;
	private String audionum,unitprice,phones;
	InputMethodManager imm;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiofillin);
		imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Created in onCreate, so it runs on the UI thread; the worker thread only sends codes 1
		// (order made), 2 (server refused) or 5 (request failed).
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					Toast.makeText(AudioFillInActivtity.this, "下订单成功", Toast.LENGTH_LONG).show();
					// The total is compared as text with three zero spellings; any other text,
					// such as "12.50", leads to payment with the order code, id and amount.
					if(!("0.00".equals(mobleOrderInfo.getTotalprice()))&&!("0".equals(mobleOrderInfo.getTotalprice()))&&!("0.0".equals(mobleOrderInfo.getTotalprice()))){
						intent = new Intent(AudioFillInActivtity.this,ChooseBankActivity.class);
						intent.putExtra("OrderCode", mobleOrderInfo.getOrderscode());
						intent.putExtra("OrderID", mobleOrderInfo.getOrdersid());
						intent.putExtra("PayMoney", mobleOrderInfo.getTotalprice());
						intent.putExtra("ProductName", ProductName);
						intent.putExtra("comeflag", "audio");
					}
					else {
						intent = new Intent(AudioFillInActivtity.this,MyAudioOrderActivity.class);
						Config.preferencesLogin.save("goflag", "0");
					}
					finish();
					startActivity(intent);
					break;
				case 2:
					// When the result holds a '|', the piece after the first '|' is shown as the
					// server's message; otherwise a generic failure toast is shown.
					if(mobleOrderInfo.getResult().split("\\|").length>1)Toast.makeText(AudioFillInActivtity.this, mobleOrderInfo.getResult().split("\\|")[1], Toast.LENGTH_LONG).show();
					else Toast.makeText(AudioFillInActivtity.this, "生成订单失败", Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(AudioFillInActivtity.this, "服务器连接错误", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		fanhuibtn=(Button)this.findViewById(R.id.fanhui);
		submitBtn=(Button)this.findViewById(R.id.audiofillinsubmit);
		productNameText=(TextView)this.findViewById(R.id.audiofillinproductname);
		audioNum=(TextView)this.findViewById(R.id.audiofillinaudionum);
		productPriceText=(TextView)this.findViewById(R.id.audiofillinprice);
		mobleText=(EditText)this.findViewById(R.id.audiofillinmoble);
		numEdit=(TextView)this.findViewById(R.id.audiofillinnum);
		mobleoneEdit=(EditText)this.findViewById(R.id.audiofillin1);
		mobletwoEdit=(EditText)this.findViewById(R.id.audiofillin2);
		AllPriceText=(TextView)this.findViewById(R.id.audiofillinallprice);
		AllPriceText=(TextView)this.findViewById(R.id.audiofillinallprice);
		audioaddBtn=(Button)this.findViewById(R.id.audioadd);
		audiojianBtn=(Button)this.findViewById(R.id.audiojian);
		audiopriceOKBtn=(Button)this.findViewById(R.id.audioallprice_ok);
		token = Config.preferencesLogin.read("usertoken");
		moble = Config.preferencesLogin.read("userphone");
		trueName = Config.preferencesLogin.read("TrueName");
		// The literal text "null" from preferences counts as absent, so the real name stays empty
		// and the phone is blanked.
		if(trueName != null && !"null".equals(trueName)) getTrueName = trueName;
		if("".equals(moble) || moble == null || "null".equals(moble)){
			moble = "";
		}
		intent = getIntent();
		// Unit price arrives as text and is parsed with Double.parseDouble whenever the quantity
		// changes.
		unitprice = intent.getStringExtra("unitprice");
		ProductName = intent.getStringExtra("ProductName");
		ProductId = intent.getStringExtra("ProductId");
		audionum=intent.getStringExtra("audionum");
		productNameText.setText(ProductName);
		productPriceText.setText("￥"+unitprice);
		mobleText.setText(moble);
		audioNum.setText(audionum);
		clickListener = new MyClickListener();
		fanhuibtn.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
		audioaddBtn.setOnClickListener(clickListener);
		audiojianBtn.setOnClickListener(clickListener);
		audiopriceOKBtn.setOnClickListener(clickListener);
	}

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding. UTF-8 is required
	 * on every Java platform, so the catch only wraps a checked exception.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A touch that reaches the activity hides the soft keyboard for whichever view has focus.
	 */
	@Override  
    public boolean onTouchEvent(MotionEvent event)  
    {  
        if (event.getAction() == MotionEvent.ACTION_DOWN)  
        {  
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)  
            {  
            imm.hideSoftInputFromWindow(this.getCurrentFocus()  
            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        }  
        return super.onTouchEvent(event);  
    }  
	private class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fanhui:
				finish();
				break;
			case R.id.audioadd:
				number = numEdit.getText().toString();
				// With the quantity at "2" and a unit price of "5", this gives 3, and the total
				// shows "￥15.0".
				num=Integer.parseInt(numEdit.getText().toString());
				num=num+1;
				numEdit.setText(""+num);
				double doubletext=Double.parseDouble(unitprice);
				doubletext=doubletext*Integer.parseInt(numEdit.getText().toString());
				AllPriceText.setText("￥"+String.valueOf(doubletext));
				break;
			case R.id.audiojian:
				num=Integer.parseInt(numEdit.getText().toString());
				// The quantity never drops below 1; pressing subtract at 1 just recomputes the
				// same total.
				if(num>1){
					num=num-1;
				}
				numEdit.setText(""+num);
				double double1=Double.parseDouble(unitprice);
				double1=double1*Integer.parseInt(numEdit.getText().toString());
				AllPriceText.setText("￥"+String.valueOf(double1));
				break;
			case R.id.audiofillinsubmit:
				phoneflag=true;
				if("".equals(mobleText.getText().toString())){
					Toast.makeText(AudioFillInActivtity.this, "请输入购买人手机号", Toast.LENGTH_LONG).show();
				}else {
					moble = mobleText.getText().toString();
					int phonenum=0;
					phones=null;
					// The first extra phone starts the list. The second is appended after a comma,
					// so both filled gives "a,b" and phonenum 2.
					if(mobleoneEdit.getText().toString().length()>0){
						phones=mobleoneEdit.getText().toString().trim();
						phonenum++;
						if(!(RegularCheck.checkPhone(mobleoneEdit.getText().toString().trim()))) phoneflag=false;
					}
					if(mobletwoEdit.getText().toString().length()>0){
						if(!(RegularCheck.checkPhone(mobletwoEdit.getText().toString().trim()))) phoneflag=false;
						phones=(phones==null?"":phones+",")+mobletwoEdit.getText().toString().trim();
						phonenum++;
					}
					number = numEdit.getText().toString();
//					以下代码进行EditText验证
					if("".equals(number)){
						Toast.makeText(AudioFillInActivtity.this, "请输入购买数量", Toast.LENGTH_LONG).show();
					}else if(Integer.parseInt(number)-1==phonenum){
						if(!phoneflag)Toast.makeText(AudioFillInActivtity.this, " 手机号码格式不正确", Toast.LENGTH_LONG).show();
						else{
							path = "http://android.scenic.example/am/MobleOrderService.aspx?" + "actionType=addorder" +
									 "&moble=" + encodeParam(moble)  + "&trueName=" + encodeParam(getTrueName) +
									"&ProductId=" + encodeParam(ProductId) + "&number=" + encodeParam(number) + "&phones=" + encodeParam(phones)+
									"&mobileType=4" + 
									"&token=" + encodeParam(token) + "&downloadChannelId=2";
							// Cleared so a stale reply from an earlier submit cannot be read by
							// the Handler.
							mobleOrderInfo = null;
							progressDialog = MyProgressDialog.GetDialog(AudioFillInActivtity.this);
							new Thread(new Runnable() {
								public void run() {
									try {
										// The network call runs off the UI thread. Any Throwable,
										// including a null reply failing on getResult, becomes
										// code 5.
										mobleOrderInfo = TravelGetRequest.getMobleOrder(path);
										if("true".equals(mobleOrderInfo.getResult()))
											handler.sendEmptyMessage(1);
										else 
											handler.sendEmptyMessage(2);
									} catch (Throwable e) {
										handler.sendEmptyMessage(5);
									}
									// The progress dialog is dismissed after the message is sent,
									// whatever the outcome.
									if(progressDialog != null)progressDialog.dismiss();
								}
							}).start();
						}
					}
					else if(Integer.parseInt(number)-1>phonenum) Toast.makeText(AudioFillInActivtity.this, "购买数量大于收听手机号个数", Toast.LENGTH_LONG).show();	
					else if(Integer.parseInt(number)-1<phonenum) Toast.makeText(AudioFillInActivtity.this, "购买数量小于收听手机号个数", Toast.LENGTH_LONG).show();	
				}
				break;
			default:
				break;
			}
		}
		
	}
}
