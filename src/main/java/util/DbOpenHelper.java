/*
 * Creates and migrates the app's SQLite database "mydb" through SQLiteOpenHelper. On a fresh
 * install, onCreate builds the full current schema from the table classes. On an older database,
 * onUpgrade applies each missing change step by step to bring it up to DB_VERSION. Any schema
 * change needs a matching addition in onCreate, a new guarded block in onUpgrade and a higher
 * DB_VERSION.
 */
package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import db.tables.TableCategories;
import db.tables.TableContacts;
import db.tables.TableData;
import db.tables.TableHistories;
import db.tables.TableNotes;
import db.tables.TableNotifications;
import db.tables.TableOrganizations;
import db.tables.TableVisits;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mydb";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DB_VERSION = 7;

	public DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Organizations, contacts and categories also get a before-delete trigger built by their
		// own table classes, and organizations also gets a unique index.
		TableData tableData = new TableOrganizations();
		sqLiteDatabase.execSQL(tableData.createTableQuery());
		sqLiteDatabase.execSQL(tableData.createUniqueIndexQuery());
		sqLiteDatabase.execSQL(((TableOrganizations) tableData).createBeforeDeleteTriggerQuery());

		tableData = new TableVisits();
		sqLiteDatabase.execSQL(tableData.createTableQuery());

		tableData = new TableHistories();
		sqLiteDatabase.execSQL(tableData.createTableQuery());

		tableData = new TableContacts();
		sqLiteDatabase.execSQL(tableData.createTableQuery());
		sqLiteDatabase.execSQL(((TableContacts) tableData).createBeforeDeleteTriggerQuery());

		tableData = new TableNotes();
		sqLiteDatabase.execSQL(tableData.createTableQuery());

		tableData = new TableNotifications();
		sqLiteDatabase.execSQL(tableData.createTableQuery());

		tableData = new TableCategories();
		sqLiteDatabase.execSQL(tableData.createTableQuery());
		sqLiteDatabase.execSQL(((TableCategories) tableData).createBeforeDeleteTriggerQuery());
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// The blocks are not exclusive: a database at version 3 runs all four in order, while one
		// at version 5 runs only the blocks for 6 and 7.
		if (oldVersion<4) {
			TableData tableData = new TableNotifications();
			sqLiteDatabase.execSQL(tableData.createTableQuery());
		}
		if (oldVersion<5) {
			// Columns added here must match what the table's create query in onCreate defines, so
			// fresh and upgraded databases end up with the same schema.
			sqLiteDatabase.execSQL("ALTER TABLE notes ADD COLUMN " + TableNotes.ListColumns.DONE + " " + TableNotes.ListColumns.DONE.getTypeOfColumn() + ";");
		}
		if (oldVersion<6) {
			TableData tableData = new TableCategories();
			sqLiteDatabase.execSQL(tableData.createTableQuery());
			sqLiteDatabase.execSQL(((TableCategories) tableData).createBeforeDeleteTriggerQuery());
			sqLiteDatabase.execSQL("ALTER TABLE notes ADD COLUMN " + TableNotes.ListColumns.CATEGORY_ID + " " + TableNotes.ListColumns.CATEGORY_ID.getTypeOfColumn() + ";");
		}
		if (oldVersion<7) {
			sqLiteDatabase.execSQL("ALTER TABLE contacts ADD COLUMN " + TableContacts.ListColumns.EMAIL + " " + TableContacts.ListColumns.EMAIL.getTypeOfColumn() + ";");			
		}
	}
}
