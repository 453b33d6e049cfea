/*
 * Robolectric tests drive OrganizationActivity in three modes, each reached by clicking a
 * MainActivity button and building the activity from the intent that click records. Data is seeded
 * straight into the model through ToolsModel with the application context, then the screen is
 * worked through clicks, long presses, option menu items and dialogs. Each step idles the main
 * looper before the adapter, toasts or stored records are read, since the activity posts its
 * dialogs and list updates. Dialog fields without ids are found by collecting EditTexts depth
 * first, and stored visits are read back by today's date string. The import tests run the
 * activity's AsyncTask inline or on a real background thread.
 */
package com.welbedor.visitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import data.PData;
import data.model.contact.Contact;
import data.model.organisation.Organization;
import data.model.visit.Visit;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Organizations, tasks, visits and the import (OrganizationActivity), each opened from
 * MainActivity's menu pane: bAllOrganizations ("all"), zadaniya ("job") and day (today).
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Today in the yyyy-MM-dd form getArrayVisitsOnDate takes, fixed when the test instance is
	 * created.
	 */
	private final String today = ToolsFormat.getSimpleDateFormatString(Calendar.getInstance().getTime(), "yyyy-MM-dd");

	/**
	 * Runs everything queued on the paused main looper; needed after clicks because their results
	 * are posted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts MainActivity, clicks one of its list buttons and starts the OrganizationActivity it asks for. */
	private OrganizationActivity open(int buttonId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets MainActivity's posted startup work finish before its button is clicked.
		idle();
		main.findViewById(buttonId).performClick();
		// The click only records the intent; building the activity from it passes the same extras
		// that choose the list mode in the app.
		Intent intent = shadowOf(main).getNextStartedActivity();
		OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * An empty job keeps the organization out of the task list, as listsAllTasksAndTheDay shows.
	 */
	private Organization store(String name, String address, String job) {
		Organization organization = new Organization();
		organization.setName(name);
		organization.setAddress(address);
		organization.setJob(job);
		ToolsModel.addItemData(organization, context);
		return organization;
	}

	private Visit visit(Organization organization, int hour, int minute) {
		// Today at the given hour and minute; seconds are left as they are, which is harmless as
		// only HH:mm and the date are compared.
		Calendar when = Calendar.getInstance();
		when.set(Calendar.HOUR_OF_DAY, hour);
		when.set(Calendar.MINUTE, minute);
		Visit visit = new Visit();
		visit.setOrganisation_ID(organization.getId());
		visit.setDate(new Timestamp(when.getTimeInMillis()));
		ToolsModel.addItemData(visit, context);
		return visit;
	}

	private static ListView list(OrganizationActivity activity) {
		return (ListView) activity.findViewById(R.id.lvOrganizations);
	}

	private static View row(OrganizationActivity activity, int position) {
		// Idling first lets the list lay out its rows; getChildAt counts visible rows, which match
		// adapter positions while the list is not scrolled.
		idle();
		return list(activity).getChildAt(position);
	}

	/**
	 * Names joined by spaces in adapter order, so sort and filter are checked with one string; an
	 * empty list gives "".
	 */
	private static String names(OrganizationActivity activity) {
		ListView list = list(activity);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((Organization) list.getAdapter().getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	private static void tap(OrganizationActivity activity, int position) {
		list(activity).performItemClick(row(activity, position), position, 0);
		idle();
	}

	/** A long press on the row, then the context menu's item. */
	private static void contextItem(OrganizationActivity activity, int position, int itemId) {
		ListView list = list(activity);
		// The long-click listener is called directly; the activity answers with a dialog listing
		// the menu items, matched by id so their order does not matter.
		list.getOnItemLongClickListener().onItemLongClick(list, row(activity, position), position, 0);
		idle();
		ListView menu = alert().getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
				menu.performItemClick(null, i, 0);
			}
		}
		idle();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		idle();
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The EditTexts in a dialog's view, in order. */
	private static List<EditText> fields(View view) {
		List<EditText> fields = new ArrayList<EditText>();
		if (view instanceof EditText) {
			fields.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				fields.addAll(fields(((ViewGroup) view).getChildAt(i)));
			}
		}
		return fields;
	}

	private static List<EditText> fields(Dialog dialog) {
		// Starting from the decor view includes fields that are outside the dialog's content view.
		return fields(dialog.getWindow().getDecorView());
	}

	private static void setTime(int hour, int minute) {
		// The latest dialog must be a TimePickerDialog, so callers open the time picker first.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** The stored state of a visit of today. */
	private Visit stored(Visit visit) {
		// Null when the visit is not dated today or has been removed.
		for (Visit stored : ToolsModel.getArrayVisitsOnDate(today, context)) {
			if (stored.getId() == visit.getId()) {
				return stored;
			}
		}
		return null;
	}

	/** The entries the latest file dialog lists. */
	private static String items() {
		List<String> items = new ArrayList<String>();
		// The latest dialog's entries as one string, e.g. "[.., A.txt, b.txt, import]".
		for (CharSequence item : shadowOf(alert()).getItems()) {
			items.add(item.toString());
		}
		return items.toString();
	}

	private static void chooseItem(String item) {
		ListView items = alert().getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// The first exact match is clicked; with no match nothing is clicked, but the looper
			// is still idled.
			if (items.getAdapter().getItem(i).toString().equals(item)) {
				items.performItemClick(null, i, 0);
				break;
			}
		}
		idle();
	}

	@Test
	public void listsAllTasksAndTheDay() {
		Organization beta = store("Beta", "", "");
		store("alpha", "", "Bring the contract");
		Organization gamma = store("Gamma", "", "");
		visit(beta, 9, 30);
		visit(gamma, 8, 15);

		// The full list sorts by name ignoring case, so "alpha" comes before "Beta".
		assertEquals("alpha Beta Gamma", names(open(R.id.bAllOrganizations)));

		OrganizationActivity jobs = open(R.id.zadaniya);
		// Only the organization with a job is listed, and its label is yellow.
		assertEquals("alpha", names(jobs));
		assertEquals(Color.YELLOW, ((TextView) row(jobs, 0).findViewById(R.id.label)).getCurrentTextColor());

		OrganizationActivity day = open(R.id.day);
		// The day list orders by visit time: Gamma at 08:15 before Beta at 09:30, each row's
		// toggle showing its time.
		assertEquals("Gamma Beta", names(day));
		ToggleButton toggle = (ToggleButton) row(day, 0).findViewById(R.id.tbInet);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertEquals("08:15", toggle.getText().toString());
	}

	@Test
	public void theClickSoundIsLoadedAndATapPlaysIt() {
		store("Beta", "", "");
		OrganizationActivity activity = open(R.id.bAllOrganizations);
		// The loaded sound's id is read by reflection and must not be -1.
		int clickId = ReflectionHelpers.getField(activity, "clickId");
		assertTrue(clickId != -1);
		SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
		// playedSounds is the shadow's live list, so reading it after the tap shows the playback.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
		tap(activity, 0);
		assertEquals(1, played.size());
		assertEquals(clickId, played.get(0).soundId);
	}

	@Test
	public void addEditShowAndRemoveAnOrganization() {
		store("Beta", "", "");
		OrganizationActivity activity = open(R.id.bAllOrganizations);

		click(activity.findViewById(R.id.ibAddOrganization));
		AlertDialog dialog = alert();
		// The first field is the name, the second the address.
		fields(dialog).get(0).setText("Alpha");
		fields(dialog).get(1).setText("Main street 1");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.Added), toast());
		assertEquals("Alpha Beta", names(activity));
		// The model keeps insertion order, so Alpha is index 1 there although the screen sorts it
		// first.
		assertEquals("Main street 1", ToolsModel.getArrayOrganizations(context).get(1).getAddress());

		shadowOf(activity).clickMenuItem(R.id.iaddOrganization);
		// Confirming with an empty name is refused with the Type_name toast and stores nothing.
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.Type_name), toast());
		assertEquals(2, ToolsModel.getArrayOrganizations(context).size());

		contextItem(activity, 0, R.id.edit_organization);
		dialog = alert();
		assertEquals("Alpha", fields(dialog).get(0).getText().toString());
		fields(dialog).get(0).setText("Delta");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Renamed to Delta, it now sorts after Beta.
		assertEquals("Beta Delta", names(activity));
		Organization delta = ToolsModel.getArrayOrganizations(context).get(1);
		assertEquals("Delta", delta.getName());

		tap(activity, 1);
		assertEquals("Delta", shadowOf(alert()).getTitle().toString());
		// The details dialog's first text row holds the address label followed by the address.
		TextView address = (TextView) ((ViewGroup) ((ViewGroup) shadowOf(alert()).getView()).getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.Address) + ": Main street 1", address.getText().toString());

		// The removal must also delete the organization's visit and contact, checked below.
		visit(delta, 10, 0);
		Contact contact = new Contact();
		contact.setOrganisation_ID(delta.getId());
		contact.setName("Ann");
		ToolsModel.addItemData(contact, context);
		contextItem(activity, 1, R.id.remove_organization);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.Removed), toast());
		assertEquals("Beta", names(activity));
		assertEquals(1, ToolsModel.getArrayOrganizations(context).size());
		assertTrue(ToolsModel.getArrayVisitsOnDate(today, context).isEmpty());
		assertTrue(ToolsModel.getArrayContacts(delta.getId(), context).isEmpty());
	}

	@Test
	public void findsAndFilters() {
		Organization alpha = store("Alpha", "Oak road", "");
		alpha.setSelected(true);
		// Alpha is stored as selected, Beta as enabled; Beta's address contains "Alpha", which
		// separates name search from address search.
		ToolsModel.updateItemData(alpha, context);
		Organization beta = store("Beta", "Alpha lane", "");
		beta.setEnabled(true);
		ToolsModel.updateItemData(beta, context);
		store("Gamma", "", "");
		OrganizationActivity activity = open(R.id.bAllOrganizations);

		EditText find = (EditText) activity.findViewById(R.id.etFindOrganizations);
		// The typed filter matches names only, so Beta's address does not bring it in.
		find.setText("alp");
		assertEquals("Alpha", names(activity));
		find.setText("");
		assertEquals("Alpha Beta Gamma", names(activity));

		shadowOf(activity).clickMenuItem(R.id.ifindorganizations);
		AlertDialog dialog = alert();
		// The menu search ignores case and matches addresses too, so it finds both Alpha and Beta.
		fields(dialog).get(0).setText("ALPHA");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Alpha Beta", names(activity));

		click(activity.findViewById(R.id.ibCBtrue));
		assertEquals("Alpha", names(activity));
		click(activity.findViewById(R.id.ibCBfalse));
		// Gamma appears again, so each filter button starts from all organizations rather than the
		// previous search.
		assertEquals("Beta Gamma", names(activity));
		click(activity.findViewById(R.id.ibRBtrue));
		assertEquals("Beta", names(activity));
		click(activity.findViewById(R.id.ibRBfalse));
		assertEquals("Alpha Gamma", names(activity));
		click(activity.findViewById(R.id.ibUpdate));
		assertEquals("Alpha Beta Gamma", names(activity));
		click(activity.findViewById(R.id.ibCBtrue));
		// clearColor also drops the active filter, bringing all three back.
		shadowOf(activity).clickMenuItem(R.id.clearColor);
		assertEquals("Alpha Beta Gamma", names(activity));
	}

	@Test
	public void rowCheckboxAndRadioAskAndStore() {
		long id = store("Alpha", "", "").getId();
		OrganizationActivity activity = open(R.id.bAllOrganizations);

		click(row(activity, 0).findViewById(R.id.check));
		assertEquals(activity.getString(R.string.Are_you_sure), shadowOf(alert()).getMessage().toString());
		// Confirming the checkbox question stores the organization as selected.
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ToolsModel.getOrganization(context, id).isSelected());
		CheckBox check = (CheckBox) row(activity, 0).findViewById(R.id.check);
		click(check);
		// Declining when unchecking puts the check back and leaves the stored value unchanged.
		press(alert(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(check.isChecked());
		assertTrue(ToolsModel.getOrganization(context, id).isSelected());

		RadioButton radio = (RadioButton) row(activity, 0).findViewById(R.id.rbenabled);
		click(radio);
		// Declining the radio question leaves it unchecked and not enabled; confirming the second
		// time stores enabled.
		press(alert(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(radio.isChecked());
		assertFalse(ToolsModel.getOrganization(context, id).isEnabled());
		click(radio);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ToolsModel.getOrganization(context, id).isEnabled());
	}

	@Test
	public void addsChangesAndEmptiesTasks() {
		store("Alpha", "", "");
		store("Beta", "", "Call");
		OrganizationActivity activity = open(R.id.zadaniya);
		assertEquals("Beta", names(activity));

		click(activity.findViewById(R.id.ibAddOrganization));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With one organization lacking a task, the spinner holds one entry.
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.sOrganizationJob)).getCount());
		click(dialog.findViewById(R.id.bJobAdd));
		// An empty task text is refused with the Type_text toast.
		assertEquals(activity.getString(R.string.Type_text), toast());
		((EditText) dialog.findViewById(R.id.etOrganizationJob)).setText("Sign");
		click(dialog.findViewById(R.id.bJobAdd));
		assertEquals("Alpha Beta", names(activity));
		assertEquals("Sign", ToolsModel.getArrayOrganizations(context).get(0).getJob());

		contextItem(activity, 0, R.id.jobs);
		// The context item first asks for confirmation, then opens a dialog whose first field
		// holds the task text.
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		fields(alert()).get(0).setText("Sign twice");
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.Saved), toast());
		assertEquals("Sign twice", ToolsModel.getArrayOrganizations(context).get(0).getJob());

		contextItem(activity, 1, R.id.jobs);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		// Emptying Beta's task stores "" and drops Beta from the task list.
		fields(alert()).get(0).setText("");
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Alpha", names(activity));
		assertEquals("", ToolsModel.getArrayOrganizations(context).get(1).getJob());
	}

	@Test
	public void addsVisitsFromTheDialogAndTheMenu() {
		store("Alpha", "", "");
		store("Beta", "", "");
		OrganizationActivity day = open(R.id.day);
		// No visits exist yet, so the day list is empty.
		assertEquals("", names(day));

		click(day.findViewById(R.id.ibAddOrganization));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.sOrganizationVisit)).setSelection(1);
		click(dialog.findViewById(R.id.bVisitTime));
		setTime(14, 5);
		click(dialog.findViewById(R.id.bVisitAdd));
		assertEquals("Beta", names(day));
		assertEquals("14:05", ((ToggleButton) row(day, 0).findViewById(R.id.tbInet)).getText().toString());

		OrganizationActivity all = open(R.id.bAllOrganizations);
		shadowOf(all).clickMenuItem(R.id.iaddvisit);
		Calendar now = Calendar.getInstance();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		press(date, DialogInterface.BUTTON_POSITIVE);
		// In add-visit mode, a tap on Alpha after choosing the date opens the time picker, and
		// setting the time stores the visit.
		tap(all, 0);
		setTime(9, 10);
		assertTrue(toast().startsWith(all.getString(R.string.Added)));
		List<Visit> visits = ToolsModel.getArrayVisitsOnDate(today, context);
		assertEquals(2, visits.size());
		// The day list sorts by time, so Alpha at 09:10 comes before Beta at 14:05.
		assertEquals("Alpha Beta", names(open(R.id.day)));
		// an organization's visits are its own
		Organization alpha = ToolsModel.getArrayOrganizations(context).get(0);
		// The visit listed for Alpha carries Alpha's id.
		assertEquals(List.of(alpha.getId()), List.of(ToolsModel.getArrayVisits(alpha, context).get(0).getOrganisation_ID()));
	}

	@Test
	public void retimesMarksDoneAndRemovesVisits() {
		Visit alpha = visit(store("Alpha", "", ""), 10, 0);
		Visit beta = visit(store("Beta", "", ""), 11, 0);
		OrganizationActivity day = open(R.id.day);
		assertEquals("Alpha Beta", names(day));

		// A long press on the time toggle opens a time picker; 12:30 moves Alpha after Beta's
		// 11:00.
		row(day, 0).findViewById(R.id.tbInet).performLongClick();
		idle();
		setTime(12, 30);
		assertEquals("Beta Alpha", names(day));
		assertEquals("12:30", ToolsFormat.getSimpleDateFormatString(stored(alpha).getDate(), "HH:mm"));

		ToggleButton toggle = (ToggleButton) row(day, 0).findViewById(R.id.tbInet);
		click(toggle);
		// Confirming the toggle question checks it and stores the visit as activated.
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(toggle.isChecked());
		assertTrue(stored(beta).isActivated());

		shadowOf(day).clickMenuItem(R.id.iremovevisit);
		// After the remove-visit item, tapping a row asks before deleting; row 1 is now Alpha.
		tap(day, 1);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(day.getString(R.string.Removed), toast());
		assertEquals("Beta", names(day));
		assertEquals(1, ToolsModel.getArrayVisitsOnDate(today, context).size());
	}

	@Test
	public void importsOrganizationsFromAFileChosenInTheFileDialog() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		File folder = new File(storage, "import");
		folder.mkdirs();
		new File(storage, "b.txt").createNewFile();
		new File(storage, "A.txt").createNewFile();
		FileWriter writer = new FileWriter(new File(folder, "orgs.txt"));
		// Fields split on ';' in the order name, address, telephone, email; the second line shows
		// trailing fields may be left out.
		writer.write("Acme;1 Main st;555-1234;info@acme.test\nBolt;2 Side st\n");
		writer.close();
		// AsyncTask work runs inline on the calling thread, so the import has finished when the
		// file is chosen.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		OrganizationActivity activity = open(R.id.bAllOrganizations);

		shadowOf(activity).clickMenuItem(R.id.iImport);
		// ".." comes first and the entries sort ignoring case, so A.txt precedes b.txt.
		assertEquals("[.., A.txt, b.txt, import]", items());
		chooseItem("import");
		assertEquals("[.., orgs.txt]", items());
		// ".." goes back up to the parent folder.
		chooseItem("..");
		assertEquals("[.., A.txt, b.txt, import]", items());
		chooseItem("import");
		chooseItem("orgs.txt");

		assertEquals("Acme Bolt", names(activity));
		Organization acme = ToolsModel.getArrayOrganizations(context).get(0);
		assertEquals("1 Main st", acme.getAddress());
		assertEquals("555-1234", acme.getTelephone());
		assertEquals("info@acme.test", acme.getEmail());
		assertEquals("2 Side st", ToolsModel.getArrayOrganizations(context).get(1).getAddress());
	}

	@Test
	public void aCancelledImportAddsNoMoreOrganizations() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "many.txt");
		FileWriter writer = new FileWriter(file);
		// short enough to be read at once, so only the task can stop it
		for (int i = 0; i < 200; i++) {
			writer.write("O" + i + "\n");
		}
		writer.close();
		// A real single thread lets the import run while the test cancels it.
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		OrganizationActivity activity = open(R.id.bAllOrganizations);
		shadowOf(activity).clickMenuItem(R.id.iImport);
		assertEquals("[.., many.txt]", items());
		alert().getListView().performItemClick(null, 1, 0);
		// cancelled while the first organizations come in
		List<Organization> organizations = PData.getDefault().getPModel().getArrayOrganizations();
		// Polls in 1 ms sleeps, up to about 10000 times, until the model's live list holds the
		// first organization.
		for (int i = 0; i < 10000 && organizations.isEmpty(); i++) {
			Thread.sleep(1);
		}
		// Cancelling the latest dialog must stop the import.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		// Waiting for the thread to end makes the count final; fewer than 200 proves the task
		// stopped early, and the live list must agree with ToolsModel.
		background.shutdown();
		assertTrue(background.awaitTermination(60, TimeUnit.SECONDS));
		int imported = ToolsModel.getArrayOrganizations(context).size();
		assertTrue(imported < 200);
		assertEquals(imported, organizations.size());
	}

	@Test
	public void dayListShowsOnlyItsDayAndKeepsEveryCopyInStep() {
		Organization alpha = store("Alpha", "", "");
		visit(alpha, 9, 0);
		visit(alpha, 15, 0);
		visit(store("Beta", "", ""), 12, 0);
		OrganizationActivity day = open(R.id.day);
		// One row per visit, ordered by time: Alpha 09:00, Beta 12:00, Alpha 15:00.
		assertEquals("Alpha Beta Alpha", names(day));

		shadowOf(day).clickMenuItem(R.id.iaddvisit);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		press(date, DialogInterface.BUTTON_POSITIVE);
		// Tapping row 1 adds a visit for Beta tomorrow at 16:00; today's list stays unchanged.
		tap(day, 1);
		setTime(16, 0);
		String next = ToolsFormat.getSimpleDateFormatString(tomorrow.getTime(), "yyyy-MM-dd");
		assertEquals(1, ToolsModel.getArrayVisitsOnDate(next, context).size());
		assertEquals("Alpha Beta Alpha", names(day));
		click(day.findViewById(R.id.ibUpdate));

		contextItem(day, 0, R.id.edit_organization);
		fields(alert()).get(0).setText("Aleph");
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		// Renaming from one row updates both of Alpha's rows.
		assertEquals("Aleph Beta Aleph", names(day));

		// Removing the organization from its second row deletes it with both visits, leaving Beta
		// and a single visit today.
		contextItem(day, 2, R.id.remove_organization);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Beta", names(day));
		assertEquals(1, ToolsModel.getArrayVisitsOnDate(today, context).size());
	}

	@Test
	public void menuOffersEachListItsOwnItems() {
		// Each mode's options menu shows only its own items: adding and import for all, neither
		// for tasks, visit items for the day.
		Menu all = shadowOf(open(R.id.bAllOrganizations)).getOptionsMenu();
		assertTrue(all.findItem(R.id.iaddOrganization).isVisible() && all.findItem(R.id.iImport).isVisible());
		assertFalse(all.findItem(R.id.iremovevisit).isVisible());
		Menu jobs = shadowOf(open(R.id.zadaniya)).getOptionsMenu();
		assertFalse(jobs.findItem(R.id.iaddOrganization).isVisible() || jobs.findItem(R.id.iImport).isVisible()
				|| jobs.findItem(R.id.iremovevisit).isVisible());
		Menu day = shadowOf(open(R.id.day)).getOptionsMenu();
		assertTrue(day.findItem(R.id.iremovevisit).isVisible() && day.findItem(R.id.iaddvisit).isVisible());
		assertFalse(day.findItem(R.id.iaddOrganization).isVisible());
	}

	@Test
	public void taskAndVisitDialogsWithNoOrganizationToChoose() {
		store("Alpha", "", "Call");
		OrganizationActivity jobs = open(R.id.zadaniya);
		click(jobs.findViewById(R.id.ibAddOrganization));
		// With no organization lacking a task, adding one shows List_of_organizations_is_empty and
		// leaves Alpha's task as it was.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.bJobAdd));
		assertEquals(jobs.getString(R.string.List_of_organizations_is_empty), toast());
		assertEquals("Call", ToolsModel.getArrayOrganizations(context).get(0).getJob());

		ToolsModel.deleteItemData(ToolsModel.getArrayOrganizations(context).get(0), context);
		OrganizationActivity day = open(R.id.day);
		click(day.findViewById(R.id.ibAddOrganization));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no organization at all, the visit dialog shows the same toast, closes and stores no
		// visit.
		click(dialog.findViewById(R.id.bVisitAdd));
		assertEquals(day.getString(R.string.List_of_organizations_is_empty), toast());
		assertFalse(dialog.isShowing());
		assertTrue(ToolsModel.getArrayVisitsOnDate(today, context).isEmpty());
	}
}
