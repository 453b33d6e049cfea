/*
 * Static helpers connect the app's item objects to its SQLite tables and to the filtered lists
 * kept in a shared PModel. Every database access opens its own connection through DbOpenHelper,
 * runs one insert, update, delete or query, and closes the connection before returning. Writes ask
 * FactoryTables for the TableData that describes an item's table. Reads build a new model object
 * for each row and fill it column by column through setValueOfColumn, so cursor column order must
 * match TableData column order. The find methods never touch the database: they rebuild a filtered
 * list held by the model and then always notify the model's listeners with that list's update
 * code.
 */
package api.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import api.listener.INotifyConstants;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;
import data.model.category.Category;
import data.model.contact.Contact;
import data.model.history.History;
import data.model.note.Note;
import data.model.notification.Notification;
import data.model.organisation.Organization;
import data.model.visit.Visit;

import db.factory.FactoryTables;
import db.tables.TableCategories;
import db.tables.TableContacts;
import db.tables.TableData;
import db.tables.TableHistories;
import db.tables.TableNotes;
import db.tables.TableNotifications;
import db.tables.TableOrganizations;
import db.tables.TableVisits;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.DbOpenHelper;

public class ToolsModel {

	/**
	 * Set once, when the class is initialized, from PData's default instance. Every find method
	 * below reads and rewrites lists held by this one model, so they all share its state.
	 */
	private static PModel pModel = PData.getDefault().getPModel();

	/**
	 * Builds one ContentValues from every column the item's TableData reports and inserts it as a
	 * new row. The item then carries the id returned by SQLiteDatabase.insert, which is -1 when
	 * the insert fails, so callers can test getId for that value.
	 */
	public static void addItemData(ItemData itemData, Context context) {
		TableData tableData = FactoryTables.generateTable(itemData);
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
			String value = tableData.getValueOfColumn(i, itemData);
			String key = tableData.getNameOfColumn(i);
			// A null value leaves the column out of the insert, so the row takes that column's
			// table default, or NULL if it has none.
			if(value != null) cv.put(key, value);
		}

