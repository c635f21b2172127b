/*
 * Drives a ticket-booking form: it shows the product details passed in the launching intent,
 * prefills the booker fields from saved login preferences, and turns user actions into background
 * requests. Picking a travel date starts a worker thread that queries availability and price.
 * Submit validates both names on another worker thread and posts the order. Each worker reports by
 * sending a numbered message (1 to 6) to the handler. The handler then updates the views and, on a
 * successful order, opens the screen that matches the returned pay type. The fields timetravel,
 * ticketingInfo and yuOrderInfo are written by the workers and read in the handler, so each must
 * be set before its message is sent.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.SpotTicketingInfo;
import cn.selraren.domain.TicketYuOrderInfo;
import cn.selraren.global.Config;
import cn.selraren.util.PostRequest;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;
import cn.selraren.view.MyProgressDialog;

import com.google.gson.Gson;

import java.util.Calendar;

public class TicketingFillInActivtity extends Activity {

	private MyClickListener clicklistener;

	private TextView textLocaltion;
	private TextView textAgainstticket;
	private TextView textPSalePrice, textPName, textPJiangJin;
	private TextView textPayment;
	private TextView textDPPingzheng, textAllMoney;

	private Button backBtn;
	private Button xuzhiBtn;
	private Button copyBtn;
	private Button submitBtn;
	private Button ticketadd;
	private Button ticketjian;
	private TextView editCount;
	private EditText editDPCard, editDPName;
	private EditText editDPphone;
	private EditText editQPName;
	private EditText editQPphone;
	private EditText editQpCard;
	private Button editTravelTime;

	private Intent intent;

	private String ProductID;
	private String PName;
	private String SalePrice;
	private String PJiangJin;
	private String PayMent;
	private String TakeTicketAddress;
	private String ExChangeName;
	InputMethodManager imm;
	String UserName;
	String TName;

	/**
	 * Mirrors the quantity text, but it is re-parsed from editCount on every plus or minus click,
	 * so the text view is the real source of the count.
	 */
	private int num = 1;
	/**
	 * Index of the ID marker substring inside ExChangeName, or -1 when it is absent; a negative
	 * value hides the ID layouts and skips the ID-card check on submit.
	 */
	private int isCard;
	/**
	 * Date picker state; month is zero-based as in Calendar, so it is shifted by one wherever it
	 * is shown or sent.
	 */
	private int year;
	private int month;
	private int day;
	private Gson gson;
	// 订票响应
	private TicketYuOrderInfo yuOrderInfo;
	/**
	 * Travel date in year-month-day form with dashes, set before the availability request and
	 * shown again by message 1.
	 */
	private String timetravel;
	// 查询门票信息
	private SpotTicketingInfo ticketingInfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketfillin);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		gson = new Gson();
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		clicklistener = new MyClickListener();
		intent = getIntent();
		PName = intent.getStringExtra("Name");
		SalePrice = intent.getStringExtra("SalePrice");
		ProductID = intent.getStringExtra("ProductID");
		PJiangJin = intent.getStringExtra("PJiangJin");
		PayMent = intent.getStringExtra("PayMent");
		TakeTicketAddress = intent.getStringExtra("TakeTicketAddress");
		ExChangeName = intent.getStringExtra("ExChangeName");
		textPName = (TextView) findViewById(R.id.ticketfillinproductname);
		textPSalePrice = (TextView) findViewById(R.id.ticketfillinprice);
		textPJiangJin = (TextView) findViewById(R.id.ticketfillindpjiangjin);
		textLocaltion = (TextView) findViewById(R.id.ticketfillinlocation);
		textDPPingzheng = (TextView) findViewById(R.id.ticketfillinpingzheng);
		textAllMoney = (TextView) findViewById(R.id.ticketfillinpayallmoney);
		xuzhiBtn = (Button) findViewById(R.id.ticketfillinxuzhi);
		backBtn = (Button) findViewById(R.id.ticketfillinback);
		ticketadd = (Button) findViewById(R.id.ticketadd);
		ticketjian = (Button) findViewById(R.id.ticketjian);
		editCount = (TextView) findViewById(R.id.ticketfillinnum);

		ticketadd.setOnClickListener(clicklistener);
		ticketjian.setOnClickListener(clicklistener);
		textLocaltion.setText(TakeTicketAddress);
		textDPPingzheng.setText(ExChangeName);

		// ExChangeName must be present in the intent, because indexOf is called on it directly.
		isCard = ExChangeName.indexOf("身份");
		if (isCard < 0) {
			View dingView = findViewById(R.id.ticketdingpiaoidlayout);
			View quView = findViewById(R.id.ticketqupiaoidlayout);
			dingView.setVisibility(View.GONE);
			quView.setVisibility(View.GONE);
		}

		textPSalePrice.setText(SalePrice);
		textPName.setText(PName);
		textPJiangJin.setText(PJiangJin);
		textAgainstticket = (TextView) findViewById(R.id.ticketfillinduipiaotime);
		textPayment = (TextView) findViewById(R.id.ticketfillinpayway);
		textPayment.setText(PayMent);
		editTravelTime = (Button) findViewById(R.id.ticketfillintraveltime);
		editTravelTime.setOnClickListener(clicklistener);
		editDPName = (EditText) findViewById(R.id.ticketfillindpname);
		editDPphone = (EditText) findViewById(R.id.ticketfillindpphone);
		editDPCard = (EditText) findViewById(R.id.ticketfillindpcard);
		editQPName = (EditText) findViewById(R.id.ticketfillinpqname);
		editQPphone = (EditText) findViewById(R.id.ticketfillinqpphone);
		editQpCard = (EditText) findViewById(R.id.ticketfillinqpcard);
		copyBtn = (Button) findViewById(R.id.ticketfilliincopy);
		copyBtn.setOnClickListener(clicklistener);
		submitBtn = (Button) findViewById(R.id.ticketfillinsubmit);
		submitBtn.setOnClickListener(clicklistener);
		xuzhiBtn.setOnClickListener(clicklistener);
		backBtn.setOnClickListener(clicklistener);

		// Stored values that are empty, null or the literal text "null" all leave the matching
		// field blank.
		String TrueName = Config.preferencesLogin.read("TrueName");
		String IDNumber = Config.preferencesLogin.read("IDNumber");
		String userphone = Config.preferencesLogin.read("username");

		if (!"".equals(TrueName) && TrueName != null
				&& !"null".equals(TrueName)) {
			editDPName.setText(TrueName);
		} else {
			editDPName.setText("");
		}

		if (!"".equals(IDNumber) && IDNumber != null
				&& !"null".equals(IDNumber)) {
			editDPCard.setText(IDNumber);
		} else {
			editDPCard.setText("");
		}

		if (!"".equals(userphone) && userphone != null
				&& !"null".equals(userphone)) {
			editDPphone.setText(userphone);
		} else {
			editDPphone.setText("");
		}

	}

	public class MyClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ticketfillinback:
				finish();
				break;
			case R.id.ticketfillinxuzhi:
				MyAlertDialog.popUpDialog(TicketingFillInActivtity.this);
				break;
			case R.id.ticketadd:
				// Parses the displayed count, so a value typed or shown elsewhere is picked up;
				// for example "3" becomes 4.
				num = Integer.parseInt(editCount.getText().toString());
				num++;
				editCount.setText(num + "");
				break;
			case R.id.ticketjian:
				num = Integer.parseInt(editCount.getText().toString());
				// The count never drops below 1: at "1" the minus button writes "1" back
				// unchanged, and at "4" it writes "3".
				if (num > 1) {
					num--;
				}
				editCount.setText(num + "");
				break;
			case R.id.ticketfillintraveltime:
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.ticketfilliincopy:
				String PName = editDPName.getText().toString();
				String PPhone = editDPphone.getText().toString();
				String PCard = editDPCard.getText().toString();
				// Only name and phone are required for copying; an empty ID-card field is copied
				// across as empty.
				if (!"".equals(PName) && !"".equals(PPhone)) {
					editQPName.setText(PName);
					editQPphone.setText(PPhone);
					editQpCard.setText(PCard);
				} else {
					Toast.makeText(TicketingFillInActivtity.this,
							"请填入完整的订票人信息", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.ticketfillinsubmit:
				// With ID layouts visible, message 6 is sent only when both card fields are empty,
				// so a card in either field is enough to continue.
				if (isCard >= 0) {
					if (editDPCard.getText().toString().equals("")
							&& editQpCard.getText().toString().equals("")) {
						handler.sendEmptyMessage(6);
					} else {
						// This placeholder is replaced by the worker's parse result before message
						// 3 is sent.
						yuOrderInfo = new TicketYuOrderInfo();
						// The progress dialog is created before the worker starts and dismissed by
						// message 3, 5 or 6.
						progressDialog = MyProgressDialog
								.GetDialog(TicketingFillInActivtity.this);

						new Thread(new Runnable() {

							public void run() {
								UserName = editDPName.getText().toString();
								TName = editQPName.getText().toString();
								// Both names must be 2 to 10 characters, each from the CJK Unified
								// Ideographs range U+4E00 to U+9FA5; for example a three-character
								// Chinese name passes, while "Tom" or a single character sends
								// message 5 instead.
								String pattern = "^[\u4e00-\u9fa5]{2,10}$";
								if (UserName.matches(pattern)
										&& TName.matches(pattern)) {
									String Pid = ProductID;
									String ONum = editCount.getText()
											.toString();
									String TourTime = editTravelTime.getText()
											.toString();
									String UserPhone = editDPphone.getText()
											.toString();
									String UIDCard = editDPCard.getText()
											.toString();
									String Tphone = editQPphone.getText()
											.toString();
									String TID = editQpCard.getText()
											.toString();
									// The request always sends pay type "4"; the branch taken
									// afterwards depends only on the pay type in the reply.
									String payType = "4";
									String getString = PostRequest
											.uploadYuTicket(TicketingFillInActivtity.this,
													Pid, ONum, TourTime,
													UserName, UserPhone,
													UIDCard, TName, Tphone,
													TID, payType);
									// The reply may parse to null, which message 3 handles by
									// showing the connection-error toast.
									yuOrderInfo = gson.fromJson(getString,
											TicketYuOrderInfo.class);
									handler.sendEmptyMessage(3);
								} else {
									handler.sendEmptyMessage(5);
								}
							}
						}).start();

					}

				} else {
					// Same flow as the ID branch, but with no ID-card check, for exchange
					// credentials that do not need one.
					yuOrderInfo = new TicketYuOrderInfo();
					progressDialog = MyProgressDialog
							.GetDialog(TicketingFillInActivtity.this);

					new Thread(new Runnable() {

						public void run() {
							UserName = editDPName.getText().toString();
							TName = editQPName.getText().toString();
							String pattern = "^[\u4e00-\u9fa5]{2,10}$";
							if (UserName.matches(pattern)
									&& TName.matches(pattern)) {
								String Pid = ProductID;
								String ONum = editCount.getText().toString();
								String TourTime = editTravelTime.getText()
										.toString();
								String UserPhone = editDPphone.getText()
										.toString();
								String UIDCard = editDPCard.getText()
										.toString();
								String Tphone = editQPphone.getText()
										.toString();
								String TID = editQpCard.getText()
										.toString();
								String payType = "4";
								String getString = PostRequest.uploadYuTicket(
										TicketingFillInActivtity.this, Pid,
										ONum, TourTime, UserName, UserPhone,
										UIDCard, TName, Tphone, TID, payType);
								yuOrderInfo = gson.fromJson(getString,
										TicketYuOrderInfo.class);
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(5);
							}
						}
					}).start();

				}

				break;
			}
		}

	}

	/**
	 * Shared with the submit workers so that messages 3, 5 and 6 can dismiss it; it stays null
	 * until the first submit.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Runs on the main thread. Each message number matches one outcome: 1 is an orderable date, 2
	 * is a request failure, 3 is an order reply, 4 is a date that cannot be ordered, 5 is an
	 * invalid name and 6 is a missing ID card.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Replaces the slash-formatted date shown on selection with the dash-formatted
				// date that was actually queried.
				editTravelTime.setText(timetravel);
				textAgainstticket.setText(ticketingInfo.getDateEnd());
				textAllMoney.setText("￥" + ticketingInfo.getPrice());
				break;
			case 2:
				Toast.makeText(TicketingFillInActivtity.this, "服务器链接错误",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				// OrderOK is compared as a string. A value other than "true" or "false" leaves the
				// screen unchanged. A failed upload or an empty reply parses to null.
				if (yuOrderInfo == null) {
					Toast.makeText(TicketingFillInActivtity.this, "服务器链接错误",
							Toast.LENGTH_LONG).show();
				} else if ("false".equals(yuOrderInfo.getOrderOK())) {
					Toast.makeText(TicketingFillInActivtity.this,
							yuOrderInfo.getMsg(), Toast.LENGTH_LONG).show();
				} else if ("true".equals(yuOrderInfo.getOrderOK())) {

					// Pay type "1" goes to the order summary with an on-site payment label; "2" or
					// "3" goes to bank selection; any other value only dismisses the dialog.
					if ("1".equals(yuOrderInfo.getPayType())) {
						Intent intent = new Intent(
								TicketingFillInActivtity.this,
								OrderSubmitActivity.class);
						intent.putExtra("OID", yuOrderInfo.getOID());
						intent.putExtra("ProductName",
								yuOrderInfo.getProductName());
						intent.putExtra("Total", yuOrderInfo.getTotal());
						intent.putExtra("PayType", "景区面付");
						intent.putExtra("Postion", TakeTicketAddress);
						intent.putExtra("pingzheng",
								textDPPingzheng.getText().toString());
						intent.putExtra("duipiao", textAgainstticket.getText().toString());
						intent.putExtra("chuyou", editTravelTime.getText().toString());
						startActivity(intent);
					} else if ("2".equals(yuOrderInfo.getPayType())
							|| "3".equals(yuOrderInfo.getPayType())) {
						// 这就是在线支付，跳入支付页面
						Toast.makeText(TicketingFillInActivtity.this,
								"在线支付产品，下订单成功，进入支付页面", Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent(
								TicketingFillInActivtity.this,
								ChooseBankActivity.class);
						// The returned OID is passed both as the order code and as the order ID.
						intent.putExtra("OrderCode", yuOrderInfo.getOID());
						intent.putExtra("OrderID", yuOrderInfo.getOID());
						intent.putExtra("PayMoney", yuOrderInfo.getTotal());
						intent.putExtra("ProductName",
								yuOrderInfo.getProductName());
						intent.putExtra("comeflag", "ticket");
						intent.putExtra("trueName", editDPName.getText().toString());
						intent.putExtra("moble", editDPphone.getText().toString());
						intent.putExtra("IDNum", editDPCard.getText().toString());
						startActivity(intent);
					}
				}

				break;
			case 4:
				// Reached only after a successful parse in which the order flag was not "true", so
				// ticketingInfo is set.
				Toast.makeText(TicketingFillInActivtity.this,
						ticketingInfo.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 5:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(TicketingFillInActivtity.this, "请输入正确的名字",
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(TicketingFillInActivtity.this, "请输入身份证信息",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Key that showDialog and onCreateDialog share to identify the date picker.
	 */
	private final int DATE_DIALOG_ID = 0;
	private DatePickerDialog.OnDateSetListener myPickerListerner = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			upDateDisplay();
		}

		private void upDateDisplay() {
			Button show = (Button) findViewById(R.id.ticketfillintraveltime);
			// Shows the picked date at once, with the month shifted by one; monthOfYear 0 displays
			// as 1.
			show.setText(new StringBuilder().append(year).append("/")
					.append(month + 1).append("/").append(day));
			// With no quantity, no availability request is made and the total price is not
			// refreshed.
			if (editCount.getText().toString().length() == 0) {
				Toast.makeText(TicketingFillInActivtity.this, "请输入购买产品数量",
						Toast.LENGTH_SHORT).show();
			} else {
				timetravel = new StringBuilder().append(year).append("-")
						.append(month + 1).append("-").append(day).toString();
				new Thread(new Runnable() {

					public void run() {
						try {
							// The query carries the product ID, the current count and the
							// dash-formatted date as query parameters.
							String requestUrl = "http://tickets.example/serviceface/server.aspx?flag=3&PID="
									+ ProductID
									+ "&Num="
									+ editCount.getText()
									+ "&Date="
									+ timetravel;
							String getString = TravelGetRequest
									.getPointString(requestUrl);
							ticketingInfo = new SpotTicketingInfo();
							ticketingInfo = gson.fromJson(getString,
									SpotTicketingInfo.class);
							// Only the exact string "true" counts as orderable; any other value
							// sends message 4.
							if (ticketingInfo.getCanBeOrdered().equals("true")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(4);
							}
						} catch (Throwable t) {
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
			}

		}
	};

	/**
	 * Receives only touches that no view consumed, so a tap on empty space hides the soft keyboard
	 * from whichever view has focus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The Activity calls this only the first time the ID is shown and reuses the dialog
	 * afterwards, so year, month and day set its starting date only once.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, myPickerListerner, year, month,
					day);
			break;
		}
		return dialog;
	}
}
