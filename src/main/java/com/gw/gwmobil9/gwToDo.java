package com.gw.gwmobil9;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Activity wird für die Eingabe und das Bearbeiten einer Aufgabe (To-do) der aktuellen
 * Pschaft verwendet. "NEW" legt eine Zeile in WellToDoList an, "EDIT" ändert die Zeile, deren ID
 * die To-do-Liste unter "DB_ID_TODO" gespeichert hat.
 */
public class gwToDo extends Activity
{
	/**  Daten aus der SharedPreferences. */
	final static String PREFS_NAME = "UserData";

	/**  aktuelle Pschaft-ID. */
	static String Well_ID = "";
	/**  aktuelle Pschaft-Name. */
	static String Well_No = "";
	/**  aktuelle Pschaft-Name 2. */
	static String Well_No2 = "";
	/**  Person. */
	static String Person = "";
	/**  Pfad & Dateiname zur Datenbank. */
	static String dbpath = "", dbname = "";
	/**  Values Mode, NEW für neue Aufgabe, EDIT für Edit Eintrag. */
	static String ValuesMode = "NEW";
	/**  ID der Aufgabe im Bearbeitungsmodus (WellToDoList.ID). */
	static String DB_ID = "";

	/**  Liste aller Kategorienamen zum Kategorie Spinner. */
	List <String> listCategory = new ArrayList<String>();
	/**  Kategorie Spinner. */
	Spinner spinCategory = null;
	/**  Beschreibung Freitext. */
	EditText txtDescription = null;

