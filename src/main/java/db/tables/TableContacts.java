/*
 * Maps Contact objects to the contacts table. Each nested enum constant is one column that knows
 * its SQL type and how to read or write the matching Contact property as text. Index-based methods
 * look constants up through values(), so a column number is the constant's position, and the
 * delete trigger keeps histories from outliving their contact.
 */
package db.tables;

import data.item_data.ItemData;
import data.model.contact.Contact;

public class TableContacts extends TableData {


    public String getTypeOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].getTypeOfColumn();
    }

    public String getNameOfColumn(int numOfColumn) {
        return ListColumns.values()[numOfColumn].toString();
    }

    /**
     * Casts to Contact, so passing any other ItemData throws ClassCastException; an out-of-range
     * index throws ArrayIndexOutOfBoundsException.
     */
    public String getValueOfColumn(int numOfColumn, ItemData itemData) {
        return ListColumns.values()[numOfColumn].getValueOfColumn((Contact) itemData);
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
        ListColumns.values()[numOfColumn].setValueOfColumn((Contact) itemData, value);
    }

    /**
     * Builds a trigger named before_delete_on_contacts whose body is DELETE FROM histories WHERE
     * histories.CONTACT_ID = OLD._id; the column names come from the enum constants' names, so
     * renaming a constant changes the SQL.
     */
    public String createBeforeDeleteTriggerQuery() {
        String sql = "CREATE TRIGGER IF NOT EXISTS before_delete_on_" +
                getTableName() + "\nBEFORE DELETE ON " +
                getTableName() + "\nBEGIN\n" +
                "DELETE FROM histories"
                + " WHERE histories."
                + TableHistories.ListColumns.CONTACT_ID
                + " = OLD."
                + ListColumns._id
                + ";\n"
                + "END";
        sql = sql + ';';
        return sql;
    }

    /**
     * Constant order is the column order in CREATE TABLE and the numbering callers use. _id must
     * stay first because TableData.indexIdColumn is 0. Inserting a constant shifts every later
     * index.
     */
    public enum ListColumns {
        _id("INTEGER NOT NULL PRIMARY KEY ASC") {
            public String getValueOfColumn(Contact contact) {
                // Unsaved contacts, with an id of zero or less, give null rather than a number.
                if (contact.getId() > 0) {
                    return String.valueOf(contact.getId());
                }
                return null;
            }

            public void setValueOfColumn(Contact contact, String value) {
                // Long.parseLong throws NumberFormatException for null or non-numeric text, so the
                // stored value must be a plain integer.
                contact.setId(Long.parseLong(value));
            }
        },

        /**
         * Unlike _id, this column is always written as a number, so a contact with no organization
         * set stores 0.
         */
        ORGANIZATION_ID("INTEGER NOT NULL") {
            public String getValueOfColumn(Contact contact) {
                return String.valueOf(contact.getOrganisation_ID());
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setOrganisation_ID(Long.parseLong(value));
            }
        },

        /**
         * A name set to null would break this NOT NULL constraint; the field itself defaults to an
         * empty string.
         */
        NAME("TEXT NOT NULL ") {
            public String getValueOfColumn(Contact contact) {
                return contact.getName();
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setName(value);
            }
        },

        SURNAME("TEXT") {
            public String getValueOfColumn(Contact contact) {
                return contact.getSurname();
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setSurname(value);
            }
        },

        MIDLENAME("TEXT") {
            public String getValueOfColumn(Contact contact) {
                return contact.getMidlename();
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setMidlename(value);
            }
        },

        POSITION("TEXT") {
            public String getValueOfColumn(Contact contact) {
                return contact.getPosition();
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setPosition(value);
            }
        },

        TELEPHONE("TEXT") {
            public String getValueOfColumn(Contact contact) {
                return contact.getTelephone();
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setTelephone(value);
            }
        },

        /**
         * Defaults to an empty string in the database, matching the field's own default.
         */
        EMAIL("TEXT DEFAULT ''") {
            public String getValueOfColumn(Contact contact) {
                return contact.getEmail();
            }

            public void setValueOfColumn(Contact contact, String value) {
                contact.setEmail(value);
            }
        };

        public static final String tableName = "contacts";
        /**
         * SQL type and constraints that createTableQuery puts after the column name.
         */
        private final String typeOfColumn;

        ListColumns(String typeOfColumn) {
            this.typeOfColumn = typeOfColumn;
        }

        public String getTypeOfColumn() {
            return typeOfColumn;
        }

        public abstract String getValueOfColumn(Contact contact);

        public abstract void setValueOfColumn(Contact contact, String value);
    }
}
