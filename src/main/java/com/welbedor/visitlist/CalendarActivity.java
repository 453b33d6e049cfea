/*
 * Shows a month of days in a ViewSwitcher holding two GridViews, swaps months on horizontal
 * flings, and marks the days that have notifications. getArrayDays builds the cells for
 * currentMonth, records the visible date range and keys each Day in daysHashMap.
 * addNotificationToCalendar then queries the model for that range and sets flags on those shared
 * Day objects. The activity registers itself as a model listener in onStart, and changeModel
 * re-runs the flag pass and redraws the visible grid. Tapping a date opens its visits, and a long
 * press stores selectedDay, which the context menu then reads.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import api.listener.IListener;
import api.listener.INotifyConstants;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.Day;
import com.welbedor.visitlist.components.Grid;
import com.welbedor.visitlist.components.VibrationOnClick;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class CalendarActivity extends Activity implements  GestureDetector.OnGestureListener, IListener<ItemData> {

	/**
	 * Minimum horizontal fling speed and travel, in the pixel units GestureDetector reports.
	 * onFling changes the month only when both are exceeded.
	 */
	private int SWIPE_MIN_VELOCITY = 100;
	private int SWIPE_MIN_DISTANCE = 100;
	private PModel pModel;
	private Calendar currentMonth;	
	/**
	 * Edge length in pixels passed to each Grid. setSizeOfGrid computes it once, before any
	 * adapter is built.
	 */
	private int size;
	private ViewSwitcher switcher;
	private SimpleDateFormat sdfMonthAndYear;
	private GestureDetector gesturedetector;
	private GridView gvMonth1;
	private GridView gvMonth2;
	/**
	 * The grid that currently holds the displayed month. Adapter refreshes, context-menu
	 * registration and month swaps all go through it.
	 */
	private GridView gridViewNext;	
	private TextView tvMonth;
	/**
	 * Day cells of the displayed month, keyed by Day.toString(). getArrayDays rebuilds it so that
	 * addNotificationToCalendar can find the cell for each key in the model's notification set.
	 */
	private HashMap<String, Day> daysHashMap = new HashMap<String, Day>();
	/**
	 * Timestamp strings bounding the 42 day cells, passed to the notification query.
	 */
	private String firstDayofMonth;
	private String lastDayofMonth;
	/**
	 * Written by the long-click listener and read by both context menu callbacks.
	 */
	private Day selectedDay;
	private VibrationOnClick myVib;
	/**
	 * Reused for every date tap; its extras are overwritten each time.
	 */
	private Intent visitsOnDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		pModel = PData.getDefault().getPModel();
		myVib = new VibrationOnClick(this);
		// Must run before any Grid is created, because the adapters take size.
		setSizeOfGrid();
		gesturedetector = new GestureDetector(this, this);
		switcher = (ViewSwitcher) findViewById(R.id.vsCalendar);
		visitsOnDate = new Intent(this,OrganizationActivity.class);
		
		currentMonth = Calendar.getInstance();
		setTitle(ToolsFormat.getSimpleDateFormatString(currentMonth.getTime(), "dd MMMM yyyy"));		
		gvMonth1 = (GridView) findViewById(R.id.gvMonth1);		
		gvMonth2 = (GridView) findViewById(R.id.gvMonth2);		
		gvMonth1.setAdapter(new Grid(this,getArrayDays(),size));	
		gridViewNext = gvMonth1;
		registerForContextMenu(gridViewNext);
		
		//обработчики нажатия на дату
		AdapterView.OnItemClickListener onDateClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions 0 to 6 are the weekday header strings; only higher positions hold Day
				// objects, so the cast is guarded.
				if (position > 6) {
					// Если не заголовок (заголовки дней недели у грида <= 6)
					// Создаем новый календарь и помещаем в него дату на
					// которую нажали
					Calendar calendar = Calendar.getInstance();
					Day day = (Day) parent.getItemAtPosition(position);
					// Only year, month and day are set, so the clock time from getInstance
					// remains; that does not matter once the date is formatted as yyyy-MM-dd.
					calendar.set(day.getYear(), day.getMonth(), day.getDay());					
					visitsOnDate.putExtra("action", "day");
					visitsOnDate.putExtra("day", ToolsFormat.getSimpleDateFormatString(calendar.getTime(), "yyyy-MM-dd"));
					startActivity(visitsOnDate);
				}			
			}
		};
		
		AdapterView.OnItemLongClickListener onDateLongClickListener = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				if (position > 6) {
					// Если не заголовок (заголовки дней недели у грида <= 6)
					// запоминаем день, на который нажали
					myVib.makeVibrationOnLongClick();
					selectedDay = (Day) parent.getItemAtPosition(position);					
				}
				// Returning false leaves the long press unhandled, so the grid goes on to open the
				// registered context menu. That menu relies on selectedDay already being stored
				// here.
				return false;
			}
		};	
		
		gvMonth1.setOnItemClickListener(onDateClickListener);
		gvMonth2.setOnItemClickListener(onDateClickListener);
		gvMonth1.setOnItemLongClickListener(onDateLongClickListener);
		gvMonth2.setOnItemLongClickListener(onDateLongClickListener);
		
		tvMonth = (TextView) findViewById(R.id.tvMonth);
	
		String[] russianMonth = {getString(R.string.January),
								 getString(R.string.February),
								 getString(R.string.March),
								 getString(R.string.April),
								 getString(R.string.May),
								 getString(R.string.June),
								 getString(R.string.July),
								 getString(R.string.August),
								 getString(R.string.September),
								 getString(R.string.October),
								 getString(R.string.November),
								 getString(R.string.December)} ;
		
		// Swapping in the app's string resources as month names makes the MMMM pattern below print
		// those names instead of the locale's own.
		DateFormatSymbols russSymbol = new DateFormatSymbols();
		russSymbol.setMonths(russianMonth);
		sdfMonthAndYear = new SimpleDateFormat("MMMM   yyyy",russSymbol);
				
		tvMonth.setText(sdfMonthAndYear.format(currentMonth.getTime()));	
		
		Button bAddNotification = (Button) findViewById(R.id.bAddNotification);
		bAddNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent notificationActivity = new Intent(CalendarActivity.this,NotificationActivity.class);
				notificationActivity.putExtra("notificationid", -1);
				startActivity(notificationActivity);	
			}
		});		
	}

	private void setSizeOfGrid(){
		
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int width = display.getWidth();
		int height = display.getHeight();
		// Example: a 1280 by 720 landscape screen gives size 720, which exceeds 480, so the cell
		// is (720 - 120) / 8 = 75. The same screen in portrait gives (720 - 120) / 7 = 85. An 800
		// by 480 landscape screen fails the size > 480 test and gets (480 - 80) / 7 = 57.
		size = Math.min(width, height);
		
		if (width > height && size > 480) {			
			size = ( size - size / 6) / 8;
		}
		else{
			size = ( size - size / 6) / 7;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing the list first leaves this activity as the only listener in it, and keeps it
		// from being added twice across restarts.
		pModel.getControllerItemDatas().clear();
		pModel.getControllerItemDatas().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model forgets the screen once it is gone.
		pModel.getControllerItemDatas().remove(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.activity_calendar, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		boolean result;
		
		switch (item.getItemId()) {
		case R.id.idelete_visits:
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.Remove_visits));
			alert.setMessage(getString(R.string.Delete_history_of_visits_over_3_months));
			alert.setPositiveButton(getString(R.string.Yes),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					Calendar calendar = Calendar.getInstance();
					// Calendar.add clamps an out-of-range day, so the 31st moved back three months
					// into a 30-day month lands on the 30th. The resulting yyyy-MM-dd string is
					// the cutoff handed to deleteVisitsOverDate.
					calendar.add(Calendar.MONTH, -3);
					String date = ToolsFormat.getSimpleDateFormatString(calendar.getTime(), "yyyy-MM-dd");
					ToolsModel.deleteVisitsOverDate(date, CalendarActivity.this);
					Toast.makeText(CalendarActivity.this, getString(R.string.Removed),Toast.LENGTH_SHORT).show();
				}
			});	
			alert.setNegativeButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					dialog.cancel();
				}
			});
			alert.show();
			
			result = true;
			break;
		default:
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		//заголовки дней недели убираем из меню		
		boolean notHeaders = (info.position>6);
		// Header cells get no menu at all. For day cells the title is built from selectedDay,
		// which the long-click listener stored just before this callback.
		if(notHeaders){
			 getMenuInflater().inflate(R.menu.activity_calendar_context_menu, menu);
			 // Создаем новый календарь и помещаем в него выбраную дату
			 Calendar calendar = Calendar.getInstance();
			 calendar.set(selectedDay.getYear(), selectedDay.getMonth(),selectedDay.getDay()); 
			 menu.setHeaderTitle(ToolsFormat.getSimpleDateFormatString(calendar.getTime(), "EEE, dd MMMM"));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
			
		boolean result = true;
		
		// Создаем новый календарь и помещаем в него выбраную дату
		Calendar calendar = Calendar.getInstance();
		// Only year, month and day are replaced, so the milliseconds sent below carry the current
		// clock time on the chosen date.
		calendar.set(selectedDay.getYear(), selectedDay.getMonth(),selectedDay.getDay());
		
		switch (item.getItemId()) {
		case R.id.inew_notification:			
			
			Intent notificationActivity = new Intent(CalendarActivity.this,NotificationActivity.class);
			notificationActivity.putExtra("notificationid", -1);
			//передпем в бандле день на который создаем оповещание - в милисекундах
			notificationActivity.putExtra("day",calendar.getTimeInMillis());
			startActivity(notificationActivity);
			break;
		case R.id.ishow_day:
			
			Intent notificationsActivity = new Intent(CalendarActivity.this, NotificationsActivity.class);
			//передпем в бандле день в милисекундах
			notificationsActivity.putExtra("day",calendar.getTimeInMillis());
			startActivity(notificationsActivity);
			break;
		default:
			// Unknown items fall through to the base class, and its answer is returned.
			result = super.onContextItemSelected(item);
			break;
		}	
		
		return result;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: a leftward drag from x = 400 to x = 150 at -900 px/s gives dist 250 and speed
		// 900, both over 100. Because the start lies right of the end, previousView runs and the
		// month advances by one. A drag the other way runs nextView and goes back one month.
		boolean result = false;
		// Получаем разность координат Х
		float evX1 = e1.getX();
		float evX2 = e2.getX();
		// Вычисляем проэкцию перемещение X
		float dist = Math.abs(evX1 - evX2);
		// Учитываем веокость перемещения по Х
		float xVelocity = Math.abs(velocityX);
		if ((xVelocity > SWIPE_MIN_VELOCITY) && (dist > SWIPE_MIN_DISTANCE)) {

			if (evX1 > evX2) {
				previousView();
			} else {
				nextView();
			}
			result = true;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// Изменяем месяц (следующий месяц)
	private void previousView() {

		// The month changes first because getArrayDays reads currentMonth. The other grid then
		// becomes gridViewNext, takes over the context-menu registration and gets a fresh adapter,
		// and only after that does the switcher animate to it.
		currentMonth.add(Calendar.MONTH, +1);
		
		unregisterForContextMenu(gridViewNext);
      if(gridViewNext == gvMonth1){
			gridViewNext = gvMonth2;
		}else{
			gridViewNext = gvMonth1;
		}
		
		registerForContextMenu(gridViewNext);		
		// getArrayDays also rewrites daysHashMap and the date range, so later notification
		// refreshes apply to the new month.
		gridViewNext.setAdapter(new Grid(this,getArrayDays(), size));
		
		switcher.setInAnimation(this, R.anim.in_animation1);
		switcher.setOutAnimation(this, R.anim.out_animation1);
		switcher.showPrevious();
		tvMonth.setText(sdfMonthAndYear.format(currentMonth.getTime()));
	}
	
	private void nextView() {

		// Mirrors previousView but steps one month back and animates with the other pair of
		// animations through showNext.
		currentMonth.add(Calendar.MONTH, -1);
		
		unregisterForContextMenu(gridViewNext);
      if(gridViewNext == gvMonth1){
			gridViewNext = gvMonth2;
		}else{
			gridViewNext = gvMonth1;
		}
		
		registerForContextMenu(gridViewNext);
		gridViewNext.setAdapter(new Grid(this,getArrayDays(), size));
		
		switcher.setInAnimation(this, R.anim.in_animation);
		switcher.setOutAnimation(this, R.anim.out_animation);
		switcher.showNext();
		tvMonth.setText(sdfMonthAndYear.format(currentMonth.getTime()));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector returns true here when onFling accepts a swipe, since the other gesture
		// callbacks return false. The event is then turned into a cancel before dispatch, so the
		// grid drops the press instead of treating the swipe's release as a tap.
		if (gesturedetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void changeModel(ItemData object, int typeChange) {

		// An added, updated or removed notification re-queries the notification days before
		// redrawing. Model_Update_Notifications only redraws.
		if (typeChange == INotifyConstants.Model_Add_Notification) {

			// All three single-notification changes re-query before redrawing. This works because
			// the Day objects flagged there are the same instances held in the grid's item array.
			addNotificationToCalendar();
			((BaseAdapter)gridViewNext.getAdapter()).notifyDataSetChanged();
		} else if (typeChange == INotifyConstants.Model_Update_Notification) {
			
			addNotificationToCalendar();
			((BaseAdapter)gridViewNext.getAdapter()).notifyDataSetChanged();
		} else if (typeChange == INotifyConstants.Model_Remove_Notification) {

			addNotificationToCalendar();
			((BaseAdapter)gridViewNext.getAdapter()).notifyDataSetChanged();
		}else if (typeChange == INotifyConstants.Model_Update_Notifications) {

			((BaseAdapter)gridViewNext.getAdapter()).notifyDataSetChanged();
		}
	}

	private void addNotificationToCalendar() {

		// Every Day is reset first, so a day whose last notification was removed loses its mark.
		// Each key returned for the range is then looked up in daysHashMap.
		Set<String> notificationsHashSet = ToolsModel.getSetNotificationOnMonth(firstDayofMonth,lastDayofMonth, this);
		// Сначала сбрасываем все дни (если там что-то было)
		for (Day day : daysHashMap.values()) {
			day.setNotification(false);
		}

		// Проставляем дни с оповещениями
		for (String key : notificationsHashSet) {
			daysHashMap.get(key).setNotification(true);
		}

	}

	private Object[] getArrayDays() {

		// Cleared first so that only the cells of the month being built remain. The array below
		// has 49 slots: seven weekday headers followed by six weeks of 42 Day cells.
		daysHashMap.clear();

		// В arrayDays будем заносить дни для отображения на GridView
		Object[] arrayDays = new Object[49];
		Calendar today = Calendar.getInstance();

		Calendar firstDay = Calendar.getInstance(Locale.getDefault());
		firstDay.set(currentMonth.get(Calendar.YEAR),
				currentMonth.get(Calendar.MONTH), 1, 0, 0, 0);
		// Это первый день недели в текущем месяце
		int positionOfFirstDay = firstDay.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; for Monday-first weeks it is remapped
		// so Monday = 1 and Sunday = 7. Example: a month starting on Wednesday gives 4, remapped
		// to 3, and the grid steps back 2 days to Monday. With Sunday-first weeks the 4 is kept
		// and the grid steps back 3 days to Sunday.
		if (firstDay.getFirstDayOfWeek() == Calendar.MONDAY) {
			// В россии первый день первой дней недели - понидельник
			positionOfFirstDay = positionOfFirstDay == Calendar.SUNDAY ? 7: positionOfFirstDay - 1;

			arrayDays[0] = getString(R.string.Mo);
			arrayDays[1] = getString(R.string.Tu);
			arrayDays[2] = getString(R.string.We);
			arrayDays[3] = getString(R.string.Th);
			arrayDays[4] = getString(R.string.Fr);
			arrayDays[5] = getString(R.string.Sa);
			arrayDays[6] = getString(R.string.Su);
		}else {
			arrayDays[0] = getString(R.string.Su);
			arrayDays[1] = getString(R.string.Mo);
			arrayDays[2] = getString(R.string.Tu);
			arrayDays[3] = getString(R.string.We);
			arrayDays[4] = getString(R.string.Th);
			arrayDays[5] = getString(R.string.Fr);
			arrayDays[6] = getString(R.string.Sa);
		}

		// передвигаем на position дней назад
		firstDay.add(Calendar.DAY_OF_MONTH, -(positionOfFirstDay-1));
		// устанавливаем время на начало дня первой даты
		firstDayofMonth = new Timestamp(firstDay.getTimeInMillis()).toString();

		// firstDayofMonth holds the first cell's date, with hours to seconds zeroed by the set
		// call above. The loop walks one day per cell and marks Saturday and Sunday as weekend
		// whatever the first weekday is.
		for (int i = 7; i < arrayDays.length; i++) {
			Day day = new Day(firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH),firstDay.get(Calendar.DATE));
			day.setWeekend(firstDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY|| firstDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);

			// Padding days from neighbouring months are marked unselected. The today test runs
			// only on days of the displayed month, so a today cell in the padding stays unflagged.
			if (day.getMonth() != currentMonth.get(Calendar.MONTH)) {
				day.setSelectedMonth(false);
			} else {
				if (day.getDay() == today.get(Calendar.DAY_OF_MONTH)
						&& day.getMonth() == today.get(Calendar.MONTH)
						&& day.getYear() == today.get(Calendar.YEAR)) {
					day.setSelectedMonth(true);
					day.setToday(true);
				} else {
					day.setSelectedMonth(true);
				}
			}
			// Each Day is stored in both the map and the array, so flags later set through the map
			// show in the grid.
			daysHashMap.put(day.toString(), day);
			arrayDays[i] = day;
			firstDay.add(Calendar.DAY_OF_MONTH, 1);
		}

		// устанавливаем время на конец последнего дня последней даты
		lastDayofMonth = new Timestamp(firstDay.getTimeInMillis()).toString();

		// lastDayofMonth was taken after the loop's final increment, so it is the day after the
		// 42nd cell. The notification pass runs here so that a freshly built month appears already
		// marked.
		addNotificationToCalendar();

		return arrayDays;
	}
}
