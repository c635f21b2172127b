/*
 * Backend replacement (see Backend): the guide map paths: map image, spot points, nearest spot,
 * free audio, spot text.
 */
package backend;

import backend.Backend.Reply;
import backend.Catalogue.Scenic;
import backend.Catalogue.Spot;

final class MapRoutes {

	/** How near a fix must be to a spot, in metres, for the GPS mode to play it. */
	static final double RANGE = 300;

	static void register() {
		Catalogue c = Catalogue.get();
		Backend.route("/am/touristMap.aspx", r -> {
			Scenic s = c.scenic(r.get("scenicId"));
			return s == null || s.map == null ? Reply.status(404)
					: Reply.of("image/jpeg", Backend.image("map" + s.id, s.map[0], s.map[1]));
		});
		// 景点在导游图上的位置，标签与GetlineSpot不同
		Backend.route("/scenicthree/GetStateMap.aspx", r -> {
			Scenic s = c.scenic(r.get("sid"));
			if (s == null || s.spots().isEmpty()) {
				return Reply.status(404);
			}
			StringBuilder x = new StringBuilder();
			for (Spot p : s.spots()) {
				x.append("<item><spId>").append(p.id).append("</spId><spName>").append(Backend.esc(p.name))
						.append("</spName><imageUrl>").append(Backend.pic("spot" + p.id)).append("</imageUrl><xCoord>")
						.append(p.x).append("</xCoord><yCoord>").append(p.y).append("</yCoord></item>");
			}
			return Reply.xml("<items>" + x + "</items>");
		});
		// 离定位点最近的景点；范围内没有则result为false
		Backend.route("/scenicthree/GetUnCheckSpotPlayer.aspx", r -> {
			double lon = Double.parseDouble(r.get("longitude")), lat = Double.parseDouble(r.get("latitude"));
			Scenic near = null;
			Spot best = null;
			for (Scenic s : c.scenics) {
				for (Spot p : s.spots()) {
					double d = Catalogue.distance(lon, lat, p.lon, p.lat);
					if (d <= RANGE && (best == null || d < Catalogue.distance(lon, lat, best.lon, best.lat))) {
						near = s;
						best = p;
					}
				}
			}
			if (best == null) {
				return Reply.xml("<items><item><result>false</result></item></items>");
			}
			return Reply.xml("<items><item><result>true</result><scenicId>" + near.id + "</scenicId><spotId>" + best.id
					+ "</spotId><scenicName>" + Backend.esc(near.name) + "</scenicName><spotName>" + Backend.esc(best.name)
					+ "</spotName><IsContent></IsContent><trueUrl>" + Backend.esc(audioUrl(near.id, best.id))
					+ "</trueUrl></item></items>");
		});
		// 免费试听：景区(spotId为0)或其景点的语音
		Backend.route("/am/unCheckPlayer.aspx", r -> {
			Scenic s = c.scenic(r.get("scenicId"));
			Object[] p = c.spot(r.get("spotId"));
			boolean known = s != null && !s.lines.isEmpty() && ("0".equals(r.get("spotId")) || p != null && p[0] == s);
			return known ? Reply.of("audio/mpeg", Backend.audio()) : Reply.status(404);
		});
		Backend.route("/am/getSpotMessage.aspx", r -> {
			Object[] p = c.spot(r.get("spotId"));
			return p == null || ((Spot) p[1]).text == null ? Reply.status(404) : Reply.text(((Spot) p[1]).text);
		});
	}

	/** The free audio of a spot, as the GPS reply gives it. */
	static String audioUrl(String scenicId, int spotId) {
		return "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId=" + scenicId + "&spotId=" + spotId
				+ "&voiceTypeId=1";
	}
}
