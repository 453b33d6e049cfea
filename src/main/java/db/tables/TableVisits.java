/*
 * Maps Visit objects to rows of the visits table, whose four columns are the ListColumns constants
 * in declaration order: _id, ORGANIZATION_ID, DATE and ACTIVATED. Each TableData override picks
 * the constant at the given ordinal, so index 1 is ORGANIZATION_ID, and delegates the string
 * conversion of one Visit property to it. ORGANIZATION_ID is the column that the organizations
 * delete trigger matches against OLD._id.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.visit.Visit;

import java.sql.Timestamp;

public class TableVisits extends TableData {

    @Override
    public String getTypeOfColumn(int index) {
        return ListColumns.values()[index].getTypeOfColumn();
    }

    @Override
    public String getNameOfColumn(int index) {
        return ListColumns.values()[index].toString();
    }

    @Override
    public String getValueOfColumn(int index, ItemData itemData) {
        // The cast assumes the ItemData is a Visit; any other type throws ClassCastException.
        return ListColumns.values()[index].getValueOfColumn((Visit) itemData);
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
        ListColumns.values()[index].setValueOfColumn((Visit) itemData,value);
    }

    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            @Override
            public String getValueOfColumn(Visit visit) {
                // A non-positive id becomes null instead of "0".
                return visit.getId() > 0 ?
                        String.valueOf(visit.getId()) : null;
            }

            @Override
            public void setValueOfColumn(Visit visit, String value) {
                visit.setId(Long.parseLong(value));
            }

        },

        ORGANIZATION_ID("INTEGER NOT NULL"){
            @Override
            public String getValueOfColumn(Visit visit) {
                // The id is written as a plain number with no check, so an organization id of 0 is
                // stored as "0".
                return String.valueOf(visit.getOrganisation_ID());
            }

            @Override
            public void setValueOfColumn(Visit visit, String value) {
                visit.setOrganisation_ID(Long.parseLong(value));
            }
        },

        DATE("TEXT NOT NULL "){
            @Override
            public String getValueOfColumn(Visit visit) {
                // Timestamp.toString output, in the form yyyy-mm-dd hh:mm:ss.fffffffff, is the
                // form that Timestamp.valueOf parses back in the setter.
                return visit.getDate().toString();
            }

            @Override
            public void setValueOfColumn(Visit visit, String value) {
                visit.setDate(Timestamp.valueOf(value));
            }
        },


        ACTIVATED("TEXT NOT NULL"){
            @Override
            public String getValueOfColumn(Visit visit) {
                return String.valueOf(visit.isActivated());
            }

            @Override
            public void setValueOfColumn(Visit visit, String value) {
                // Only a case-insensitive "true" activates the visit; anything else, null
                // included, gives false.
                visit.setActivated(Boolean.parseBoolean(value));
            }
        };


        public static final String tableName = "visits";

        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        private final String typeOfColumn;

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        public abstract String getValueOfColumn(Visit visit);
        public abstract void setValueOfColumn(Visit visit, String value);
    }
}
