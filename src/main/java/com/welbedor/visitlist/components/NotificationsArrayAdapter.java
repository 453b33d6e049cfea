/*
 * Binds each Notification to a row showing its name, its day and month, and a toggle labelled with
 * its time. Tapping the toggle vibrates briefly and opens a Yes/No dialog. Yes flips the
 * notification's activated flag, saves it with ToolsModel, notifies the shared ControllerItemDatas
 * listeners, and then removes or adds the reminder through NotificationTools. No puts the toggle
 * back. The row widgets carry the current Notification as their tag, so the dialog callbacks find
 * the right item after rows are recycled.
 */
package com.welbedor.visitlist.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import api.listener.INotifyConstants;
import api.tools.NotificationTools;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.notification.Notification;

import java.util.List;

public class NotificationsArrayAdapter extends ArrayAdapter<Notification> {

	private VibrationOnClick myVib;
	private final Activity context;
	/**
	 * The backing list is read by position in getView, so it must hold an item at every position
	 * the list view asks for.
	 */
	private final List<Notification> list;
	/**
	 * Caches the row's child views so that recycled rows skip findViewById; it is stored as the
	 * row view's own tag.
	 */
	static class ViewHolder {		
		protected TextView text,date;
		protected ToggleButton toggleButton;
	}

	public NotificationsArrayAdapter(Activity context, List<Notification> list) {
		super(context, R.layout.row_notification_layout, list);
		this.context = context;
		this.list = list;
		myVib = new VibrationOnClick(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		
		View view = null;
		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.row_notification_layout, null);
			final ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.text = (TextView) view
					.findViewById(R.id.tvNotification);
			viewHolder.date = (TextView) view
					.findViewById(R.id.tvNotificationDate);
			
			viewHolder.toggleButton = (ToggleButton) view
					.findViewById(R.id.tbNotification);
			
			view.setTag(viewHolder);
			
			// Tagging the toggle with the item lets the click handler read the notification bound
			// at click time, not the one present when the row was first built.
			viewHolder.text.setTag(list.get(position));
			viewHolder.date.setTag(list.get(position));
			viewHolder.toggleButton.setTag(list.get(position));

		} else {
			// A recycled row still has its holder, but its tags point at the previous item, so
			// they are re-pointed to this position's item.
			view = convertView;
			((ViewHolder) view.getTag()).text.setTag(list.get(position));
			((ViewHolder) view.getTag()).date.setTag(list.get(position));
			((ViewHolder) view.getTag()).toggleButton.setTag(list.get(position));
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		Notification element = list.get(position);
		
		holder.text.setText(element.getName());
		holder.date.setText(ToolsFormat.getSimpleDateFormatString(element.getDate(), "d MMM"));		
		holder.toggleButton.setText(ToolsFormat.getSimpleDateFormatString(element.getDate(), "HH:mm"));
		// ToggleButton replaces its label with textOn or textOff whenever its checked state
		// changes, so both are set to the time to keep the label fixed.
		holder.toggleButton.setTextOff(holder.toggleButton.getText());
		holder.toggleButton.setTextOn(holder.toggleButton.getText());
		// Checked means not activated, so an activated notification shows as unchecked.
		holder.toggleButton.setChecked(!element.isActivated());
		holder.toggleButton.setOnTouchListener(myVib);
		// Each bind installs a new listener, so a recycled row never keeps a handler for its
		// earlier item.
		holder.toggleButton.setOnClickListener(new View.OnClickListener() 
	    {   
	        public void onClick(final View v)
	        {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.Are_you_sure));
				builder.setCancelable(false);
				
				builder.setPositiveButton(context.getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								//выбранный элемент
								Notification notification = (Notification) v.getTag();
								//устанаваиваем что элемент менял включенный или выключенный
								
								if(!notification.isActivated()){ //элемент при закгрузки был выключен
									((CompoundButton)v).setChecked(false);
								}
								// The toggle has already flipped before onClick runs, so the new
								// activated value is the inverse of the checked state. Example: a
								// notification with activated false shows checked; a tap unchecks
								// it, Yes sets activated to true, and the reminder is removed.
								notification.setActivated(!((CompoundButton)v).isChecked());
								//Обновляем
								ToolsModel.updateItemData(notification, context);
								//событие для обновления ListView с нотификейшинс
								PData.getDefault().getPModel().getControllerItemDatas().notifyListener(notification, INotifyConstants.Model_Update_Notification);
								
								//Далее убираем или добавляем напоминание на эту задачу
								if(notification.isActivated()){ //true выключен
									NotificationTools.removeNotification(notification, context);
								}
								else{									
									NotificationTools.addNotification(notification, context);
								}								
							}
				});
				// Undoes the tap by restoring the checked state from the activated flag, which has
				// not changed.
				builder.setNegativeButton(context.getString(R.string.No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//выбранный элемент
								Notification notification = (Notification) v.getTag();
								//устанаваиваем что элемент обратно
								((CompoundButton)v).setChecked(!notification.isActivated());
								dialog.cancel();
							}
				});
				
				builder.show();	
	        }
	    });
			
		
		return view;
	} 
	
}
