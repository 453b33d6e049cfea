/*
 * Sorts contacts alphabetically by surname and falls back to name when surnames match; "smith" and
 * "SMITH" tie on surname, so their names decide. A null surname or name makes the comparison
 * throw.
 */
package data.model.util.comparators;

import data.model.contact.Contact;

import java.util.Comparator;

public class ContactNameComparator implements Comparator<Contact> {

    /**
     * Orders by surname ignoring case, then by name ignoring case.
     */
    public int compare(Contact lh, Contact rh) {
        String v1 = lh.getSurname();
        String v2 = rh.getSurname();

        if (v1.equalsIgnoreCase(v2)) {
            v1 = lh.getName();
            v2 = rh.getName();
            return v1.compareToIgnoreCase(v2);
        }

        return v1.compareToIgnoreCase(v2);
    }
}
