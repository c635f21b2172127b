/*
 * Backend replacement (see Backend): the account paths. Users live in memory, keyed by their
 * phone number; registering gives the last six digits of the number as the first password, and a
 * login answers the profile with a fresh token. Name, email and password change by uid; feedback
 * texts are kept as they come.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {

	/** One account. */
	public static final class User {
		public final String uid, phone;
		public String password, email = "", trueName = "", nick = "", token = "", face = "";

		User(String uid, String phone) {
			this.uid = uid;
			this.phone = phone;
			this.password = phone.substring(phone.length() - 6);
		}
	}

	/** Users by phone number. */
	public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	/** Feedback texts as they came, "userId:content". */
	public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	static void register() {
		Backend.route("/am/NewUserReg.aspx", r -> {
			String phone = r.get("mobile");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return Backend.Reply.xml("<root><value>false</value><msg>手机号码格式错误</msg></root>");
			}
			if (users.containsKey(phone)) {
				return Backend.Reply.xml("<root><value>false</value><msg>该手机号已注册</msg></root>");
			}
			User u = add(phone);
			u.email = r.get("email") == null ? "" : r.get("email");
			return Backend.Reply.xml("<root><value>true</value><msg>注册成功</msg><uid>" + u.uid
					+ "</uid><token></token></root>");
		});
		Backend.route("/am/NewUserLogin.aspx", r -> {
			User u = users.get(String.valueOf(r.get("username")));
			if (u == null || !u.password.equals(r.get("password"))) {
				return Backend.Reply.xml("<root><result>false</result><username>" + Backend.esc(r.get("username"))
						+ "</username></root>");
			}
			u.token = UUID.randomUUID().toString().replace("-", "");
			return Backend.Reply.xml("<root><result>true</result><uid>" + u.uid + "</uid><username>" + u.phone
					+ "</username><email>" + Backend.esc(u.email) + "</email><userface>" + Backend.esc(u.face) + "</userface><lastlogintime></lastlogintime>"
					+ "<UserToken>" + u.token + "</UserToken><usersex></usersex><usernick>" + Backend.esc(u.nick)
					+ "</usernick><userphone>" + u.phone + "</userphone><trueName>" + Backend.esc(u.trueName)
					+ "</trueName><IDNumber></IDNumber></root>");
		});
		// name and email answer "status|message"; the app keeps the value only on 修改成功
		Backend.route("/userNew/updateName.aspx", r -> {
			User u = byUid(r.get("uid"));
			if (u == null) {
				return Backend.Reply.status(404);
			}
			u.trueName = r.get("name");
			return Backend.Reply.text("true|修改成功");
		});
		Backend.route("/userNew/updateEmail.aspx", r -> {
			User u = byUid(r.get("uid"));
			if (u == null) {
				return Backend.Reply.status(404);
			}
			if (r.get("email") == null || !r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return Backend.Reply.text("false|邮箱格式错误");
			}
			u.email = r.get("email");
			return Backend.Reply.text("true|修改成功");
		});
		// the password screen toasts <Msg> as it comes
		Backend.route("/updatePwd.aspx", r -> {
			User u = byUid(r.get("uid"));
			if (u == null) {
				return Backend.Reply.status(404);
			}
			if (!u.password.equals(r.get("opwd"))) {
				return Backend.Reply.xml("<root><Msg>旧密码错误</Msg></root>");
			}
			u.password = r.get("pwd0");
			return Backend.Reply.xml("<root><Msg>修改成功</Msg></root>");
		});
		Backend.route("/MPSign/Feedback.aspx", r -> {
			feedback.add(r.get("userId") + ":" + r.get("content"));
			return Backend.Reply.text("true");
		});
	}

	/** Creates the account of a phone number, as registering does. */
	public static User add(String phone) {
		User u = new User(String.valueOf(users.size() + 1), phone);
		users.put(phone, u);
		return u;
	}

	/** The user who holds that token or that uid, or null. */
	public static User byToken(String token) {
		for (User u : users.values()) {
			if (!u.token.isEmpty() && u.token.equals(token)) {
				return u;
			}
		}
		return null;
	}

	public static User byUid(String uid) {
		for (User u : users.values()) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	static void reset() {
		users.clear();
		feedback.clear();
	}
}
