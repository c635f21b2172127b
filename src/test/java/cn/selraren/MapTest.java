package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AccountRoutes;
import backend.Backend;
import backend.Catalogue;
import cn.selraren.area.MyMapActivity;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.area.TourmapActivity;
import cn.selraren.area.VoiceActivity;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;
import cn.selraren.global.ConfigT;

/** Job 4 and 5: the guide map with its spots, free audio and GPS mode; the spot pages behind the tabs. */
public class MapTest extends BaseTest {

	/**
	 * The scenic area page that map() last opened. The offline test opens its guide map again from
	 * it.
	 */
	static ScenicdeTailedActivity hub;

	/**
	 * Each test appends the spot id and voice type. The media shadow matches the full address
	 * exactly, so it must be the address the app asks for.
	 */
	static final String FREE = "http://android.audio-host.example/am/unCheckPlayer.aspx?scenicId=101&spotId=";

	/** Closes the screens the test left open, as the system would, so their shared state goes with them. */
	@After
	public void close() {
		// A copy of both lists, so the loop walks a fixed set even if the callbacks change
		// Config.ACTS1 or Config.ACTS2.
		List<Activity> open = new ArrayList<Activity>(Config.ACTS1);
		open.addAll(Config.ACTS2);
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		for (Activity a : open) {
			// In the system's order: paused, then stopped, then destroyed.
			in.callActivityOnPause(a);
			in.callActivityOnStop(a);
			in.callActivityOnDestroy(a);
		}
	}

	@Test
	public void guideMapShowsTheSpotsAndATapPlaysThatSpotsFreeAudio() throws Exception {
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		float s = scale();
		List<Object[]> drawn = frame(mv);
		assertDrawnAt(drawn, 0, 0, Math.round(800 * s));
		assertEquals(6, drawn.size()); // the map and its five spots, each pinned above its point
		for (Catalogue.Spot p : Catalogue.get().scenic("101").spots()) {
			assertMarker(drawn, p.x * s, p.y * s, ConfigM.pos);
		}

		// 太和殿's point is (400, 380) in map pixels; the tap lands 5 px above it, on its pin.
		tap(mv, 400 * s, 380 * s - 5);
		View popup = ConfigM.popupWindow.getContentView();
		assertEquals("太和殿", text(popup, R.id.spname));
		// Registered before the click, because the shadow player looks up an address's media when
		// it is set as the data source. It lasts 3000 ms and is ready with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FREE + "1002&voiceTypeId=1"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		popup.findViewById(R.id.iv_popup_window).performClick();
		waitFor(() -> map.findViewById(R.id.playbar).getVisibility() == View.VISIBLE);
		assertEquals(DataSource.toDataSource(FREE + "1002&voiceTypeId=1"), shadowOf(ConfigM.player).getDataSource());
		assertEquals(3000, ((SeekBar) map.findViewById(R.id.seekbar)).getMax());

		// The same address over HTTP gives the whole of spot.mp3, as audio/mpeg.
		HttpURLConnection c = (HttpURLConnection) new URL(FREE + "1002&voiceTypeId=1").openConnection();
		assertEquals("audio/mpeg", c.getContentType());
		assertEquals(Files.size(Paths.get("stubs/server/backend/spot.mp3")), c.getContentLengthLong());
	}

