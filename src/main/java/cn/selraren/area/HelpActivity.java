/*
 * Shows a help page with a feedback form, plus a banner ad when the network was up at creation.
 * onCreate samples connectivity once and looks up the form views. onStart adds the ad only if that
 * sample was true. show() reveals the edit area and opens the keyboard. comment() checks
 * connectivity again, then sends the typed text and the stored user id as a GET query. Touching
 * outside the form hides the keyboard.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.net.URLEncoder;

public class HelpActivity extends Activity {
	/* 定义全局量 */
	private String path;
	private Button helpeditButton;
	private View helpeditLayout;
	private EditText helpcontentEdit;
	boolean netConnection;
	InputMethodManager inputMethodManager;
	InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// Sampled only here for the ad decision in onStart. comment() refreshes it before sending.
		netConnection = GetNetworkInfo.getNetwork(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		helpcontentEdit = (EditText) findViewById(R.id.helpedit);
		helpeditButton = (Button) findViewById(R.id.helpeditbutton);
		helpeditLayout = findViewById(R.id.helpeditlayout);

	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the activity returns to the foreground, so the ad can be
		// requested again on each return while the flag stays true.
		if (netConnection) {
			AddAdvertising();
		}
	}

	public FrameLayout frame;

	public void AddAdvertising() {
		frame = (FrameLayout) findViewById(R.id.helpadFrame);
		frame.setVisibility(View.VISIBLE);
		// Relies on SplashActivity.app having been created before this screen opens.
		MMPage page = SplashActivity.app.createPage("YOUR_HELP_AD_PAGE_ID",
				"PHONE_BANNER", frame.getLayoutParams());
		page.sendContentTrackingRequest();
		MMPlaceHolder ph = page.getPlaceHolder(0);
		ph.setListener(new MMAdListener() {

			@Override
			public void preAdLoad(MMPlaceHolder ph) {
			
			}

			@Override
			public void postAdLoad(MMPlaceHolder ph) {
			
				// Every successful ad load adds one more close image to the frame. Tapping any of
				// them hides the whole frame, ad included.
				ImageView iv=new ImageView(HelpActivity.this);			
				iv.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT));
				iv.setImageResource(R.drawable.row_close);
				frame.addView(iv);				
				iv.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View arg0) {
						frame.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void onHttpTimeout(MMPlaceHolder ph) {
			}
			@Override
			public void onAdClick(MMPlaceHolder ph, String targetUrl) {
			
			}
			@Override
			public void onMatchFailed(MMPlaceHolder ph) {
			
			}
		});
		page.showFirstPlaceHolderAd(this, frame);
	}
	public void fanhui(View view) {
		finish();
	}

	public void show(View view) {
		helpeditButton.setVisibility(View.GONE);
		helpeditLayout.setVisibility(View.VISIBLE);
		helpcontentEdit.requestFocus();
		// toggleSoftInput flips the keyboard state rather than forcing it open.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void comment(View view) {
		netConnection = GetNetworkInfo.getNetwork(this);
	if (netConnection) {

				String feedcontent = helpcontentEdit.getText().toString();
				// Config.preferencesLogin is assigned in HomeActivity.onCreate. A null or empty id
				// becomes "", so the query then ends with "userId=".
				String userid=Config.preferencesLogin.read("userid");
				if(userid==null||"".equals(userid)){
					userid="";
				}
				if ("".equals(feedcontent)) {
					Toast.makeText(HelpActivity.this, "请输入反馈内容", Toast.LENGTH_LONG)
							.show();
				} else{
					// Only the content is URL-encoded, using the single-argument encode and its
					// default charset. The user id is appended as read.
					path = "http://sj.travel.example/MPSign/Feedback.aspx?content="
						+ URLEncoder.encode(feedcontent)
						+ "&userId="
						+ userid;
				
				// Only a request that went through thanks the user and clears the field; when it
				// throws, the text stays so that it can be sent again.
				try {
					// The request runs synchronously inside this click handler. The thank-you
					// toast only appears once it returns without throwing.
					TravelGetRequest.getVisitClient(path);
					Toast.makeText(HelpActivity.this, "感谢您的反馈！",
							Toast.LENGTH_LONG).show();
					helpcontentEdit.setText("");
				} catch (Throwable e) {
					Toast.makeText(HelpActivity.this, "反馈发送失败，请稍后重试",
							Toast.LENGTH_LONG).show();
				}
		}
	
	} else {
		Toast.makeText(this, "对不起，网络异常或数据赞时不可用！", Toast.LENGTH_LONG).show();
	}
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Both the focus and its window token are checked before use, since either can be null
			// when nothing is focused.
			if (HelpActivity.this.getCurrentFocus() != null
					&& HelpActivity.this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(HelpActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
		// The event is still passed to the default handling after the keyboard is hidden.
		return super.onTouchEvent(event);
	}
}
