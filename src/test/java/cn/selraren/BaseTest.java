package cn.selraren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.AccountRoutes;
import backend.Backend;
import cn.selraren.area.HomeActivity;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.area.SplashActivity;
import cn.selraren.global.Config;

/**
 * Runs the app under Robolectric against the backend replacement, with the host settings a
 * device would have: external storage mounted, network up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// The backend starts once for each test class.
		Backend.start();
	}

	@Before
	public void resetHost() {
		// Reset clears the backend's accounts, comments, logs and recorded requests before every
		// test.
		Backend.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These lists are static, so they would keep the activities from an earlier test in the
		// same process.
		Config.ACTS1.clear();
		Config.ACTS2.clear();
	}

	/** Starts the app from its launcher activity and follows the splash to the home menu. */
	protected static HomeActivity start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// This advances the main looper's clock past the splash screen's delayed start without any
		// real wait.
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		return (HomeActivity) next(splash);
	}

	/** Builds and shows the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the screen started nothing.
		assertTrue("no activity started from " + from, intent != null);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start and resume, as happens when the system shows the
			// activity.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper and the app's worker threads run until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The workers run in real time, so 15 s of wall clock is the limit.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass drains the results that workers have posted to the main thread, then
			// checks again.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Clicks a view of the activity by id, as a tap would. */
	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		// Handlers that the click posts run before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Logs a user in through the app's own settings screen: home → my page → settings → login
	 * dialog. The account is created on the server first, with its first password.
	 */
	protected static Activity login(HomeActivity home, String phone) throws Exception {
		// The account is only created when missing, so a second login keeps a password that was
		// changed.
		if (!AccountRoutes.users.containsKey(phone)) {
			AccountRoutes.add(phone);
		}
		home.five(null);
		Activity myself = next(home);
		click(myself, R.id.myself);
		Activity setup = next(myself);
		click(setup, R.id.mysetupdengchu);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.login_phone_num)).setText(phone);
		((EditText) d.findViewById(R.id.login_password)).setText(AccountRoutes.users.get(phone).password);
		((Button) d.findViewById(R.id.login_button)).performClick();
		// the flag is saved before the rest of the account; the toast comes after all of it
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		return setup;
	}

	/** The scenic area page, entered after the home menu as the search leaves Config. */
	protected static ScenicdeTailedActivity hub(String id, String name) {
		// These are the Config fields that the search sets before it opens the area page.
		Config.SCENICID = id;
		Config.SCENICNAME = name;
		return Robolectric.buildActivity(ScenicdeTailedActivity.class).setup().get();
	}

	/** Taps the control that shows this text, as the user finds it on the screen. */
	protected static void tap(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertTrue("no view shows " + label, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View find(View v, String label) {
		// The search is depth first, so the first match in tree order wins.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), label);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** A phone call rings and ends. */
	protected static void call(TelephonyManager tm) {
		// Ringing and then idle is the whole call as the app's phone listener sees it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
