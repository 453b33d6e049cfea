/*
 * Lists notes with the first line of each note's text, its date formatted as day, short month and
 * two-digit year, and a background drawable that depends on whether the note is done. Rows are
 * inflated only when no recycled view is given, and their two text views are cached in a
 * ViewHolder kept as the row's tag.
 */
package com.welbedor.visitlist.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import api.tools.ToolsFormat;

import com.welbedor.visitlist.R;

import data.model.note.Note;

import java.util.List;

public class NotesArrayAdapter  extends ArrayAdapter<Note> {

	private final Activity context;
	private final List<Note> list;
	static class ViewHolder {
		protected TextView tvNoteDate;
		protected TextView tvNote;
	}
	public NotesArrayAdapter(Activity context, List<Note> list) {
		super(context, R.layout.note_layout, list);
		this.context = context;
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View view = null;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.note_layout, null);
			// Configure view holder
			final ViewHolder viewHolder = new ViewHolder();			
			viewHolder.tvNote = (TextView) view.findViewById(R.id.tvNote);
			viewHolder.tvNoteDate = (TextView) view.findViewById(R.id.tvNoteDate);
			view.setTag(viewHolder);
			viewHolder.tvNote.setTag(list.get(position));
			viewHolder.tvNoteDate.setTag(list.get(position));
		} else {
			// On reuse the cached views are re-tagged with the note at the current position.
			view = convertView;
			( (ViewHolder) view.getTag()).tvNote.setTag(list.get(position));	
			( (ViewHolder) view.getTag()).tvNoteDate.setTag(list.get(position));
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		// Lines are split on the platform's line separator, so a note using other line breaks
		// shows whole; with "\n" as separator, "buy milk\ncall" shows "buy milk".
		Note note = list.get(position);	
		// Only the first line of the note is shown
		int count = note.getNote().split(System.getProperty("line.separator")).length;
		String firstLine = "";
		// A note made only of separators, such as "\n\n", splits into an empty array because split
		// drops trailing empty strings, so index 0 would not exist; that case shows an empty line.
		if (count == 0) {
			firstLine = "";
		} else {
			firstLine = note.getNote().split(System.getProperty("line.separator"))[0];
		}
		holder.tvNote.setText(firstLine);
		holder.tvNoteDate.setText(ToolsFormat.getSimpleDateFormatString(note.getDate(),"d MMM yy"));
		// The background is set on every bind so a recycled row does not keep the previous note's
		// done state.
		if (note.isDone() ) {
			view.setBackgroundResource(R.drawable.note_done_selector);
		} else {
			view.setBackgroundResource(R.drawable.note_selectorr);
		}
		return view;
	}	
}
