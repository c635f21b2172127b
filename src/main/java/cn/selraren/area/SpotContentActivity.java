/*
 * Comment screen for a scenic spot: it loads pages of comments into a list, lets the user post a
 * comment, and first shows a login dialog when the stored login flag is "fail". Network work runs
 * on background threads that report back by sending numbered messages to the Handler built in
 * myHandler, which updates the list, dialog and input box on the UI thread. loadViewLayout creates
 * the lists and the Handler before calling getLogin, because getLogin may start a load that adds
 * to the list and posts to the Handler. Paging state (page, count, lastItem) is shared by
 * getCommentList, the scroll callbacks and the reset after posting.
 */
package cn.selraren.area;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.CommetAdapter;
import cn.selraren.domain.CommentInfo;
import cn.selraren.domain.UserInfo;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.PostRequest;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 风景点:评论界面
 */
public class SpotContentActivity extends BaseActivity2 implements
		AbsListView.OnScrollListener {

	private ListView commentListView;
	/**
	 * The last page returned by the server; commentInfoAll below accumulates every page loaded so
	 * far.
	 */
	private List<CommentInfo> commentInfos;// 评论的数据列表
	private List<CommentInfo> commentInfoAll;// 评论的集合
	InputMethodManager imm;
	public boolean netConnection;
	/**
	 * Total number of comments reported by the server, read from the first loaded item; paging
	 * stops once this many are loaded.
	 */
	private int count = 0;
	/**
	 * Next page to request; getCommentList uses it and then increments it.
	 */
	private int page = 1;
	/**
	 * Index of the last row visible in the list, updated by onScroll.
	 */
	private int lastItem = 0;
	private String path;

	private Button editButton;
	private View editLayout;
	private EditText contentEdit;
	private String content;
	private String result;

	private Dialog dialog = null;
	private String username;
	private String password;
	EditText login_phone_num;
	EditText login_password;
	private String dengluflag;

	private Handler handler;
	InputMethodManager inputMethodManager;
	/**
	 * Blocks repeat submissions; set by comment and cleared on empty input, no network, a handled
	 * reply (2) or a timeout (6).
	 */
	boolean flag;

	/**
	 * A missing, empty or "null" flag is first stored as "fail", so the check below either shows
	 * the login dialog or loads comments.
	 */
	private void getLogin() {
		dengluflag = Config.preferencesLogin.read("dengluflag");
		if ("".equals(dengluflag) || dengluflag == null
				|| "null".equals(dengluflag)) {
			Config.preferencesLogin.save("dengluflag", "fail");
		}

		if ("fail".equals(Config.preferencesLogin.read("dengluflag"))) {
			System.out.println("222222");
			// 如果没有登录，弹出登录框
			getAlertDialog();
		} else {
			System.out.println("11111");

			getCommentList();
		}

	}

	/**
	 * Cancel dismisses the dialog, login copies both fields and posts message 3 so validation runs
	 * on the Handler, and register opens RegisterActivity.
	 */
	protected void getAlertDialog() {

		dialog = MyAlertDialog.getLoginDialog(SpotContentActivity.this,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						login_phone_num = (EditText) dialog
								.findViewById(R.id.login_phone_num);
						login_password = (EditText) dialog
								.findViewById(R.id.login_password);
						username = login_phone_num.getText().toString();
						password = login_password.getText().toString();
						handler.sendEmptyMessage(3);
					}
				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(SpotContentActivity.this,
								RegisterActivity.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * On success the profile is saved to preferences with the flag set to "success" and message 4
	 * is sent; a "false" result or any exception sends 5.
	 */
	private void getLoginMessege() {
		netConnection = GetNetworkInfo.getNetwork(SpotContentActivity.this);
		if (netConnection) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					String path = "http://app.travel.example/am/NewUserLogin.aspx?username=" + URLEncoder.encode(username) 
							+ "&password=" + URLEncoder.encode(password);

					try {
						UserInfo userinfo = TravelGetRequest.getUserInfoRequest(path);

						if (!"false".equals(userinfo.getResult())) {
							Config.preferencesLogin.save("username", userinfo
									.getUsername().trim());
							Config.preferencesLogin.save("password", password);
							Config.preferencesLogin.save("dengluflag",
									"success");
							Config.preferencesLogin.save("userface", userinfo
									.getUserface());
							Config.preferencesLogin.save("usernick", userinfo
									.getUsernick());
							Config.preferencesLogin.save("usersex", userinfo
									.getUsersex());
							Config.preferencesLogin.save("userphone", userinfo
									.getUserphone());
							Config.preferencesLogin.save("useremail", userinfo
									.getEmail());
							Config.preferencesLogin.save("userid", userinfo
									.getUid());
							Config.preferencesLogin.save("usertoken", userinfo
									.getUserToken());
							// 保存真实姓名和身份证号
							Config.preferencesLogin.save("TrueName", userinfo
									.getTrueName());
							Config.preferencesLogin.save("IDNumber", userinfo
									.getIDNumber());

							handler.sendEmptyMessage(4);
						} else {
							handler.sendEmptyMessage(5);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(5);
					}

				}
			}).start();

		} else {
			Toast.makeText(SpotContentActivity.this, "请打开网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * The path is built from the current page before page is incremented, so the first call asks
	 * for page 1 and leaves page at 2.
	 */
	private void getCommentList() {

		netConnection = GetNetworkInfo.getNetwork(SpotContentActivity.this);
		if (netConnection) {

			path = "http://app.travel.example/MPSign/GetScenicCommon.aspx?" + "sid="
					+ Config.SCENICID + "&page=" + page + "&cTypeId=1&spotid="
					+ Config.SPOTID;
			page++;

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						commentInfos = TravelGetRequest.getCommentInfos(path);
						// A null page sends no message, so the list stays as it was.
						if (commentInfos != null) {
							commentInfoAll.addAll(commentInfos);
							// If nothing has ever been loaded, get(0) throws and the catch below
							// shows the no-data toast.
							count = Integer.parseInt(commentInfoAll.get(0)
									.getCount());
							handler.sendEmptyMessage(1);
						}

					} catch (Throwable e) {
						handler.sendEmptyMessage(0);
					}

				}
			}).start();

		} else {
			Toast.makeText(SpotContentActivity.this, "请打卡网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void myHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(SpotContentActivity.this, "没有评论数据",
							Toast.LENGTH_LONG).show();
					break;
				case 1:
					// The adapter is rebuilt over the whole accumulated list after every page.
					CommetAdapter listAdapter = new CommetAdapter(
							commentInfoAll, SpotContentActivity.this);
					commentListView.setAdapter(listAdapter);
					// Above 15 rows the list jumps to row size minus 15, e.g. row 15 of 30,
					// instead of returning to the top.
					if (commentInfoAll.size() > 15) {
						commentListView.setSelection(commentInfoAll.size()
								- 15);
					}

					break;
				case 2:
					// The post reply has the form status|message; the message part is shown and
					// the status part decides whether the input is cleared.
					Toast.makeText(SpotContentActivity.this,
							result.split("\\|")[1], Toast.LENGTH_LONG).show();
					inputMethodManager.hideSoftInputFromWindow(contentEdit
							.getWindowToken(), 0);

					if ("true".equals(result.split("\\|")[0])) {
						// 提交服务器成功后，清空输入框
						contentEdit.setText("");

					}
					// 从第一页开始重新读取评论列表
					count = 0;
					page = 1;
					lastItem = 0;
					commentInfos = new ArrayList<CommentInfo>();
					commentInfoAll = new ArrayList<CommentInfo>();

					getCommentList();
					flag = false;
					break;
				case 3:
					// Login only proceeds when both fields are non-empty.
					if (!"".equals(username) && !"".equals(password)) {
						getLoginMessege();
					} else {
						Toast.makeText(SpotContentActivity.this, "请输入本机号和密码",
								Toast.LENGTH_LONG).show();
					}

					break;
				case 4:
					dialog.dismiss();
					getCommentList();
					break;
				case 5: {
					// A failed login clears both fields before the toast.
					login_phone_num.setText("");
					login_password.setText("");
					Toast.makeText(SpotContentActivity.this, "登录失败",
							Toast.LENGTH_LONG).show();
				}
					break;
				case 6: {
					Toast.makeText(SpotContentActivity.this, "服务器连接超时，请稍后重试",
							Toast.LENGTH_LONG).show();
					flag = false;
				}
					break;
				}

			}
		};
	}

	/**
	 * 提交数据到服务器
	 * 
	 * @param view
	 */
	public void comment(View view) {
		// Taps are ignored while a submission is in progress.
		if (!flag) {
			flag = true;
			content = contentEdit.getText().toString();

			if ("".equals(content)) {
				Toast.makeText(SpotContentActivity.this, "评论内容不能为空",
						Toast.LENGTH_SHORT).show();
				flag = false;
			} else {
				netConnection = GetNetworkInfo
						.getNetwork(SpotContentActivity.this);
				if (netConnection) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							result = PostRequest.uploadComment(
									SpotContentActivity.this, Config.SCENICID,
									Config.SPOTID, content);

							// An empty reply is reported as a server timeout (6); any other text
							// goes to 2.
							if (!"".equals(result)) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(6);
							}
						}
					}).start();

				} else {
					Toast.makeText(SpotContentActivity.this, "请打开网络连接",
							Toast.LENGTH_LONG).show();
					flag = false;
				}
			}
		}
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void loadViewLayout() {
		// The title must be removed before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spotcontent);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		commentListView = (ListView) findViewById(R.id.spotcommentlist);
		commentListView.setOnScrollListener(this);

		contentEdit = (EditText) findViewById(R.id.comcontentedit);
		editButton = (Button) findViewById(R.id.editbutton);
		editLayout = findViewById(R.id.editlayout);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 刚进入时候，只有editButton 可见，点击后，editlayout可见，getfocus，弹出软键盘
				editButton.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				contentEdit.requestFocus();

				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Opens the soft keyboard for the input box that just received focus.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  // 打开键盘
			}
		});

		// The lists must exist before getLogin, since a comment load adds into commentInfoAll from
		// its thread.
		commentInfoAll = new ArrayList<CommentInfo>();
		commentInfos = new ArrayList<CommentInfo>();
		myHandler();
		// 刚进入界面就就看评论是否登录，如果登录就直接进入
		getLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_voice:
			intent = new Intent(SpotContentActivity.this, VoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.base_daoyou:
			intent = new Intent(SpotContentActivity.this, TourmapActivity.class);
			startActivity(intent);
			break;
		case R.id.base_wenzi:
			intent = new Intent(SpotContentActivity.this,
					CharacterActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void selectBottom(int i) {
		// Ignores i and always sets the same background on iv33.
		iv33.setBackgroundResource(R.drawable.home_btn_bg_d);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity hides the keyboard, if a focused view with a
		// window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 10 and 8 rows visible, lastItem is 17.
		lastItem = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last loaded row is visible, fewer than count rows are
		// loaded and scrolling has stopped; with 15 loaded, count 40 and lastItem 14, it loads.
		if (lastItem == commentInfoAll.size() - 1
				&& commentInfoAll.size() < count
				&& scrollState == SCROLL_STATE_IDLE) {
			// 滚动停止且到达底部时加载下一页
			getCommentList();
		}
	}


}
