/*
 * On each broadcast it receives, reschedules an alarm for every active notification from
 * ToolsModel, without checking the intent's action.
 */
package com.welbedor.visitlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import api.tools.NotificationTools;
import api.tools.ToolsModel;

import data.model.notification.Notification;

import java.util.List;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		List<Notification> notifications = ToolsModel.getArrayNotificationsActive(context);
		for (Notification item : notifications) {
			NotificationTools.addNotification(item, context);
		}
	}
}
