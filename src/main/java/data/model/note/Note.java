package data.model.note;

import data.item_data.ItemData;

import java.sql.Timestamp;

/**
 * A note of the notepad. categoryId 0 is the Default category.
 */
public class Note extends ItemData {
    private String note = "";
    private Timestamp date;
    private boolean done;
    private long categoryId;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns true for a null or empty query and for "*". Otherwise it is a case-insensitive
     * substring match on the text. A null note never matches.
     */
    public static boolean isFastFind(Note note, String textFind) {
        boolean flag = false;
        if (note != null) {
            if ((textFind == null) || (textFind.length() == 0)) {
                flag = true;
            } else if (textFind.equals("*")) {
                flag = true;
            } else {
                String findText = textFind.toLowerCase();
                try {
                    if (note.getNote().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }
}
