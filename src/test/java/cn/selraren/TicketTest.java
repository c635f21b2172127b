/*
 * Covers ticket booking from the ticket search through the ticket page and order form, to paying
 * at the gate or by a refused card, then listing, detailing and cancelling the order. The form
 * helper builds the ticket page directly, with Config.SCENICID and SCENICNAME set as the search
 * would leave them, and opens the n-th product's order form. The pickDate helper drives the form's
 * DatePickerDialog and returns the date in the form the checks expect. The ticketRow helper waits
 * until my orders shows the ticket tab's adapter. Backend state is read through TicketRoutes to
 * confirm order states and cancel reasons.
 */
package cn.selraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;
import backend.TicketRoutes;
import cn.selraren.adapter.TicketOrderListAdapter;
import cn.selraren.area.ChooseBankActivity;
import cn.selraren.area.HomeActivity;
import cn.selraren.area.MyAudioOrderActivity;
import cn.selraren.area.OrderSubmitActivity;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.area.ScenicdejiaotongActivity;
import cn.selraren.area.TicketSoptDetailsAcitivity;
import cn.selraren.global.Config;

/** Job 10: ticket search → ticket page → order form → pay at the gate or by card (refused); my ticket orders → details → cancel. */
public class TicketTest extends BaseTest {

	/**
	 * The login phone, which the order form prefills as the booker's phone and the details page
	 * shows again.
	 */
	private static final String PHONE = "13800000001";