	/**
	 * Initialisiert die Activity.
	 *
	 * @param savedInstanceState Parameter enthält das deserialisiert Objekt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo);
		spinCategory = (Spinner) findViewById(R.id.spinCategory);
		txtDescription = (EditText) findViewById(R.id.txtDescriptionToDo);

		// The settings must come first: ValuesMode and DB_ID decide below whether an existing
		// to-do is loaded.
		InitializeActivity();

		((TextView) findViewById(R.id.lblWell_ToDo)).setText(Well_No + " " + Well_No2);
		addItemsOnSpinnerCategory();

		// Today's date is the fallback when no row is found or its CreateDate is NULL.
		String createDate = DataBaseHelper.getNowDate();
		// This runs after the spinner has its categories, because the category is selected by its
		// index in listCategory.
		if (ValuesMode.equals("EDIT"))
			createDate = fillFieldsforEditMode(createDate);
		((TextView) findViewById(R.id.lblCreateDate)).setText(
				DataBaseHelper.convertDate(createDate, "dd.MM.yyyy", "yyyy-MM-dd"));

		txtDescription.setOnEditorActionListener(new DoneOnEditorActionListener());
	}

	/**
	 * Liest die Einstellungen aus den SharedPreferences.
	 */
	private void InitializeActivity()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		if (settings == null)
			return;
		try
		{
			if (InputChecker.isOk(settings.getString("DBString", "")))
				dbpath = settings.getString("DBString", "");
			if (InputChecker.isOk(settings.getString("DBName", "")))
				dbname = settings.getString("DBName", "");
			if (InputChecker.isOk(settings.getString("Well_ID", "-1")))
				Well_ID = settings.getString("Well_ID", "-1");
			if (InputChecker.isOk(settings.getString("Well_No", "")))
				Well_No = settings.getString("Well_No", "");
			Well_No2 = settings.getString("Well_No2", "");
			if (InputChecker.isOk(settings.getString("Person", "")))
				Person = settings.getString("Person", "");
			// A stored mode that is not accepted leaves the mode from the last screen.
			if (InputChecker.isOk(settings.getString("ValuesMode", "")))
				ValuesMode = settings.getString("ValuesMode", "");
			// DB_ID is taken even when empty, unlike the other settings.
			DB_ID = settings.getString("DB_ID_TODO", "");
		}
		catch (Exception e)
		{
			Log.e("InitializeActivity()", "" + e.getMessage());
		}
	}

	/**
	 * Speichert die Einstellungen beim Verlassen der Activity.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		SharedPreferences.Editor writeSettings = getSharedPreferences(PREFS_NAME, 0).edit();
		if (writeSettings == null)
			return;
		try
		{
			if (InputChecker.isOk(dbpath))
				writeSettings.putString("DBString", dbpath);
			if (InputChecker.isOk(dbname))
				writeSettings.putString("DBName", dbname);
			if (InputChecker.isOk(Person))
				writeSettings.putString("Person", Person);
			if (InputChecker.isOk(Well_ID))
				writeSettings.putString("Well_ID", Well_ID);
			if (InputChecker.isOk(Well_No))
				writeSettings.putString("Well_No", Well_No);
			writeSettings.putString("Well_No2", InputChecker.isOk(Well_No2) ? Well_No2 : "");
			if (InputChecker.isOk(ValuesMode))
				writeSettings.putString("ValuesMode", ValuesMode);
			if (InputChecker.isOk(DB_ID))
				writeSettings.putString("DB_ID_TODO", DB_ID);
			writeSettings.commit();
		}
		catch (Exception e)
		{
			Log.e("onPause()", "" + e.getMessage());
		}
	}

	/**
	 * Öffnet die Datenbank über den DataBaseHelper und setzt DataBaseHelper.sqliteDb.
	 */
	private SQLiteDatabase openDatabase()
	{
		// The static DataBaseHelper.sqliteDb is pointed at this connection for the DataBaseHelper
		// calls that follow.
		DataBaseHelper.sqliteDb = DataBaseHelper.getInstance(getApplicationContext(), dbpath).getWritableDatabase();
		return DataBaseHelper.sqliteDb;
	}

	/**
	 * Holt die Kategorienamen zum Füllen des Kategorie Spinners.
	 */
	private void addItemsOnSpinnerCategory()
	{
		listCategory = new ArrayList<String>();
		// Category names in Category_ID order. Saving maps the selected name back to its id with
		// getCategoryID.
		Cursor c = DataBaseHelper.executeSQLQuery("SELECT CategoryName FROM ToDoCategories ORDER BY Category_ID;");
		if (c != null)
		{
			if (c.moveToFirst())
			{
				do
				{
					listCategory.add(c.getString(0));
				}
				while (c.moveToNext());
			}
			c.close();
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_values, listCategory);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
		spinCategory.setAdapter(dataAdapter);
	}

	/**
	 * Füllt die Felder mit der Aufgabe DB_ID. Ohne passende Zeile wird eine neue Aufgabe angelegt.
	 *
	 * @param createDate Erstelldatum für den Fall, dass keine Zeile gefunden wird
	 * @return Erstelldatum der Aufgabe (yyyy-MM-dd)
	 */
	private String fillFieldsforEditMode(String createDate)
	{
		try
		{
			// DB_ID is bound as an argument, not pasted into the SQL.
			Cursor c = openDatabase().rawQuery(
					"SELECT tc.CategoryName, wtd.Description, wtd.CreateDate FROM WellToDoList wtd "
					+ "LEFT JOIN ToDoCategories tc ON tc.Category_ID = wtd.Category_ID WHERE wtd.ID = ?;",
					new String[] { DB_ID });
			// With no row the mode switches to NEW. Saving then inserts rather than updating a
			// missing ID, and leaving goes to the wells screen.
			if (c.moveToFirst())
			{
				// The LEFT JOIN gives a NULL name when the category row is missing; indexOf then
				// returns -1 and the spinner keeps its first entry.
				int pos = listCategory.indexOf(c.getString(0));
				if (pos >= 0)
					spinCategory.setSelection(pos);
				txtDescription.setText(c.getString(1));
				if (c.getString(2) != null)
					createDate = c.getString(2);
			}
			else
				ValuesMode = "NEW";
			c.close();
		}
		catch (Exception e)
		{
			Log.e("fillFieldsforEditMode() - gwToDo", "" + e.getMessage());
			// A failing query is treated like a missing row.
			ValuesMode = "NEW";
		}
		return createDate;
	}

	/**
	 * Speichert die Aufgabe: NEW legt eine Zeile an, EDIT ändert die Zeile DB_ID. Ohne
	 * Beschreibung wird nicht gespeichert.
	 *
	 * @param view Parameter kann null sein
	 */
	public void saveToDo(View view)
	{
		String strDescription = txtDescription.getText().toString().trim();
		// The text is trimmed first, so a description of only spaces counts as missing.
		if (!InputChecker.isOk(strDescription))
		{
			InputChecker.showDialogWithText(getString(R.string.ToDoDescriptionMissing), false, gwToDo.this);
			return;
		}
		// getSelectedItem is null when there are no categories.
		if (spinCategory.getSelectedItem() == null)
		{
			InputChecker.showDialogWithText(getString(R.string.ToDoCategoryMissing), false, gwToDo.this);
			return;
		}
		try
		{
			SQLiteDatabase db = openDatabase();
			int iCategory_ID = DataBaseHelper.getCategoryID(spinCategory.getSelectedItem().toString());
			// The mode is read at save time, since fillFieldsforEditMode may have switched it to
			// NEW. An edit changes only category and description; Well_ID and CreateDate stay.
			if (ValuesMode.equals("EDIT"))
				db.execSQL("UPDATE WellToDoList SET Category_ID = ?, Description = ? WHERE ID = ?;",
						new Object[] { iCategory_ID, strDescription, DB_ID });
			else
				db.execSQL("INSERT INTO WellToDoList (Well_ID, Category_ID, Description, CreateDate) VALUES (?, ?, ?, ?);",
						new Object[] { Well_ID, iCategory_ID, strDescription, DataBaseHelper.getNowDate() });
			// wie DataBaseHelper.updateSQLQuery: nach dem Schreiben schließen
			DataBaseHelper.getInstance(getApplicationContext(), dbpath).close();
		}
		catch (Exception e)
		{
			Log.e("saveToDo()", "" + e.getMessage());
			InputChecker.showDialogWithText(getString(R.string.ToDoSaveError), false, gwToDo.this);
			return;
		}
		// Reached only after the write succeeded.
		Toast.makeText(this, getString(R.string.SaveText), Toast.LENGTH_LONG).show();
		backToCaller();
	}

	/**
	 * Verwirft die Eingabe und kehrt zurück.
	 *
	 * @param view Parameter kann null sein
	 */
	public void btnExit_OnClick(View view)
	{
		backToCaller();
	}

	/**
	 * Zurück zur To-do-Liste (nach Bearbeiten) oder zu den Pschäften (nach neuer Aufgabe).
	 */
	private void backToCaller()
	{
		Intent myIntent;
		// EDIT returns to the to-do list, NEW to the wells screen; this holds for both save and
		// exit.
		if (ValuesMode.equals("EDIT"))
		{
			myIntent = new Intent(this, gwToDoList.class);
			myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwToDoList");
		}
		else
		{
			myIntent = new Intent(this, gwWells.class);
			myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwWells");
		}
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		btnExit_OnClick(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back leaves the same way as the exit button; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			btnExit_OnClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
