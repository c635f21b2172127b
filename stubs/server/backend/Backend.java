/*
 * Backend replacement for the app's servers, written for this project: one small HTTP server
 * (the JDK's com.sun.net.httpserver) on port 80 of the address that stubs/hosts gives the app's
 * host names (127.0.0.1); it routes on the path and ignores the host. Content comes from
 * catalogue.json beside this file; users, comments and orders live in memory. Each reply is
 * computed in the format that the app's parser reads; no data gives a non-200 status.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Backend {

	/** Base URL of the files this server hands out inside its replies (pictures, audio). */
	public static final String FILES = "http://android.fengjing.com/files/";

	/** Every request line this server answered, "path?query", oldest first. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<Pattern, Route> routes = new LinkedHashMap<Pattern, Route>();
	private static HttpServer server;

	/** One path's handler; it answers from the request, the catalogue and the memory. */
	public interface Route {
		Reply answer(Request r) throws Exception;
	}

	/** Starts the server once per JVM, with every path of the app. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		route("/files/pic/(.+)\\.jpg", r -> Reply.of("image/jpeg", image(r.group(1), 320, 240)));
		route("/files/audio/(.+)\\.mp3", r -> Reply.of("audio/mpeg", audio()));
		LogRoutes.register();
		ScenicRoutes.register();
		MapRoutes.register();
		CommentRoutes.register();
		AccountRoutes.register();
		OrderRoutes.register();
		TicketRoutes.register();
		NearbyRoutes.register();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("android.fengjing.com"), 80), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", Backend::handle);
		server.start();
	}

	/** Forgets every user, comment, order and logged request. */
	public static void reset() {
		requests.clear();
		LogRoutes.reset();
		CommentRoutes.reset();
		AccountRoutes.reset();
		OrderRoutes.reset();
		TicketRoutes.reset();
	}

	/** Adds a path, as a regular expression over the whole path; its groups reach the route. */
	static void route(String path, Route route) {
		routes.put(Pattern.compile(path), route);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request r = new Request(ex);
			requests.add(r.line);
			reply = Reply.status(404);
			for (Map.Entry<Pattern, Route> e : routes.entrySet()) {
				Matcher m = e.getKey().matcher(r.path);
				if (m.matches()) {
					r.matcher = m;
					reply = e.getValue().answer(r);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.body.length == 0) {
			ex.sendResponseHeaders(reply.status, -1);
		} else {
			ex.sendResponseHeaders(reply.status, reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		}
		ex.close();
	}

	/** A plain JPEG of one solid colour, the colour taken from the key, for a catalogue picture. */
	static byte[] image(String key, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** The short sound that stands for every spot's narration. */
	static byte[] audio() throws IOException {
		return Files.readAllBytes(Paths.get("stubs/server/backend/spot.mp3"));
	}

	/** URL of a catalogue picture served by this server. */
	static String pic(String key) {
		return FILES + "pic/" + key + ".jpg";
	}

	/** Escapes text for an XML element. */
	static String esc(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** One request: its path, its query and form fields, and the groups of the matched path. */
	public static final class Request {
		public final String method;
		public final String path;
		final String line;
		final Map<String, String> params = new HashMap<String, String>();
		Matcher matcher;

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			line = path + (query == null ? "" : "?" + query);
			parseQuery(query);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			try (InputStream in = ex.getRequestBody()) {
				byte[] body = in.readAllBytes();
				if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
				} else if (body.length > 0) {
					parseQuery(new String(body, StandardCharsets.UTF_8));
				}
			}
		}

		/** A query or form field, URL-decoded, or null; the app sends some values raw, so this is lenient. */
		public String get(String name) {
			return params.get(name);
		}

		/** A group of the path's regular expression. */
		public String group(int i) {
			return matcher.group(i);
		}

		private void parseQuery(String q) {
			if (q == null) {
				return;
			}
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq).trim(), decode(pair.substring(eq + 1)).trim());
				}
			}
		}

		/** Text parts of a multipart body; the app URL-encodes the fields it sends in Chinese. */
		private void parseMultipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (head < 0 || !m.find() || part.substring(0, head).contains("filename=")) {
					continue;
				}
				String value = part.substring(head + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				params.put(m.group(1), decode(value));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}
	}

	/** A status, a content type and a body. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		private Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply of(String type, byte[] body) {
			return new Reply(200, type, body);
		}

		static Reply xml(String xml) {
			return of("text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml)
					.getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(String text) {
			return of("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Reply json(Object o) {
			return of("application/json; charset=utf-8", new com.google.gson.Gson().toJson(o)
					.getBytes(StandardCharsets.UTF_8));
		}

		static Reply status(int status) {
			return new Reply(status, "text/plain", new byte[0]);
		}
	}
}
