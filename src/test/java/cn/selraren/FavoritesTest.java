/*
 * Tests the offline side of downloaded guides: folders of areas, their lines, their spots and the
 * offline player. download writes audio, pictures and "myproperties" entries the way the app's
 * download saves them. It also maps each audio file to a fake duration for the shadow player, and
 * the listeners record every player created and every file opened. Assertions then follow the
 * screens and the state of the latest player. Storage is wiped before each test so that lists
 * start empty.
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.AccountRoutes;
import cn.selraren.area.FavoritesActivity;
import cn.selraren.area.FavoritesListItemActivity;
import cn.selraren.area.HomeActivity;
import cn.selraren.area.ShouCangYinYueActivity;
import cn.selraren.global.Config;
import cn.selraren.util.SharedPreferencesUtil;

/** Job 9: downloaded guides offline: folders → lines → spots → offline player. */
public class FavoritesTest extends BaseTest {

	/**
	 * Maps each laid-down audio source to its file name, which playing and the open log print.
	 */
	final Map<DataSource, String> files = new HashMap<DataSource, String>();
	/**
	 * Durations for the shadow player, keyed by the same sources.
	 */
	final Map<DataSource, ShadowMediaPlayer.MediaInfo> media = new HashMap<DataSource, ShadowMediaPlayer.MediaInfo>();
	/**
	 * File names in the order the players opened them.
	 */
	final List<String> opened = new ArrayList<String>();
	/**
	 * Every player created; the last one is the player the screen currently uses.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/**
	 * Lays one downloaded line down as MusicService and the download screens save it: audio
	 * QJQ/Audio/<scenic>/<scenic>_<line>/<spot>_<line>.mp3, picture QJQ/PICTURE/<name>.jpg, and in
	 * "myproperties" <scenic> → area name, <scenic>_<line> → line name, <spot>_<line> → name_<n>.
	 * Spot i is named names[i], has number order[i], a picture i+1 pixels wide and i+1 s of audio.
	 */
	void download(String scenic, String area, String line, String lineName, String[] names,
			int[] order) throws Exception {
		// "myproperties" holds the names that the favorites screens show for area, line and spot
		// keys.
		SharedPreferencesUtil p = new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "myproperties");
		p.save(scenic, area);
		p.save(scenic + "_" + line, lineName);
		File dir = new File(audio() + scenic + "/" + scenic + "_" + line), pics = new File(Config.SDPATH + "/QJQ/PICTURE");
		dir.mkdirs();
		pics.mkdirs();
		for (int i = 0; i < names.length; i++) {
			String jm = (1000 + i) + "_" + line;
			p.save(jm, names[i] + "_" + order[i]);
			File mp3 = new File(dir, jm + ".mp3");
			// The stub audio path is relative, so the test must run from the project directory.
			Files.copy(Paths.get("stubs/server/backend/spot.mp3"), mp3.toPath());
			DataSource source = DataSource.toDataSource(mp3.getAbsolutePath());
			files.put(source, mp3.getName());
			// Spot i lasts 1000 * (i + 1) ms, for example 2 s for i = 1.
			media.put(source, new ShadowMediaPlayer.MediaInfo(1000 * (i + 1), 0));
			try (FileOutputStream out = new FileOutputStream(new File(pics, names[i] + ".jpg"))) {
				// Width i + 1 tells the pictures apart: the first spot's picture is 1 px wide.
				Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}

	static String audio() {
		return Config.SDPATH + "/QJQ/Audio/";
	}

	/** Storage starts without downloads. */
	@Before
	public void wipeDownloads() {
		wipe(new File(audio()));
	}

	/**
	 * Children are deleted first because File.delete does not remove a directory that still has
	 * entries.
	 */
	static void wipe(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			wipe(in[i]);
		}
		f.delete();
	}

	/** The texts the list's rows show. */
	static List<String> rows(ListView list, int id) {
		List<String> r = new ArrayList<String>();
		// getView is called with no convertView, so each row is freshly bound.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return r;
	}

	/** Taps a row of the list and shows the screen it opens. */
	static <T extends Activity> T tap(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// The clicked view is the row itself, as a real tap would pass it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(a);
	}

	/** The player the screen plays with, and the state and source it is in. */
	String playing() {
		ShadowMediaPlayer p = shadowOf(players.get(players.size() - 1));
		// Prints the player's state and file name, for example "STARTED 1001_1.mp3".
		return p.getState() + " " + files.get(p.getDataSource());
	}

