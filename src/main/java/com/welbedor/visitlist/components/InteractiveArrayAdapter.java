/*
 * Shows organizations as rows with a name, a selection checkbox, an enabled radio button and, when
 * the action is "day", a toggle labelled with the time of the first visit. Each change through
 * these controls first asks for confirmation. On yes, the new state is written to the Organization
 * or its first Visit and saved through ToolsModel.updateItemData; changes to organization flags
 * are also announced through the model's item-data controller. On no, the control is set back to
 * match the stored state. Listeners are attached once when a row is inflated, and they find their
 * data through the control's tag, which getView resets to the current organization on each bind.
 */
package com.welbedor.visitlist.components;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import api.listener.INotifyConstants;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.OrganizationActivity;
import com.welbedor.visitlist.R;

import data.PData;
import data.model.PModel;
import data.model.organisation.Organization;
import data.model.visit.Visit;

import java.util.List;

public class InteractiveArrayAdapter extends ArrayAdapter<Organization> {
	private final Activity context;
	private final List<Organization> list;
	/**
	 * Only the value "day" shows the visit toggle; any other value hides it on every row.
	 */
	private final String action;
	/**
	 * Fetched once from PData in the constructor and used to notify listeners after an
	 * organization flag changes.
	 */
	private PModel pModel;
	private VibrationOnClick myVib;

	static class ViewHolder {
		protected TextView text;
		protected CheckBox checkbox;
		protected RadioButton radiobutton;
		protected LinearLayout layout;
		protected ToggleButton inet;
	}

