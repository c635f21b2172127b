package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import java.net.URLEncoder;

public class ChangeNameActivity extends Activity {
	Button fanhuibtn, mymodifytijiao;
	InputMethodManager imm;
	EditText mymodifyedit1;
	String newName, uid, name, path;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymodify);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The user id is read once, when the screen is created.
		uid = Config.preferencesLogin.read("userid");
		fanhuibtn = (Button) findViewById(R.id.fanhui);
		fanhuibtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mymodifyedit1 = (EditText) findViewById(R.id.mymodifyedit1);
		mymodifytijiao = (Button) findViewById(R.id.mymodifytijiao);
		mymodifytijiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				newName = mymodifyedit1.getText().toString();
				// Checks run in order: empty input, then the CJK pattern, else the "2 to 10
				// Chinese characters" message; for example, a two-character Chinese name passes,
				// while "Tom" or a single Chinese character falls through to the last branch.
				if (newName.equals("")) {
					Toast.makeText(ChangeNameActivity.this, "名字不能为空", Toast.LENGTH_LONG).show();
				} else if (newName.matches("^[\u4e00-\u9fa5]{2,10}$")
						&& newName.length() >= 2 && newName.length() <= 10) {
					// 处理中文
					name = URLEncoder.encode(newName);
					// The dialog is shown on the UI thread and the request below runs in this
					// handler before the reply is examined.
					progressDialog = MyProgressDialog.GetDialog(ChangeNameActivity.this, "正在提交信息");
					// 请求网络，缓存数据
					try {
						// The name was URL-encoded above so that its Chinese characters are
						// carried safely in the query string.
						path = "http://android.travel.example/userNew/updateName.aspx?uid="
								+ uid + "&name=" + name;
						String reply = null;
						try {
							reply = TravelGetRequest.getstring(path);
						} catch (Throwable e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
						// The field after the first '|' is the server's message. If the request
						// threw, reply is still null and this split throws; the outer catch
						// absorbs that, so no toast appears.
						if (reply.split("\\|")[1].equals("修改成功")) {
							Config.preferencesLogin.save("TrueName", newName);
						}
						Toast.makeText(ChangeNameActivity.this, reply.split("\\|")[1], Toast.LENGTH_LONG)
								.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ChangeNameActivity.this, "请输入2—10个汉字", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏隐藏
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
