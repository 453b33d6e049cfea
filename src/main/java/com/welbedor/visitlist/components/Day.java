package com.welbedor.visitlist.components;

/**
 * One cell of the calendar grid. The month is zero-based, as in Calendar.
 */
public class Day {
	private int year;
	private int month;
	private int day;
	private boolean weekend;
	private boolean selectedMonth;
	private boolean today;
	private boolean notification;

	public Day(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public boolean isWeekend() {
		return weekend;
	}

	public void setWeekend(boolean weekend) {
		this.weekend = weekend;
	}

	public boolean isSelectedMonth() {
		return selectedMonth;
	}

	public void setSelectedMonth(boolean selectedMonth) {
		this.selectedMonth = selectedMonth;
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	/**
	 * The "ddMM" key of ToolsModel.getSetNotificationOnMonth: day, then month + 1, two digits
	 * each. Grid shows its first two characters.
	 */
	@Override
	public String toString() {
		return String.format("%02d%02d", day, month + 1);
	}
}