		// No null-column hack is passed, so an item whose columns are all null produces empty
		// values, the insert is rejected and the id becomes -1.
		long id = db.insert(tableData.getTableName(), null, cv);
		itemData.setId(id);
		db.close();
	}
	
	/**
	 * Rewrites the item's existing row using the same column mapping as addItemData. Columns whose
	 * value is null are left out of the update and keep what the row already holds, so this method
	 * can never clear a column to null.
	 */
	public static void updateItemData(ItemData itemData, Context context) {
		TableData tableData = FactoryTables.generateTable(itemData);
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		for(int i = 0; i < tableData.getNumberOfColumns(); i++) {
			String value = tableData.getValueOfColumn(i, itemData);
			String key = tableData.getNameOfColumn(i);
			if(value != null) cv.put(key, value);
		}
		// Column 0 of each TableData is treated as the key column, and the item's id is bound
		// against it. An id with no matching row updates zero rows and raises no error.
		String NAME_COLUMN_WHERE = tableData.getNameOfColumn(0) + "=?";
		db.update(tableData.getTableName(), cv, NAME_COLUMN_WHERE, new String[] { String.valueOf(itemData.getId()) });
		db.close();
	}

	/**
	 * Removes the item's row by comparing column 0 with the id, which is written into the clause
	 * as a number instead of being bound. An id with no matching row deletes nothing.
	 */
	public static void deleteItemData(ItemData itemData, Context context) {
		TableData tableData = FactoryTables.generateTable(itemData);
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.delete(tableData.getTableName(), tableData.getNameOfColumn(0) + " = " + itemData.getId(), null);
		db.close();
	}
	
	/**
	 * Reads one organizations row by _id and copies its columns into a new Organization. When no
	 * row matches, the method still returns a fresh, unfilled object rather than null, so a miss
	 * shows only as unset fields.
	 */
	public static Organization getOrganization(Context context, long organization_ID) {
		Organization organization = new Organization();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableOrganizations();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		// The projection lists ListColumns in enum order, so cursor index i is the i-th enum
		// constant. setValueOfColumn(i, ...) depends on that order matching TableOrganizations'
		// column indexes.
		String[] NAMES = new String[TableOrganizations.ListColumns.values().length];
		for (int i = 0; i < TableOrganizations.ListColumns.values().length; i++) {
			NAMES[i] = TableOrganizations.ListColumns.values()[i].toString();
		}
		String NAME_WHERE_IN_ID = TableOrganizations.ListColumns._id.toString() + "=?";
		String[] ARGS_WHERE = new String[] {
				String.valueOf(organization_ID)
		};
		// The table name here is a literal, while the write methods take it from
		// TableData.getTableName(); both must name the same table.
		Cursor cursor = dbRead.query("organizations", NAMES, NAME_WHERE_IN_ID, ARGS_WHERE, null, null, null);
		// Only the first matching row is read. If more than one row carried the id, the rest would
		// be ignored.
		if (cursor.moveToFirst()) {
			for(int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, organization, valueColumn);
			}
		}
		cursor.close();
		dbRead.close();
		return organization;
	}

	/**
	 * Loads every organization row, each into its own Organization, in whatever order SQLite
	 * returns them, since no ORDER BY is given. An empty table gives an empty list.
	 */
	public static List<Organization> getArrayOrganizations(Context context) {
		List<Organization> arrayOrganizations = new ArrayList<Organization>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableOrganizations();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		String[] NAMES = new String[TableOrganizations.ListColumns.values().length];
		for (int i = 0; i < TableOrganizations.ListColumns.values().length; i++) {
			NAMES[i] = TableOrganizations.ListColumns.values()[i].toString();
		}
		Cursor cursor = dbRead.query("organizations", NAMES, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Organization organization = new Organization();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, organization, valueColumn);
			}
			arrayOrganizations.add(organization);
		}
		cursor.close();
		dbRead.close();
		return arrayOrganizations;
	}

	/**
	 * Keeps organizations whose LATITUDE and LONGITUDE both equal the bound value 0. Unlike
	 * getArrayOrganizations it passes a null projection, so cursor index i follows the table's
	 * stored column order, which must line up with TableOrganizations' indexes.
	 */
	public static List<Organization> getArrayOrganizationsNotOnMap(Context context) {
		List<Organization> arrayOrganizations = new ArrayList<Organization>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableOrganizations();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append(TableOrganizations.ListColumns.LATITUDE).append(" = ?");
		NAME_WHERE.append(" AND ");
		NAME_WHERE.append(TableOrganizations.ListColumns.LONGITUDE).append(" = ?");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(0), String.valueOf(0) };
		Cursor cursor = dbRead.query("organizations", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null,
				null, null);
		while (cursor.moveToNext()) {
			Organization organization = new Organization();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, organization, valueColumn);
			}
			arrayOrganizations.add(organization);
		}
		cursor.close();
		dbRead.close();
		return arrayOrganizations;
	}
	
	/**
	 * Keeps organizations whose JOB is not the empty string. Under SQLite rules a NULL JOB makes
	 * the comparison NULL, so such rows appear neither here nor in
	 * getArrayOrganizationsWithoutJobs.
	 */
	public static List<Organization> getArrayOrganizationsJobs(Context context) {
		List<Organization> arrayOrganizations = new ArrayList<Organization>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableOrganizations();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append(TableOrganizations.ListColumns.JOB).append("!= \'\'");
		Cursor cursor = dbRead.query(
				"organizations", 
				null, 
				NAME_WHERE.toString(), 
				null,
				null,
				null, 
				null);
		while (cursor.moveToNext()) {
			Organization organization = new Organization();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, organization, valueColumn);
			}
			arrayOrganizations.add(organization);
		}
		cursor.close();
		dbRead.close();
		return arrayOrganizations;
	}

	public static List<Organization> getArrayOrganizationsWithoutJobs(Context context) {
		List<Organization> arrayOrganizations = new ArrayList<Organization>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableOrganizations();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		// SQLite accepts == as equality, so for non-NULL JOB values this filter is the exact
		// complement of the != filter above.
		NAME_WHERE.append(TableOrganizations.ListColumns.JOB).append("== \'\'");
		Cursor cursor = dbRead.query("organizations", null, NAME_WHERE.toString(), null, null,
				null, null);
		while (cursor.moveToNext()) {
			Organization organization = new Organization();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, organization, valueColumn);
			}
			arrayOrganizations.add(organization);
		}
		cursor.close();
		dbRead.close();
		return arrayOrganizations;
	}
	
	/**
	 * Resolves each visit's organization with a separate getOrganization call, so each visit costs
	 * one database open and one query. Two visits to the same organization give two distinct
	 * Organization objects, each with only its own visit added. The result has one entry per
	 * visit, in visit order, and an unmatched id still yields an unfilled Organization.
	 */
	public static List<Organization> getArrayOrganizations(List<Visit> arrayVisits, Context context) {
		List<Organization> arrayOrganizations = new ArrayList<Organization>();
		for (Visit visit : arrayVisits) {
			long organization_ID = visit.getOrganisation_ID();
			Organization organization = getOrganization(context, organization_ID);
			organization.getVisits().add(visit);
			arrayOrganizations.add(organization);
		}
		return arrayOrganizations;
	}
	
	/**
	 * Uses an explicit projection in TableVisits.ListColumns order, the same index rule as
	 * getOrganization. An organization with no visits gives an empty list.
	 */
	public static List<Visit> getArrayVisits(Organization organization, Context context) {
		List<Visit> arrayVisits = new ArrayList<Visit>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableVisits();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		String[] NAMES = new String[TableVisits.ListColumns.values().length];
		for (int i = 0; i < TableVisits.ListColumns.values().length; i++) {
			NAMES[i] = TableVisits.ListColumns.values()[i].toString();
		}
		// Reads the rows of the given organization's visits.
		String NAME_WHERE = TableVisits.ListColumns.ORGANIZATION_ID + " = ?";
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(organization.getId()) };
		Cursor cursor = dbRead.query("visits", NAMES, NAME_WHERE, NAME_ARGS_WHERE, null, null, null);
		while (cursor.moveToNext()) {
			Visit visit = new Visit();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, visit, valueColumn);
			}
			arrayVisits.add(visit);
		}
		cursor.close();
		dbRead.close();
		return arrayVisits;
	}

	/**
	 * Matches visits by calendar day. Both sides pass through SQLite's date(), which reduces a
	 * stored date-time to its YYYY-MM-DD part, so the time of day is ignored. The day comes from
	 * the Calendar formatted as yyyy-MM-dd and is written into the SQL as a quoted literal,
	 * whereas the String overload binds it.
	 */
	public static List<Visit> getArrayVisitsOnDate(Calendar calendar, Context context) {
		List<Visit> arrayVisits = new ArrayList<Visit>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableVisits();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase(); 
		StringBuilder NAME_WHERE = new StringBuilder();
		String date = ToolsFormat.getSimpleDateFormatString(calendar.getTime(), "yyyy-MM-dd");
		// A stored DATE that date() cannot read becomes NULL and never equals the target day, so
		// such visits are skipped.
		NAME_WHERE.append("date(").append(TableVisits.ListColumns.DATE).append(") = date('").append(date).append("')");
		Cursor cursor = dbRead.query("visits", null, NAME_WHERE.toString(), null, null, null, null);
		while (cursor.moveToNext()) {
			Visit visit = new Visit();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, visit, valueColumn);
			}
			arrayVisits.add(visit);
		}
		cursor.close();
		dbRead.close();
		return arrayVisits;
	}
	
	/**
	 * Uses the same day match as the Calendar overload but binds the caller's string. That string
	 * must be in a form date() can read; otherwise date(?) is NULL and no visit is returned.
	 */
	public static List<Visit> getArrayVisitsOnDate(String date, Context context) {
		List<Visit> arrayVisits = new ArrayList<Visit>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableVisits();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append("date(").append(TableVisits.ListColumns.DATE).append(") = date(?)");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(date) };
		Cursor cursor = dbRead.query("visits", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null, null, null);
		while (cursor.moveToNext()) {
			Visit visit = new Visit();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, visit, valueColumn);
			}
			arrayVisits.add(visit);
		}
		cursor.close();
		dbRead.close();
		return arrayVisits;
	}

	
	/**
	 * Deletes visits whose day is strictly earlier than the given one, and keeps visits on that
	 * day or later. If SQLite cannot read the date string, every comparison is NULL and nothing is
	 * deleted.
	 */
	public static void deleteVisitsOverDate(String date, Context context) {
		TableData tableData = new TableVisits();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String DATE = String.valueOf(TableVisits.ListColumns.DATE);
		String NAME_WHERE = "date(" + DATE + ") < date(?)";
		db.delete(tableData.getTableName(), NAME_WHERE, new String[] { String.valueOf(date) });
		db.close();
	}

	/**
	 * Loads all history rows with a null projection, so the stored column order must match
	 * TableHistories' indexes.
	 */
	public static List<History> getArrayHistories(Context context) {
		List<History> arrayHistories = new ArrayList<History>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableHistories();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		Cursor cursor = dbRead.query("histories", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			History history = new History();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, history, valueColumn);
			}
			arrayHistories.add(history);
		}
		cursor.close();
		dbRead.close();
		return arrayHistories;
	}

	/**
	 * Uses the same row mapping as the unfiltered overload, limited to rows whose CONTACT_ID
	 * equals the bound id.
	 */
	public static List<History> getArrayHistories(long contact_ID, Context context) {
		List<History> arrayHistories = new ArrayList<History>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableHistories();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append(TableHistories.ListColumns.CONTACT_ID).append(" = ?");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(contact_ID) };
		Cursor cursor = dbRead.query("histories", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null,
				null, null);
		while (cursor.moveToNext()) {
			History history = new History();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, history, valueColumn);
			}
			arrayHistories.add(history);
		}
		cursor.close();
		dbRead.close();
		return arrayHistories;
	}
	
	public static void deleteHistories(long contact_ID, Context context) {
		// The table is created from its key string. The contact id is appended as a bare number.
		TableData tableHistories = FactoryTables.generateTable(FactoryTables.KeyType_TableHistories);
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Removes every history row for the contact in one statement. A contact with no histories
		// deletes zero rows.
		db.delete(tableHistories.getTableName(), TableHistories.ListColumns.CONTACT_ID + " = "+ contact_ID, null);
		db.close();
	}

	/**
	 * Rebuilds the organization find list from the model's full organization list, keeping each
	 * organization that Organization.isFind accepts for the text. It clears and refills the list
	 * returned by getArrayOrganizationsFind instead of building a new one. If anything throws
	 * mid-loop, the list keeps only what was added before the failure and the exception goes no
	 * further.
	 */
	public static void updateListOrganizationsFind(String textFind) {
		try {
			List<Organization> arrayOrganizations = pModel.getArrayOrganizations();
			List<Organization> arrayOrganizationsFind = pModel.getArrayOrganizationsFind();
			arrayOrganizationsFind.clear();
			// The size is read once and the loop indexes by position. If the source list got
			// shorter during the loop, get would throw and the empty catch below would swallow it.
			int size = arrayOrganizations.size();
			for (int i = 0; i < size; i++) {
				Organization organization = arrayOrganizations.get(i);
				if (Organization.isFind(organization, textFind)) {
					arrayOrganizationsFind.add(organization);
				}
			}
		} catch (Exception error) {
		} finally {
			// This runs even after a swallowed exception, so listeners are always notified.
			// Model_Update_Organizations is shared by every organization filter in this class.
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Organizations);
		}
	}

	/**
	 * Returns the contacts whose ORGANIZATION_ID equals the given id. With a null projection, the
	 * stored column order must match TableContacts' indexes.
	 */
	public static List<Contact> getArrayContacts(long organization_ID, Context context) {
		List<Contact> arrayContacts = new ArrayList<Contact>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableContacts();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append(TableContacts.ListColumns.ORGANIZATION_ID).append(" = ?");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(organization_ID) };
		Cursor cursor = dbRead.query("contacts", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null,
				null, null);
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, contact, valueColumn);
			}
			arrayContacts.add(contact);
		}
		cursor.close();
		dbRead.close();
		return arrayContacts;
	}
	
	/**
	 * Filters note rows by CATEGORY_ID. The int id is bound as text through String.valueOf, the
	 * same way the long ids are bound elsewhere.
	 */
	public static List<Note> getArrayNotes(int category_ID, Context context) {
		List<Note> arrayNotes = new ArrayList<Note>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableNotes();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append(TableNotes.ListColumns.CATEGORY_ID).append(" = ?");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(category_ID) };
		Cursor cursor = dbRead.query("notes", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null,
				null, null);
		while (cursor.moveToNext()) {
			Note note = new Note();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, note, valueColumn);
			}
			arrayNotes.add(note);
		}
		cursor.close();
		dbRead.close();
		return arrayNotes;
	}
	
	/**
	 * Loads every category into its own Category, in the order SQLite returns the rows, since no
	 * ORDER BY is given.
	 */
	public static List<Category> getArrayCategories(Context context) {
		List<Category> arrayCategories = new ArrayList<Category>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableCategories();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		Cursor cursor = dbRead.query("categories", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Category category = new Category();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, category, valueColumn);
			}
			arrayCategories.add(category);
		}
		cursor.close();
		dbRead.close();
		return arrayCategories;
	}

	
	/**
	 * Same pattern as the organization filter, but over contacts, and it notifies with
	 * Model_Update_Contacts.
	 */
	public static void updateListContactsFind(String textFind) {
		try {
			List<Contact> arrayContacts = pModel.getArrayContacts();
			List<Contact> arrayContactsFind = pModel.getArrayContactsFind();
			arrayContactsFind.clear();
			// Contact.isFind decides each match, and the kept contacts stay in source order.
			for (Contact contact : arrayContacts) {
				if (Contact.isFind(contact, textFind)) {
					arrayContactsFind.add(contact);
				}
			}
		} catch (Exception error) {
		} finally {
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Contacts);
		}
	}

	/**
	 * Follows the same flow as updateListOrganizationsFind(String), but Organization.isFastFind
	 * decides each match. It writes the same find list and sends the same update code, so
	 * whichever of these filters ran last decides what listeners see.
	 */
	public static void updateListOrganizationsFastFind(String textFind) {
		try {
			List<Organization> arrayOrganizations = pModel.getArrayOrganizations();
			List<Organization> arrayOrganizationsFind = pModel.getArrayOrganizationsFind();
			arrayOrganizationsFind.clear();
			int size = arrayOrganizations.size();
			for (int i = 0; i < size; i++) {
				Organization organization = arrayOrganizations.get(i);
				if (Organization.isFastFind(organization, textFind)) {
					arrayOrganizationsFind.add(organization);
				}
			}
		} catch (Exception error) {
		} finally {
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Organizations);
		}
	}

	/**
	 * Filters by flags instead of text. With id 0 it keeps organizations whose isSelected equals
	 * isSelect, with id 1 it compares isEnabled instead, and with id 2 it keeps all of them and
	 * ignores isSelect. For example, id 0 with isSelect false keeps only unselected organizations.
	 * Any other id matches no case, so the find list ends up empty, yet listeners are still
	 * notified.
	 */
	public static void updateListOrganizationsFind(int id, boolean isSelect) {
		try {
			List<Organization> arrayOrganizations = pModel.getArrayOrganizations();
			List<Organization> arrayOrganizationsFind = pModel.getArrayOrganizationsFind();
			arrayOrganizationsFind.clear();
			int size = arrayOrganizations.size();
			for (int i = 0; i < size; i++) {
				Organization organization = arrayOrganizations.get(i);
				// 0: by selection, 1: by enabled state, 2: all
				switch (id) {
				case 0:
					if (organization.isSelected() == isSelect) {
						arrayOrganizationsFind.add(organization);
					}
					break;
				case 1:
					if (organization.isEnabled() == isSelect) {
						arrayOrganizationsFind.add(organization);
					}
					break;
				case 2:
					arrayOrganizationsFind.add(organization);
					break;
				}
			}
		} catch (Exception error) {
		} finally {
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Organizations);
		}
	}
	
	/**
	 * Works like the fast organization filter but for contacts, using Contact.isFastFind,
	 * rewriting the contact find list and notifying with Model_Update_Contacts.
	 */
	public static void updateListContactsFastFind(String textFind) {
		try {
			List<Contact> arrayContacts = pModel.getArrayContacts();
			List<Contact> arrayContactsFind = pModel.getArrayContactsFind();
			arrayContactsFind.clear();
			for (Contact contact : arrayContacts) {
				if (Contact.isFastFind(contact, textFind)) {
					arrayContactsFind.add(contact);
				}
			}
		} catch (Exception error) {
		} finally {
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Contacts);
		}
	}

	/**
	 * Applies the same in-memory filter to notifications, using Notification.isFastFind and the
	 * Model_Update_Notifications code.
	 */
	public static void updateListNotificationsFastFind(String textFind) {
		try {
			List<Notification> arrayNotifications = pModel.getArrayNotifications();
			List<Notification> arrayNotificationsFind = pModel.getArrayNotificationsFind();
			arrayNotificationsFind.clear();
			for (Notification notification : arrayNotifications) {
				if (Notification.isFastFind(notification, textFind)) {
					arrayNotificationsFind.add(notification);
				}
			}
		} catch (Exception error) {
		} finally {
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Notifications);
		}
	}
	
	/**
	 * Applies the same filter to notes, using Note.isFastFind and the Model_Update_Notes code; a
	 * throw leaves the note find list partly filled.
	 */
	public static void updateListNotesFastFind(String textFind) {
		try {
			List<Note> arrayNotes = pModel.getArrayNotes();
			List<Note> arrayNotesFind = pModel.getArrayNotesFind();
			arrayNotesFind.clear();
			for (Note note : arrayNotes) {
				if (Note.isFastFind(note, textFind)) {
					arrayNotesFind.add(note);
				}
			}
		} catch (Exception error) {
		} finally {
			pModel.getControllerItemDatas().notifyListener(null, INotifyConstants.Model_Update_Notes);
		}
	}

	/**
	 * Looks up one row by _id like getOrganization, but with a null projection, so the cursor
	 * follows the table's own column order, which must line up with TableNotifications' indexes. A
	 * missing row returns an unfilled Notification, not null.
	 */
	public static Notification getNotification(Context context, long notification_ID) {
		Notification notification = new Notification();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableNotifications();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		String NAME_WHERE_IN_ID = TableNotifications.ListColumns._id.toString() + "=?";
		String[] ARGS_WHERE = new String[] {
				String.valueOf(notification_ID)
		};
		Cursor cursor = dbRead.query("notifications", null, NAME_WHERE_IN_ID, ARGS_WHERE, null,
				null, null);
		if (cursor.moveToFirst()) {
			for(int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, notification, valueColumn);
			}
		}
		cursor.close();
		dbRead.close();
		return notification;
	}
	
	/**
	 * Loads every notification row, one Notification per row, in the order SQLite returns them.
	 */
	public static List<Notification> getArrayNotifications(Context context) {
		List<Notification> arrayNotifications = new ArrayList<Notification>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableNotifications();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		Cursor cursor = dbRead.query("notifications", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Notification notification = new Notification();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, notification, valueColumn);
			}
			arrayNotifications.add(notification);
		}
		cursor.close();
		dbRead.close();
		return arrayNotifications;
	}
	
	/**
	 * Selects notifications whose ACTIVATED column holds the text false. The boolean false is
	 * appended and quoted, so a row matches only if the column stores exactly that string.
	 */
	public static List<Notification> getArrayNotificationsActive(Context context) {
		List<Notification> arrayNotifications = new ArrayList<Notification>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableNotifications();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append(TableNotifications.ListColumns.ACTIVATED).append(" = '").append(false).append("'");
		Cursor cursor = dbRead.query("notifications", null, NAME_WHERE.toString(), null, null,
				null, null);
		while (cursor.moveToNext()) {
			Notification notification = new Notification();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, notification, valueColumn);
			}
			arrayNotifications.add(notification);
		}
		cursor.close();
		dbRead.close();
		return arrayNotifications;
	}
	
	/**
	 * Returns the notifications on one calendar day, using the same bound date() comparison as
	 * getArrayVisitsOnDate(String).
	 */
	public static List<Notification> getArrayNotificationOnDate(String date, Context context) {
		List<Notification> arrayNotifications = new ArrayList<Notification>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		TableData tableData = new TableNotifications();
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		NAME_WHERE.append("date(").append(TableNotifications.ListColumns.DATE).append(") = date(?)");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(date) };
		Cursor cursor = dbRead.query("notifications", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null, null, null);
		while (cursor.moveToNext()) {
			Notification notification = new Notification();
			for (int i = 0; i < tableData.getNumberOfColumns(); i++) {
				String valueColumn = cursor.getString(i);
				tableData.setValueOfColumn(i, notification, valueColumn);
			}
			arrayNotifications.add(notification);
		}
		cursor.close();
		dbRead.close();
		return arrayNotifications;
	}
	
	/**
	 * Collects the days, from firstDate up to but not including lastDate, that have a notification
	 * whose ACTIVATED text is false. Each day becomes a ddMM string (two-digit day, then two-digit
	 * month) and the HashSet drops repeats, so several notifications on one day give one entry.
	 * The year is not kept.
	 */
	public static Set<String> getSetNotificationOnMonth(String firstDate, String lastDate, Context context) {
		Set<String> arrayNotifications = new HashSet<String>();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
		SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
		StringBuilder NAME_WHERE = new StringBuilder();
		// Uses the same ACTIVATED text test as getArrayNotificationsActive, written here directly
		// as a literal.
		NAME_WHERE.append(TableNotifications.ListColumns.ACTIVATED).append(" = 'false'");
		NAME_WHERE.append(" AND ");
		NAME_WHERE.append("date(").append(TableNotifications.ListColumns.DATE).append(") >= date(?)");
		NAME_WHERE.append(" AND ");
		NAME_WHERE.append("date(").append(TableNotifications.ListColumns.DATE).append(") < date(?)");
		String[] NAME_ARGS_WHERE = new String[] { String.valueOf(firstDate), String.valueOf(lastDate) };
		Cursor cursor = dbRead.query("notifications", null, NAME_WHERE.toString(), NAME_ARGS_WHERE, null, null, null);
		// A date that Timestamp.valueOf cannot read throws; the cursor and the database are closed
		// all the same.
		try {
			while (cursor.moveToNext()) {
				// The column is found by name because the null projection gives no fixed index.
				// getString returns the stored text unchanged for Timestamp.valueOf to parse.
				String valueColumn = cursor.getString(cursor.getColumnIndex(TableNotifications.ListColumns.DATE.toString()));
				// Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss with optional fractional
				// seconds, so a date-only value or a NULL column cannot be read here.
				Timestamp timestamp = Timestamp.valueOf(valueColumn);
				arrayNotifications.add(ToolsFormat.getSimpleDateFormatString(timestamp, "ddMM"));
			}
		} finally {
			cursor.close();
			dbRead.close();
		}
		return arrayNotifications;
	}
	
}
