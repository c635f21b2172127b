/*
 * Backend replacement (see Backend): the audio-guide content paths: areas, provinces, scenic
 * areas, lines, texts, pictures, articles, traffic. A scenic area has an audio guide when it has
 * lines; the search lists only those.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.Backend.Reply;
import backend.Catalogue.Line;
import backend.Catalogue.Scenic;
import backend.Catalogue.Spot;

final class ScenicRoutes {

	/** Articles per page of a column's list. */
	static final int PAGE = 15;

	/** Scenic areas with an audio guide. */
	static final Predicate<Scenic> AUDIO = s -> !s.lines.isEmpty();

	static void register() {
		Catalogue c = Catalogue.get();
		Backend.route("/ScenicMappth/ScenicPrivinfo.xml", r -> areas(c, AUDIO));
		Backend.route("/ProvinceScenic/(\\w+).xml", r -> {
			StringBuilder x = new StringBuilder();
			for (Scenic s : scenics(c, r.group(1), AUDIO)) {
				x.append("<item><ScenicId>").append(s.id).append("</ScenicId><ScenicName>").append(Backend.esc(s.name))
						.append("</ScenicName><ScenicFirstLetter>").append(s.letter)
						.append("</ScenicFirstLetter><spotcount>").append(s.spots().size())
						.append("</spotcount><ScenicPic>").append(Backend.pic("scenic" + s.id))
						.append("</ScenicPic><Level>").append(s.level).append("</Level><ScMes>").append(Backend.esc(s.intro))
						.append("</ScMes><scenicType>").append(Backend.esc(s.type)).append("</scenicType></item>");
			}
			return x.length() == 0 ? Reply.status(404) : Reply.xml("<items>" + x + "</items>");
		});
		Backend.route("/ScenicDetail/(\\w+).xml", r -> {
			Scenic s = c.scenic(r.group(1));
			if (s == null || s.lines.isEmpty()) {
				return Reply.status(404);
			}
			List<String> nearNames = new ArrayList<String>(), nearIds = new ArrayList<String>();
			for (Scenic o : near(c, s)) {
				nearNames.add(o.name);
				nearIds.add(o.id);
			}
			StringBuilder x = new StringBuilder("<scenicInfos><scenicInfo><id>" + s.id + "</id><name>" + Backend.esc(s.name)
					+ "</name><nearScenicName>" + Backend.esc(String.join("、", nearNames)) + "</nearScenicName><nearScenicId>"
					+ String.join(",", nearIds) + "</nearScenicId><level>" + s.level + "</level><scenicType>"
					+ Backend.esc(s.type) + "</scenicType><bestSeason>" + Backend.esc(s.season) + "</bestSeason><price>"
					+ Backend.esc(s.price) + "</price><image>" + Backend.pic("scenic" + s.id) + "</image><audioUrl>"
					+ Backend.FILES + "audio/" + s.id + "_0.mp3</audioUrl><audioSize>" + Backend.audio().length
					+ "</audioSize><spotType>");
			for (Line l : s.lines) {
				x.append("<type><typeId>").append(l.id).append("</typeId><typeName>").append(Backend.esc(l.name))
						.append("</typeName><lineSpotNum>").append(l.spots.size()).append("</lineSpotNum></type>");
			}
			return Reply.xml(x + "</spotType></scenicInfo></scenicInfos>");
		});
		// 全部景点(线路0)与一条线路的景点，格式相同
		Backend.route("/ScenicInfo/(\\w+)_0.xml", r -> {
			Scenic s = c.scenic(r.group(1));
			return s == null ? Reply.status(404) : spots(s.spots());
		});
		Backend.route("/am/GetlineSpot.aspx", r -> {
			Scenic s = c.scenic(r.get("scenicId"));
			for (Line l : s == null ? new ArrayList<Line>() : s.lines) {
				if (String.valueOf(l.id).equals(r.get("touristLineId"))) {
					return spots(l.spots);
				}
			}
			return Reply.status(404);
		});
		Backend.route("/am/getScenicMessage.aspx", r -> {
			Scenic s = c.scenic(r.get("scenicId"));
			return s == null || s.intro == null ? Reply.status(404) : Reply.text(s.intro);
		});
		Backend.route("/Picture/(\\w+).xml", r -> {
			Scenic s = c.scenic(r.group(1));
			if (s == null || s.photos.isEmpty()) {
				return Reply.status(404);
			}
			StringBuilder x = new StringBuilder();
			for (int i = 0; i < s.photos.size(); i++) {
				x.append("<item><id>").append(i + 1).append("</id><name>").append(Backend.esc(s.photos.get(i)))
						.append("</name><url>").append(Backend.pic("photo" + s.id + "_" + (i + 1))).append("</url></item>");
			}
			return Reply.xml("<items>" + x + "</items>");
		});
		// 文章列表：总条数与总页数在第一个item之前，每页15条
		Backend.route("/serviceface/MobileClient/NewsInfo/List/(\\w+)/(\\d+)/list_(\\d+).xml", r -> {
			List<String[]> all = articles(c, r.group(1), r.group(2));
			int page = Integer.parseInt(r.group(3)), pages = (all.size() + PAGE - 1) / PAGE;
			if (page < 1 || page > pages) {
				return Reply.status(404);
			}
			StringBuilder x = new StringBuilder("<list><ReadCount>" + all.size() + "</ReadCount><pageNum>" + pages + "</pageNum>");
			for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
				String key = r.group(1) + "/" + r.group(2) + "/" + (i + 1);
				x.append("<item><id>").append(i + 1).append("</id><name>").append(Backend.esc(all.get(i)[0]))
						.append("</name><time>").append(all.get(i)[1]).append("</time><image>")
						.append(Backend.pic("article" + key.replace('/', '_'))).append("</image><link>")
						.append("http://tickets.travel-guide.example/serviceface/MobileClient/NewsInfo/").append(key)
						.append(".txt</link></item>");
			}
			return Reply.xml(x + "</list>");
		});
		Backend.route("/serviceface/MobileClient/NewsInfo/(\\w+)/(\\d+)/(\\d+).txt", r -> {
			List<String[]> all = articles(c, r.group(1), r.group(2));
			int i = Integer.parseInt(r.group(3));
			return i < 1 || i > all.size() ? Reply.status(404) : Reply.text(all.get(i - 1)[2]);
		});
		Backend.route("/serviceface/MobileClient/ScenicMobile/(\\w+)/ScenicAuboutInfo.xml", r -> {
			Scenic s = c.scenic(r.group(1));
			return s == null ? Reply.status(404) : Reply.xml("<root><scspid>" + s.id + "</scspid><live>"
					+ Backend.esc(s.live) + "</live><traffic>" + Backend.esc(s.traffic) + "</traffic></root>");
		});
	}

	/** The scenic areas of a province that are of that kind. */
	static List<Scenic> scenics(Catalogue c, String province, Predicate<Scenic> kind) {
		List<Scenic> l = new ArrayList<Scenic>();
		for (Scenic s : c.scenics) {
			if (s.province.equals(province) && kind.test(s)) {
				l.add(s);
			}
		}
		return l;
	}

	/** A scenic area's 周边: the other scenic areas with an audio guide in its province. */
	static List<Scenic> near(Catalogue c, Scenic s) {
		List<Scenic> l = scenics(c, s.province, AUDIO);
		l.remove(s);
		return l;
	}

	/** The areas and their provinces that hold scenic areas of that kind, as both area lists read them. */
	static Reply areas(Catalogue c, Predicate<Scenic> kind) {
		StringBuilder x = new StringBuilder();
		for (Catalogue.Area a : c.areas) {
			StringBuilder p = new StringBuilder();
			for (Catalogue.Province pr : a.provinces) {
				int n = scenics(c, pr.id, kind).size();
				if (n > 0) {
					p.append("<Province><PID>").append(pr.id).append("</PID><PName>").append(Backend.esc(pr.name))
							.append("</PName><SCount>").append(n).append("</SCount></Province>");
				}
			}
			if (p.length() > 0) {
				x.append("<Area><AID>").append(a.id).append("</AID><AName>").append(Backend.esc(a.name))
						.append("</AName>").append(p).append("</Area>");
			}
		}
		return x.length() == 0 ? Reply.status(404) : Reply.xml("<r>" + x + "</r>");
	}

	/** A column's articles of a scenic area, none when either is unknown. */
	private static List<String[]> articles(Catalogue c, String sid, String cid) {
		Scenic s = c.scenic(sid);
		List<String[]> l = s == null || s.articles == null ? null : s.articles.get(cid);
		return l == null ? new ArrayList<String[]>() : l;
	}

	/** Spots as items with their picture, narration, text and place on the guide map. */
	private static Reply spots(List<Spot> spots) throws Exception {
		if (spots.isEmpty()) {
			return Reply.status(404);
		}
		StringBuilder x = new StringBuilder();
		for (Spot p : spots) {
			x.append("<item><id>").append(p.id).append("</id><spotName>").append(Backend.esc(p.name))
					.append("</spotName><spotImage>").append(Backend.pic("spot" + p.id)).append("</spotImage><audioUrl>")
					.append(Backend.FILES).append("audio/").append(p.id).append(".mp3</audioUrl><audioSize>")
					.append(Backend.audio().length).append("</audioSize><listenText>").append(Backend.esc(p.text))
					.append("</listenText><XCoord>").append(p.x).append("</XCoord><YCoord>").append(p.y)
					.append("</YCoord></item>");
		}
		return Reply.xml("<items>" + x + "</items>");
	}
}
