/*
 * Lets the user enter one water-level reading for the current well, or change its most recent
 * reading, and stores it in the SQLite database through DataBaseHelper. onCreate restores the
 * shared static session fields from the "UserData" preferences. It then fills the quality spinner
 * from markers and the attribute spinner plus up to three state radio buttons from the Area and
 * LevelAttributes tables, and loads the well's reference data (last value, tolerance, casing
 * depth, maximum measuring depth). In EDIT mode it also preloads the newest Levels row.
 * saveNewValues validates the input, may ask a Yes/No question whose Yes sets saveDueTol and
 * re-enters saveNewValues, then updates row EditID or inserts a new row and marks the well Done,
 * and finally returns to gwWells; onPause writes the static state back to the preferences.
 */
package com.gw.gwmobil9;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Diese Activity wird für die Eingabe von den Messwerten verwendet.
 */
public class gwValues extends Activity
{
	 // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together by verifyStoragePermissions under REQUEST_EXTERNAL_STORAGE;
     * onRequestPermissionsResult looks only at the first grant result, which belongs to the write
     * permission at index 0.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    
     /**  Daten aus der SharedPreferences. */
	final static String PREFS_NAME = "UserData";

	/**  aktuelle Pschaft-ID. */
	static String Well_ID = "";
	/**  aktuelle Besucherroute-ID. */
	static String RouteID = "";
	/**  aktueller Besucherroutenname. */
	static String RouteName = "";
	/**  aktuelle Pschaft-Name. */
	static String Well_No = "";
	/**  aktuelle Pschaft-Name. */
	static String Well_No2 = "";
	/**  aktuelle PSchaft-Id die zuletzt aktualisiert wurde. */
	static String LastWell_ID = "";
	/**  xKoordinate erfasster Pschäfte. */
	static double lng_x = -1;
	/**  yKoordinate erfasster Pschäfte. */
	static double lat_y = -1;
	/**  Person. */
	static String Person = "";
	/**  Values Mode, NEW für neue Messwert, EDIT für Edit Eintrag. */
	static String ValuesMode = "NEW";
	/**  Pfad & Dateiname zur Datenbank. */
	static String dbpath = "", dbname = "";
	/**  Backup Pfad für Export/Import. */
	static String BackupFolder = "";
	/**  Graphiken Pfad für Export/Import. */
	static String GraphicFolder = "";
	/**  letzte ansgewählter Pschaft, der noch nicht beprobt wurde. */
	static String LastWell_ID_NotDone = "";
	/**  nachfolgende Pschaft-ID, die noch nicht beprobt wurde. */
	static String LastWell_ID_NotDoneNext = "";
	/**  zeigt/versteckt Popup. */
	static boolean showPopup = false;
	/**  zeigt/versteckt Keyboard für Level Value Button. */
	static boolean showKeyboard = false;
	/**  Nur Wasserstandsmessungen eingeben. */
	static boolean inputWaterOnly = false;
	/**  zeigt/versteckt Values Menü. */
	static boolean showValuesMenu = false;
	/**  zeigt/versteckt noch nicht beprobte Pschäfte. */
	static boolean showNotDoneWells = false;
	/**  Bearbeitungsmodus: Zeile aus Levels Tbl. */
	static int EditID = -1;
	static int EditOID = -1;
	/**  aktueller PIN des Users. */
	static String PIN = "";

	List <String> listItems = new ArrayList<String>();
	ArrayAdapter <String> adapter;
	/**  Button-Klick Zähler. */
	int clickCounter = 0;
	/**  aktuelle Pschaft-ID als Zahl. */
	int iWell_ID = -1;
	/**  aktuelle User_ID. */
	int iPerson_ID = -1;

	/**  aktuelle Messwert. */
	float fLevelVal = 0;
	/**  aktuelle Pschaftsbrunnentiefe. */
	float fCasingDepth = 0;
	/**  aktuelle Gesamt-Pschaftstiefe. */
	float fWellDepth = 0;
	/**  aktuelle Messwert Quality. */
	String strQuality = "";
	/**  aktuelle Messwert Attribut. */
	String strAttribute = "";
	/**  aktuelle Messwert Comment. */
	String strComment = "";
	/**  aktueller Messwert. */
	String strLevelValue = "";
	/**  letzter Casing-Wert in m. */
	String strCasingDepth = "";
	/**  aktuelle Pschaftsgesamttiefe. */
	String strWellDepth = " ";
	/**  aktuelle Well-Open-State. */
	String strWellOpenState = "x";
	/**  Ja/Nein Flag ob Level Value vorhanden ist. */
	boolean hasLevelVal = false;

	/**  letzter Messwert. */
	float fLastValue = 0;
	/**  Toleranz in m, die maximale Abweichung von Messwerten zum letzten Messwert. */
	float fTolerance = 0;
	/**  Speichern trotz Toleranzmeldung bestätigt. */
	boolean saveDueTol = false;
	/**  Tiefenbezug 'M' = Mespunkt; 'G' = Gelände. */
	String strTiefenbezug = "";
	/**  maximale Messtiefe. */
	float fMaxMessTiefe = -999;
	/**  String Repräsentation von fMaxMessTiefe. */
	String strMaxMessTiefe = "?";

	/**  Liste aller Marker zum Quality Spinner. */
	List <String> listMarker = new ArrayList<String>();
	/**  Liste aller Markertexte zum Quality Spinner. */
	List <String> listMarkerText = new ArrayList<String>();
	/**  Liste aller Level Attributes zum Attribut Spinner. */
	List <String> listAttributes = new ArrayList<String>();
	/**  Attribut-ID für beschädigte Pschaft. */
	int welldamageatr_ID = -1;
	/**  für Rückkehr von Activity mit Position in LB. */
	boolean saveListPos = false;
	/**  Quality Spinner. */
	Spinner spinQuality = null;
	/**  Comment Freitext. */
	EditText textLevelComment = null;
	/**  Anzeigefeld Pschaft. */
	TextView lblWell_No = null;
	/**  String-Repr NaN. */
	String NaN = "";
	/**  RadioButton liste. */
	private List <String> listRadioButtons;
	
	// OpenState: "O" = offen, "C" = geschlossen, "D" = beschädigt (eigenes Attribut in LevelAttributes)

	/**
     * Stellt sicher, dass die Tabelle Levels die Spalten x und y besitzt.
     * 
      * @return String immer leer
      */ 
	protected String CheckLng_Lat() 
    {	
		// Only column x is probed; when it is absent both x and y are added, so a Levels table
		// that already has x is taken to have y as well.
		boolean existsColumnInTable = DataBaseHelper.existsColumnInTable(DataBaseHelper.sqliteDb, "Levels", "x");
		if (!existsColumnInTable || !existsColumnInTable)
		{
			DataBaseHelper.updateSQLQuery("ALTER TABLE Levels ADD COLUMN x float");
			DataBaseHelper.updateSQLQuery("ALTER TABLE Levels ADD COLUMN y float");
		}
		// The empty result lets callers splice this call straight into an UPDATE statement without
		// changing the SQL; the call is made for its side effect on the table.
		return "";
	} 

