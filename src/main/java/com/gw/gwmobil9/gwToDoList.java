/*
 * Shows the to-do entries of one well, newest first, and lets the user edit or delete them through
 * a long-press context menu. On create it copies well and database settings from the "UserData"
 * preferences into static fields, queries WellToDoList for Well_ID into four parallel lists and
 * binds them to a gwArrayAdapter. A context-menu choice sets DB_ID from the pressed row before
 * edit or delete runs. Edit moves on to gwToDo with ValuesMode "EDIT"; delete removes the record
 * and rebuilds the lists. onPause writes the static state back to the same preferences, so the
 * selected entry and mode outlast this activity.
 */
package com.gw.gwmobil9;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talverex.teechart.android.ChartView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class gwToDoList extends ListActivity {

	/**
	 * Preference file read in InitializeActivity and written in onPause; gwValuesForWell uses the
	 * same name, so both screens share one set of keys.
	 */
	static final String PREFS_NAME = "UserData";
	static Map<Integer, String> parameter_map = new LinkedHashMap<Integer, String>();	

	/**
	 * These fields are static, so their values carry from one instance of this activity to the
	 * next within the process; InitializeActivity replaces most of them only when the stored value
	 * passes InputChecker.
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
	/**
	 * Set to "EDIT" just before gwToDo is started, and saved under the key ValuesMode in onPause.
	 */
	static String ValuesMode = "NEW";

	/**
	 * Read with default false in InitializeActivity and written back in onPause.
	 */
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
	 * Parallel lists: index i in each describes the same WellToDoList row, and ListDB_ID holds
	 * that row's ID; fillListView replaces all four together.
	 */
	ArrayList<String> ListCategory = new ArrayList<String>();
	ArrayList<String> ListDescription = new ArrayList<String>();
	ArrayList<String> ListCreateDate = new ArrayList<String>();
	ArrayList<String> ListDB_ID = new ArrayList<String>();
	
	AdapterView.AdapterContextMenuInfo lastMenuInfo = null;

	gwArrayAdapter gwArrAdapter = null;
	/**
	 * Cursor of the most recent query in fillListView.
	 */
	private Cursor c = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.todolist);

		// Create listener for context menu
		getListView().setOnCreateContextMenuListener(this);
		
		// Must run before the label and fillListView, because both use Well_No, Well_No2 and
		// Well_ID restored here.
		this.InitializeActivity();
		
		TextView tWell = (TextView) findViewById(R.id.lblWell_ToDo);
		tWell.setText(Well_No + " " + Well_No2);

		// With no cursor no adapter is set, so the list stays empty and no long-press menu is
		// registered.
		if (this.fillListView()) {
			setgwAdapter();
		}

		getListView().invalidate();
		getListView().refreshDrawableState();
	}
	
	/**
	 * DB_ID already points at the chosen entry. Leaving this activity runs onPause, which stores
	 * DB_ID under DB_ID_TODO and ValuesMode as "EDIT". finish() removes this screen from the back
	 * stack.
	 */
	private void btnEditToDo() {
		
		Intent myIntent = new Intent(this, gwToDo.class);
		ValuesMode = "EDIT";	
		myIntent.setClassName("com.gw.gwmobil9",
				"com.gw.gwmobil9.gwToDo");
		startActivity(myIntent);
		finish();		
	}	
	
	/**
	 * Asks for confirmation; only "Ja" deletes, and "Nein" closes the dialog with no change.
	 */
	private void btnDeleteValue() {	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Wollen Sie den Datensatz wirklich löschen?")
				.setCancelable(false)
				.setPositiveButton("Ja",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								
								// DB_ID was set from the long-pressed row in
								// onContextItemSelected; it is put between quotes, so the ID is
								// compared as text.
								DataBaseHelper
										.updateSQLQuery("DELETE FROM WellToDoList WHERE ID ='"
												+ DB_ID + "';");

								// The lists are rebuilt from the database, and the adapter is
								// recreated over the new lists so the deleted entry disappears.
								if (fillListView()) {
									setgwAdapter();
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
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
 
        MenuInflater inflater = getMenuInflater();
 
        // The cast holds because the menu is registered on the ListView, whose menu info is an
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        lastMenuInfo = info;
        inflater.inflate(R.menu.context_menu_todo, menu);
        
        // The header is set only when the menu comes from the list itself.
        if(v.getId() == getListView().getId()) {
        	menu.setHeaderTitle(getString(R.string.menu_header_todo));
        }
	}
 
 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
 
        // The adapter's item id for the pressed row is used as the index into ListDB_ID and as the
        // position to highlight.
        int indexItem = (int) getListView().getItemIdAtPosition(info.position);
        
		// DB_ID and the highlight are set before any branch, so even the back item leaves this row
		// selected.
		DB_ID = ListDB_ID.get(indexItem);
        gwArrAdapter.setSelectedPosition(indexItem);
		getListView().invalidate();
		
        if(item.getItemId() == R.id.itemEditToDo) {
        	btnEditToDo();
        	return true;
        }
        
        if(item.getItemId() == R.id.itemDeleteToDo) {
        	btnDeleteValue();
        	return true;
        }
 
        // Returning false lets normal menu processing go on without acting on the choice.
        if(item.getItemId() == R.id.itemBackToDo) {
        	return false;
        }
 
        return super.onContextItemSelected(item);
    }
	
	protected void onPause() {
		// Just like any other activity, we must save important settings when
		// the application is closed.
		super.onPause();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		if (editor == null)
			return;

		// DBName and Well_No2 are reset to "" when invalid, and BackupFolder falls back to the
		// external storage root; the other string keys keep whatever was stored before.
		try {
			if (InputChecker.isOk(dbpath)) {
				editor.putString("DBString", dbpath);
			}
			if (InputChecker.isOk(DB_ID)) {
				editor.putString("DB_ID_TODO", DB_ID);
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
			if (InputChecker.isOk(ValuesMode)) {
				editor.putString("ValuesMode", ValuesMode);
			}
			
			// The flags are always written; each was read back in InitializeActivity.
			editor.putBoolean("showPopup", showPopup);
			editor.putBoolean("showKeyboard", showKeyboard);
			editor.putBoolean("inputWaterOnly", inputWaterOnly);
			editor.putBoolean("showNotDoneWells", showNotDoneWells);

			
			// Commit the edits!
			editor.commit();
		} catch (Exception e) {
			Log.e("onPause()", e.getMessage());
		}
	}

	/**
	 * A key that fails InputChecker leaves the static field at its previous value instead of
	 * clearing it. Well_ID defaults to "-1" when missing. Well_No2 is always overwritten, with ""
	 * when absent. GraphicFolder, RouteID and RouteName are read here but not written back by
	 * onPause.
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
			
			// The check is on the current DB_ID, not the stored one: DB_ID_TODO is loaded only
			// when DB_ID already holds a value that passes InputChecker.
			if (InputChecker.isOk(DB_ID))
				DB_ID = settings.getString("DB_ID_TODO", "");
			
			if (InputChecker
					.isOk(settings.getString("BackupFolder", "")))
				BackupFolder = settings.getString("BackupFolder", "");

			if (InputChecker.isOk(settings
					.getString("GraphicFolder", "")))
				GraphicFolder = settings.getString("GraphicFolder", "");

			if (InputChecker.isOk(settings.getString("Well_ID", "-1")))
				Well_ID = settings.getString("Well_ID", "-1");			

			if (InputChecker.isOk(settings.getString("Well_No", "")))
				Well_No = settings.getString("Well_No", "");
			Well_No2 = settings.getString("Well_No2", "");

			if (InputChecker.isOk(settings.getString("RouteID", "")))
				RouteID = settings.getString("RouteID", "");

			if (InputChecker.isOk(settings.getString("RouteName", "")))
				RouteName = settings.getString("RouteName", "");

			if (InputChecker.isOk(settings.getString("Person", "")))
				Person = settings.getString("Person", "");

			showPopup = settings.getBoolean("showPopup", false);
			showKeyboard = settings.getBoolean("showKeyboard", false);
			inputWaterOnly = settings.getBoolean("inputWaterOnly", false);
			showNotDoneWells = settings.getBoolean("showNotDoneWells", false);

		} catch (Exception e) {
			Log.e("InitializeActivity()", e.getMessage());
		}
	}	
	
	/**
	 * A new adapter is built over the current list objects. fillListView creates new lists, so
	 * this must follow each refill for the list to show them. Registering the ListView here turns
	 * on the long-press menu once rows exist.
	 */
	private void setgwAdapter() {
		gwArrAdapter = new gwArrayAdapter(
				gwToDoList.this, ListCategory,
				ListDescription, ListCreateDate);
		setListAdapter(gwArrAdapter);
		registerForContextMenu(getListView());
	}

	/**
	 * Returns false when the query yields no cursor, leaving the four lists empty. Otherwise it
	 * reads every row in order and closes the cursor. Well_ID is concatenated without quotes, so
	 * it must be numeric.
	 */
	@SuppressWarnings("deprecation")
	private boolean fillListView() {

		// The old cursor was closed once its rows were read.
		c = null;
		c = DataBaseHelper
				.executeSQLQuery("SELECT wtd.Category_ID, wtd.Description, wtd.CreateDate, wtd.ID FROM WellToDoList wtd "
						+ " WHERE wtd.Well_ID ="
						+ Well_ID
						+ " order by CreateDate desc; ");

		ListCategory = new ArrayList<String>();
		ListDescription = new ArrayList<String>();
		ListCreateDate = new ArrayList<String>();
		ListDB_ID = new ArrayList<String>();

		// return when db is null
		if (c == null) {
			return false;
		}

		// otherwise fill list
		c.moveToFirst();

		while (!c.isAfterLast()) {

			// DataBaseHelper turns Category_ID into a display name and reformats CreateDate. The
			// raw ID goes into ListDB_ID, so a row index maps back to its record.
			ListCategory.add(DataBaseHelper.getCategoryName(c.getInt(0)));
			ListDescription.add(c.getString(1));
			ListCreateDate.add(DataBaseHelper.convertDate(c.getString(2), "dd.MM.yyyy", "yyyy-MM-dd"));
			ListDB_ID.add(c.getString(3));	
			
			c.moveToNext();
		}
		c.close();

		return true;
	}
	
    /**
     * Short clicks do nothing; an entry is chosen only through the long-press menu.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {   	    	
    	
    }	


	
	/**
	 * The View parameter fits the signature a layout's onClick attribute calls.
	 */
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

		myIntent.setClassName("com.gw.gwmobil9",
				"com.talverex.teechart.android.ChartView");

		startActivity(myIntent);
		finish();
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
