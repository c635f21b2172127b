/*
 * Drives the account screens end to end under Robolectric against the replacement backend:
 * registration, login through the settings dialog, logout, account edits, font size, recommending
 * by SMS and feedback. Each test starts from the home menu and walks the same screens a user
 * would, using the BaseTest helpers. Assertions check three things: the saved login preferences,
 * the toasts, and the backend's in-memory users, logs and feedback. Waits are needed wherever the
 * app answers on a worker thread.
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.AccountRoutes;
import backend.LogRoutes;
import cn.selraren.area.HomeActivity;
import cn.selraren.global.Config;

/** Job 7: register, log in and out, account settings, font size, recommend, help and feedback. */
public class AccountTest extends BaseTest {

	/**
	 * Its last six digits, 345678, are the password that registration gives the account, as the
	 * register test asserts.
	 */
	private static final String PHONE = "13912345678";

	/** Home → my page → settings. */
	private static Activity setup(HomeActivity home) {
		// five(null) is the home menu's entry to the my page; the screens after it are built with
		// next because Robolectric does not start them.
		home.five(null);
		Activity myself = next(home);
		click(myself, R.id.myself);
		return next(myself);
	}

	/** Fills the login dialog that settings shows and taps its login button. */
	private static void loginDialog(Activity setup, String phone, String password) {
		// When logged out, the same settings button opens the login dialog that this helper fills
		// in.
		click(setup, R.id.mysetupdengchu);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.login_phone_num)).setText(phone);
		((EditText) d.findViewById(R.id.login_password)).setText(password);
		d.findViewById(R.id.login_button).performClick();
	}

	/** Settings → log out → confirm. */
	private static void logout(Activity setup) {
		click(setup, R.id.mysetupdengchu);
		// button1 is the confirm button of the logout dialog; afterwards the login flag must be
		// gone, the label must read as login again and the account row must be hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertNull(Config.preferencesLogin.read("dengluflag"));
		assertEquals("用户登录", text(setup, R.id.yonghulogin));
		assertEquals(View.GONE, setup.findViewById(R.id.mysetupshezhi).getVisibility());
	}

	@Test
	public void registerLogsInWithTheSixDigitPassword() throws Exception {
		Activity setup = setup(start());
		click(setup, R.id.mysetupdengchu);
		ShadowDialog.getLatestDialog().findViewById(R.id.register_button).performClick();
		Activity register = next(setup);
		type(register, R.id.registphone, PHONE);
		type(register, R.id.registemail, "a@b.cn");
		click(register, R.id.registration);

		// Registration logs the user in directly, so the flag is set without going through the
		// login dialog.
		assertEquals("success", Config.preferencesLogin.read("dengluflag"));
		// 13912345678 ends in 345678, which becomes the saved password.
		assertEquals("345678", Config.preferencesLogin.read("password"));
		assertEquals(AccountRoutes.users.get(PHONE).uid, Config.preferencesLogin.read("userid"));
		assertEquals("a@b.cn", Config.preferencesLogin.read("useremail"));
		assertTrue(register.isFinishing());
	}

	@Test
	public void emptyOrMalformedPhoneIsRefused() throws Exception {
		Activity setup = setup(start());
		loginDialog(setup, "", "");
		// The refusal toast comes through waitFor because the login dialog answers asynchronously,
		// even with empty fields.
		waitFor(() -> "请输入用户名和密码！".equals(ShadowToast.getTextOfLatestToast()));

		ShadowDialog.getLatestDialog().findViewById(R.id.register_button).performClick();
		Activity register = next(setup);
		click(register, R.id.registration);
		assertEquals("请输入本机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.registphone, "12345");
		click(register, R.id.registration);
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		// A malformed number is cleared from the field, and no user reaches the server.
		assertEquals("", text(register, R.id.registphone));
		assertTrue(AccountRoutes.users.isEmpty());
		assertFalse("success".equals(Config.preferencesLogin.read("dengluflag")));
	}

	@Test
	public void logOutThenLogInWithWrongThenRightPassword() throws Exception {
		// login creates the account on the server first, so the wrong-then-right sequence below
		// runs against a known password.
		Activity setup = login(start(), PHONE);
		assertEquals("用户登出", text(setup, R.id.yonghulogin));
		logout(setup);

		loginDialog(setup, PHONE, "000000");
		// A wrong password leaves the dialog open and the flag unset, so the same dialog is reused
		// for the second try.
		waitFor(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("success".equals(Config.preferencesLogin.read("dengluflag")));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.login_phone_num)).setText(PHONE);
		((EditText) d.findViewById(R.id.login_password)).setText("345678");
		d.findViewById(R.id.login_button).performClick();
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isShowing());
		assertEquals(View.VISIBLE, setup.findViewById(R.id.mysetupshezhi).getVisibility());
		// both logins are logged under the user's uid
		String uid = AccountRoutes.users.get(PHONE).uid;
		// Two entries are expected: the helper's login and this one; entry 1 is the second login,
		// recorded as uid followed by a colon.
		waitFor(() -> LogRoutes.logins.size() == 2);
		assertTrue(LogRoutes.logins.get(1).startsWith(uid + ":"));
	}

	@Test
	public void logOutKeepsTheFontSizeAndTheVisitThatTheExitLogCloses() throws Exception {
		HomeActivity home = start();
		// StatusId is saved asynchronously after startup; it keys the visit that the exit log
		// later closes.
		waitFor(() -> Config.preferencesLogin.read("StatusId") != null);
		String statusId = Config.preferencesLogin.read("StatusId");
		Activity setup = login(home, PHONE);
		click(setup, R.id.mysetupziti);
		click(next(setup), R.id.typefaceda);
		logout(setup);
		// 20 is the value that the large-font choice saves, and logging out keeps it.
		assertEquals("20", Config.preferencesLogin.read("useziti"));

		// Back on the home menu brings up the exit dialog; button_yes kills the process, and the
		// wait holds until that kill is recorded.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The closed visit is stored as digits only under the StatusId read before login.
		assertTrue(LogRoutes.visits.get(statusId).matches("\\d+"));
	}

	@Test
	public void changeNameEmailAndPasswordThenLogInWithTheNewPassword() throws Exception {
		Activity setup = login(start(), PHONE);
		click(setup, R.id.mysetupshezhi);
		Activity account = next(setup);
		assertEquals(PHONE, text(account, R.id.zhanghusetupshoujihao));

		click(account, R.id.zhanghusetupmingzi);
		Activity name = next(account);
		type(name, R.id.mymodifyedit1, "张三");
		click(name, R.id.mymodifytijiao);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		click(account, R.id.zhanghusetupemail);
		Activity email = next(account);
		type(email, R.id.mymodifyemailexit, "bad");
		click(email, R.id.mymodifyemailtijiao);
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		type(email, R.id.mymodifyemailexit, "z@s.cn");
		click(email, R.id.mymodifyemailtijiao);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		click(account, R.id.zhanghusetuppass);
		Activity pass = next(account);
		type(pass, R.id.mymodifynameedut1, "111111");
		type(pass, R.id.mymodifynameedut2, "abcd99");
		type(pass, R.id.mymodifynameedut3, "abcd99");
		click(pass, R.id.mymodifynametijiao);
		assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
		type(pass, R.id.mymodifynameedut1, "345678");
		click(pass, R.id.mymodifynametijiao);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Setting the flag to fail makes the download tap log in again with the saved credentials,
		// which must now carry the new password.
		Config.preferencesLogin.save("dengluflag", "fail"); // the app was left: downloading logs the saved account in again
		// hub opens area 102 directly, and the control showing the download label starts the
		// re-login.
		tap(hub("102", "颐和园"), "下载");
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));

		AccountRoutes.User u = AccountRoutes.users.get(PHONE);
		assertEquals("张三", u.trueName);
		assertEquals("z@s.cn", u.email);
		click(setup, R.id.mysetupshezhi);
		account = next(setup);
		assertEquals("张三", text(account, R.id.usenick));
		assertEquals("z@s.cn", text(account, R.id.zhanghusetupemail));

		logout(setup);
		loginDialog(setup, PHONE, "abcd99");
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张三", Config.preferencesLogin.read("TrueName"));
	}

	@Test
	public void fontSizeIsSavedAndRecommendOffersSms() throws Exception {
		Activity setup = setup(start());
		// 12 is the default font size before any choice is made.
		assertEquals("12", Config.preferencesLogin.read("useziti"));
		click(setup, R.id.mysetupziti);
		Activity typeface = next(setup);
		click(typeface, R.id.typefaceda);
		assertEquals("20", Config.preferencesLogin.read("useziti"));
		click(typeface, R.id.mysetupbon1);
		// The confirm button on the font screen starts settings anew, and that new screen shows
		// the large-size label.
		setup = next(typeface);
		assertEquals("大", text(setup, R.id.mysetuptextsize));

		click(setup, R.id.mysetupsay);
		Activity say = next(setup);
		click(say, R.id.setuptanchuchuangduanxin);
		Intent sms = shadowOf(say).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body carries the download link that the recommend screen shares.
		assertTrue(sms.getStringExtra("sms_body").contains("http://dy.guide.example/newphone.html"));
		click(say, R.id.setuptanchuchuangquxiao);
		assertTrue(say.isFinishing());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		HomeActivity home = start();
		login(home, PHONE);
		home.six(null);
		Activity help = next(home);
		click(help, R.id.helpeditbutton);
		// The send button is the second child of the feedback layout, which becomes visible after
		// the edit button is tapped.
		View send = ((ViewGroup) help.findViewById(R.id.helpeditlayout)).getChildAt(1);
		assertEquals(View.VISIBLE, help.findViewById(R.id.helpeditlayout).getVisibility());
		send.performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		type(help, R.id.helpedit, "讲解很好 & 清楚");
		send.performClick();
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AccountRoutes.feedback.size());
		// Feedback is stored as uid, a colon and the text; the ampersand checks that the text
		// reaches the server unchanged.
		assertEquals(AccountRoutes.users.get(PHONE).uid + ":讲解很好 & 清楚", AccountRoutes.feedback.get(0));
		// A successful send clears the box.
		assertEquals("", text(help, R.id.helpedit));
	}
}
