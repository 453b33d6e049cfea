package data.model.util.comparators;

import java.util.Comparator;

public class FileNameComparator implements Comparator<String> {

    /**
     * Case-insensitive order. Both strings must be non-null.
     */
    public int compare(String lh, String rh) {
        String v1 = lh;
        String v2 = rh;

        return v1.compareToIgnoreCase(v2);
    }
}
