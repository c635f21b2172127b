/*
 * Shows the saved favorites folders and runs the bottom-tab actions: home, map, download and
 * voice-product ordering. loadViewLayout fills a ListView from FolderSource through FolderAdapter,
 * and a tapped row opens FavoritesListActivity with that row's two text values. The download
 * (xiazai) and order (getYuyinDingdan) paths share the "dengluflag", "username" and "usertoken"
 * values in Config.preferencesLogin. If the flag is "fail", they either show the login dialog or
 * log in again on a worker thread, and the result reaches the UI through handler. Once logged in,
 * a download asks the server for permission and then starts MusicService once for each spot type
 * of the current scenic area.
 */
package cn.selraren.area;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.FolderAdapter;
import cn.selraren.domain.ProductInfo;
import cn.selraren.domain.ScenicInfo;
import cn.selraren.domain.Spot;
import cn.selraren.domain.TypeSpot;
import cn.selraren.domain.UserInfo;
import cn.selraren.global.Config;
import cn.selraren.myinterface.IFolderSource;
import cn.selraren.service.MusicService;
import cn.selraren.util.FolderSource;
import cn.selraren.util.SharedPreferencesUtil;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/******************************************************
 * @文件描述：文件夹列表
 *******************************************************/

public class FavoritesActivity extends BaseActivity2 {

	/**
	 * Bottom-tab containers and their icons, bound in loadBottomTab; lvN and ivN belong to the
	 * same tab, in tab order.
	 */
	LinearLayout lv1, lv2, lv3, lv4, lv5;
	ImageView iv1, iv2, iv3, iv4, iv5;
	String bestprovider;
	String ditupath;
	Bitmap dt_bm;
	Location loc;
	String path;

	@Override
	public void fanhui(View v) {
		this.finish();
	}

	/**
	 * Binds every tab to this activity's onClick and sets the unselected icons. selectBottom uses
	 * iv4 from here, so this must run before it.
	 */
	@Override
	public void loadBottomTab() {
		lv1 = (LinearLayout) findViewById(R.id.base_main);
		lv2 = (LinearLayout) findViewById(R.id.base_xiazai);
		lv3 = (LinearLayout) findViewById(R.id.base_daoyoutu);
		lv4 = (LinearLayout) findViewById(R.id.base_favorivtes);
		lv5 = (LinearLayout) findViewById(R.id.base_dingyue);
		iv1 = (ImageView) findViewById(R.id.base_mainiv);
		iv2 = (ImageView) findViewById(R.id.base_xiazaiiv);
		iv3 = (ImageView) findViewById(R.id.base_daoyoutuiv);
		iv4 = (ImageView) findViewById(R.id.base_favorivtesiv);
		iv5 = (ImageView) findViewById(R.id.base_dingyueiv);
		lv1.setOnClickListener(this);
		lv2.setOnClickListener(this);
		lv3.setOnClickListener(this);
		lv4.setOnClickListener(this);
		lv5.setOnClickListener(this);
		iv1.setImageResource(R.drawable.home_aa);
		iv2.setImageResource(R.drawable.ai);
		iv3.setImageResource(R.drawable.suna);
		iv4.setImageResource(R.drawable.ae);
		iv5.setImageResource(R.drawable.ak);
	}

