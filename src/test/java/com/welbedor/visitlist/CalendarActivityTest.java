/*
 * Drives the calendar screen under Robolectric, each time reached from MainActivity's calendar
 * button. The tests check the month grid and its marks, fling paging between two grids, long-press
 * menus, day taps that list visits, and the menu action that deletes old visits. Reminders and
 * visits are first saved through ToolsModel.addItemData, so the screen reads them as stored data.
 * The helpers next, reminder and longPressAndPick are package-visible statics, and every step that
 * posts work is followed by draining the main looper before anything is asserted.
 */
package com.welbedor.visitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.Day;

import data.model.notification.Notification;
import data.model.organisation.Organization;
import data.model.visit.Visit;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The calendar (job 17), started from MainActivity's bCalendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/**
	 * Month name resources indexed by Calendar.MONTH, which runs from 0 for January to 11 for
	 * December, so monthTitle can index the array directly.
	 */
	private static final int[] MONTHS = { R.string.January, R.string.February, R.string.March,
			R.string.April, R.string.May, R.string.June, R.string.July, R.string.August,
			R.string.September, R.string.October, R.string.November, R.string.December };

	/**
	 * Takes and removes the intent that from started most recently, and asserts that it targets
	 * the given class. It then builds and sets up that activity with the same intent, and drains
	 * the main looper so its posted work has run before the caller looks at it.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Builds a Notification from the name, the time, the repeat code and the activated flag, with
	 * the description derived from the name, and saves it with ToolsModel.addItemData. It returns
	 * the same object it saved.
	 */
	static Notification reminder(Activity context, String name, Calendar at, int repeat, boolean done) {
		Notification n = new Notification();
		n.setName(name);
		n.setDescription(name + " details");
		n.setDate(new Timestamp(at.getTimeInMillis()));
		n.setRepeat(repeat);
		n.setActivated(done);
		ToolsModel.addItemData(n, context);
		return n;
	}

	/** Long-presses a view of a list or grid, then picks an item of the context menu that opens. */
	static void longPressAndPick(AbsListView list, int position, int item) {
		// Grid and list children are indexed from the first visible position, so the adapter
		// position is shifted by getFirstVisiblePosition. The context menu then shows as the
		// latest AlertDialog, and its rows are matched by their title text.
		list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		String title = list.getContext().getString(item);
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			if (menu.getListView().getItemAtPosition(i).toString().equals(title)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row's text equals the resource string, so a missing or renamed menu
		// item fails here instead of clicking something else.
		throw new AssertionError("no menu item " + title);
	}

	/**
	 * Starts at 7 because positions 0 to 6 hold weekday header strings, not Day objects. It
	 * returns the first cell whose day and month match the date, and the year is not compared.
	 */
	private static int position(GridView grid, Calendar date) {
		for (int i = 7; i < grid.getCount(); i++) {
			Day day = (Day) grid.getItemAtPosition(i);
			if (day.getDay() == date.get(Calendar.DATE) && day.getMonth() == date.get(Calendar.MONTH)) {
				return i;
			}
		}
		throw new AssertionError("no cell");
	}

	/**
	 * Sends one down event, four evenly spaced moves and one up event at y 200 within 50 ms. For
	 * example, 250 to 20 gives moves at 192.5, 135, 77.5 and 20, a fast horizontal swipe. The
	 * looper is drained so the resulting month switch has run.
	 */
	private static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 4; i++) {
			float x = fromX + (toX - fromX) * i / 4;
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String monthTitle(Activity activity, Calendar month) {
		// Joins the month name and the year with three spaces, the form tvMonth is expected to
		// show.
		return activity.getString(MONTHS[month.get(Calendar.MONTH)]) + "   " + month.get(Calendar.YEAR);
	}

	@Test
	public void monthGridFlingLongPressAndAdd() {
		Calendar today = Calendar.getInstance();
		Calendar other = Calendar.getInstance();
		// The second day is the 1st, or the 2nd when today is the 1st, so the two reminders never
		// share a cell.
		other.set(Calendar.DATE, today.get(Calendar.DATE) == 1 ? 2 : 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Repeat code 0 is a one-off reminder. The second reminder is already activated and is
		// expected not to mark its day.
		reminder(main, "Pending", today, 0, false);
		reminder(main, "Done", other, 0, true);
		main.findViewById(R.id.bCalendar).performClick();
		CalendarActivity calendar = next(main, CalendarActivity.class);

		TextView tvMonth = (TextView) calendar.findViewById(R.id.tvMonth);
		assertEquals(monthTitle(calendar, today), tvMonth.getText().toString());
		GridView grid = (GridView) calendar.findViewById(R.id.gvMonth1);
		// Seven weekday headers plus six weeks of seven days: 7 + 42 = 49 cells.
		assertEquals(49, grid.getCount());
		assertEquals(calendar.getString(R.string.Su), grid.getItemAtPosition(0));
		assertEquals(calendar.getString(R.string.Sa), grid.getItemAtPosition(6));
		// Columns start on Sunday, so a position whose remainder mod 7 is 0 or 6 is a weekend
		// cell.
		for (int i = 7; i < 49; i++) {
			Day day = (Day) grid.getItemAtPosition(i);
			assertEquals(i % 7 == 0 || i % 7 == 6, day.isWeekend());
		}
		// Today: marked, and bold blue for its pending reminder; a done reminder marks nothing.
		int todayAt = position(grid, today);
		Day todayCell = (Day) grid.getItemAtPosition(todayAt);
		assertTrue(todayCell.isToday() && todayCell.isSelectedMonth() && todayCell.isNotification());
		TextView cell = (TextView) grid.getChildAt(todayAt);
		// The day number is shown zero-padded to two digits, for example 5 as 05.
		assertEquals(String.format("%02d", today.get(Calendar.DATE)), cell.getText().toString());
		assertEquals(Color.BLUE, cell.getCurrentTextColor());
		assertEquals(Typeface.BOLD_ITALIC, cell.getTypeface().getStyle());
		assertFalse(((Day) grid.getItemAtPosition(position(grid, other))).isNotification());
		// Position 7 is the first Sunday. When today sits there, 13, the Saturday of the same row,
		// is checked instead, so today's blue doesn't hide the weekend red.
		TextView weekend = (TextView) grid.getChildAt(todayAt == 7 ? 13 : 7);
		assertEquals(Color.RED, weekend.getCurrentTextColor());
		// The Su header cell at position 0 is red as well.
		assertEquals(Color.RED, ((TextView) grid.getChildAt(0)).getCurrentTextColor());

		// A right-to-left fling shows the next month in the other grid, the opposite one comes back.
		ViewSwitcher switcher = (ViewSwitcher) calendar.findViewById(R.id.vsCalendar);
		// A right-to-left swipe moves forward one month. nextMonth is set to the 1st before a
		// month is added, so position looks for a day that exists in the new month.
		fling(calendar, 250, 20);
		Calendar nextMonth = (Calendar) today.clone();
		nextMonth.set(Calendar.DATE, 1);
		nextMonth.add(Calendar.MONTH, 1);
		assertEquals(monthTitle(calendar, nextMonth), tvMonth.getText().toString());
		GridView shown = (GridView) switcher.getCurrentView();
		// The ViewSwitcher alternates two grids. After one fling the second grid is current, and
		// flinging back brings the first grid back.
		assertSame(calendar.findViewById(R.id.gvMonth2), shown);
		assertTrue(((Day) shown.getItemAtPosition(position(shown, nextMonth))).isSelectedMonth());
		fling(calendar, 20, 250);
		assertEquals(monthTitle(calendar, today), tvMonth.getText().toString());
		assertSame(grid, switcher.getCurrentView());

		// A long press on the other day: a new reminder on that day, or that day's reminders.
		int otherAt = position(grid, other);
		// Choosing New notification opens NotificationActivity with the pressed day already on its
		// date button, in the EE, dd.MM.yyyy format.
		longPressAndPick(grid, otherAt, R.string.New_notification);
		NotificationActivity editor = next(calendar, NotificationActivity.class);
		assertEquals(ToolsFormat.getSimpleDateFormatString(other.getTime(), "EE, dd.MM.yyyy"),
				((Button) editor.findViewById(R.id.bDate)).getText().toString());
		((TextView) editor.findViewById(R.id.etNotificationName)).setText("Meeting");
		editor.findViewById(R.id.bSaveNotification).performClick();
		// Saving the new reminder should refresh the grid, so the other day now counts as having a
		// reminder, which the activated one alone did not do.
		assertTrue(((Day) grid.getItemAtPosition(otherAt)).isNotification());
		longPressAndPick(grid, otherAt, R.string.Show_notifications);
		NotificationsActivity dayList = next(calendar, NotificationsActivity.class);
		ListView lv = (ListView) dayList.findViewById(R.id.lvNotifications);
		// The day's list holds both reminders, the activated one included, in no fixed order,
		// hence the set comparison.
		assertEquals(2, lv.getCount());
		assertEquals(Set.of("Done", "Meeting"), Set.of(
				((Notification) lv.getItemAtPosition(0)).getName(),
				((Notification) lv.getItemAtPosition(1)).getName()));

		// The add button opens the same editor, titled New notification.
		calendar.findViewById(R.id.bAddNotification).performClick();
		editor = next(calendar, NotificationActivity.class);
		assertEquals(calendar.getString(R.string.New_notification), editor.getTitle().toString());
	}

	@Test
	public void tappedDayListsThatDaysVisits() {
		Calendar today = Calendar.getInstance();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Organization org = new Organization();
		org.setName("Bakery");
		ToolsModel.addItemData(org, main);
		Visit visit = new Visit();
		// The id is read after addItemData, which is expected to have assigned the id this visit
		// refers to.
		visit.setOrganisation_ID(org.getId());
		visit.setDate(new Timestamp(today.getTimeInMillis()));
		ToolsModel.addItemData(visit, main);
		main.findViewById(R.id.bCalendar).performClick();
		CalendarActivity calendar = next(main, CalendarActivity.class);
		GridView grid = (GridView) calendar.findViewById(R.id.gvMonth1);
		int at = position(grid, today);
		grid.performItemClick(grid.getChildAt(at), at, 0);
		// peek leaves the intent queued, so next can still take it afterwards and start the day
		// list.
		Intent visits = shadowOf(calendar).peekNextStartedActivity();
		// The tap passes the extras action "day" and day, with the date formatted as yyyy-MM-dd.
		assertEquals("day", visits.getStringExtra("action"));
		assertEquals(ToolsFormat.getSimpleDateFormatString(today.getTime(), "yyyy-MM-dd"),
				visits.getStringExtra("day"));
		OrganizationActivity day = next(calendar, OrganizationActivity.class);
		ListView lv = (ListView) day.findViewById(R.id.lvOrganizations);
		// Only the organization that has a visit on that day is listed.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Bakery", ((Organization) lv.getAdapter().getItem(0)).getName());
	}

	@Test
	public void menuDeletesVisitsOlderThanThreeMonths() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Visits four, three and two months back sit on either side of the three-month cut-off.
		int[] monthsBack = { 4, 3, 2 };
		for (int back : monthsBack) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.MONTH, -back);
			Visit visit = new Visit();
			visit.setOrganisation_ID(1);
			visit.setDate(new Timestamp(date.getTimeInMillis()));
			ToolsModel.addItemData(visit, main);
		}
		main.findViewById(R.id.bCalendar).performClick();
		CalendarActivity calendar = next(main, CalendarActivity.class);
		// The menu item first asks for confirmation, and only the positive button deletes.
		shadowOf(calendar).clickMenuItem(R.id.idelete_visits);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(confirm);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int back : monthsBack) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.MONTH, -back);
			String day = ToolsFormat.getSimpleDateFormatString(date.getTime(), "yyyy-MM-dd");
			// Expects 0 visits four months back and 1 visit each for three and two months back, so
			// a visit exactly three months old is kept.
			assertEquals("visits " + back + " months back", back > 3 ? 0 : 1,
					ToolsModel.getArrayVisitsOnDate(day, calendar).size());
		}
	}
}
