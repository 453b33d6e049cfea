package data.model.util.comparators;

import data.model.contact.Contact;

import java.util.Comparator;

public class ContactNameComparator implements Comparator<Contact> {

    /**
     * Orders by surname ignoring case and falls back to name only on an exact match. Surnames
     * differing only in case compare equal without consulting the name.
     */
    public int compare(Contact lh, Contact rh) {
        String v1 = lh.getSurname();
        String v2 = rh.getSurname();

        if (v1.equals(v2)) {
            v1 = lh.getName();
            v2 = rh.getName();
            return v1.compareToIgnoreCase(v2);
        }

        return v1.compareToIgnoreCase(v2);
    }
}