	@Test
	public void downloadedLineIsListedAndPlayedOffline() throws Exception {
		// Orders 1, 0 and 2 put 午门 first, so the list reads 午门, 太和殿, 乾清宫.
		download("101", "故宫", "1", "中轴线", new String[] { "太和殿", "午门", "乾清宫" }, new int[] { 1, 0, 2 });
		// a device's player (a call in a wrong state is an error) and its media; each file opened is noted
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			// EMULATE makes a call in a wrong state behave as it would on a device, not pass
			// silently.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(mp);
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(files.get(source));
			return media.get(source);
		});
		HomeActivity home = start();
		home.five(null);
		Activity myself = next(home);
		click(myself, R.id.mysetupshoucang);
		Activity folders = next(myself);
		assertEquals("[故宫]", rows((ListView) folders.findViewById(R.id.FolderContainer), R.id.favoritestext).toString());

		Activity lines = tap(folders, R.id.FolderContainer, 0);
		assertEquals("故宫", text(lines, R.id.shoucangtitle));
		assertEquals("[中轴线]", rows((ListView) lines.findViewById(R.id.shoucangxianlu), R.id.scenicdetaileddialogtext1).toString());

		Activity spots = tap(lines, R.id.shoucangxianlu, 0);
		assertEquals("中轴线", text(spots, R.id.shoucangtitle));
		assertEquals("[午门, 太和殿, 乾清宫]", rows((ListView) spots.findViewById(R.id.shoucanglistv), R.id.scenicdetaileddialogtext1).toString());

		// 午门 plays once, with its picture; the next button names 太和殿
		Activity player = tap(spots, R.id.shoucanglistv, 0);
		ImageView picture = (ImageView) player.findViewById(R.id.jingdianyinyuebiejing);
		waitFor(() -> picture.getDrawable() != null && "太和殿".equals(text(player, R.id.voicenext)));
		// 午门 is index 1, so it plays 1001_1.mp3 with a 2 px picture and a 2 s duration.
		assertEquals("STARTED 1001_1.mp3", playing());
		assertEquals("[1001_1.mp3]", opened.toString());
		assertEquals(2, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		assertEquals("午门", text(player, R.id.voicename));
		assertEquals("00:02", text(player, R.id.duration));
		assertEquals("本地音频", text(player, R.id.locationorno));

		// pause, play, +1 s
		click(player, R.id.playBtn);
		assertEquals("PAUSED 1001_1.mp3", playing());
		click(player, R.id.playBtn);
		assertEquals("STARTED 1001_1.mp3", playing());
		click(player, R.id.forwardBtn);
		// Forward adds one second, so the elapsed time reads 00:01.
		waitFor(() -> "00:01".equals(text(player, R.id.playtime)));

		// next: 太和殿 with its picture, then 乾清宫, then the end of the line
		click(player, R.id.voicenext);
		// 太和殿 is index 0, so its picture is 1 px wide and its audio lasts 1 s.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 1);
		assertEquals("STARTED 1000_1.mp3", playing());
		assertEquals("太和殿 乾清宫 00:01", text(player, R.id.voicename) + " " + text(player, R.id.voicenext) + " "
				+ text(player, R.id.duration));
		click(player, R.id.voicenext);
		assertEquals("STARTED 1002_1.mp3", playing());
		// On the last spot the next label turns into the finished text, and a further tap only
		// toasts that the line is done.
		assertEquals("乾清宫 播放完毕", text(player, R.id.voicename) + " " + text(player, R.id.voicenext));
		assertEquals(3, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		click(player, R.id.voicenext);
		assertEquals("此线路已播放完，返回继续播放其他线路", ShadowToast.getTextOfLatestToast());
		// Each file was opened exactly once, in list order.
		assertEquals("[1001_1.mp3, 1000_1.mp3, 1002_1.mp3]", opened.toString());
	}

	@Test
	public void theOfflinePlayerResumesOnlyWhatACallPausedPlaysAgainOnReturnAndLetsGoWhenClosed() throws Exception {
		download("101", "故宫", "1", "中轴线", new String[] { "午门", "太和殿" }, new int[] { 0, 1 });
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(mp);
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> media.get(source));
		start();
		// The extras give the area key, the line name and the line key that the spot list reads
		// from storage.
		Activity spots = Robolectric.buildActivity(FavoritesListItemActivity.class, new Intent().putExtra("folderJMName", "101")
				.putExtra("folderLine", "中轴线").putExtra("folderLineJMname", "101_1")).setup().get();
		ListView list = (ListView) spots.findViewById(R.id.shoucanglistv);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Threads are recorded before the player exists, so the last check sees only timers that
		// the player started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ShouCangYinYueActivity> player = Robolectric.buildActivity(ShouCangYinYueActivity.class,
				shadowOf(spots).getNextStartedActivity()).setup();
		waitFor(() -> "STARTED 1000_1.mp3".equals(playing()));
		TelephonyManager tm = (TelephonyManager) player.get().getSystemService(Context.TELEPHONY_SERVICE);
		call(tm);
		// A ring pauses playback and the idle state resumes it, so the player ends up started.
		assertEquals("STARTED 1000_1.mp3", playing()); // paused for the call, then on again
		click(player.get(), R.id.playBtn);
		call(tm);
		// After a user pause, the end of a call must not restart playback.
		assertEquals("PAUSED 1000_1.mp3", playing()); // the user's pause holds

		player.pause().stop(); // another screen in front
		call(tm);
		// Once the screen is stopped, a call neither restarts nor keeps the player; it reports
		// IDLE.
		assertEquals("IDLE 1000_1.mp3", playing()); // not started again by the call's end
		player.restart().start().resume();
		waitFor(() -> "STARTED 1000_1.mp3".equals(playing()));

		player.pause().stop().destroy();
		// Destroying the screen releases the player, which the shadow reports as END.
		assertEquals("END 1000_1.mp3", playing());
		// Waits until no new Timer- thread is alive, so the player's timer has been cancelled.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
	}

	@Test
	public void emptyStorageShowsEmptyLists() throws Exception {
		HomeActivity home = start();
		home.five(null);
		Activity myself = next(home);
		click(myself, R.id.mysetupshoucang);
		assertEquals(0, ((ListView) next(myself).findViewById(R.id.FolderContainer)).getCount());

		// a line folder without spots
		new File(audio() + "102/102_3").mkdirs();
		Activity spots = Robolectric.buildActivity(FavoritesListItemActivity.class, new Intent()
				.putExtra("folderJMName", "102").putExtra("folderLine", "前山").putExtra("folderLineJMname", "102_3"))
				.setup().get();
		// A line folder with no audio files gives an empty list rather than an error.
		assertEquals(0, ((ListView) spots.findViewById(R.id.shoucanglistv)).getCount());
	}

	@Test
	public void spotsOfALongLineFollowTheirDownloadOrder() throws Exception {
		String[] names = new String[40];
		int[] order = new int[40];
		for (int i = 0; i < 40; i++) {
			// Because 7 and 40 share no factor, i * 7 % 40 visits each of 0 to 39 once, for
			// example i = 6 gives 2.
			order[i] = i * 7 % 40;
			names[i] = "景点" + order[i];
		}
		download("103", "长城", "5", "北线", names, order);
		Activity spots = Robolectric.buildActivity(FavoritesListItemActivity.class, new Intent()
				.putExtra("folderJMName", "103").putExtra("folderLine", "北线").putExtra("folderLineJMname", "103_5"))
				.setup().get();
		List<String> rows = rows((ListView) spots.findViewById(R.id.shoucanglistv), R.id.scenicdetaileddialogtext1);
		// Row k must be spot number k, so 景点10 follows 景点9, which a text sort would not do.
		for (int i = 0; i < 40; i++) {
			assertEquals("景点" + i, rows.get(i));
		}
	}

	/** From a scenic area's page (no guide map open): the list, and logging in to download. */
	@Test
	public void favoritesWithTheTabBarListsAndLogsInWithoutTheMap() throws Exception {
		download("101", "故宫", "1", "中轴线", new String[] { "午门" }, new int[] { 0 });
		start();
		AccountRoutes.add("13800000010");
		// Built directly, as from an area page's tab bar with no guide map open.
		Activity fav = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		assertEquals("[故宫]", rows((ListView) fav.findViewById(R.id.FolderContainer), R.id.favoritestext).toString());
		assertEquals("故宫", text(tap(fav, R.id.FolderContainer, 0), R.id.shoucangtitle));

		Config.preferencesLogin.save("dengluflag", "fail"); // logged out, as the app leaves it at exit
		// The subscribe tab, when logged out, opens the login dialog instead of going to the map.
		click(fav, R.id.base_dingyue);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		((EditText) d.findViewById(R.id.login_phone_num)).setText("13800000010");
		((EditText) d.findViewById(R.id.login_password)).setText(AccountRoutes.users.get("13800000010").password);
		d.findViewById(R.id.login_button).performClick();
		// This screen's success toast differs from the settings login's, and the flag is saved as
		// success.
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("success", Config.preferencesLogin.read("dengluflag"));
	}
}
