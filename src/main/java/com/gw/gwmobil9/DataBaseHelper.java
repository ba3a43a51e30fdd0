package com.gw.gwmobil9;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DataBaseHelper extends SQLiteOpenHelper {

	private Context context;
	private static final int DATABASE_VERSION = 1;
	/**
	 * One helper and one shared connection per process; created on the first initialize call and
	 * kept until destroyInstance clears both.
	 */
	private static DataBaseHelper instance;

	/**
	 * Every static method reassigns this before use, so it always holds whichever readable or
	 * writable handle was opened last.
	 */
	public static SQLiteDatabase sqliteDb;

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * A later call with a different database name is ignored while an instance exists;
	 * destroyInstance must run first to switch files.
	 */
	public static void initialize(Context c, String databaseName) {

		if (instance == null) {
			instance = new DataBaseHelper(c, databaseName, null,
					DATABASE_VERSION);
			// Opening here makes onCreate or onUpgrade run at once, so a bad path fails inside
			// getInstance rather than at the first query.
			sqliteDb = instance.getReadableDatabase();
		}

	}

	public static DataBaseHelper getInstance(Context c, String databaseName) {

		try {
			initialize(c, databaseName);
			return instance;
		} catch (Exception exc) {
			Log.e("OpenDB", exc.getMessage());
			return null;
		}
	}

	public SQLiteDatabase getDatabase() {
		return sqliteDb;
	}

	/**
	 * Closes the helper before the handle, then drops both references so the next initialize
	 * reopens the file.
	 */
	public static void destroyInstance() {
		if (sqliteDb != null && sqliteDb.isOpen()) {
			instance.close();
			sqliteDb.close();
		}

		if (instance != null) {
			instance = null;
			sqliteDb = null;
		}
	}

	public boolean checkDatabase(String dbPath) {
		return checkDatabase(context, dbPath);
	}

	/**
	 * Opens read-only so the check never creates a missing file; only the open is tested, not the
	 * schema.
	 */
	private static boolean checkDatabase(Context ctx, String dbFullPath) {

		SQLiteDatabase checkDB = null;

		try {
			checkDB = SQLiteDatabase.openDatabase(dbFullPath, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
		} catch (SQLiteException e) {
		}

		// checkDB stays null only when openDatabase threw, so a file that opens but is empty still
		// counts as present.
		if (checkDB == null)
			return false;
		else
			return true;
	}

	public void ImportInDB(String dbPath, String dbName) {
	}

	// ************UPDATE DB***********************
	public static void updateSQLQuery(String sqlQuery) {

		try {
			// Closing the helper after each write leaves sqliteDb closed; the next caller reopens
			// it through the helper.
			DataBaseHelper.sqliteDb = instance.getWritableDatabase();
			DataBaseHelper.sqliteDb.execSQL(sqlQuery);

			// close db
			if (DataBaseHelper.sqliteDb != null
					&& DataBaseHelper.sqliteDb.isOpen()) {
				instance.close();
				DataBaseHelper.sqliteDb.close();
			}
		} catch (SQLiteException e) {
			e.getMessage();
		}
	}

	private static void updateSQLQuery(String sqlQuery, Object[] bindArgs) {

		try {
			DataBaseHelper.sqliteDb = instance.getWritableDatabase();
			DataBaseHelper.sqliteDb.execSQL(sqlQuery, bindArgs);

			// close db
			if (DataBaseHelper.sqliteDb != null
					&& DataBaseHelper.sqliteDb.isOpen()) {
				instance.close();
				DataBaseHelper.sqliteDb.close();
			}
		} catch (SQLiteException e) {
			e.getMessage();
		}
	}

	public static void updateRawQuery(String sqlQuery) {

		try {
			DataBaseHelper.sqliteDb = instance.getWritableDatabase();

			// rawQuery only compiles the statement; moving the cursor runs it.
			Cursor cursor = DataBaseHelper.sqliteDb.rawQuery(sqlQuery, null);
			cursor.moveToFirst();
			cursor.close();

			// close db
			if (DataBaseHelper.sqliteDb != null
					&& DataBaseHelper.sqliteDb.isOpen()) {
				instance.close();
				DataBaseHelper.sqliteDb.close();
			}
		} catch (SQLiteException e) {
			e.getMessage();
		}
	}

	/**
	 * Deletes one level row, then sets the well's LastValue and LastDate to its newest remaining
	 * row, or to 0 and the current time if none is left.
	 */
	public static void deleteValuefromWell(String id, String wellId) {

		try {
			float levelVal = 0;
			// New Date
			String levelDate = getNowDateTime();
			
			DataBaseHelper.sqliteDb = instance.getWritableDatabase();

			// delete value
			DataBaseHelper.sqliteDb.execSQL("DELETE FROM Levels "
					+ "WHERE ID = ?;", new Object[] { id });
			
			// *********************************************************
			// check last value from Database and Table
			String checkLastVal = "SELECT LevelVal, LevelDate FROM Levels where Well_ID=?"
					+ " ORDER BY LevelDate desc LIMIT 1;";

			// Fetch the data.
			Cursor cursor = executeSQLQuery(checkLastVal, new String[] { wellId });

			// Read it out.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					levelVal = cursor.getFloat(0);
					levelDate = cursor.getString(1);
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();

			// *********************************************************

			// update Well datas
			String wellSql = "UPDATE Wells SET LastValue=?"
					+ " WHERE ID=?;";

			// Each updateSQLQuery call closes the connection; the second call reopens it through
			// getWritableDatabase.
			updateSQLQuery(wellSql, new Object[] { String.valueOf(levelVal), wellId });

			wellSql = "UPDATE Wells SET LastDate=?"
					+ " WHERE ID=?;";

			updateSQLQuery(wellSql, new Object[] { levelDate, wellId });

			if (DataBaseHelper.sqliteDb != null
					&& DataBaseHelper.sqliteDb.isOpen()) {
				instance.close();
				DataBaseHelper.sqliteDb.close();
			}
		} catch (SQLiteException e) {
			e.getMessage();
		}
	}

	/**
	 * Same as updateSQLQuery, but reports whether the statement ran without a SQLiteException.
	 */
	public static boolean updateSQLQuery_bool(String sqlQuery) {

		try {
			DataBaseHelper.sqliteDb = instance.getWritableDatabase();
			DataBaseHelper.sqliteDb.execSQL(sqlQuery);

			// close db
			if (DataBaseHelper.sqliteDb != null
					&& DataBaseHelper.sqliteDb.isOpen()) {
				instance.close();
				DataBaseHelper.sqliteDb.close();
			}
		} catch (SQLiteException e) {
			return false;
		}

		return true;
	}

	// ************SELECT FROM DB******************
	/**
	 * execute a sql query and return the cursor with all readed values
	 * 
	 * @param sqlQuery
	 *            the complete "select" query text
	 * @return selected rows, or null on an error
	 */
	public static Cursor executeSQLQuery(String sqlQuery) {

		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();

			Cursor allValues = DataBaseHelper.sqliteDb.rawQuery(sqlQuery, null);

			// close is made after reading cursor

			return allValues;

		} catch (SQLiteException e) {
			e.getMessage();
		}

		return null;
	}

	public static Cursor executeSQLQuery(String sqlQuery, String[] selectionArgs) {

		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();

			// close is made after reading cursor
			return DataBaseHelper.sqliteDb.rawQuery(sqlQuery, selectionArgs);

		} catch (SQLiteException e) {
			e.getMessage();
		}

		return null;
	}

	/************* Date *****************/
	public static String getNowDateTime() {
		// Local time of the device; changing the default zone shifts every stored LevelDate.
		final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		Date date = cal.getTime();
		// Two-digit 24-hour fields keep these strings sortable as text, which the ORDER BY
		// LevelDate queries rely on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(date);
	}

	public static String getNowDate() {
		final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(date);
	}

	/**
	 * Converts a date string from one format into another.
	 * 
	 * @param dateValue
	 *            the date text
	 * @param dateFormatAtEnd
	 *            the target format
	 * @param dateFormatAtBegining
	 *            the format of dateValue
	 * @return the converted date text, or "" if it could not be parsed
	 */
	public static String convertDate(String dateValue,
			String dateFormatAtEnd, String dateFormatAtBegining) {
		SimpleDateFormat sdfSource = new SimpleDateFormat(dateFormatAtBegining);
		Date date = new Date();
		String dateToReturn = "";
		try {
			date = sdfSource.parse(dateValue);
			SimpleDateFormat sdfDestination = new SimpleDateFormat(
					dateFormatAtEnd);
			dateToReturn = sdfDestination.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateToReturn;
	}

	/**
	 * If parsing fails, "" is returned, as convertDate does.
	 */
	public static String convertDateToString(String value,
			String strFormat_EX, String strFormat_STANDARD) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat_EX);
		Date date = null;
		try {
			date = sdf.parse(value);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat parseo = new SimpleDateFormat(strFormat_STANDARD);

		return parseo.format(date);
	}

	public static Date convertDateToFormattedDate(String value,
			String strFormat_EX, String strFormat_STANDARD) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat_EX);
		Date date = null;
		try {
			date = sdf.parse(value);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Formatting and reparsing drops every field missing from strFormat_STANDARD, e.g.
		// "yyyy-MM-dd" cuts 2020-05-03 14:10 to midnight.
		SimpleDateFormat parseo = new SimpleDateFormat(strFormat_STANDARD);

		String parsedDate = parseo.format(date);
		Date dateToReturn = null;
		try {
			dateToReturn = parseo.parse(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToReturn;
	}

	public static String convertDateToFormattedString(String value,
			String strFormat_EX, String strFormat_STANDARD) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat_EX);
		Date date = null;
		try {
			date = sdf.parse(value);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat parseo = new SimpleDateFormat(strFormat_STANDARD);

		return parseo.format(date);
	}

	/**
	 * Fetches date of last edit of a particular well.
	 * 
	 * @param wellId
	 *            the well id
	 * @return date of last edit
	 */
	public static String getLastEditTime(String wellId) {
		String LastEditTime = "";

		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();

			// The join only checks that the well has at least one level row; with none, the result
			// stays "".
			Cursor result = DataBaseHelper.sqliteDb.rawQuery("SELECT LastDate"
					+ " FROM WELLS w, LEVELS l"
					+ " WHERE w.ID=? AND w.ID=l.Well_ID;", new String[] { wellId });
			while (result.moveToNext()) {
				LastEditTime = result.getString(0);
			}

			result.close();
		} catch (SQLiteException e) {
		}

		return LastEditTime;
	}

	/**
	 * inserting new dataset
	 * 
	 * @param WellID
	 *            current well id
	 * @param levelVal
	 *            selected level value
	 * @param WellQuality
	 *            selected quality value
	 * @param AttributeID
	 *            selected value attribute text
	 * @param LevelComment
	 *            current user comment
	 * @param Person_ID
	 *            selected person id
	 * @param Tiefe
	 *            selected value depth
	 * @param state
	 *            selected value state
	 * @param GR_X
	 *            x coordinate
	 * @param GR_Y
	 *            y coordinate
	 * @param hasLevelValue
	 *            whether the level value is written into the new dataset
	 */
	public static void insertNewValues(int WellID, float levelVal,
			String WellQuality, String AttributeID, String LevelComment, int Person_ID,
			float Tiefe, String state, double GR_X, double GR_Y, boolean hasLevelValue) {

		// getting current date and time
		String levelDate = getNowDateTime();

		String sqlQuery = "INSERT INTO Levels (";

		String valuesStarted = " VALUES(";

		// *****
		if (WellID > -1) {
			sqlQuery += "Well_ID, ";
			valuesStarted += WellID + ", ";
		}

		// *****
		if (hasLevelValue) {
			sqlQuery += "LevelVal, ";
			valuesStarted += levelVal + ", ";
		}

		// *****
		if (InputChecker.isOk(WellQuality)) {
			sqlQuery += "LevelQuality, ";
			valuesStarted += DatabaseUtils.sqlEscapeString(WellQuality) + ", ";
		}

		// ***** levelDate
		if (InputChecker.isOk(levelDate)) {
			sqlQuery += "LevelDate, ";
			valuesStarted += "'" + levelDate + "', ";
		}

		if (InputChecker.isOk(AttributeID)) {
			// ***** LevelAttri
			String cntValueAttID = getAttrIDfromAttrText(AttributeID);
			sqlQuery += "LevelAttrib_ID, ";
			valuesStarted += "'" + cntValueAttID + "', ";
		}

		// *****
		if (InputChecker.isOk(LevelComment)) {
			sqlQuery += "LevelComment"
					+ ", ";
			valuesStarted += DatabaseUtils.sqlEscapeString(LevelComment) + ", ";
		}
		
		// *****
		if (Person_ID > -1) {
			sqlQuery += "Person_ID"
					+ ", ";
			valuesStarted += Person_ID + ", ";
		}
		
		// ***** GR_X
		if (GR_X != -9999) {
			sqlQuery += "x, ";
			valuesStarted += GR_X + ", ";
		}
		
		// ***** GR_Y
		if (GR_Y != -9999) {
			sqlQuery += "y, ";
			valuesStarted += GR_Y + ", ";
		}
		
		// *****
		if (Tiefe > -1) {
			sqlQuery += "WellDepth, ";
			valuesStarted += "'" + Tiefe + "', ";
		}
		
		// *****
		sqlQuery += "WellOpenState";
		if (InputChecker.isOk(state)) {
			valuesStarted += DatabaseUtils.sqlEscapeString(state);
		} else {
			valuesStarted += "'x'";
		}

		sqlQuery += ")" + valuesStarted + ");";

		try {
			// insert new data
			if (!updateSQLQuery_bool(sqlQuery))
				return;

			// update Well datas
			String wellSql = "UPDATE Wells SET LastValue="
					+ (hasLevelValue ? "'" + String.valueOf(levelVal) + "'" : "null") + " WHERE ID=" + WellID
					+ ";";

			updateSQLQuery(wellSql);

			wellSql = "UPDATE Wells SET LastDate='"
					+ levelDate + "'" + " WHERE ID=" + WellID
					+ ";";

			updateSQLQuery(wellSql);
			
		} catch (Exception e) {
			Log.e("DataBaseHelper: ", e.getMessage());
		}

	}

	/**
	 * gets the attribute id from the attribute text
	 * 
	 * @param attributeText
	 *            the attribute text
	 * @return attribute id
	 */
	public static String getAttrIDfromAttrText(String attributeText) {
		if (!"".equals(attributeText)) {

			// Assumes a matching row exists; moveToFirst on an empty result leaves the cursor
			// before the first row and getString throws.
			DataBaseHelper.sqliteDb = instance.getWritableDatabase();
			Cursor cursor = DataBaseHelper.sqliteDb.rawQuery(
					"SELECT Attribute_ID FROM LevelAttributes WHERE AttributeText"
							+ " = ? ORDER BY AttributeText ASC;",
					new String[] { String.valueOf(attributeText) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			String cntAttrID = cursor
					.getString(cursor
							.getColumnIndex("Attribute_ID"));
			cursor.close();
			return cntAttrID;
		}
		return "";
	}

	/**
	 * gets the attribute text from the attribute id
	 * 
	 * @param attributeId
	 *            the attribute id
	 * @return attribute text
	 */
	public static String getAttrTextfromAttrID(int attributeId) {
		if (attributeId != -1) {

			DataBaseHelper.sqliteDb = instance.getWritableDatabase();
			Cursor cursor = DataBaseHelper.sqliteDb.rawQuery("SELECT AttributeText FROM LevelAttributes WHERE Attribute_ID = "
					+ attributeId + " ORDER BY AttributeText ASC;", null);

			if (cursor != null) {
				cursor.moveToFirst();
			}
			String attributeText = cursor
					.getString(cursor
							.getColumnIndex("AttributeText"));
			cursor.close();
			return attributeText;
		}
		return "";
	}

	/**
	 * Returning the attribute for measuring a value
	 * 
	 * @return the attributes
	 */
	public static Cursor getAttributeForSpinner() {

		// query the database
		Cursor allDataCursor;
		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();
			allDataCursor = sqliteDb.query(
					"LevelAttributes", new String[] {
							"Attribute_ID",
							"AttributeText" }, null,
							null, null, null, "AttributeText ASC");

		} catch (SQLiteException e) {

			allDataCursor = null;
		}

		return allDataCursor;
	}

	/**
	 * Returning all markers for a value
	 * 
	 * @return value markers
	 */
	public static Cursor getMarkerForSpinner() {
		// query the database
		Cursor allDataCursor;
		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();
			allDataCursor = sqliteDb
					.query("ValueMarkers",
							new String[] {
									"Marker",
									"MarkerText" }, null, null,
							null, null, null);
		} catch (SQLiteException e) {
			allDataCursor = null;
		}

		return allDataCursor;
	}

	/**
	 * Returning all routes
	 * 
	 * @return routes
	 */
	public static Cursor getRoutesForSpinner() {
		// query the database
		Cursor allDataCursor;
		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();
			allDataCursor = sqliteDb.query(
					"Routes", new String[] {
							"Route_ID",
							"Route_Name"}, null,
							null, null, null, null);
		} catch (SQLiteException e) {
			allDataCursor = null;
		}

		return allDataCursor;
	}

	/**
	 * gets all wellOpenState ID's for Radio Buttons
	 * 
	 * @return all IDS
	 */
	public Cursor getWellOpenStateIDsForRadioButtons() {
		// query the database
		Cursor allDataCursor;
		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();
			allDataCursor = sqliteDb.query(
					"ValueMarkers",
					new String[] { "Marker" },
					null, null, null, null, null);
		} catch (SQLiteException e) {
			allDataCursor = null;
		}

		return allDataCursor;
	}

	/**
	 * gets all stored level values
	 * 
	 * @return Cursor for iterating trough all values
	 */
	public static Cursor getAllValues() {
		// query the database
		Cursor allDataCursor;

		try {
			DataBaseHelper.sqliteDb = instance.getReadableDatabase();
			allDataCursor = sqliteDb.query(
					"Levels",
					new String[] {
							"Well_ID",
							"LevelDate",
							"LevelVal",
							"LevelQuality", 
							"LevelAttrib_ID", 
							"LevelComment",
							"WellDepth", 
							"WellOpenState" }, null, null, null,
							null, null);
		} catch (SQLiteException e) {
			allDataCursor = null;
		}

		return allDataCursor;
	}

	/**
	 * Adds each Levels column the insert code uses when it is missing, so an older file gets the
	 * current layout; each ALTER closes the connection.
	 */
	public static void checkColumnsTblLevels() {
		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"Well_ID"))
			updateSQLQuery("ALTER TABLE Levels ADD Well_ID"
					+ " integer");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"LevelDate"))
			updateSQLQuery("ALTER TABLE Levels ADD LevelDate"
					+ " datetime");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"LevelVal"))
			updateSQLQuery("ALTER TABLE Levels ADD LevelVal"
					+ " float");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"LevelQuality"))
			updateSQLQuery("ALTER TABLE Levels ADD LevelQuality"
					+ " varchar(1)");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"LevelAttrib_ID"))
			updateSQLQuery("ALTER TABLE Levels ADD LevelAttrib_ID"
					+ " integer");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"LevelComment"))
			updateSQLQuery("ALTER TABLE Levels ADD LevelComment"
					+ " varchar(250)");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"Person_ID"))
			updateSQLQuery("ALTER TABLE Levels ADD Person_ID"
					+ " integer");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"WellDepth"))
			updateSQLQuery("ALTER TABLE Levels ADD WellDepth"
					+ " float");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"x"))
			updateSQLQuery("ALTER TABLE Levels ADD x"
					+ " double");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"y"))
			updateSQLQuery("ALTER TABLE Levels ADD y"
					+ " double");

		if (!existsColumnInTable(sqliteDb,
				"Levels",
				"WellOpenState"))
			updateSQLQuery("ALTER TABLE Levels ADD WellOpenState"
					+ " varchar(1)");

	}

	/**
	 * checks whether a column exists in a table
	 * 
	 * @param mDb
	 *            the database
	 * @param tableName
	 *            the table
	 * @param columnToCheck
	 *            the column name
	 * @return true if the column exists
	 */
	public static boolean existsColumnInTable(SQLiteDatabase mDb,
			String tableName, String columnToCheck) {
		try {
			// Query no rows, only the column names
			Cursor mCursor = mDb.rawQuery("SELECT * FROM " + tableName
					+ " LIMIT 0", null);
			try {

			// getColumnIndexOrThrow() gives us the index (0 to ...) of the column -
			// otherwise it throws
			if (mCursor.getColumnIndexOrThrow(columnToCheck) != -1)
				return true;
			else
				return false;
			} finally {
				mCursor.close();
			}

		} catch (Exception Exp) {
			// Something went wrong. Missing the database? The table? The column?
			Log.d("... - existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ Exp.getMessage());
			return false;
		}
	}

	/**
	 * @param enteredWell
	 *            text for selecting well
	 * @param RouteID
	 *            current route id
	 * @return the second well numbers of all matching wells
	 */
	public static ArrayList<String> getWellsSearch(String enteredWell,
			String RouteID) {
		// return all wells which are included by the comparison search

		ArrayList<String> dbValue = new ArrayList<String>();
		Cursor result;

		DataBaseHelper.sqliteDb = instance.getReadableDatabase();

		// The text is matched anywhere in the well number.
		String likePattern = "%" + enteredWell + "%";
		// AND binds tighter than OR, so the second branch matches route 4 alone whatever RouteID
		// is; only Well_No2 is returned.
		result = DataBaseHelper.sqliteDb.rawQuery("SELECT DISTINCT Well_No, Well_No2"
				+ " FROM Wells w, Routes_Wells rw "
				+ "WHERE w.ID = rw.Well_ID AND rw.Route_ID = ? AND "
				+ "Well_No LIKE ? "
				+ "OR w.ID = rw.Well_ID"
				+ " AND rw.Route_ID = 4"
				+ " AND Well_No2"
				+ " LIKE ?", new String[] { RouteID, likePattern, likePattern });

		while (result.moveToNext()) {
			dbValue.add(result.getString(1));
		}
		result.close();

		return dbValue;
	}

	/**
	 * return current person ID for person name
	 * 
	 * @param currentPersonName
	 *            current person name
	 * @return person ID
	 */
	public static int getIDForPerson(String currentPersonName) {
		int personID = -1;
		String selectData;

		selectData = "SELECT Person_ID FROM Persons WHERE Person_Name = ?;";
		DataBaseHelper.sqliteDb = instance.getReadableDatabase();
		Cursor cursor = sqliteDb.rawQuery(selectData,
				new String[] { String.valueOf(currentPersonName) });

		if (cursor != null)
			cursor.moveToFirst();

		int cntValue = cursor.getInt(cursor
				.getColumnIndex("Person_ID"));
		cursor.close();
		personID = cntValue;

		return personID;
	}

	/**
	 * function for fetching the maximum primary key from any table and return
	 * +1 id.
	 * 
	 * @param currentTable
	 *            the actual table
	 * @param currentColumn
	 *            column which contains the id
	 * @return new id
	 */
	public static int getRowID(String currentTable, String currentColumn) {
		int newID = -1;

		Cursor result;
		String getRow;

		// Column 1 comes from an arbitrary row under max(); an empty table returns one row of
		// NULL, and getInt turns that into 0, giving 1.
		getRow = "SELECT max(" + currentColumn + "), " + currentColumn
				+ " FROM " + currentTable + " ORDER BY " + currentColumn
				+ " DESC LIMIT 1";
		result = executeSQLQuery(getRow);

		if (result != null && result.moveToFirst()) {
			do {
				int currentID = result.getInt(1);

				newID = currentID + 1;
			} while (result.moveToNext());
		}

		return newID;
	}

	/**
	 * returns a count based on the Done column of the Wells table.
	 * 
	 * @return the read value plus one, or -1 if nothing was read
	 */
	public static int getCountDoneWells() {
		int count = -1;

		Cursor result;
		String getRow;

		getRow = "SELECT count(Done) FROM Wells DESC LIMIT 1";
		result = executeSQLQuery(getRow);

		if (result != null && result.moveToFirst()) {
			do {
				int doneCount = result.getInt(0);

				count = doneCount + 1;
			} while (result.moveToNext());
		}

		return count;
	}

	public static int getCategoryID(String CategoryName) {
		int CategoryID = -1;
		String selectData;

		selectData = "SELECT Category_ID FROM ToDoCategories WHERE CategoryName = ?;";
		DataBaseHelper.sqliteDb = instance.getReadableDatabase();
		Cursor cursor = sqliteDb.rawQuery(selectData,
				new String[] { String.valueOf(CategoryName) });

		if (cursor != null)
			cursor.moveToFirst();

		int cntValue = cursor.getInt(cursor
				.getColumnIndex("Category_ID"));
		CategoryID = cntValue;

		return CategoryID;
	}

	public static String getCategoryName(int categoryID) {
		String CategoryName = "";
		String selectData;

		selectData = "SELECT CategoryName FROM ToDoCategories WHERE Category_ID = " + categoryID + ";";
		DataBaseHelper.sqliteDb = instance.getReadableDatabase();
		Cursor cursor = sqliteDb.rawQuery(selectData, null);

		if (cursor != null)
			cursor.moveToFirst();

		CategoryName = cursor
				.getString(cursor
						.getColumnIndex("CategoryName"));

		return CategoryName;
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
}
