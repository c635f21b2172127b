/*
 * Backend replacement (see Backend): the log paths. A visit gets a StatusId; the exit records the
 * visit's use time; logins and scenic page views are kept as they come.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogRoutes {

	/** StatusId → the use time in minutes that its exit reported, or "" while the visit runs. */
	public static final Map<String, String> visits = new ConcurrentHashMap<String, String>();
	/** ClientLogin and VistScenic requests as their parameters came, "uid:StatusId" and "sid:vmodule". */
	public static final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> scenicVisits = Collections.synchronizedList(new ArrayList<String>());

	static void register() {
		Backend.route("/log/VisitClient.aspx", r -> {
			String id = String.valueOf(visits.size() + 1);
			visits.put(id, "");
			return Backend.Reply.text(id);
		});
		Backend.route("/log/ClientExit.aspx", r -> {
			if (!visits.containsKey(r.get("StatusId"))) {
				return Backend.Reply.status(404);
			}
			visits.put(r.get("StatusId"), r.get("UseTime"));
			return Backend.Reply.text("true");
		});
		Backend.route("/log/ClientLogin.aspx", r -> {
			logins.add(r.get("uid") + ":" + r.get("StatusId"));
			return Backend.Reply.text("true");
		});
		Backend.route("/log/VistScenic.aspx", r -> {
			scenicVisits.add(r.get("sid") + ":" + r.get("vmodule"));
			return Backend.Reply.text("true");
		});
	}

	static void reset() {
		visits.clear();
		logins.clear();
		scenicVisits.clear();
	}
}
