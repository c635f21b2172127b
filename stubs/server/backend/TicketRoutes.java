/*
 * Backend replacement (see Backend): the ticket server paths: areas, scenic areas, tickets,
 * orders, cancel; the bank gateway always answers unpaid. A scenic area sells tickets when it has
 * some; the search lists only those. Orders live in memory and belong to the account whose phone
 * is the booker's.
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Backend.Reply;
import backend.Backend.Request;
import backend.Catalogue.Scenic;
import backend.Catalogue.Ticket;

/**
 * register installs the handlers, and each one works on the single Catalogue.get() result taken at
 * that call; server.aspx picks its handler by the flag parameter (3 price, 6 list, 7 detail, 8
 * cancel, anything else a 404). Adding to, scanning and clearing the shared orders list all happen
 * under its lock. A new order's id is the list size plus one, taken under that lock, so the first
 * order is 1, and after reset clears the list the ids start again at 1. Orders are looked up by a
 * linear scan on id.
 */
public final class TicketRoutes {

	/** One ticket order. */
	public static final class Order {
		public String id, uid, state, tourTime, name, phone, idCard, tName, tPhone, tIdCard, reason;
		public int num;
		public Scenic scenic;
		public Ticket ticket;
	}

	/** Orders, oldest first. */
	public static final List<Order> orders = new ArrayList<Order>();

	/** Orders per page of the user's list. */
	static final int PAGE = 14;

	/** Scenic areas that sell tickets. */
	static final Predicate<Scenic> SELLING = s -> !s.tickets.isEmpty();

