/*
 * Binds each route Steps item to a row with its HTML instructions rendered as styled text, its
 * distance, and its duration in parentheses. The row at the first key of the parent ListView's
 * checked-position set is highlighted. Rows are recycled through a holder stored as the view's
 * tag, and each child's tag is re-pointed to the current item on every bind.
 */
package com.welbedor.visitlist.components;

import android.app.Activity;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbedor.visitlist.R;

import data.model.routes.Steps;

import java.util.List;

public class StepsArrayAdapter extends ArrayAdapter<Steps> {
	private final Activity context;
	private final List<Steps> list;

	static class ViewHolder {
		protected TextView tvHtml_instructions, tvDistance, tvDuration;
	}

	public StepsArrayAdapter(Activity context, List<Steps> list) {
		super(context, R.layout.step_layout, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.step_layout, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.tvHtml_instructions = (TextView) view.findViewById(R.id.tvHtml_instructions);
			viewHolder.tvDistance = (TextView) view.findViewById(R.id.tvDistance);
			viewHolder.tvDuration = (TextView) view.findViewById(R.id.tvDuration);

			view.setTag(viewHolder);

			viewHolder.tvHtml_instructions.setTag(list.get(position));
			viewHolder.tvDistance.setTag(list.get(position));
			viewHolder.tvDuration.setTag(list.get(position));

		} else {
			view = convertView;
			((ViewHolder) view.getTag()).tvHtml_instructions.setTag(list.get(position));
			((ViewHolder) view.getTag()).tvDistance.setTag(list.get(position));
			((ViewHolder) view.getTag()).tvDuration.setTag(list.get(position));
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		final Steps item = list.get(position);
		
		// Html.fromHtml turns the markup into styled text instead of showing the tags literally.
		holder.tvHtml_instructions.setText(Html.fromHtml(item.getHtml_instructions()));
		holder.tvDistance.setText(item.getDistance().getText());
		holder.tvDuration.setText("(" + item.getDuration().getText() + ")");
		
		// Reset on every bind because a recycled row may still carry the orange highlight from
		// another position.
		view.setBackgroundResource(R.drawable.note_selectorr);
		
		// Requires parent to be a ListView in a choice mode that keeps checked positions; only the
		// lowest stored key counts, so at most one row is highlighted.
		SparseBooleanArray checked = ((ListView)parent).getCheckedItemPositions();
		if(checked.size()>0 && (position==checked.keyAt(0))){	
			view.setBackgroundResource(R.drawable.orange_bg);
		}
	
		return view;
	}
}
