/*
 * Binds each Organization on a route to a row showing a 1-based stop number and its name. The row
 * at the first key of the parent ListView's checked-position set is highlighted. Rows are recycled
 * through a holder stored as the view's tag, with child tags re-pointed to the current item on
 * each bind.
 */
package com.welbedor.visitlist.components;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbedor.visitlist.R;

import data.model.organisation.Organization;

import java.util.List;

public class WaypointsArrayAdapter extends ArrayAdapter<Organization> {
	private final Activity context;
	private final List<Organization> list;

	static class ViewHolder {
		protected TextView tvWaypointName, tvWaypointPosition;
	}

	public WaypointsArrayAdapter(Activity context, List<Organization> list) {
		super(context, R.layout.waypoint_layout, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.waypoint_layout, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.tvWaypointName = (TextView) view.findViewById(R.id.tvWaypointName);
			viewHolder.tvWaypointPosition = (TextView) view.findViewById(R.id.tvWaypointPosition);

			view.setTag(viewHolder);

			viewHolder.tvWaypointName.setTag(list.get(position));
			viewHolder.tvWaypointPosition.setTag(list.get(position));

		} else {
			view = convertView;
			((ViewHolder) view.getTag()).tvWaypointName.setTag(list.get(position));
			((ViewHolder) view.getTag()).tvWaypointPosition.setTag(list.get(position));
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		final Organization waypoint = list.get(position);
		
		holder.tvWaypointName.setText(waypoint.getName());
		// Position is zero-based, so the first stop, at position 0, reads "1)".
		holder.tvWaypointPosition.setText(String.valueOf(position+1) + ")");
		
		// Cleared on every bind so a recycled row does not keep the highlight of the position it
		// showed before.
		view.setBackgroundColor(Color.TRANSPARENT);
		
		// Parent must be a ListView whose choice mode keeps checked positions; only the lowest
		// stored key is highlighted.
		SparseBooleanArray checked = ((ListView)parent).getCheckedItemPositions();
		if(checked.size()>0 && (position==checked.keyAt(0))){	
			view.setBackgroundResource(R.drawable.orange_bg);
		}
	
		return view;
	}
}
