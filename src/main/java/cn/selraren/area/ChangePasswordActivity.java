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

public class ChangePasswordActivity extends Activity {
	Button fanhuibtn, mymodifynametijiao;
	InputMethodManager imm;
	EditText mymodifynameedut1, mymodifynameedut2, mymodifynameedut3;
	/**
	 * Starts as "1", but onCreate replaces it with the stored userid before any submit can happen.
	 */
	String oldPassword, newPassword, confirmPassword,uid="1";
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymodifyname);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		uid = Config.preferencesLogin.read("userid");
		fanhuibtn = (Button) findViewById(R.id.fanhui);
		fanhuibtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mymodifynameedut1 = (EditText) findViewById(R.id.mymodifynameedut1);
		mymodifynameedut2 = (EditText) findViewById(R.id.mymodifynameedut2);
		mymodifynameedut3 = (EditText) findViewById(R.id.mymodifynameedut3);
		mymodifynametijiao = (Button) findViewById(R.id.mymodifynametijiao);
		mymodifynametijiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				oldPassword = mymodifynameedut1.getText().toString();
				newPassword = mymodifynameedut2.getText().toString();
				confirmPassword = mymodifynameedut3.getText().toString();
				// Validation order: old password present, new and confirm equal, new length 4 to
				// 15, then a rejection of all-Chinese entries; the first failing rule shows its
				// message and nothing is sent.
				if (oldPassword.length() < 1) {
					Toast.makeText(ChangePasswordActivity.this, "请输入旧密码！", Toast.LENGTH_LONG)
							.show();
				} else if (!newPassword.equals(confirmPassword)) {
					Toast.makeText(ChangePasswordActivity.this, "输入的新密码与确认密码不一致！", Toast.LENGTH_LONG)
					.show();
				} else if (newPassword.length() < 4 || newPassword.length() > 15) {
					Toast.makeText(ChangePasswordActivity.this, "请输入4--15位新密码", Toast.LENGTH_LONG)
							.show();
				} else if (!newPassword.equals(confirmPassword)) {
					Toast.makeText(ChangePasswordActivity.this, "请输入相同的新密码", Toast.LENGTH_LONG)
							.show();
				} else if (newPassword.matches("^[\u4e00-\u9fa5]{2,10}$")
						|| confirmPassword.matches("^[\u4e00-\u9fa5]{2,10}$")) {
					// Rejects only a password made entirely of 2 to 10 CJK characters; for
					// example, four Chinese characters are rejected, but a mix of one Chinese
					// character and letters passes this check.
					Toast.makeText(ChangePasswordActivity.this, "密码不能为汉字", Toast.LENGTH_LONG)
							.show();
				} else if (newPassword.equals(confirmPassword)) {
					// By this point both new entries are equal, 4 to 15 characters long, and the
					// old password is non-empty.
					progressDialog = MyProgressDialog.GetDialog(ChangePasswordActivity.this, "正在提交信息");
					// Each password is URL-encoded on its own so reserved characters cannot break
					// the query; for example, "a&b" is sent as "a%26b".
					String url = "http://android.travel.example/updatePwd.aspx?uid="
						+ uid+"&opwd="+URLEncoder.encode(oldPassword)+"&pwd0="+URLEncoder.encode(newPassword)
						+"&pwd1="+URLEncoder.encode(confirmPassword);
					// 请求网络，缓存数据
					String str=null;
					try {
						str = TravelGetRequest.getmymodifypass(url);
					} catch (Throwable e) {
						// Any failure in the request shows the network message and leaves str
						// null, so the reply handling below does nothing.
						Toast.makeText(ChangePasswordActivity.this, "网络连接错误", Toast.LENGTH_LONG)
						.show();
					} finally {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					// Blank replies are ignored. The reply is shown as received but compared after
					// trimming, so surrounding whitespace does not block the local save.
					if(str != null && str.trim().length() > 0){
						Toast.makeText(ChangePasswordActivity.this, str, Toast.LENGTH_LONG)
						.show();
						if("修改成功".equals(str.trim())){
							Config.preferencesLogin.save("password", newPassword);// 自动登录用新密码
						}
					}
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
