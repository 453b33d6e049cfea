/*
 * Sorts organizations alphabetically by name, ignoring case; a null name makes the comparison
 * throw.
 */
package data.model.util.comparators;

import data.model.organisation.Organization;

import java.util.Comparator;

public class OrganizationNameComparator implements Comparator<Organization> {

    public int compare(Organization lh, Organization rh) {
        String v1 = lh.getName();
        String v2 = rh.getName();

        return v1.compareToIgnoreCase(v2);
    }
}
