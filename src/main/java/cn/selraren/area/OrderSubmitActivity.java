/*
 * Shows the result of a submitted ticket order using string extras from the launching intent. Its
 * confirm button opens the order list on the ticket tab.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.global.Config;

/**
 * 订单提交结果页面
 */

public class OrderSubmitActivity extends Activity{
	
	private Button submitBtn;
	private TextView codeText;
	private TextView ScenicNameText;
	private TextView zhifuText;
	private TextView youlanText;
	private TextView qupiaoText;
	private TextView pingzhengText;
	private TextView duipiaoText;
	private TextView moneyText;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersubmit);
		
		// getView must run first, because getData writes into the views it looks up.
		getView();
		
		getData();
	}
	
	private void getData(){
		intent=getIntent();
		
		// Every displayed value comes straight from the intent extras, without parsing or
		// formatting apart from the yuan sign in front of the total.
		String OID=intent.getStringExtra("OID");
		String ProductName=intent.getStringExtra("ProductName");
		String Total=intent.getStringExtra("Total");
		String PayType=intent.getStringExtra("PayType");
		String Postion=intent.getStringExtra("Postion");
		String chuyou=intent.getStringExtra("chuyou");
		String pingzheng=intent.getStringExtra("pingzheng");
		String duipiao=intent.getStringExtra("duipiao");
		
		codeText.setText(OID);
		ScenicNameText.setText(ProductName);
		zhifuText.setText(PayType);
		youlanText.setText(chuyou);
		qupiaoText.setText(Postion);
		moneyText.setText("￥"+Total);
		pingzhengText.setText(pingzheng);
		duipiaoText.setText(duipiao);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores goflag "1" so that MyAudioOrderActivity's onResume selects the ticket
				// tab; finish() then removes this result page from the back stack.
				Config.preferencesLogin.save("goflag", "1");
				Intent intent = new Intent(OrderSubmitActivity.this, MyAudioOrderActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	private void getView(){
		codeText=(TextView)findViewById(R.id.ordersubmitcode);
		ScenicNameText=(TextView)findViewById(R.id.ordersubmitscenicname);
		zhifuText=(TextView)findViewById(R.id.ordersubmitzhifu);
		youlanText=(TextView)findViewById(R.id.ordersubmitchuyouday);
		qupiaoText=(TextView)findViewById(R.id.ordersubmitdidian);
		moneyText=(TextView)findViewById(R.id.ordersubmitmoney);
		pingzhengText=(TextView)findViewById(R.id.ordersubmitpingzheng);
		duipiaoText=(TextView)findViewById(R.id.ordersubmitduipiaoday);
		submitBtn=(Button)findViewById(R.id.ordersubmitok);
	}
}