	@Test
	public void gpsModePlaysTheSpotNearestTheFixAndSaysWhenNoneIsNear() throws Exception {
		// Granted before the map opens, so GPS mode can ask for fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		frame(mv);
		click(map, R.id.iv_zidongbobao);
		String url = "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId=101&spotId=1004&voiceTypeId=1";
		LocationManager lm = gps(map, url, 116.3989, 39.9181); // a few metres from 钟表馆
		assertEquals("1004", Config.GPSSPOT);
		assertEquals(DataSource.toDataSource(url), shadowOf(ConfigM.player).getDataSource());
		List<Object[]> drawn = frame(mv); // 钟表馆 marked; it lies near the right: the map moves left to it, no further
		float s = scale(), gbw = Math.round(800 * s);
		// The map's right edge meets the view's. With a 480 px wide view and an 896 px map, its
		// left is 480 - 896 = -416.
		assertDrawnAt(drawn, mv.getWidth() - gbw, 0, gbw);
		// 钟表馆 is at (600, 250) in map pixels, shifted by the same left, and drawn with
		// ConfigM.pos1 rather than the plain marker.
		assertMarker(drawn, 600 * s + mv.getWidth() - gbw, 250 * s, ConfigM.pos1);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next fixes come later
		shadowOf(lm).simulateLocation(fix(116.3990, 39.9182)); // still at 钟表馆: its narration goes on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shadowOf(lm).simulateLocation(fix(116.5, 39.8));
		waitFor(() -> "无相关信息".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// Ten seconds of looper time have passed since the narration began. It played on through
		// the second fix and the far one.
		assertTrue(ConfigM.player.getCurrentPosition() >= 10000);
	}

	@Test
	public void spotPagesPlayTheSpotShowItsTextAndItsPlaceOnTheTourMap() throws Exception {
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		float s = scale();
		frame(mv);
		tap(mv, 400 * s, 380 * s - 5);
		ConfigM.popupWindow.getContentView().findViewById(R.id.arrow).performClick();
		Activity voice = next(map);
		assertEquals("太和殿", text(voice, R.id.voicename));
		waitFor(() -> ((ImageView) voice.findViewById(R.id.jingdianyinyuebiejing)).getDrawable() instanceof BitmapDrawable);
		String url = "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId=101&spotId=1002&voiceTypeId=1";
		// This time preparing takes 1000 ms of looper time, which the idle below covers before it
		// can play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 1000));
		click(voice, R.id.playBtn);
		// The prepared listener is there once the page has built and set up its player.
		waitFor(() -> ConfigM.player != null && shadowOf(ConfigM.player).getOnPreparedListener() != null);
		assertEquals(DataSource.toDataSource(url), shadowOf(ConfigM.player).getDataSource());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ConfigM.player.isPlaying());
		assertEquals(3000, ((SeekBar) voice.findViewById(R.id.seekbar)).getMax());

		click(voice, R.id.base_wenzi);
		Activity text = next(voice);
		assertEquals("太和殿", text(text, R.id.writingwenzi));
		waitFor(() -> "太和殿俗称金銮殿，是举行大典的地方。".equals(text(text, R.id.jingdianneirong)));

		// Requests logged up to here; anything the tour map fetches comes after this index.
		int asked = Backend.requests.size();
		click(text, R.id.base_daoyou);
		Activity tour = next(text);
		waitFor(() -> tour.findViewById(R.id.myview) != null);
		assertTrue(Backend.requests.subList(asked, Backend.requests.size()).isEmpty()); // the map the guide map saved
		assertEquals("太和殿", text(tour, R.id.texttitle));
		View tv = tour.findViewById(R.id.myview);
		assertMarker(frame(tv), tv.getWidth() / 2, 380 * s, ConfigT.pos); // the map moved to put it mid-screen
	}

	@Test
	public void offlineTheGuideMapShowsTheMapSavedOnline() throws Exception {
		map();
		// The online visit leaves its map saved. Its screens are closed before going offline.
		close();
		ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		hub.daoyoutu(null);
		MyMapActivity map = next(hub);
		waitFor(() -> map.findViewById(R.id.myview) != null);
		assertDrawnAt(frame(map.findViewById(R.id.myview)), 0, 0, Math.round(800 * scale()));
	}

