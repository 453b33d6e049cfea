/*
 * Schedules and cancels AlarmManager alarms that broadcast to TimeNotification for a Notification.
 * Both methods build the same PendingIntent, with the notification id as request code and as the
 * "notificationid" extra, so an alarm set by addNotification is matched by removeNotification.
 */
package api.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.welbedor.visitlist.TimeNotification;

import data.model.notification.Notification;

public class NotificationTools {

	public static void removeNotification(Notification notification, Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, TimeNotification.class);
        // The cast keeps the low 32 bits of the long id, so id 4294967297 becomes request code 1.
        int notificationId = (int)notification.getId();
        notificationIntent.putExtra("notificationid", notificationId);
        // AlarmManager.cancel finds the alarm by an equal intent and the same request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
	}
	
	public static void addNotification(Notification notification, Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, TimeNotification.class);
        int notificationId = (int)notification.getId();
        notificationIntent.putExtra("notificationid", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Cancelling first makes a repeat call replace the earlier alarm for this id rather than
        // add a second.
        am.cancel(pendingIntent);
        // repeat modes: 0 once, 1 every 15 min, 2 every 30 min, 3 hourly, 4 daily, 5 weekly
        switch (notification.getRepeat()) {
		case 0:
			// Fires once, waking the device, at the notification's wall-clock time in
			// milliseconds.
			am.set(AlarmManager.RTC_WAKEUP, notification.getDate().getTime(), pendingIntent);
			break;
			
		case 1:
			am.setRepeating(AlarmManager.RTC_WAKEUP, notification.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS * 15, pendingIntent);
			break;
			
		case 2:
			am.setRepeating(AlarmManager.RTC_WAKEUP, notification.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS * 30, pendingIntent);
			break;
			
		case 3:
			am.setRepeating(AlarmManager.RTC_WAKEUP, notification.getDate().getTime(), DateUtils.HOUR_IN_MILLIS, pendingIntent);
			break;
			
		case 4:
			am.setRepeating(AlarmManager.RTC_WAKEUP, notification.getDate().getTime(), DateUtils.DAY_IN_MILLIS, pendingIntent);
			break;
			
		case 5:
			am.setRepeating(AlarmManager.RTC_WAKEUP, notification.getDate().getTime(), DateUtils.WEEK_IN_MILLIS, pendingIntent);
			break;
			
		// A repeat value outside 0 to 5 schedules nothing, but the cancel above has already
		// removed any earlier alarm.
		default:
			break;
		}
	}
}