	/** 
	 * Externer Speicherpfad für Android.
	 */	 
    public static final String EXTERNAL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    
    /** 
     * Initialisiert die Activity.
     * 
	 * @param savedInstanceState Parameter enthält das deserialisiert Objekt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.values);
		// These two views are kept in fields because getLevelQuality, setSelectionSpinnerQuality
		// and checkValuesFromInputfields read them later.
		spinQuality = (Spinner) findViewById(R.id.spinQuality);
		textLevelComment = (EditText) findViewById(R.id.tvBemerkung);
		// A local variable with the field's name; the field lblWell_No itself is not assigned in
		// this method.
		TextView lblWell_No = (TextView) findViewById(R.id.lblWell_No);
		
		// Initilaize DB, etc.
		InitializeActivity(); //->gwValues

		// Add Items on Spinner Quality & Attribut
		addItemsOnSpinnerQuali(); //->gwValues
		// Must follow addItemsOnSpinnerQuali, because the marker search walks listMarker; if no
		// marker "+" exists the spinner keeps its default first entry.
		setSelectionSpinnerQuality(spinQuality, "+"); //->gwValues
		// Also builds listRadioButtons, which the quality listener below and
		// checkValuesFromInputfields both read, so it has to run before either can fire.
		addItemsOnSpinnerAttribut();
		// NaN is read before setInfoFields, which writes it into several labels and compares
		// strMaxMessTiefe against it.
		NaN = getString(R.string.NaN);
		lblWell_No.setText(Well_No + " " + Well_No2);
	
		// ValuesMode comes from the preferences loaded in InitializeActivity; any value other than
		// "EDIT" leads to a new insert on save.
		if (ValuesMode.equals("EDIT"))
		{
			// Runs after both spinners are filled, because it selects entries in them by the
			// loaded quality and attribute.
			fillFieldsforEditMode();
		}

		CheckBox chkAutoFokus = (CheckBox) findViewById(R.id.chkAutoFokus);

		// showKeyboard is restored from the preferences and toggled by btnAutoFokus; the soft
		// input mode is set only here, so a change made with the checkbox takes effect the next
		// time the screen is created.
		if (showKeyboard)
		{
			getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); 
			chkAutoFokus.setChecked(true);
		}
		else
		{
			getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
			chkAutoFokus.setChecked(false);
		}

		// Loads fLastValue, fTolerance, strTiefenbezug and fMaxMessTiefe, which the checks in
		// checkValuesFromInputfields and saveNewValues compare the entered values against.
		setInfoFields(); //->gwValues

		// Done-Taste der Tastatur im Kommentarfeld
		textLevelComment.setOnEditorActionListener(new DoneOnEditorActionListener());
			
		// Auswahl der Qualität aktualisiert die Zustands-RadioButtons
		spinQuality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// strQuality must be updated from the new selection first, because
				// setItemsOnRadioButtons hides the state rows when the marker is "-" and shows
				// them otherwise.
				getLevelQuality();
				if (listMarker.get(position).equals("-"))
				{
					setItemsOnRadioButtons(listRadioButtons);
				}
				else
				{
					setItemsOnRadioButtons(listRadioButtons);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Only the Yes button of the confirmation dialog in InputNotCorrect sets this flag; while
		// it is true the tolerance and maximum-depth questions are skipped.
		saveDueTol = false;
		
		// Asks for external storage access on every creation of the screen; the answer arrives in
		// onRequestPermissionsResult.
		verifyStoragePermissions(this);
	}

	/**  
     * Initialisiert DB-Path & Name
	 */
	private void InitializeActivity()
	{
		// Mode 0 is the private mode; the same preference file is written again in onPause and
		// btnAutoFokus.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		if (settings != null)
		{
			try 
			{
				// A string key overwrites its static field only when InputChecker.isOk accepts the
				// stored value; otherwise the field keeps what it already holds in this process.
				if (InputChecker.isOk(settings.getString("DBString", "")))
					dbpath = settings.getString("DBString", "");
				if (InputChecker.isOk(settings.getString("DBName", "")))
					dbname = settings.getString("DBName", "");
				if (InputChecker.isOk(settings.getString("BackupFolder", "")))
					BackupFolder = settings.getString("BackupFolder", "");
				if (InputChecker.isOk(settings.getString("GraphicFolder", "")))
					GraphicFolder = settings.getString("GraphicFolder", "");
				if (InputChecker.isOk(settings.getString("RouteID", "")))
					RouteID = settings.getString("RouteID", "");
				if (InputChecker.isOk(settings.getString("RouteName", "")))
					RouteName = settings.getString("RouteName", "");
				// The default "-1" marks a well ID that has never been stored; it is later parsed
				// into iWell_ID when the input is checked.
				if (InputChecker.isOk(settings.getString("Well_ID", "-1")))
					Well_ID = settings.getString("Well_ID", "-1");
				if (InputChecker.isOk(settings.getString("Well_No", "")))
					Well_No = settings.getString("Well_No", "");
				if (InputChecker.isOk(settings.getString("Well_No2", "")))
					Well_No2 = settings.getString("Well_No2", "");

				if (InputChecker.isOk(settings.getString("LastWell_ID_NotDone", "")))
					LastWell_ID_NotDone = settings.getString("LastWell_ID_NotDone", "");
				if (InputChecker.isOk(settings.getString("LastWell_ID_NotDoneNext", "")))
					LastWell_ID_NotDoneNext = settings.getString("LastWell_ID_NotDoneNext", "");
				if (InputChecker.isOk(settings.getString("ValuesMode", "")))
					ValuesMode = settings.getString("ValuesMode", "");
				if (InputChecker.isOk(settings.getString("Person", "")))
					Person = settings.getString("Person", "");
				
				// Unlike the string keys, the three booleans are always overwritten, and an absent
				// key yields false.
				showKeyboard = settings.getBoolean("showKeyboard", false);
				inputWaterOnly = settings.getBoolean("inputWaterOnly", false);
				showNotDoneWells = settings.getBoolean("showNotDoneWells", false);	
			}
			catch(Exception e)
			{
				// Any exception only goes to the log, so fields read before it keep their new
				// values and the rest keep their old ones.
				Log.e("InitializeActivity()", e.getMessage());
			}
		}
	}
	/** 
     * onResume.
	 */	
	protected void onResume() 
	{
		super.onResume();  // Always call the superclass method first
	}

	/** 
     * Speichert die Einstellungen beim Verlassen der Activity.
	 */	
	protected void onPause() 
	{
		super.onPause();
		// Every put below becomes visible only through the commit at the end of this block, which
		// writes synchronously.
		SharedPreferences.Editor writeSettings = getSharedPreferences(PREFS_NAME, 0).edit();
		if (writeSettings != null)
		{
			try
			{
				if (InputChecker.isOk(dbpath))
					writeSettings.putString("DBString", dbpath);
				// Without a usable database name the BackupFolder key is set to the external
				// storage root instead, and the DBName key keeps its stored value.
				if (InputChecker.isOk(dbname))
					writeSettings.putString("DBName", dbname);
				else
					writeSettings.putString("BackupFolder", EXTERNAL_BASE_PATH);
				if (InputChecker.isOk(Person))
					writeSettings.putString("Person", Person);

				// saveListPos is set only on a successful save, so only then does the saved well
				// become LastWell_ID; on an exit without saving, or in EDIT mode, the three
				// LastWell keys are written back as they are held, even when empty.
				if (saveListPos && !ValuesMode.equals("EDIT"))
				{
					LastWell_ID = Well_ID;
					if (InputChecker.isOk(LastWell_ID))
						writeSettings.putString("LastWell_ID", Well_ID);
				}
				else
				{
					writeSettings.putString("LastWell_ID", LastWell_ID);
					writeSettings.putString("LastWell_ID_NotDone", LastWell_ID_NotDone);
					writeSettings.putString("LastWell_ID_NotDoneNext", LastWell_ID_NotDoneNext);
				}

				if (InputChecker.isOk(PIN))
					writeSettings.putString("PIN", PIN);
				if (InputChecker.isOk(ValuesMode))
					writeSettings.putString("ValuesMode", ValuesMode);
				if (InputChecker.isOk(Well_ID))
					writeSettings.putString("Well_ID", Well_ID);
				if (InputChecker.isOk(Well_No))
					writeSettings.putString("Well_No", Well_No);
				// Well_No2 is always written, as an empty string when not usable, so a second name
				// from an earlier well does not remain in the preferences.
				if (InputChecker.isOk(Well_No2))
					writeSettings.putString("Well_No2", Well_No2);
				else
					writeSettings.putString("Well_No2", "");

				// showValuesMenu is set by backTOgwWells and btnExit_OnClick just before finish(),
				// and finishing pauses the activity, so those values reach the preferences here.
				writeSettings.putBoolean("showPopup", showPopup);
				writeSettings.putBoolean("showKeyboard", showKeyboard);
				writeSettings.putBoolean("inputWaterOnly", inputWaterOnly);
				writeSettings.putBoolean("showValuesMenu", showValuesMenu);
				writeSettings.commit();
			}
			catch(Exception e)
			{
				Log.e("onPause()", e.getMessage());
			}
		}
	}