	@Test
	public void withoutItsMapPictureTheGuideMapSaysSoAndCloses() throws Exception {
		start();
		Catalogue.Scenic s = Catalogue.get().scenic("102");
		// 颐和园's map picture, put back in the finally block whatever the assertions do.
		int[] picture = s.map;
		ScenicdeTailedActivity page = hub("102", "颐和园");
		s.map = null; // the server has no map picture of 颐和园
		try {
			page.daoyoutu(null);
			MyMapActivity map = next(page);
			waitFor(() -> map.isFinishing());
			assertEquals("您的网络出错啦！", ShadowToast.getTextOfLatestToast());
		} finally {
			s.map = picture;
		}

		// The second toast has the same text, so the first is cleared for the wait to see a new
		// one.
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null); // offline, and no map saved
		page.daoyoutu(null);
		MyMapActivity offline = next(page);
		waitFor(() -> offline.isFinishing());
		assertEquals("您的网络出错啦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGpsFixAtASpotOfAnotherMapLeavesThisMapWhereItIs() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		frame(mv);
		click(map, R.id.iv_zidongbobao);
		String url = "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId=102&spotId=2002&voiceTypeId=1";
		gps(map, url, 116.274, 39.9985); // at 颐和园's 长廊
		List<Object[]> drawn = frame(mv);
		float s = scale();
		assertDrawnAt(drawn, 0, 0, Math.round(800 * s));
		// 太和殿 keeps the plain marker and the map keeps its first place. The fix matched a spot of
		// 颐和园, not of this map.
		assertMarker(drawn, 400 * s, 380 * s, ConfigM.pos);
	}

