/*
 * Exercises comment lists and posting on a scenic area's page and on a spot's tab under
 * Robolectric against the replacement backend. Comments are seeded through CommentRoutes with area
 * id, spot id, user id and text, and spot id 0 marks an area-level comment. The helpers hub,
 * dianping and spot reach the two screens the way the app does, by setting Config and tapping.
 * Tests then check list contents, paging, refusal of empty or logged-out posts, error recovery and
 * row recycling.
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import backend.AccountRoutes;
import backend.Backend;
import backend.CommentRoutes;
import cn.selraren.area.CommentActivity;
import cn.selraren.area.RegisterActivity;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.area.SpotContentActivity;
import cn.selraren.global.Config;

/** Job 6: comments on a scenic area (its 点评 page) or a spot (the 点评 tab): listed page by page, posted. */
public class CommentTest extends BaseTest {

	private static final String PHONE = "13900000001";

	@Test
	public void postedCommentIsListedFirstOnTheScenicArea() throws Exception {
		login(start(), PHONE);
		// Spot 0 belongs to the area page and spot 1002 does not, so the page lists exactly one
		// comment.
		CommentRoutes.add("101", "0", AccountRoutes.add("13900000002").uid, "人太多了");
		CommentRoutes.add("101", "1002", "1", "另一处的评论");
		CommentActivity page = dianping(hub());
		ListView list = (ListView) page.findViewById(R.id.spotcommentlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());

		// The input row stays hidden until the edit button is pressed.
		assertEquals(View.GONE, page.findViewById(R.id.editlayout).getVisibility());
		click(page, R.id.editbutton);
		assertEquals(View.VISIBLE, page.findViewById(R.id.editlayout).getVisibility());
		send(page, "红墙黄瓦，值得一看");
		// After a post the list is loaded again with two rows, newest first, so the new comment is
		// row 0 and the seeded one is row 1.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(page, R.id.comcontentedit));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("红墙黄瓦，值得一看", text(first, R.id.commentc));
		assertEquals(PHONE, text(first, R.id.commentname));
		// The time label is either the just-updated text or a number followed by a unit and the
		// "ago" suffix.
		assertTrue(text(first, R.id.commenttime).matches("刚刚更新|\\d+\\D+前"));
		assertEquals("人太多了", text(list.getAdapter().getView(1, null, list), R.id.commentc));
	}