	/**
     * Zeigt Hinweis, dass nur Werte bis 999 erlaubt sind, und setzt den Abstich auf 0.
     */
	public void DialogForTxtAbstich()
	{
		// Shows a notice for the 999 limit and, at the same time, resets the reading field to "0".
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Nur Werte bis 999 erlaubt.")
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        		// Do nothing
		           }
		       });
		TextView txtAbstich = (TextView) findViewById(R.id.txtAbstich);
		// The field is reset before the dialog appears, so the rejected value is already gone when
		// the user sees the notice.
		txtAbstich.setText("0");
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
     * Zeigt Hinweis, dass nur 250 Zeichen erlaubt sind.
     */
	public void DialogFortextLevelComment()
	{
		// Only informs the user; the comment text itself is not shortened here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Nur 250 Zeichen erlaubt.")
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        		// Do nothing
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
     * Füllen Felder für Edit-Modus
     */
	private void fillFieldsforEditMode()
	{
		// The three radio buttons stand for the states "O", "C" and "D" in that order, matching
		// setWellOpenState.
		RadioButton radOpen = (RadioButton) findViewById(R.id.rad1);
		RadioButton radClose = (RadioButton) findViewById(R.id.rad2);
		RadioButton radDmgd = (RadioButton) findViewById(R.id.rad3);
		Spinner spinAttribut = (Spinner) findViewById(R.id.spinAttribut);

		try
		{
			// In SQLite, the plain columns next to max(l.ID) take their values from the row that
			// holds the maximum, so the cursor gives the newest Levels row of the well, and column
			// 9 equals that maximum ID; the join only demands that the well exists in Wells.
			final String SQLQueryLoadAllInfos = 
					"SELECT max(l.ID), l.Well_ID, l.LevelDate, l.LevelVal, l.WellDepth, l.LevelComment, " +
					"l.LevelQuality, l.WellOpenState, l.LevelAttrib_ID, l.ID " +
					"FROM Levels l, Wells w WHERE l.Well_ID = w.ID AND l.Well_ID = " + Well_ID + ";";
			Cursor cursor = DataBaseHelper.executeSQLQuery(SQLQueryLoadAllInfos);

			// NULL columns map to empty strings, and a NULL open state maps to "x", which matches
			// no radio button below.
			if(cursor.moveToFirst())
			{
				do
				{
					if (cursor.getString(3) != null)
						strLevelValue = cursor.getString(3);
					else
						strLevelValue = "";
					
					if (cursor.getString(4) != null)
						strWellDepth = cursor.getString(4);
					else
						strWellDepth = "";
					
					if (cursor.getString(5) != null)
						strComment = cursor.getString(5);
					else
						strComment = "";			

					if (cursor.getString(6) != null)
					{
						strQuality = cursor.getString(6);			
						// The stored quality is a marker code, so the spinner is selected by
						// listMarker and not by the displayed text.
						setSelectionSpinnerQuality(spinQuality, strQuality);					
					}
					else
						strQuality = "";

					if (cursor.getString(8) != null)
					{
						strAttribute = cursor.getString(8);
						setSelectionSpinnerAttribut(spinAttribut, strAttribute);
					}
					else
						strAttribute = "";

					if (cursor.getString(7) != null)
						strWellOpenState = cursor.getString(7);
					else
						strWellOpenState = "x";

					// EditID names the Levels row that both UPDATE branches in saveNewValues write
					// to.
					EditID = cursor.getInt(9);
				}
				while (cursor.moveToNext());
			}

			TextView txtAbstich = (TextView) findViewById(R.id.txtAbstich);
			txtAbstich.setText(strLevelValue);

			// Only the open state restores the attribute selection; "C" and "D" check their radio
			// button, and "x" leaves all three unchecked.
			if(strWellOpenState.equals("O"))
			{
				radOpen.setChecked(true);
				
				if(InputChecker.isOk(strAttribute))
				{
					for(int i = 0; i < spinAttribut.getCount(); i++)
					{
						// strAttribute holds the LevelAttrib_ID read from the row, so it is parsed
						// as an integer and turned into its text before comparison; a value that
						// is not a number throws and ends in the catch below, which skips the
						// comment and depth fields.
						if(spinAttribut.getItemAtPosition(i).equals(DataBaseHelper.getAttrTextfromAttrID(Integer.parseInt(strAttribute))))
						{
							spinAttribut.setSelection(i);
						}
					}
				}
				
			}
			else if(strWellOpenState.equals("C"))
				radClose.setChecked(true);
			else if(strWellOpenState.equals("D"))
				radDmgd.setChecked(true);
	

			textLevelComment.setText(strComment);

			TextView txtWellDepth = (TextView) findViewById(R.id.txtWellDepth);
			txtWellDepth.setText(strWellDepth);
		}
		catch(Exception e)
		{
			// When no Levels row exists, the cursor is empty and the fields get the defaults: an
			// empty reading, an empty depth and no checked state.
			Log.e("FillFieldsforEditMode() - gwValues", e.getMessage());
		}
	}
	/**
	 * Liest Levelquality String-Rep. aus
     */
	private void getLevelQuality()
	{
		// listMarker and listMarkerText are parallel lists, and the spinner adapter is built on
		// listMarkerText, so index i maps the shown text back to its marker code; for example,
		// texts ["ok", "none"] with markers ["+", "-"] turn the selection "none" into "-".
		for (int i=0; i < spinQuality.getCount(); i++)
		{
			if (listMarkerText.get(i) != null && listMarkerText.get(i).equals(spinQuality.getSelectedItem().toString()))
			{
				// If no text matches, strQuality keeps its earlier value.
				strQuality = listMarker.get(i);
			}
		}
	}
	/**
	 * Liest Level Wellopenstate String-Rep. (O,C,D)
     */
	private void setWellOpenState()
	{
		// If none of the three is checked, strWellOpenState keeps its previous value: "x" by
		// default, or the state loaded in EDIT mode.
		RadioButton radOpen = (RadioButton) findViewById(R.id.rad1);
		RadioButton radClose = (RadioButton) findViewById(R.id.rad2);
		RadioButton radDamaged = (RadioButton) findViewById(R.id.rad3);
		
		if(radOpen.isChecked())
			strWellOpenState = "O";
		else if(radClose.isChecked())
			strWellOpenState = "C";
		else if(radDamaged.isChecked())
			strWellOpenState = "D";
	}
	
	/**
	 * Prüft wohlgeformte Eingabe für alle Eingabefelder.
	 * 
	 *  @return boolean 
	 */	
	private boolean checkValuesFromInputfields()
	{
		try	
		{			
			// All messages are read up front, so each check below only chooses which text to show.
			String strLevelMissing = getString(R.string.LevelValueMissing);
			String strValAboveMaxMeasDepth = getString(R.string.wrongMaxDepth1);
			String strValMuchTooHigh = getString(R.string.wrongMaxDepth2);
			String strInValidWellDepth = getString(R.string.inCorrectLevelVal);
			String strValAboveTolerance = getString(R.string.valAboveTolerance);
			String strWLAboveWellDepth = getString(R.string.beyondWaterLevel);
			String strNotOpenState = getString(R.string.WellOpenStateMissing);
			String strAttributeMissing = getString(R.string.strAttributeMissing);
			RadioButton radOpen = (RadioButton) findViewById(R.id.rad1);
			RadioButton radClose = (RadioButton) findViewById(R.id.rad2);
			RadioButton radDamaged = (RadioButton) findViewById(R.id.rad3);
			
			TextView txtAbstich = (TextView) findViewById(R.id.txtAbstich);
			// The reading is kept as raw text; unparsable input such as "1,5" makes
			// Float.parseFloat throw below, and the catch at the end turns that into the generic
			// error dialog.
			strLevelValue = txtAbstich.getText().toString();	
			
			// Get Level Attribute
			Spinner spinAttribut = (Spinner) findViewById(R.id.spinAttribut);
			// The first attribute entry is the empty string added in addItemsOnSpinnerAttribut, so
			// choosing it means no attribute.
			if (InputChecker.isOk(spinAttribut.getSelectedItem().toString()))
				strAttribute = spinAttribut.getSelectedItem().toString();
			else
				strAttribute = "";  
			
			// Get Level Comment
			if (InputChecker.isOk(textLevelComment.getText().toString()))
				strComment = textLevelComment.getText().toString();
			else
				strComment = ""; 
			
			TextView tvWellDepth = (TextView) findViewById(R.id.txtWellDepth);
			if (InputChecker.isOk(tvWellDepth.getText().toString()))
				strWellDepth = tvWellDepth.getText().toString();
			else
				strWellDepth = ""; 

			// The quality is refreshed here because the rules below depend on whether it is "-".
			getLevelQuality();

			// Level Value muss erfasst sein, außer Quality == '-'
			if (!strQuality.equals("-") && !InputChecker.isOk(strLevelValue) )
			{
				fLevelVal = -1;
				InputChecker.showDialogWithText(strLevelMissing, false, gwValues.this); //->InputChecker
				return false;
			}
			// ohne Attribut muss ein Level Value erfasst sein
			if (!InputChecker.isOk(strAttribute) && !InputChecker.isOk(strLevelValue))
			{
				InputChecker.showDialogWithText(strLevelMissing, false, gwValues.this); //->InputChecker
				return false;
			}

			if (InputChecker.isOk(strLevelValue))
			{
				fLevelVal = Float.parseFloat(strLevelValue);  
				// Level Value darf die maximale Messtiefe nicht überschreiten
				if (InputChecker.isOk(strMaxMessTiefe) && strMaxMessTiefe != NaN && strMaxMessTiefe != "?")
				{
					// A reading equal to the maximum measuring depth is accepted; with a maximum
					// of 12.5, a reading of 12.5 passes and 12.51 shows the dialog ending in
					// "12.50 m".
					if(fLevelVal <= fMaxMessTiefe) 
						hasLevelVal = true;  
					else
					{
						InputChecker.showDialogWithText( strValAboveMaxMeasDepth + "\nmax. " + strValMuchTooHigh + " " + String.format("%.2f", fMaxMessTiefe) + " m", false, gwValues.this); //->InputChecker
						return false;
					}
				}
				else
				    hasLevelVal = true;
			}
			else
				hasLevelVal = false;  

			//well ID
			if (InputChecker.isOk(Well_ID))
				iWell_ID = Integer.parseInt(Well_ID);
			else
				iWell_ID = -1;  

			//Person ID
			if (iPerson_ID == -1)
			{
				// The person is looked up only once per screen instance; later saves reuse the
				// cached iPerson_ID.
				if (InputChecker.isOk(Person))
					iPerson_ID = DataBaseHelper.getIDForPerson(Person);
				else
					iPerson_ID = -1;  
			}
 
			//check valid WellDepth
			if (!InputChecker.isOk(strWellDepth))
				fWellDepth = -1;  
			else
			{
				// When no reading was entered, fLevelVal still holds its earlier value (0 on first
				// use), and the comparisons below use that value.
				fWellDepth = Float.parseFloat(strWellDepth);  
				// Prüfung nur, solange die Toleranzmeldung noch nicht bestätigt wurde
				if (!saveDueTol && (strMaxMessTiefe != "?")  && !strMaxMessTiefe.equals("0.0"))
				{
					// A depth beyond the maximum measuring depth is refused outright unless the
					// depth reference is "?"; a negative reading instead opens a Yes/No dialog,
					// and Yes sets saveDueTol so the second pass skips this block. These two
					// checks run only when a well depth was entered.
					if(fWellDepth > fMaxMessTiefe && !strTiefenbezug.equals("?"))
					{
						InputNotCorrect(strInValidWellDepth, false); 
						return false;
					}
					else if(fLevelVal < 0.0f)
					{
						InputNotCorrect(strValAboveTolerance, true); 
						return false;								
					}
				}

				// This rule lies outside the saveDueTol guard, so it applies even after
				// confirmation; for example, a reading of 8.0 with a well depth of 7.5 is always
				// refused.
				if(fLevelVal > fWellDepth)
				{
					InputNotCorrect(strWLAboveWellDepth, false);
					return false; 
				}
			}
			
			//set WellOpen state
			if(!strQuality.equals("-") && !listRadioButtons.isEmpty())
			{
				if (!(radOpen.isChecked() || radClose.isChecked() || radDamaged.isChecked()))
				{				
					InputNotCorrect(strNotOpenState, false); 
					return false; 
				}
				
				if(radOpen.isChecked() && !InputChecker.isOk(strAttribute))
				{
					InputNotCorrect(strAttributeMissing, false); 
					return false; 
				}			
			}
		}	
		catch (Exception ex)
		{
			// Any runtime exception, such as an unparsable number or a missing spinner selection,
			// ends in this one message and blocks saving.
			InputNotCorrect("Fehler beim Abspeichern! Bitte Daten prüfen!", false); 
			return false;
		}
		return true;
	}	
	
	/**
	 * sichert die bisherige DB.
     */
	private void BackupPreviousDB()
	{
		try 
		{
			// The backup runs only when a backup folder is configured.
			if(BackupFolder.length() > 0 && !BackupFolder.equals(""))
			{
				File dbFile = new File(dbpath);
				File exportDir = null;
				if(InputChecker.isOk(dbname))
				{
					// The last three characters of the database name become "sav"; for example,
					// "levels.db3" becomes "levels.sav" inside BackupFolder.
					String strDBname = dbname.substring(0, (dbname.length() - 3)) + "sav";
					exportDir = new File(BackupFolder + File.separator + strDBname);
				}
				else
					exportDir = new File(dbpath.substring(0, (dbpath.length() - 4)) + ".sav");
				
				// Creates any missing parent folders of the target before the copy.
				exportDir.getParentFile().mkdirs();
				gwExportImport.copyFile(dbFile, exportDir); 
			}
		} catch (IOException e) {
			// A copy error is only printed and does not stop the caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * speichert neue Values in entsprechende Pschaft.
     * 
     * @param view Parameter kann null sein
	 * @throws IOException 
     */
	public void saveNewValues(View view) throws IOException
	{
		// This is the Save handler; InputNotCorrect calls it again with a null view after the user
		// answers Yes.
		String strValAboveTolerance = getString(R.string.valAboveTolerance);
		
		// When a check fails, nothing is written, but the current database file is still copied to
		// the backup.
		if(!checkValuesFromInputfields())
		{
			BackupPreviousDB();
			return;
		}

		// The tolerance question appears only when no attribute is set and both the tolerance and
		// the last value are above 0; with a last value of 4.20 and a tolerance of 0.5, a reading
		// of 4.80 (difference 0.6) asks, while 4.60 passes.
		if (!saveDueTol)
		{
			// Toleranz nur prüfen, wenn kein Attribut gesetzt ist
			if (!InputChecker.isOk(strAttribute) && fTolerance > 0 && (fLastValue > 0 && Math.abs(fLastValue - fLevelVal) > fTolerance))
			{
				//Message: Toleranz Überschritten
				InputNotCorrect(strValAboveTolerance, true); 
				return;
			}
		}

		// The state is read from the radio buttons only after validation; a checked damaged state
		// replaces the chosen attribute with the text of welldamageatr_ID, which
		// addItemsOnSpinnerAttribut sets.
		setWellOpenState();
		RadioButton radDamaged = (RadioButton) findViewById(R.id.rad3);
		if(radDamaged.isChecked()) //If defect well -> set Attribute
			strAttribute = DataBaseHelper.getAttrTextfromAttrID(welldamageatr_ID);
		
		// -1 marks that no depth was entered; the word null is then spliced unquoted into the
		// UPDATE statements as SQL NULL.
		if(fWellDepth == -1) //If no WellDepth has been set
			strWellDepth = "null";
		// Without a level the reading and the well's LastValue are stored as NULL.
		String strLevelVal = hasLevelVal ? String.valueOf(fLevelVal) : "null";
		// LastValue is written as a quoted literal such as '4.2', while LevelVal stays unquoted.
		String strLastValue = hasLevelVal ? "'" + strLevelVal + "'" : "null";

		// Both EDIT branches run the same four statements; saveDueTol only chooses between them.
		if (ValuesMode.equals("EDIT") && saveDueTol)
		{
			String strConvDateBack = "";

			// One timestamp serves both LevelDate and the well's LastDate.
			strConvDateBack = DataBaseHelper.getNowDateTime();

			String attributeID = null;
			// The attribute text is mapped back to its ID; when no usable ID comes back, the
			// branch without LevelAttrib_ID runs and the row keeps its stored attribute.
			attributeID = DataBaseHelper.getAttrIDfromAttrText(strAttribute);

			String SQLQueryUpdate = "";

				//Timestamp setzen
				String SQLQueryUpdateTimestamp = "UPDATE Wells SET Modified='1000' WHERE ID=" + Well_ID + 
						" AND ID IN (SELECT ID FROM Wells w, Routes_Wells rw WHERE w.ID = rw.Well_ID AND rw.Route_ID = " + RouteID + ");" ;
				// Modified is set only when the well belongs to the current RouteID through
				// Routes_Wells.
				DataBaseHelper.updateSQLQuery(SQLQueryUpdateTimestamp);

				//update attributes
				if(InputChecker.isOk(attributeID))
				{
					// Apostrophes in the comment are doubled for SQL quoting, and CheckLng_Lat()
					// adds an empty string after first making sure the x and y columns exist.
					SQLQueryUpdate = "UPDATE Levels SET WEll_ID = " + iWell_ID + " , LevelVal=" + strLevelVal + " , LevelDate = '" + strConvDateBack + 
							"' , LevelQuality='" + strQuality + "' , LevelAttrib_ID=" + attributeID + " , LevelComment='" + strComment.replace("'", "''") + "' , Person_ID=" + 
								iPerson_ID + " , WellDepth=" + strWellDepth + " , WellOpenState='" + strWellOpenState + "' " +
								CheckLng_Lat() +
								" WHERE Levels.ID=" + EditID;
				}	
				else
				{
					SQLQueryUpdate = "UPDATE Levels SET WEll_ID = " + iWell_ID + " , LevelVal=" + strLevelVal + " , LevelDate = '" + strConvDateBack + "' , LevelQuality='" + 
							strQuality + "' ,  LevelComment='" + strComment.replace("'", "''") + "' , Person_ID=" + iPerson_ID + " , WellDepth=" + strWellDepth + " , WellOpenState='" + strWellOpenState + "' " +
							CheckLng_Lat() +
							" WHERE Levels.ID=" + EditID;
				}


				DataBaseHelper.updateSQLQuery(SQLQueryUpdate);
							
				// LastValue and LastDate are written by iWell_ID alone, without the route
				// condition used for Modified.
				SQLQueryUpdate = "UPDATE Wells SET LastValue=" + strLastValue + " WHERE ID=" + iWell_ID + ";" ;
				DataBaseHelper.updateSQLQuery(SQLQueryUpdate);

				SQLQueryUpdate = "UPDATE Wells SET LastDate='" + strConvDateBack + "' WHERE ID=" + iWell_ID + ";" ;
				DataBaseHelper.updateSQLQuery(SQLQueryUpdate);

		}
		else if (ValuesMode.equals("EDIT") && !saveDueTol)
		{
			// Reached when no confirmation was given; it writes the same Levels and Wells columns
			// as the branch above.
			String strConvDateBack = "";
				
			strConvDateBack = DataBaseHelper.getNowDateTime(); 

			String attributeID = null;
			attributeID = DataBaseHelper.getAttrIDfromAttrText(strAttribute);
			String SQLQueryUpdate = "";

				//Timestamp setzen
				String SQLQueryUpdateTimestamp = "UPDATE Wells SET Modified='1000' WHERE ID=" + Well_ID + 
						" AND ID IN (SELECT ID FROM Wells w, Routes_Wells rw WHERE w.ID = rw.Well_ID AND rw.Route_ID = " + RouteID + ");" ;
				DataBaseHelper.updateSQLQuery(SQLQueryUpdateTimestamp);

				//Update Levels Table
				if(InputChecker.isOk(attributeID))
				{
					SQLQueryUpdate = "UPDATE Levels SET WEll_ID = " + iWell_ID + " , LevelVal=" + strLevelVal + " , LevelDate = '" + strConvDateBack + 
							"' , LevelQuality='" + strQuality + "' , LevelAttrib_ID=" + attributeID + " , LevelComment='" + strComment.replace("'", "''") + "' , Person_ID=" + 
								iPerson_ID + " , WellDepth=" + strWellDepth + " , WellOpenState='" + strWellOpenState + "' " +
								CheckLng_Lat() +
								" WHERE Levels.ID=" + EditID;			
				}
				else
				{
					SQLQueryUpdate = "UPDATE Levels SET WEll_ID = " + iWell_ID + " , LevelVal=" + strLevelVal + " , LevelDate = '" + strConvDateBack + "' , LevelQuality='" + 
							strQuality + "' ,  LevelComment='" + strComment.replace("'", "''") + "' , Person_ID=" + iPerson_ID + " , WellDepth=" + strWellDepth + " , WellOpenState='" + strWellOpenState + "' " +
							CheckLng_Lat() +
							" WHERE Levels.ID=" + EditID;				
				}

				DataBaseHelper.updateSQLQuery(SQLQueryUpdate);
				
				SQLQueryUpdate = "UPDATE Wells SET LastValue=" + strLastValue + " WHERE ID=" + iWell_ID + ";" ;
				DataBaseHelper.updateSQLQuery(SQLQueryUpdate);

				SQLQueryUpdate = "UPDATE Wells SET LastDate='" + strConvDateBack + "' WHERE ID=" + iWell_ID + ";" ;
				DataBaseHelper.updateSQLQuery(SQLQueryUpdate);

		}
		else
		{
			//Write new value to DB, set Done=1 and reset List in gwWells
			if(CheckLng_Lat() == "")
			{
				lng_x = -9999;
				lat_y = -9999;
			}
			// hasLevelVal lets the insert store NULL when no reading exists; the well depth is
			// passed as the float, where -1 stands for none.
			DataBaseHelper.insertNewValues(iWell_ID, fLevelVal, strQuality, strAttribute, strComment, iPerson_ID, 
											fWellDepth, strWellOpenState, lng_x, lat_y, hasLevelVal);

			//set Done = 1 for current Well!
			String SQLQueryDone = "UPDATE Wells SET Done=1 WHERE ID=" + Well_ID  + 
									" AND ID IN (SELECT ID FROM Wells w, Routes_Wells rw WHERE w.ID = rw.Well_ID AND rw.Route_ID = " + RouteID + ");" ;
			// Done is set only when the well belongs to the current route, as with Modified in the
			// EDIT branches.
			DataBaseHelper.updateSQLQuery(SQLQueryDone);
		}
		Toast.makeText(this, getString(R.string.SaveText),  Toast.LENGTH_LONG).show();
		// Must be true before backTOgwWells finishes the screen, so that onPause records this well
		// as LastWell_ID.
		saveListPos = true;
		backTOgwWells();
		// Closes the keyboard of the reading field after the switch back to gwWells has been
		// started.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((TextView) findViewById(R.id.txtAbstich)).getWindowToken(), 0);
		
		// After a successful write, the backup contains the new value.
		BackupPreviousDB();
	}

	/**
     * Dieser Dialog wird nach fehlerhaften Eingaben gezeigt.
     * 
     * @param strMessage Parameter enthält Nachricht die angezeigt werden soll.
     * @param confirm Parameter mit der Entscheidung ob mit Speichern fortfahren soll oder nicht.
     */
	public void InputNotCorrect(String strMessage, boolean confirm)
	{	
		// Without confirm there is only an OK button and nothing else happens.
		if (!confirm)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(strMessage)
			       .setCancelable(false)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) 
			           {
			        		// Do nothing
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
		else 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(strMessage)
			       .setCancelable(false)
			       .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // The flag stays true for the rest of this screen, so the repeated call
			        	   // skips the tolerance, maximum-depth and negative-reading questions; in
			        	   // EDIT mode it also selects the first EDIT branch.
			        	   saveDueTol = true;
			        	   try 
			        	   {
							// Runs the full check and save again; if another rule fails now, its
							// own dialog appears.
							saveNewValues(null); // no view passed
			        	   } 
			        	   catch (IOException e) 
			        	   {
							e.printStackTrace();
			        	   }

			           }
			       })
			       .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			                // No leaves saveDueTol false, so the next Save asks the same question
			                // again.
			                public void onClick(DialogInterface dialog, int id) {
			                  // Do nothing
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
     * Holt die Datenquelle zum Füllen des Quality Spinners.
     */
	private void addItemsOnSpinnerQuali()
	{		
		// Both lists are rebuilt on each call and stay parallel: code and text of one marker share
		// an index.
		listMarker = new ArrayList<String>();
		listMarkerText = new ArrayList<String>();

		// Read Markers from table
		Cursor c = DataBaseHelper.getMarkerForSpinner();//->DataBaseHelper
		// A null cursor gives one empty entry, so the spinner has an item; an empty cursor gives
		// empty lists and an empty spinner.
		if (c == null)
		{
			listMarker.add("");
			listMarkerText.add("");
		}
		else
		{
			if(c.moveToFirst())
			{
				do
				{
					listMarker.add(c.getString(0));		// Marker
					listMarkerText.add(c.getString(1));	// Marker-Text
				}
				while (c.moveToNext());
			}
		}
		
		// The spinner shows the texts; getLevelQuality and setSelectionSpinnerQuality reach the
		// codes through the shared index.
		ArrayAdapter<String> dataAdapterMarker = new ArrayAdapter<String>(this, R.layout.spinner_values, listMarkerText);
		dataAdapterMarker.setDropDownViewResource(R.layout.spinner_drop);
		spinQuality.setAdapter(dataAdapterMarker);
	}
	
	/**
     * Holt die Datenquelle zum Füllen des Attribut Spinners und der RadioButtons.
     */
	private void addItemsOnSpinnerAttribut()
	{	
		// Sorts every LevelAttributes text into either the attribute spinner or the state radio
		// buttons, using the open, close and damage IDs from the Area table.
		Spinner spinAttribut = (Spinner) findViewById(R.id.spinAttribut);
		listRadioButtons = new ArrayList<String>();

		// IDs Attribute Open / Close/ Damaged from Area Table
		int openAttrID = -1, closeAttrID = -1, damageAttrID = -1, counter = 0;

		// Tries the three-column form first; if this cursor is null, the two-column query below is
		// used instead.
		final String SQLQuery = "SELECT WellOpenAttr_ID, WellCloseAttr_ID, WellOpenDamageAttr_ID FROM Area;";
		Cursor c = DataBaseHelper.executeSQLQuery(SQLQuery); //->DataBaseHelper
		// IDs from the query that answered: three columns, else the two-column Area
		{
			// 1. Read WellOpenAttr_ID (Open-State-ID)
			// 2. Read WellCloseAttr_ID (Close-State-ID)
			final String SQLQueryTwo = "SELECT WellOpenAttr_ID, WellCloseAttr_ID FROM Area;";
			// cTwo is the first cursor itself whenever that one exists.
			Cursor cTwo = (c != null) ? c : DataBaseHelper.executeSQLQuery(SQLQueryTwo); //->DataBaseHelper
			if (cTwo != null)
			{
				// In the two-column case only the open and close IDs are read, and damageAttrID
				// stays -1.
				if(c == null && cTwo.moveToFirst())
				{
					do
					{
						// Each Area row with a positive open ID raises counter, and the last such
						// row wins; counter only decides at the end whether the radio buttons are
						// filled.
						if (cTwo.getInt(0) > 0)
						{
							openAttrID = cTwo.getInt(0);	// Open
							counter++;
						}
						if (cTwo.getInt(1) > 0)
							closeAttrID = cTwo.getInt(1);	// Close
					}
					while (cTwo.moveToNext());
				}
				else
				{
					if(cTwo.moveToFirst())
					{
						do
						{
							if (cTwo.getInt(0) > 0)
							{
								openAttrID = cTwo.getInt(0);	// Open
								counter++;
							}
							if (cTwo.getInt(1) > 0)
								closeAttrID = cTwo.getInt(1);	// Close
							if (cTwo.getInt(2) > 0)
								damageAttrID = cTwo.getInt(2);	// Damage
						}
						while (cTwo.moveToNext());
						cTwo.close();
					}
				}
			}
		}
		// The leading empty entry stands for no attribute; listAttributes is a field that is not
		// cleared here, and onCreate is the only caller.
		listAttributes.add("");
		// 3. Read Text from IDs
		final String SQLQueryThree = "SELECT Attribute_ID, AttributeText FROM LevelAttributes ORDER BY AttributeText ASC;"; 
		// Sorted by text, so the open and close texts enter listRadioButtons in alphabetical order
		// and not in open-then-close order; that order decides which text rad1 and rad2 show.
		Cursor cThree = DataBaseHelper.executeSQLQuery(SQLQueryThree); //->DataBaseHelper
		if(cThree.moveToFirst())
		{
			do
			{
				// spinner without OpenState & CloseState & Damaged IDs			
				if (cThree.getInt(0) != openAttrID && cThree.getInt(0) != closeAttrID)
				{
					if (cThree.getInt(0) != damageAttrID)
					{
						// all Markers without OpenState & CloseState&Damaged
						listAttributes.add(cThree.getString(1)); 
					}
				}
				else 
					listRadioButtons.add(cThree.getString(1));
			}
			while (cThree.moveToNext());	
		}	
		
		//Only Damages from listAttributes
		if(cThree.moveToFirst())
		{
			do
			{
				// A second pass appends the damage text last, so it lands on rad3 when both open
				// and close texts matched before it.
				if (cThree.getInt(0) == damageAttrID)
				{
					listRadioButtons.add(cThree.getString(1));
					welldamageatr_ID = damageAttrID;
				}
			}
			while (cThree.moveToNext());	
			cThree.close();				
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_values, listAttributes);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
		spinAttribut.setAdapter(dataAdapter);
		// The radio buttons are labelled only when at least one Area row had an open ID.
		if(counter >= 1) setItemsOnRadioButtons(listRadioButtons);
	}

	/**
	 * Füllt die RadioButtons.
	 * 
	 * @param list  Parameter enthält Liste von strAttribute
	 */
	private void setItemsOnRadioButtons( List <String > list)
	{
		// Index 0 of the list labels rad1, index 1 rad2 and index 2 rad3; further entries are
		// ignored.
		RadioButton radOpen = (RadioButton) findViewById(R.id.rad1);
		RadioButton radClose = (RadioButton) findViewById(R.id.rad2);
		RadioButton radDamaged = (RadioButton) findViewById(R.id.rad3);
		TableRow tblOpen = (TableRow) findViewById(R.id.tblZustand1);
		TableRow tblClose = (TableRow) findViewById(R.id.tblZustand2);
		
		// For quality "-" both state rows are hidden; otherwise they are shown only when the list
		// has entries.
		if (!strQuality.equals("-"))
		{
			if(list != null && !list.isEmpty() )
			{		
				tblOpen.setVisibility(View.VISIBLE);
				tblClose.setVisibility(View.VISIBLE);
				
				for(int i = 0; i < list.size(); i++)
				{				
					// Any non-null text passes this test, so an empty string still makes its radio
					// button visible with a blank label.
					if(InputChecker.isOk(list.get(i)) || list.get(i) != null)
					{
						if (i == 0) {
							radOpen.setVisibility(View.VISIBLE);
							radOpen.setText(list.get(i));
						}
						if (i == 1) {
							radClose.setVisibility(View.VISIBLE);
							radClose.setText(list.get(i));
						}
						if (i == 2) {
							radDamaged.setVisibility(View.VISIBLE);
							radDamaged.setText(list.get(i));
						}
					}
				}
			}
		}	
		else
		{
			tblOpen.setVisibility(View.GONE);
			tblClose.setVisibility(View.GONE);
		}
	}
	
	/**
     * Prüft, ob die Person den letzten Wert sehen darf.
	 *  @return boolean
     */
	private boolean isVIP ()
	{
		// True only when a Persons row with exactly this name has AllowSeeLastValue 'Y';
		// apostrophes in the name are doubled for SQL quoting.
		Cursor cursor = DataBaseHelper.executeSQLQuery("SELECT PERSON_NAME FROM Persons WHERE PERSON_NAME = '" + Person.replace("'", "''") + "' AND AllowSeeLastValue = 'Y';");
		return (cursor != null) && cursor.moveToFirst() && (cursor.getString(0) != null) && (cursor.getString(0).equals(Person));
	}

	/**
	 * Füllt die Infofelder.
	 */
	private void setInfoFields()
	{
		// Reads the well's reference values into the labels and into the fields that the save
		// checks use.
		TextView txtLastValue = (TextView) findViewById(R.id.lblLetzterWert);
		TextView txtLastValueVIP = (TextView) findViewById(R.id.lblLetzterWert2);
		TextView txtMaxTiefe = (TextView) findViewById(R.id.lblMaxTiefe);
		TextView lblTiefenbezug = (TextView) findViewById(R.id.lblTiefenbezug);
		TextView txtReferenzpunkt = (TextView) findViewById(R.id.lblReferenzpunkt);
		TextView txtCasingDepth = (TextView) findViewById(R.id.lblVarParams);

		String strLastVal = getString(R.string.lastValue);

		// Numbers follow the device locale; under a German locale 4.5 is shown as "4,5".
		DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(getResources().getConfiguration().locale);
		
		DataBaseHelper.checkColumnsTblLevels(); //->DataBaseHelper
		// Column order used below: 0 lastValue, 1 CasingDepth, 2 DepthReference, 3 MeasPoint, 4
		// Z_Topo, 5 Z_MP, 6 Tolerance.
		String SQLQueryInfos = "SELECT lastValue, CasingDepth, DepthReference, MeasPoint, Z_Topo, Z_MP, Tolerance " +
				"FROM WELLS w WHERE w.ID=" + Well_ID + ";";

		Cursor cInfos = DataBaseHelper.executeSQLQuery(SQLQueryInfos);
		try
		{
			if(cInfos != null)
			{
				if (cInfos.moveToFirst())
				{
					do
					{
						// A stored last value is shown only to permitted users; others see dashes,
						// and the second label keeps its layout text.
						if (cInfos.getString(0) == null)
						{
							txtLastValue.setText("------");
							txtLastValueVIP.setText(strLastVal + ": ------");
						}
						else
						{
							if (isVIP()) 
							{
								txtLastValue.setText(df.format(cInfos.getDouble(0)));
								txtLastValueVIP.setText(strLastVal + ": " + df.format(cInfos.getDouble(0)));
							}
							else
							{
								txtLastValue.setText("-----");
							}
						}
						// last value, tolerance
						fLastValue = cInfos.getFloat(0); //results as Float
						fTolerance = cInfos.getFloat(6); //results as float      

						if (cInfos.getString(3) == null || !InputChecker.isOk(cInfos.getString(3)))
							txtReferenzpunkt.setText(NaN);
						else
							txtReferenzpunkt.setText(cInfos.getString(3));

						// "G" and "M" get labels; a NULL reference becomes the NaN text, and any
						// other value is shown as that text.
						if (cInfos.getString(2) == null)
							strTiefenbezug = NaN;
						else
							strTiefenbezug = cInfos.getString(2);

						//set reference point from Depth Reference from Wells tbl
						if (strTiefenbezug.equals("G")) 
							lblTiefenbezug.setText("OK-Gelände");
						else if (strTiefenbezug.equals("M")) 
							lblTiefenbezug.setText("Messpunkt");
						else 
							lblTiefenbezug.setText(NaN) ;

						// Brunnenausbautiefe = Max (Depth of Casing)
						if (cInfos.getString(1) == null || !InputChecker.isOk(cInfos.getString(1)) || strCasingDepth == "null")
						{
							strMaxMessTiefe = NaN;					
							txtCasingDepth.setText(strMaxMessTiefe);				
						}
						else
						{
							strCasingDepth = cInfos.getString(1);
							fCasingDepth = cInfos.getFloat(1);
							txtCasingDepth.setText(String.format("%.2f", fCasingDepth) + " m");
						}
						
						// Columns that are NULL stay 0.
						float fZo = 0; //CasingDepth
						float fZt = 0; //Z_Topo
						float fZmp = 0; //Z_MP

						if(cInfos.getString(1) != null)
							fZo = cInfos.getFloat(1); //depth of casing
						if(cInfos.getString(4) != null) 
							fZt = cInfos.getFloat(4); //Z_Topo
						if(cInfos.getString(5) != null)
							fZmp = cInfos.getFloat(5); //Z_MP
						// Without Z_Topo, Z_MP takes its place, so the offset below becomes 0 and
						// the maximum equals the casing depth.
						if (cInfos.getFloat(4) == 0) 
							fZt = fZmp; // ohne Z_Topo gilt Z_MP

						//Tiefenbezug == M: keine Berechnung, MaxMessTiefe = CasingDepth
						if(strTiefenbezug.equals("M"))
						{
							// With the reference "M", the maximum is the casing depth itself; a
							// NULL casing depth gives 0 and the string "0.0", which
							// checkValuesFromInputfields treats specially.
							fMaxMessTiefe = cInfos.getFloat(1); //result as float
							strMaxMessTiefe = String.valueOf(fMaxMessTiefe);
						}
						else
						{
							if(cInfos.getFloat(5) == 0)
								fMaxMessTiefe = fZo;
							// For example, casing depth 20.0, Z_MP 101.2 and Z_Topo 100.5 give
							// 20.0 - 0.7 = 19.3; a result of 0 or less shows the NaN text.
							fMaxMessTiefe = (fZo - (fZmp - fZt));// Zm = Zo - (ZMP - Zt); 
							if (fMaxMessTiefe > 0)
							{
								strMaxMessTiefe = String.valueOf(fMaxMessTiefe);
								txtMaxTiefe.setText(String.format("%.2f", fMaxMessTiefe) + " m" );
							}
							else
							{
								strMaxMessTiefe = NaN;
								txtMaxTiefe.setText(strMaxMessTiefe);
							}
						}
					}
					while (cInfos.moveToNext());
				}
				// The maximum label is set again after the loop, which also covers the "M" case,
				// where the loop does not touch it.
				if (strMaxMessTiefe.equals("0.0") || (fMaxMessTiefe <= 0))
					txtMaxTiefe.setText(NaN);
				else 
					txtMaxTiefe.setText(String.format("%.2f", fMaxMessTiefe) + " m" );
			}
			else
			{
				// Fill Fields with NaN
				txtMaxTiefe.setText(NaN);
				lblTiefenbezug.setText(NaN) ;
				txtReferenzpunkt.setText(NaN);
				txtCasingDepth.setText(NaN);
				txtLastValue.setText("-----");
				txtLastValueVIP.setText(strLastVal + ": ------");
			}
			// Permitted users also see the date of the well's newest Levels row after the last
			// value.
			if (isVIP())
			{
				try 
				{
					//Timestamp for level date
					Cursor cCheckTimestamp = DataBaseHelper.executeSQLQuery("SELECT max(levelDate) AS LastDate FROM levels WHERE Well_ID=" + Well_ID +";");		
					// The device's date pattern plus " HH:mm" becomes the target format for the
					// stored "yyyy-MM-dd HH:mm" text.
					String dateFormatFromAndroid = ((SimpleDateFormat) DateFormat.getDateFormat(this.getApplicationContext())).toLocalizedPattern();
					dateFormatFromAndroid = dateFormatFromAndroid + " HH:mm";
					
					// Datum des letzten Werts anhängen
					if(cCheckTimestamp != null)
					{
						if (cCheckTimestamp.moveToFirst())
						{
							txtLastValue.setText(txtLastValue.getText().toString() + 
									" (" + DataBaseHelper.convertDateToString(cCheckTimestamp.getString(0), "yyyy-MM-dd HH:mm", dateFormatFromAndroid) + ")");
						}
					}
				}
				catch (Exception e) {
					// Errors in the date display are dropped, so the value is then shown without a
					// date.
					e.getMessage();
				}
			}	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
     * Wählt Marker aus Liste.
     * 
     * @param spinner  Parameter enthält Spinner aus der entsprecehnde Marker kommt
     * @param strMarker Parameter enthält ausgewählter Marker
     */
	private void setSelectionSpinnerQuality(Spinner spinner, String strMarker)
	{	
		 // Works on the field spinQuality and not on the parameter; the last matching index wins,
		 // and without a match the selection stays as it was.
		 for (int i=0; i < spinQuality.getCount(); i++)
		 {
			 if (listMarker.get(i) != null )
			 {
				if(listMarker.get(i).equals(strMarker))
					spinQuality.setSelection(i);
			 }
		 }
	}
	
	/**
   	 * Wählt Attribut aus Liste.
     * 
     * @param spinner  Parameter enthält Spinner aus der entsprecehnde Attribut kommt
     * @param strAttribute Parameter enthält ausgewähltes Attribut
     */
	private void setSelectionSpinnerAttribut(Spinner spinner , String strAttribute)
	{	
		// Compares the exact displayed text, and the last match wins.
		for (int i=0; i < listAttributes.size(); i++)
		{
			if((listAttributes.get(i).equals(strAttribute)) || (listAttributes.get(i).equals(strAttribute)))
				spinner.setSelection(i);
		}
	}
	
	// backTOgwWells vs. btnExit_OnClick: backTOgwWells: saveListPosition für Selection in List,
	// btnExit_OnClick nicht
	/**
     * Zurück zu Pschäfte.
     */
	private void backTOgwWells()
	{
		// showValuesMenu becomes true unless only water levels are entered; onPause saves it when
		// finish() pauses this screen.
		showValuesMenu = false;
		if(!inputWaterOnly)
			showValuesMenu = true;
		
		CheckBox chkAutoFokus = (CheckBox) findViewById(R.id.chkAutoFokus);
		
		// Only the window and the checkbox are reset here; the showKeyboard setting itself stays
		// as it is.
		getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		chkAutoFokus.setChecked(false);
		
		Intent myIntent = new Intent(this, gwWells.class);
		myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwWells");
		startActivity(myIntent);
		// finish() removes this screen, so going back from gwWells does not return to the input
		// form.
		finish();
	}

	/**
     * Schließt Activity gwValues.
     * 
     * @param view  Parameter enthält  View
     */
	public void btnExit_OnClick(View view) 
	{
		try
		{
			// Same navigation as backTOgwWells, but with saveListPos false, so onPause writes the
			// LastWell keys back unchanged.
			showValuesMenu = false;
			if(!inputWaterOnly)
				showValuesMenu = true;
			Intent myIntent = new Intent(this, gwWells.class);
			saveListPos = false;
			myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwWells");
			startActivity(myIntent);
			finish();
		}
		catch (Exception ex)
		{	}
	}

	/**
     * Zurück function.
     */
	public void onBackPressed()
	{
		try
		{
			// Leaves the same way as the Exit button, including the saveListPos handling.
			btnExit_OnClick(null);
		}
		catch (Exception ex)
		{	}
	}
	
	/**
     * listening for specific key events.
     * 
     * @param keyCode  Parameter enthält  keyCode
     * @param event  Parameter enthält  event
  	 * @return boolean
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		try
		{
			// The back key is consumed here, and every other key goes to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				btnExit_OnClick(null);
				return true;
			}
			else
				return super.onKeyDown(keyCode, event);
		}
		catch (Exception ex) 
		{	
			return false;
		}
	}
	
	/**
     * Schaltet den Autofokus (Tastatur) an oder aus und speichert die Einstellung.
     * 
     * @param view  Parameter enthält  View
     */
	public void btnAutoFokus(View view)
	{
		CheckBox chkAutoFokus = (CheckBox) findViewById(R.id.chkAutoFokus);
		
		// Changes only the stored setting; the soft input mode of this screen is set in onCreate
		// and keeps its value until then.
		if(chkAutoFokus.isChecked())
		{
			showKeyboard = true;
			Toast.makeText(this, "Autofokus: AN",  Toast.LENGTH_SHORT).show();
		}
		else
		{
			showKeyboard = false;
			Toast.makeText(this, "Autofokus: AUS",  Toast.LENGTH_SHORT).show();
		}
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor writeSettings = settings.edit();
        
        writeSettings.putBoolean("showKeyboard", showKeyboard);    
        // Written at once, so the choice is kept even if onPause is skipped or fails.
        writeSettings.commit();
	}
	
	/**  Speicherberechtigung erteilt. */
	public boolean storageAccepted = false;
	
	/**
	 * Records whether the first permission of the request, the write access, was granted.
	 */
	@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			switch (requestCode) {
			case REQUEST_EXTERNAL_STORAGE:
				// An empty result array, as on a cancelled request, counts as not granted.
				storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				break;
			}
		}

		/**
		 * Storage Permissions
		 */
		public static void verifyStoragePermissions(Activity activity) {
			ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[0]);
			ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[1]);

			// The request is issued on every call; for permissions that are already granted, the
			// system answers without showing a dialog.
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
		}
}
