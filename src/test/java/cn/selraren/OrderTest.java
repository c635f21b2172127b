/*
 * Drives the audio-guide purchase end to end through Robolectric screens against the in-process
 * backend routes. The path runs from ordering on the scenic area page, through choosing a bank and
 * submitting a card, to reading the order back in my orders and its details. Navigation and
 * waiting come from BaseTest's helpers. The local helpers chain these steps: pay submits the order
 * form and follows the bank choice to the card form, card fills and submits that form, and orders
 * opens my orders once its single row has loaded. The card payment is always refused here, so
 * tests that need a paid order call OrderRoutes.pay on the backend after ordering. Download tests
 * then build MusicService from the intent the page started and check the saved files, the
 * notification and the backend request log.
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.AccountRoutes;
import backend.Backend;
import backend.OrderRoutes;
import cn.selraren.area.AudioPayActivity;
import cn.selraren.area.ChooseBankActivity;
import cn.selraren.area.FavoritesActivity;
import cn.selraren.area.HomeActivity;
import cn.selraren.area.MyAudioOrderActivity;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.domain.TypeSpot;
import cn.selraren.global.Config;
import cn.selraren.service.MusicService;

/** Job 8: audio-guide order, bank and card payment (declined), my orders, details, a paid order's areas, the download behind the purchase check. */
public class OrderTest extends BaseTest {

	/**
	 * The account phone used to log in; the order form prefills it as the buyer's mobile, and the
	 * card helper enters it as the card holder's phone.
	 */
	private static final String PHONE = "13912345678";

	/**
	 * In the orders accepted by these tests, there is always one listener phone fewer than the
	 * quantity: here 3 with two phones, later 2 with one phone.
	 */
	@Test
	public void anOrderIsListedUnpaidWithItsDetailsAndTheCardPaymentIsRefused() throws Exception {
		HomeActivity home = start();
		Activity setup = login(home, PHONE);
		click(setup, R.id.mysetupshezhi);
		Activity account = next(setup);
		// The name set in account settings is checked again on the order details page.
		click(account, R.id.zhanghusetupmingzi);
		Activity name = next(account);
		type(name, R.id.mymodifyedit1, "张三");
		click(name, R.id.mymodifytijiao);
		ScenicdeTailedActivity hub = hub("102", "颐和园");
		// The unit price loads in the background, so the order button is only tapped once the page
		// shows 15.00 per audio guide.
		waitFor(() -> "15.00￥".equals(text(hub, R.id.scenicdetailedjiage)));
		tap(hub, "订购");
		Activity fill = next(hub);
		assertEquals("颐和园语音导游", text(fill, R.id.audiofillinproductname));
		assertEquals("￥15.00", text(fill, R.id.audiofillinprice));
		assertEquals("3", text(fill, R.id.audiofillinaudionum));
		assertEquals("1", text(fill, R.id.audiofillinnum));
		assertEquals(PHONE, text(fill, R.id.audiofillinmoble));
		click(fill, R.id.audioadd);
		click(fill, R.id.audioadd);
		// Two taps on add raise the quantity from 1 to 3, so the total is 3 × 15.00 = 45; this
		// form formats it as "45.0", while the pay page shows "45.00".
		assertEquals("￥45.0", text(fill, R.id.audiofillinallprice));
		type(fill, R.id.audiofillin1, "13800000001");
		type(fill, R.id.audiofillin2, "13800000002");
		Activity pay = pay(fill);
		// This is the first order the backend has taken in this test, and it comes back with this
		// code.
		assertEquals("YY100001", text(pay, R.id.audiopaycode));
		assertEquals("颐和园语音导游", text(pay, R.id.audiopayproductname));
		assertEquals("45.00", text(pay, R.id.audiopaytotalmoney));
		assertEquals("中国工商银行", text(pay, R.id.audiopaybankname));
		// The number is all digits and the CVV has three digits, so the form's own checks pass and
		// the refusal comes from the payment step; compare the refused fields later on.
		card(pay, "6222020200112233", "123");
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
		assertEquals("支付失败：银行未确认付款，订单仍未支付", ShadowToast.getTextOfLatestToast());
		// After a refused payment the page stays where it is and starts no further screen.
		assertNull(shadowOf(pay).getNextStartedActivity());

		ActivityController<MyAudioOrderActivity> orders = orders(home);
		ListView list = (ListView) orders.get().findViewById(R.id.myoderlist);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("颐和园语音导游", text(row, R.id.audioordername));
		// An unpaid order shows this state; once OrderRoutes.pay has run, the same column shows
		// "成功".
		assertEquals("预定", text(row, R.id.audioorderstate));
		assertEquals("45.00", text(row, R.id.audioprice));
		// Only the length of the order time is checked, so the assertion does not depend on when
		// the test runs.
		assertEquals(10, text(row, R.id.audioordertime).length());
		orders.pause().resume(); // back from another screen: the same page is not appended again
		// The sleep and the looper idle give any reload started by resume time to post its rows
		// before they are counted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		// Exactly one myorder request shows that resuming did not fetch the list again.
		assertEquals(1, Backend.requests.stream().filter(l -> l.contains("actionType=myorder")).count());

		list.performItemClick(row, 0, 0);
		Activity details = next(orders.get());
		// The details load in the background; the quantity of 3 marks that they have arrived.
		waitFor(() -> "3".equals(text(details, R.id.productnum)));
		assertEquals(PHONE, text(details, R.id.productmoble));
		assertEquals("张三", text(details, R.id.productername)); // the name set in account settings went with the order
		assertEquals("45.00", text(details, R.id.productprice));
		LinearLayout phones = (LinearLayout) details.findViewById(R.id.audioParent);
		assertEquals(5 + 2, phones.getChildCount()); // the order's lines, then one row per listener phone
		// Child 5 is the first row after the five fixed lines, so it holds the first listener
		// phone, and child 6 holds the second.
		assertEquals("13800000001", text(phones.getChildAt(5), R.id.phone_num));
		assertEquals("手机号2：", text(phones.getChildAt(6), R.id.phone_name));
		assertEquals("13800000002", text(phones.getChildAt(6), R.id.phone_num));
	}

