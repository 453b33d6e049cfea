/*
 * Sorts file name strings alphabetically, ignoring letter case.
 */
package data.model.util.comparators;

import java.util.Comparator;

public class FileNameComparator implements Comparator<String> {

    public int compare(String lh, String rh) {
        return lh.compareToIgnoreCase(rh);
    }
}
