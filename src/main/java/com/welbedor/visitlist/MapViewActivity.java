/*
 * Shows organizations as markers on a Google map, finds places by typed or spoken text, binds
 * organizations to markers the user drops, and walks a computed route leg by leg. onCreate picks
 * which organizations to show from the "action" extra, then GetAllMarkersTask geocodes those
 * without coordinates in the background and places their markers on the UI thread, filling
 * eventMarkerMap, arrayEventInfo and visibleMarkers. The camera listener, marker clicks, context
 * menu and model callbacks all read and change those three structures. selectedMarker is shared
 * state: marker clicks, info-window clicks and search results set it, and the context menu,
 * changeModel and addOrganizationToMarker act on it, so it must be set before they run. A route
 * result draws the whole route, then the current leg, then a chosen step, as stacked polylines,
 * and swipes on the leg view move between legs.
 */
package com.welbedor.visitlist;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import api.find.IFindItem;
import api.listener.IListener;
import api.listener.INotifyConstants;
import api.tools.ToolsMap;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.EventInfo;
import com.welbedor.visitlist.components.StepsArrayAdapter;
import com.welbedor.visitlist.components.VibrationOnClick;
import com.welbedor.visitlist.components.WaypointsArrayAdapter;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;
import data.model.organisation.Organization;
import data.model.routes.Legs;
import data.model.routes.MyRoutes;
import data.model.routes.Steps;
import data.model.util.comparators.OrganizationNameComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ui.dialogs.NewOrganization;
import ui.dialogs.OrganizationDialog;

/**
 * Acts as its own map drag and long-click listener, model listener (changeModel, registered in
 * onStart), search target (doFind), click listener for the voice button, and gesture listener for
 * the leg view.
 */
