/*
 * Shows a set of bank images and, when one is tapped, opens a payment screen with that bank's code
 * and name plus the order details this screen was started with. onCreate copies the order and
 * buyer extras from the launching intent into fields, then gives every bank image and the back
 * button one shared listener. The listener picks AudioPayActivity or TicketPayActivity from the
 * "comeflag" extra and builds an intent carrying the order fields. The tapped view's id then
 * decides whether that intent is launched with bank extras or the screen goes back.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.selraren.R;
import cn.selraren.global.Config;

public class ChooseBankActivity extends Activity {
	private ImageView gongshangImage, jiansheImage, zhaoshangImage,
			guangfaImage, zhongguoImage, pinganImage, xingyeImage,
			zhongxinImage, nongyeImage, minshengImage;
	private myClickListener clickListener;
	private Button goback;
	/**
	 * Holds the launching intent after onCreate; each click replaces it with a new payment intent
	 * when comeflag is "audio" or "ticket".
	 */
	private Intent intent;
	private String OrderCode;//订单号
	private String OrderID;//订单id
	private String ProductName;//产品名称
	private String PayMoney;//支付金额
	private String BankCode;//银行编码
	private String BankName;//银行名称
	/**
	 * Value of the "ticketorder" extra; only "to" makes the back button open the order list
	 * instead of just finishing.
	 */
	private String gobackflag;
	/**
	 * Value of the "comeflag" extra; "audio" or "ticket" chooses which payment screen the bank
	 * images open.
	 */
	private String comeflag;
	/**
	 * Buyer details from the "trueName", "moble" and "IDNum" extras, passed on only to the ticket
	 * payment screen.
	 */
	private String name,phone,IDNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosebank);
		intent = getIntent();
		gobackflag = intent.getStringExtra("ticketorder");
		comeflag = intent.getStringExtra("comeflag");
		OrderCode = intent.getStringExtra("OrderCode");
		OrderID = intent.getStringExtra("OrderID");
		PayMoney = intent.getStringExtra("PayMoney");
		ProductName = intent.getStringExtra("ProductName");
		name = intent.getStringExtra("trueName");
		phone = intent.getStringExtra("moble");
		IDNum = intent.getStringExtra("IDNum");
		gongshangImage = (ImageView) findViewById(R.id.gongshangbank);
		jiansheImage = (ImageView) findViewById(R.id.jianshebank);
		zhaoshangImage = (ImageView) findViewById(R.id.zhaoshangbank);
		guangfaImage = (ImageView) findViewById(R.id.guangfabank);
		zhongguoImage = (ImageView) findViewById(R.id.zhongguobank);
		pinganImage = (ImageView) findViewById(R.id.pinganbank);
		xingyeImage = (ImageView) findViewById(R.id.xingyebank);
		zhongxinImage = (ImageView) findViewById(R.id.zhongxinbank);
		nongyeImage = (ImageView) findViewById(R.id.nongyebank);
		minshengImage = (ImageView) findViewById(R.id.minshengbank);
		goback = (Button) findViewById(R.id.choosebankgoback);

		// One listener serves all eleven views and tells them apart by view id.
		clickListener = new myClickListener();
		goback.setOnClickListener(clickListener);
		gongshangImage.setOnClickListener(clickListener);
		jiansheImage.setOnClickListener(clickListener);
		zhaoshangImage.setOnClickListener(clickListener);
		guangfaImage.setOnClickListener(clickListener);
		zhongguoImage.setOnClickListener(clickListener);
		pinganImage.setOnClickListener(clickListener);
		xingyeImage.setOnClickListener(clickListener);
		zhongxinImage.setOnClickListener(clickListener);
		nongyeImage.setOnClickListener(clickListener);
		minshengImage.setOnClickListener(clickListener);
	}

	private class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if ("audio".equals(comeflag)) {
				intent = new Intent(ChooseBankActivity.this,
						AudioPayActivity.class);
			} else if ("ticket".equals(comeflag)) {
				intent = new Intent(ChooseBankActivity.this,
						TicketPayActivity.class);
				intent.putExtra("trueName", name);
				intent.putExtra("moble", phone);
				intent.putExtra("IDNum", IDNum);
			}
			// These order extras are added before the id switch, so they are set even when the
			// back button is tapped, though that case never launches this intent.
			intent.putExtra("OrderCode", OrderCode);
			intent.putExtra("OrderID", OrderID);
			intent.putExtra("PayMoney", PayMoney);
			intent.putExtra("ProductName", ProductName);
			
			switch (v.getId()) {
			case R.id.choosebankgoback:
				try {
					// With "to", the "goflag" preference is saved as "1" and MyAudioOrderActivity
					// is started with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
					// an existing instance in the task instead of stacking a new copy; any other
					// value, or any exception here, just finishes this screen.
					if ("to".equals(gobackflag)) {
						Config.preferencesLogin.save("goflag", "1");
						// This local intent hides the field, so the payment intent built above is
						// left as it is.
						Intent intent = new Intent(ChooseBankActivity.this,
								MyAudioOrderActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						finish();
					}
				} catch (Exception e) {
					finish();
				}

				break;
			// Each bank case stores a fixed code and display name, adds them as the "BankCode" and
			// "BankName" extras and starts the chosen payment screen; the cases differ only in
			// these two strings.
			case R.id.gongshangbank:
				BankCode = "ICBCCREDIT";
				BankName = "中国工商银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.jianshebank:
				BankCode = "CCBCREDIT";
				BankName = "中国建设银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.zhaoshangbank:
				BankCode = "CMBCHINACREDIT";
				BankName = "招商银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.guangfabank:
				BankCode = "GDBCREDIT";
				BankName = "广发银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.zhongguobank:
				BankCode = "BOCCREDIT";
				BankName = "中国银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.pinganbank:
				BankCode = "PINGANCREDIT";
				BankName = "平安银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.xingyebank:
				BankCode = "CIBCREDIT";
				BankName = "兴业银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.zhongxinbank:
				BankCode = "ECITICCREDIT";
				BankName = "中信实业银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.nongyebank:
				BankCode = "ABCCREDIT";
				BankName = "中国农业银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			case R.id.minshengbank:
				BankCode = "CMBCCREDIT";
				BankName = "中国民生银行";
				intent.putExtra("BankName", BankName);
				intent.putExtra("BankCode", BankCode);
				startActivity(intent);
				break;
			}
		}

	}
}
