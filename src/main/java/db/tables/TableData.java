package db.tables;

import data.item_data.ItemData;

/**
 * Base for table mappings whose columns are numbered 0..getNumberOfColumns()-1. Column 0 is
 * treated as the primary key.
 */
public abstract class TableData {
    public static final int indexIdColumn = 0;

    public abstract String getTypeOfColumn(int numOfColumn);

    public abstract String getNameOfColumn(int numOfColumn);

    public abstract String getValueOfColumn(int numOfColumn, ItemData itemData);

    public abstract int getNumberOfColumns();

    public abstract String getTableName();

    public abstract void setValueOfColumn(int numOfColumn, ItemData itemData, String value);

    /**
     * Builds, for example, "CREATE TABLE notes (_id INTEGER NOT NULL PRIMARY KEY ASC, NOTE TEXT,
     * ...);". With no IF NOT EXISTS, it fails when the table already exists.
     */
    public String createTableQuery() {
        StringBuilder resalt = new StringBuilder();
        resalt.append("CREATE TABLE ");
        resalt.append(getTableName());
        resalt.append(String.format(" (%s %s", getNameOfColumn(indexIdColumn), getTypeOfColumn(indexIdColumn)));
        for (int i = 1; i < getNumberOfColumns(); ++i) {
            resalt.append(String.format(", %s %s", getNameOfColumn(i), getTypeOfColumn(i)));
        }
        resalt.append(");");
        return resalt.toString();
    }

    /**
     * Builds, for example, CREATE UNIQUE INDEX "notes_id" on notes (_id ASC); the index is named
     * after the table and column 0, since index names are shared by the whole database.
     */
    public String createUniqueIndexQuery() {
        String resalt;
        resalt = "CREATE UNIQUE INDEX \"";
        resalt = resalt + getTableName() + getNameOfColumn(indexIdColumn);
        resalt = resalt + "\" on " + getTableName() + " (" + getNameOfColumn(indexIdColumn) + " ASC);";

        return resalt;
    }
}
