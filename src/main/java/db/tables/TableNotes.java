/*
 * Maps Note objects to the notes table: each nested enum constant is one column, in table order,
 * with its SQL type and text conversion in both directions. Notes point at a category through
 * CATEGORY_ID, which the categories delete trigger uses to remove them.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.note.Note;

import java.sql.Timestamp;

public class TableNotes extends TableData {

    public String getTypeOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].getTypeOfColumn();
    }

    public String getNameOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].toString();
    }

    /**
     * Casts to Note; any other item type throws ClassCastException.
     */
    public String getValueOfColumn(int numOfColumn, ItemData itemData) {
        return ListColumns.values()[numOfColumn].getValueOfColumn((Note) itemData);
    }

    public int getNumberOfColumns() {
        return ListColumns.values().length;
    }

    @Override
    public String getTableName() {
        return ListColumns.tableName;
    }

    @Override
    public void setValueOfColumn(int numOfColumn, ItemData itemData, String value) {
        ListColumns.values()[numOfColumn].setValueOfColumn((Note) itemData, value);
    }

    /**
     * Constant order is the column order in CREATE TABLE and the numbering callers use. _id must
     * stay first because TableData.indexIdColumn is 0.
     */
    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            public String getValueOfColumn(Note note) {
                // A non-positive id yields null, marking the note as not yet stored.
                if (note.getId() > 0) {
                    return String.valueOf(note.getId());
                }
                return null;
            }

            public void setValueOfColumn(Note note, String value) {
                note.setId(Long.parseLong(value));
            }
        },

        NOTE("TEXT") {
            public String getValueOfColumn(Note note) {
                return note.getNote();
            }

            public void setValueOfColumn(Note note, String value) {
                note.setNote(value);
            }
        },

        DATE("TEXT NOT NULL ") {
            public String getValueOfColumn(Note note) {
                // Produces timestamp text in the form Timestamp.valueOf accepts when reading it
                // back; a null date throws here.
                return note.getDate().toString();
            }

            public void setValueOfColumn(Note note, String value) {
                note.setDate(Timestamp.valueOf(value));
            }
        },

        /**
         * Kept as the text "true" or "false" rather than as a number.
         */
        DONE("TEXT NOT NULL DEFAULT false") {
            public String getValueOfColumn(Note note) {
                return String.valueOf(note.isDone());
            }

            public void setValueOfColumn(Note note, String value) {
                // Boolean.parseBoolean gives true only for "true" in any case; null or any other
                // text reads as false.
                note.setDone(Boolean.parseBoolean(value));
            }
        },

        /**
         * Zero is the default when no category is set; deleting a category runs a trigger that
         * deletes the notes holding its id here.
         */
        CATEGORY_ID("INTEGER NOT NULL DEFAULT 0") {
            public String getValueOfColumn(Note note) {
                return String.valueOf(note.getCategoryId());
            }

            public void setValueOfColumn(Note note, String value) {
                note.setCategoryId(Long.parseLong(value));
            }
        };

        /**
         * The categories trigger also writes this table name literally as notes, so the two must
         * match.
         */
        public static final String tableName = "notes";

        private final String typeOfColumn;

        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        public abstract String getValueOfColumn(Note note);

        public abstract void setValueOfColumn(Note note, String value);
    }

}
