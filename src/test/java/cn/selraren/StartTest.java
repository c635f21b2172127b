/*
 * Checks the visit log over one run of the app. At start a StatusId is saved in the login
 * preferences, and LogRoutes holds an empty entry for it. Leaving the app, either through the back
 * key's confirm dialog or the shutdown broadcast, fills that entry with a number. The back-key
 * path also kills the process and resets dengluflag to "fail".
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import backend.LogRoutes;
import cn.selraren.area.HomeActivity;
import cn.selraren.global.Config;

/** Job 1: splash → home menu with the visit log; exit from home and at shutdown with the exit log. */
public class StartTest extends BaseTest {

	@Test
	public void splashOpensHomeAndBackExitsWithTheExitLog() throws Exception {
		HomeActivity home = start();
		// The StatusId is saved after a background request, so the test waits for it.
		waitFor(() -> Config.preferencesLogin.read("StatusId") != null);
		String statusId = Config.preferencesLogin.read("StatusId");
		// An empty entry means the visit is logged but its exit is not yet.
		assertEquals("", LogRoutes.visits.get(statusId));

		// Back on the home screen asks for confirmation before leaving.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button_yes).performClick();
		// Robolectric records the kill of the app's own process, so the wait ends once exit has
		// run.
		waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertNotNull(LogRoutes.visits.get(statusId));
		assertTrue(LogRoutes.visits.get(statusId).matches("\\d+"));
		// Leaving resets the login flag to "fail", the same value OrderTest saves to act as if the
		// app had been left.
		assertEquals("fail", Config.preferencesLogin.read("dengluflag"));
	}

	@Test
	public void shutdownBroadcastSendsTheExitLog() throws Exception {
		start();
		waitFor(() -> Config.preferencesLogin.read("StatusId") != null);
		String statusId = Config.preferencesLogin.read("StatusId");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		// The shutdown path fills the same entry; any non-empty value ends the wait.
		waitFor(() -> !"".equals(LogRoutes.visits.get(statusId)));
	}
}
