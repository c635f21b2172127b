/*
 * Backend replacement (see Backend): the audio-guide product and order paths, the purchase check
 * and the licensed download; the bank payment always answers unpaid. Orders live in memory, each
 * for the user of the token that placed it; the billing stand-in stores no card data, so an order
 * becomes paid only when a test calls pay().
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.AccountRoutes.User;
import backend.Backend.Reply;
import backend.Catalogue.Line;
import backend.Catalogue.Scenic;
import backend.Catalogue.Spot;

public final class OrderRoutes {

	/** One audio-guide order; state 预定 (unpaid) or 成功 (paid). */
	static final class Order {
		String id, code, uid, mobile, trueName, phones, total, start, end, state = "预定";
		int number;
		Scenic scenic;
	}

	static final List<Order> orders = new ArrayList<Order>();

	static void register() {
		Catalogue c = Catalogue.get();
		Backend.route("/am/MobleOrderService.aspx", r -> {
			String action = String.valueOf(r.get("actionType"));
			if ("scenicProduct".equals(action)) {
				Scenic s = c.scenic(r.get("scenicId"));
				if (s == null) {
					return Reply.status(404);
				}
				return Reply.xml(s.product == null ? "<root><ProductId>0</ProductId><Price>0</Price></root>"
						: "<root><ProductId>" + s.product.id + "</ProductId><ProductName>" + Backend.esc(s.product.name)
								+ "</ProductName><Price>" + s.product.price + "</Price><SpotNum>" + s.spots().size()
								+ "</SpotNum></root>");
			}
			User u = AccountRoutes.byToken(r.get("token"));
			if ("addorder".equals(action)) {
				Scenic s = null;
				for (Scenic o : c.scenics) {
					if (o.product != null && o.product.id.equals(r.get("ProductId"))) {
						s = o;
					}
				}
				if (u == null || s == null) {
					return Reply.xml("<root><result>false|" + (u == null ? "请先登录" : "暂无相应产品") + "</result></root>");
				}
				Order o = new Order();
				o.uid = u.uid;
				o.scenic = s;
				o.mobile = r.get("moble");
				o.trueName = r.get("trueName") == null ? "" : r.get("trueName");
				o.number = Integer.parseInt(r.get("number"));
				// 收听手机号：客户端在未填时发送 null
				List<String> phones = new ArrayList<String>();
				for (String p : String.valueOf(r.get("phones")).split(",")) {
					if (!p.isEmpty() && !"null".equals(p)) {
						phones.add(p);
					}
				}
				o.phones = String.join(",", phones);
				o.total = String.format(Locale.ROOT, "%.2f", Double.parseDouble(s.product.price) * o.number);
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date now = new Date();
				o.start = f.format(now);
				o.end = f.format(new Date(now.getTime() + 365L * 24 * 3600 * 1000));
				synchronized (orders) {
					o.id = String.valueOf(orders.size() + 1);
					o.code = "YY" + (100000 + orders.size() + 1);
					orders.add(o);
				}
				return Reply.xml("<root><result>true</result><orderscode>" + o.code + "</orderscode><ordersId>" + o.id
						+ "</ordersId><totalprice>" + o.total + "</totalprice></root>");
			}
			if ("myorder".equals(action)) {
				List<Order> mine = mine(u);
				int page = Integer.parseInt(r.get("curpage")), size = Integer.parseInt(r.get("pagesize"));
				StringBuilder x = new StringBuilder();
				for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) {
					Order o = mine.get(i);
					x.append("<order><ProductName>").append(Backend.esc(o.scenic.product.name)).append("</ProductName><ScenicIds>")
							.append(o.scenic.id).append("</ScenicIds><ScenicNames>").append(Backend.esc(o.scenic.name))
							.append("</ScenicNames><StartTime>").append(o.start).append("</StartTime><EndTime>").append(o.end)
							.append("</EndTime><OrderState>").append(o.state).append("</OrderState><OrdersCode>").append(o.code)
							.append("</OrdersCode><OrdersId>").append(o.id).append("</OrdersId><ProductId>")
							.append(o.scenic.product.id).append("</ProductId><Price>").append(o.total)
							.append("</Price><OrdreCount>").append(mine.size()).append("</OrdreCount></order>");
				}
				return x.length() == 0 ? Reply.status(404) : Reply.xml("<orders>" + x + "</orders>");
			}
			if ("submitpay".equals(action)) {
				// 计费替身：不保存卡号，始终未支付
				return Reply.xml("<root><Result>false</Result><Msg>：银行未确认付款，订单仍未支付</Msg></root>");
			}
			return Reply.status(404);
		});
		Backend.route("/am/OrderDetail.aspx", r -> {
			for (Order o : mine(AccountRoutes.byToken(r.get("token")))) {
				if (o.id.equals(r.get("ordersid"))) {
					return Reply.xml("<root><mobile>" + Backend.esc(o.mobile) + "</mobile><tureName>" + Backend.esc(o.trueName)
							+ "</tureName><productNumber>" + o.number + "</productNumber><phones>" + o.phones
							+ "</phones></root>");
				}
			}
			return Reply.status(404);
		});
		Backend.route("/am/getSpot.aspx", r -> {
			Scenic s = c.scenic(r.get("scenicId"));
			for (Line l : s == null ? new ArrayList<Line>() : s.lines) {
				if (String.valueOf(l.id).equals(r.get("touristLineId"))) {
					StringBuilder x = new StringBuilder();
					for (Spot p : l.spots) {
						x.append("<item><id>").append(p.id).append("</id><spotName>").append(Backend.esc(p.name))
								.append("</spotName><spotImage>").append(Backend.pic("spot" + p.id)).append("</spotImage><audioUrl>")
								.append(Backend.FILES).append("audio/").append(p.id).append(".mp3</audioUrl><audioSize>")
								.append(Backend.audio().length).append("</audioSize><listenText>").append(Backend.esc(p.text))
								.append("</listenText></item>");
					}
					return Reply.xml("<items>" + x + "</items>");
				}
			}
			return Reply.status(404);
		});
		// 购买检查：仅当该令牌的用户有该景区已支付的订单
		Backend.route("/am/loadPower.aspx", r -> Reply.text(paid(r.get("token"), r.get("scenicId")) ? "True" : "False"));
		Backend.route("/am/download.aspx", r -> {
			Object[] sp = c.spot(r.get("spotId"));
			if (sp == null || !((Scenic) sp[0]).id.equals(r.get("scenicId"))) {
				return Reply.status(404);
			}
			return paid(r.get("token"), r.get("scenicId")) ? Reply.of("audio/mpeg", Backend.audio()) : Reply.status(403);
		});
	}

	/** The orders of that user, oldest first; none without a user. */
	private static List<Order> mine(User u) {
		List<Order> l = new ArrayList<Order>();
		synchronized (orders) {
			for (Order o : orders) {
				if (u != null && o.uid.equals(u.uid)) {
					l.add(o);
				}
			}
		}
		return l;
	}

	private static boolean paid(String token, String scenicId) {
		for (Order o : mine(AccountRoutes.byToken(token))) {
			if ("成功".equals(o.state) && o.scenic.id.equals(scenicId)) {
				return true;
			}
		}
		return false;
	}

	/** Marks an order paid, as the bank's confirmation would; only a test calls this. */
	public static void pay(String ordersId) {
		synchronized (orders) {
			for (Order o : orders) {
				if (o.id.equals(ordersId)) {
					o.state = "成功";
				}
			}
		}
	}

	static void reset() {
		synchronized (orders) {
			orders.clear();
		}
	}
}