	private int ComeFrom;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.favorites);
		// Defaults to 0 when the caller passed no "ComeFrom" extra.
		ComeFrom = this.getIntent().getIntExtra("ComeFrom", 0);
		// 已保存的账号，下载或订阅时自动登录
		username = Config.preferencesLogin.read("username");
		password = Config.preferencesLogin.read("password");

		// 收藏导航
		// 创建ListView对象
		ListView list = (ListView) findViewById(R.id.FolderContainer);
		IFolderSource Source = new FolderSource(FavoritesActivity.this);
		// 得到收藏景区

		try {
			// When GetSource returns null, the list stays empty and gets no click listener. Any
			// exception from the source or the adapter ends in the toast below.
			if (Source.GetSource() != null) {
				// 设置适配器
				list.setAdapter(new FolderAdapter(FavoritesActivity.this,
						Source.GetSource(), 1));
				// 设置监听
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The values are read back from the row's views, not from the adapter
						// data. The favoritestext1 text becomes folderJMName, which
						// FavoritesListActivity uses as a directory name under the audio path.
						TextView folderJMNameText = (TextView) view
								.findViewById(R.id.favoritestext1);

						String folderJMName = folderJMNameText.getText().toString();

						TextView scenicnameText = (TextView) view
								.findViewById(R.id.favoritestext);

						String scenicname = scenicnameText.getText().toString();

						intent = new Intent(FavoritesActivity.this,
								FavoritesListActivity.class);
						intent.putExtra("folderJMName", folderJMName);
						intent.putExtra("scenicname", scenicname);
						startActivity(intent);

					}
				});
			}
		} catch (Exception e) {
			Toast.makeText(FavoritesActivity.this, "此景区没有线路 ",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void findViewById() {

	}

	/**
	 * Ignores n and always shows the favorites icon as selected.
	 */
	@Override
	public void selectBottom(int n) {
		iv4.setImageResource(R.drawable.j);
	}

	@Override
	public void onClick(View v) {
		// The favorites tab (base_favorivtes) has no case here, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.base_main:
			intent = new Intent(FavoritesActivity.this, HomeActivity.class);
			// With CLEAR_TOP, an existing HomeActivity in the task is brought back and the
			// activities above it are closed, instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case R.id.base_xiazai:
			xiazai();
			break;

		case R.id.base_daoyoutu:
			intent = new Intent(FavoritesActivity.this, MyMapActivity.class);
			startActivity(intent);
			break;

		case R.id.base_dingyue:
			dingyue();
			break;
		}
	}

	/**
	 * Looks for MusicService by class name among at most 30 running services reported by the
	 * system. xiazai uses this to refuse a new download while one is running.
	 */
	public boolean serviceIsWorked() {
		ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals("cn.selraren.service.MusicService")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handler message codes. Code 7, sent by the login dialog, starts getLoginMessege.
	 * SERVER_BUSY, USERNAME_OR_PWD_ERROR and LOGIN_FAIL all fall to the default "登录失败" toast.
	 */
	private static final int SERVER_BUSY = 0;
	private static final int LOGIN_SUCCESS = 3;
	private static final int USERNAME_OR_PWD_ERROR = 4;
	private static final int LOGIN_FAIL = 5;
	public String mobile, dengluflag;
	private String username, password;
	private String token;

	private void getLoginMessege() {

		// The request runs on a worker thread and reports only through handler, so every toast is
		// shown from handleMessage on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				// Both values are URL-encoded so that characters such as '&' or spaces cannot
				// split the query; for example "a&b" becomes "a%26b".
				String path = "http://android.scenic.example/am/NewUserLogin.aspx?username="
						+ URLEncoder.encode(FavoritesActivity.this.username)
						+ "&password="
						+ URLEncoder.encode(FavoritesActivity.this.password);
				try {
					UserInfo userinfo = TravelGetRequest
							.getUserInfoRequest(path);
					// Anything other than the exact string "false" counts as success, including a
					// null result.
					if (!"false".equals(userinfo.getResult())) {// 账户和密码都正确
						// 保存字符串

						Config.preferencesLogin.save("username", userinfo
								.getUsername().trim());

						// Stores the password the user entered, not a value from the response.
						Config.preferencesLogin.save("password",
								FavoritesActivity.this.password);
						// Setting "success" here lets xiazai and getYuyinDingdan skip the login
						// step on later taps.
						Config.preferencesLogin.save("dengluflag", "success");

						Config.preferencesLogin.save("userface",
								userinfo.getUserface());

						Config.preferencesLogin.save("usernick",
								userinfo.getUsernick());

						Config.preferencesLogin.save("usersex",
								userinfo.getUsersex());

						Config.preferencesLogin.save("userphone",
								userinfo.getUserphone());

						Config.preferencesLogin.save("useremail",
								userinfo.getEmail());

						Config.preferencesLogin.save("userid",
								userinfo.getUid());

						Config.preferencesLogin.save("usertoken",
								userinfo.getUserToken());

						Config.preferencesLogin.save("TrueName",
								userinfo.getTrueName());

						Config.preferencesLogin.save("IDNumber",
								userinfo.getIDNumber());
						handler.sendEmptyMessage(LOGIN_SUCCESS);
					} else {
						// If the server echoes back the same username, the password was wrong;
						// otherwise the login failed. Both cases end in the same toast.
						if (FavoritesActivity.this.username.equals(userinfo
								.getUsername())) {
							handler
									.sendEmptyMessage(USERNAME_OR_PWD_ERROR);
						} else {
							handler.sendEmptyMessage(LOGIN_FAIL);
						}
					}
				} catch (Throwable e) {
					// Catches Throwable, so a parse error or a null userinfo also reports
					// SERVER_BUSY.
					handler.sendEmptyMessage(SERVER_BUSY);
				}
			}
		}).start();
	}

	Dialog dialog;

	// 登录结果（ConfigM.handler只在导游图界面存在）
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				getLoginMessege();
				break;
			case LOGIN_SUCCESS:
				Toast.makeText(FavoritesActivity.this, "登陆成功，请继续",
						Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(FavoritesActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The three listeners are cancel, confirm and register. Confirm copies the two fields into
	 * username and password before sending 7, so getLoginMessege sends the newly typed values.
	 */
	protected void getAlertDialog() {
		this.dialog = MyAlertDialog.getLoginDialog(FavoritesActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FavoritesActivity.this.dialog.dismiss();

					}
				}, new View.OnClickListener() {// 确认

					@Override
					public void onClick(View v) {
						EditText login_phone_num = (EditText) FavoritesActivity.this.dialog
								.findViewById(R.id.login_phone_num);
						EditText login_password = (EditText) FavoritesActivity.this.dialog
								.findViewById(R.id.login_password);
						FavoritesActivity.this.username = login_phone_num
								.getText().toString();
						FavoritesActivity.this.password = login_password
								.getText().toString();
						FavoritesActivity.this.dialog.dismiss();
						handler
								.sendEmptyMessage(7);
					}
				}, new View.OnClickListener() {// 注册

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FavoritesActivity.this,
								RegisterActivity.class);
						startActivity(intent);

					}
				});
	}

	/**
	 * Does nothing but show a toast while MusicService is running. Otherwise it logs in first, or
	 * checks download permission with the saved token.
	 */
	public void xiazai() {

		if (!serviceIsWorked()) {
			// A missing, empty or "null" flag is saved as "fail", so the next check only has to
			// tell "fail" apart from any other value.
			if ("".equals(Config.preferencesLogin.read("dengluflag"))
					|| Config.preferencesLogin.read("dengluflag") == null
					|| "null".equals(Config.preferencesLogin
							.read("dengluflag"))) {
				Config.preferencesLogin.save("dengluflag", "fail");
			}
			if ("fail".equals(Config.preferencesLogin.read("dengluflag"))) {
				if ("".equals(Config.preferencesLogin.read("username"))
						|| Config.preferencesLogin.read("username") == null
						|| "null".equals(Config.preferencesLogin
								.read("username"))) {
					getAlertDialog();
				} else {
					this.getLoginMessege();
				}
			} else {
				this.token = Config.preferencesLogin.read("usertoken");
				String pathflag = "http://android.scenic.example/am/loadPower.aspx?scenicId="
						+ Config.SCENICID + "&token=" + this.token;
				try {
					final String cotent = TravelGetRequest
							.getPointString(pathflag);
					// 显示内容
					if ("False".equals(cotent)) {
						Toast.makeText(FavoritesActivity.this, "该产品为付费语音，请购买后下载",
								Toast.LENGTH_SHORT).show();
					} else if ("True".equals(cotent)) {
						Toast.makeText(FavoritesActivity.this, "正在下载，请不要退出客户端",
								Toast.LENGTH_SHORT).show();
						// The scenic detail and the spot lists are fetched on a separate thread;
						// toasts are shown only before that thread starts.
						new Thread() {

							@Override
							public void run() {
								String pathss = "http://android.scenic.example/ScenicDetail/"
										+ Config.SCENICID + ".xml";
								try {
									scenicInfos = new ArrayList<ScenicInfo>();
									scenicInfos = TravelGetRequest
											.getScenicInfoRequest(pathss);
									// An empty list makes get(0) throw; the outer catch prints the
									// error and nothing is saved.
									info = scenicInfos.get(0);
									if (info != null) {
										mypreferencesUtil = new SharedPreferencesUtil(
												FavoritesActivity.this,
												"myproperties");
										// Saves the scenic name in "myproperties" under the scenic
										// id. FavoritesListActivity reads labels from the same
										// store, keyed by file name.
										mypreferencesUtil.save(Config.SCENICID,
												info.getSenicName());
										for (Spot type : info.getSpotTypes()) {
											int typeid = type.getSpotId();
											String typename = type
													.getSpotName();
											// Key is "<SCENICID>_<typeid>"; for example, scenic
											// "12" with type 3 gives "12_3" mapped to the type's
											// name.
											mypreferencesUtil.save(
													Config.SCENICID + "_"
															+ typeid, typename);
											try {
												
												loadSpots = new ArrayList<TypeSpot>();
												loadSpots = TravelGetRequest
														.getSpotTypesRequest("http://android.scenic.example/am/getSpot.aspx"
																+ "?scenicId="
																+ Config.SCENICID
																+ "&touristLineId="
																+ typeid
																+ "&mobile=");
												// Set just before each startService call, so at that
												// moment it holds the spots of the type being
												// started.
												Config.LOADSPOTS = loadSpots;
												intent = new Intent(
														FavoritesActivity.this,
														MusicService.class);
												Bundle bunde = new Bundle();
												bunde.putString("ID",
														Config.SCENICID);
												bunde.putString("typeid",
														typeid + "");
												bunde.putString("typename",
														typename);
												intent.putExtras(bunde);
												startService(intent);
											} catch (Throwable e) {
												e.printStackTrace();
											}
										}
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				} catch (Throwable e) {
					e.printStackTrace();
					Toast.makeText(FavoritesActivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(FavoritesActivity.this, "下载服务已经开启，请等待当前任务完成",
					Toast.LENGTH_SHORT).show();
		}
	}

	ScenicInfo info;
	List<ScenicInfo> scenicInfos;
	private SharedPreferencesUtil mypreferencesUtil;
	private List<TypeSpot> loadSpots;

	/**
	 * Opens another instance of this activity, marked with ComeFrom 1.
	 */
	public void shoucangjia() {

		intent = new Intent(FavoritesActivity.this, FavoritesActivity.class);
		intent.putExtra("ComeFrom", 1);
		startActivity(intent);
	}

	public void dingyue() {

		getYuyinDingdan();

	}

	/**
	 * Unlike xiazai, a missing or empty flag is not turned into "fail", so neither branch runs. A
	 * login started here finishes on another thread, so the "success" check below normally still
	 * sees the old flag.
	 */
	private void getYuyinDingdan() {

		if ("fail".equals(Config.preferencesLogin.read("dengluflag"))) {
			if ("".equals(Config.preferencesLogin.read("username"))
					|| Config.preferencesLogin.read("username") == null
					|| "null".equals(Config.preferencesLogin.read("username"))) {
				getAlertDialog();
			} else {
				this.getLoginMessege();
			}

		}
		if ("success".equals(Config.preferencesLogin.read("dengluflag"))) {
			// 表明已经登录
			goAudioFill();

		}

	}

	public void goAudioFill() {
		// Asks for the product of the current scenic area, with mobileType=4.
		String path = "http://android.scenic.example/am/MobleOrderService.aspx"
				+ "?actionType=" + "scenicProduct&scenicId=";
		path = path + Config.SCENICID + "&mobileType=4";

		ProductInfo productinfo = new ProductInfo();
		try {
			productinfo = TravelGetRequest.getProductinfoRequest(path);
			// A product id of "0" means there is no product. Any other id opens the order screen
			// with the id, name, unit price and spot count.
			if ("0".equals(productinfo.getProductId())) {// 表明无相应产品
				Toast.makeText(FavoritesActivity.this, "暂无相应产品",
						Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(FavoritesActivity.this,
						AudioFillInActivtity.class);// 跳到订单的界面
				intent.putExtra("ProductId", productinfo.getProductId());
				intent.putExtra("ProductName", productinfo.getProductName());
				intent.putExtra("unitprice", productinfo.getPrice());
				intent.putExtra("audionum", productinfo.getSpotNum());
				startActivity(intent);

			}
		} catch (Throwable e) {
			// Any failure, including a network or parse error, gives this toast.
			Toast.makeText(FavoritesActivity.this, "连接服务器失败",
					Toast.LENGTH_SHORT).show();
		}

	}

}
