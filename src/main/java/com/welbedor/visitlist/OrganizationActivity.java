/*
 * Shows a list of organizations picked by the "action" extra ("all", "job" or "day"). From it the
 * user can search by typed or spoken text, open, edit, delete or map an organization, and add or
 * remove scheduled visits. onCreate wires the views and listeners, then initialisation loads the
 * organizations into the shared model's lists, the organization bank and the adapter. onStart
 * makes this activity the model's listener, so changeModel receives change notifications and keeps
 * the adapter, the model list and the bank in step. A list click acts on pModel's function code: 0
 * opens the organization, 6 adds a visit through date and time pickers, and 7 removes a visit
 * after confirmation.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import api.find.IFindItem;
import api.listener.IListener;
import api.listener.INotifyConstants;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.DelKlient;
import com.welbedor.visitlist.components.FileDialog;
import com.welbedor.visitlist.components.InteractiveArrayAdapter;
import com.welbedor.visitlist.components.VibrationOnClick;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;
import data.model.organisation.BankOrganizations;
import data.model.organisation.Organization;
import data.model.util.comparators.OrganizationNameComparator;
import data.model.util.comparators.OrganizationTimeAndNameComparator;
import data.model.visit.Visit;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import ui.dialogs.AddJobDialog;
import ui.dialogs.AddVisitDialog;
import ui.dialogs.NewJob;
import ui.dialogs.NewOrganization;
import ui.dialogs.OrganizationDialog;

public class OrganizationActivity extends Activity implements IListener<ItemData>, IFindItem, View.OnClickListener {
	private ListView listViewOrganizations;
	private EditText etFindOrganizations;
	private ImageButton addOrganization;
	private PModel pModel;
	/**
	 * Set in initialisation from the action: by name for "all" and "job", by visit time then name
	 * for "day". Every adapter.sort in this class uses it.
	 */
	private Comparator<? super Organization> comparator;
	/**
	 * Organizations loaded for this action; getListModels copies them into the model's find list
	 * and full list.
	 */
	private List<Organization> arrayOrganizations = new ArrayList<Organization>();
	private ArrayAdapter<Organization> adapter;
	private Intent contacts;
	/**
	 * The model's bank, looked up by organization id; one id can map to several entries, so
	 * removals in changeModel loop over all of them.
	 */
	private BankOrganizations bankOrganizations;
	/**
	 * Read once from the launching intent. It decides what is loaded, which menu items show, the
	 * title colour, what the add button opens and which notifications are applied.
	 */
	private String action;
	private String title;
	/**
	 * Parent of the window title view, found by setDefaultTitle. It is turned magenta in add-visit
	 * and remove-visit mode, and stays null when the window has no title view.
	 */
	private View parentView;
	/**
	 * Sound id returned by soundPool.load; it stays -1 when click.wav could not be opened, and
	 * every play call is skipped then.
	 */
	private int clickId = -1;
	private VibrationOnClick myVib;
	/**
	 * Both pickers are built only once by onCreateDialog, so callers push fresh values into them
	 * through updateDate or updateTime before showing them again.
	 */
	private DatePickerDialog dpd;
	private TimePickerDialog tpd;
	/**
	 * Ids passed to showDialog(int) and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Visit being timed, set by showDialog(Visit) and read by TimeSetListener when the time is
	 * chosen.
	 */
	private Visit visit;
	/**
	 * Start values for the time picker, taken from the visit's timestamp.
	 */
	private int myHour;
	private int myMinute;
	/**
	 * Start values for the date picker; mMonth is 0-based, as Calendar months are.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private SoundPool soundPool;

	/**
	 * Last search text, kept by both find methods and returned by getFindText.
	 */
	private String textFind = "";
	/**
	 * Request code for the speech recognizer; onActivityResult acts only on results carrying it.
	 */
	private static final int check = 111;

	/**
	 * Picking a date only stores it and switches to add-visit mode through updateDisplay; the
	 * visit itself is created on the next list click.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateDisplay();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization);

		listViewOrganizations = (ListView) findViewById(R.id.lvOrganizations);
		// At most one row can be checked at a time.
		listViewOrganizations.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		// Up to 10 sounds can play at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		try {

			// If opening or loading fails, clickId keeps -1 and clicks stay silent; the descriptor
			// is closed once the sound is loaded.
			AssetFileDescriptor descriptor = getAssets().openFd("click.wav");
			clickId = soundPool.load(descriptor, 1);
			descriptor.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

		myVib = new VibrationOnClick(this);

		listViewOrganizations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final Organization organization = (Organization) parent.getItemAtPosition(position);

				if (clickId != -1) {

					soundPool.play(clickId, 1.0f, 1.0f, 0, 0, 1.0f);
				}

				// Function codes other than 0, 6 and 7 leave a click without effect.
				switch (pModel.getFunction()) {

				// default mode: show the organization
				case 0:

					OrganizationDialog organizationDialog = new OrganizationDialog(OrganizationActivity.this);
					organizationDialog.setEditOrganization(organization);
					organizationDialog.show();

					break;

				// add-visit mode
				case 6:

					// Stored so that TimeSetListener can copy this organization when the new visit
					// is saved.
					pModel.setSelectedOrganization(organization);

					// The new visit takes the model's date, which updateDisplay set to the picked
					// day; the time picker then sets its hour and minute.
					Visit newVisit = createNewVisit(organization);

					showDialog(newVisit);

					break;

				// remove-visit mode
				case 7:

					// The dialog cannot be cancelled, so only Yes, which removes the visit, or No
					// closes it.
					AlertDialog.Builder yes = new AlertDialog.Builder(OrganizationActivity.this);

					yes.setMessage(getString(R.string.Are_you_sure));

					yes.setCancelable(false);

					yes.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

							removeVisit(organization);
						}

					});

					yes.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}

					});

					yes.show();

					break;

				}

			}
		});

		// Returning true consumes the long press, so the normal click handler does not also run
		// for it.
		listViewOrganizations.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				myVib.makeVibrationOnLongClick();

				Organization element = (Organization) parent.getItemAtPosition(position);

				// The selection must be stored before showContextMenu, because onCreateContextMenu
				// reads its name for the header.
				pModel.setSelectedOrganization(element);

				if (clickId != -1) {

					soundPool.play(clickId, 1.0f, 1.0f, 0, 0, 1.0f);
				}

				parent.showContextMenu();

				return true;
			}

		});

		// Without this registration, showContextMenu would not reach onCreateContextMenu for the
		// list.
		this.registerForContextMenu(listViewOrganizations);

		// Volume keys then control the music stream, which is the one the click sound plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		etFindOrganizations = (EditText) findViewById(R.id.etFindOrganizations);

		etFindOrganizations.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Every edit, including text set from a speech result, runs a fast search on the
				// whole field text.
				textFind = etFindOrganizations.getText().toString();

				doFindFast(textFind);

			}

		});

		ImageButton findOrganizations = (ImageButton) findViewById(R.id.ibFindOrganizations);
		addOrganization = (ImageButton) findViewById(R.id.ibAddOrganization);

		ImageButton ibCBtrue = (ImageButton) findViewById(R.id.ibCBtrue);
		ImageButton ibCBfalse = (ImageButton) findViewById(R.id.ibCBfalse);

		ImageButton ibRBtrue = (ImageButton) findViewById(R.id.ibRBtrue);
		ImageButton ibRBfalse = (ImageButton) findViewById(R.id.ibRBfalse);

		ImageButton ibUpdate = (ImageButton) findViewById(R.id.ibUpdate);

		addOrganization.setOnClickListener(this);
		findOrganizations.setOnClickListener(this);

		ibCBtrue.setOnClickListener(this);
		ibRBtrue.setOnClickListener(this);

		ibCBfalse.setOnClickListener(this);
		ibRBfalse.setOnClickListener(this);

		ibUpdate.setOnClickListener(this);

		addOrganization.setOnTouchListener(myVib);
		findOrganizations.setOnTouchListener(myVib);

		ibCBtrue.setOnTouchListener(myVib);
		ibRBtrue.setOnTouchListener(myVib);

		ibCBfalse.setOnTouchListener(myVib);
		ibRBfalse.setOnTouchListener(myVib);

		ibUpdate.setOnTouchListener(myVib);

		// Runs last because it fills listViewOrganizations, which must already be found.
		initialisation();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The listener set is cleared before this is added, so while this screen is started it is
		// the only listener the model notifies.
		pModel.getControllerItemDatas().clear();
		pModel.getControllerItemDatas().add(this);

		// Mode 2 with false is also what the update button and the clearColor item call, so the
		// list opens with that view.
		ToolsModel.updateListOrganizationsFind(2, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model forgets the screen once it is gone, and the click sounds are released.
		pModel.getControllerItemDatas().remove(this);
		soundPool.release();
	}

	private void initialisation() {

		// Every list, the bank and the function code live in this shared model.
		pModel = PData.getDefault().getPModel();

		bankOrganizations = pModel.getBankOrganizations();

		// The bank is emptied so it holds only this screen's organizations.
		bankOrganizations.clear();

		contacts = new Intent(this, ContactsActivity.class);

		Bundle bundle = getIntent().getExtras();

		// The launching intent must carry extras with an "action" string, and for "day" also a
		// "day" string; action is later compared to the three known values.
		action = bundle.getString("action");

		if (action.equals("all")) {

			arrayOrganizations.addAll(ToolsModel.getArrayOrganizations(this));

			comparator = new OrganizationNameComparator();

		} else if (action.equals("job")) {

			arrayOrganizations.addAll(ToolsModel.getArrayOrganizationsJobs(this));

			comparator = new OrganizationNameComparator();

		} else if (action.equals("day")) {

			String day = bundle.getString("day");

			// changeModel compares this day to visit dates formatted as yyyy-MM-dd, so new visits
			// only show when the day string uses that form.
			List<Visit> visits = ToolsModel.getArrayVisitsOnDate(day, this);

			arrayOrganizations.addAll(ToolsModel.getArrayOrganizations(visits, this));

			comparator = new OrganizationTimeAndNameComparator();

		}

		bankOrganizations.addOrganizations(arrayOrganizations);

		// The adapter wraps the list returned by getListModels, which is the model's find list.
		adapter = new InteractiveArrayAdapter(this, getListModels(), action);

		listViewOrganizations.setAdapter(adapter);

		setDefaultTitle();
	}

	private List<Organization> getListModels() {

		// The model's find list is reused in place: it is cleared and refilled from
		// arrayOrganizations, and the model's full list is reset to the same elements, so both
		// lists hold the same objects.
		List<Organization> list = pModel.getArrayOrganizationsFind();

		list.clear();

		for (Organization element : arrayOrganizations) {

			list.add(element);
		}

		pModel.getArrayOrganizations().clear();

		pModel.getArrayOrganizations().addAll(list);

		return list;
	}

	private Visit createNewVisit(Organization organization) {

		// Only the date is set here; the visit's organization id links it to the clicked row.
		Calendar date = pModel.getDate();

		Visit visit = new Visit();

		visit.setDate(new Timestamp(date.getTimeInMillis()));
		visit.setOrganisation_ID(organization.getId());

		return visit;
	}

	private void removeVisit(Organization organization) {

		// The organization must hold at least one visit; only the first is deleted.
		// Model_Remove_Visit then drops the organization from this list.
		Visit visit = organization.getVisits().get(0);

		ToolsModel.deleteItemData(visit, this);

		pModel.getControllerItemDatas().notifyListener(organization, INotifyConstants.Model_Remove_Visit);

		Toast.makeText(this, getString(R.string.Removed), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The dpd field keeps the date picker so the add-visit menu item can refresh its date,
		// because showDialog(int) builds each dialog id only once and then reuses it.
		Dialog dialog = null;

		switch (id) {

		case DATE_DIALOG_ID:

			dpd = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

			dialog = dpd;

			break;

		case TIME_DIALOG_ID:

			TimePickerDialog.OnTimeSetListener myCallBack = new TimeSetListener();

			tpd = new TimePickerDialog(this, myCallBack, myHour, myMinute, true);

			dialog = tpd;

			break;

		default:

			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	public void showDialog(Visit visit) {

		this.visit = visit;

		// Hour and minute come from the visit's timestamp; updateTime is needed because a cached
		// picker would otherwise keep its old time.
		myMinute = visit.getDate().getMinutes();
		myHour = visit.getDate().getHours();

		if (tpd != null) {

			tpd.updateTime(myHour, myMinute);
		}

		// Calls the framework showDialog(int), which this method overloads.
		showDialog(TIME_DIALOG_ID);
	}

	/**
	 * Works on the visit field, so showDialog(Visit) must have been called before the picker
	 * returns.
	 */
	private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

			// The timestamp is the visit's own object, so setting hours and minutes changes the
			// visit directly.
			Timestamp time = visit.getDate();

			time.setHours(selectedHour);
			time.setMinutes(selectedMinute);

			// a new visit has not been stored yet
			if (visit.getId() == -1) {

				ToolsModel.addItemData(visit, OrganizationActivity.this);

				Organization organization = pModel.getSelectedOrganization();
				// The new visit is attached to a copy rather than the selected organization, and
				// the copy is what listeners receive with Model_Add_Visit.
				Organization copyOrganization = organization.getCopyOfOrganization();
				copyOrganization.getVisits().add(visit);

				pModel.getControllerItemDatas().notifyListener(copyOrganization, INotifyConstants.Model_Add_Visit);

				// The message reads "Added on" and the visit's date in the dd.MM.yyyy HH:mm
				// pattern; a visit set to 14:30 ends in "14:30".
				String message = getString(R.string.Added) + " " + getString(R.string.on) + " "
						+ ToolsFormat.getSimpleDateFormatString(visit.getDate(), "dd.MM.yyyy HH:mm");

				Toast.makeText(OrganizationActivity.this, message, Toast.LENGTH_SHORT).show();

			} else {

				// A changed time can move the row in the day list, so the list is refreshed and
				// sorted again.
				ToolsModel.updateItemData(visit, OrganizationActivity.this);

				adapter.notifyDataSetChanged();
				adapter.sort(comparator);
			}

		}

	}

	private void updateDisplay() {

		// The model's shared Calendar gets only year, month and day, so its time of day stays as
		// it was; createNewVisit reads this Calendar.
		Calendar calendar = pModel.getDate();

		calendar.set(mYear, mMonth, mDay);

		// The month is shown 1-based: mMonth 2 with mDay 5 gives the title suffix "05.03".
		setTitle(String.format(getString(R.string.Add_on) + " %02d.%02d", mDay, (mMonth + 1)));

		if (parentView != null) {

			parentView.setBackgroundColor(Color.MAGENTA);
		}

		// Function 6 makes the next list click open the time picker for a new visit.
		pModel.setFunction(6);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.organizations_context_menu, menu);
		// Relies on the long-click handler having stored the selected organization.
		menu.setHeaderTitle(pModel.getSelectedOrganization().getName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_organization, menu);

		// Removing a visit is offered only on a day list, while adding an organization and
		// importing are offered only on the "all" list.
		if (action.equals("day") == false) {

			MenuItem iremovevisit = menu.findItem(R.id.iremovevisit);

			iremovevisit.setVisible(false);
		}

		if (action.equals("all") == false) {

			MenuItem iaddOrganization = menu.findItem(R.id.iaddOrganization);

			iaddOrganization.setVisible(false);

			MenuItem iImport = menu.findItem(R.id.iImport);

			iImport.setVisible(false);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful reply to the speech request is handled, and data is then read for its
		// list of recognised phrases.
		if (requestCode == check && resultCode == RESULT_OK) {

			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			AlertDialog.Builder findDialog = new AlertDialog.Builder(this);

			// This local adapter shadows the list adapter field and only feeds the choice dialog.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, result);

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					String textFind = adapter.getItem(which);

					// Setting the text fires the search field's watcher, which runs the fast
					// search.
					etFindOrganizations.setText(textFind);

				}

			};

			findDialog.setAdapter(adapter, listener);

			findDialog.setCancelable(true);

			AlertDialog alertDialog = findDialog.create();

			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);

			alertDialog.show();

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = true;

		Intent i;

		switch (item.getItemId()) {

		case R.id.edit_organization:

			NewOrganization newOrganization = new NewOrganization(this);

			newOrganization.setEditOrganization(pModel.getSelectedOrganization());

			AlertDialog alertDialog = newOrganization.create();
			alertDialog.show();

			break;

		case R.id.remove_organization:

			DelKlient change = new DelKlient();

			change.show(this, pModel.getSelectedOrganization());

			break;

		case R.id.contacts:

			Organization organization = pModel.getSelectedOrganization();

			// The same contacts intent is reused, and its extra is overwritten with the current
			// organization's id each time.
			contacts.putExtra("organization", organization.getId());

			startActivity(contacts);

			break;

		case R.id.jobs:

			NewJob dialog = new NewJob();

			dialog.show(this, pModel.getSelectedOrganization());

			break;

		case R.id.ishowonmap:

			// The map opens unless the address is empty and both coordinates are exactly 0.
			if (pModel.getSelectedOrganization().getAddress().length() == 0
					&& pModel.getSelectedOrganization().getLatitude() == 0 && pModel.getSelectedOrganization().getLongitude() == 0) {

				Toast.makeText(this, getString(R.string.Missing_address), Toast.LENGTH_SHORT).show();

			} else {

				// The map needs Google Play services; if they are not available, their error
				// dialog is shown with request code 10.
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

				if (status == ConnectionResult.SUCCESS) {

					i = new Intent(OrganizationActivity.this, MapViewActivity.class);

					// Sends "organization" as the action and passes the list type as "flag"
					// instead.
					i.putExtra("action", "organization");
					i.putExtra("title", title);
					i.putExtra("flag", action);

					startActivity(i);

				} else {

					int requestCode = 10;
					Dialog googlePlayDialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
					googlePlayDialog.show();
				}

			}

			break;

		default:

			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		Intent i;

		switch (item.getItemId()) {

		case R.id.clearColor:

			// Resets the list view and, through setDefaultTitle, sets function back to 0, leaving
			// add- or remove-visit mode.
			ToolsModel.updateListOrganizationsFind(2, false);

			setDefaultTitle();

			result = true;

			break;

		case R.id.iaddOrganization:

			NewOrganization newOrganization = new NewOrganization(OrganizationActivity.this);

			// A null organization makes the dialog create a new one rather than edit.
			newOrganization.setEditOrganization(null);

			AlertDialog alertDialog = newOrganization.create();
			alertDialog.show();

			result = true;

			break;

		case R.id.iaddvisit:

			// The date picker starts on today; choosing a date leads on to add-visit mode.
			final Calendar c = Calendar.getInstance();

			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			if (dpd != null) {

				dpd.updateDate(mYear, mMonth, mDay);
			}

			showDialog(DATE_DIALOG_ID);

			result = true;

			break;

		case R.id.iremovevisit:

			// Function 7 makes the next list click ask to remove that organization's visit.
			pModel.setFunction(7);

			Toast.makeText(this, getString(R.string.Remove_from_schedule), Toast.LENGTH_LONG).show();

			if (parentView != null) {

				parentView.setBackgroundColor(Color.MAGENTA);
			}

			setTitle(getString(R.string.Remove_from_schedule));

			result = true;

			break;

		case R.id.iImport:

			// The file dialog starts at the root of external storage.
			String storage = Environment.getExternalStorageDirectory().getAbsolutePath();

			final FileDialog fileDialog = new FileDialog(this, storage);

			fileDialog.createFileDialog();

			result = true;

			break;

		case R.id.ifindorganizations:

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(getString(R.string.Type_your_search_term));

			ScrollView svSkrol = new ScrollView(this);
			LinearLayout llData = new LinearLayout(this);

			final EditText etName = new EditText(this);
			etName.setHint(getString(R.string.Search) + "...");
			etName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			llData.addView(etName);
			svSkrol.addView(llData);
			alert.setView(svSkrol);

			alert.setPositiveButton(getString(R.string.Search), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					String textFind = etName.getText().toString();

					// The dialog runs the full search, unlike the search field, which runs the
					// fast one.
					doFind(textFind);

				}

			});

			alert.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.cancel();
				}
			});

			alert.show();

			result = true;

			break;

		case R.id.iShowOnMap:

			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

			if (status == ConnectionResult.SUCCESS) {

				i = new Intent(OrganizationActivity.this, MapViewActivity.class);

				// Here the map receives the list type itself as its action, plus the screen title.
				i.putExtra("action", action);

				// передача заголовка
				i.putExtra("title", title);

				startActivity(i);

			} else {

				int requestCode = 10;
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
				dialog.show();
			}

			result = true;

			break;

		default:

			result = false;
		}

		return result;
	}

	@Override
	public void changeModel(ItemData object, int typeChange) {

		Organization organization = null;

		// organization stays null when object is not an Organization. Model_Remove_Organization,
		// Model_Add_Visit and Model_Remove_Visit dereference it, so callers must pass an
		// Organization with them.
		if (object != null && object instanceof Organization) {

			organization = (Organization) object;
		}

		// organization deleted
		if (typeChange == INotifyConstants.Model_Remove_Organization) {

			// Removes every bank entry with this id from the adapter and the model list, then
			// removes the id from the bank.
			List<Organization> organizations = bankOrganizations.getOrganizations(organization.getId());

			if (organizations != null) {

				for (Organization organizationInBank : organizations) {

					adapter.remove(organizationInBank);
					pModel.getArrayOrganizations().remove(organizationInBank);
				}

				bankOrganizations.removeOrganizations(organization.getId());

				adapter.notifyDataSetChanged();
			}

		} else if (typeChange == INotifyConstants.Model_Add_Organization && action.equals("all") == true) {

			adapter.add(organization);

			adapter.notifyDataSetChanged();
			adapter.sort(comparator);

			pModel.getArrayOrganizations().add(organization);

			bankOrganizations.addOrganization(organization);

		} else if (typeChange == INotifyConstants.Model_Update_Organization) {

			// On the job list, an organization whose job text is now empty no longer belongs and
			// is removed.
			if (action.equals("job") == true && object != null && organization.getJob().length() == 0) {

				adapter.remove(organization);
				adapter.notifyDataSetChanged();

				pModel.getArrayOrganizations().remove(object);

				bankOrganizations.removeOrganization(organization);

			} else {

				// On a day list, the bank entries for the organization are updated before the list
				// is refreshed and sorted.
				if (object != null && action.equals("day") == true) {

					bankOrganizations.updateOrganizations(organization);
				}

				adapter.notifyDataSetChanged();
				adapter.sort(comparator);

			}

		} else if (typeChange == INotifyConstants.Model_Update_Organizations) {

			adapter.notifyDataSetChanged();
			adapter.sort(comparator);

		// a visit was added; show it only on the list of its day
		} else if (typeChange == INotifyConstants.Model_Add_Visit) {

			if (action.equals("day") == true) {

				String day = getIntent().getExtras().getString("day");

				// Only the organization's first visit is checked; it is shown only when that
				// visit's yyyy-MM-dd date equals this list's day.
				Visit addedVisit = organization.getVisits().get(0);

				if (ToolsFormat.getSimpleDateFormatString(addedVisit.getDate(), "yyyy-MM-dd").equals(day)) {

					adapter.add(organization);

					pModel.getArrayOrganizations().add(organization);

					bankOrganizations.addOrganization(organization);

					adapter.notifyDataSetChanged();
					adapter.sort(comparator);
				}
			}

		// a visit was removed
		} else if (typeChange == INotifyConstants.Model_Remove_Visit) {

			// Drops the organization from the adapter, the model list and the bank; removeVisit
			// sends this after deleting the visit.
			adapter.remove(organization);

			adapter.notifyDataSetChanged();

			pModel.getArrayOrganizations().remove(object);

			bankOrganizations.removeOrganization(organization);

		} else if (typeChange == INotifyConstants.Model_Add_Job) {

			// A new job adds its organization whatever the action is, then sorts.
			adapter.add(organization);

			adapter.notifyDataSetChanged();
			adapter.sort(comparator);

			pModel.getArrayOrganizations().add(organization);

			bankOrganizations.addOrganization(organization);

		}

	}

	@Override
	public void doFind(String textFind) {

		this.textFind = textFind;

		ToolsModel.updateListOrganizationsFind(textFind);

	}

	@Override
	public void doFindFast(String textFind) {

		this.textFind = textFind;

		ToolsModel.updateListOrganizationsFastFind(textFind);
	}

	@Override
	public String getFindText() {

		return textFind;
	}

	@Override
	public void onClick(View view) {

		Intent i;

		switch (view.getId()) {

		case R.id.ibFindOrganizations:

			// Asks a speech recognizer for a web-search style phrase; onActivityResult gets the
			// result under the request code check.
			i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.Say));

			try {

				startActivityForResult(i, check);

			} catch (ActivityNotFoundException e) {

				// Devices without a recognizer get a toast instead of a crash.
				Toast.makeText(getApplicationContext(), getString(R.string.Your_device_doesnt_support_Speech_to_Text),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.ibAddOrganization:

			// What the add button opens depends on the list: a job dialog, a visit dialog for the
			// shown day, or a new organization.
			if (action.equals("job") == true) {

				AddJobDialog dialogJob = new AddJobDialog(this);

				dialogJob.show();

			} else if (action.equals("day") == true) {

				String day = getIntent().getExtras().getString("day");

				AddVisitDialog dialogVisits = new AddVisitDialog(this, day);

				dialogVisits.show();

			} else {

				NewOrganization newOrganization = new NewOrganization(this);

				newOrganization.setEditOrganization(null);

				newOrganization.show();

			}

			break;

		case R.id.ibCBtrue:

			// The four check and radio buttons send list update modes 0 and 1 with true or false;
			// only the update button also resets the title.
			ToolsModel.updateListOrganizationsFind(0, true);

			break;

		case R.id.ibCBfalse:

			ToolsModel.updateListOrganizationsFind(0, false);

			break;

		case R.id.ibRBtrue:

			ToolsModel.updateListOrganizationsFind(1, true);

			break;

		case R.id.ibRBfalse:

			ToolsModel.updateListOrganizationsFind(1, false);

			break;

		case R.id.ibUpdate:

			ToolsModel.updateListOrganizationsFind(2, false);

			setDefaultTitle();

			break;

		}

	}

	private void setDefaultTitle() {

		// Function 0 puts list clicks back into show mode, ending add-visit and remove-visit mode.
		pModel.setFunction(0);

		// Colours by list: light grey for "all", blue for "job", red for "day", whose title is the
		// day string itself.
		int rgb = Color.LTGRAY;

		if (action.equals("all") == true) {

			rgb = Color.LTGRAY;
			title = getString(R.string.Organizations);

		} else if (action.equals("job") == true) {

			rgb = Color.BLUE;
			title = getString(R.string.Tasks);

		} else if (action.equals("day") == true) {

			rgb = Color.RED;

			String day = getIntent().getExtras().getString("day");

			title = day;
		}

		// The title bar is recoloured through the parent of the window title view; with no title
		// view, parentView stays as it was and only the title text changes.
		View titleView = getWindow().findViewById(android.R.id.title);

		if (titleView != null) {

			ViewParent parent = titleView.getParent();

			if (parent != null && parent instanceof View) {

				parentView = (View) parent;

				parentView.setBackgroundColor(rgb);
			}

		}

		setTitle(title);
	}
}
