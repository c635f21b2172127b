/*
 * Shows the details of one unpaid audio-tour order. Price and product name come from Intent extras
 * at once. Mobile, name, count and phone list are fetched on a worker thread with the order id and
 * stored token. The worker posts code 1 or 2 to a main-thread Handler that fills the views. Both
 * the back button and the back key start MyAudioOrderActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.OrderDetailInfo;
import cn.selraren.global.Config;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

/**
 * 待支付 预约未完毕订单： 详情
 *
 */

public class AudioPayDetailsActivity extends Activity {
	private Intent intent;
	private LinearLayout audioParent;
	private Button fanhuibtn;
	private String paymoney;
	private String ordersid;
	private String token;
	private String productname;
	
	private TextView ProductMobleText;
	private TextView ProducterNameText;
	private TextView ProductNumText;
	private TextView ProductNameText;
	private TextView ProductPriceText;
	
	/**
	 * Assigned by the worker thread and read only in case 1 of the handler, which is sent after it
	 * is non-null.
	 */
	private OrderDetailInfo detailInfo = null;
	private String path;
	private Handler handler;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiopaydetails);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Extra phone rows are appended to audioParent each time this case runs.
				case 1:
					//数据回来处理
					ProductMobleText.setText(detailInfo.getMobile());
					ProducterNameText.setText(detailInfo.getTureName());
					ProductNumText.setText(detailInfo.getProductNumber());
					// A comma-separated list. For example, "a,b" gives two entries, shown as rows
					// labelled 手机号1： and 手机号2：.
					String[] phones = detailInfo.getPhones().split(",");
					// The product number must parse as an integer. Phone rows are added only when
					// it is above 1, and then one row per comma-separated entry, whatever the
					// count says.
					if(Integer.parseInt(detailInfo.getProductNumber())>1){
						//产品数量大于1时逐个显示手机号
						audioParent = (LinearLayout) findViewById(R.id.audioParent);
						for (int i = 0; i < phones.length; i++) {
							View v = LayoutInflater.from(AudioPayDetailsActivity.this).inflate(R.layout.detaisphone, null);
							TextView phoneName = (TextView) v.findViewById(R.id.phone_name);
							TextView phoneNum = (TextView) v.findViewById(R.id.phone_num);
							phoneName.setText("手机号"+(i+1)+"：");
							phoneNum.setText(phones[i]);
							audioParent.addView(v);
						}
					}
					break;
				case 2:
					Toast.makeText(AudioPayDetailsActivity.this, "获取信息失败", Toast.LENGTH_LONG).show();
					break;	
				default:
					break;
				}
			}
		};
		token=Config.preferencesLogin.read("usertoken");
		// Only the stored preference is reset to "". The local token keeps the value as read, and
		// that value goes into the request URL.
		if("".equals(token)||token==null||"null".equals(token)){
			//token为空时进行初始化
			Config.preferencesLogin.save("usertoken", "");
		}
		intent = getIntent();
		paymoney = intent.getStringExtra("PayMoney");
		ordersid = intent.getStringExtra("OrderID");
		productname=intent.getStringExtra("ProductName");
		
		ProductNameText = (TextView) findViewById(R.id.detailsproductname);
		ProductNameText.setText(productname);
		ProductPriceText = (TextView) findViewById(R.id.productprice);
		ProductPriceText.setText(paymoney);
		ProductMobleText = (TextView) findViewById(R.id.productmoble);
		ProducterNameText = (TextView) findViewById(R.id.productername);
		ProductNumText = (TextView) findViewById(R.id.productnum);
		
		fanhuibtn = (Button) findViewById(R.id.fanhui);
		fanhuibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntentt();
			}
		});
		// The dialog is obtained before the thread starts, so the worker's dismiss call can find
		// it.
		progressDialog = MyProgressDialog.GetDialog(AudioPayDetailsActivity.this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Built on the worker thread from the order id extra and the token read in
				// onCreate.
				path ="http://android.travel.example/am/OrderDetail.aspx?token=" +token+"&ordersid="+ordersid;
				 try {
					detailInfo = TravelGetRequest.getOrderDetailInfo(path);
					// A null result sends no message, so the fetched views stay unfilled and no
					// error toast appears.
					if(detailInfo!=null){
	        			handler.sendEmptyMessage(1);
	        		}
				} catch (Throwable e) {
					handler.sendEmptyMessage(2);
				}
        		if(progressDialog!=null){
        			progressDialog.dismiss();
        		}
			}
		}).start();
		
	}
	/**
	 * On the back key, the order list is started first, then super handles the key as usual, which
	 * finishes this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntentt();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MyAudioOrderActivity in the
	 * task, so going back from here returns to that list.
	 */
	private void setIntentt(){
		Intent intent = new Intent(AudioPayDetailsActivity.this,MyAudioOrderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
