/*
 * Maps History objects to the histories table through the nested enum, with one constant per
 * column in table order, each reading or writing one History property as a string. Unlike the
 * category and contact mappers it defines no delete trigger; the contacts trigger deletes a
 * contact's histories.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.history.History;

import java.sql.Timestamp;

public class TableHistories extends TableData {


    public String getTypeOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].getTypeOfColumn();
    }

    public String getNameOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].toString();
    }

    /**
     * Casts to History; any other item type throws ClassCastException.
     */
    public String getValueOfColumn(int numOfColumn, ItemData itemData) {
        return ListColumns.values()[numOfColumn].getValueOfColumn((History) itemData);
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
        ListColumns.values()[numOfColumn].setValueOfColumn((History) itemData, value);
    }

    /**
     * Constant order is the column order in CREATE TABLE and the numbering callers use. _id must
     * stay first because TableData.indexIdColumn is 0.
     */
    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            public String getValueOfColumn(History history) {
                // A non-positive id yields null, so an unsaved history gives no key value.
                if (history.getId() > 0) {
                    return String.valueOf(history.getId());
                }
                return null;
            }

            public void setValueOfColumn(History history, String value) {
                history.setId(Long.parseLong(value));
            }
        },

        /**
         * Links each row to its contact; the TableContacts trigger deletes rows by this column.
         */
        CONTACT_ID("INTEGER NOT NULL") {
            public String getValueOfColumn(History history) {
                return String.valueOf(history.getContact_ID());
            }

            public void setValueOfColumn(History history, String value) {
                history.setContact_ID(Long.parseLong(value));
            }
        },

        /**
         * Stored as the text of Timestamp.toString, in the yyyy-mm-dd hh:mm:ss.fffffffff form that
         * Timestamp.valueOf parses back, so a value that is read back becomes an equal timestamp.
         */
        DATE("TEXT NOT NULL ") {
            public String getValueOfColumn(History history) {
                // A null date throws NullPointerException here.
                return history.getDate().toString();
            }

            public void setValueOfColumn(History history, String value) {
                // Text that is not in that timestamp form makes valueOf throw
                // IllegalArgumentException.
                Timestamp t = Timestamp.valueOf(value);
                history.setDate(t);
            }
        },

        SMS("TEXT") {
            public String getValueOfColumn(History history) {
                return history.getSms();
            }

            public void setValueOfColumn(History history, String value) {
                history.setSms(value);
            }
        },

        NUMBER("TEXT") {
            public String getValueOfColumn(History history) {
                return history.getNumber();
            }

            public void setValueOfColumn(History history, String value) {
                history.setNumber(value);
            }
        },

        /**
         * Written to an INTEGER column as numeric text; reading it back uses Integer.parseInt, so
         * the text must fit an int.
         */
        deliveryStatus("INTEGER") {
            public String getValueOfColumn(History history) {
                return String.valueOf(history.getDeliveryStatus());
            }

            public void setValueOfColumn(History history, String value) {
                history.setDeliveryStatus(Integer.parseInt(value));
            }
        };

        /**
         * Used by getTableName and by TableData when it builds CREATE TABLE and index statements.
         */
        public static final String tableName = "histories";
        private final String typeOfColumn;

        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        public abstract String getValueOfColumn(History history);

        public abstract void setValueOfColumn(History history, String value);
    }
}