	@Test
	public void downloadIsRefusedUntilTheOrderIsPaidThenEverySpotOfTheLineIsSaved() throws Exception {
		// The test starts logged out; AccountRoutes.add registers the account so that the page's
		// own login dialog can succeed with its stored password.
		start();
		AccountRoutes.add(PHONE);
		ScenicdeTailedActivity hub = hub("102", "颐和园");
		tap(hub, "下载"); // logged out: the page's own login dialog
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.login_phone_num)).setText(PHONE);
		((EditText) d.findViewById(R.id.login_password)).setText(AccountRoutes.users.get(PHONE).password);
		d.findViewById(R.id.login_button).performClick();
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));
		// The order is placed and the card form is reached, but no card is submitted, so the order
		// stays unpaid.
		tap(hub, "订购");
		pay(next(hub));
		// Download on an unpaid order only shows the purchase message and starts no service.
		tap(hub, "下载");
		assertEquals("该产品为付费语音，请购买后下载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hub).getNextStartedService());

		// This marks the backend's order "1" as paid, standing for the payment the card form never
		// completes.
		OrderRoutes.pay("1");
		Config.preferencesLogin.save("dengluflag", "fail"); // the app was left: the saved account logs in again by itself
		ScenicdeTailedActivity again = hub("102", "颐和园");
		// The first tap only performs the automatic login and shows its toast; the second tap at
		// the next step starts the download.
		tap(again, "下载");
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));
		tap(again, "下载");
		assertEquals("正在下载，请不要退出客户端", ShadowToast.getTextOfLatestToast());
		waitFor(() -> shadowOf(again).peekNextStartedService() != null);
		// Robolectric records started services without running them, so the test builds
		// MusicService from the recorded intent and delivers one start command itself.
		Robolectric.buildService(MusicService.class, shadowOf(again).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) again.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test waits until the service has posted notification 0 with the download icon, and
		// only then checks the files.
		waitFor(() -> shadowOf(nm).getNotification(0).icon == R.drawable.stat_sys_download_anim0);
		File dir = new File(Config.SDPATH + "/QJQ/Audio/102/102_3");
		// Each of the three spots of the line must be saved with exactly the size of the file the
		// backend serves, so a partial copy fails.
		for (String spot : new String[] { "2001_3", "2002_3", "2003_3" }) {
			assertEquals(spot, new File("stubs/server/backend/spot.mp3").length(), new File(dir, spot + ".mp3").length());
		}
		// The spot's picture is saved under the spot's name in the picture folder.
		assertTrue(new File(Config.SDPATH + "/QJQ/PICTURE/佛香阁.jpg").isFile());
		// Exactly three download requests were made, one for each spot and with no retries.
		assertEquals(3, Backend.requests.stream().filter(l -> l.startsWith("/am/download.aspx")).count());
	}

	/** The favorites page's own download and order buttons, with a password that holds "&". */
	@Test
	public void favoritesDownloadLogsInWithAnyPasswordAndPassesThePurchaseCheckOncePaid() throws Exception {
		start();
		// The password holds "&", and the login must still accept it.
		AccountRoutes.add(PHONE).password = "ab&cd12";
		// FavoritesActivity is built without an intent, so the area it downloads and orders for is
		// set in Config.SCENICID first.
		Config.SCENICID = "102";
		Activity fav = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		click(fav, R.id.base_xiazai); // logged out, no saved account: the login dialog
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.login_phone_num)).setText(PHONE);
		((EditText) d.findViewById(R.id.login_password)).setText("ab&cd12");
		d.findViewById(R.id.login_button).performClick();
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));
		// The favorites page's order button leads to the same order form, and pay follows it to
		// the card form.
		click(fav, R.id.base_dingyue);
		pay(next(fav));
		OrderRoutes.pay("1");

		Config.preferencesLogin.save("dengluflag", "fail"); // the app was left: the saved account logs in again by itself
		// Clearing the toasts makes the wait below see the new automatic-login toast, not the one
		// left over from the dialog login.
		ShadowToast.reset();
		Activity again = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		click(again, R.id.base_xiazai);
		waitFor(() -> "登陆成功，请继续".equals(ShadowToast.getTextOfLatestToast()));
		click(again, R.id.base_xiazai);
		assertEquals("正在下载，请不要退出客户端", ShadowToast.getTextOfLatestToast());
		// The test ends once the download service has been asked to start, which shows the
		// purchase check passed.
		waitFor(() -> shadowOf(again).peekNextStartedService() != null);
	}

	@Test
	public void aSpotThatFailsToSaveMakesTheDownloadSaySoAndTheServiceAsksForNoRestart() throws Exception {
		// A paid order for area 102 is needed before the download can start.
		login(start(), PHONE);
		ScenicdeTailedActivity hub = hub("102", "颐和园");
		tap(hub, "订购");
		pay(next(hub));
		OrderRoutes.pay("1");
		tap(hub, "下载");
		waitFor(() -> shadowOf(hub).peekNextStartedService() != null);
		// The second spot in Config.LOADSPOTS is changed before the service is created, so the
		// service reads the altered spot when it runs.
		TypeSpot spot = Config.LOADSPOTS.get(1);
		spot.setSpotImage("http://127.0.0.1:1/spot2002.jpg"); // that picture's server does not answer
		new File(Config.SDPATH + "/QJQ/PICTURE/" + spot.getSpotName() + ".jpg").delete(); // nor was it saved before
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, shadowOf(hub).getNextStartedService()).create();
		// its list lives only in memory: after a kill the system is not to start it again without one
		assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(service.getIntent(), 0, 1));
		// The failed picture must turn the notification's ticker into the failure text rather than
		// the download simply stopping.
		NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(0).icon == R.drawable.stat_sys_download_anim0);
		assertEquals("下载失败", String.valueOf(shadowOf(nm).getNotification(0).tickerText));
	}

	@Test
	public void aPaidOrdersIconOpensItsScenicAreas() throws Exception {
		HomeActivity home = start();
		login(home, PHONE);
		ScenicdeTailedActivity hub = hub("102", "颐和园");
		tap(hub, "订购");
		pay(next(hub));
		// Marking the order paid is what makes the row show "成功" and makes the icon lead to the
		// order's scenic areas.
		OrderRoutes.pay("1");

		ActivityController<MyAudioOrderActivity> orders = orders(home);
		ListView list = (ListView) orders.get().findViewById(R.id.myoderlist);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("成功", text(row, R.id.audioorderstate));
		// The click goes to the row's icon, not to the row itself, which would open the details
		// instead.
		row.findViewById(R.id.audioorderclicks).performClick();
		Activity areas = next(orders.get());
		ListView scenics = (ListView) areas.findViewById(R.id.orderaudioplaylist);
		assertEquals(1, scenics.getAdapter().getCount());
		View item = scenics.getAdapter().getView(0, null, scenics);
		assertEquals("颐和园", text(item, R.id.audioitemscenicname));
		// Config.SCENICID is first set to another area, so the next check shows that the click
		// sets it to this order's area.
		Config.SCENICID = "101";
		item.findViewById(R.id.audioorderplayclicks).performClick();
		assertEquals("102", Config.SCENICID);
		Activity page = next(areas);
		// The scenic page's lines load in the background; one child in the line container marks
		// that they have arrived.
		waitFor(() -> ((LinearLayout) page.findViewById(R.id.linear4)).getChildCount() == 1);
		assertEquals("颐和园", text(page, R.id.texttitle));
	}

	@Test
	public void wrongPhonesAndCardFieldsAreRefusedAndAnAreaWithoutProductSaysSo() throws Exception {
		login(start(), PHONE);
		// Area 131 has no audio product, so ordering only shows a toast and opens no form.
		ScenicdeTailedActivity none = hub("131", "避暑山庄");
		tap(none, "订购");
		assertEquals("暂无相应产品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getNextStartedActivity());

		ScenicdeTailedActivity hub = hub("102", "颐和园");
		tap(hub, "订购");
		Activity fill = next(hub);
		// The quantity is now 2 and no listener phone has been entered, which is refused as too
		// few phones.
		click(fill, R.id.audioadd);
		click(fill, R.id.audiofillinsubmit);
		assertEquals("购买数量大于收听手机号个数", ShadowToast.getTextOfLatestToast());
		// A seven-digit phone is refused; the expected message does begin with a space.
		type(fill, R.id.audiofillin1, "1380000");
		click(fill, R.id.audiofillinsubmit);
		assertEquals(" 手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(fill, R.id.audiofillin1, "13800000001");
		type(fill, R.id.audiofillin2, "13800000002");
		click(fill, R.id.audiofillinsubmit);
		// Two phones for a quantity of 2 are refused as too many, which matches the rule of one
		// phone fewer than the quantity.
		assertEquals("购买数量小于收听手机号个数", ShadowToast.getTextOfLatestToast());
		// None of the three refusals sent an addorder request, so these checks run on the form
		// before anything reaches the backend.
		assertEquals(0, Backend.requests.stream().filter(l -> l.contains("actionType=addorder")).count());

		// Clearing the second phone leaves one phone for a quantity of 2, which is accepted.
		type(fill, R.id.audiofillin2, "");
		Activity pay = pay(fill);
		// A card number with letters and a two-digit CVV are each refused, and no submitpay
		// request is sent.
		card(pay, "6222abc", "123");
		assertEquals("请输入信用卡卡号", ShadowToast.getTextOfLatestToast());
		card(pay, "6222020200112233", "12");
		assertEquals("请输入信用卡后面磁条末尾三位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Backend.requests.stream().filter(l -> l.contains("actionType=submitpay")).count());
	}

	@Test
	public void onlyTheListenerPhonesNowFilledInGoWithTheOrder() throws Exception {
		login(start(), PHONE);
		ScenicdeTailedActivity hub = hub("102", "颐和园");
		tap(hub, "订购");
		Activity fill = next(hub);
		click(fill, R.id.audioadd);
		// The first field first holds a malformed phone, which is refused.
		type(fill, R.id.audiofillin1, "1380000");
		click(fill, R.id.audiofillinsubmit);
		assertEquals(" 手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(fill, R.id.audiofillin1, ""); // the phone goes in the second field instead
		type(fill, R.id.audiofillin2, "13800000002");
		pay(fill);
		// The "&" on each side of the value means the phones parameter is exactly the second
		// field's number, with no trace of the malformed or emptied first field.
		assertEquals(1, Backend.requests.stream().filter(l -> l.contains("actionType=addorder")
				&& l.contains("&phones=13800000002&")).count());
	}

	/** Submits the order form and follows the bank choice (工商银行) to the card form. */
	private static AudioPayActivity pay(Activity fill) throws Exception {
		// Submitting the order is asynchronous, so the helper waits for the bank screen to be
		// started before reading the toast.
		click(fill, R.id.audiofillinsubmit);
		waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
		assertEquals("下订单成功", ShadowToast.getTextOfLatestToast());
		ChooseBankActivity bank = next(fill);
		// Choosing 工商银行 leads to the card form, which shows that bank's name.
		click(bank, R.id.gongshangbank);
		return next(bank);
	}

	/** Fills the card form with this card number and CVV and submits it. */
	private static void card(Activity pay, String number, String cvv) {
		// The expiry, holder name, ID number and phone stay fixed, so the tests vary only the card
		// number and the CVV.
		type(pay, R.id.audiopaykahao, number);
		type(pay, R.id.audiopayyear, "28");
		type(pay, R.id.audiopaymonth, "06");
		type(pay, R.id.audiopay3num, cvv);
		type(pay, R.id.audiopaykaname, "张三");
		type(pay, R.id.audiopayzhengnum, "110101199001011234");
		type(pay, R.id.audiopayphone, PHONE);
		click(pay, R.id.audiopaysubmit);
	}

	/** Home → my page → my orders, once the audio tab's list has come. */
	private static ActivityController<MyAudioOrderActivity> orders(HomeActivity home) throws Exception {
		// This opens the my page from home, taken with next; its orders button then starts
		// MyAudioOrderActivity.
		home.five(null);
		Activity myself = next(home);
		click(myself, R.id.mysetupdingdan);
		// The orders screen is built through a controller from the recorded intent, not through
		// next, so that tests can pause and resume it.
		ActivityController<MyAudioOrderActivity> c = Robolectric.buildActivity(MyAudioOrderActivity.class,
				shadowOf(myself).getNextStartedActivity()).setup();
		ListView list = (ListView) c.get().findViewById(R.id.myoderlist);
		// Each test places a single order, so a count of 1 marks that the list has finished
		// loading.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return c;
	}
}
