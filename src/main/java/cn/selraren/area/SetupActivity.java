/*
 * Shows a settings screen whose rows open the typeface, account-setup and share screens, and whose
 * logout row either logs out or opens a login dialog. The dialog's login button copies the typed
 * name and password into fields and posts message 1 to a main-thread Handler. That message starts
 * a background request, which stores the returned profile in Config.preferencesLogin and posts
 * back code 3, 4, 5 or 0; the Handler turns each code into toasts and view changes. The stored
 * "dengluflag" value is the shared state: only "success" shows the account-setup row and makes the
 * logout row offer logout. onCreate builds the Handler before any dialog can post to it.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.UserInfo;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.SharedTools;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;

import java.net.URLEncoder;

/**
 * 设置页面
 */
public class SetupActivity extends Activity {
	
		TextView  textsize;
		RelativeLayout  shezhilayout,dengchulayout,saylayout,zitilayout;
		myLayoutClickListener  click;
		AlertDialog logoutDialog;	
		private Dialog dialog=null;
		AlertDialog.Builder  builder;
		Dialog d;
		Intent intent;
		EditText  login_phone_num,login_password;
		/**
		 * username and password are written by the login button on the UI thread before message 1,
		 * then read by the worker thread when it builds the request.
		 */
		private String username,password,dengluflag;
		private TextView longinTextView;
		String useziti;
		Button yes,no;
		LinearLayout linear;
		/**
		 * Created with the no-argument Handler constructor in onCreate, so handleMessage runs on
		 * the main thread and may touch views even when the worker thread posts.
		 */
		private Handler handler;
		ProgressDialog progressDialog;//有进度的进度框
		public boolean  netConnection;
		
		
		/**
		 * 返回按钮
		 */
		public void fanhui(View view){
			
			// Starts MyselfActivity as a new screen rather than finishing this one.
			Intent intent = new Intent(SetupActivity.this, MyselfActivity.class);
			startActivity(intent);
		
		}
		
		//初始化handler
		private void getHandler(){
			handler=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					// Codes used here: 0 request threw, 1 login requested, 3 success, 4 same name
					// returned on failure, 5 other failure.
					switch (msg.what) {
					
					case 0:
						Toast.makeText(SetupActivity.this, "请打开网络连接", Toast.LENGTH_LONG).show();
						break;
						
					case 1:
						// An empty name or password stops before any network work; for example
						// name "a" with password "" only shows the prompt toast.
						if(!"".equals(username)&&!"".equals(password)){
							getLoginMessege();
						}else{
							Toast.makeText(SetupActivity.this, "请输入用户名和密码！", Toast.LENGTH_LONG).show();
						}
						break;
						
					case 3://登陆成功
						Toast.makeText(SetupActivity.this, "登录成功", Toast.LENGTH_LONG).show();
						// Puts the screen into the same logged-in state that getView sets when the
						// stored flag is "success".
						longinTextView.setText("用户登出");
						shezhilayout.setVisibility(View.VISIBLE);//设置按钮显示
						shezhilayout.setOnClickListener(click);
						// Message 3 is reached only through the login button, so dialog already
						// holds the login dialog from getAlertDialog.
						dialog.dismiss();//登陆成功取消dialog
						// Any exception from LoginStatus is ignored, so the view changes above
						// stay applied.
						try {
							SharedTools.LoginStatus(SetupActivity.this);//更新login相关信息
						} catch (Exception e) {
							
						}
						
						break;
						
					case 4:
						// Both input views are cleared so the user retypes the name and password.
						login_phone_num.setText("");//用户名
		    			login_password.setText("");//密码
						Toast.makeText(SetupActivity.this, "用户名密码错误", Toast.LENGTH_LONG).show();
						break;
						
					case 5:
						login_phone_num.setText("");//用户名
		    			login_password.setText("");//密码
						Toast.makeText(SetupActivity.this, "登录失败", Toast.LENGTH_LONG).show();
			
						break;

					default:
						break;
					}
				}
				
			};
		}
		
		@Override
		protected void onStart() {
			super.onStart();
			// Maps the stored size "12", "15" or "20" to the labels small, medium or large; any
			// other non-empty value leaves the label as the layout set it.
			useziti=Config.preferencesLogin.read("useziti");
			if(!"".equals(useziti)&&useziti!=null&&!"null".equals(useziti)){
				
				if(useziti.equals("12")){
					textsize.setText("小");
				}
				if(useziti.equals("15")){
					textsize.setText("中");
				}
				if(useziti.equals("20")){
					textsize.setText("大");
				}
				
			}else{
				// With no stored size, "12" is both used and saved, but the label text is not
				// changed in this branch.
				useziti="12";
				Config.preferencesLogin.save("useziti", "12");
			}
		}
		
		
