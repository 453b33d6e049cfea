/*
 * Sorts notes newest first by comparing their timestamps with the arguments swapped; a note
 * without a date throws.
 */
package data.model.util.comparators;

import data.model.note.Note;

import java.sql.Timestamp;
import java.util.Comparator;

public class NotesTimeComparator implements Comparator<Note> {

    @Override
    public int compare(Note lh, Note rh) {

        Timestamp t1 = lh.getDate();
        Timestamp t2 = rh.getDate();

        return t2.compareTo(t1);
    }
}
