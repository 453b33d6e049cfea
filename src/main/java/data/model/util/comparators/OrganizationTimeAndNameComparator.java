/*
 * Sorts organizations by the date of the first visit in each one's visit list, earliest first, and
 * breaks ties on equal dates by name ignoring case. Both organizations need at least one visit.
 */
package data.model.util.comparators;

import data.model.organisation.Organization;
import data.model.visit.Visit;

import java.util.Comparator;

public class OrganizationTimeAndNameComparator implements Comparator<Organization> {

    public int compare(Organization lh, Organization rh) {

        Visit vis1 = lh.getVisits().get(0);
        Visit vis2 = rh.getVisits().get(0);

        if (vis1.getDate().equals(vis2.getDate())) {
            String v1 = lh.getName();
            String v2 = rh.getName();
            return v1.compareToIgnoreCase(v2);
        }

        return vis1.getDate().compareTo(vis2.getDate()); // but not reverse
    }
}
