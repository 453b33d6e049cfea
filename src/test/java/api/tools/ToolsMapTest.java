package api.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/**
 * ToolsMap's requests and decoding.
 */
public class ToolsMapTest {

	private static final LatLng PARIS = new LatLng(48.8566, 2.3522);
	private static final LatLng BERLIN = new LatLng(52.52, 13.405);
	private static final LatLng BRUSSELS = new LatLng(50.8503, 4.3517);
	private static final LatLng AMSTERDAM = new LatLng(52.3676, 4.9041);

	@Test
	public void buildsRequestsDecodesLinesAndReadsLocations() throws Exception {
		String base = "https://maps.googleapis.com/maps/api/directions/json?";
		assertEquals(base + "origin=48.8566,2.3522&destination=52.3676,4.9041"
				+ "&waypoints=optimize:true%7C52.52,13.405%7C50.8503,4.3517&avoid=tolls%7Chighways&mode=walking&sensor=false",
				ToolsMap.getDirectionsUrl(true, true, true, "walking", new LatLng[] { PARIS, BERLIN, BRUSSELS, AMSTERDAM }));
		assertEquals(base + "origin=48.8566,2.3522&destination=52.3676,4.9041&avoid=highways&mode=driving&sensor=false",
				ToolsMap.getDirectionsUrl(false, true, true, "driving", new LatLng[] { PARIS, AMSTERDAM }));
		assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
				ToolsMap.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
		assertNull(ToolsMap.getLatLong(new JSONObject("{\"results\":[],\"status\":\"ZERO_RESULTS\"}")));
	}
}
