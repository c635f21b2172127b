/*
 * Backend replacement (see Backend): the comment paths: list and post, comments kept in memory. A
 * comment belongs to a scenic area, or to one of its spots (spot id "0" is the area itself); the
 * list is newest first, 15 a page, and gives the poster's name and avatar from the user's record.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import backend.AccountRoutes.User;
import backend.Backend.Reply;

public final class CommentRoutes {

	static final int PAGE = 15;

	/** Comments as posted, oldest first: sid, spot id, uid, content, time. */
	public static final List<String[]> comments = Collections.synchronizedList(new ArrayList<String[]>());

	static void register() {
		// 每条评论都带总条数；时间为 yyyy-MM-dd HH:mm:ss（北京时间，应用按北京时间算“几天前”）
		Backend.route("/MPSign/GetScenicCommon.aspx", r -> {
			if (!known(r.get("sid"), r.get("spotid"))) {
				return Reply.status(404);
			}
			List<String[]> all = new ArrayList<String[]>();
			synchronized (comments) {
				for (String[] c : comments) {
					if (c[0].equals(r.get("sid")) && c[1].equals(r.get("spotid"))) {
						all.add(0, c);
					}
				}
			}
			int page = Integer.parseInt(r.get("page"));
			StringBuilder x = new StringBuilder("<root>");
			for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(all.size(), page * PAGE); i++) {
				String[] c = all.get(i);
				User u = AccountRoutes.byUid(c[2]);
				x.append("<item><result>true</result><count>").append(all.size()).append("</count><uid>").append(c[2])
						.append("</uid><name>").append(u == null ? "" : u.phone).append("</name><userface>")
						.append(u == null ? "" : Backend.esc(u.face)).append("</userface><content>")
						.append(Backend.esc(c[3])).append("</content><time>").append(c[4]).append("</time></item>");
			}
			return Reply.xml(x + "</root>");
		});
		// 应用读 “true|提示” 或 “false|原因”
		Backend.route("/MPSign/AddScnicCommon.aspx", r -> {
			if (!known(r.get("sid"), r.get("spId"))) {
				return Reply.status(404);
			}
			if (AccountRoutes.byUid(r.get("uid")) == null) {
				return Reply.text("false|您还没有登录客户端");
			}
			if (r.get("content") == null || r.get("content").trim().isEmpty()) {
				return Reply.text("false|评论内容不能为空");
			}
			add(r.get("sid"), r.get("spId"), r.get("uid"), r.get("content"));
			return Reply.text("true|评论成功");
		});
	}

	/** Stores a comment of that user on the area or spot, posted now. */
	public static void add(String sid, String spotId, String uid, String content) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		comments.add(new String[] { sid, spotId, uid, content, f.format(new Date()) });
	}

	/** Whether the scenic area exists and the spot, unless "0", is one of its spots. */
	private static boolean known(String sid, String spotId) {
		Catalogue.Scenic s = Catalogue.get().scenic(sid);
		if (s == null || "0".equals(spotId)) {
			return s != null;
		}
		for (Catalogue.Spot p : s.spots()) {
			if (String.valueOf(p.id).equals(spotId)) {
				return true;
			}
		}
		return false;
	}

	static void reset() {
		comments.clear();
	}
}
