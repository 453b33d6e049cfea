/*
 * Maps Organization objects to rows of the organizations table, with the ListColumns constants as
 * its ten columns in declaration order, from _id at index 0 to LONGITUDE at index 9. The TableData
 * overrides resolve a column index to the constant at that ordinal, cast the ItemData to
 * Organization and delegate the reading or writing of one property as text. It also builds a SQL
 * trigger that runs before an organization row is deleted. The trigger deletes the rows in the
 * visits and contacts tables whose organization id column matches the deleted row.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.organisation.Organization;

public class TableOrganizations extends TableData {

    @Override
    public String getTypeOfColumn(int index) {
        // values() returns a fresh array on each call, and an index outside 0..9 throws
        // ArrayIndexOutOfBoundsException.
        return ListColumns.values()[index].getTypeOfColumn();
    }

    @Override
    public String getNameOfColumn(int index) {
        return ListColumns.values()[index].toString();
    }

    @Override
    public String getValueOfColumn(int index, ItemData itemData) {
        return ListColumns.values()[index].getValueOfColumn((Organization) itemData);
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
        ListColumns.values()[index].setValueOfColumn((Organization) itemData,value);
    }

    // Removes the organization's visits and contacts before the organization itself is deleted
    public String createBeforeDeleteTriggerQuery(){
        // With the names in this file, the text becomes CREATE TRIGGER IF NOT EXISTS
        // before_delete_on_organizations, then BEFORE DELETE ON organizations, then DELETE FROM
        // visits WHERE visits.ORGANIZATION_ID = OLD._id; followed by the same delete for contacts,
        // each on its own line. IF NOT EXISTS lets the statement run again without failing once
        // the trigger exists, and OLD names the row being deleted. Enum constants are concatenated
        // by their names, so renaming _id or ORGANIZATION_ID changes the SQL.
        return "CREATE TRIGGER IF NOT EXISTS before_delete_on_"+getTableName()+"" +
                "\nBEFORE DELETE ON "+getTableName()+
                "\nBEGIN"+
                "\nDELETE FROM "+TableVisits.ListColumns.tableName+" WHERE "
                +TableVisits.ListColumns.tableName+"."+TableVisits.ListColumns.ORGANIZATION_ID+" = OLD."+
                ListColumns._id+";"+
                "\nDELETE FROM contacts WHERE "
                +"contacts."+TableContacts.ListColumns.ORGANIZATION_ID+" = OLD."+
                ListColumns._id+";"+
                "\nEND;";
    }

    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            @Override
            public String getValueOfColumn(Organization organization) {
                // A non-positive id becomes null rather than "0".
                return organization.getId() > 0 ?
                        String.valueOf(organization.getId()) : null;
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setId(Long.parseLong(value));
            }
        },

        /**
         * Apart from _id, this is the only column declared NOT NULL.
         */
        ORGANIZATION_NAME("TEXT NOT NULL"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return organization.getName();
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setName(value);
            }

        },

        ADDRESS("TEXT"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return organization.getAddress();
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setAddress(value);
            }
        },

        TELEPHON("TEXT"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return organization.getTelephone();
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setTelephone(value);
            }
        },

        EMAIL("TEXT"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return organization.getEmail();
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setEmail(value);
            }
        },

        JOB("TEXT"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return organization.getJob();
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setJob(value);
            }
        },

        SELECTED("TEXT"){
            @Override
            public String getValueOfColumn(Organization organization) {
                // Booleans are stored as "true" or "false" text. parseBoolean in the setter turns
                // any other value, null included, into false.
                return String.valueOf(organization.isSelected());
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setSelected(Boolean.parseBoolean(value));
            }
        },
        ENABLED("TEXT"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return String.valueOf(organization.isEnabled());
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setEnabled(Boolean.parseBoolean(value));
            }
        },
        LATITUDE("REAL"){
            @Override
            public String getValueOfColumn(Organization organization) {
                // Double.toString and Double.parseDouble round-trip the exact value. parseDouble
                // throws NullPointerException on null and NumberFormatException on other
                // non-numeric text.
                return String.valueOf(organization.getLatitude());
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setLatitude(Double.parseDouble(value));
            }
        },
        LONGITUDE("REAL"){
            @Override
            public String getValueOfColumn(Organization organization) {
                return String.valueOf(organization.getLongitude());
            }

            @Override
            public void setValueOfColumn(Organization organization, String value) {
                organization.setLongitude(Double.parseDouble(value));
            }
        };


        public static final String tableName = "organizations";

        /**
         * Each constant passes its SQL type and constraint text, and getTypeOfColumn returns that
         * text unchanged.
         */
        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        private final String typeOfColumn;

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        public abstract String getValueOfColumn(Organization organization);
        public abstract void setValueOfColumn(Organization organization, String value);

    }
}
