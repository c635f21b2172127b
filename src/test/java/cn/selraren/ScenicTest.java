/*
 * Checks the audio-guide search and the scenic area pages against the backend's catalogue. It
 * covers the province and city tree, the city list with pictures, the scenic page with its lines,
 * and the spot dialog that hands the chosen spot to the voice screen through static Config fields.
 * The sub-pages checked are the introduction, article columns with paging, traffic, lodging and
 * photos. Each test opens screens with BaseTest's helpers and waits on views filled by background
 * loads. The local helpers more, picture and shows tap a list's load-more footer and test image
 * views.
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;
import cn.selraren.area.HomeActivity;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.area.VoiceActivity;
import cn.selraren.global.Config;

/** Jobs 2 and 3: audio-guide search → scenic area page with its lines and spots; its sub-pages. */
public class ScenicTest extends BaseTest {

	@Test
	public void searchCityAndScenicPageShowTheCatalogueAndALineOpensItsSpots() throws Exception {
		HomeActivity home = start();
		tap(home, "语音导游");
		Activity search = next(home);
		ExpandableListView areas = (ExpandableListView) search.findViewById(R.id.ticketsearchexpandlist);
		// The area tree is filled in the background, so its adapter is null until the catalogue
		// has loaded.
		waitFor(() -> areas.getExpandableListAdapter() != null);
		ExpandableListAdapter a = areas.getExpandableListAdapter();
		assertEquals(1, a.getGroupCount()); // 华东 has no audio guide
		assertEquals("华北", text(a.getGroupView(0, true, null, areas), R.id.provincename));
		View beijing = a.getChildView(0, 0, false, null, areas);
		assertEquals("北京", text(beijing, R.id.childcityname));
		// The city's count of 2 matches the two scenic areas listed once Beijing is opened.
		assertEquals("2", text(beijing, R.id.childceniccount));
		// performItemClick on an expandable list needs the flat position, taken from the packed
		// position of group 0, child 0.
		areas.performItemClick(beijing, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);

		Activity city = next(search);
		assertEquals("北京", text(city, R.id.texttitle));
		ListView scenics = (ListView) city.findViewById(R.id.searchbycity_lv);
		waitFor(() -> scenics.getAdapter() != null);
		assertEquals(2, scenics.getAdapter().getCount());
		View gugong = scenics.getAdapter().getView(0, null, scenics);
		assertEquals("故宫", text(gugong, R.id.searchbycity_tv_sname));
		assertEquals("AAAAA", text(gugong, R.id.searchbycity_tv_sgrade));
		assertEquals("故宫是明清两代的皇家宫殿...", text(gugong, R.id.searchbycity_tv_sinfo));
		waitFor(() -> picture(gugong));
		// Beijing is opened a second time from the same search page to check that its pictures
		// appear again on a new list.
		areas.performItemClick(beijing, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		ListView again = (ListView) next(search).findViewById(R.id.searchbycity_lv);
		waitFor(() -> again.getAdapter() != null);
		View second = again.getAdapter().getView(0, null, again);
		waitFor(() -> picture(second)); // the second visit shows the pictures again
		// The click is made on the first city list, so the scenic page is started from that
		// activity.
		scenics.performItemClick(gugong, 0, 0);

		ScenicdeTailedActivity hub = next(city);
		LinearLayout lines = (LinearLayout) hub.findViewById(R.id.linear4);
		// The scenic page adds one child per line to this container after loading, so two children
		// mean both lines are there.
		waitFor(() -> lines.getChildCount() == 2);
		View page = hub.getWindow().getDecorView();
		assertEquals("故宫", text(page, R.id.texttitle));
		assertEquals("5A", text(page, R.id.scenicdetailedjibie));
		assertEquals("文化古迹", text(page, R.id.scenicdetailedleibie));
		assertEquals("颐和园", text(page, R.id.scenicdetailedzhoubian));
		assertEquals("春秋两季", text(page, R.id.scenicdetailedjijie));
		assertTrue(shows(hub.findViewById(R.id.scenicdetailedimage)));
		assertEquals("东六宫", text(lines.getChildAt(1), R.id.scenicdetailedbttexte));
		assertEquals("2个景点", text(lines.getChildAt(1), R.id.scenicdetailedbtjingdian));

		// Tapping the first line opens a dialog whose spot list is filled later, so the test waits
		// for the list view to exist.
		lines.getChildAt(0).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.scenicdetailedlistviewlist) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("中轴线", text(d.getWindow().getDecorView(), R.id.layouttextview));
		ListView spots = (ListView) d.findViewById(R.id.scenicdetailedlistviewlist);
		assertEquals(3, spots.getAdapter().getCount());
		View taihe = spots.getAdapter().getView(1, null, spots);
		assertEquals("太和殿", text(taihe, R.id.scenicnametext));
		spots.performItemClick(taihe, 1, 1);
		// Choosing a spot starts VoiceActivity, and the spot's id, name, picture address and
		// coordinate are read back from Config.
		Intent voice = shadowOf(hub).getNextStartedActivity();
		assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
		assertEquals("1002", Config.SPOTID);
		assertEquals("太和殿", Config.SPOTNAME);
		assertEquals(Backend.FILES + "pic/spot1002.jpg", Config.SPOTIMAGEURL);
		// Config.YCOORD is held as text, so it is parsed before being compared with 380, with no
		// tolerance.
		assertEquals(380f, Float.valueOf(Config.YCOORD), 0);
	}