public class MapViewActivity extends FragmentActivity implements GoogleMap.OnMarkerDragListener,
		GoogleMap.OnMapLongClickListener, IListener<ItemData>, IFindItem,
		View.OnClickListener, GestureDetector.OnGestureListener {

	/**
	 * Shown while a text search runs and hidden when that search or the initial marker load
	 * finishes.
	 */
	private ProgressBar myProgressBar;
	/**
	 * Set once by setUpMapIfNeeded; addVisibleItemsToMap is the only method here that checks it
	 * for null before use.
	 */
	private GoogleMap myMap;
	/**
	 * Assigned only on Honeycomb and newer, in onCreateOptionsMenu; older devices hide the search
	 * item.
	 */
	private SearchView mSearchView;
	/**
	 * Used from the background threads of all three tasks, and also for the fallback lookups.
	 */
	private Geocoder geocoder;
	private PModel pModel;

	/**
	 * Last search text, stored by doFind and doFindFast and returned by getFindText.
	 */
	private String textFind;
	/**
	 * The marker that the context menu, changeModel and addOrganizationToMarker act on; set by
	 * marker clicks, info-window clicks, the first search result and the first loaded marker.
	 */
	private Marker selectedMarker;

	/**
	 * Keyed by organization id, holding at most one marker per organization; addVisibleItemsToMap
	 * uses it to avoid placing a duplicate and to find the marker for a pending organizationId.
	 */
	private HashMap<Long, Marker> visibleMarkers = new HashMap<Long, Marker>();
	/**
	 * Organizations chosen in onCreate for loading; GetAllMarkersTask iterates it on a background
	 * thread, so it is filled before the task starts.
	 */
	private List<Organization> arrayOrganizations = new ArrayList<Organization>();
	/**
	 * Every organization that received a marker, whether it is on screen now or not; it feeds
	 * route calculation, the find dialog and the visibility filtering on camera moves.
	 */
	public List<EventInfo> arrayEventInfo = new ArrayList<EventInfo>();
	/**
	 * Marker to EventInfo; a marker with no entry here is an unbound one from a search or a long
	 * click, which changes marker clicks, the context menu and drag handling.
	 */
	private HashMap<Marker, EventInfo> eventMarkerMap;
	/**
	 * Markers from the latest text search, removed before the next search's results are added so
	 * results do not pile up.
	 */
	private List<Marker> arrayMarkersToClear = new ArrayList<Marker>();

	/**
	 * Chosen from the "action" extra; the values "map", "all" and "organization" select a branch
	 * in onCreate, and anything else takes the merge branch.
	 */
	private String action = "";
	/**
	 * -1 means no request is pending; the find dialog sets it, and addVisibleItemsToMap opens that
	 * organization's info window once its marker exists, then resets it.
	 */
	private long organizationId = -1;

	private VibrationOnClick myVib;

	/**
	 * Request code for the speech recognizer result handled in onActivityResult.
	 */
	private static final int check = 111;

	private GestureDetector gesturedetector;
	/**
	 * Holds up to two leg views; setLeg adds a new one and removes the older one when both slots
	 * are full.
	 */
	private ViewSwitcher switcher;
	private View viewLeg;
	/**
	 * Drawer holding the step list for the current leg; a single tap on the leg view toggles it.
	 */
	private SlidingDrawer sdLeg;
	private ListView lvSteps;
	private ArrayAdapter<Steps> adapter;

	/**
	 * The three route polylines use z-index 1, 2 and 3, so a chosen step draws over its leg, which
	 * draws over the whole route.
	 */
	private Polyline routePolyline;
	private Polyline legPolyline;
	private Polyline stepPolyline;
	/**
	 * Request code for RouteActivity; a RESULT_OK reply draws the first route from the model.
	 */
	private static final int routeActivityCheck = 555;

	/**
	 * Current leg; it must be an element of the first route's legs, because its position is found
	 * with indexOf.
	 */
	private Legs legs;
	/**
	 * Switcher child index, 0 or 1, that setLeg removes when both slots are taken; onFling flips
	 * it on each accepted swipe.
	 */
	private int view;
	/**
	 * Swipe thresholds: the fling speed is compared in pixels per second and the horizontal
	 * distance in pixels.
	 */
	private int SWIPE_MIN_VELOCITY = 100;
	private int SWIPE_MIN_DISTANCE = 100;

	/**
	 * Forwards touches on the leg view to gesturedetector, which then calls onSingleTapUp and
	 * onFling on this activity.
	 */
	private View.OnTouchListener gestureListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gesturedetector.onTouchEvent(event);
		}
	};

	/**
	 * Builds a fresh view for the current leg, adds it to the switcher, draws the leg's polyline
	 * and loads its steps into the drawer list; callers set legs first, and the animation and
	 * showNext or showPrevious follow this call.
	 */
	private void setLeg() {
		viewLeg = View.inflate(this, R.layout.leg_layout, null);
		viewLeg.setOnTouchListener(gestureListener);

		// Keeps the switcher at two children at most by removing the one at index view before
		// appending the new view last.
		if (switcher.getChildCount() == 2) {
			switcher.removeViewAt(view);
		}
		TextView tvLegDuration0 = (TextView) viewLeg
				.findViewById(R.id.tvLegDuration0);
		TextView tvLegDistance0 = (TextView) viewLeg
				.findViewById(R.id.tvLegDistance0);
		TextView tvLegStart0 = (TextView) viewLeg
				.findViewById(R.id.tvLegStart0);
		TextView tvLegEnd0 = (TextView) viewLeg.findViewById(R.id.tvLegEnd0);

		switcher.addView(viewLeg);

		tvLegDuration0.setText(legs.getDuration().getText());
		tvLegDistance0.setText("(" + legs.getDistance().getText() + ")");

		// Addresses are matched to legs by position: leg i runs from address i to address i+1, so
		// with three legs, leg 2 uses addresses 2 and 3, which needs one more address than legs.
		MyRoutes myRoutes = pModel.getRoutes().get(0);
		int index = myRoutes.getLegs().indexOf(legs);
		tvLegStart0.setText(getString(R.string.From) + ": "
				+ myRoutes.getAdresses().get(index));
		tvLegEnd0.setText(getString(R.string.To) + ": "
				+ myRoutes.getAdresses().get(index + 1));

		placeLegline();

		// Assign adapter to ListView
		adapter = new StepsArrayAdapter(this, legs.getSteps());
		// Gives the drawer list the current leg's steps, with one-pixel gray dividers.
		lvSteps.setAdapter(adapter);
		lvSteps.setDivider(new ColorDrawable(Color.GRAY));
		lvSteps.setDividerHeight(1);

		// Single choice keeps the tapped step highlighted after the drawer closes.
		lvSteps.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvSteps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, final long id) {
				// The drawer closes so the map is visible, then the step is drawn and the camera
				// fits every decoded point of the step with 50 pixels of padding; an empty point
				// list would make build() throw.
				Steps selectedSteps = (Steps) parent.getItemAtPosition(position);
				lvSteps.setItemChecked(position, true);
				sdLeg.close();
				placeStepline(selectedSteps);
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				List<LatLng> latLngs = ToolsMap.decodePoly(selectedSteps
						.getPoints());
				for (LatLng latLng : latLngs) {
					builder.include(latLng);
				}
				LatLngBounds bounds = builder.build();
				myMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						50));
			}
		});
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Accepts only a horizontal fling over 100 pixels at over 100 px/s; for example, going from
	 * x=400 to x=150 at -800 px/s passes. A leftward swipe calls previousView, which moves to the
	 * following leg, and a rightward swipe calls nextView, which moves to the preceding leg.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		float ev1X = e1.getX();
		float ev2X = e2.getX();
		float xdistance = Math.abs(ev1X - ev2X);
		float xvelocity = Math.abs(velocityX);
		if (xvelocity > SWIPE_MIN_VELOCITY && xdistance > SWIPE_MIN_DISTANCE) {
			// view is flipped before setLeg runs, so setLeg removes the child that is not on
			// screen.
			if (view == 0) {
				view = 1;
			} else {
				view = 0;
			}
			if (ev1X > ev2X) {
				previousView();
			} else {
				nextView();
			}
			result = true;
		}
		return result;

	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Any single tap on the leg view opens a closed step drawer or closes an open one, and
	 * consumes the tap.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (sdLeg.isOpened()) {
			sdLeg.close();
		} else {
			sdLeg.open();
		}
		return true;
	}

	/**
	 * Advances to the leg after the current one; with three legs and the current leg at index 2,
	 * nothing happens.
	 */
	private void previousView() {
		MyRoutes myRoutes = pModel.getRoutes().get(0);
		int index = myRoutes.getLegs().indexOf(legs);
		if (index < myRoutes.getLegs().size() - 1) {
			legs = myRoutes.getLegs().get(index + 1);
			setLeg();
			switcher.setInAnimation(this, R.anim.in_animation1);
			switcher.setOutAnimation(this, R.anim.out_animation1_route);
			switcher.showPrevious();
		}
	}

	/**
	 * Goes back to the leg before the current one; at index 0 nothing happens.
	 */
	private void nextView() {
		MyRoutes myRoutes = pModel.getRoutes().get(0);
		int index = myRoutes.getLegs().indexOf(legs);
		if (index != 0) {
			legs = myRoutes.getLegs().get(index - 1);
			setLeg();
			switcher.setInAnimation(this, R.anim.in_animation);
			switcher.setOutAnimation(this, R.anim.out_animation_route);
			switcher.showNext();
		}
	}

	/**
	 * Saves state only while a route is drawn: a flag plus the current leg's index, which onCreate
	 * uses to redraw the route and leg.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (routePolyline != null) {
			savedInstanceState.putBoolean("polyline", true);
			MyRoutes myRoutes = pModel.getRoutes().get(0);
			int index = myRoutes.getLegs().indexOf(legs);
			savedInstanceState.putInt("leg", index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this branch comes before
		// the layout is set.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.activity_mapview);

		pModel = PData.getDefault().getPModel();

		gesturedetector = new GestureDetector(this, this);

		switcher = (ViewSwitcher) findViewById(R.id.vsRouteLegs);

		sdLeg = (SlidingDrawer) findViewById(R.id.sdLeg);
		lvSteps = (ListView) findViewById(R.id.lvSteps);

		myVib = new VibrationOnClick(this);
		// Below Honeycomb there is no action bar search, so the layout's text field and search
		// button are shown instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ImageButton searchOrganizations = (ImageButton) findViewById(R.id.ibSearchOrganization);
			searchOrganizations.setOnTouchListener(myVib);
			EditText etLocation = (EditText) findViewById(R.id.et_location);
			searchOrganizations.setVisibility(View.VISIBLE);
			etLocation.setVisibility(View.VISIBLE);
		}

		geocoder = new Geocoder(getBaseContext(), Locale.getDefault());

		myProgressBar = (ProgressBar) findViewById(R.id.pbLoadMarkers);

		// The map must exist before setUpEventSpots installs a listener on it and before
		// GetAllMarkersTask places markers.
		setUpMapIfNeeded();
		setUpEventSpots();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("action");
			setTitle(bundle.getString("title"));
		}

		// "map" loads the list from ToolsModel sorted by name; "all" copies the model's find list;
		// "organization" shows only the selected organization.
		if (action.equals("map")) {
			arrayOrganizations.addAll(ToolsModel
					.getArrayOrganizations(MapViewActivity.this));
			Collections.sort(arrayOrganizations,
					new OrganizationNameComparator());
		} else if (action.equals("all")) {
			for (Organization model : pModel.getArrayOrganizationsFind()) {
				arrayOrganizations.add(model);
			}
		} else if (action.equals("organization")) {
			arrayOrganizations.add(pModel.getSelectedOrganization());
		} else {
			// Merges duplicates by id: when the find list holds organization 5 twice, the first
			// instance stays in the list and gets the second entry's first visit added to its own
			// visits.
			for (Organization model : pModel.getArrayOrganizationsFind()) {
				boolean notInList = true;
				for (Organization organization : arrayOrganizations) {
					if (organization.getId() == model.getId()) {
						notInList = false;
						organization.getVisits().add(model.getVisits().get(0));
					}
				}
				if (notInList) {
					arrayOrganizations.add(model);
				}
			}
		}

		// Started only after arrayOrganizations is complete, because the task reads that list off
		// the UI thread.
		GetAllMarkersTask markersTask = new GetAllMarkersTask();
		markersTask.execute();

		ImageButton findOrganizations = (ImageButton) findViewById(R.id.ibFindOrganization);
		findOrganizations.setOnClickListener(this);
		findOrganizations.setOnTouchListener(myVib);

		// Restores a saved route by redrawing the full route line and the saved leg's view.
		if (savedInstanceState != null || myMap == null) {
			boolean polylineExist = savedInstanceState.getBoolean("polyline");
			if (polylineExist) {
				int index = savedInstanceState.getInt("leg");
				legs = pModel.getRoutes().get(0).getLegs().get(index);
				placeRouteLine();
				setLeg();
			}
		}
	}

	/**
	 * Clearing first leaves this activity as the only listener in the model's list while it is
	 * visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		pModel.getControllerItemDatas().clear();
		pModel.getControllerItemDatas().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model forgets the screen once it is gone.
		pModel.getControllerItemDatas().remove(this);
	}

	/*
	 * custom method to be called to setup the SearchView
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupSearchView(MenuItem searchItem) {

		// When not always expanded, the search collapses into an action bar icon that expands on
		// tap.
		if (isAlwaysExpanded()) {
			mSearchView.setIconifiedByDefault(false);
		} else {
			searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
					| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}

		SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				return false;
			}

			// Only non-empty queries start a geocoding search; returning false leaves the
			// SearchView's default handling in place.
			public boolean onQueryTextSubmit(String query) {
				if (query != null && !query.equals("")) {
					doFind(query);
				}
				return false;
			}

			public boolean onClose() {
				return false;
			}
		};
		mSearchView.setOnQueryTextListener(onQueryTextListener);
	}

	/**
	 * Hook for subclasses; this class returns false, so the search view starts collapsed.
	 */
	protected boolean isAlwaysExpanded() {
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_mapview, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mSearchView = (SearchView) searchItem.getActionView();
			setupSearchView(searchItem);
		} else {
			searchItem.setVisible(false);
		}
		// Hides the find item until a marker exists; markers arrive one by one from
		// GetAllMarkersTask, so the result depends on how many have loaded when the menu is built.
		if (arrayEventInfo.isEmpty()) {
			MenuItem item = menu.findItem(R.id.find_menu_activity_map);
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent routeActivity;
		switch (item.getItemId()) {

		// Copies every marked organization into the model's route list and passes the current
		// location when the map has a fix; RouteActivity's reply comes back through
		// onActivityResult.
		case R.id.iRoteCalculate:
			pModel.getArrayOrganizationsInRoute().clear();
			for (EventInfo eventInfo : arrayEventInfo) {
				pModel.getArrayOrganizationsInRoute().add(
						eventInfo.getOrganization());
			}
			routeActivity = new Intent(MapViewActivity.this,
					RouteActivity.class);
			Location myLocation = myMap.getMyLocation();
			if (myLocation != null) {
				routeActivity.putExtra(APP_PREFERENCES_LATITUDE,
						myLocation.getLatitude());
				routeActivity.putExtra(APP_PREFERENCES_LONGITUDE,
						myLocation.getLongitude());
			}
			startActivityForResult(routeActivity, routeActivityCheck);
			return true;
		// Lists the marked organizations by name; tapping a row or checking one and pressing
		// Search zooms to level 10 and sets organizationId, so the info window opens once the
		// camera change places that marker.
		case R.id.find_menu_activity_map:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.Type_your_search_term));

			LinearLayout llData = new LinearLayout(this);

			final EditText etName = new EditText(this);
			etName.setHint(getString(R.string.Search) + "...");
			etName.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			llData.addView(etName);

			alert.setView(llData);
			alert.setNegativeButton(getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			List<Organization> organizations = new ArrayList<Organization>();
			for (EventInfo eventInfo : arrayEventInfo) {
				organizations.add(eventInfo.getOrganization());
			}

			Collections.sort(organizations, new OrganizationNameComparator());
			final WaypointsArrayAdapter waypointsArrayAdapter = new WaypointsArrayAdapter(
					this, organizations);

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Organization organization = waypointsArrayAdapter
							.getItem(which);
					LatLng latLng = new LatLng(organization.getLatitude(),
							organization.getLongitude());
					organizationId = organization.getId();
					myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							latLng, 10));
				}
			};

			alert.setAdapter(waypointsArrayAdapter, listener);
			alert.setCancelable(true);
			alert.setTitle(getString(R.string.Select_the_organization));
			final AlertDialog alertDialog = alert.create();
			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);
			alertDialog.getListView().setSelector(R.drawable.eventinfo_selector);
			alertDialog.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Typing checks the first organization whose name starts with the text, ignoring case;
			// in the sorted list "Alpha", "Pharma", "Photo", typing "ph" checks index 1.
			etName.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					String text = etName.getText().toString().toLowerCase();
					// Empty text leaves the current check as it is.
					if (text.length() == 0) {
						return;
					}
					for (int i = 0; i < waypointsArrayAdapter.getCount(); ++i) {
						Organization organization = waypointsArrayAdapter
								.getItem(i);
						if (organization.getName().toLowerCase()
								.startsWith(text)) {
							final int index = i;
							// scroll to index i and select
							alertDialog.getListView().post(new Runnable() {
								public void run() {
									alertDialog.getListView().setItemChecked(
											index, true);
									alertDialog.getListView().smoothScrollToPosition(
											index);
								}
							});
							return;
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

			});
			// Uses the list's checked row; with nothing checked it only shows a toast and does not
			// move the camera.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.Search),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (alertDialog.getListView()
									.getCheckedItemPosition() != ListView.INVALID_POSITION) {
								Organization organization = waypointsArrayAdapter
										.getItem(alertDialog.getListView()
												.getCheckedItemPosition());
								LatLng latLng = new LatLng(organization
										.getLatitude(), organization
										.getLongitude());
								organizationId = organization.getId();
								myMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(latLng, 10));
							} else {
								Toast.makeText(getBaseContext(),
										getString(R.string.Select_the_organization), Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
			alertDialog.show();
			return true;
		// Searches the text in the action bar search view when it is not empty.
		case R.id.action_search:
			String location = mSearchView.getQuery().toString();
			if (location != null && !location.equals("")) {
				doFind(location);
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Creates the marker-to-organization map, which must exist before GetAllMarkersTask publishes
	 * markers or any marker is clicked.
	 */
	private void setUpEventSpots() {
		eventMarkerMap = new HashMap<Marker, EventInfo>();
		myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// The context menu relies on selectedMarker, and the map view was registered for
				// it in setUpMap.
				selectedMarker = marker;
				openContextMenu(findViewById(R.id.map));
			}
		});
	}

	/**
	 * Takes a View parameter in the form used for click handlers; it searches the text in
	 * et_location when that text is not empty.
	 */
	public void findAddressOnMap(View view) {
		EditText etLocation = (EditText) findViewById(R.id.et_location);
		String location = etLocation.getText().toString();
		if (location != null && !location.equals("")) {
			doFind(location);
		}
	}

	/***** Sets up the map if it is possible to do so *****/
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (myMap == null) {
			myMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (myMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Every camera move re-syncs the markers with the visible region.
	 */
	public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
		return new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {
				addVisibleItemsToMap();
			}
		};
	}

	/**
	 * Adds visible markers to map NOTE: this method restricts duplicate entries
	 * and only shows what you actually see in the map view.
	 */
	private void addVisibleItemsToMap() {
		if (myMap != null) {
			// Get map bounds
			LatLngBounds bounds = myMap.getProjection().getVisibleRegion().latLngBounds;

			// Loop through items in itemsList
			for (EventInfo item : arrayEventInfo) {
				// Place markers for items inside the bounds, remove the others
				if (bounds.contains(item.getLatLong())) {
					// Adds a marker only when none exists for this organization id, so repeated
					// camera moves do not stack markers.
					if (!visibleMarkers.containsKey(item.getOrganization()
							.getId())) {
						// Place marker for item
						Marker newMarker = placeMarker(item);
						// Add marker to our map for comparison during next
						// camera change
						visibleMarkers.put(item.getOrganization().getId(),
								newMarker);
						eventMarkerMap.put(newMarker, item);
					}
				} else if (visibleMarkers.containsKey(item.getOrganization()
						.getId())) {
					// The marker is removed from the map and from both lookup maps; it is fetched
					// before its id key is removed.
					visibleMarkers.get(item.getOrganization().getId()).remove();
					Marker oldMarker = visibleMarkers.get(item
							.getOrganization().getId());
					eventMarkerMap.remove(oldMarker);
					visibleMarkers.remove(item.getOrganization().getId());
				}
			}
			// If the requested organization is still off screen, the request stays pending until a
			// later camera change places its marker.
			if (organizationId != -1) {
				Marker marker = visibleMarkers.get(this.organizationId);
				if (marker != null) {
					marker.showInfoWindow();
					organizationId = -1;
				}
			}
		}
	}

	/**
	 * Restores the saved camera before the listeners are attached, and registers the map view so
	 * openContextMenu can show the marker menu.
	 */
	private void setUpMap() {
		loadActivityPreferences();
		registerForContextMenu(findViewById(R.id.map));

		myMap.setMyLocationEnabled(true);
		myMap.setOnMarkerDragListener(this);
		myMap.setOnMapLongClickListener(this);
		myMap.setOnCameraChangeListener(getCameraChangeListener());

		// An unbound marker opens a dialog of organizations not yet on the map; a bound marker
		// shows its info window. Returning false also keeps the map's default click handling.
		myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				selectedMarker = marker;
				if (eventMarkerMap.get(marker) == null) {

					final LatLng latLng = marker.getPosition();
					List<Organization> organizations = ToolsModel
							.getArrayOrganizationsNotOnMap(MapViewActivity.this);
					AlertDialog.Builder findDialog = new AlertDialog.Builder(
							MapViewActivity.this);
					final ArrayAdapter<Organization> adapter = new ArrayAdapter<Organization>(
							MapViewActivity.this,
							android.R.layout.simple_list_item_1, organizations);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Organization organization = adapter.getItem(which);
							// The marker title becomes the organization's address only when the
							// organization has no address and the title is a real geocoded one,
							// not the New_Organization placeholder.
							if (marker.getTitle() != null
									&& organization.getAddress().length() == 0
									&& !marker.getTitle().equals(
											getString(R.string.New_Organization))) {
								organization.setAddress(marker.getTitle());
							}
							updateOrganizationCoordinates(organization, latLng);
							addOrganizationToMarker(organization);
						}
					};
					findDialog.setAdapter(adapter, listener);
					findDialog.setCancelable(true);
					findDialog
							.setTitle(getString(R.string.Select_the_organization));
					final AlertDialog alertDialog = findDialog.create();
					alertDialog.getListView().setBackgroundColor(Color.DKGRAY);
					// "Add" opens the new-organization dialog prefilled with the marker's position
					// and, when known, its geocoded address.
					alertDialog.setButton(getString(R.string.Add),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Organization organization = new Organization();
									organization.setLatitude(latLng.latitude);
									organization
											.setLongitude(latLng.longitude);
									if (marker.getTitle() != null
											&& !marker.getTitle()
													.equals(getString(R.string.New_Organization))) {
										organization.setAddress(marker
												.getTitle());
									}
									NewOrganization newOrganization = new NewOrganization(
											MapViewActivity.this);
									newOrganization
											.setEditOrganization(organization);
									AlertDialog alertDialogAdd = newOrganization
											.create();
									alertDialogAdd.show();
								}
							});
					alertDialog.setButton2(getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialog.show();

				} else {
					marker.showInfoWindow();
				}
				return false;
			}
		});
	}

	/**
	 * Markers are draggable so that onMarkerDragEnd can store a bound organization's new position.
	 */
	public Marker placeMarker(EventInfo eventInfo) {
		// setup marker
		Marker marker = myMap.addMarker(new MarkerOptions()
				.position(eventInfo.getLatLong())
				.icon(eventInfo.getBitmapDescriptor())
				.title(eventInfo.getTitle()).snippet(eventInfo.getSnippet())
				.draggable(true));
		return marker;
	}

	/**
	 * Replaces any earlier route line with one line through the decoded points of every step of
	 * every leg of the first route, thin and on the bottom layer.
	 */
	private void placeRouteLine() {
		if (routePolyline != null) {
			routePolyline.remove();
		}
		MyRoutes myRoutes = pModel.getRoutes().get(0);
		PolylineOptions lineOptions = new PolylineOptions();

		for (Legs legs : myRoutes.getLegs()) {
			for (Steps steps : legs.getSteps()) {
				lineOptions.addAll(ToolsMap.decodePoly(steps.getPoints()));
			}
		}
		// Adding route on the map
		lineOptions.width(2);
		lineOptions.zIndex(1);
		lineOptions.color(Color.rgb(0, 57, 166));
		routePolyline = myMap.addPolyline(lineOptions);
	}

	/**
	 * Replaces the previous leg line, and the step line only when a leg line already existed, then
	 * draws the current leg's steps wider and one layer above the route.
	 */
	private void placeLegline() {
		if (legPolyline != null) {
			legPolyline.remove();
			if (stepPolyline != null) {
				stepPolyline.remove();
			}
		}
		PolylineOptions lineOptions = new PolylineOptions();
		for (Steps steps : legs.getSteps()) {
			lineOptions.addAll(ToolsMap.decodePoly(steps.getPoints()));
		}
		// Adding route on the map
		lineOptions.width(4);
		lineOptions.zIndex(2);
		lineOptions.color(Color.rgb(217, 28, 91));
		legPolyline = myMap.addPolyline(lineOptions);
	}

	/**
	 * Draws the chosen step widest and on top, replacing any earlier step line.
	 */
	private void placeStepline(Steps steps) {
		if (stepPolyline != null) {
			stepPolyline.remove();
		}
		PolylineOptions lineOptions = new PolylineOptions();
		lineOptions.addAll(ToolsMap.decodePoly(steps.getPoints()));
		// Adding route on the map
		lineOptions.width(5);
		lineOptions.zIndex(3);
		lineOptions.color(Color.parseColor("#00ff00"));
		stepPolyline = myMap.addPolyline(lineOptions);
	}

	private List<Address> getLatlngFromAddress(List<Address> addresses,
			String findAddress) {
		List<Address> result = new ArrayList<Address>();
		LatLng latLng = ToolsMap.getLatLong(ToolsMap.getLocationInfo(findAddress));
		if(latLng != null){
			Address address = new Address(Locale.getDefault());	
			address.setLatitude(latLng.latitude);
			address.setLongitude(latLng.longitude);
			address.setAddressLine(0, findAddress);	
			result.add(address);			
		}
		return result;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	/**
	 * Only markers bound to an organization store their new position; unbound markers just move.
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		LatLng newLatLng = marker.getPosition();
		EventInfo eventInfo = eventMarkerMap.get(marker);
		if (eventInfo != null) {
			Organization organization = eventInfo.getOrganization();
			updateOrganizationCoordinates(organization, newLatLng);
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * Drops a draggable azure marker titled with the New_Organization placeholder, then
	 * reverse-geocodes the point so the title can become the address.
	 */
	@Override
	public void onMapLongClick(LatLng point) {
		Marker marker = myMap.addMarker(new MarkerOptions().position(point)
				.title(getString(R.string.New_Organization))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
				.draggable(true));
		GeocoderTaskGetAddress task = new GeocoderTaskGetAddress(marker);
		task.execute(point.latitude, point.longitude);
	}

	/**
	 * An add binds the new organization to selectedMarker; the organization goes into the model's
	 * lists for action "all", and for "organization" only when the "flag" extra is "all". An
	 * update rewrites selectedMarker's text, so selectedMarker must still be the marker the dialog
	 * came from.
	 */
	@Override
	public void changeModel(ItemData object, int typeChange) {
		if (typeChange == INotifyConstants.Model_Add_Organization) {
			Organization organization = (Organization) object;
			addOrganizationToMarker(organization);
			if (action.equals("all")) {
				addOrganizationInList(organization);
			} else if (action.equals("organization")) {
				if (getIntent().getExtras().getString("flag").equals("all")) {
					addOrganizationInList(organization);
				}
			}
		} else if (typeChange == INotifyConstants.Model_Update_Organization) {
			Organization organization = (Organization) object;
			selectedMarker.setTitle(organization.getName());
			selectedMarker.setSnippet(organization.getAddress());
			selectedMarker.showInfoWindow();
		}
	}

	private void addOrganizationInList(Organization organization) {
		pModel.getArrayOrganizations().add(organization);
		pModel.getArrayOrganizationsFind().add(organization);
	}

	/**
	 * Stores the text and starts a background geocoding search, whose results replace the previous
	 * search's markers.
	 */
	@Override
	public void doFind(String textFind) {
		this.textFind = textFind;
		new GeocoderTask().execute(textFind);
	}

	/**
	 * Only records the text; no search starts.
	 */
	@Override
	public void doFindFast(String textFind) {
		this.textFind = textFind;
	}

	@Override
	public String getFindText() {
		return this.textFind;
	}

	// An AsyncTask class for accessing the GeoCoding Web Service
	private class GeocoderTask extends
			AsyncTask<String, Void, List<Address>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Asks for up to three matches; an IOException leaves the list null, and then the fallback
		 * lookup is tried.
		 */
		@Override
		protected List<Address> doInBackground(String... locationName) {
			List<Address> addresses = null;

			try {
				// Getting a maximum of 3 Address that matches the input text
				addresses = geocoder.getFromLocationName(locationName[0], 3);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (addresses == null || addresses.size()  == 0) {
				addresses = getLatlngFromAddress(addresses, locationName[0]);
			}
			return addresses;
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			// A null or empty list means both lookups failed, so only a toast is shown.
			if (addresses == null || addresses.size() == 0) {
				Toast.makeText(getBaseContext(), getString(R.string.No_Location_found),
						Toast.LENGTH_SHORT).show();
			} else {

				// remove the markers of the previous search
				for (Marker marker : arrayMarkersToClear) {
					marker.remove();
				}
				arrayMarkersToClear.clear();

				// Adding Markers on Google Map for each matching address
				for (int i = 0; i < addresses.size(); i++) {
					Address address = addresses.get(i);

					LatLng latLng = new LatLng(address.getLatitude(),
							address.getLongitude());

					String addressText = String.format("%s, %s",
							address.getMaxAddressLineIndex() >= 0 ? address
									.getAddressLine(0) : "",
							address.getCountryName());

					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(latLng);
					if (address.getCountryName() == null) {
						markerOptions.title(address.getAddressLine(0));
					} else {
						markerOptions.title(addressText);
					}
					markerOptions.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
					markerOptions.draggable(true);
					Marker marker = myMap.addMarker(markerOptions);
					arrayMarkersToClear.add(marker);

					// Locate the first location
					if (i == 0) {
						myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
						marker.showInfoWindow();
						// The first result becomes selectedMarker, so the context menu and Add
						// apply to it.
						selectedMarker = marker;
					}
				}

			}
			myProgressBar.setVisibility(View.GONE);
		}
	}

	// Geocodes organizations without coordinates and places a marker for
	// each located organization.
	private class GetAllMarkersTask extends
			AsyncTask<Void, EventInfo, Void> {

		/**
		 * Makes sure only the first published marker moves the camera and opens its info window.
		 */
		private boolean setFirstMarker;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Coordinates of (0, 0) count as "not located": such organizations are geocoded by
		 * address, then through the fallback, and a success is saved through
		 * updateOrganizationCoordinates from this background thread. Organizations that cannot be
		 * located get no marker.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			for (Organization organization : arrayOrganizations) {
				LatLng latLng = null;
				if (organization.getLatitude() == 0
						&& organization.getLongitude() == 0) {
					List<Address> addresses = null;
					try {
						addresses = geocoder.getFromLocationName(
								organization.getAddress(), 1);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (addresses == null || addresses.isEmpty()) {
						addresses = getLatlngFromAddress(addresses,
								organization.getAddress());
					}
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						latLng = new LatLng(address.getLatitude(),
								address.getLongitude());
						updateOrganizationCoordinates(organization, latLng);
					}
				} else
					latLng = new LatLng(organization.getLatitude(),
							organization.getLongitude());
				if (latLng != null) {
					EventInfo firstEventInfo = new EventInfo(organization);
					this.publishProgress(firstEventInfo);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			myProgressBar.setVisibility(View.GONE);
		}

		/**
		 * Runs on the UI thread for each located organization. The marker enters visibleMarkers
		 * even when off screen; the next camera change removes it if it lies outside the view.
		 */
		@Override
		protected void onProgressUpdate(EventInfo... item) {

			Marker firstMarker = placeMarker(item[0]);
			eventMarkerMap.put(firstMarker, item[0]);
			arrayEventInfo.add(item[0]);
			visibleMarkers.put(item[0].getOrganization().getId(), firstMarker);
			// For actions other than "map", the camera zooms to level 11 on the first marker and
			// that marker becomes selectedMarker.
			if (!setFirstMarker && !action.equals("map")) {
				myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						firstMarker.getPosition(), 11));
				selectedMarker = firstMarker;
				firstMarker.showInfoWindow();
				setFirstMarker = true;
			}
		}
	}

	// An AsyncTask class for accessing the GeoCoding Web Service to get address
	private class GeocoderTaskGetAddress extends
			AsyncTask<Double, Void, List<Address>> {
		/**
		 * The long-click marker whose placeholder title is replaced once the address is known.
		 */
		Marker marker;

		public GeocoderTaskGetAddress(Marker marker) {
			this.marker = marker;
		}

		/**
		 * Reverse-geocodes latitude location[0] and longitude location[1] to one address; on
		 * IOException the title keeps the placeholder.
		 */
		@Override
		protected List<Address> doInBackground(Double... location) {
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(location[0], location[1],
						1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return addresses;
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				marker.setTitle(address.getAddressLine(0));
			}
		}
	}

	/**
	 * Starts the speech recognizer with a web-search model; its result arrives in onActivityResult
	 * under request code check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibFindOrganization:
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.Say));
			// Start the Voice recognizer activity for the result.
			try {
				startActivityForResult(i, check);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.Your_device_doesnt_support_Speech_to_Text),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Preferences file and keys for the saved camera; the latitude and longitude keys are also
	 * reused as the extra names sent to RouteActivity.
	 */
	public static final String APP_PREFERENCES = "mysettings";
	public static final String APP_PREFERENCES_LATITUDE = "latitude";
	public static final String APP_PREFERENCES_LONGITUDE = "longitude";
	public static final String APP_PREFERENCES_ZOOM = "zoom";

	/**
	 * Saves the camera each time the activity stops, so setUpMap can restore it next time.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		saveActivityPreferences();
	}

	/**
	 * Stores the camera target as floats, which keeps only about seven significant digits; commit
	 * writes synchronously.
	 */
	protected void saveActivityPreferences() {
		SharedPreferences mSettings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();

		CameraPosition cameraPosition = myMap.getCameraPosition();
		LatLng latLng = cameraPosition.target;
		editor.putFloat(APP_PREFERENCES_LATITUDE, (float) latLng.latitude);
		editor.putFloat(APP_PREFERENCES_LONGITUDE, (float) latLng.longitude);
		editor.putFloat(APP_PREFERENCES_ZOOM, cameraPosition.zoom);

		editor.commit();
	}

	/**
	 * Moves the camera without animation, only when all three keys exist; otherwise the map keeps
	 * its default camera.
	 */
	protected void loadActivityPreferences() {
		SharedPreferences mSettings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);

		if (mSettings.contains(APP_PREFERENCES_LATITUDE)
				&& mSettings.contains(APP_PREFERENCES_LONGITUDE)
				&& mSettings.contains(APP_PREFERENCES_ZOOM)) {

			float latitude = mSettings.getFloat(APP_PREFERENCES_LATITUDE, 0);
			float longitude = mSettings.getFloat(APP_PREFERENCES_LONGITUDE, 0);
			float zoom = mSettings.getFloat(APP_PREFERENCES_ZOOM, 0);
			LatLng latLng = new LatLng(latitude, longitude);
			CameraUpdate update = CameraUpdateFactory
					.newLatLngZoom(latLng, zoom);
			myMap.moveCamera(update);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data Intent skips both cases, even when the result code is RESULT_OK.
		if (data != null) {
			// Search for the first phrase the recognizer returned.
			if (requestCode == check && resultCode == RESULT_OK) {

				ArrayList<String> matches = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (!matches.isEmpty()) {
					doFind(matches.get(0));
				}
			} else if (requestCode == routeActivityCheck && resultCode == RESULT_OK) {
				// A new route clears the old leg views, draws the route, fits the camera to the
				// route's bounds with 50 pixels of padding, and shows the first leg.
				switcher.removeAllViews();
				MyRoutes myRoutes = pModel.getRoutes().get(0);
				placeRouteLine();
				LatLngBounds bounds = new LatLngBounds(myRoutes.getBounds()
						.getSouthwest(), myRoutes.getBounds().getNortheast());
				myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				legs = myRoutes.getLegs().get(0);
				setLeg();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A bound marker uses its organization; an unbound one gets a temporary Organization with
		// the marker's position and, unless the title is the placeholder, its title as address.
		EventInfo selectedEventInfo = eventMarkerMap.get(selectedMarker);
		Organization selectedOrganization;
		if (selectedEventInfo != null) {
			selectedOrganization = selectedEventInfo.getOrganization();
		} else {
			selectedOrganization = new Organization();
			LatLng latLng = selectedMarker.getPosition();
			selectedOrganization.setLatitude(latLng.latitude);
			selectedOrganization.setLongitude(latLng.longitude);
			if (selectedMarker.getTitle() != null
					&& !selectedMarker.getTitle().equals(
							getString(R.string.New_Organization))) {
				selectedOrganization.setAddress(selectedMarker.getTitle());
			}
		}
		OrganizationDialog organizationDialog;
		switch (item.getItemId()) {
		case R.id.iinfo_organization:
			organizationDialog = new OrganizationDialog(this);
			organizationDialog.setEditOrganization(selectedOrganization);
			organizationDialog.show();
			return true;
		case R.id.iedit_marker:
			NewOrganization newOrganization = new NewOrganization(this);
			newOrganization.setEditOrganization(selectedOrganization);
			AlertDialog alertDialog = newOrganization.create();
			alertDialog.show();
			return true;
		case R.id.iremove_marker:
			// Resetting stored coordinates to (0, 0) marks the organization as unlocated, so
			// GetAllMarkersTask geocodes it from its address on a later load.
			if (selectedOrganization != null
					&& selectedOrganization.getId() != -1) {
				updateOrganizationCoordinates(selectedOrganization, new LatLng(
						0, 0));
			}
			// The organization leaves the markers' lists too, so it is no longer routed or found.
			arrayEventInfo.remove(selectedEventInfo);
			eventMarkerMap.remove(selectedMarker);
			visibleMarkers.remove(selectedOrganization.getId());
			selectedMarker.remove();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * The header shows the marker title, and the info item is hidden for markers not bound to an
	 * organization.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.maps_context_menu, menu);
		menu.setHeaderTitle(selectedMarker.getTitle());
		if (eventMarkerMap.get(selectedMarker) == null) {
			menu.findItem(R.id.iinfo_organization).setVisible(false);
		}
	}

	/**
	 * Binds the organization to selectedMarker, which must already be set. The marker then gets
	 * HUE_YELLOW, while unassigned markers use HUE_AZURE.
	 */
	private void addOrganizationToMarker(Organization organization) {
		EventInfo eventInfo = new EventInfo(organization);
		eventMarkerMap.put(selectedMarker, eventInfo);
		arrayEventInfo.add(eventInfo);
		// Registering the marker under the organization id keeps the camera sync from placing a
		// second marker for it.
		visibleMarkers.put(eventInfo.getOrganization().getId(), selectedMarker);
		selectedMarker.setTitle(eventInfo.getTitle());
		selectedMarker.setSnippet(eventInfo.getSnippet());
		selectedMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		selectedMarker.showInfoWindow();
	}

	/**
	 * Writes the new position into the organization, then passes it to the model's bank and to
	 * ToolsModel; GetAllMarkersTask calls this from a background thread as well as the UI thread.
	 */
	private void updateOrganizationCoordinates(Organization organization,
			LatLng latLng) {
		organization.setLatitude(latLng.latitude);
		organization.setLongitude(latLng.longitude);
		pModel.getBankOrganizations().updateOrganizations(organization);
		ToolsModel.updateItemData(organization, this);
	}
}
