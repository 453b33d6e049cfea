/*
 * Maps Notification objects to rows of the notifications table through the ListColumns enum, whose
 * constants in declaration order are the table's six columns. Each TableData override takes a
 * column index, picks the constant at that ordinal and delegates to it, so index 0 is _id and
 * index 5 is ACTIVATED. Values travel both ways as strings: each constant reads one Notification
 * property into text and parses text back into it. The casts assume the ItemData passed in is a
 * Notification.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.notification.Notification;

import java.sql.Timestamp;

public class TableNotifications extends TableData {

    /**
     * An index outside 0..5 throws ArrayIndexOutOfBoundsException, and every index-taking method
     * here has the same range.
     */
    @Override
    public String getTypeOfColumn(int index) {
        return ListColumns.values()[index].getTypeOfColumn();
    }

    @Override
    public String getNameOfColumn(int index) {
        // Enum toString is not overridden, so the column name is the constant's own name; for
        // example, index 1 gives "NAME".
        return ListColumns.values()[index].toString();
    }

    @Override
    public String getValueOfColumn(int index, ItemData itemData) {
        return ListColumns.values()[index].getValueOfColumn((Notification) itemData);
    }

    @Override
    public int getNumberOfColumns() {
        return ListColumns.values().length;
    }

    @Override
    public String getTableName() {
        return ListColumns.tableName;
    }

    @Override
    public void setValueOfColumn(int index, ItemData itemData, String value) {
        ListColumns.values()[index].setValueOfColumn((Notification) itemData,value);

    }

    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            @Override
            public String getValueOfColumn(Notification notification) {
                // A non-positive id yields null instead of the text "0".
                return notification.getId() > 0 ?
                        String.valueOf(notification.getId()) : null;
            }

            @Override
            public void setValueOfColumn(Notification notification, String value) {
                notification.setId(Long.parseLong(value));
            }
        },

        NAME("TEXT"){
            @Override
            public String getValueOfColumn(Notification notification) {
                return notification.getName();
            }

            @Override
            public void setValueOfColumn(Notification notification, String value) {
                notification.setName(value);
            }

        },

        DESCRIPTION("TEXT"){
            @Override
            public String getValueOfColumn(Notification notification) {
                return notification.getDescription();
            }

            @Override
            public void setValueOfColumn(Notification notification, String value) {
                notification.setDescription(value);
            }
        },

        REPEAT("INTEGER"){
            @Override
            public String getValueOfColumn(Notification notification) {
                return String.valueOf(notification.getRepeat());
            }

            @Override
            public void setValueOfColumn(Notification notification, String value) {
                // Integer.parseInt throws NumberFormatException for null or non-numeric text.
                notification.setRepeat(Integer.parseInt(value));
            }
        },

        DATE("TEXT NOT NULL "){
            @Override
            public String getValueOfColumn(Notification notification) {
                // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, which is the
                // form Timestamp.valueOf parses in the setter. Any other text makes valueOf throw
                // IllegalArgumentException.
                return notification.getDate().toString();
            }

            @Override
            public void setValueOfColumn(Notification notification, String value) {
                notification.setDate(Timestamp.valueOf(value));
            }
        },

        ACTIVATED("TEXT NOT NULL"){
            @Override
            public String getValueOfColumn(Notification notification) {
                // Stored as the text "true" or "false". The setter's parseBoolean turns anything
                // other than a case-insensitive "true", null included, into false.
                return String.valueOf(notification.isActivated());
            }

            @Override
            public void setValueOfColumn(Notification notification, String value) {
                notification.setActivated(Boolean.parseBoolean(value));
            }
        };

        public static final String tableName = "notifications";

        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        private final String typeOfColumn;

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        /**
         * Every constant overrides both abstract methods for its own property. A new column needs
         * both, and its position in the list fixes its index.
         */
        public abstract String getValueOfColumn(Notification notification);
        public abstract void setValueOfColumn(Notification notification, String value);

    }
}