protected void getAlertDialog() {	
	
		// The three listeners are passed in the order cancel, login, register.
		dialog = MyAlertDialog.getLoginDialog(this,					
				new View.OnClickListener() {//取消按钮监听
					@Override
					public void onClick(View v) {
							dialog.dismiss();
					}
				},
				new View.OnClickListener() {	//登录按钮监听		
					@Override
					public void onClick(View v) {
						    // The inputs are looked up on each click; cases 4 and 5 of the Handler
						    // later clear these same views.
						    login_phone_num =(EditText) dialog.findViewById(R.id.login_phone_num);
							login_password =(EditText) dialog.findViewById(R.id.login_password);
							username=login_phone_num.getText().toString();//用户名
							password=login_password.getText().toString();//密码
							handler.sendEmptyMessage(1);
					}
				},	
				new View.OnClickListener() {//注册监听						
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(SetupActivity.this, RegisterActivity.class);//注册
						startActivity(intent);
					}
				});
				
	
}

		/**
		 * 网络请求处理登录数据
		 */
		private void getLoginMessege() {
			
			 // Connectivity is checked on the UI thread, and a thread is started only when it
			 // reports a connection.
			 netConnection=GetNetworkInfo.getNetwork(SetupActivity.this);
			 if(netConnection){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						// Both values are URL-encoded so characters such as "&" or spaces cannot
						// split the query string.
						final String path="http://android.travel.example/am/NewUserLogin.aspx?username="+URLEncoder.encode(username)+"&password="+URLEncoder.encode(password);
						//日志中不输出密码
						System.out.println(path.substring(0, path.indexOf("&password="))+"&password=***");
						try { 
							UserInfo userinfo=TravelGetRequest.getUserInfoRequest(path);
							
							// Any result other than the string "false", including null, counts as
							// success.
							if(!"false".equals(userinfo.getResult())){
								
								// All profile values are saved before message 3 is posted, so
								// anything that reads the preferences after the success toast sees
								// the new login.
								Config.preferencesLogin.save("username", userinfo.getUsername().trim());//用户名
								Config.preferencesLogin.save("password", password);//密码
								Config.preferencesLogin.save("dengluflag", "success");//登录标志
								Config.preferencesLogin.save("userface", userinfo.getUserface());//用户头像序号
								Config.preferencesLogin.save("usernick", userinfo.getUsernick());//用户昵称
								Config.preferencesLogin.save("usersex", userinfo.getUsersex());//用户性别
								Config.preferencesLogin.save("userphone", userinfo.getUserphone());//用户电话
								Config.preferencesLogin.save("useremail", userinfo.getEmail());//用户邮箱
								Config.preferencesLogin.save("userid", userinfo.getUid());//用户uid
								Config.preferencesLogin.save("usertoken", userinfo.getUserToken());//用户token
								Config.preferencesLogin.save("TrueName", userinfo.getTrueName());//用户真实姓名
								Config.preferencesLogin.save("IDNumber", userinfo.getIDNumber());//用户真实id号

								handler.sendEmptyMessage(3);
							}else{
								// On failure, a returned username equal to the typed one sends 4,
								// the wrong-credentials toast; any other name sends 5.
								if(username.equals(userinfo.getUsername())){
									handler.sendEmptyMessage(4);
								}else{
									handler.sendEmptyMessage(5);
								}
							}
						} catch (Throwable e) {
							// Any Throwable, including one from a null userinfo, is reported
							// through code 0, the "turn on network" toast.
							handler.sendEmptyMessage(0);
						}
						
					}
				}).start();
				
					
			}else{
				
				Toast.makeText(this, "请打开网络连接", Toast.LENGTH_LONG).show();
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysetup);
		// The Handler must exist before any dialog listener can post message 1.
		getHandler();
		longinTextView=(TextView) findViewById(R.id.yonghulogin);
		// Read here because getView normalizes and checks this value.
		dengluflag=Config.preferencesLogin.read("dengluflag");
		click = new myLayoutClickListener();//监听
		textsize=(TextView) findViewById(R.id.mysetuptextsize);
		getView();
		
		
	}
	private void getView(){
		zitilayout=(RelativeLayout) findViewById(R.id.mysetupziti);
		zitilayout.setOnClickListener(click);
		shezhilayout=(RelativeLayout) findViewById(R.id.mysetupshezhi);
		shezhilayout.setOnClickListener(click);	
		dengchulayout=(RelativeLayout) findViewById(R.id.mysetupdengchu);
		dengchulayout.setOnClickListener(click);
		saylayout=(RelativeLayout) findViewById(R.id.mysetupsay);
		saylayout.setOnClickListener(click);
	 
		// An empty, null or "null" flag is saved as "fail", so the check below has a definite
		// value and only "success" counts as logged in.
		if(("".equals(dengluflag)||dengluflag==null||"null".equals(dengluflag)))
		{       
			Config.preferencesLogin.save("dengluflag", "fail");//登录标志
		}
		
		 if("success".equals(Config.preferencesLogin.read("dengluflag"))){
					longinTextView.setText("用户登出");
					shezhilayout.setVisibility(View.VISIBLE);//设置按钮显示
					shezhilayout.setOnClickListener(click);
				}else{
					shezhilayout.setVisibility(View.GONE);
				}
		
	}
		
	/**
	 * One instance serves all four rows and branches on the clicked view's id.
	 */
	public class myLayoutClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			
			case R.id.mysetupziti:
				
				intent=new Intent(SetupActivity.this, TypefaceActivity.class);
				startActivity(intent);
				
				break;
				
				case R.id.mysetupshezhi:
					 // The flag is read again at click time because logging in or out on this
					 // screen changes it after getView ran.
					 if("success".equals(Config.preferencesLogin.read("dengluflag"))){
							 
				            intent=new Intent(SetupActivity.this, AccountSetupActivity.class);
							startActivity(intent);
							
						 }else
								Toast.makeText(SetupActivity.this, "请先登录再进入账户设置页面", Toast.LENGTH_LONG).show();
					
					break;
				case R.id.mysetupsay:
					 intent=new Intent(SetupActivity.this, SayFriendActivity.class);
					  startActivity(intent);

					break;
				case R.id.mysetupdengchu:
					// The same row logs out when the flag is "success" and otherwise opens the
					// login dialog.
					if("success".equals(Config.preferencesLogin.read("dengluflag"))){

			    		
			    		logoutDialog = MyAlertDialog.createAlertDialog(SetupActivity.this);
			    		
			    		ImageView layoutimageview=(ImageView) logoutDialog.findViewById(R.id.layoutimageview);
			    		layoutimageview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								logoutDialog.dismiss();
							}
						});
			    		
			    		Button  button1=(Button) logoutDialog.findViewById(R.id.button1);
			    		// The same twelve keys the login worker writes are set to null, so
			    		// dengluflag no longer reads as "success" in any later check.
			    		button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								
								// 只清除登录信息，本次访问的日志编号和字体等设置保留
								for (String key : new String[] { "username", "password", "dengluflag", "userface", "usernick", "usersex",
										"userphone", "useremail", "userid", "usertoken", "TrueName", "IDNumber" }) {
									Config.preferencesLogin.save(key, null);
								}
								longinTextView.setText("用户登录");
								logoutDialog.dismiss();
								Toast.makeText(SetupActivity.this, "用户已成功登出",Toast.LENGTH_LONG).show();
								shezhilayout.setVisibility(View.GONE);//设置按钮不显示
							}
						});
			    		
			    		// This button only closes the logout dialog and leaves the stored login
			    		// unchanged.
			    		Button  button12=(Button) logoutDialog.findViewById(R.id.button12);
			    		button12.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								logoutDialog.dismiss();
								
							}
						});
			    		
				    	
					}else
						getAlertDialog();
					
					break;
			}
		}
	}
}
