/*
 * Robolectric tests drive the reminder screens from MainActivity: reminders are seeded with
 * CalendarActivityTest's reminder helper, NotificationsActivity and NotificationActivity are
 * started from the intents each click records, and the results are checked in the adapter, the
 * stored model and the alarms. The shadow AlarmManager records alarms instead of scheduling them,
 * so tests read their trigger time, interval and the reminder id carried in each PendingIntent's
 * saved intent, and can fire them. Dialog clicks are always followed by idling the main looper,
 * because the work they trigger is posted and would otherwise not have run when the assertions
 * read state.
 */
package com.welbedor.visitlist;

import static com.welbedor.visitlist.CalendarActivityTest.longPressAndPick;
import static com.welbedor.visitlist.CalendarActivityTest.next;
import static com.welbedor.visitlist.CalendarActivityTest.reminder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import api.tools.NotificationTools;
import api.tools.ToolsModel;

import data.PData;
import data.model.notification.Notification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reminders (jobs 18 to 21): the list from MainActivity's bNotifications, the editor, the alarm and
 * the reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/**
	 * The application's AlarmManager seen through its Robolectric shadow, which keeps every set
	 * alarm in a list the tests can inspect and fire.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.ALARM_SERVICE));
	}

	/** Ids of the reminders whose alarm is set, from the alarms' intents. */
	private static List<Integer> alarmIds() {
		// An alarm whose intent lacks the "notificationid" extra contributes 0, so a stray alarm
		// still shows up in the count.
		List<Integer> ids = new ArrayList<Integer>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationid", 0));
		}
		return ids;
	}

	/**
	 * Today moved by a number of days, which may be negative, at the given hour exactly; seconds
	 * and milliseconds are cleared so the millis compare equal to an alarm's trigger time, e.g.
	 * inDays(1, 9) is tomorrow at 09:00:00.000.
	 */
	private static Calendar inDays(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Names in adapter order, so the result reflects both the current sort and the text filter.
	 */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			names.add(((Notification) lv.getItemAtPosition(i)).getName());
		}
		return names;
	}

	/**
	 * Idling after the click lets the dialog's handler and anything it posts finish before the
	 * caller asserts.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first text shown in a view tree, depth first. */
	private static String firstText(View view) {
		// Any view that is not a TextView is cast to ViewGroup, so the tree searched may hold only
		// these two kinds.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			String text = firstText(group.getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		// Null tells the caller this subtree had no text, so the search goes on with the next
		// sibling.
		return null;
	}

	/** Sets the editor's time through its time dialog. */
	private static void pickTime(NotificationActivity editor, int hour, int minute) {
		editor.findViewById(R.id.bTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views and listeners are
	 * ready for clicks.
	 */
	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void listSortsFindsAndShowsDetails() {
		MainActivity main = main();
		// Created out of order on purpose; the list must sort by date: Bank (day 1, 08:00),
		// Dentist (day 1, 10:00), Gym (day 3).
		reminder(main, "Gym", inDays(3, 9), 0, false);
		reminder(main, "Dentist", inDays(1, 10), 0, false);
		reminder(main, "Bank", inDays(1, 8), 0, false);
		main.findViewById(R.id.bNotifications).performClick();
		ActivityController<NotificationsActivity> screen = Robolectric.buildActivity(NotificationsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		NotificationsActivity list = screen.get();
		ListView lv = (ListView) list.findViewById(R.id.lvNotifications);
		assertEquals(List.of("Bank", "Dentist", "Gym"), names(lv));

		EditText find = (EditText) list.findViewById(R.id.etFindNotifications);
		// Upper case still finds Dentist, so the filter ignores case; "gym details" finds only
		// Gym, so it also matches text beyond the name.
		find.setText("DENT");
		assertEquals(List.of("Dentist"), names(lv));
		find.setText("gym details");
		assertEquals(List.of("Gym"), names(lv));
		find.setText("");
		assertEquals(3, lv.getCount());

		// Position 1 is Dentist in the sorted list; its details dialog has the name as title and
		// the description as its first text.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dentist", shadowOf(details).getTitle().toString());
		assertEquals("Dentist details", firstText(shadowOf(details).getView()));
		// closed, the screen no longer hears the model
		screen.pause().stop().destroy();
		// After destroy the activity must be gone from the model's listener list, or the model
		// would keep calling a dead screen.
		assertFalse(PData.getDefault().getPModel().getControllerItemDatas().contains(list));
	}

	@Test
	public void contextMenuEditsAndRemovesWithItsAlarm() {
		MainActivity main = main();
		Notification dentist = reminder(main, "Dentist", inDays(1, 10), 0, false);
		Notification bank = reminder(main, "Bank", inDays(2, 8), 0, false);
		// Both alarms are set here, so the removal below can be checked against the alarm list.
		NotificationTools.addNotification(dentist, main);
		NotificationTools.addNotification(bank, main);
		main.findViewById(R.id.bNotifications).performClick();
		NotificationsActivity list = next(main, NotificationsActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvNotifications);

		// Position 1 is Bank, which is due after Dentist.
		longPressAndPick(lv, 1, R.string.Edit);
		NotificationActivity editor = next(list, NotificationActivity.class);
		EditText name = (EditText) editor.findViewById(R.id.etNotificationName);
		assertEquals("Bank", name.getText().toString());
		name.setText("Bank, branch 2");
		editor.findViewById(R.id.bSaveNotification).performClick();
		// Saving finishes the editor, and the still-open list shows the new name without being
		// restarted.
		assertTrue(editor.isFinishing());
		assertEquals("Bank, branch 2", ToolsModel.getNotification(list, bank.getId()).getName());
		assertEquals(List.of("Dentist", "Bank, branch 2"), names(lv));

		longPressAndPick(lv, 0, R.string.Remove);
		// A negative answer keeps both reminders; the positive one removes Dentist together with
		// its alarm, so only Bank's id is left.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, lv.getCount());
		longPressAndPick(lv, 0, R.string.Remove);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Bank, branch 2"), names(lv));
		assertEquals(1, ToolsModel.getArrayNotifications(list).size());
		assertEquals(List.of((int) bank.getId()), alarmIds());
	}

	@Test
	public void editedReminderAlarmFollowsItsNewTimeAndRepeat() {
		MainActivity main = main();
		Calendar at = inDays(1, 8);
		// Dentist is a one-off at 08:30 tomorrow; Water plants has repeat code 4, the daily
		// interval per repeatCodesGiveTheirIntervals.
		at.set(Calendar.MINUTE, 30);
		Notification dentist = reminder(main, "Dentist", at, 0, false);
		Notification plants = reminder(main, "Water plants", inDays(2, 9), 4, false);
		NotificationTools.addNotification(dentist, main);
		NotificationTools.addNotification(plants, main);
		main.findViewById(R.id.bNotifications).performClick();
		NotificationsActivity list = next(main, NotificationsActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvNotifications);

		longPressAndPick(lv, 0, R.string.Edit);
		NotificationActivity editor = next(list, NotificationActivity.class);
		pickTime(editor, 9, 45);
		editor.findViewById(R.id.bSaveNotification).performClick();
		// The expected time keeps the day and takes 09:45; the alarm count staying at 2 shows the
		// edit replaced Dentist's alarm rather than adding one.
		at.set(Calendar.HOUR_OF_DAY, 9);
		at.set(Calendar.MINUTE, 45);
		assertEquals(2, alarms().getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationid", 0) == dentist.getId()) {
				assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
				assertEquals(0, alarm.interval);
			}
		}

		// Setting repeat code 0 on Water plants must also turn its alarm into a one-off, so every
		// interval is 0 afterwards.
		longPressAndPick(lv, 1, R.string.Edit);
		editor = next(list, NotificationActivity.class);
		((Spinner) editor.findViewById(R.id.spinnerNotificationRepeat)).setSelection(0);
		editor.findViewById(R.id.bSaveNotification).performClick();
		assertEquals(0, ToolsModel.getNotification(list, plants.getId()).getRepeat());
		assertEquals(2, alarms().getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			assertEquals(0, alarm.interval);
		}
	}

	@Test
	public void toggleSwitchesReminderAndItsAlarm() {
		MainActivity main = main();
		Notification dentist = reminder(main, "Dentist", inDays(1, 10), 0, false);
		NotificationTools.addNotification(dentist, main);
		main.findViewById(R.id.bNotifications).performClick();
		NotificationsActivity list = next(main, NotificationsActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lvNotifications);
		// A checked toggle goes with isActivated() false and a set alarm; its text is the
		// reminder's time.
		ToggleButton toggle = (ToggleButton) lv.getChildAt(0).findViewById(R.id.tbNotification);
		assertTrue(toggle.isChecked());
		assertEquals("10:00", toggle.getText().toString());

		toggle.performClick();
		// Declining the question changes nothing: still checked, still not activated, the alarm
		// stays.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(toggle.isChecked());
		assertFalse(ToolsModel.getNotification(list, dentist.getId()).isActivated());
		assertEquals(1, alarmIds().size());

		toggle.performClick();
		// Confirming unchecks, marks the reminder activated and cancels its alarm; confirming
		// again restores the alarm for the same id.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(toggle.isChecked());
		assertTrue(ToolsModel.getNotification(list, dentist.getId()).isActivated());
		assertTrue(alarmIds().isEmpty());

		toggle.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toggle.isChecked());
		assertFalse(ToolsModel.getNotification(list, dentist.getId()).isActivated());
		assertEquals(List.of((int) dentist.getId()), alarmIds());
	}

	@Test
	public void editorStoresNewReminderAndSetsItsAlarm() {
		MainActivity main = main();
		main.findViewById(R.id.bNotifications).performClick();
		NotificationsActivity list = next(main, NotificationsActivity.class);
		list.findViewById(R.id.ibAddNotification).performClick();
		NotificationActivity editor = next(list, NotificationActivity.class);
		// Only the date matters here; hour and minute are set after pickTime so this Calendar
		// matches what the editor stores.
		Calendar at = inDays(5, 0);
		((EditText) editor.findViewById(R.id.etNotificationName)).setText("Report");
		((EditText) editor.findViewById(R.id.etNotificationDescription)).setText("Monthly report");
		editor.findViewById(R.id.bDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickTime(editor, 7, 45);
		at.set(Calendar.HOUR_OF_DAY, 7);
		at.set(Calendar.MINUTE, 45);
		((Spinner) editor.findViewById(R.id.spinnerNotificationRepeat)).setSelection(4);
		editor.findViewById(R.id.bSaveNotification).performClick();

		assertTrue(editor.isFinishing());
		List<Notification> stored = ToolsModel.getArrayNotifications(list);
		assertEquals(1, stored.size());
		Notification report = stored.get(0);
		assertEquals("Monthly report", report.getDescription());
		assertEquals(4, report.getRepeat());
		assertEquals(at.getTimeInMillis(), report.getDate().getTime());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(DateUtils.DAY_IN_MILLIS, alarm.interval);
		assertEquals(List.of("Report"), names((ListView) list.findViewById(R.id.lvNotifications)));
	}

	@Test
	public void repeatCodesGiveTheirIntervals() {
		MainActivity main = main();
		// Indexed by repeat code: 0 no repeat, 1 fifteen minutes, 2 thirty minutes, 3 an hour, 4 a
		// day, 5 a week.
		long[] intervals = { 0, DateUtils.MINUTE_IN_MILLIS * 15, DateUtils.MINUTE_IN_MILLIS * 30,
				DateUtils.HOUR_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS };
		for (int code = 0; code < intervals.length; code++) {
			NotificationTools.addNotification(reminder(main, "R" + code, inDays(1, 9), code, false), main);
			assertEquals(intervals[code], alarms().getNextScheduledAlarm().interval);
		}
		// The Repeatings array the editor's spinner uses has one entry per code.
		assertEquals(6, main.getResources().getStringArray(R.array.Repeatings).length);
	}

	@Test
	public void alarmPostsNotificationThatMarksOneOffDone() {
		MainActivity main = main();
		Notification once = reminder(main, "Call Anna", inDays(1, 9), 0, false);
		Notification daily = reminder(main, "Water plants", inDays(1, 9), 4, false);
		NotificationTools.addNotification(once, main);
		NotificationTools.addNotification(daily, main);
		NotificationManager nm = (NotificationManager) main.getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Every recorded alarm is fired, then the looper idles so the posted notifications exist
		// before they are read.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			alarms().fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification reminder : new Notification[] { once, daily }) {
			// Each posted notification uses the reminder id as its id, its name as title and its
			// description as text.
			android.app.Notification posted = shadowOf(nm).getNotification((int) reminder.getId());
			assertEquals(reminder.getName(), shadowOf(posted).getContentTitle().toString());
			assertEquals(reminder.getDescription(), shadowOf(posted).getContentText().toString());
			// Its content intent opens NotificationActivity, and an editor built from it shows
			// that reminder.
			Intent open = shadowOf(posted.contentIntent).getSavedIntent();
			assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
			NotificationActivity editor = Robolectric.buildActivity(NotificationActivity.class, open)
					.setup().get();
			assertEquals(reminder.getName(),
					((EditText) editor.findViewById(R.id.etNotificationName)).getText().toString());
		}
		// After firing, the one-off reminder is activated while the daily one is not, so repeats
		// stay pending.
		assertTrue(ToolsModel.getNotification(main, once.getId()).isActivated());
		assertFalse(ToolsModel.getNotification(main, daily.getId()).isActivated());
	}

	@Test
	public void bootSetsAlarmsOfPendingReminders() {
		MainActivity main = main();
		Notification pending = reminder(main, "Pending", inDays(1, 9), 0, false);
		Notification weekly = reminder(main, "Weekly", inDays(2, 9), 5, false);
		// Dated yesterday and created with the last argument true, it must get no alarm on boot.
		reminder(main, "Done", inDays(-1, 9), 0, true);
		main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> ids = alarmIds();
		assertEquals(2, ids.size());
		assertTrue(ids.contains((int) pending.getId()) && ids.contains((int) weekly.getId()));
	}
}