	@Test
	public void aSpotWhoseAudioFailsSaysSoAndThePlayButtonTriesAgain() throws Exception {
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		float s = scale();
		frame(mv);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FREE + "1002&voiceTypeId=1"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap(mv, 400 * s, 380 * s - 5);
		ConfigM.popupWindow.getContentView().findViewById(R.id.iv_popup_window).performClick();
		waitFor(() -> map.findViewById(R.id.playbar).getVisibility() == View.VISIBLE);

		ShadowMediaPlayer.addException(DataSource.toDataSource(FREE + "1001&voiceTypeId=1"), new IOException("no network"));
		// 午门's point is (400, 540) in map pixels.
		tap(mv, 400 * s, 540 * s - 5); // 午门's audio does not load
		ConfigM.popupWindow.getContentView().findViewById(R.id.iv_popup_window).performClick();
		// The text ends in a space, and the match is exact.
		waitFor(() -> "您的网络出错啦！ ".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// The play button tries 午门's failing address again and shows the same toast.
		click(map, R.id.pp);
		waitFor(() -> "您的网络出错啦！ ".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theGuideMapsLoginSaysWhetherItWorked() throws Exception {
		AccountRoutes.add("13900000022");
		MyMapActivity map = map();
		click(map, R.id.base_dingyue); // logged out: the login dialog
		Dialog wrong = ShadowDialog.getLatestDialog();
		((EditText) wrong.findViewById(R.id.login_phone_num)).setText("13900000022");
		((EditText) wrong.findViewById(R.id.login_password)).setText("123456");
		wrong.findViewById(R.id.login_button).performClick();
		waitFor(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// Still logged out after the wrong password, so this button shows the login dialog as
		// well.
		click(map, R.id.base_xiazai);
		Dialog right = ShadowDialog.getLatestDialog();
		((EditText) right.findViewById(R.id.login_phone_num)).setText("13900000022");
		((EditText) right.findViewById(R.id.login_password)).setText("000022");
		right.findViewById(R.id.login_button).performClick();
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void callsAfterTheModeSwitchesLeaveTheReleasedPlayerAlone() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		float s = scale();
		frame(mv);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FREE + "1002&voiceTypeId=1"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap(mv, 400 * s, 380 * s - 5);
		ConfigM.popupWindow.getContentView().findViewById(R.id.iv_popup_window).performClick();
		waitFor(() -> map.findViewById(R.id.playbar).getVisibility() == View.VISIBLE);
		// From here, a call the released player's state does not allow behaves as on a device
		// instead of passing silently.
		shadowOf(ConfigM.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a device
		click(map, R.id.iv_zidongbobao); // 太和殿's player released
		TelephonyManager tm = (TelephonyManager) map.getSystemService(Context.TELEPHONY_SERVICE);
		call(tm);

		String url = "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId=101&spotId=1004&voiceTypeId=1";
		gps(map, url, 116.3989, 39.9181);
		click(map, R.id.pp); // 钟表馆's narration paused
		click(map, R.id.iv_ziyoubobao); // and its player released
		call(tm);
	}

	@Test
	public void panAndZoomKeepTheMapOnTheScreenAndTapsFindTheSpotsWhereTheyAreDrawn() throws Exception {
		MyMapActivity map = map();
		View mv = map.findViewById(R.id.myview);
		float s = scale(), w = mv.getWidth(), gbw = Math.round(800 * s);
		frame(mv);
		touch(mv, MotionEvent.ACTION_DOWN, 200, 150);
		touch(mv, MotionEvent.ACTION_MOVE, -300, 150); // far past the map's right edge
		// The 500 px drag to the left stops where the map's right edge meets the view's.
		assertDrawnAt(touch(mv, MotionEvent.ACTION_UP, -300, 150), w - gbw, 0, gbw);
		assertPopup(mv, 600 * s + w - gbw, 250 * s, "钟表馆");

		// Fingers 40 px apart spread to 200, but the zoom stops at 2x about their first midpoint,
		// 220. The top goes from 0 to 150 - 150 * 2 = -150. If the left was -416, the new left is
		// 220 - 636 * 2 = -1052.
		assertDrawnAt(pinch(mv, 200, 240, 400), 220 - (220 - (w - gbw)) * 2, -150, 2 * gbw); // out, held at twice the size
		// Fingers 100 px apart closing to 11 would shrink below the base size, so the map returns
		// to base size at the right-edge place.
		List<Object[]> drawn = pinch(mv, 50, 150, 61); // in near the left edge, held at the base size
		assertDrawnAt(drawn, w - gbw, 0, gbw);
		assertMarker(drawn, 400 * s + w - gbw, 380 * s, ConfigM.pos);
		// After the zoom, a tap is still matched to the spot where it is now drawn.
		assertPopup(mv, 400 * s + w - gbw, 380 * s, "太和殿");
		assertDrawnAt(pinch(mv, 200, 240, 400), 220 - (220 - (w - gbw)) * 2, -150, 2 * gbw); // as the first time
	}

	@Test
	public void tourMapKeepsTheMapOnTheScreenAndTheMarkerOnItsSpot() throws Exception {
		start();
		Config.SCENICID = "101"; // as the spot pages leave Config for 珍宝馆
		Config.SCENICNAME = "故宫";
		Config.SPOTID = "1005";
		Config.SPOTNAME = "珍宝馆";
		// 珍宝馆's point in map pixels, kept as strings.
		Config.XCOORD = "640";
		Config.YCOORD = "160";
		Activity tour = Robolectric.buildActivity(TourmapActivity.class).setup().get();
		waitFor(() -> tour.findViewById(R.id.myview) != null);
		View tv = tour.findViewById(R.id.myview);
		float s = scale(), w = tv.getWidth(), gbw = Math.round(800 * s);
		List<Object[]> drawn = frame(tv); // 珍宝馆 lies near the right: the map moves left to it, no further
		assertDrawnAt(drawn, w - gbw, 0, gbw);
		assertMarker(drawn, 640 * s + w - gbw, 160 * s, ConfigT.pos);
		touch(tv, MotionEvent.ACTION_DOWN, 100, 150);
		// A 500 px drag to the right stops with the map's left edge at 0, and the marker moves
		// with it.
		touch(tv, MotionEvent.ACTION_MOVE, 600, 150); // far past the map's left edge
		drawn = touch(tv, MotionEvent.ACTION_UP, 600, 150);
		assertDrawnAt(drawn, 0, 0, gbw);
		assertMarker(drawn, 640 * s, 160 * s, ConfigT.pos);

		pinch(tv, 100, 140, 300);
		drawn = pinch(tv, 250, 310, 261); // in near the right edge, back to the base size
		assertDrawnAt(drawn, 0, 0, gbw);
		assertMarker(drawn, 640 * s, 160 * s, ConfigT.pos);
		// Two taps in a row; the frame after the second still has the marker on 珍宝馆.
		tap(tv, 10, 10);
		assertMarker(tap(tv, 10, 10), 640 * s, 160 * s, ConfigT.pos); // and stays on its spot
	}

	@Test
	public void aTourMapWithoutItsMapSaysWhyAndCloses() throws Exception {
		start();
		Config.SCENICID = "109"; // a scenic area the server has no map for
		Config.SCENICNAME = "故宫";
		Config.SPOTID = "0";
		assertClosesSaying("服务器忙，请稍后重试");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null); // offline, and no map saved
		assertClosesSaying("网络不通");
		Config.SDFLAG = false; // no external storage to keep a map in
		try {
			assertClosesSaying("sd卡不可用");
		} finally {
			// Put back in the finally block, so later tests have storage again even if the
			// assertion fails.
			Config.SDFLAG = true;
		}
	}

	@Test
	public void leavingTheTourMapWhileItLoadsLetsTheLoadingEnd() throws Exception {
		start();
		Config.SCENICID = "101";
		Config.SPOTID = "0";
		ActivityController<TourmapActivity> tour = Robolectric.buildActivity(TourmapActivity.class).create();
		tour.destroy();
		// The page was only created, then destroyed before it was shown. The wait ends once its
		// layout is set.
		waitFor(() -> tour.get().findViewById(R.id.myview) != null); // its loading thread got to the end, no crash
	}

	@Test
	public void aNarrationPausedByTheUserStaysPausedAfterACall() throws Exception {
		Activity voice = voice(new ShadowMediaPlayer.MediaInfo(60000, 0));
		click(voice, R.id.playBtn);
		waitFor(() -> ConfigM.player != null && ConfigM.player.isPlaying());
		click(voice, R.id.playBtn); // paused
		TelephonyManager tm = (TelephonyManager) voice.getSystemService(Context.TELEPHONY_SERVICE);
		call(tm);
		assertFalse(ConfigM.player.isPlaying());
		click(voice, R.id.playBtn);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING); // a call while it plays pauses it till the end
		assertFalse(ConfigM.player.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(ConfigM.player.isPlaying());
	}

	@Test
	public void aNarrationThatFailsToLoadClosesTheLoadingDialog() throws Exception {
		// A preparation delay of -1 never completes, so only the error below ends the loading.
		Activity voice = voice(new ShadowMediaPlayer.MediaInfo(60000, -1)); // the stream does not come
		click(voice, R.id.playBtn);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> ConfigM.player != null && shadowOf(ConfigM.player).getOnPreparedListener() != null);
		// An I/O error from the player; its error listener has to close the loading dialog.
		shadowOf(ConfigM.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertFalse(loading.isShowing());
	}

	/** The voice page of the whole scenic area 故宫 (spot "0"), its narration with that media. */
	static Activity voice(ShadowMediaPlayer.MediaInfo media) {
		start();
		Config.SCENICID = "101";
		Config.SCENICNAME = "故宫";
		Config.SPOTID = "0";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId=101&spotId=0&voiceTypeId=1"), media);
		return Robolectric.buildActivity(VoiceActivity.class).setup().get();
	}

	/** A tour map opened now closes itself with that toast and no loading dialog left. */
	static void assertClosesSaying(String toast) throws Exception {
		Activity tour = Robolectric.buildActivity(TourmapActivity.class).setup().get();
		waitFor(() -> tour.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The map was drawn at that place and width. */
	static void assertDrawnAt(List<Object[]> drawn, float left, float top, float width) {
		// The map is the first bitmap drawn, with the markers after it. Place and width match
		// within 1 px.
		assertEquals(left, (Float) drawn.get(0)[1], 1);
		assertEquals(top, (Float) drawn.get(0)[2], 1);
		assertEquals(width, ((Bitmap) drawn.get(0)[0]).getWidth(), 1);
	}

	/** A tap just above the point opens the popup of that spot. */
	static void assertPopup(View mv, float x, float y, String spot) {
		tap(mv, x, y - 5);
		assertTrue("no popup at " + x + "," + y, ConfigM.popupWindow != null);
		assertEquals(spot, ((TextView) ConfigM.popupWindow.getContentView().findViewById(R.id.spname)).getText().toString());
	}

	/** Two fingers at x0 and x1 on one line, the second moving to x2, then both lifted. */
	static List<Object[]> pinch(View v, float x0, float x1, float x2) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[1].id = 1;
		float[][] at = { { x0, x1 }, { x0, x2 }, { x0, x2 } };
		// The second finger's index, 1, is shifted into the action, as for events about one
		// pointer of several.
		int[] actions = { MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT };
		List<Object[]> drawn = new ArrayList<Object[]>();
		// The first finger goes down alone. The three events below add, move and lift the second
		// finger, and the first lifts last.
		touch(v, MotionEvent.ACTION_DOWN, x0, 150);
		for (int i = 0; i < 3; i++) {
			MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			pc[0].x = at[i][0];
			pc[1].x = at[i][1];
			pc[0].y = pc[1].y = 150;
			// Two pointers, no meta or button state, precision 1, and device, edge flags, source
			// and flags all 0.
			drawn.addAll(send(v, MotionEvent.obtain(t, t, actions[i], 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0)));
		}
		drawn.addAll(touch(v, MotionEvent.ACTION_UP, x0, 150));
		return drawn;
	}

	/** The scenic area page of 故宫, entered after the home menu as the search leaves Config, and its 导游图. */
	static MyMapActivity map() throws Exception {
		start();
		Config.SCENICID = "101";
		Config.SCENICNAME = "故宫";
		hub = Robolectric.buildActivity(ScenicdeTailedActivity.class).setup().get();
		hub.daoyoutu(null);
		MyMapActivity map = next(hub);
		waitFor(() -> map.findViewById(R.id.myview) != null);
		assertEquals("故宫", text(map, R.id.texttitle));
		return map;
	}

	/** Map pixels to screen: the map fills the screen's height less 128dp (title and tab bars). */
	static float scale() {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// Map pixels are 600 high. With a 1920 px tall screen at density 3, 1920 - 384 = 1536, so
		// s = 2.56 and the map is drawn round(800 * 2.56) = 2048 px wide.
		return (dm.heightPixels - Math.round(128 * dm.density)) / 600f;
	}

	/** Draws the view as the system draws a frame; each bitmap drawn with its left and top. */
	static List<Object[]> frame(View v) {
		List<Object[]> drawn = new ArrayList<Object[]>();
		// A canvas with no bitmap behind it. Only this drawBitmap overload is recorded; every
		// other drawing call is left to Canvas.
		v.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap b, float left, float top, Paint p) {
				drawn.add(new Object[] { b, left, top });
			}
		});
		return drawn;
	}

	/** That marker bitmap was drawn with its bottom centre on the point. */
	static void assertMarker(List<Object[]> drawn, float x, float y, Bitmap marker) {
		for (Object[] d : drawn) {
			// Compared by identity, so only that very bitmap counts. Its left is x less half its
			// width (integer division) and its top is y less its height, each within 1 px.
			if (d[0] == marker && Math.abs((Float) d[1] - (x - marker.getWidth() / 2)) < 1
					&& Math.abs((Float) d[2] - (y - marker.getHeight())) < 1) {
				return;
			}
		}
		throw new AssertionError("no marker at " + x + "," + y);
	}

	/** A tap, and the frame drawn after it. */
	static List<Object[]> tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		return touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** One touch event, and the frame the system then draws if the view asked for one. */
	static List<Object[]> touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return send(v, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static List<Object[]> send(View v, MotionEvent e) {
		v.dispatchTouchEvent(e);
		shadowOf(Looper.getMainLooper()).idle();
		// A frame is drawn only if the event invalidated the view. Otherwise the list is empty,
		// and an assertion that reads its first entry fails.
		return v.isDirty() ? frame(v) : new ArrayList<Object[]>();
	}

	/** A GPS fix there, and the narration (60 s) at url, which the map then plays. */
	static LocationManager gps(MyMapActivity map, String url, double lon, double lat) throws Exception {
		// Registered before the fix, so the shadow has the narration's media when the map sets the
		// address.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix(lon, lat));
		waitFor(() -> map.findViewById(R.id.playbar).getVisibility() == View.VISIBLE);
		return lm;
	}

	static Location fix(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}
}
