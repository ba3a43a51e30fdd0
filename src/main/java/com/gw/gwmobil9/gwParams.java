/*
 * Records one value of a chosen parameter for the current well as a row of ParamValues. onCreate
 * reads the database path, well and person from the "UserData" preferences into static fields. It
 * then fills the spinner from the Parameters table, keeping listParamID and listParamUnit aligned
 * with the spinner rows by position. saveParameter checks the typed number and inserts it with the
 * selected Param_ID, the person's id and the current time. It then leaves through btnExit_OnClick,
 * which sets showValuesMenu and starts the wells screen, and onPause writes the static fields back
 * to the preferences.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Activity wird für die Eingabe weiterer Parameter (Tabelle Parameters) der aktuellen
 * Pschaft verwendet; die Werte landen in ParamValues.
 */
public class gwParams extends Activity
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
	/**  Zurück zu den Pschäften mit Values Menü. */
	static boolean showValuesMenu = false;

	/**  Param_IDs zum Parameter Spinner. */
	List <String> listParamID = new ArrayList<String>();
	/**  Einheiten zum Parameter Spinner. */
	List <String> listParamUnit = new ArrayList<String>();
	/**  Parameter Spinner (Name mit Einheit). */
	Spinner spinParam = null;
	/**  Eingabefeld Wert. */
	EditText txtParam = null;
	/**  Anzeige Einheit. */
	TextView lblParamUnit = null;

	/**
	 * Initialisiert die Activity.
	 *
	 * @param savedInstanceState Parameter enthält das deserialisiert Objekt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.params);
		// The views are looked up before the spinner is filled and its listener set, since both
		// use spinParam and lblParamUnit.
		spinParam = (Spinner) findViewById(R.id.spinParam1Name);
		txtParam = (EditText) findViewById(R.id.txtParam1);
		lblParamUnit = (TextView) findViewById(R.id.lblParam1Unit);

		// Runs before the well label is set, which shows the Well_No and Well_No2 read here; the
		// fields are static, so a value that fails the check keeps whatever an earlier instance
		// left in it.
		InitializeActivity();

		((TextView) findViewById(R.id.lblWell_No)).setText(Well_No + " " + Well_No2);
		addItemsOnSpinnerParam();

		// Auswahl des Parameters zeigt seine Einheit
		spinParam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listParamUnit, which addItemsOnSpinnerParam fills row for row
				// together with the spinner texts, so both lists have the same length.
				lblParamUnit.setText(listParamUnit.get(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		txtParam.setOnEditorActionListener(new DoneOnEditorActionListener());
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
			// Each key is taken only when InputChecker.isOk accepts it, otherwise the field keeps
			// its current value; Well_No2 is taken as it is and may be empty.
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
			// Only accepted values are written, so a rejected field never overwrites a stored one;
			// Well_No2 is always written, as an empty string when not accepted.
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
			// btnExit_OnClick sets this to true before finish, and the pause that follows writes
			// it here.
			writeSettings.putBoolean("showValuesMenu", showValuesMenu);
			writeSettings.commit();
		}
		catch (Exception e)
		{
			Log.e("onPause()", "" + e.getMessage());
		}
	}

	/**
	 * Holt die Parameter (Name mit Einheit) zum Füllen des Parameter Spinners.
	 */
	private void addItemsOnSpinnerParam()
	{
		List <String> listParamText = new ArrayList<String>();
		listParamID = new ArrayList<String>();
		listParamUnit = new ArrayList<String>();
		// Ordered by Param_ID, so a spinner position, listParamID and listParamUnit all refer to
		// the same parameter.
		Cursor c = DataBaseHelper.executeSQLQuery("SELECT Param_ID, ParamName, Unit FROM Parameters ORDER BY Param_ID;");
		if (c != null)
		{
			if (c.moveToFirst())
			{
				do
				{
					// A NULL unit becomes empty and the name is then shown without brackets: name
					// pH with no unit gives "pH", name Temperatur with unit °C gives "Temperatur
					// (°C)".
					String unit = c.getString(2) == null ? "" : c.getString(2);
					listParamID.add(c.getString(0));
					listParamUnit.add(unit);
					listParamText.add(c.getString(1) + (unit.length() > 0 ? " (" + unit + ")" : ""));
				}
				while (c.moveToNext());
			}
			c.close();
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_values, listParamText);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
		spinParam.setAdapter(dataAdapter);
		// The spinner starts on row 0, so its unit is shown at once; with no parameters the label
		// keeps its layout text.
		if (!listParamUnit.isEmpty())
			lblParamUnit.setText(listParamUnit.get(0));
	}

	/**
	 * Speichert den Wert des gewählten Parameters für Pschaft, Person und jetzt. Ein leerer oder
	 * nicht numerischer Wert wird abgelehnt.
	 *
	 * @param view Parameter kann null sein
	 */
	public void saveParameter(View view)
	{
		// A decimal comma is accepted: " 12,5 " becomes "12.5" and parses to 12.5, while an empty
		// text throws and is rejected.
		String strValue = txtParam.getText().toString().trim().replace(',', '.');
		int pos = spinParam.getSelectedItemPosition();
		double dValue;
		try
		{
			dValue = Double.parseDouble(strValue);
			// parseDouble also accepts "NaN" and "Infinity", so these are rejected here, together
			// with a missing or out-of-range selection, through the same error dialog.
			if (Double.isNaN(dValue) || Double.isInfinite(dValue) || pos < 0 || pos >= listParamID.size())
				throw new NumberFormatException(strValue);
		}
		catch (NumberFormatException e)
		{
			InputChecker.showDialogWithText(getString(R.string.paramError), false, gwParams.this);
			return;
		}
		try
		{
			SQLiteDatabase db = DataBaseHelper.getInstance(getApplicationContext(), dbpath).getWritableDatabase();
			// The writable connection is also put into DataBaseHelper.sqliteDb before the person
			// lookup and the insert.
			DataBaseHelper.sqliteDb = db;
			// Person_ID stays -1 when no person is set or the lookup throws; the value is still
			// saved.
			int iPerson_ID = -1;
			if (InputChecker.isOk(Person))
			{
				try
				{
					iPerson_ID = DataBaseHelper.getIDForPerson(Person);
				}
				catch (Exception e)
				{
					iPerson_ID = -1;
				}
			}
			// Bound arguments keep the well id and the value out of the SQL text; ParamDate is the
			// time of saving.
			db.execSQL("INSERT INTO ParamValues (Well_ID, Param_ID, ParamVal, ParamDate, Person_ID) VALUES (?, ?, ?, ?, ?);",
					new Object[] { Well_ID, listParamID.get(pos), dValue, DataBaseHelper.getNowDateTime(), iPerson_ID });
			// wie DataBaseHelper.updateSQLQuery: nach dem Schreiben schließen
			DataBaseHelper.getInstance(getApplicationContext(), dbpath).close();
		}
		catch (Exception e)
		{
			Log.e("saveParameter()", "" + e.getMessage());
			InputChecker.showDialogWithText(getString(R.string.paramSaveError), false, gwParams.this);
			return;
		}
		Toast.makeText(this, getString(R.string.paramSaved), Toast.LENGTH_LONG).show();
		// Reached only after a successful insert; on failure the dialog is shown and the screen
		// stays open.
		btnExit_OnClick(null);
	}

	/**
	 * Zurück zu den Pschäften.
	 *
	 * @param view Parameter kann null sein
	 */
	public void btnExit_OnClick(View view)
	{
		showValuesMenu = true;
		Intent myIntent = new Intent(this, gwWells.class);
		myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwWells");
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		btnExit_OnClick(null);
	}

	/**
	 * The back key is caught both here and in onBackPressed, so either way the screen leaves
	 * through btnExit_OnClick to the wells screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			btnExit_OnClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
