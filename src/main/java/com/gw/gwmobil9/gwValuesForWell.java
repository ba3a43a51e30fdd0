/*
 * Lists the level readings of one well in the current route, newest first, with values and dates
 * shown in the device's locale, and lets the user delete a selected reading or open the time
 * graph. On create it clears DB_ID, restores well, route and database settings from the "UserData"
 * preferences into static fields, fills five parallel lists from Levels and binds them to a
 * gwArrayAdapter. A list click sets DB_ID and the highlight; the delete dialog removes that
 * reading and rebuilds the lists. fillListView also sets the delete button, which is enabled only
 * when readings exist, and onPause writes the settings back.
 */
package com.gw.gwmobil9;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talverex.teechart.android.ChartView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class gwValuesForWell extends ListActivity {

	static final String PREFS_NAME = "UserData";
	static Map<Integer, String> parameter_map = new LinkedHashMap<Integer, String>();	

	/**
	 * Static and separate from the same-named fields in gwToDoList; their values carry between
	 * instances of this activity within the process.
	 */
	static String DB_ID = "";
	static String Well_ID = "";
	static String Well_No = "";
	static String Well_No2 = "";
	static String dbpath = "";
	static String BackupFolder = "";
	static String GraphicFolder = "";
	static String RouteID = "";
	static String RouteName = "";
	static String dbname = "";
	static String Person = "";

	static boolean showPopup = false;
	static boolean showKeyboard = false;
	static boolean inputWaterOnly = false;
	static boolean showNotDoneWells = false;


	// Abfrage externer Speicher Start
	public static final String EXTERNAL_BASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";
	// Abfrage externer Speicher Ende

	ArrayList<String> listSpinner = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	/**
	 * Parallel lists: index i in each describes the same Levels row, and ListDB_ID holds its ID.
	 * fillListView replaces all five together.
	 */
	ArrayList<String> ListLevelVal = new ArrayList<String>();
	ArrayList<String> ListLevelDate = new ArrayList<String>();
	ArrayList<String> ListQuality = new ArrayList<String>();
	ArrayList<String> ListLevelAttribute = new ArrayList<String>();
	ArrayList<String> ListDB_ID = new ArrayList<String>();

	gwArrayAdapter gwArrAdapter = null;	

	private Cursor c = null;

	/**
	 * Written to preferences in onPause only when it passes InputChecker; InitializeActivity does
	 * not read it back.
	 */
	static String PIN = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.allvalues);
		// DB_ID is static, so a selection left from an earlier visit is cleared before the list is
		// shown.
		DB_ID = "";

		// Must run before the query, which needs RouteID and Well_ID, and before the label, which
		// needs Well_No and Well_No2.
		this.InitializeActivity();

		TextView tWell = (TextView) findViewById(R.id.lblWellValues);
		tWell.setText(Well_No + " " + Well_No2);
		
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, ListLevelVal );

		if (this.fillListView()) {

			final Button btnGraph = (Button) findViewById(R.id.btnTimeGraph);
			// For example, one reading leaves the graph button grey and disabled, while two or
			// more readings enable it in white.
			if(ListLevelVal.size() <= 1) {	
				btnGraph.setEnabled(false);
				btnGraph.setTextColor(Color.GRAY);
			} else {
				btnGraph.setEnabled(true);
				btnGraph.setTextColor(Color.WHITE);
			}		
			
			setgwAdapter();
		}

		getListView().invalidate();
		getListView().refreshDrawableState();

		adapter.setNotifyOnChange(true);
	}
	
	/**
	 * Public with a View argument so a layout button can call it. Only "Ja" deletes, and "Nein"
	 * closes the dialog with no change.
	 */
	public void btnDeleteValue(View v) {	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Wollen Sie den Datensatz wirklich löschen?")
				.setCancelable(false)
				.setPositiveButton("Ja",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								
								// DB_ID comes from the last list click. Without a click it keeps
								// the empty value set in onCreate.
								DataBaseHelper.deleteValuefromWell(DB_ID, Well_ID);																																								
								
								// The lists are re-read and the adapter is rebuilt over them;
								// fillListView also sets the delete button again.
								if (fillListView()) {
									setgwAdapter();
								}
								if (ListLevelVal.size() <= 1) {
									// fewer than two readings left: no time graph
									((Button) findViewById(R.id.btnTimeGraph)).setEnabled(false);
									((Button) findViewById(R.id.btnTimeGraph)).setTextColor(Color.GRAY);
								}

								getListView().invalidate();
								getListView().refreshDrawableState();								
								
							}
						})
				.setNegativeButton("Nein",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});

		AlertDialog alert = builder.create();
		alert.show();		
	}	

	/**
	 * Unlike the to-do screen, this restore reads no DB_ID and none of the boolean flags. Well_No2
	 * is replaced only when the stored value passes InputChecker. RouteID, which the query needs,
	 * defaults to "" here.
	 */
	@SuppressWarnings("unused")
	private void InitializeActivity() {

		String defaultDBName = "";

		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		if (settings == null)
			return;
		try {
			if (InputChecker.isOk(settings.getString("DBString",
					"")))
				dbpath = settings.getString("DBString", "");

			if (InputChecker.isOk(settings.getString("DBName",
					defaultDBName)))
				dbname = settings.getString("DBName", "");

			if (InputChecker
					.isOk(settings.getString("BackupFolder", "")))
				BackupFolder = settings.getString("BackupFolder", "");

			if (InputChecker.isOk(settings
					.getString("GraphicFolder", "")))
				GraphicFolder = settings.getString("GraphicFolder", "");

			if (InputChecker.isOk(settings.getString("RouteID", "")))
				RouteID = settings.getString("RouteID", "");

			if (InputChecker.isOk(settings.getString("RouteName", "")))
				RouteName = settings.getString("RouteName", "");	
			
			if (InputChecker.isOk(settings.getString("Well_ID", "-1")))
				Well_ID = settings.getString("Well_ID", "-1");			

			if (InputChecker.isOk(settings.getString("Well_No", "")))
				Well_No = settings.getString("Well_No", "");

			if (InputChecker.isOk(settings.getString("Well_No2", "")))
				Well_No2 = settings.getString("Well_No2", "");					

			if (InputChecker.isOk(settings.getString("Person", "")))
				Person = settings.getString("Person", "");

		} catch (Exception e) {
			Log.e("InitializeActivity()", e.getMessage());
		}
	}	
	
	
	/**
	 * Saves the same string keys as gwToDoList, plus PIN, but not DB_ID, ValuesMode or the flags.
	 * Keys failing InputChecker keep their earlier stored value, except DBName and Well_No2, which
	 * reset to "", and BackupFolder, which resets to the external storage root.
	 */
	protected void onPause() {
		// Just like any other activity, we must save important settings when
		// the application is closed.
		super.onPause();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		if (editor == null)
			return;

		try {
			if (InputChecker.isOk(dbpath)) {
				editor.putString("DBString", dbpath);
			}
			if (InputChecker.isOk(dbname)) {
				editor.putString("DBName", dbname);
			} else {
				editor.putString("DBName", "");
			}
			if (InputChecker.isOk(BackupFolder)) {
				editor.putString("BackupFolder", BackupFolder);
			} else {
				editor.putString("BackupFolder", EXTERNAL_BASE_PATH);
			}
			if (InputChecker.isOk(Person)) {
				editor.putString("Person", Person);
			}
			if (InputChecker.isOk(PIN)) {
				editor.putString("PIN", PIN);
			}
			if (InputChecker.isOk(Well_ID)) {
				editor.putString("Well_ID", Well_ID);
			}
			if (InputChecker.isOk(Well_No)) {
				editor.putString("Well_No", Well_No);
			}
			if (InputChecker.isOk(Well_No2)) {
				editor.putString("Well_No2", Well_No2);
			} else {
				editor.putString("Well_No2", "");
			}	
			
			// Commit the edits!
			editor.commit();
		} catch (Exception e) {
			Log.e("onPause()", e.getMessage());
		}
	}	
	
	/**
	 * Uses the four-list gwArrayAdapter constructor. Because fillListView makes new lists, this
	 * has to be called again after each refill.
	 */
	private void setgwAdapter() {
		gwArrAdapter = new gwArrayAdapter(
				gwValuesForWell.this, ListLevelVal,
				ListLevelDate, ListQuality, ListLevelAttribute);	
		setListAdapter(gwArrAdapter);
	}	
	/**
	 * The delete button is disabled first and enabled again only after at least one reading was
	 * read, so an empty result or a missing cursor leaves it grey.
	 */
	private boolean fillListView() {
		
		final Button btnDeleteValue = (Button) findViewById(R.id.btnDeleteValue);
		
		// The old cursor was closed once its rows were read.
		c = null;
		// The route filter ties rw to the well, so the readings show while the well is in the route.
		// DISTINCT removes the rows of a well listed twice there. RouteID and Well_ID must be numeric.
		c = DataBaseHelper
				.executeSQLQuery("SELECT DISTINCT l.LevelVal, l.LevelDate, l.LevelQuality, l.LevelAttrib_ID, l.ID FROM Levels l, Routes_Wells rw "
						+ " WHERE rw.Route_ID ="
						+ RouteID
						+ " and rw.Well_ID = l.Well_ID and l.Well_ID ="
						+ Well_ID
						+ " order by leveldate desc; ");

		ListLevelVal = new ArrayList<String>();
		ListLevelDate = new ArrayList<String>();	
		ListQuality = new ArrayList<String>();
		ListLevelAttribute = new ArrayList<String>();
		ListDB_ID = new ArrayList<String>();

		btnDeleteValue.setEnabled(false);
		btnDeleteValue.setTextColor(Color.GRAY);
		
		// Values are formatted with the device locale; for example 12.5 shows as "12,5" under a
		// German locale.
		DecimalFormat form = (DecimalFormat) NumberFormat.getNumberInstance(getResources().getConfiguration().locale);
        
        // DataBaseHelper gets the stored pattern yyyy-MM-dd HH:mm together with the device's
        // localized date pattern followed by " HH:mm".
        SimpleDateFormat curFormater = (SimpleDateFormat) DateFormat.getDateFormat(getApplicationContext());
		
		// return when db is null
		if (c == null) {
			return false;
		}
		
		// otherwise fill list
		c.moveToFirst();		
		
		while (!c.isAfterLast()) {
			
			ListLevelVal.add(form.format(c.getDouble(0)));
			
			try {
				// A date that cannot be converted comes back as "", so ListLevelDate keeps an entry
				// for that row and the indices stay in step with the other lists.
				ListLevelDate.add(DataBaseHelper.convertDateToString(c.getString(1), "yyyy-MM-dd HH:mm", curFormater.toLocalizedPattern()+ " HH:mm"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			ListQuality.add(c.getString(2));
			ListLevelAttribute.add(c.getString(3));
			
			// ID of the Levels row. A clicked row's position indexes this list to find the record
			// to delete.
			ListDB_ID.add(c.getString(4));	
			
			c.moveToNext();
		}
		c.close();
		
        if(!ListLevelVal.isEmpty()) {
        	btnDeleteValue.setEnabled(true);
        	btnDeleteValue.setTextColor(Color.WHITE);
        }
        
		return true;
	}

	
	public void notImplemented(View view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Not implemented yet.")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Opens the chart screen and finishes, so back from the chart does not return here.
	 */
	public void btnGraph_OnClick(View v) {
		Intent myIntent = new Intent(this, ChartView.class);
		Bundle bundle=new Bundle();
		
		myIntent.setClassName("com.gw.gwmobil9",
				"com.talverex.teechart.android.ChartView");
		
		myIntent.putExtras(bundle);
		
		startActivity(myIntent);
		finish();
	}
	
    /**
     * position indexes the parallel lists directly, so DB_ID becomes the Levels ID of the clicked
     * reading. The adapter is then told the position so that row can be drawn as selected.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {   	    	
    	//Get selected item
    	DB_ID = ListDB_ID.get(position);
    	
		getListView().setSelected(true);
			
        //Update adapter
        gwArrAdapter.setSelectedPosition(position);

		getListView().invalidate();
    }	
	
	/**
	 * Back, the exit button and the back key all lead to the well list.
	 */
	public void btnExit_OnClick(View v) {

		Intent myIntent = new Intent(this, gwWells.class);
		myIntent.setClassName("com.gw.gwmobil9",
				"com.gw.gwmobil9.gwWells");
		startActivity(myIntent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
	    btnExit_OnClick(null);
	}

	/**
	 * Consuming KEYCODE_BACK here sends the back key to btnExit_OnClick; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch(keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
	        btnExit_OnClick(null);
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}	
	

}
