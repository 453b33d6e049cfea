/*
 * Adapts a flat array to calendar grid cells: the first seven items are weekday headers, and every
 * later item is a Day. getView builds square TextViews of the given size, or reuses one, and
 * colours headers blue with red text for the Saturday and Sunday labels. It colours each day cell
 * by whether it is in the selected month, is today and falls on a weekend. Each day cell is tagged
 * with its Day, and addNotificationToDateIfExist then reads that tag to set the text style.
 */
package com.welbedor.visitlist.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbedor.visitlist.R;

public class Grid extends BaseAdapter {
	private Context context;
	/**
	 * Positions 0 to 6 hold header values compared with the weekday strings; positions from 7 on
	 * must hold Day objects for the cast in getView.
	 */
	private Object[] objects;
	private int size;

	public Grid(Context c, Object[] objects, int size) {
		context = c;
		this.objects = objects;
		this.size = size;
	}

	public int getCount() {
		return objects.length;
	}

	public Object getItem(int position) {
		return objects[position];
	}

	/**
	 * Every item reports id 0, so ids do not tell cells apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textview;
		if (convertView == null) {
			textview = new TextView(context);
			// Width and height both use size, which makes each cell square.
			textview.setLayoutParams(new AbsListView.LayoutParams(size, size));
			textview.setTextSize(25);
			textview.setGravity(Gravity.CENTER);
		} else {
			textview = (TextView) convertView;
		}
		// The first seven cells are the weekday headers
		if (position < 7) {
			textview.setBackgroundColor(Color.BLUE);
			textview.setClickable(false);
			if (objects[position].equals(context.getString(R.string.Sa)) || objects[position].equals(context.getString(R.string.Su))) {
				textview.setTextColor(Color.RED);
			} else {
				textview.setTextColor(Color.LTGRAY);
			}
			// Resetting the typeface matters because a recycled cell may still be bold italic from
			// an earlier day cell.
			textview.setTypeface(null, Typeface.NORMAL);
			textview.setText(getItem(position).toString());
		} else {
			Day day = ((Day) getItem(position));
			if (!day.isSelectedMonth()) {
				textview.setBackgroundColor(Color.WHITE);
			} else {
				if (day.isToday()) {
					if (day.isWeekend()) {
						textview.setBackgroundColor(Color.GREEN);
					} else {
						textview.setBackgroundColor(Color.RED);
					}
				} else {
					textview.setBackgroundColor(Color.YELLOW);
				}
			}
			// Only the first two characters of the Day's text are shown, so that text needs at
			// least two; for example, a text "12x" shows "12".
			textview.setText(getItem(position).toString().substring(0, 2));
			textview.setTag(day);
			addNotificationToDateIfExist(textview);
		}
		return textview;
	}

	/**
	 * Sets the text style of every tagged day cell, overriding colours left on a recycled view:
	 * bold italic blue for a notification, otherwise normal text in red on weekends and black on
	 * other days.
	 */
	private void addNotificationToDateIfExist(TextView textview) {
		Day day = (Day) textview.getTag();
		if (day != null) {
			if (day.isNotification()) {
				textview.setTypeface(null, Typeface.BOLD_ITALIC);
				textview.setTextColor(Color.BLUE);
			} else {
				textview.setTypeface(null, Typeface.NORMAL);
				if (day.isWeekend()) {
					textview.setTextColor(Color.RED);
				} else {
					textview.setTextColor(Color.BLACK);
				}
			}
		}
	}
}
