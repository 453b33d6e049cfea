/*
 * Drives RouteActivity end to end under Robolectric against a local map service listening on a
 * free port. Each test seeds organizations through the MapViewActivityTest helpers, opens the map,
 * starts the route screen from the map's menu, and then works that screen through tick and click.
 * The @Before method points ToolsMap at the server through a system property and makes paused
 * AsyncTasks run inline. As a result, a click followed by idle() finishes the directions request
 * before the assertions read PData's stored routes, the RouteDialog or the map's polylines. The
 * map field is set by openRoute and reused by later steps that format text or receive results.
 */
package com.welbedor.visitlist;

import static com.welbedor.visitlist.MapViewActivityTest.assertAt;
import static com.welbedor.visitlist.MapViewActivityTest.idle;
import static com.welbedor.visitlist.MapViewActivityTest.map;
import static com.welbedor.visitlist.MapViewActivityTest.openMap;
import static com.welbedor.visitlist.MapViewActivityTest.organization;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import api.tools.ToolsFormat;
import api.tools.ToolsMap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;

import com.sun.net.httpserver.HttpServer;

import data.PData;
import data.model.routes.Legs;
import data.model.routes.MyRoutes;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.mapservice.MapService;

import ui.dialogs.RouteDialog;

/**
 * The route (job 23): RouteActivity opened from the map's iRoteCalculate, the directions asked of
 * the local map service, and the route drawn back on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

	/**
	 * Several tests reuse these endpoints, and assertAt compares decoded polyline points against
	 * them, so they must match the coordinates seeded for Cafe and Atelier.
	 */
	private static final LatLng PARIS = new LatLng(48.8566, 2.3522);
	private static final LatLng AMSTERDAM = new LatLng(52.3676, 4.9041);

	private HttpServer server;
	private MapViewActivity map;

	@Before
	public void startMapService() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back from getAddress
		// to build the URL, so the test never depends on a fixed port.
		server = MapService.start(0);
		System.setProperty(ToolsMap.MAPS_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
		// Runs each AsyncTask body on the calling thread, so the directions fetch completes inside
		// the click and idle instead of on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopMapService() {
		// Stops at once with no grace delay, and the property is cleared so that no later test
		// resolves ToolsMap against a closed port.
		server.stop(0);
		System.clearProperty(ToolsMap.MAPS_URL_PROPERTY);
	}

	/** The map with three organizations, then its route screen. */
	private RouteActivity openRoute() {
		organization("Atelier", "Amsterdam", AMSTERDAM.latitude, AMSTERDAM.longitude);
		organization("Bureau", "Brussels", 50.8503, 4.3517);
		organization("Cafe", "Paris", PARIS.latitude, PARIS.longitude);
		// The map is kept in the field because later assertions format text with it and deliver
		// the route result to it.
		map = openMap().get();
		return routeOf(map);
	}

	private static RouteActivity routeOf(MapViewActivity map) {
		// The menu click only records the started intent; the RouteActivity is then built from
		// that intent by hand, because Robolectric does not launch the next activity on its own.
		shadowOf(map).clickMenuItem(R.id.iRoteCalculate);
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, shadowOf(map).getNextStartedActivity())
				.setup().get();
		// Flushes the main looper so that work posted during setup has run before callers read any
		// views.
		idle();
		return route;
	}

	private static void tick(RouteActivity route, int... positions) {
		ListView list = (ListView) route.findViewById(R.id.lvOrganizationInRoute);
		for (int position : positions) {
			// performItemClick needs a row view, so getView builds a fresh one for the position,
			// and the position doubles as the item id.
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		}
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after every click lets posted UI work, and with the inline executor the route
		// request too, settle before the next step.
		idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** All three ticked, Cafe moved up, Atelier down, then the route asked for. */
	private RouteDialog calculate(RouteActivity route) {
		// Trace: the confirmed list is Atelier, Bureau, Cafe. Ticking 2 and moving it up gives
		// Atelier, Cafe, Bureau, and ticking 0 and moving it down gives Cafe, Atelier, Bureau,
		// which is the order the first test asserts.
		tick(route, 0, 1, 2);
		click(route, R.id.bOkOrganizations);
		tick(route, 2);
		click(route, R.id.ibUpOrganization);
		tick(route, 0);
		click(route, R.id.ibDownOrganization);
		click(route, R.id.bCalculateRoute);
		// The dialog is taken as the latest one shown, so it must be the RouteDialog opened by the
		// calculate click.
		return (RouteDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void choosesOrdersAndCalculatesARoute() {
		RouteDialog dialog = calculate(openRoute());
		MyRoutes route = PData.getDefault().getPModel().getRoutes().get(0);
		assertEquals(Arrays.asList("Cafe", "Atelier", "Bureau"), route.getAdresses());
		assertAt(Arrays.asList(PARIS, AMSTERDAM),
				ToolsMap.decodePoly(route.getLegs().get(0).getSteps().get(0).getPoints()));
		// Distance and duration are summed over every leg into longs; the duration is then scaled
		// by 1000 before formatHMSM, so it is compared as milliseconds.
		long distance = 0;
		long duration = 0;
		for (Legs legs : route.getLegs()) {
			distance += legs.getDistance().getValue();
			duration += legs.getDuration().getValue();
		}
		// getRootView climbs to the dialog's content root, so every sibling text view can be found
		// from that one anchor.
		View view = dialog.findViewById(R.id.tvRouteDistance).getRootView();
		assertEquals(ToolsFormat.formatDistance(distance, map), text(view, R.id.tvRouteDistance));
		// endsWith allows for a label in front of the formatted time.
		assertTrue(text(view, R.id.tvRouteDuration).endsWith(ToolsFormat.formatHMSM(duration * 1000, map)));
		assertEquals(map.getString(R.string.Through) + ": Straight line by driving", text(view, R.id.tvRouteSummary));
		assertEquals("Route data: local map service stand-in", text(view, R.id.tvCopyrightsGoogle));
	}

	@Test
	public void theHostsLocationFixIsOfferedAsStartAndEnd() {
		RouteActivity route = openRoute();
		// With no last known location, each spinner holds just one entry.
		assertEquals(1, ((Spinner) route.findViewById(R.id.sStartPoint)).getCount());
		assertEquals(1, ((Spinner) route.findViewById(R.id.sEndPoint)).getCount());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.6292);
		fix.setLongitude(3.0573);
		// A last known GPS fix is seeded here; after the screen is reopened, both spinners offer
		// "My current location" as a second choice.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The screen is opened again after the fix is set, because the first instance's spinners
		// still had only one entry.
		route = routeOf(map);
		Spinner start = (Spinner) route.findViewById(R.id.sStartPoint);
		assertEquals(route.getString(R.string.My_current_location), start.getItemAtPosition(1));
		assertEquals(route.getString(R.string.My_current_location),
				((Spinner) route.findViewById(R.id.sEndPoint)).getItemAtPosition(1));
		start.setSelection(1);
		View view = calculate(route).findViewById(R.id.tvRouteSummary);
		MyRoutes myRoute = PData.getDefault().getPModel().getRoutes().get(0);
		// Only the first decoded point is checked: with the fix chosen as the start, the first leg
		// begins at the fix's coordinates.
		assertAt(List.of(new LatLng(50.6292, 3.0573)),
				ToolsMap.decodePoly(myRoute.getLegs().get(0).getSteps().get(0).getPoints()).subList(0, 1));
		assertEquals(route.getString(R.string.Through) + ": Straight line by driving",
				((TextView) view).getText().toString());
	}

	@Test
	public void routeIsShownOnTheMapLegByLeg() {
		RouteActivity route = openRoute();
		// Show finishes the route screen, and its result is then delivered to the map by hand,
		// because Robolectric does not pass results between activities on its own.
		calculate(route).findViewById(R.id.bRouteShow).performClick();
		assertTrue(route.isFinishing());
		shadowOf(map).receiveResult(new Intent(map, RouteActivity.class), shadowOf(route).getResultCode(),
				shadowOf(route).getResultIntent());
		idle();
		GoogleMap googleMap = map(map);
		LatLngBounds shown = googleMap.getProjection().getVisibleRegion().latLngBounds;
		assertTrue(shown.contains(AMSTERDAM) && shown.contains(PARIS));
		// Two polylines are drawn: the second holds the first leg's points, Paris to Amsterdam.
		assertEquals(2, googleMap.getPolylines().size());
		assertEquals(4, googleMap.getPolylines().get(0).getPoints().size());
		assertAt(Arrays.asList(PARIS, AMSTERDAM), googleMap.getPolylines().get(1).getPoints());
		ViewSwitcher legs = (ViewSwitcher) map.findViewById(R.id.vsRouteLegs);
		assertEquals(map.getString(R.string.From) + ": Cafe", text(legs.getCurrentView(), R.id.tvLegStart0));
		ListView steps = (ListView) map.findViewById(R.id.lvSteps);
		assertEquals(1, steps.getAdapter().getCount());

		// A right-to-left fling (x from 300 to 50, velocity -800) moves the leg switcher on to the
		// second leg, Atelier to Bureau.
		map.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 50, 0), -800, 0);
		assertEquals(map.getString(R.string.To) + ": Bureau", text(legs.getCurrentView(), R.id.tvLegEnd0));

		// Tapping the single step draws its polyline last, at z-index 3, and moves the camera so
		// that the step's second point is in view.
		steps.performItemClick(steps.getAdapter().getView(0, null, steps), 0, 0);
		Polyline step = googleMap.getPolylines().get(googleMap.getPolylines().size() - 1);
		assertEquals(3, step.getZIndex(), 0);
		assertTrue(googleMap.getProjection().getVisibleRegion().latLngBounds.contains(step.getPoints().get(1)));
	}

	@Test
	public void ticksAreCappedAndTooFewPointsFindNoRoute() {
		// Eleven organizations, one more than the cap of ten, spaced 0.1 degrees of latitude
		// apart.
		for (int i = 0; i < 11; i++) {
			organization("Stop " + i, "", 50 + i / 10.0, 4);
		}
		RouteActivity route = routeOf(openMap().get());
		// On a device a text toast of an app for SDK 17 has a view, which showToast reads; here it
		// has none, so the shared toast gets one.
		Toast toast = new Toast(route);
		toast.setView(new TextView(route));
		ReflectionHelpers.setStaticField(RouteActivity.class, "mToast", toast);
		// Ticking all eleven rows: the eleventh tick is refused with the "maximum" toast, so ten
		// rows stay checked.
		tick(route, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		assertEquals(route.getString(R.string.Maximum) + " 10 " + route.getString(R.string.points),
				ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) route.findViewById(R.id.lvOrganizationInRoute);
		assertEquals(10, list.getCheckedItemCount());
		// OK was never clicked, so no stops were confirmed, and the calculate click toasts that no
		// route is found.
		click(route, R.id.bCalculateRoute);
		assertEquals(route.getString(R.string.Route_is_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestCarriesHighwaysAndTravelMode() {
		RouteActivity route = openRoute();
		// The menu opens RoutePrefsActivity; it is built from that intent, and checking its
		// highways box stores the preference that the summary later reflects.
		shadowOf(route).clickMenuItem(R.id.iroute_settings);
		RoutePrefsActivity prefs = Robolectric.buildActivity(RoutePrefsActivity.class,
				shadowOf(route).getNextStartedActivity()).setup().get();
		((CheckBoxPreference) prefs.findPreference("highways")).setChecked(true);
		((Spinner) route.findViewById(R.id.spinnerTravelMode)).setSelection(1);
		// Travel mode position 1 and the highways preference both show up in the summary text
		// returned for the request.
		View view = calculate(route).findViewById(R.id.tvRouteSummary);
		assertEquals(route.getString(R.string.Through) + ": Straight line by walking, avoiding highways",
				((TextView) view).getText().toString());
	}

	@Test
	public void optimizeReordersTheStops() {
		// In the listed order A, B, C, D, the route would go Paris, Berlin, Brussels, Amsterdam;
		// with optimize on, the asserted order puts Brussels before Berlin.
		organization("A Paris", "", PARIS.latitude, PARIS.longitude);
		organization("B Berlin", "", 52.52, 13.405);
		organization("C Brussels", "", 50.8503, 4.3517);
		organization("D Amsterdam", "", AMSTERDAM.latitude, AMSTERDAM.longitude);
		RouteActivity route = routeOf(openMap().get());
		tick(route, 0, 1, 2, 3);
		click(route, R.id.bOkOrganizations);
		((CheckBox) route.findViewById(R.id.cbOptimize)).setChecked(true);
		click(route, R.id.bCalculateRoute);
		assertEquals(Arrays.asList("A Paris", "C Brussels", "B Berlin", "D Amsterdam"),
				PData.getDefault().getPModel().getRoutes().get(0).getAdresses());
	}
}