	@Test
	public void searchAndAreaLeadToTheTicketPageWithTheCatalogueProducts() throws Exception {
		HomeActivity home = start();
		tap(home, "门票预订");
		Activity search = next(home);
		ExpandableListView areas = (ExpandableListView) search.findViewById(R.id.ticketsearchexpandlist);
		waitFor(() -> areas.getExpandableListAdapter() != null);
		ExpandableListAdapter a = areas.getExpandableListAdapter();
		assertEquals(2, a.getGroupCount()); // 河北、江苏 sell no tickets
		// Group 1 is the second province that sells tickets; its first city is checked by name.
		assertEquals("浙江", text(a.getChildView(1, 0, true, null, areas), R.id.childcityname));
		View beijing = a.getChildView(0, 0, false, null, areas);
		assertEquals("2", text(beijing, R.id.childceniccount));
		areas.performItemClick(beijing, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);

		Activity city = next(search);
		ListView scenics = (ListView) city.findViewById(R.id.searchbycity_lv);
		waitFor(() -> scenics.getAdapter() != null);
		assertEquals(2, scenics.getAdapter().getCount());
		View gugong = scenics.getAdapter().getView(0, null, scenics);
		assertEquals("故宫", text(gugong, R.id.searchbycity_tv_sname));
		scenics.performItemClick(gugong, 0, 0);

		Activity page = next(city);
		ListView products = (ListView) page.findViewById(R.id.ticketsoptlist);
		waitFor(() -> products.getAdapter() != null);
		assertEquals("故宫", text(page, R.id.ticketdetailsspotname));
		assertEquals("5A", text(page, R.id.ticketdetailsleve));
		assertEquals("文化古迹", text(page, R.id.ticketdetailstype));
		assertEquals("颐和园", text(page, R.id.ticketdetailsscenic));
		assertEquals(2, products.getAdapter().getCount());
		View adult = products.getAdapter().getView(0, null, products);
		assertEquals("成人票", text(adult, R.id.ticketspotlistname));
		assertEquals("￥60", text(adult, R.id.ticketspotlistoutprice));
		assertEquals("￥55", text(adult, R.id.ticketspotlistsaleprice));
		assertEquals("凭身份证换票", text(adult, R.id.ticketspotlistexchangename));
		// The second product is paid at the gate, which is the ticket the later gate-payment test
		// orders.
		assertEquals("景区支付", text(products.getAdapter().getView(1, null, products), R.id.ticketspotlistpayment));

		click(page, R.id.tickettoaudio);
		// The audio button on the ticket page leads to the scenic area page.
		assertEquals(ScenicdeTailedActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		click(page, R.id.ticketjiaotong);
		Intent traffic = shadowOf(page).getNextStartedActivity();
		assertEquals(ScenicdejiaotongActivity.class.getName(), traffic.getComponent().getClassName());
		// The traffic page is told its title through this extra.
		assertEquals("交通", traffic.getStringExtra("ScenicName1"));
		products.performItemClick(adult, 0, 0);
		Activity form = next(page);
		// The form opens on the chosen product with a quantity of 1.
		assertEquals("成人票", text(form, R.id.ticketfillinproductname));
		assertEquals("1", text(form, R.id.ticketfillinnum));
	}

	@Test
	public void orderPaidAtTheGateIsSubmittedListedDetailedAndCancelledWithAReason() throws Exception {
		login(start(), PHONE);
		Activity form = form(1); // 学生票，景区支付
		assertEquals(PHONE, text(form, R.id.ticketfillindpphone));
		// The quantity goes from 1 to 2 before the date is picked.
		click(form, R.id.ticketadd);
		String day = pickDate(form, LocalDate.now().plusDays(1));
		// The total is 2 × 25 = 50; the single-ticket price of 25 for this product is checked in a
		// later test.
		waitFor(() -> "￥50".equals(text(form, R.id.ticketfillinpayallmoney)));
		// The exchange date shown comes back from the date check, not from the picked day.
		assertEquals("2099-12-31", text(form, R.id.ticketfillinduipiaotime));
		type(form, R.id.ticketfillindpname, "张三");
		type(form, R.id.ticketfillinpqname, "李四");
		type(form, R.id.ticketfillinqpphone, "13900000002");
		click(form, R.id.ticketfillinsubmit);
		// Submitting is asynchronous, so the test waits for the next screen to be started.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

		OrderSubmitActivity submitted = next(form);
		// This is the backend's first ticket order in this test, so its code is "1".
		assertEquals("1", text(submitted, R.id.ordersubmitcode));
		assertEquals("故宫学生票", text(submitted, R.id.ordersubmitscenicname));
		assertEquals("景区面付", text(submitted, R.id.ordersubmitzhifu));
		assertEquals("￥50", text(submitted, R.id.ordersubmitmoney));
		assertEquals(day, text(submitted, R.id.ordersubmitchuyouday));
		click(submitted, R.id.ordersubmitok);
		// The confirmation's button opens my orders, which then shows the ticket tab.
		MyAudioOrderActivity orders = next(submitted);
		View row = ticketRow(orders);
		assertEquals("故宫学生票", text(row, R.id.ticketordername));
		assertEquals("预订", text(row, R.id.ticketorderstate));
		// The row shows the quantity of 2 set on the form.
		assertEquals("2", text(row, R.id.ticketordercount));
		((ListView) orders.findViewById(R.id.myoderlist)).performItemClick(row, 0, 0);

		Activity details = next(orders);
		// The details load in the background; the booker's name marks that they have arrived.
		waitFor(() -> "张三".equals(text(details, R.id.ticketordername)));
		assertEquals(PHONE, text(details, R.id.ticketorderphone));
		assertEquals("李四", text(details, R.id.ticketordertname));
		assertEquals("13900000002", text(details, R.id.ticketordertphone));
		assertEquals(day, text(details, R.id.ticketordertourtime));
		// The details show the total without the currency sign.
		assertEquals("50", text(details, R.id.ticketorderallprice));
		click(details, R.id.ticketorderdetailcancel);
		Dialog reasons = ShadowDialog.getLatestDialog();
		// Confirming without a reason is refused with a toast.
		reasons.findViewById(R.id.cancelbtnok).performClick();
		waitFor(() -> "请选择取消订单的原因".equals(ShadowToast.getTextOfLatestToast()));
		// Choosing the fourth reason is stored by the backend as reason "4" with the cancelled
		// state.
		reasons.findViewById(R.id.ticketradiobutton4).performClick();
		reasons.findViewById(R.id.cancelbtnok).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancelorderok) != null);
		assertEquals("已取消", TicketRoutes.order("1").state);
		assertEquals("4", TicketRoutes.order("1").reason);
		// Confirming the notice returns to my orders, where the row now shows the cancelled state.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelorderok).performClick();
		assertEquals("已取消", text(ticketRow(next(details)), R.id.ticketorderstate));
	}

	@Test
	public void cardPaymentOfAnOnlineOrderIsRefusedAndTheOrderStaysUnpaid() throws Exception {
		login(start(), PHONE);
		Activity form = form(0); // 成人票，在线支付，凭身份证
		// An online-paid ticket goes from the form straight to the bank choice, with no
		// confirmation screen in between.
		pickDate(form, LocalDate.now().plusDays(3));
		// One adult ticket at the sale price of 55.
		waitFor(() -> "￥55".equals(text(form, R.id.ticketfillinpayallmoney)));
		type(form, R.id.ticketfillindpname, "张三");
		type(form, R.id.ticketfillindpcard, "110101199001011234");
		// The copy button fills the ticket taker's name from the booker's.
		click(form, R.id.ticketfilliincopy);
		assertEquals("张三", text(form, R.id.ticketfillinpqname));
		click(form, R.id.ticketfillinsubmit);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

		ChooseBankActivity bank = next(form);
		click(bank, R.id.gongshangbank);
		Activity pay = next(bank);
		assertEquals("55", text(pay, R.id.audiopaytotalmoney));
		// The booker's ID number from the order form is carried over into the card form.
		assertEquals("110101199001011234", text(pay, R.id.audiopayzhengnum));
		type(pay, R.id.audiopaykahao, "6225880000000000");
		type(pay, R.id.audiopaymonth, "12");
		type(pay, R.id.audiopayyear, "29");
		type(pay, R.id.audiopay3num, "123");
		click(pay, R.id.audiopaysubmit);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
		assertEquals("支付失败：银行未确认付款，订单未支付", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
		// The refusal leaves the backend's order in its unpaid state.
		assertEquals("未支付", TicketRoutes.order("1").state);
		// The bank endpoint was requested, so the refusal came after the payment was actually
		// sent.
		assertTrue(Backend.requests.contains("/TestEPose/Req.aspx"));
	}

	@Test
	public void anOrderWithoutADateOrWithAnEmptyNameIsRefused() throws Exception {
		// No login is needed to be refused here; nothing reaches the order step.
		start();
		Activity form = form(1);
		type(form, R.id.ticketfillindpname, "张三");
		type(form, R.id.ticketfillinpqname, "李四");
		click(form, R.id.ticketfillinsubmit); // the date button still says 请选择日期
		waitFor(() -> "请选择游览日期".equals(ShadowToast.getTextOfLatestToast()));

		// A past day is refused by the date check.
		pickDate(form, LocalDate.now().minusDays(1));
		waitFor(() -> "该日期不能预订".equals(ShadowToast.getTextOfLatestToast()));
		pickDate(form, LocalDate.now().plusDays(1));
		// One ticket of the second product costs 25.
		waitFor(() -> "￥25".equals(text(form, R.id.ticketfillinpayallmoney)));
		type(form, R.id.ticketfillindpname, "");
		click(form, R.id.ticketfillinsubmit);
		waitFor(() -> "请输入正确的名字".equals(ShadowToast.getTextOfLatestToast()));
		// No refused attempt created an order on the backend, and the form opened no screen.
		assertTrue(TicketRoutes.orders.isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** The order form of the n-th ticket of 故宫, from its ticket page as the search leaves Config. */
	private static Activity form(int n) throws Exception {
		// The ticket page reads the area from these Config fields, so they must be set before it
		// is built.
		Config.SCENICID = "101";
		Config.SCENICNAME = "故宫";
		Activity page = Robolectric.buildActivity(TicketSoptDetailsAcitivity.class).setup().get();
		ListView products = (ListView) page.findViewById(R.id.ticketsoptlist);
		waitFor(() -> products.getAdapter() != null);
		// The product's view and its index n are passed as both position and id.
		products.performItemClick(products.getAdapter().getView(n, null, products), n, n);
		return next(page);
	}

	/** Picks the travel date in the form's date dialog; returns it as the date check sends it. */
	private static String pickDate(Activity form, LocalDate d) {
		click(form, R.id.ticketfillintraveltime);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so one is taken from LocalDate's month.
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Month and day are written without leading zeros, so single-digit values stay single
		// digits.
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	/** The first row of the ticket tab of my orders, once loaded. */
	private static View ticketRow(MyAudioOrderActivity orders) throws Exception {
		ListView list = (ListView) orders.findViewById(R.id.myoderlist);
		// My orders shows its rows in this same list view; the wait is for the ticket order
		// adapter before the first row is taken.
		waitFor(() -> list.getAdapter() instanceof TicketOrderListAdapter);
		return list.getAdapter().getView(0, null, list);
	}
}