	static void register() {
		Catalogue c = Catalogue.get();
		Backend.route("/serviceface/MobileClient/ProvinceInfo/areaAll.xml", r -> ScenicRoutes.areas(c, SELLING));
		Backend.route("/MobileClientIHHB/ProvinceInfoIntro/(\\w+).xml", r -> {
			StringBuilder x = new StringBuilder();
			for (Scenic s : ScenicRoutes.scenics(c, r.group(1), SELLING)) {
				x.append("<DataInfo><SID>").append(s.id).append("</SID><SName>").append(Backend.esc(s.name))
						.append("</SName><ScenicFirstLetter>").append(s.letter).append("</ScenicFirstLetter><spotcount>")
						.append(s.spots().size()).append("</spotcount><Pic>").append(Backend.pic("scenic" + s.id))
						.append("</Pic><Leve>").append(s.level).append("</Leve><SIntro>").append(Backend.esc(s.intro))
						.append("</SIntro></DataInfo>");
			}
			return x.length() == 0 ? Reply.status(404) : Reply.xml("<r>" + x + "</r>");
		});
		// 产品在</DataInfo>时才挂到详情上
		Backend.route("/serviceface/MobileClient/SecnInfo/(\\w+).xml", r -> {
			Scenic s = c.scenic(r.group(1));
			if (s == null) {
				return Reply.status(404);
			}
			StringBuilder x = new StringBuilder("<DataInfo><SName>" + Backend.esc(s.name) + "</SName><Leve>" + s.level
					+ "</Leve><Locate>" + Backend.esc(s.locate) + "</Locate><Pic>" + Backend.pic("scenic" + s.id) + "</Pic><Type>"
					+ Backend.esc(s.type) + "</Type><Season>" + Backend.esc(s.season) + "</Season><RIMScenic>"
					+ Backend.esc(ScenicRoutes.near(c, s).stream().map(o -> o.name).collect(Collectors.joining("、")))
					+ "</RIMScenic>");
			for (Ticket t : s.tickets) {
				x.append("<ProductList><Name>").append(Backend.esc(t.name)).append("</Name><OutPrice>").append(t.out)
						.append("</OutPrice><SalePrice>").append(t.sale).append("</SalePrice><BasePrice>").append(t.base)
						.append("</BasePrice><Bonus>").append(t.bonus).append("</Bonus><ProductID>").append(t.id)
						.append("</ProductID><PayMent>").append(Backend.esc(t.payment)).append("</PayMent><TakeTicketAddress>")
						.append(Backend.esc(t.address)).append("</TakeTicketAddress><ExChangeName>")
						.append(Backend.esc(t.exchange)).append("</ExChangeName></ProductList>");
			}
			return Reply.xml(x + "</DataInfo>");
		});
		Backend.route("/serviceface/server.aspx", r -> {
			switch (String.valueOf(r.get("flag"))) {
			case "3":
				return price(c, r);
			case "6":
				return list(r);
			case "7":
				return detail(r);
			case "8":
				return cancel(r);
			default:
				return Reply.status(404);
			}
		});
		// 下单：游览日期是日期按钮上的字，核对过为 yyyy-M-d，否则 yyyy/M/d；景区支付的产品 PayType 1，其余 2（在线支付）
		Backend.route("/serviceface/Order.aspx", r -> {
			Object[] st = ticket(c, r.get("Pid"));
			Ticket t = st == null ? null : (Ticket) st[1];
			Map<String, String> m = new LinkedHashMap<String, String>();
			String why = t == null ? "该产品不存在" : orderable(t, String.valueOf(r.get("TourTime")).replace('/', '-'), r.get("ONum"));
			if (why != null) {
				m.put("OrderOK", "false");
				m.put("Msg", why);
				return Reply.json(m);
			}
			Order o = new Order();
			AccountRoutes.User u = AccountRoutes.users.get(String.valueOf(r.get("UserPhone")));
			o.uid = u == null ? null : u.uid;
			o.scenic = (Scenic) st[0];
			o.ticket = t;
			o.num = Integer.parseInt(r.get("ONum"));
			o.state = "景区支付".equals(t.payment) ? "预订" : "未支付";
			o.tourTime = r.get("TourTime");
			o.name = r.get("UserName");
			o.phone = r.get("UserPhone");
			o.idCard = r.get("UIDCard");
			o.tName = r.get("TName");
			o.tPhone = r.get("Tphone");
			o.tIdCard = r.get("TID");
			synchronized (orders) {
				o.id = String.valueOf(orders.size() + 1);
				orders.add(o);
			}
			m.put("OrderOK", "true");
			m.put("Msg", "");
			m.put("OID", o.id);
			m.put("ProductName", o.scenic.name + t.name);
			m.put("Total", total(o));
			m.put("PayType", "景区支付".equals(t.payment) ? "1" : "2");
			return Reply.json(m);
		});
		// 银行网关：计费替身，永远答未支付，不存卡号
		Backend.route("/TestEPose/Req.aspx", r -> {
			if (order(r.get("OrderID")) == null) {
				return Reply.status(404);
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("Result", "false");
			m.put("Msg", "：银行未确认付款，订单未支付");
			return Reply.json(m);
		});
	}

	/** flag=3: can the product be ordered for that date (yyyy-M-d), and the price of that number. */
	private static Reply price(Catalogue c, Request r) {
		Object[] st = ticket(c, r.get("PID"));
		if (st == null) {
			return Reply.status(404);
		}
		Ticket t = (Ticket) st[1];
		String why = orderable(t, r.get("Date"), r.get("Num"));
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("CanBeOrdered", why == null ? "true" : "false");
		m.put("Msg", why == null ? "" : why);
		m.put("DateStart", "");
		m.put("DateEnd", why == null ? t.dateEnd : "");
		m.put("Price", why == null ? String.valueOf(Integer.parseInt(t.sale) * Integer.parseInt(r.get("Num"))) : "");
		m.put("MustPrice", "");
		return Reply.json(m);
	}

	/** flag=6: the user's orders, newest first, a page at a time; the total comes before the first order. */
	private static Reply list(Request r) {
		List<Order> mine = new ArrayList<Order>();
		synchronized (orders) {
			for (Order o : orders) {
				if (o.uid != null && o.uid.equals(r.get("uid"))) {
					mine.add(0, o);
				}
			}
		}
		int page = Integer.parseInt(r.get("pageNum"));
		if (page < 1 || (page - 1) * PAGE >= mine.size()) {
			return Reply.status(404);
		}
		StringBuilder x = new StringBuilder("<r><pageSize>" + PAGE + "</pageSize><readCount>" + mine.size() + "</readCount>");
		for (Order o : mine.subList((page - 1) * PAGE, Math.min(mine.size(), page * PAGE))) {
			x.append("<list><orderID>").append(o.id).append("</orderID><orderSateName>").append(o.state)
					.append("</orderSateName><prdouctName>").append(Backend.esc(o.scenic.name + o.ticket.name))
					.append("</prdouctName><productID>").append(o.ticket.id).append("</productID><productNum>").append(o.num)
					.append("</productNum><price>").append(o.ticket.sale).append("</price><total>").append(total(o))
					.append("</total><paymentID>").append("景区支付".equals(o.ticket.payment) ? 1 : 2)
					.append("</paymentID><paymentName>").append(Backend.esc(o.ticket.payment)).append("</paymentName><orderCode>")
					.append(o.id).append("</orderCode></list>");
		}
		return Reply.xml(x + "</r>");
	}

	/** flag=7: one order, its booker and collector. */
	private static Reply detail(Request r) {
		Order o = order(r.get("OID"));
		if (o == null) {
			return Reply.status(404);
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("Num", String.valueOf(o.num));
		m.put("Total", total(o));
		m.put("TourTime", o.tourTime);
		m.put("ValDate", o.ticket.dateEnd);
		m.put("Bonus", String.valueOf(Integer.parseInt(o.ticket.bonus) * o.num));
		m.put("Name", o.name);
		m.put("IDCard", o.idCard);
		m.put("Phone", o.phone);
		m.put("TName", o.tName);
		m.put("TPhone", o.tPhone);
		m.put("TIDCard", o.tIdCard);
		m.put("PayType", o.ticket.payment);
		m.put("TakeAs", o.ticket.address);
		m.put("Exchange", o.ticket.exchange);
		return Reply.json(m);
	}

	/** flag=8: the owner cancels a booked or unpaid order with a reason 1..7. */
	private static Reply cancel(Request r) {
		Order o = order(r.get("OID"));
		if (o == null) {
			return Reply.status(404);
		}
		boolean ok = o.uid != null && o.uid.equals(r.get("UID")) && ("预订".equals(o.state) || "未支付".equals(o.state))
				&& String.valueOf(r.get("CID")).matches("[1-7]");
		if (ok) {
			o.state = "已取消";
			o.reason = r.get("CID");
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("reslut", String.valueOf(ok));
		return Reply.json(m);
	}

	/** Why the product cannot be ordered for that date (yyyy-M-d) and number, or null when it can. */
	private static String orderable(Ticket t, String date, String num) {
		LocalDate d;
		try {
			d = LocalDate.parse(String.valueOf(date), DateTimeFormatter.ofPattern("yyyy-M-d"));
		} catch (Exception e) {
			return "请选择游览日期";
		}
		if (d.isBefore(LocalDate.now()) || d.isAfter(LocalDate.parse(t.dateEnd))) {
			return "该日期不能预订";
		}
		return String.valueOf(num).matches("[1-9]\\d{0,2}") ? null : "请输入购买数量";
	}

	private static String total(Order o) {
		return String.valueOf(Integer.parseInt(o.ticket.sale) * o.num);
	}

	/** The ticket product of that id and its scenic area, or null. */
	private static Object[] ticket(Catalogue c, String id) {
		for (Scenic s : c.scenics) {
			for (Ticket t : s.tickets) {
				if (t.id.equals(id)) {
					return new Object[] { s, t };
				}
			}
		}
		return null;
	}

	public static Order order(String id) {
		synchronized (orders) {
			for (Order o : orders) {
				if (o.id.equals(id)) {
					return o;
				}
			}
		}
		return null;
	}

	static void reset() {
		synchronized (orders) {
			orders.clear();
		}
	}
}
