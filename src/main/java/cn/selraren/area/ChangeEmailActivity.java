/*
 * Lets the user view and change the stored email address. The field starts with the saved value.
 * Submitting sends the user id and the new email to the server in a GET request and shows the
 * server's message. The email is saved locally only when the server reports success.
 */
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

public class ChangeEmailActivity extends Activity {
	Button fanhuibtn, mymodifyemailtijiao;
	InputMethodManager imm;
	EditText mymodifyemailexit;
	String email,uid;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymodifyemail);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		fanhuibtn = (Button) findViewById(R.id.fanhui);
		mymodifyemailexit = (EditText) findViewById(R.id.mymodifyemailexit);
		mymodifyemailtijiao = (Button) findViewById(R.id.mymodifyemailtijiao);
		email = Config.preferencesLogin.read("useremail");
		// The stored value may be missing, empty or the literal text "null"; each case becomes an
		// empty string so the box starts blank.
		if ("".equals(email) || email == null || "null".equals(email)) {
			email = "";
		}
		mymodifyemailexit.setText(email);
		fanhuibtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mymodifyemailtijiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				email = mymodifyemailexit.getText().toString();
				// The one-argument URLEncoder.encode applies the platform default charset; the
				// user id is read fresh from preferences on each submit.
				String path = "http://android.travel.example/userNew/updateEmail.aspx?uid="
						+ Config.preferencesLogin.read("userid")+"&email="+URLEncoder.encode(email);
				// 发送数据
				String reply = null;
				try {
					// The dialog is shown and the request runs in this same click handler; finally
					// dismisses the dialog whether or not the request threw.
					progressDialog = MyProgressDialog.GetDialog(
							ChangeEmailActivity.this, "正在提交信息");
					reply=TravelGetRequest.getstring(path);
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
				if(reply!=null){
					// Expects a reply containing '|' and shows the field after the first one; for
					// example, a reply "1|修改成功" splits into ["1","修改成功"], that text is shown, and
					// it also triggers the local save.
					Toast.makeText(ChangeEmailActivity.this, reply.split("\\|")[1], Toast.LENGTH_LONG).show();
					if("修改成功".equals(reply.split("\\|")[1])){
						Config.preferencesLogin.save("useremail", email);
					}
				}else{
					// Reached when reply is null, either because the request threw or because it
					// returned nothing.
					Toast.makeText(ChangeEmailActivity.this, "您输入的邮箱格式错误！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏隐藏
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The keyboard can only be hidden when some view has focus and is attached to a window
			// token.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
