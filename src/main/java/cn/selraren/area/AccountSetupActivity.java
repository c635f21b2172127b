/*
 * Shows the logged-in user's name, phone and email, read from the login preferences, and opens a
 * separate screen to change the name, password or email. The values are read in onResume rather
 * than onCreate, so they are shown again each time this screen returns to the front.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.global.Config;

/**
 * 账户设置：显示登录用户的姓名、手机号和邮箱，并进入修改姓名、密码、邮箱的界面
 */
public class AccountSetupActivity extends Activity implements View.OnClickListener {

	/**
	 * Bound in onCreate, which runs before the first onResume reads into them.
	 */
	TextView usenick, shoujihao, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanghusetup);
		usenick = (TextView) findViewById(R.id.usenick);
		shoujihao = (TextView) findViewById(R.id.zhanghusetupshoujihao);
		email = (TextView) findViewById(R.id.zhanghusetupemail);
		findViewById(R.id.zhanghusetupmingzi).setOnClickListener(this);
		findViewById(R.id.zhanghusetuppass).setOnClickListener(this);
		// The email text view itself is the click target for changing the email, while the name
		// and password rows are found by their own ids.
		email.setOnClickListener(this);
	}

	// 修改后返回时显示新的资料
	@Override
	protected void onResume() {
		super.onResume();
		usenick.setText(Config.preferencesLogin.read("TrueName"));
		shoujihao.setText(Config.preferencesLogin.read("userphone"));
		email.setText(Config.preferencesLogin.read("useremail"));
	}

	@Override
	public void onClick(View v) {
		// An id with no matching case is ignored.
		switch (v.getId()) {
		case R.id.zhanghusetupmingzi:
			startActivity(new Intent(this, ChangeNameActivity.class));
			break;
		case R.id.zhanghusetuppass:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.zhanghusetupemail:
			startActivity(new Intent(this, ChangeEmailActivity.class));
			break;
		}
	}

	/**
	 * Closes this screen; its public signature taking a View fits a layout click handler.
	 */
	public void fanhui(View view) {
		finish();
	}
}
