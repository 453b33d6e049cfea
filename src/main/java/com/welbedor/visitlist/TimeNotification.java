/*
 * Receives a broadcast carrying a notification id, loads that stored notification, and posts a
 * system notification showing its name and description. The notification sounds the default
 * ringtone and vibrates. Tapping it opens NotificationActivity with the same id and activated set
 * to true.
 */
package com.welbedor.visitlist;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import api.tools.ToolsModel;

import data.model.notification.Notification;

public class TimeNotification extends BroadcastReceiver {
	private NotificationManager nm;
    private int notificationId; 
    @Override
    public void onReceive(Context context, Intent intent) {
    	// The extras must carry the id. It also serves as the pending intent's request code and
    	// the posted notification's id, so a later broadcast for the same id replaces the earlier
    	// notification and its intent extras.
    	notificationId = intent.getExtras().getInt("notificationid");
    	Notification notification = ToolsModel.getNotification(context, notificationId);
    	    	
    	
    	Intent notificationIntent = new Intent(context, NotificationActivity.class);
    	notificationIntent.putExtra("notificationid", notificationId);
    	notificationIntent.putExtra("activated", true);
    	// Required because the activity is started from a receiver's context rather than an
    	// activity.
    	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
        		notificationId, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    	nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

    	NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    	android.app.Notification n =builder.setContentIntent(contentIntent)
    	                            .setSmallIcon(R.drawable.icon)
    	                            .setWhen(System.currentTimeMillis())
    	                            .setAutoCancel(true)
    	                            .setSound(soundUri)
    	                            .setVibrate(new long[]{500,500,500,500,500,500,500,500, 500})
    	                            .setContentTitle(notification.getName())
    	                            .setContentText(notification.getDescription()).build();

    	nm.notify(notificationId, n);
    }
    
}
