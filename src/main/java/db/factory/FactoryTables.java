/*
 * Picks the table mapper for a model type, either from a string key or from the runtime class of
 * an item. Both methods return a new mapper on each call and return null for null input or for
 * anything they do not recognise, so callers must check the result.
 */
package db.factory;

import data.item_data.ItemData;
import data.model.category.Category;
import data.model.contact.Contact;
import data.model.history.History;
import data.model.note.Note;
import data.model.notification.Notification;
import data.model.organisation.Organization;
import data.model.visit.Visit;

import db.tables.TableCategories;
import db.tables.TableContacts;
import db.tables.TableData;
import db.tables.TableHistories;
import db.tables.TableNotes;
import db.tables.TableNotifications;
import db.tables.TableOrganizations;
import db.tables.TableVisits;

public class FactoryTables {
    /**
     * Keys are matched with equals, so callers must pass them exactly as written, including case,
     * and each key pairs with one mapper class.
     */
    public static final String KeyType_TableOrganizations = "Table.Organizations";
    public static final String KeyType_TableVisits = "Table.TableVisits";
    public static final String KeyType_TableHistories = "Table.TableHistories";
    public static final String KeyType_TableContacts = "Table.TableContacts";
    public static final String KeyType_TableNotes = "Table.TableNotes";
    public static final String KeyType_TableNotifications = "Table.TableNotifications";
    public static final String KeyType_TableCategories = "Table.TableCategories";

    /**
     * An empty string is treated like null and yields null, as does an unknown key.
     */
    public static TableData generateTable(String table) {
        TableData resalt = null;

        if ((table != null) && (table.length() != 0)) {
            if (table.equals(KeyType_TableOrganizations)) {
                resalt = new TableOrganizations();
            } else if (table.equals(KeyType_TableVisits)) {
                resalt = new TableVisits();
            } else if (table.equals(KeyType_TableHistories)) {
                resalt = new TableHistories();
            } else if (table.equals(KeyType_TableContacts)) {
                resalt = new TableContacts();
            } else if (table.equals(KeyType_TableNotes)) {
                resalt = new TableNotes();
            } else if (table.equals(KeyType_TableNotifications)) {
                resalt = new TableNotifications();
            } else if (table.equals(KeyType_TableCategories)) {
                resalt = new TableCategories();
            }
        }
        return resalt;
    }

    /**
     * The instanceof checks run in the order shown and the first match decides; an item of any
     * other type yields null.
     */
    public static TableData generateTable(ItemData itemData) {
        TableData resalt = null;

        if (itemData != null) {
            if (itemData instanceof Organization) {
                resalt = new TableOrganizations();

            } else if (itemData instanceof Visit) {
                resalt = new TableVisits();

            } else if (itemData instanceof History) {
                resalt = new TableHistories();

            } else if (itemData instanceof Contact) {
                resalt = new TableContacts();

            } else if (itemData instanceof Note) {
                resalt = new TableNotes();

            } else if (itemData instanceof Notification) {
                resalt = new TableNotifications();

            } else if (itemData instanceof Category) {
                resalt = new TableCategories();
            }
        }

        return resalt;
    }
}
