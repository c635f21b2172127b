/*
 * Robolectric tests for the nearby-places and shake screens, each reached from the home screen
 * that BaseTest's start() returns, through three() or four(). Each test opens a screen, feeds a
 * simulated GPS fix, then waits for list rows, a toast or the result view. The helpers share the
 * work: fix() pushes a location to the application's LocationManager, rows() reads row titles
 * through the list's adapter, and shake() sends an accelerometer event and then runs the main
 * looper. Static Config fields and the Backend.requests log carry state between the steps of a
 * test.
 */
package cn.selraren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import cn.selraren.area.HomeActivity;
import cn.selraren.area.SunPeripheryActivity;
import cn.selraren.area.YeYActivity;
import cn.selraren.global.Config;
import cn.selraren.view.HelloItemizedOverlay;

/** Job 11: nearby places (a fix → food, lodging, sights → a place's map) and shake. */
public class NearbyTest extends BaseTest {

	/** A location fix, as the device's GPS would give it. */
	private static void fix(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		// The fix goes to the application-wide LocationManager, so any screen's listener
		// registered there receives it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** The names the list's rows show, top first. */
	private static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.sunperipherylist);
		List<String> names = new ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty list
		// instead of throwing, which the callers' waitFor(!isEmpty) relies on.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView inflates a fresh row, so titles can be read without the
			// list having been laid out.
			View row = list.getAdapter().getView(i, null, list);
			names.add(text(row, R.id.peripherylistbiaoti));
		}
		return names;
	}

	/** A shake: an accelerometer reading past the threshold, then the screen's animation (2 s). */
	private static void shake(Activity yey) {
		// The x reading of 20 on top of gravity's 9.8 on z gives a magnitude of about 22.3.
		SensorEvent e = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
				new float[] { 20, 0, 9.8f }).build();
		shadowOf((SensorManager) yey.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(e);
		// Three seconds of main-looper time let the 2 s animation run to its end.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void aFixListsNearbyPlacesNearestFirstByTabAndAPlaceOpensItsMap() throws Exception {
		HomeActivity home = start();
		home.three(null);
		SunPeripheryActivity near = next(home);
		fix(116.397, 39.918);
		// The rows arrive after the fix is handled off the main thread, so the test waits for them
		// rather than asserting at once.
		waitFor(() -> !rows(near).isEmpty());
		assertEquals(asList("四季民福", "全聚德前门店"), rows(near));
		ListView list = (ListView) near.findViewById(R.id.sunperipherylist);
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the second-nearest place, 全聚德前门店.
		assertEquals("2.1公里", text(row, R.id.peripherylistjuli));
		click(near, R.id.sunzhu);
		assertEquals(asList("景山宾馆", "北京饭店"), rows(near));
		click(near, R.id.sunyou);
		assertEquals(asList("景山公园", "北海公园", "天安门广场"), rows(near));

		// Clicking row 0, 景山公园, opens that place's map screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity map = next(near);
		assertEquals("景山公园", text(map, R.id.yeydetailname));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);// the last known fix comes as the first update
		assertTrue(Config.popupWindow.isShowing());
		assertEquals("地址：景山西街44号", ((TextView) Config.popupWindow.getContentView().findViewById(
				R.id.overlay_address)).getText().toString());
		// The last overlay holds this place's marker; a size of 1 means only the chosen place is
		// marked.
		Object marker = Config.mMapView.getOverlays().get(Config.mMapView.getOverlays().size() - 1);
		assertEquals(1, ((HelloItemizedOverlay) marker).size());
	}

	/** The first visit's saved gps.xml must not stand for a later visit somewhere else. */
	@Test
	public void theNearbyListFollowsANewLocation() throws Exception {
		HomeActivity home = start();
		home.three(null);
		SunPeripheryActivity beijing = next(home);
		fix(116.397, 39.918);
		waitFor(() -> !rows(beijing).isEmpty());
		beijing.fanhui(null);
		// The new fix is sent before the screen reopens, so a list built from the saved Beijing
		// results would fail the 楼外楼 assertion.
		fix(120.146, 30.255);
		home.three(null);
		SunPeripheryActivity hangzhou = next(home);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> !rows(hangzhou).isEmpty());
		assertEquals(asList("楼外楼"), rows(hangzhou));
	}

	/** Nothing near: the wait ends on an empty list, read from the saved file or from the network. */
	@Test
	public void aFixFarFromEveryPlaceEndsTheWait() throws Exception {
		HomeActivity home = start();
		home.three(null);
		SunPeripheryActivity saved = next(home);
		fix(87.6, 43.8);
		// The expected list is empty, so the test waits on the loading dialog closing instead of
		// on rows.
		waitFor(() -> !SunPeripheryActivity.dialog.isShowing());
		assertEquals(asList(), rows(saved));
		saved.fanhui(null);
		// With storage unmounted, the second visit cannot use a saved file and must ask the
		// network.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		home.three(null);
		next(home); // no storage: straight from the network
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> !SunPeripheryActivity.dialog.isShowing());
		// Two requests mean each of the two visits asked the network once.
		assertEquals(2, Backend.requests.stream().filter(l -> l.startsWith("/round/getRoundMessage.aspx")).count());
	}

	@Test
	public void aShakeFindsTheNearestPlaceOfTheChosenCategoryAndOpensItsMap() throws Exception {
		// YEYCLASS is static, so it is reset to keep an earlier test's category from applying
		// here.
		Config.YEYCLASS = 0;
		HomeActivity home = start();
		home.four(null);
		YeYActivity yey = next(home);
		fix(116.397, 39.918);
		// no category chosen yet: scenic areas
		shake(yey);
		waitFor(() -> yey.findViewById(R.id.yeyresult).getVisibility() == View.VISIBLE);
		assertEquals("景山公园", text(yey, R.id.yeyname));

		tap(yey, "设置");
		Activity setup = next(yey);
		tap(setup, "美食");
		// Choosing a category closes the setup screen straight away.
		assertTrue(setup.isFinishing());
		shake(yey);
		waitFor(() -> "四季民福".equals(text(yey, R.id.yeyname))
				&& yey.findViewById(R.id.yeyresult).getVisibility() == View.VISIBLE);
		assertEquals("010-65267123", text(yey, R.id.yeytel));
		// ctype=1 is the category the 美食 choice sent to the server.
		assertTrue(Backend.requests.contains("/round/GetGDShake.aspx?lon=116.397&lat=39.918&ctype=1"));

		click(yey, R.id.yeyresult);
		assertEquals("四季民福", text(next(yey), R.id.yeydetailname));
	}

	@Test
	public void aShakeWhileThePlaceIsStillComingIsIgnored() throws Exception {
		Config.YEYCLASS = 0;
		HomeActivity home = start();
		home.four(null);
		YeYActivity yey = next(home);
		fix(116.397, 39.918);
		synchronized (Backend.requests) { // the backend logs each request under this lock: the place is still coming
			shake(yey);
			shake(yey);
		}
		waitFor(() -> yey.findViewById(R.id.yeyresult).getVisibility() == View.VISIBLE);
		assertEquals("景山公园", text(yey, R.id.yeyname));
		// One shake request shows the second shake, made while the first was in flight, sent
		// nothing.
		assertEquals(1, Backend.requests.stream().filter(l -> l.startsWith("/round/GetGDShake.aspx")).count());
	}

	@Test
	public void aShakeFarFromEveryPlaceFindsNoInformation() throws Exception {
		HomeActivity home = start();
		home.four(null);
		YeYActivity yey = next(home);
		fix(87.6, 43.8);
		shake(yey);
		waitFor(() -> "抱歉没有数据，请再次摇一摇".equals(ShadowToast.getTextOfLatestToast()));
		// With no data, the result view and its frame both stay hidden.
		assertEquals(View.GONE, yey.findViewById(R.id.yeyresult).getVisibility());
		assertEquals(View.GONE, yey.findViewById(R.id.framelayout).getVisibility());
	}
}
