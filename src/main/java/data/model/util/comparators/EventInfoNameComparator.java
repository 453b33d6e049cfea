/*
 * Sorts events by the name of their organization, ignoring case; an event without an organization
 * or name makes the comparison throw.
 */
package data.model.util.comparators;

import com.welbedor.visitlist.components.EventInfo;

import java.util.Comparator;

public class EventInfoNameComparator implements Comparator<EventInfo> {
    @Override
    public int compare(EventInfo lh, EventInfo rh) {
        String v1 = lh.getOrganization().getName();
        String v2 = rh.getOrganization().getName();

        return v1.compareToIgnoreCase(v2);
    }
}
