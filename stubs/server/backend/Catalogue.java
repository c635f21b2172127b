/*
 * The backend replacement's content, read once from catalogue.json beside this file: areas and
 * provinces, scenic areas with their lines, spots, texts, articles, tickets and audio product,
 * and the places around them. Part of stubs/server (see Backend).
 */
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Catalogue {

	public List<Area> areas;
	public List<Scenic> scenics;
	public List<Place> places;

	private static Catalogue instance;

	public static synchronized Catalogue get() {
		if (instance == null) {
			try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/backend/catalogue.json"),
					StandardCharsets.UTF_8)) {
				instance = new Gson().fromJson(in, Catalogue.class);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public static final class Area {
		public String id, name;
		public List<Province> provinces;
	}

	public static final class Province {
		public String id, name;
	}

	public static final class Scenic {
		public String id, province, name, letter, level, type, locate, season, price;
		public String intro, traffic, live;
		public double lon, lat;
		/** Width and height of the guide map image, in pixels. */
		public int[] map;
		/** The audio-guide product; null when the area sells none. */
		public Product product;
		public List<Line> lines = new ArrayList<Line>();
		public List<Ticket> tickets = new ArrayList<Ticket>();
		/** Articles by column id (8 tips, 10 culture, 14 travel notes, 15 food): title, date, text. */
		public Map<String, List<String[]>> articles;
		public List<String> photos = new ArrayList<String>();

		/** Every spot of every line, in line order. */
		public List<Spot> spots() {
			List<Spot> all = new ArrayList<Spot>();
			for (Line l : lines) {
				all.addAll(l.spots);
			}
			return all;
		}
	}

	public static final class Product {
		public String id, name, price;
	}

	public static final class Line {
		public int id;
		public String name;
		public List<Spot> spots;
	}

	public static final class Spot {
		public int id;
		public String name, text;
		/** Position on the guide map image, in pixels. */
		public float x, y;
		public double lon, lat;
	}

	public static final class Ticket {
		public String id, name, out, sale, base, bonus, payment, address, exchange, dateEnd;
	}

	/** A place around the scenic areas; type 1 food, 2 lodging, 3 sights. */
	public static final class Place {
		public int type;
		public String name, address, tel;
		public double lon, lat;
	}

	public Scenic scenic(String id) {
		for (Scenic s : scenics) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** The spot of that id and the scenic area it belongs to, or null. */
	public Object[] spot(String id) {
		for (Scenic s : scenics) {
			for (Spot p : s.spots()) {
				if (String.valueOf(p.id).equals(id)) {
					return new Object[] { s, p };
				}
			}
		}
		return null;
	}

	/** Distance in metres between two points given in degrees. */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}
}
