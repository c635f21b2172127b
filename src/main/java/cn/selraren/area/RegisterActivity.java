/*
 * Registers a new user by phone number and optional email, then logs in right away with the same
 * credentials. onCreate attaches one shared listener to the three buttons, but only when a network
 * is available. On a successful registration the listener stores the phone as username and its
 * last six characters as password. loginWay then requests the login, stores the returned profile
 * in Config.preferencesLogin and closes the screen. Both requests run inside the click handling,
 * and every failure becomes a toast.
 */
package cn.selraren.area;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.RegistUserInfo;
import cn.selraren.domain.UserInfo;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;

import java.net.URLEncoder;

public class RegisterActivity extends Activity {
	private Button tiaoguoBtn; // 跳过按钮
	private Button registBtn; // 注册按钮
	private EditText phoneText; // 用户手机号码
	private EditText emailText; // 用户的email信箱
	private myClickListener clickListener; // 自定义点击事件监听器
	private Button fanhuibtn; // 返回按钮
	private String path; // 用户存储的所有地址
	private String userphonenum; // 用户存储用户手机号码
	private String email; // 用户存储邮箱地址
   
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registertwo);
		// 找到键盘控件
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		phoneText = (EditText) this.findViewById(R.id.registphone);
		emailText = (EditText) this.findViewById(R.id.registemail);
		registBtn = (Button) this.findViewById(R.id.registration);
		tiaoguoBtn = (Button) this.findViewById(R.id.registtiaoguo);
		fanhuibtn = (Button) this.findViewById(R.id.fanhui);
		clickListener = new myClickListener(); // 创建一个自定义点击的监听事件
		TelephonyManager telManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Without a network no listener is attached, so the buttons do nothing and only the toast
		// appears.
		boolean flag = GetNetworkInfo.getNetwork(RegisterActivity.this);
		if (flag == true) {
			tiaoguoBtn.setOnClickListener(clickListener);
			registBtn.setOnClickListener(clickListener);
			fanhuibtn.setOnClickListener(clickListener);
		} else {
			Toast.makeText(this, R.string.network, Toast.LENGTH_LONG).show();
		}

	}

	// 点击EditText控键盘消失
	public boolean onTouchEvent(MotionEvent event) {  
	    // On the down action the soft keyboard is hidden for whichever view holds focus; the event
	    // still goes on to the default handling.
	    if (event.getAction()==MotionEvent.ACTION_DOWN) {  
	        //获得当前得到焦点的View  
	        View v = getCurrentFocus();  
	        if (v!=null&&v.getWindowToken()!=null) {  
	            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	        }  
	    }  
	    return super.onTouchEvent(event);  
	}

	// 新用户注册设置
	private class myClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.registration: 
				userphonenum = phoneText.getText().toString();
				email = emailText.getText().toString();
				// Only an empty phone is rejected here; the email may be empty and is then sent as
				// an empty value.
				if ("".equals(userphonenum)) {
					Toast.makeText(RegisterActivity.this, "请输入本机号", Toast.LENGTH_LONG).show();
				} else {
					// 存储访问服务器地址
					path = "http://android.guide.example/"
							+ "am/NewUserReg.aspx?mobile="
							+ URLEncoder.encode(userphonenum)
							+ "&email="
							+ URLEncoder.encode(email);
					RegistUserInfo registUserInfo = new RegistUserInfo();
					try {
						registUserInfo = TravelGetRequest.getRegistUserInfo(path);  // 访问服务器返回注册信息解析
						// Only the exact text true counts as success; anything else clears both
						// inputs and shows the server's message.
						if ("true".equals(registUserInfo.getValue())) {         // 判断是否注册成功
							Toast.makeText(RegisterActivity.this, "注册成功可以登录", Toast.LENGTH_LONG)
									.show();
							Config.preferencesLogin.save("username", userphonenum);
							// The password is the last six characters of the phone, e.g.
							// 13800001234 gives 001234. A phone shorter than six characters throws
							// here, and the catch below turns that into the busy toast.
							Config.preferencesLogin.save("password",
									userphonenum.substring(userphonenum.length() - 6));
							loginWay();  //注册后自动登录  
						} else {                    
							phoneText.setText("");
							emailText.setText("");
							Toast.makeText(RegisterActivity.this,
									registUserInfo.getMsg(), Toast.LENGTH_LONG).show();
						}
					} catch (Throwable e) {
						Toast.makeText(RegisterActivity.this, "服务器忙，请稍后",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Skip and back both just close this screen.
			case R.id.registtiaoguo:   //跳过按钮返回登录
				finish();
				break;
			case R.id.fanhui:  //注册返回登录
				finish();
				break;
			}
		}

	}
      
	// 直接登录方法
	public void loginWay() {
       // The password uses the same derivation as at registration and is appended without
       // encoding.
       path="http://android.guide.example/" + "am/NewUserLogin.aspx?username="+URLEncoder.encode(userphonenum)
		 +"&password="+userphonenum.substring(userphonenum.length()-6);
		try {
			UserInfo userInfo = new UserInfo();
			userInfo = TravelGetRequest.getUserInfoRequest(path);  //根据path返回对应用户登录解析后的信息对象
			// Any result other than the text false, null included, is treated as a successful
			// login.
			if (!"false".equals(userInfo.getResult())) {
				Config.preferencesLogin.save("username", userInfo.getUsername().trim());
				Config.preferencesLogin.save("password", userphonenum.substring(
						userphonenum.length() - 6));
				// The success flag and every profile field the server returned are saved; finish
				// runs only after all saves complete.
				Config.preferencesLogin.save("dengluflag", "success");
				Config.preferencesLogin.save("userface", userInfo.getUserface());
				Config.preferencesLogin.save("usernick", userInfo.getUsernick());
				Config.preferencesLogin.save("usersex", userInfo.getUsersex());
				Config.preferencesLogin.save("userphone", userInfo.getUserphone());
				Config.preferencesLogin.save("useremail", userInfo.getEmail());
				Config.preferencesLogin.save("userid", userInfo.getUid());
				Config.preferencesLogin.save("usertoken", userInfo.getUserToken());
				Config.preferencesLogin.save("TrueName", userInfo.getTrueName());
				Config.preferencesLogin.save("IDNumber", userInfo.getIDNumber());
				finish();
			} else {
				Toast.makeText(this, "注册未登录", Toast.LENGTH_LONG).show();
			}
		} catch (Throwable e) {
			// A null response or any other error ends here with the busy toast, and the screen
			// stays open.
			Toast.makeText(this, "服务器忙，请稍后", Toast.LENGTH_LONG).show();
		}
	}

}