	@Test
	public void subPagesShowTheIntroductionAnArticleTrafficLodgingAndPhotos() throws Exception {
		start();
		ScenicdeTailedActivity hub = hub("101", "故宫");
		tap(hub, "景区介绍");
		Activity intro = next(hub);
		// Only the start of the introduction is matched, as the full text is long.
		waitFor(() -> text(intro, R.id.scenicdeintroductioncontent).startsWith("故宫是明清两代"));

		tap(hub, "民俗文化");
		Activity column = next(hub);
		ListView list = (ListView) column.findViewById(R.id.scenichuodonglist);
		waitFor(() -> list.getAdapter() != null);
		// The column has a single page, so no load-more footer is added.
		assertEquals(0, list.getFooterViewsCount()); // one page only
		assertEquals("宫廷年俗", text(list.getAdapter().getView(0, null, list), R.id.scenidehuodonglisttitle));
		// The click passes no view, so opening the article depends only on the position.
		list.performItemClick(null, 0, 0);
		View article = next(column).getWindow().getDecorView();
		assertEquals("民俗文化", text(article, R.id.scenichuodongtext));
		assertEquals("宫廷年俗", text(article, R.id.scenicdecontentname));
		assertEquals("清宫过年要挂春联、贴门神。", text(article, R.id.scenicdecontentscription));
		assertTrue(shows(article.findViewById(R.id.scenicdecontentimage)));

		tap(hub, "交通");
		Activity traffic = next(hub);
		// Traffic and lodging share one layout, so the same text view id is read on both pages.
		waitFor(() -> text(traffic, R.id.scenicdejiaotongtext).startsWith("乘地铁1号线"));
		assertEquals("交通", text(traffic, R.id.scenicdejiaotongtitle));
		tap(hub, "住宿");
		Activity live = next(hub);
		waitFor(() -> text(live, R.id.scenicdejiaotongtext).startsWith("王府井"));

		tap(hub, "景区图片");
		Activity photos = next(hub);
		GridView grid = (GridView) photos.findViewById(R.id.imagesGridView);
		// The grid gets its adapter before it holds all the photos, so the wait is for a count of
		// 3.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// The photos are saved to the picture folder as they load.
		assertTrue(new File(Config.SDPATH + "/QJQ/PICTURE/photo101_2.jpg").isFile());
		grid.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(photos).peekNextStartedActivity() != null);
		Activity one = next(photos);
		assertEquals("故宫", text(one, R.id.texttitledangetupian));
		ViewFlipper flipper = (ViewFlipper) one.findViewById(R.id.vf_pic);
		// The single-photo screen holds all three photos in its flipper and shows a decoded
		// picture first.
		assertEquals(3, flipper.getChildCount());
		assertTrue(shows(flipper.getCurrentView()));
	}

	@Test
	public void articlesLoadPageByPageUntilTheLast() throws Exception {
		start();
		ScenicdeTailedActivity hub = hub("102", "颐和园");
		tap(hub, "游记攻略");
		Activity column = next(hub);
		ListView list = (ListView) column.findViewById(R.id.scenichuodonglist);
		waitFor(() -> list.getAdapter() != null);
		// The first page gives 15 articles; the footer row is left out of every count.
		assertEquals(15, list.getCount() - list.getFooterViewsCount());
		more(list);
		assertEquals(30, list.getCount() - list.getFooterViewsCount());
		more(list);
		// The third page adds only one article, 31 in all, and the last one is checked by title.
		assertEquals(31, list.getCount() - list.getFooterViewsCount());
		assertEquals("耕织图游记", text(list.getAdapter().getView(30, null, list), R.id.scenidehuodonglisttitle));
		// Tapping more after the last page adds no rows and only shows the no-more-data toast.
		more(list);
		assertEquals(31, list.getCount() - list.getFooterViewsCount());
		assertEquals("沒有更多的信息了", ShadowToast.getTextOfLatestToast());
		// Each of the three list pages was fetched exactly once, so paging never requests a page
		// twice.
		for (int page = 1; page <= 3; page++) {
			String p = "/serviceface/MobileClient/NewsInfo/List/102/14/list_" + page + ".xml";
			assertEquals(p, 1, Backend.requests.stream().filter(p::equals).count());
		}
	}

	@Test
	public void scenicAreaWithoutDataSaysSo() throws Exception {
		start();
		// Area 331 has no audio guide, so its page shows the connection failure toast and finishes
		// itself.
		ScenicdeTailedActivity none = hub("331", "西湖"); // no audio guide
		waitFor(() -> none.isFinishing());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

		ScenicdeTailedActivity hub = hub("131", "避暑山庄"); // no photos, no articles
		tap(hub, "景区图片");
		next(hub);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is cleared between the two pages so that the second wait sees that page's own
		// message.
		ShadowToast.reset();
		tap(hub, "美食特产");
		next(hub);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the list's load-more footer. */
	private static void more(ListView list) {
		// The footer is the list's last position; the looper is idled so that the rows the tap
		// loads are added before the caller counts them.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the search list row shows its scenic area's picture. */
	private static boolean picture(View row) {
		// True once the row's image view has any drawable set.
		return ((ImageView) row.findViewById(R.id.searchbycity_iv)).getDrawable() != null;
	}

	/** Whether the image view shows a decoded picture. */
	private static boolean shows(View v) {
		// True when the view's drawable is a bitmap drawable that holds a bitmap.
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null;
	}
}