	public InteractiveArrayAdapter(Activity context, List<Organization> list, String action) {
		super(context, R.layout.rowbuttonlayout, list);
		this.context = context;
		this.list = list;
		this.action = action;
		pModel = PData.getDefault().getPModel();	
		this.myVib = new VibrationOnClick(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		View view = null;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.rowbuttonlayout, null);
			// Configure view holder
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.inet = (ToggleButton) view.findViewById(R.id.tbInet);
			// A long press opens the activity's dialog for the first visit, which needs the
			// adapter's activity to be an OrganizationActivity and the organization to have at
			// least one visit.
			viewHolder.inet.setOnLongClickListener(new View.OnLongClickListener() {						
				@Override
				public boolean onLongClick(View v) {	
					myVib.makeVibrationOnLongClick();
				    Organization organization = (Organization) v.getTag();
				    OrganizationActivity thisContext = (OrganizationActivity) context;
                    thisContext.showDialog(organization.getVisits().get(0));
				  
				    return true;
				}
			});
			viewHolder.inet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Builder yes = new Builder(context);
					yes.setMessage(context.getString(R.string.Are_you_sure));
					yes.setCancelable(false);
					yes.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Organization organization = (Organization) v.getTag();
							Visit vis = organization.getVisits().get(0);
							// The toggle has already flipped when the dialog answers. If the visit
							// was active, the toggle is forced off, so confirming deactivates it;
							// otherwise the clicked, checked state is stored.
							if (vis.isActivated()) {
								((ToggleButton) v).setChecked(false);
							}
							vis.setActivated(((ToggleButton) v).isChecked());
							ToolsModel.updateItemData(vis, context);
							if (vis.isActivated()) {
								// viewHolder belongs to the row this listener was built for, and a
								// recycled view keeps that holder, so the colour lands on the row
								// that was clicked.
								viewHolder.layout.setBackgroundColor(Color.argb(60, 0, 255, 0));
							} else {
								viewHolder.layout.setBackgroundColor(Color.TRANSPARENT);
							}
						}
					});
					yes.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Declining puts the toggle back to the visit's stored activation.
							Organization org = (Organization) v.getTag();
							Visit vis = org.getVisits().get(0);
							((ToggleButton) v).setChecked(vis.isActivated());
							dialog.cancel();
						}
					});
					yes.show();
				}
			});
			viewHolder.text = (TextView) view.findViewById(R.id.label);
			viewHolder.layout = (LinearLayout) view.findViewById(R.id.linearLayout1);
			viewHolder.radiobutton = (RadioButton) view.findViewById(R.id.rbenabled);
			viewHolder.radiobutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Builder yes = new Builder(context);
					yes.setMessage(context.getString(R.string.Are_you_sure));
					yes.setCancelable(false);
					yes.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Organization org = (Organization) v.getTag();
							// Clicking a checked radio button leaves it checked, so for an enabled
							// organization it is forced off here; confirming then stores enabled
							// as false.
							if (org.isEnabled()) {
								((RadioButton) v).setChecked(false);
							}
							org.setEnabled(((RadioButton) v).isChecked());
							pModel.getControllerItemDatas().notifyListener(org, INotifyConstants.Model_Update_Organization);
							ToolsModel.updateItemData(org, context);
						}
					});
					yes.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Organization org = (Organization) v.getTag();
							// For an organization that was not enabled, the click has just checked
							// the button, so it is cleared to match; an enabled organization's
							// button is still checked and needs no change.
							if (!org.isEnabled()) {
								((RadioButton) v).setChecked(false);
							}
							dialog.cancel();
						}
					});
					yes.show();
				}
			});
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
			viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Builder yes = new Builder(context);
					yes.setMessage(context.getString(R.string.Are_you_sure));
					yes.setCancelable(false);
					yes.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Organization org = (Organization) v.getTag();
							// The checkbox already holds the clicked value, so confirming stores
							// it as is.
							org.setSelected(((CheckBox) v).isChecked());
							ToolsModel.updateItemData(org, context);
							pModel.getControllerItemDatas().notifyListener(org, INotifyConstants.Model_Update_Organization);
						}
					});
					yes.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Organization org = (Organization) v.getTag();
							// Restores the checkbox to the stored selection.
							if (org.isSelected()) {
								((CheckBox) v).setChecked(true);
							} else {
								((CheckBox) v).setChecked(false);
							}
							dialog.cancel();
						}
					});
					yes.show();
				}
			});
			
			viewHolder.checkbox.setOnTouchListener(myVib);
			viewHolder.radiobutton.setOnTouchListener(myVib);
			viewHolder.inet.setOnTouchListener(myVib);
			
			view.setTag(viewHolder);
			// Each control carries the organization so the listeners, built once per row, act on
			// the item the row currently shows.
			viewHolder.checkbox.setTag(list.get(position));
			viewHolder.radiobutton.setTag(list.get(position));
			viewHolder.layout.setTag(list.get(position));
			viewHolder.inet.setTag(list.get(position));
			viewHolder.text.setTag(list.get(position));

		} else {
			// A recycled row keeps its listeners and holder; only the control tags move to the
			// organization at this position.
			view = convertView;
			( (ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
			( (ViewHolder) view.getTag()).radiobutton.setTag(list.get(position));
			( (ViewHolder) view.getTag()).layout.setTag(list.get(position));
			( (ViewHolder) view.getTag()).inet.setTag(list.get(position));
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		Organization organization = list.get(position);		
		holder.text.setText(organization.getName());
		if (organization.getJob().length() == 0) {
			holder.text.setTextColor(Color.WHITE);
		} else {
			holder.text.setTextColor(Color.YELLOW);
		}		
		// setChecked does not fire the click listeners, so binding never opens a confirmation
		// dialog, and setting both on every bind replaces the previous organization's state.
		holder.checkbox.setChecked(organization.isSelected());
		holder.radiobutton.setChecked(organization.isEnabled());
		if (!action.equals("day")) {
			holder.inet.setVisibility(View.GONE);
		} else {
			if (!organization.getVisits().isEmpty()) {
				Visit vis = organization.getVisits().get(0);
				holder.inet.setVisibility(View.VISIBLE);
				// Current, off and on labels all use the formatted time, so the toggle shows the
				// same text, for example 09:30, whether it is checked or not.
				holder.inet.setText(ToolsFormat.getSimpleDateFormatString(vis.getDate(), "HH:mm"));
				holder.inet.setTextOff(holder.inet.getText());
				holder.inet.setTextOn(holder.inet.getText());
				holder.inet.setChecked(vis.isActivated());
				// A translucent green row marks an activated first visit; the colour is set on
				// each bind so a recycled row does not keep the earlier item's colour.
				if (vis.isActivated()) {
					holder.layout.setBackgroundColor(Color.argb(60, 0, 255, 0));
				} else {
					holder.layout.setBackgroundColor(Color.TRANSPARENT);
				}

			} else {
				// A reused row keeps no time toggle or colour of the visit it showed before.
				holder.inet.setVisibility(View.GONE);
				holder.layout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return view;
	}

}
