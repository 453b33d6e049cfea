/*
 * A form that creates or edits one notification, opened with the extras notificationid (-1 for a
 * new one), activated and day. initialisation loads the stored notification or starts a new one
 * and fills the date and time fields. The pickers change those fields, and updateDisplay copies
 * them back into calendar and the two buttons. Saving copies the form into the notification,
 * stores it through ToolsModel, tells the model's item-data controller and schedules it with
 * NotificationTools; cancel just closes.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import api.listener.INotifyConstants;
import api.tools.NotificationTools;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import data.PData;
import data.model.PModel;
import data.model.notification.Notification;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class NotificationActivity extends Activity implements View.OnClickListener {
	/**
	 * Labels of the repeat spinner; a notification's repeat value is a position in this array,
	 * read and set by index.
	 */
	private String[] repeatings;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Kept so initialisation can move a picker that already exists; each is built only when
	 * onCreateDialog runs for its id.
	 */
	private DatePickerDialog dpd;
	private TimePickerDialog tpd;
	private EditText etNotificationName, etNotificationDescription;
	private Spinner spinner;
	private Calendar calendar;
	private Button bDate, bTime, bSaveNotification, bCancelNotification;

	/**
	 * The picked date and time, which updateDisplay writes into calendar. myMonth is zero-based,
	 * as Calendar.MONTH is, which matches what DatePickerDialog takes and reports.
	 */
	private int myYear;
	private int myMonth;
	private int myDay;
	private int myHour, myMinute;

	private PModel pModel;

	private int notificationId;

	private Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		pModel = PData.getDefault().getPModel();
		bDate = (Button) findViewById(R.id.bDate);
		bTime = (Button) findViewById(R.id.bTime);
		bSaveNotification = (Button) findViewById(R.id.bSaveNotification);
		bCancelNotification = (Button) findViewById(R.id.bCancelNotification);
		etNotificationName = (EditText) findViewById(R.id.etNotificationName);
		etNotificationDescription = (EditText) findViewById(R.id.etNotificationDescription);

		bDate.setOnClickListener(this);
		bTime.setOnClickListener(this);
		bSaveNotification.setOnClickListener(this);
		bCancelNotification.setOnClickListener(this);

		repeatings = getResources().getStringArray(R.array.Repeatings);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, repeatings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner = (Spinner) findViewById(R.id.spinnerNotificationRepeat);
		spinner.setAdapter(adapter);
		spinner.setPrompt(getString(R.string.Repeat));
		// Runs after the spinner has its adapter, because loading an existing notification selects
		// its repeat position.
		initialisation();
	}

	private void initialisation() {
		Bundle extras = getIntent().getExtras();
		notificationId = extras.getInt("notificationid");
		boolean activated = extras.getBoolean("activated");
		calendar = Calendar.getInstance();
		if (notificationId != -1) {
			notification = ToolsModel.getNotification(this, notificationId);
			// A stored notification opened with activated true is marked activated, stored and
			// announced before the form is filled, but only when it is not yet activated and its
			// repeat is position 0.
			if (activated && !notification.isActivated()
					&& notification.getRepeat() == 0) {
				notification.setActivated(activated);
				ToolsModel.updateItemData(notification, this);
				pModel.getControllerItemDatas().notifyListener(notification,INotifyConstants.Model_Update_Notification);
			}
			Timestamp timestamp = notification.getDate();
			// The form starts from the stored date and time.
			calendar.setTimeInMillis(timestamp.getTime());
			etNotificationName.setText(notification.getName());
			etNotificationDescription.setText(notification.getDescription());
			spinner.setSelection(notification.getRepeat());
			setTitle(getString(R.string.Edit_notification));
			bSaveNotification.setText(getString(R.string.Save));
		} else {
			setTitle(getString(R.string.New_notification));
			bSaveNotification.setText(getString(R.string.Add));
			notification = new Notification();
			// A new notification starts at the current minute with seconds and milliseconds
			// cleared, so the saved time falls on a whole minute.
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long day = 0;
			if (extras != null) {
				day = extras.getLong("day");
			}
			// With a day given, the date comes from that timestamp while the clock time stays the
			// current one: opened at 14:35, the form shows the given day at 14:35.
			if (day != 0) {
				myHour = calendar.get(Calendar.HOUR_OF_DAY);
				myMinute = calendar.get(Calendar.MINUTE);
				calendar.setTimeInMillis(day);
				calendar.set(Calendar.HOUR_OF_DAY, myHour);
				calendar.set(Calendar.MINUTE, myMinute);
			}
		}
		// Both branches end here, copying calendar into the fields that the pickers and
		// updateDisplay use.
		myYear = calendar.get(Calendar.YEAR);
		myMonth = calendar.get(Calendar.MONTH);
		myDay = calendar.get(Calendar.DAY_OF_MONTH);
		myHour = calendar.get(Calendar.HOUR_OF_DAY);
		myMinute = calendar.get(Calendar.MINUTE);

		// A picker is null until it has been shown. One that exists is moved to the new values so
		// it does not reopen with old ones.
		if (dpd != null) {
			dpd.updateDate(myYear, myMonth, myDay);
		}
		if (tpd != null) {
			tpd.updateTime(myHour, myMinute);
		}

		updateDisplay();
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myYear = year;
			myMonth = monthOfYear;
			myDay = dayOfMonth;
			// задание даты из выбранных пользователем значений
			updateDisplay();
		}
	};

	/**
	 * Builds the dialog for showDialog from the current fields, with the time picker in 24-hour
	 * mode. Unknown ids fall back to the platform.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog td = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// создаем диалог выбора даты по значениям полей,
			// сохраненных в myYear, myMonth и myDay
			dpd = new DatePickerDialog(this, mDateSetListener, myYear, myMonth,
					myDay);
			td = dpd;
			break;
		case TIME_DIALOG_ID:
			TimePickerDialog.OnTimeSetListener myCallBack = new TimeSetListener();
			// создаем диалог выбора времени по значениям полей,
			// сохраненных в myHour и myMinute
			tpd = new TimePickerDialog(this, myCallBack, myHour, myMinute, true);
			td = tpd;
			break;
		}
		return td == null ? super.onCreateDialog(id) : td;

	}

	private class TimeSetListener implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			myHour = hourOfDay;
			myMinute = minute;
			updateDisplay();
		}
	}

	private void updateDisplay() {
		// Calendar.set with five fields leaves seconds and milliseconds as they were. The date
		// button shows a short weekday and dd.MM.yyyy; the time button shows HH:mm in 24-hour
		// form.
		calendar.set(myYear, myMonth, myDay, myHour, myMinute);
		bDate.setText(ToolsFormat.getSimpleDateFormatString(
				calendar.getTime(), "EE, dd.MM.yyyy"));
		bTime.setText(ToolsFormat.getSimpleDateFormatString(
				calendar.getTime(), "HH:mm"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bDate:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.bTime:
			showDialog(TIME_DIALOG_ID);
			break;
		case R.id.bSaveNotification:
			notification.setName(etNotificationName.getText().toString());
			notification.setDescription(etNotificationDescription.getText()
					.toString());
			notification.setRepeat(spinner.getSelectedItemPosition());
			// The stored date is the moment chosen in the form, taken from calendar.
			java.util.Date now = calendar.getTime();
			Timestamp currentTimestamp = new java.sql.Timestamp(now.getTime());
			notification.setDate(currentTimestamp);
			// An edited notification is rescheduled like a new one, so its alarm follows the
			// stored date, time and repeat. A new one is scheduled after being stored.
			if (notification.getId() != -1) {
				ToolsModel.updateItemData(notification, this);
				pModel.getControllerItemDatas().notifyListener(notification, INotifyConstants.Model_Update_Notification);
				NotificationTools.addNotification(notification, this);
			} else {
				ToolsModel.addItemData(notification, this);
				pModel.getControllerItemDatas().notifyListener(notification,INotifyConstants.Model_Add_Notification);
				NotificationTools.addNotification(notification, this);
			}
			// Closes the form after either branch; listening screens learn of the change through
			// the notice.
			finish();
			break;
		case R.id.bCancelNotification:
			finish();
			break;
		}
	}
}
