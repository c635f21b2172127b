/*
 * Backend replacement (see Backend): the nearby places and shake paths, computed from the
 * catalogue's places.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NearbyRoutes {

	/** How far "around" a position reaches, in metres. */
	static final double RANGE = 5000;

	static void register() {
		// 周边: a result, then exactly three <type> blocks, food, lodging, sights, each nearest
		// first
		Backend.route("/round/getRoundMessage\\.aspx", r -> {
			double[] at = at(r);
			if (at == null) {
				return Backend.Reply.status(404);
			}
			StringBuilder xml = new StringBuilder("<root><result>true</result>");
			for (int type = 1; type <= 3; type++) {
				xml.append("<type>");
				for (Catalogue.Place p : near(at, type)) {
					xml.append("<item>").append(fields(p, at)).append("</item>");
				}
				xml.append("</type>");
			}
			return Backend.Reply.xml(xml.append("</root>").toString());
		});
		// 摇一摇: the nearest place of ctype (YeYSetUpActivity: 1 food, 2 hotel, 3 sights); 0, none
		// chosen yet, is 景区 as Config.YEYCLASS's note has it
		Backend.route("/round/GetGDShake\\.aspx", r -> {
			double[] at = at(r);
			if (at == null) {
				return Backend.Reply.status(404);
			}
			int ctype = Integer.parseInt(r.get("ctype"));
			List<Catalogue.Place> places = near(at, ctype == 0 ? 3 : ctype);
			if (places.isEmpty()) {
				return Backend.Reply.xml("<root><result>false</result></root>");
			}
			return Backend.Reply.xml("<root><result>true</result>" + fields(places.get(0), at) + "</root>");
		});
	}

	/** lon and lat of the request, or null when it has none (the app sends "null" before a fix). */
	private static double[] at(Backend.Request r) {
		try {
			return new double[] { Double.parseDouble(r.get("lon")), Double.parseDouble(r.get("lat")) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The places of that type within RANGE, nearest first. */
	private static List<Catalogue.Place> near(double[] at, int type) {
		List<Catalogue.Place> found = new ArrayList<Catalogue.Place>();
		for (Catalogue.Place p : Catalogue.get().places) {
			if (p.type == type && metres(p, at) <= RANGE) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparingDouble(p -> metres(p, at)));
		return found;
	}

	private static double metres(Catalogue.Place p, double[] at) {
		return Catalogue.distance(at[0], at[1], p.lon, p.lat);
	}

	private static String fields(Catalogue.Place p, double[] at) {
		long m = Math.round(metres(p, at));
		String dist = m < 1000 ? m + "米" : Math.round(m / 100.0) / 10.0 + "公里";
		return "<name>" + Backend.esc(p.name) + "</name><dist>" + dist + "</dist><address>"
				+ Backend.esc(p.address) + "</address><tel>" + Backend.esc(p.tel) + "</tel><lon>" + p.lon
				+ "</lon><lat>" + p.lat + "</lat>";
	}
}
