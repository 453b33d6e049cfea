/*
 * Sorts notifications oldest first by their timestamps; a notification whose date is null makes
 * the comparison throw.
 */
package data.model.util.comparators;

import data.model.notification.Notification;

import java.sql.Timestamp;
import java.util.Comparator;

public class NotificationsTimeComparator implements Comparator<Notification> {

    public int compare(Notification lh, Notification rh) {

        Timestamp t1 = lh.getDate();
        Timestamp t2 = rh.getDate();

        return t1.compareTo(t2);
    }
}
