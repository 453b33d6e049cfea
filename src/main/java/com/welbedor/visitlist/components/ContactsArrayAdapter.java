/*
 * Binds a list of contacts to rows of the contact layout, showing surname then name beside an SMS
 * button. getView inflates a row only when no recycled view is given, and caches the text view and
 * button in a ViewHolder kept as the row's tag. Whenever getView runs, it re-tags both widgets
 * with the contact at the current position. The button's click handler reads the contact back from
 * the tag of the clicked view and opens a send-SMS dialog for it, but only when the device reports
 * telephony.
 */
package com.welbedor.visitlist.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbedor.visitlist.R;

import data.model.contact.Contact;

import java.util.List;

import ui.dialogs.SendSMSDialog;

public class ContactsArrayAdapter  extends ArrayAdapter<Contact> {
	private final Activity context;
	private final List<Contact> list;
	/**
	 * One touch listener, built once from the activity in the constructor, shared by the SMS
	 * button of every row.
	 */
	private VibrationOnClick myVib;

	static class ViewHolder {
		protected TextView text;
		protected ImageButton ibSMS;
	}

	public ContactsArrayAdapter(Activity context, List<Contact> list) {
		super(context, R.layout.contact_layout, list);
		this.context = context;
		this.list = list;
		this.myVib = new VibrationOnClick(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		View view = null;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.contact_layout, null);
			// Configure view holder
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) view.findViewById(R.id.tvWaypointName);
			viewHolder.ibSMS = (ImageButton) view.findViewById(R.id.ibSMS);
			view.setTag(viewHolder);
			viewHolder.text.setTag(list.get(position));
			// Tagging the button with its contact lets the click handler find the contact from the
			// clicked view instead of capturing the position.
			viewHolder.ibSMS.setTag(list.get(position));

		} else {
			// A recycled row keeps its holder, so only the tags change to point at the contact now
			// shown.
			view = convertView;
			( (ViewHolder) view.getTag()).text.setTag(list.get(position));
			( (ViewHolder) view.getTag()).ibSMS.setTag(list.get(position));
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		Contact contact = list.get(position);		
		holder.text.setText(contact.getSurname()+" "+contact.getName());
		holder.ibSMS.setOnTouchListener(myVib);
		// A new listener is set on each bind and replaces the one left from the contact the row
		// showed before.
		holder.ibSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageManager pm = context.getPackageManager();
				boolean canTxt = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
				// Without telephony the click does nothing and shows no message.
				if (canTxt) {
					Contact contact = (Contact) v.getTag();
					SendSMSDialog dialog = new SendSMSDialog(context);
					dialog.setContact(contact);
					AlertDialog sendSMSDialog = dialog.create();
					sendSMSDialog.show();
				}
			}
		});
		return view;
	}		
}