	@Test
	public void spotCommentsLoadTheNextPageWhenTheListStopsAtItsEnd() throws Exception {
		login(start(), PHONE);
		// Twenty spot comments make two pages: the first holds 15, newest first, and the second
		// adds the remaining 5.
		for (int i = 1; i <= 20; i++) {
			CommentRoutes.add("101", "1002", "1", "评论" + i);
		}
		SpotContentActivity tab = spot(hub());
		ListView list = (ListView) tab.findViewById(R.id.spotcommentlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("评论20", text(list.getAdapter().getView(0, null, list), R.id.commentc));
		scrollToEnd(tab, list);
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals("评论1", text(list.getAdapter().getView(19, null, list), R.id.commentc));
		String page2 = "/MPSign/GetScenicCommon.aspx?sid=101&page=2&cTypeId=1&spotid=1002";
		// The second page must be requested exactly once, not again for each scroll event.
		assertEquals(1, Backend.requests.stream().filter(page2::equals).count());
	}

	@Test
	public void emptyCommentIsRefusedAndTheNextOneStillGoesThrough() throws Exception {
		login(start(), PHONE);
		SpotContentActivity tab = spot(hub());
		// With no comments the tab only toasts the empty message and leaves the list without data.
		waitFor(() -> "没有评论数据".equals(ShadowToast.getTextOfLatestToast()));
		click(tab, R.id.editbutton);
		send(tab, "");
		// An empty text is refused locally, and no request is sent.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		send(tab, "金銮殿很壮观");
		ListView list = (ListView) tab.findViewById(R.id.spotcommentlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("金銮殿很壮观", text(list.getAdapter().getView(0, null, list), R.id.commentc));
		assertEquals(1, CommentRoutes.comments.size());
		// Each stored comment is an array whose index 1 is the spot id, so this post went to spot
		// 1002, the one spot chooses.
		assertEquals("1002", CommentRoutes.comments.get(0)[1]);
	}

	@Test
	public void aCommentTheServerFailsOnLeavesTheSendButtonWorking() throws Exception {
		login(start(), PHONE);
		CommentActivity page = dianping(hub());
		waitFor(() -> "没有评论数据".equals(ShadowToast.getTextOfLatestToast()));
		click(page, R.id.editbutton);
		// Switching to an unknown area id makes the server fail this one post; the test then
		// checks that the button still sends afterwards.
		Config.SCENICID = "999"; // an area the server does not know: it answers the post with an error and no text
		send(page, "红墙黄瓦");
		waitFor(() -> "服务器连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		Config.SCENICID = "101";
		send(page, "红墙黄瓦");
		// A second send with the valid id reaches the server, so the failure left the send button
		// enabled.
		waitFor(() -> CommentRoutes.comments.size() == 1);
	}

	@Test
	public void loggedOutGetsTheLoginDialogThatLogsInOrLeadsToRegister() throws Exception {
		start();
		AccountRoutes.add(PHONE);
		CommentRoutes.add("101", "0", "1", "人太多了");
		ScenicdeTailedActivity hub = hub();
		SpotContentActivity tab = spot(hub);
		// Logged out, the tab shows the login dialog and leaves the list unloaded.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_button));
		assertNull(((ListView) tab.findViewById(R.id.spotcommentlist)).getAdapter());

		CommentActivity page = dianping(hub);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.register_button).performClick();
		// The register button starts the register screen, but the dialog stays usable, so login
		// still works from it.
		assertEquals(RegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		((EditText) d.findViewById(R.id.login_phone_num)).setText(PHONE);
		((EditText) d.findViewById(R.id.login_password)).setText(AccountRoutes.users.get(PHONE).password);
		d.findViewById(R.id.login_button).performClick();
		ListView list = (ListView) page.findViewById(R.id.spotcommentlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(d.isShowing());
		// Logging in from the dialog closes it, saves the flag and loads the page's list.
		assertEquals("success", Config.preferencesLogin.read("dengluflag"));
	}

	@Test
	public void aLoggedOutCommentGetsTheLoginHintAndTheSendButtonStaysLive() throws Exception {
		start();
		CommentRoutes.add("101", "0", "1", "人太多了");
		CommentActivity page = dianping(hub());
		// login_back closes the dialog, so the page stays logged out.
		ShadowDialog.getLatestDialog().findViewById(R.id.login_back).performClick();
		click(page, R.id.editbutton);
		for (int i = 0; i < 2; i++) {
			// The toast is reset each round, so the second wait cannot pass on the first round's
			// toast.
			ShadowToast.reset();
			send(page, "想去看看");
			waitFor(() -> "您还没有登录客户端".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Only the seeded comment exists; neither logged-out post reached the server.
		assertEquals(1, CommentRoutes.comments.size());
	}

	@Test
	public void commentTimesCountTheTimePassedAndRowsShowOnlyTheirOwnAvatar() throws Exception {
		login(start(), PHONE);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// (24 * 60 - 1) minutes is 1439 minutes, or 23 h 59 min, so the label must read 23 hours,
		// not one day.
		long yesterday = System.currentTimeMillis() - (24 * 60 - 1) * 60 * 1000L;
		CommentRoutes.comments.add(new String[] { "101", "0", AccountRoutes.users.get(PHONE).uid, "来过了",
				f.format(new Date(yesterday)) });
		AccountRoutes.User other = AccountRoutes.add("13900000002");
		// Only the other user has an avatar; row 0 is the other user's newer comment and loads
		// that avatar first.
		other.face = Backend.FILES + "pic/face.jpg";
		CommentRoutes.add("101", "0", other.uid, "人太多了");
		CommentActivity page = dianping(hub());
		ListView list = (ListView) page.findViewById(R.id.spotcommentlist);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		ImageView face = (ImageView) row.findViewById(R.id.commentuserface);
		waitFor(() -> face.getDrawable() != null);
		// Passing row 0 back as convertView makes the adapter reuse it for the older comment,
		// whose poster has no face, so the image must be cleared.
		assertSame(row, list.getAdapter().getView(1, row, list)); // the row, recycled for the older comment
		assertEquals("来过了", text(row, R.id.commentc));
		assertEquals("23小时前", text(row, R.id.commenttime)); // not 1天前: a day has not passed yet
		assertNull(face.getDrawable()); // its poster has no avatar
	}

	/** The scenic area page of 故宫, entered after the home menu as the search leaves Config. */
	private static ScenicdeTailedActivity hub() {
		// Area 101 with name 故宫, as the search would leave them in Config.
		return hub("101", "故宫");
	}

	/** The scenic area page's 点评 button. */
	private static CommentActivity dianping(ScenicdeTailedActivity hub) {
		// The button is found by its label, then the comment screen it starts is built.
		find(hub.getWindow().getDecorView(), "点评").performClick();
		return next(hub);
	}

	/**
	 * The 点评 tab of 太和殿: its tap on the scenic page's first line sets Config as the app does, and
	 * the spot's voice page (another issue's screen) opens this tab with no extras.
	 */
	private static SpotContentActivity spot(ScenicdeTailedActivity hub) throws Exception {
		LinearLayout lines = (LinearLayout) hub.findViewById(R.id.linear4);
		// The area page fills its line list asynchronously; this waits for both lines before
		// tapping the first one.
		waitFor(() -> lines.getChildCount() == 2);
		lines.getChildAt(0).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.scenicdetailedlistviewlist) != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.scenicdetailedlistviewlist)).performItemClick(null, 1, 1);
		assertEquals("1002", Config.SPOTID);
		return Robolectric.buildActivity(SpotContentActivity.class).setup().get();
	}

	/** Types the comment and taps the send button beside the box. */
	private static void send(Activity a, String comment) {
		((EditText) a.findViewById(R.id.comcontentedit)).setText(comment);
		((ViewGroup) a.findViewById(R.id.editlayout)).getChildAt(1).performClick();
	}

	/** Scrolls the list to its last row and lets it come to rest there. */
	private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
		// Selecting the last index moves the list to its end; idling lets the layout settle.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The screen's listener is told directly that the list came to rest, which is the event
		// that starts loading the next page.
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
