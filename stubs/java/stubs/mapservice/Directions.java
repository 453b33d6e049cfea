// Stand-in for the Google Directions web service (not the real service): computes straight-line
// routes for MapService.
package stubs.mapservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers a directions request: origin, destination, waypoints ("optimize:true|" first to reorder
 * them), avoid and mode. Every leg is a straight line along the great circle between two stops,
 * with one step; its duration comes from a speed per travel mode.
 */
class Directions {

	/** Speed per travel mode, in km/h. */
	private static final Map<String, Double> SPEEDS = new HashMap<String, Double>();
	static {
		SPEEDS.put("driving", 50.0);
		SPEEDS.put("walking", 5.0);
		SPEEDS.put("bicycling", 15.0);
		SPEEDS.put("transit", 30.0);
	}

	private static final String[] COMPASS = { "north", "north-east", "east", "south-east",
			"south", "south-west", "west", "north-west" };

	static String answer(Map<String, String> query) {
		String mode = query.containsKey("mode") ? query.get("mode") : "driving";
		Double speed = SPEEDS.get(mode);
		if (speed == null || query.get("origin") == null || query.get("destination") == null) {
			return "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
		}
		boolean optimize = false;
		List<double[]> waypoints = new ArrayList<double[]>();
		if (query.get("waypoints") != null) {
			for (String part : query.get("waypoints").split("\\|")) {
				if (part.equals("optimize:true")) {
					optimize = true;
				} else {
					waypoints.add(point(part));
				}
			}
		}
		double[] origin = point(query.get("origin"));
		double[] destination = point(query.get("destination"));
		if (origin == null || destination == null || waypoints.contains(null)) {
			return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";
		}

		int[] order = new int[waypoints.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		// Every order of the waypoints is tried, so the work grows with the factorial of their
		// count. No cap on that count is checked here, unlike the real service, which rejects a
		// request with more waypoints than its limit.
		if (optimize) {
			int[] best = order.clone();
			shortest(origin, waypoints, destination, order, 0, best);
			order = best;
		}
		List<double[]> stops = new ArrayList<double[]>();
		stops.add(origin);
		for (int i : order) {
			stops.add(waypoints.get(i));
		}
		stops.add(destination);

		StringBuilder legs = new StringBuilder();
		double south = 90, north = -90, west = 180, east = -180;
		for (int i = 0; i < stops.size(); i++) {
			double[] stop = stops.get(i);
			south = Math.min(south, stop[0]);
			north = Math.max(north, stop[0]);
			west = Math.min(west, stop[1]);
			east = Math.max(east, stop[1]);
			if (i > 0) {
				legs.append(i > 1 ? "," : "").append(leg(stops.get(i - 1), stop, mode, speed));
			}
		}
		StringBuilder waypointOrder = new StringBuilder();
		for (int i = 0; i < order.length; i++) {
			waypointOrder.append(i > 0 ? "," : "").append(order[i]);
		}
		String summary = "Straight line by " + mode;
		// The avoid values change only the summary text, and the legs come out the same with or
		// without them. The real service instead routes around tolls, highways or ferries.
		if (query.get("avoid") != null) {
			summary += ", avoiding " + query.get("avoid").replace("|", " and ");
		}
		return "{\"routes\":[{\"bounds\":{\"northeast\":" + location(new double[] { north, east })
				+ ",\"southwest\":" + location(new double[] { south, west }) + "},"
				+ "\"copyrights\":\"Route data: local map service stand-in\","
				+ "\"legs\":[" + legs + "],"
				+ "\"overview_polyline\":{\"points\":" + MapService.quote(encode(stops)) + "},"
				+ "\"summary\":" + MapService.quote(summary) + ","
				+ "\"warnings\":[],"
				+ "\"waypoint_order\":[" + waypointOrder + "]}],\"status\":\"OK\"}";
	}

	/** One leg with its single step. */
	private static String leg(double[] from, double[] to, String mode, double speed) {
		long metres = Math.round(distance(from, to));
		long seconds = Math.round(metres / (speed / 3.6));
		String distance = "{\"text\":" + MapService.quote(distanceText(metres)) + ",\"value\":" + metres + "}";
		String duration = "{\"text\":" + MapService.quote(durationText(seconds)) + ",\"value\":" + seconds + "}";
		List<double[]> line = new ArrayList<double[]>();
		line.add(from);
		line.add(to);
		String polyline = "{\"points\":" + MapService.quote(encode(line)) + "}";
		String endAddress = address(to);
		String instruction = "Head <b>" + COMPASS[(int) Math.round(bearing(from, to) / 45) % 8]
				+ "</b> to <b>" + endAddress + "</b>";
		String ends = "\"start_location\":" + location(from) + ",\"end_location\":" + location(to);
		return "{\"distance\":" + distance + ",\"duration\":" + duration
				+ ",\"start_address\":" + MapService.quote(address(from))
				+ ",\"end_address\":" + MapService.quote(endAddress) + "," + ends
				+ ",\"steps\":[{\"distance\":" + distance + ",\"duration\":" + duration + "," + ends
				+ ",\"html_instructions\":" + MapService.quote(instruction)
				+ ",\"polyline\":" + polyline
				+ ",\"travel_mode\":" + MapService.quote(mode.toUpperCase(Locale.ROOT)) + "}]}";
	}

	/**
	 * Tries every order of the waypoints from index k on and leaves the shortest in best.
	 */
	private static void shortest(double[] origin, List<double[]> waypoints, double[] destination,
			int[] order, int k, int[] best) {
		if (k == order.length) {
			if (length(origin, waypoints, destination, order) < length(origin, waypoints, destination, best)) {
				System.arraycopy(order, 0, best, 0, order.length);
			}
			return;
		}
		for (int i = k; i < order.length; i++) {
			swap(order, k, i);
			shortest(origin, waypoints, destination, order, k + 1, best);
			swap(order, k, i);
		}
	}

	private static void swap(int[] order, int i, int j) {
		int t = order[i];
		order[i] = order[j];
		order[j] = t;
	}

	private static double length(double[] origin, List<double[]> waypoints, double[] destination, int[] order) {
		double total = 0;
		double[] previous = origin;
		for (int i : order) {
			total += distance(previous, waypoints.get(i));
			previous = waypoints.get(i);
		}
		return total + distance(previous, destination);
	}

	/** "lat,lng", or a place name from places.txt. */
	private static double[] point(String text) {
		String[] parts = text.split(",");
		if (parts.length == 2) {
			try {
				return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
			} catch (NumberFormatException e) {
				// not coordinates: try the place names
			}
		}
		MapService.Place place = MapService.findPlace(text);
		return place == null ? null : place.point;
	}

	/** The name of a place within 20 km, else the coordinates as text. */
	private static String address(double[] point) {
		// Stop names come only from the listed places, unlike the real service, which returns a
		// reverse-geocoded street address for each leg end.
		MapService.Place nearest = null;
		for (MapService.Place place : MapService.PLACES) {
			if (distance(point, place.point) < 20000
					&& (nearest == null || distance(point, place.point) < distance(point, nearest.point))) {
				nearest = place;
			}
		}
		if (nearest != null) {
			return nearest.name;
		}
		return String.format(Locale.ROOT, "%.5f,%.5f", point[0], point[1]);
	}

	static String location(double[] point) {
		return "{\"lat\":" + point[0] + ",\"lng\":" + point[1] + "}";
	}

	private static String distanceText(long metres) {
		if (metres < 1000) {
			return metres + " m";
		}
		return String.format(Locale.ROOT, "%.1f km", metres / 1000.0);
	}

	private static String durationText(long seconds) {
		long minutes = Math.round(seconds / 60.0);
		if (minutes < 60) {
			return minutes + " min";
		}
		return minutes / 60 + " h " + minutes % 60 + " min";
	}

	/** Great-circle distance in metres. */
	static double distance(double[] a, double[] b) {
		double lat1 = Math.toRadians(a[0]);
		double lat2 = Math.toRadians(b[0]);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Initial bearing from a to b, in degrees 0..360 clockwise from north. */
	private static double bearing(double[] a, double[] b) {
		double lat1 = Math.toRadians(a[0]);
		double lat2 = Math.toRadians(b[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** Encodes points as a polyline: 1e-5 degree differences, zigzag-signed, 5 bits a character. */
	private static String encode(List<double[]> points) {
		StringBuilder sb = new StringBuilder();
		long lat = 0;
		long lng = 0;
		for (double[] point : points) {
			long newLat = Math.round(point[0] * 1e5);
			long newLng = Math.round(point[1] * 1e5);
			encodeValue(newLat - lat, sb);
			encodeValue(newLng - lng, sb);
			lat = newLat;
			lng = newLng;
		}
		return sb.toString();
	}

	private static void encodeValue(long value, StringBuilder sb) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			sb.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		sb.append((char) (value + 63));
	}
}
