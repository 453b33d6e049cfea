/*
 * Robolectric tests for MapViewActivity. Organizations and visits are seeded through ToolsModel,
 * and the map is opened from the same intent that MainActivity or OrganizationActivity starts.
 * Each test then checks the markers, the camera and the rows read back from the database. Before
 * each test a local HTTP map service starts on a free port, and its URL goes into the system
 * property that ToolsMap reads, so address lookups and searches get their answers from it.
 * AsyncTasks run inline on the calling thread, so a single idle() delivers their results. The
 * static helpers hold the shared steps of seeding, opening, finding markers and answering dialogs.
 */
package com.welbedor.visitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import api.tools.ToolsMap;
import api.tools.ToolsModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import com.sun.net.httpserver.HttpServer;

import data.PData;
import data.model.organisation.Organization;
import data.model.visit.Visit;

import java.sql.Timestamp;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.mapservice.MapService;

/**
 * The map (job 22), opened from MainActivity's bMap, against the Google Maps stand-in and the
 * local map service. Tasks run at once on the main thread; the platform geocoder finds nothing
 * here, so addresses are found through ToolsMap.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

	/**
	 * One server per test, started in startMapService and stopped in stopMapService.
	 */
	private HttpServer server;
	private ActivityController<MapViewActivity> controller;

	@Before
	public void startMapService() throws Exception {
		// Port 0 lets the system pick a free port; the chosen one is read back on the next line to
		// build the URL.
		server = MapService.start(0);
		System.setProperty(ToolsMap.MAPS_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
		// Runnable::run as executor makes each AsyncTask's background work run synchronously,
		// instead of on a pool thread the test would have to wait for.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopMapService() {
		server.stop(0);
		// Clearing the property keeps later tests from reaching a server that has already been
		// stopped.
		System.clearProperty(ToolsMap.MAPS_URL_PROPERTY);
	}

	/**
	 * Stores an organization at once; a latitude and longitude of 0 mark one with no position,
	 * which the map then locates by its address, as the first test shows.
	 */
	static Organization organization(String name, String address, double latitude, double longitude) {
		Organization organization = new Organization();
		organization.setName(name);
		organization.setAddress(address);
		organization.setLatitude(latitude);
		organization.setLongitude(longitude);
		ToolsModel.addItemData(organization, RuntimeEnvironment.getApplication());
		return organization;
	}

	/**
	 * The visit is dated now and linked to the organization's id; done sets its activated flag,
	 * which the day list later shows in green instead of red.
	 */
	static void visit(Organization organization, boolean done) {
		Visit visit = new Visit();
		visit.setOrganisation_ID(organization.getId());
		visit.setDate(new Timestamp(System.currentTimeMillis()));
		visit.setActivated(done);
		ToolsModel.addItemData(visit, RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads the row again from the database, so assertions see what the activity wrote and not the
	 * test's own copy.
	 */
	static Organization stored(Organization organization) {
		return ToolsModel.getOrganization(RuntimeEnvironment.getApplication(), organization.getId());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** bMap on the main screen, then the map it starts. */
	static ActivityController<MapViewActivity> openMap() {
		// Clicks bMap and builds MapViewActivity from the exact intent MainActivity started, so
		// whatever that intent carries reaches the map as in the app.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bMap).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
		idle();
		return controller;
	}

	/**
	 * The controller is kept in a field so that a test can drive the map's lifecycle later.
	 */
	private MapViewActivity open() {
		controller = openMap();
		return controller.get();
	}

	static GoogleMap map(MapViewActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The points lie at the same coordinates, one by one. */
	static void assertAt(List<LatLng> expected, List<LatLng> actual) {
		// Coordinates are compared point by point within 1e-6 degrees; lists of different size
		// fail on the first check.
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i).latitude, actual.get(i).latitude, 1e-6);
			assertEquals(expected.get(i).longitude, actual.get(i).longitude, 1e-6);
		}
	}

	/**
	 * Returns the first marker whose title matches, or null when there is none;
	 * findMovesToTheChosenOrganization relies on the null.
	 */
	static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers()) {
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		return null;
	}

	/** Taps the row with this text in the latest list dialog. */
	static void choose(String text) {
		// Rows are matched by the toString of the adapter item; if no row matches, the
		// AssertionError fails the test instead of letting it go on without a choice.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(text)) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Types a name into the latest organization dialog and presses its positive button. */
	static void saveOrganizationDialog(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view holds a group of fields as its first child, and the first of those
		// fields is the name EditText.
		ViewGroup fields = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		((EditText) fields.getChildAt(0)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void showsOrganizationsAndLocatesOneByItsAddress() {
		// Louvre has coordinates and is drawn with a yellow marker. Gate has 0,0, so its marker
		// and stored row get the position the map service returns for its address, 52.52 and
		// 13.405.
		organization("Louvre", "Rue de Rivoli, Paris", 48.8606, 2.3376);
		Organization gate = organization("Gate", "Unter den Linden, Berlin", 0, 0);
		GoogleMap map = map(open());
		assertEquals(2, map.getMarkers().size());
		assertEquals(BitmapDescriptorFactory.HUE_YELLOW, marker(map, "Louvre").getIcon().getHue(), 0);
		assertEquals(52.52, marker(map, "Gate").getPosition().latitude, 1e-6);
		assertEquals(52.52, stored(gate).getLatitude(), 1e-6);
		assertEquals(13.405, stored(gate).getLongitude(), 1e-6);
	}

	@Test
	public void dayListShowsPendingRedAndDoneGreenAndOneOrganization() {
		// Two organizations with a visit each: the pending visit's marker is expected red and the
		// done one's green.
		visit(organization("Bank", "Paris", 48.87, 2.33), false);
		visit(organization("Post", "Paris", 48.86, 2.35), true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.day).performClick();
		OrganizationActivity day = Robolectric.buildActivity(OrganizationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(day).clickMenuItem(R.id.iShowOnMap);
		GoogleMap map = map(Robolectric.buildActivity(MapViewActivity.class, shadowOf(day).getNextStartedActivity())
				.setup().get());
		idle();
		assertEquals(BitmapDescriptorFactory.HUE_RED, marker(map, "Bank").getIcon().getHue(), 0);
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, marker(map, "Post").getIcon().getHue(), 0);

		ListView list = (ListView) day.findViewById(R.id.lvOrganizations);
		// Position 1 is the row that list.getItemAtPosition(1) names at the end, so the check
		// compares the marker with the same organization.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		idle();
		choose(day.getString(R.string.Show_on_map));
		map = map(Robolectric.buildActivity(MapViewActivity.class, shadowOf(day).getNextStartedActivity()).setup().get());
		idle();
		assertEquals(1, map.getMarkers().size());
		assertEquals(((Organization) list.getItemAtPosition(1)).getName(), map.getMarkers().get(0).getTitle());
		// Showing a single organization leaves one marker, with its info window open and the
		// camera centred on it.
		assertTrue(map.getMarkers().get(0).isInfoWindowShown());
		assertAt(List.of(map.getMarkers().get(0).getPosition()), List.of(map.getCameraPosition().target));
	}

	@Test
	public void searchMarksWhatItFindsOrSaysNoLocation() {
		MapViewActivity activity = open();
		GoogleMap map = map(activity);
		View decor = activity.getWindow().getDecorView();
		// Clicking the action view expands the SearchView; setQuery with true submits "Lisbon" to
		// the map service, which adds a marker titled with the query and centres the camera on it.
		decor.findViewById(R.id.action_search).performClick();
		idle();
		((SearchView) decor.findViewById(R.id.action_search)).setQuery("Lisbon", true);
		idle();
		Marker found = marker(map, "Lisbon");
		assertTrue(found.isInfoWindowShown());
		assertAt(List.of(new LatLng(38.7223, -9.1393)), List.of(map.getCameraPosition().target));

		((EditText) activity.findViewById(R.id.et_location)).setText("Atlantis");
		activity.findViewById(R.id.ibSearchOrganization).performClick();
		idle();
		assertEquals(activity.getString(R.string.No_Location_found), ShadowToast.getTextOfLatestToast());
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void longPressMarkerTakesAnOrganizationOrCreatesOne() {
		MapViewActivity activity = open();
		GoogleMap map = map(activity);
		Organization school = organization("School", "", 0, 0);
		// A long press drops a pin titled New_Organization; clicking the pin offers the stored
		// organizations, and choosing School renames the pin and stores the pressed coordinates on
		// School.
		map.performMapLongClick(new LatLng(50.0, 14.0));
		idle();
		Marker pin = marker(map, activity.getString(R.string.New_Organization));
		map.performMarkerClick(pin);
		choose("School");
		assertEquals("School", pin.getTitle());
		assertEquals(50.0, stored(school).getLatitude(), 1e-6);

		map.performMapLongClick(new LatLng(41.0, 12.0));
		idle();
		pin = marker(map, activity.getString(R.string.New_Organization));
		map.performMarkerClick(pin);
		// On the second pin, the positive button of the first dialog leads to the organization
		// form; naming it Bakery creates a new organization at the pin and renames the pin.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		saveOrganizationDialog("Bakery");
		assertEquals("Bakery", pin.getTitle());
		// Index 1 is expected to hold Bakery, the organization stored after School.
		Organization bakery = ToolsModel.getArrayOrganizations(RuntimeEnvironment.getApplication()).get(1);
		assertEquals("Bakery", bakery.getName());
		assertEquals(12.0, bakery.getLongitude(), 1e-6);
	}

	@Test
	public void draggingStoresTheNewCoordinates() {
		Organization louvre = organization("Louvre", "Paris", 48.8606, 2.3376);
		GoogleMap map = map(open());
		// Dragging writes the new coordinates straight away, with no idle needed before reading
		// the row.
		map.performMarkerDrag(marker(map, "Louvre"), new LatLng(48.85, 2.29));
		assertEquals(48.85, stored(louvre).getLatitude(), 1e-6);
		assertEquals(2.29, stored(louvre).getLongitude(), 1e-6);
	}

	@Test
	public void markerMenuGivesInfoEditAndRemove() {
		Organization louvre = organization("Louvre", "Rue de Rivoli, Paris", 48.8606, 2.3376);
		MapViewActivity activity = open();
		GoogleMap map = map(activity);
		Marker pin = marker(map, "Louvre");
		// Each info-window click opens the marker menu again. Information opens a dialog titled
		// with the name, Edit renames both the pin and the row, and Remove takes the marker off
		// and resets the stored coordinates to 0,0.
		map.performInfoWindowClick(pin);
		choose(activity.getString(R.string.Information));
		assertEquals("Louvre", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		map.performInfoWindowClick(pin);
		choose(activity.getString(R.string.Edit));
		saveOrganizationDialog("Musee du Louvre");
		assertEquals("Musee du Louvre", pin.getTitle());
		assertEquals("Musee du Louvre", stored(louvre).getName());

		map.performInfoWindowClick(pin);
		choose(activity.getString(R.string.Remove_marker));
		assertFalse(map.getMarkers().contains(pin));
		assertEquals(0, stored(louvre).getLatitude(), 0);
		assertEquals(0, stored(louvre).getLongitude(), 0);
		// nor is it routed
		shadowOf(activity).clickMenuItem(R.id.iRoteCalculate);
		// After removal, the route built from the menu holds no organization.
		assertTrue(PData.getDefault().getPModel().getArrayOrganizationsInRoute().isEmpty());
	}

	@Test
	public void findMovesToTheChosenOrganization() {
		organization("Louvre", "Paris", 48.8606, 2.3376);
		organization("Colosseum", "Rome", 41.8902, 12.4922);
		MapViewActivity activity = open();
		GoogleMap map = map(activity);
		// Find lists the organizations; choosing Colosseum centres the camera on it at zoom 10
		// with its info window open, and the Louvre marker is gone.
		shadowOf(activity).clickMenuItem(R.id.find_menu_activity_map);
		choose("Colosseum");
		assertAt(List.of(new LatLng(41.8902, 12.4922)), List.of(map.getCameraPosition().target));
		assertEquals(10, map.getCameraPosition().zoom, 0);
		assertTrue(marker(map, "Colosseum").isInfoWindowShown());
		assertNull(marker(map, "Louvre"));
	}

	@Test
	public void cameraIsKeptForTheNextVisit() {
		MapViewActivity activity = open();
		map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.0755, 14.4378), 9));
		// Pausing and stopping the map saves the camera, and a map opened again through openMap
		// starts at the same target within 1e-4 and at zoom 9.
		controller.pause().stop();
		CameraPosition camera = map(openMap().get()).getCameraPosition();
		assertEquals(50.0755, camera.target.latitude, 1e-4);
		assertEquals(14.4378, camera.target.longitude, 1e-4);
		assertEquals(9, camera.zoom, 0);
	}
}
