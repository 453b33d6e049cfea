/*
 * Maps Category objects to the categories table: the nested enum lists the columns with their SQL
 * types and reads or writes each column's value as a string. The outer methods turn a column
 * number into an enum constant through values(), so column numbers follow constant order.
 * createBeforeDeleteTriggerQuery adds the SQL that removes a category's notes along with it.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.category.Category;

public class TableCategories extends TableData {

    /**
     * An index outside 0 to getNumberOfColumns() - 1 throws ArrayIndexOutOfBoundsException.
     */
    public String getTypeOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].getTypeOfColumn();
    }

    public String getNameOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].toString();
    }

    /**
     * The item must be a Category, or the cast throws ClassCastException.
     */
    public String getValueOfColumn(int numOfColumn, ItemData itemData) {
        return ListColumns.values()[numOfColumn].getValueOfColumn((Category) itemData);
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
        ListColumns.values()[numOfColumn].setValueOfColumn((Category) itemData, value);
    }

    /**
     * Produces CREATE TRIGGER IF NOT EXISTS before_delete_on_categories, whose body runs DELETE
     * FROM notes WHERE notes.CATEGORY_ID = OLD._id, so deleting a category also deletes the notes
     * filed under it.
     */
    public String createBeforeDeleteTriggerQuery() {
        String sql = "CREATE TRIGGER IF NOT EXISTS before_delete_on_" +
                getTableName() + "\nBEFORE DELETE ON " +
                getTableName() + "\nBEGIN\n" +
                "DELETE FROM notes"
                + " WHERE notes."
                + TableNotes.ListColumns.CATEGORY_ID
                + " = OLD."
                + ListColumns._id
                + ";\n"
                + "END";
        sql = sql + ';';
        return sql;
    }

    /**
     * Constant order is the column order in CREATE TABLE and the numbering callers use. _id must
     * stay first because TableData.indexIdColumn is 0.
     */
    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            public String getValueOfColumn(Category item) {
                // An id of zero or less counts as not yet stored and is returned as null instead
                // of a number.
                if (item.getId() > 0) {
                    return String.valueOf(item.getId());
                }
                return null;
            }

            public void setValueOfColumn(Category item, String value) {
                // Throws NumberFormatException on null or non-numeric text.
                item.setId(Long.parseLong(value));
            }
        },

        NAME("TEXT") {
            public String getValueOfColumn(Category item) {
                return item.getName();
            }

            public void setValueOfColumn(Category item, String value) {
                item.setName(value);
            }
        },

        PASS("TEXT") {
            public String getValueOfColumn(Category item) {
                return item.getPass();
            }

            public void setValueOfColumn(Category item, String value) {
                item.setPass(value);
            }
        };
        public static final String tableName = "categories";

        /**
         * Type and constraint text placed after the column name in CREATE TABLE.
         */
        private final String typeOfColumn;

        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        public abstract String getValueOfColumn(Category contact);

        public abstract void setValueOfColumn(Category contact, String value);
    }
}
