/*
 * Shows the wells linked to one route in a list and lets the user pick a well to enter values,
 * edit values, open to-dos, view info, map or navigate to it. Settings are loaded from shared
 * preferences into static fields in InitializeActivity and written back by onSaveSettings on every
 * pause. Each handler first rewrites the static query string, then calls fillListView to run it
 * into parallel row lists, then setgwAdapter to wrap those lists in a new adapter and restore the
 * selection, and that order is required. Choosing a well, by context menu or by barcode, stores
 * its id and numbers in static fields before another activity is started and this one finishes. In
 * demo mode at most five rows are loaded and the route cannot be changed.
 */
package com.gw.gwmobil9;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List screen whose state lives mostly in static fields, so route, selected well and flags survive
 * from one instance to the next within the process and are also saved to preferences.
 */
public class gwWells extends ListActivity {

	/**
	 * Name of the preferences file read by InitializeActivity and written by onSaveSettings.
	 */
	static final String PREFS_NAME = "UserData";
	/**
	 * External storage root followed by a slash; onSaveSettings stores it as BackupFolder when no
	 * usable folder is set.
	 */
	public static final String EXTERNAL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	/**
	 * Spinner labels. listRoute_ID and listRoute_name below hold the same routes at the same
	 * index, so spinner position i maps to listRoute_ID.get(i). The single blank placeholder entry
	 * has no id, which is why onItemSelected checks the position against the id list size.
	 */
	static List<String> listRoute = new ArrayList<String>();
	static List<String> listRoute_ID = new ArrayList<String>();
	static List<String> listRoute_name = new ArrayList<String>();
	static Map<Integer, String> parameter_map = new LinkedHashMap<Integer, String>();
	/**
	 * Well chosen by context menu or barcode lookup; saved by onSaveSettings before the next
	 * activity starts.
	 */
	static String Well_ID = "";
	static String Well_No = "";
	static String Well_No2 = "";
	static String X_Coord = "";
	static String Y_Coord = "";
	
	static String dbpath = "";
	static String dbname = "";
	static String BackupFolder = "";
	static String GraphicFolder = "";

	/**
	 * Placed into SQL without quotes in every well query, so it must hold the route id exactly as
	 * stored in Routes.Route_ID.
	 */
	static String RouteID = ""; 
	static String RouteName = ""; 
	
	/**
	 * "NEW" or "EDIT", set just before gwValues or another screen is started, and saved to
	 * preferences.
	 */
	static String ValuesMode = "NEW";
	static String Person = "";
	static String PIN = "";
	/**
	 * "INTERN" makes startBarcodeScanner launch the camera scanner; "EXTERN" and "MANUAL" show the
	 * barcode popup; any other value makes it do nothing.
	 */
	static String BarcodeMode = "INTERN";
	/**
	 * SQL run by fillListView. Every handler overwrites it before reloading, and its columns must
	 * keep the order ID, Well_No, Well_No2, Position, Done, Well_Name, X_Coord, Y_Coord, because
	 * fillListView reads them by index.
	 */
	static String query = "";
	/**
	 * Key code that ends a barcode typed by a key-emulating scanner in onKeyUp.
	 */
	static int BarcodeTerminator = KeyEvent.KEYCODE_ENTER;
	static int spinposition = 0;
	/**
	 * Characters collected by onKeyUp, or the text returned by the camera scanner in
	 * onActivityResult; cleared after each lookup.
	 */
	static String barcodeResult = "";
	/**
	 * Set once the camera scan activity has started; while set, searchValues matches the barcode
	 * exactly instead of well numbers. onActivityResult clears it.
	 */
	static boolean searchForBarcode = false;	
	/**
	 * When true the list shows only wells with Done = 0; saved and restored through preferences.
	 */
	static boolean showNotDoneWells = false;	
	static boolean regOk = false;
	/**
	 * Starts true and is cleared only in onCreate when regOk is set. While true, lists are capped
	 * at five rows and the not-done filter stays off.
	 */
	static boolean demo = true;
	
	/**
	 * Used by setLastListPosition to select the row after the last well worked on. The NotDoneNext
	 * id is the well after the one picked in not-done mode and is handed to the adapter only in
	 * that mode.
	 */
	static String LastWell_ID = "";
	static String LastWell_ID_NotDone = "";
	static String LastWell_ID_NotDoneNext = "";
	private EditText et;	
	String pressedKey;	
	/**
	 * Popup currently shown, shared by the barcode popup and the info popup. The close and barcode
	 * buttons read it, so they work only after one of those popups was created.
	 */
	PopupWindow windows;
	Spinner spinRouteWells = null;
	CheckBox chkShowNotDone = null;

	/**
	 * Parallel row lists: index i in each list is row i of the last query. fillListView replaces
	 * all of them with new lists, so an adapter keeps the old lists until setgwAdapter builds a
	 * new one.
	 */
	ArrayList<String> listSpinner = new ArrayList<String>();	
	ArrayList<String> ListWell_Checked = new ArrayList<String>();
	ArrayList<String> ListWell_ID = new ArrayList<String>();
	ArrayList<String> ListWell_No = new ArrayList<String>();
	ArrayList<String> ListWell_No2 = new ArrayList<String>();
	ArrayList<String> ListLocation = new ArrayList<String>();
	ArrayList<String> ListWell_Name = new ArrayList<String>();
	ArrayList<String> ListX_Coord = new ArrayList<String>();
	ArrayList<String> ListY_Coord = new ArrayList<String>();
	
	/**
	 * Last known device position; zero in either value means no position was found.
	 */
	double mylongitude = 0;
	double mylatitude = 0;
	int textlength = 0;
	gwArrayAdapter gwArrAdapter = null;
	CheckBox chkWaterOnly = null;
	View layout = null;
	
	/**
	 * Display and input flags loaded from preferences; showValuesMenu is always saved back as
	 * false.
	 */
	static boolean showPopup = false;
	static boolean showKeyboard = false;
	static boolean inputWaterOnly = false;
	static boolean showValuesMenu = false;	

	
	/**
	 * Startup order matters: views are looked up, preferences loaded, demo mode decided, the route
	 * spinner filled and set to the saved route, and only then is the first query built and
	 * listeners attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellsonroute);
		spinRouteWells = (Spinner) findViewById(R.id.spinRouteWells);		
		chkWaterOnly = (CheckBox) findViewById(R.id.chkWaterOnly);
		chkShowNotDone = (CheckBox) findViewById(R.id.chkShowNotDone);
		InitializeActivity();
		
		// Without registration the not-done filter is hidden and the spinner cannot be opened, so
		// the list stays on the saved route.
		if (regOk)
		{
			demo = false;
			spinRouteWells.setClickable(true);
		} else {
			CheckBox chk = (CheckBox) findViewById(R.id.chkShowNotDone);
			chk.setVisibility(View.GONE);			
			spinRouteWells.setClickable(false);
		}
		
		if (inputWaterOnly)
		{
			chkWaterOnly.setChecked(true);
		} 
		if (showNotDoneWells)
		{
			chkShowNotDone.setChecked(true);
		} 

		// Fills the spinner from the Routes table, then selects the saved route by name; if
		// several routes share that name, the last match is selected.
		addItemsOnSpinnerRouteWells(false);
		for (int i = 0; i < spinRouteWells.getCount(); i++) {	        
	        if (spinRouteWells.getItemAtPosition(i).equals(RouteName)){   
	        	spinRouteWells.setSelection(i);
	        }
		}
		
		if (showValuesMenu)
		{
			btnShowValuesMenu();
		}
		
		// The first list shows every well linked to RouteID, ordered by its sequence number on the
		// route. The WHERE test on rw.Route_ID drops wells with no link row, so the LEFT JOIN acts
		// like an inner join.
		query = "SELECT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w" +
				" LEFT JOIN Routes_Wells rw ON (rw.Well_ID = w.ID)" +
				" WHERE (rw.Route_ID = " + RouteID + ")" +
				" ORDER BY rw.[SeqNr] ";
		
		// A demo limit on the query; fillListView stops after five rows in demo mode anyway.
		if (demo)
		{
			query += " LIMIT 5";
		}

		// fillListView returns false only when the cursor is null; the old adapter then stays
		// attached.
		if (fillListView())
		{
			setgwAdapter();
		}
		
		// Toggles the not-done filter and reloads. In demo mode the flag and query stay unchanged,
		// the checkbox is disabled, and the list is reloaded with the current query.
		chkShowNotDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox chk = (CheckBox) findViewById(R.id.chkShowNotDone);
				if (!showNotDoneWells)
				{
					if (!demo)
					{
						query =  "SELECT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w" +
								" LEFT JOIN Routes_Wells rw ON (rw.Well_ID = w.ID)" +
								" WHERE (rw.Route_ID = " + RouteID + ")"+ 
								" AND (w.Done = 0)" +
								" ORDER BY rw.[SeqNr] ";					
	
						showNotDoneWells = true;
						chk.setEnabled(true);
					} else 
					{
						chk.setEnabled(false);
					}
				} else {
					if (!demo)
					{
						showNotDoneWells = false;
						query = "SELECT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w" +
								" LEFT JOIN Routes_Wells rw ON (rw.Well_ID = w.ID)" +
								" WHERE (rw.Route_ID = " + RouteID + ")"+ 
								" ORDER BY rw.[SeqNr] ";
						chk.setEnabled(true);
					} else 
					{
						chk.setEnabled(false);
					}
				}
				
				if (fillListView())
				{
					setgwAdapter();
				}
				getListView().invalidate();
				getListView().refreshDrawableState();
			}
		});    	    	
		// The touch listener returns false for every event, so the spinner handles touches as
		// usual.
		spinRouteWells.setOnTouchListener(spinnerOnTouch);
		spinRouteWells.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	// The blank placeholder, or any position beyond the loaded routes, has no id and
		    	// is ignored.
		    	if (position >= listRoute_ID.size()) return;
		    	RouteID = listRoute_ID.get(position);
		    	RouteName = listRoute_name.get(position);
				// Same two query forms as the filter checkbox; they have no LIMIT, so in demo mode
				// the five-row cap comes only from fillListView.
				if (showNotDoneWells)
				{
					query =  "SELECT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w" +
							" LEFT JOIN Routes_Wells rw ON (rw.Well_ID = w.ID)" +
							" WHERE (rw.Route_ID = " + RouteID + ")"+ 
							" AND (w.Done = 0)" +
							" ORDER BY rw.[SeqNr] ";					
				} else 
				{
					query = "SELECT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w" +
							" LEFT JOIN Routes_Wells rw ON (rw.Well_ID = w.ID)" +
							" WHERE (rw.Route_ID = " + RouteID + ")" +
							" ORDER BY rw.[SeqNr] ";
				}
				
		    	if (fillListView())
		    	{
		    		setgwAdapter();
		    	}		    	
	    		getListView().invalidate();
	    		getListView().refreshDrawableState();
				try{
		    		spinposition = position;
				} catch(Exception ex)
				{}
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }
		});
		
  		
       	// Every change of the search text runs searchValues, so each keystroke queries the
       	// database and rebuilds the adapter.
       	et = (EditText) findViewById(R.id.txtSearchBox);				    	
     	et.addTextChangedListener(new TextWatcher() {  				
    		public void afterTextChanged(Editable s) {
    			searchValues(s);
    		}

    		public void beforeTextChanged(CharSequence s, int start,
    				int count, int after) {
    		}

    		public void onTextChanged(CharSequence s, int start,
    				int before, int count) {
    		}
     	});
		getListView().invalidate();
		getListView().refreshDrawableState();    			
	}
	
	/**
	 * Builds a new adapter over the current parallel lists; the id of the well after the last one
	 * picked is passed only when the not-done filter is on, otherwise an empty string.
	 */
	private void setgwAdapter()
	{
		if (!showNotDoneWells)
			gwArrAdapter = new gwArrayAdapter(this, ListWell_Checked, ListWell_No, ListWell_No2, ListLocation, ListWell_Name, ListWell_ID, 0, LastWell_ID, "");
		else 
			gwArrAdapter = new gwArrayAdapter(this, ListWell_Checked, ListWell_No, ListWell_No2, ListLocation, ListWell_Name, ListWell_ID, 0, LastWell_ID, LastWell_ID_NotDoneNext);

		// Must run after gwArrAdapter is assigned, because setLastListPosition looks up positions
		// through the new adapter.
		// It runs after the adapter is attached, because attaching resets the list's selection.
		setListAdapter(gwArrAdapter);
		setLastListPosition();
		registerForContextMenu(getListView());
	}
	
	/**
	 * Returns the Done value of the well with the given id, or -1 when the cursor is null or has
	 * no row; with several rows the last one wins.
	 */
	public int getDoneStatus(String well_id){
		
		Cursor myCursor;
		int done = -1;
		String query;

		query = "SELECT Done FROM Wells WHERE ID=" + well_id + ";";

		myCursor = DataBaseHelper.executeSQLQuery(query);		
		 
		if (myCursor!=null) {
			if (myCursor.moveToFirst()) {
			    do {		    	
			    	done = myCursor.getInt(0);	        
			    }while (myCursor.moveToNext());
			}			
			myCursor.close();
		}							

		return done;
	}		
	/**
	 * Returns true when both strings start with the same yyyy-MM-dd day. Parsing stops after the
	 * pattern, so text such as a time after the date is ignored. A null or unparsable string
	 * throws inside the try and gives false.
	 */
	public static boolean isLastDateEqualNowDate (String lastedit, String now)
 	{
		try {							
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dLastEdit = sdf.parse(lastedit);
			Date dNow = sdf.parse(now);
			
			if (dLastEdit.equals(dNow)) 
			{
			    return true;
			} 			
		} catch(Exception ex)
		{
			
		}		
		return false;
	}
	
	/**
	 * Menu for a long press on a list row; the header is set only when the press came from the
	 * list view.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu2, menu);
		
		if(v.getId() == getListView().getId())
		{
		    menu.setHeaderTitle(this.getString(R.string.menu_header));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		  // The adapter's item id is used as the index into the parallel lists, so it must equal
		  // the row index of those lists.
		  int listPosition = (int)getListView().getItemIdAtPosition(info.position);
			
		// Get selected row from user !
		Well_ID = ListWell_ID.get(listPosition);
		Well_No = ListWell_No.get(listPosition);
		Well_No2 = ListWell_No2.get(listPosition);
		X_Coord = ListX_Coord.get(listPosition);
		Y_Coord = ListY_Coord.get(listPosition);
		
		// In not-done mode the next row's id is remembered; on the last row the previous value is
		// kept.
		if (showNotDoneWells)
		{
			try {	
				if (ListWell_ID.size() > listPosition+1)
				{
					LastWell_ID_NotDoneNext = ListWell_ID.get(listPosition+1);
				}
			}
			catch (Exception ex)
			{
				LastWell_ID_NotDoneNext = "";
			}
		}
		// Highlights the pressed row before any action runs.
		gwArrAdapter.setSelectedPosition(listPosition);
		getListView().invalidate();

	    if (item.getItemId() == R.id.itemNew) {
	    	// With water-only input the values menu is skipped and gwValues opens directly in NEW
	    	// mode.
	    	if (!inputWaterOnly)
	    	{
	    		btnShowValuesMenu();
	    	} else {
	    		btnNewValues(null);
	    	}
	    	return true;
	    }
		else if (item.getItemId() == R.id.itemEdit) {
			// Editing is allowed only when the well's last edit falls on the current day, as both
			// values are reported by DataBaseHelper.
			if (isLastDateEqualNowDate(DataBaseHelper.getLastEditTime(Well_ID), DataBaseHelper.getNowDateTime()))
			{
				btnEditValues();
			} else {
				InputChecker.showDialogWithText(getString(R.string.Error_EditNotAllowed), false, this);
			}
			return true;			
		}
		else if (item.getItemId() == R.id.itemAll) {
			// Showing all values requires the current person to be flagged in Persons; see isVIP.
			if (isVIP())
			{
				btnValuesForWell();
			}
			else
			{
				InputChecker.showDialogWithText(getString(R.string.notAllowed), false, this);
			}
			return true;			
		}
		else if (item.getItemId() == R.id.itemAllToDo) {
			
			// Counts the well's to-do rows first so an empty list gives a message instead of
			// opening the to-do screen.
			Cursor myCursor = DataBaseHelper.executeSQLQuery("SELECT"+ 
					" wtd.Category_ID, wtd.Description, wtd.CreateDate, wtd.ID" +
					" FROM WellToDoList wtd " +
					" WHERE wtd.Well_ID =" + Well_ID + " order by CreateDate desc; ");
								
			if (myCursor.getCount() > 0)
			{
				btnAllToDo();
			} else {
				InputChecker.showDialogWithText(getString(R.string.noToDos), false, this);
			}
			myCursor.close();
						
			return true;			
		}
		else if (item.getItemId() == R.id.itemInfo) {			
			btnInfoForValue();
			return true;			
		}
		else if (item.getItemId() == R.id.itemMaps) {			
			btnStartMaps();
			return true;			
		}
		else if (item.getItemId() == R.id.itemNavi) {			
			btnNavigation(listPosition);
			return true;			
		}
		else if (item.getItemId() == R.id.itemBack) {			
			// Returning false lets the menu close without handling the item.
			return false;			
		}
		else {
			return super.onContextItemSelected(item);
		}
	}

	// Doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSql(String value)
	{
		// Example: a'b becomes a''b. Only quotes are doubled; LIKE wildcards such as % and _ in
		// the value keep their meaning.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Rebuilds the list from the search text. Outside demo mode a text search matches Well_No or
	 * Well_No2 anywhere in the value, so typing 12 finds A12 and 120. AND binds tighter than OR,
	 * which is why both OR branches repeat the join and route test.
	 */
	public void searchValues (Editable search)
	{		
		String edit = search.toString();
		String term = escapeSql(edit);
 	
		// Barcode search compares the whole Barcode column with the text, with no wildcards.
		if (searchForBarcode) {
			if (!demo)	
			{			   	
				query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes r, Routes_Wells rw" +
						" WHERE rw.Route_ID =" + RouteID +
						"  AND rw.Well_ID = w.ID" +
						"  AND w.Barcode='" + term + "' ;";
			} else {	
				// Demo mode only searches if the text, as typed or in upper or lower case, equals
				// a number already in the currently loaded lists; after a miss those lists hold
				// the first five wells of the route.
				if (ListWell_No.contains(edit.toLowerCase()) || 
					ListWell_No.contains(edit.toUpperCase()) || 
					ListWell_No.contains(edit) || 
					ListWell_No2.contains(edit.toLowerCase()) || 
					ListWell_No2.contains(edit.toUpperCase()) ||
					ListWell_No2.contains(edit)) {
					query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes r, Routes_Wells rw" +
							" WHERE rw.Route_ID =" + RouteID +
							"  AND rw.Well_ID = w.ID" +
							"  AND w.Barcode='" + term + "' ;";
				} else {
					// No match in demo mode shows the first five wells of the route. Routes r has
					// no join condition, so each well row repeats once per route and DISTINCT
					// removes the repeats.
					query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes r, Routes_Wells rw" +
							" WHERE rw.Route_ID =" + RouteID +
							"  AND rw.Well_ID = w.ID" +
							" ORDER BY rw.SeqNr" + 
							" LIMIT 5;";
				}
			}
    	} else {				
    		if (!demo)	
    		{
    			query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes_Wells rw" +
    					" WHERE w.ID = rw.Well_ID AND rw.Route_ID =" + RouteID + " AND Well_No LIKE '%" + term + "%' OR " +
    					"w.ID = rw.Well_ID AND rw.Route_ID = " + RouteID + " AND Well_No2 LIKE '%" + term + "%'";
    		} else {	
    			if (
    			   (ListWell_No.contains(edit.toLowerCase()))  || 
    			   (ListWell_No.contains(edit.toUpperCase())) || 
    			   (ListWell_No.contains(edit)) || 
    			   (ListWell_No2.contains(edit))
 			   )
    			{
    				query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes_Wells rw" +
    						" WHERE w.ID = rw.Well_ID AND rw.Route_ID =" + RouteID + " AND Well_No LIKE '%" + term + "%' OR " +
    						"w.ID = rw.Well_ID AND rw.Route_ID = " + RouteID + " AND Well_No2 LIKE '%" + term + "%'";
    				
    			} else {	    			
    				query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes r, Routes_Wells rw" +
    						" WHERE rw.Route_ID =" + RouteID + "  AND rw.Well_ID = w.ID" +
    						" ORDER BY rw.SeqNr" + 
    						" LIMIT 5;";    				
    			}
    		}
    	}    	
    	// The query set above is run and the adapter replaced.
    	if (fillListView())
    	{
    		setgwAdapter();
    	}
	}
	
	/**
	 * Closes the search bar and brings back the route toolbar. Clearing the search text fires the
	 * text watcher, which runs searchValues with an empty term; an empty LIKE pattern matches
	 * every well of the route.
	 */
	public void btnHideSearchBar(View view)
	{
   		TableRow row1 = (TableRow) findViewById(R.id.searchToolbar);
		TableRow row2 = (TableRow) findViewById(R.id.routeToolbar);
		Button btnX = (Button) findViewById(R.id.btnX3);
		row1.setVisibility(View.GONE);
		row2.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btnX.getWindowToken(), 0);
		
       	et = (EditText) findViewById(R.id.txtSearchBox);
       	et.setText("");
       	
       	// An empty list after clearing is first reloaded with all wells of the route.
       	if (getListView().getCount() == 0)
       	{
       		query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes r, Routes_Wells rw" +
					" WHERE rw.Route_ID =" + RouteID + "  AND rw.Well_ID = w.ID" +
					" ORDER BY rw.SeqNr;";
			
       		if (fillListView())
       		{
       			setgwAdapter();
       		}
    		getListView().invalidate();
    		getListView().refreshDrawableState();       		    		
       	}

		// The list is then always reloaded with the full route, capped at five in demo mode.
		if (!demo)
		{
			query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, Routes r, Routes_Wells rw" +
					" WHERE rw.Route_ID ="  + RouteID + " AND rw.Well_ID = w.ID ORDER BY rw.SeqNr;";
		} else {
			query = "SELECT DISTINCT w.ID, w.Well_No, w.Well_No2, w.Position, w.Done, w.Well_Name, w.X_Coord, w.Y_Coord FROM Wells w, " +
					"Routes r, Routes_Wells rw WHERE rw.Route_ID ="+ RouteID + "  AND rw.Well_ID = w.ID ORDER BY rw.SeqNr LIMIT 5;";
		}
		
		if (fillListView())
 		{
 			setgwAdapter();
 		}
 		getListView().invalidate();
 		getListView().refreshDrawableState();       
	}		
	
	/**
	 * Swaps the route toolbar for the search toolbar; the search text and list are left unchanged.
	 */
	public void btnShowSearchBar(View view)
	{
   		TableRow row1 = (TableRow) findViewById(R.id.searchToolbar);
		TableRow row2 = (TableRow) findViewById(R.id.routeToolbar);
		row1.setVisibility(View.VISIBLE);
		row2.setVisibility(View.GONE);

	}			
	/**
	 * Starts an external barcode scanner activity with request code 1. If no app handles the
	 * intent, startActivityForResult throws, the exception is swallowed, and searchForBarcode
	 * stays false because it is set only after the call.
	 */
	public void CameraBarcodeSearch () 
	{	
		try	{
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");	
			intent.putExtra("SCAN_MODE", "UPC_A");
			startActivityForResult(intent, 1);    	
			searchForBarcode = true;
		} catch(Exception ex)
		{}
	}	
	
	/**
	 * Clears the text box in the barcode popup; requires windows to hold that popup.
	 */
	public void btnClearBarcode (View view)
	{
		EditText et = (EditText) windows.getContentView().findViewById(R.id.txtBCInput);
		et.setText("");
	}
		
	/**
	 * Looks up the barcode typed into the popup on the current route, ignoring letter case. With
	 * several matches the last row's well is kept; a hit opens gwValues in NEW mode and finishes
	 * this screen, a miss shows a toast and leaves the popup open.
	 */
	public void btnOKBC(View view)   
	{
		EditText et = (EditText) windows.getContentView().findViewById(R.id.txtBCInput);
		String result = et.getText().toString();		
		
		Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();

		Intent actIntent = new Intent(getBaseContext(), gwValues.class);		
		ValuesMode = "NEW";
		
		 Cursor myCursor = DataBaseHelper.executeSQLQuery("SELECT DISTINCT"+
				 	" w.ID, w.Well_No, w.Well_No2"+
		 		 	" FROM Wells w, Routes r, Routes_Wells rw"+
		 		 	" WHERE rw.Route_ID =" +  RouteID +
		 		 	"  AND rw.Well_ID = w.ID" +
  				 	"  AND w.Barcode='" + escapeSql(result) + "' COLLATE NOCASE;;");
	  
				if (myCursor!=null && myCursor.getCount() > 0)
				{					    	
					 if (myCursor.moveToFirst()) {
				     do {		    	
						 Well_ID = myCursor.getString(0);
						 Well_No = myCursor.getString(1);					 
						 Well_No2 = myCursor.getString(2);					 

				     }while (myCursor.moveToNext());
					 actIntent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwValues");
					 startActivity(actIntent);
					 finish();
					}
				} else {
					String notFound = this.getString(R.string.BarcodeNotFound);
					Toast.makeText(getBaseContext(), notFound, Toast.LENGTH_LONG).show();
				}				
				if (myCursor != null) myCursor.close();
	}  
	
    //request permission to take pics
	private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
	/**
	 * Request codes: 1 for the camera permission, 2 for the location permission.
	 */
	private static final int REQUEST_EXTERNAL_CAMERA = 1;
	private static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
	private static final int REQUEST_LOCATION = 2;
	/**
	 * btnBarcodeMode starts the scanner directly when this is true and otherwise asks for the
	 * camera permission first.
	 */
	public boolean cameraAccepted = false;

	/**
	 * Asks for the camera permission on every call; the system's answer arrives in
	 * onRequestPermissionsResult with request code 1.
	 */
	public static void verifyCameraPermissions(Activity activity) {
	    ActivityCompat.checkSelfPermission(activity, PERMISSIONS_CAMERA[0]);
	    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_EXTERNAL_CAMERA);
	}
	/**
	 * After the camera request the scanner is started whether or not the permission was granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_EXTERNAL_CAMERA) return; // the location answer starts no scanner
		startBarcodeScanner();
		
	}
	/**
	 * Starts barcode input in the way BarcodeMode selects: the camera scan activity, or a
	 * full-screen popup where a barcode can be typed or entered by an external scanner.
	 */
	private void startBarcodeScanner()
	{
 		final RelativeLayout mainview = (RelativeLayout) findViewById(R.id.WellsMain);	

    	if (BarcodeMode.equals("INTERN"))
    	{	    		
			CameraBarcodeSearch();	    		
    	} else if (BarcodeMode.equals("EXTERN") ||  BarcodeMode.equals("MANUAL")) {
			
    		layout = getLayoutInflater().inflate(R.layout.popup_barcode_mode,null);
			// The list is hidden while the popup shows; btnClosePopupBC makes it visible again.
			getListView().setVisibility(View.INVISIBLE);
			windows = null; 
			windows = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			layout.bringToFront();
			windows.isAboveAnchor();
			windows.update();	
			windows.getContentView().setFocusableInTouchMode(true);
			windows.setFocusable(true);	
			windows.setTouchable(true);
			windows.setOutsideTouchable(true);
			// Showing is posted to mainview's queue so showAtLocation runs once the view is
			// attached and has a window token.
			mainview.post(new Runnable() 
			   { public void run() 
			    {                
				  windows.showAtLocation(mainview, Gravity.FILL, 0, 0);
			    }
			}); 	    		
    	}		
	}
	public void btnBarcodeMode(View view)   
	{		
	   if(cameraAccepted)
	   {
		   startBarcodeScanner();
	   } else {
		   verifyCameraPermissions(this);
	   }
	}

	/**
	 * Handles the camera scan result for any non-negative request code. A match on the route
	 * stores the well, saves settings for each matching row and opens gwValues. Cancelling shows
	 * the barcode prompt, and any other result shows a not-found message.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode > -1)
		{
	        if (resultCode == RESULT_OK) {
	            barcodeResult = intent.getStringExtra("SCAN_RESULT");	                
	            String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
	            Intent actIntent = new Intent(this, gwValues.class);
	            ValuesMode = "NEW";
	    		 // Exact barcode match here, without the case-insensitive collation used by the
	    		 // popup and key input.
	    		 Cursor myCursor = DataBaseHelper.executeSQLQuery("SELECT DISTINCT"+
	    				 	" w.ID, w.Well_No, w.Well_No2"+
	    		 		 	" FROM Wells w, Routes r, Routes_Wells rw"+
	    		 		 	" WHERE rw.Route_ID =" +  RouteID +
	    		 		 	"  AND rw.Well_ID = w.ID" +
    				 	"  AND w.Barcode='" + escapeSql(barcodeResult) + "' ;");
	    				if (myCursor!=null && myCursor.getCount() > 0)
	    				{
	    					if (myCursor.moveToFirst()) {
	    				      do {		    	
	    						 Well_ID = myCursor.getString(0);
	    						 Well_No = myCursor.getString(1);
	    						 Well_No2 = myCursor.getString(2);
	    						 onSaveSettings();	
	    				      }while (myCursor.moveToNext());	    		     
	    					 	startActivity(actIntent);
	    					 	finish();
	    					}
	    				} else {
	    					InputChecker.showDialogWithText(getString(R.string.BarcodeNotFound), false, this);
	    				}
	    				if (myCursor != null) myCursor.close();
	    				barcodeResult = ""; // the buffer the scanner's keys fill next
	        } else if (resultCode == RESULT_CANCELED) {
				showDialogWithText( this.getString(R.string.Prompt_barcode), false);
					searchForBarcode = false;
	        } else {
				InputChecker.showDialogWithText("Barcode nicht in der Datenbank gefunden.", false, this);
	        }
	        // Barcode mode ends after every handled result, so the next search matches well
	        // numbers again.
	        searchForBarcode = false;
		}		
	}
	
	/**
	 * Runs query and refills the parallel lists. The lists are replaced before the null check, so
	 * a null cursor leaves them empty while the attached adapter still shows the old lists.
	 */
	private boolean fillListView()
	{	    	
		Cursor myCursor = DataBaseHelper.executeSQLQuery(query);		        
		
		ListWell_ID = new ArrayList<String>();
		ListWell_No = new ArrayList<String>();
		ListWell_No2 = new ArrayList<String>();
		ListLocation = new ArrayList<String>();
		ListWell_Checked = new ArrayList<String>();
		ListWell_Name = new ArrayList<String>();
		ListX_Coord = new ArrayList<String>();
		ListY_Coord = new ArrayList<String>();
		
		if (myCursor==null)
		{
		    return false;
		}
		
	    // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
	    // runs and true is returned with empty lists.
	    myCursor.moveToFirst();
	    int count = 0;
	    while (!myCursor.isAfterLast()) {
	    	
	    	ListWell_ID.add(myCursor.getString(0));
	    	ListWell_No.add(myCursor.getString(1));    		
	    	ListWell_No2.add(myCursor.getString(2));    		
	    	ListLocation.add(myCursor.getString(3));    		
	    	ListWell_Checked.add(myCursor.getString(4));    		
	    	ListWell_Name.add(myCursor.getString(5));
	    	
	    	// A null coordinate reads as 0.0 and is stored as "0.0"; btnStartMaps and
	    	// btnNavigation treat values not above zero as missing.
	    	double x =myCursor.getDouble(6);
	    	double y =myCursor.getDouble(7);
	    	
	    	ListX_Coord.add(String.valueOf(x));
	    	ListY_Coord.add(String.valueOf(y));
	    	
	    	// Demo cap: count is 0 on the first row, so the check succeeds on the fifth row (count
	    	// 4) and returns after adding it.
	    	if (demo && count++ == 4)
	    	{
	    		myCursor.close();
	    		return true;
	    	}
	    	
	    	myCursor.moveToNext();
	    }
		myCursor.close();
		return true;
	}
	
	/**
	 * Refills the route spinner. With Empty true, or when the query returns no cursor, a single
	 * blank label is shown and the id and name lists stay empty.
	 */
	public void addItemsOnSpinnerRouteWells(boolean Empty) {
		
		Cursor myCursor;
		
		Spinner spinner = (Spinner) findViewById(R.id.spinRouteWells);
		listRoute.clear();
		listRoute_ID.clear();
		listRoute_name.clear();
		
		if (Empty)
		{
			listRoute.add("   ");	
		} else {			
			myCursor = DataBaseHelper.executeSQLQuery("SELECT Route_ID, Route_Name FROM Routes ORDER BY Route_Name;");					
				 
			if (myCursor!=null) {
				if (myCursor.moveToFirst()) {
				    do {		    	
				    	listRoute_ID.add(myCursor.getString(0));
				    	listRoute_name.add(myCursor.getString(1));
				    	listRoute.add(myCursor.getString(1));
				    }while (myCursor.moveToNext());
				}
				myCursor.close();
			} else {
				listRoute.add("   ");	
			}
		}		 		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, listRoute);		
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
		spinner.setAdapter(dataAdapter);
	}		
	
	/**
	 * Hides the well list layout and shows the values panel over it.
	 */
	public void btnShowValuesMenu()
	{
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.relativeLayWells);	
		lay.setVisibility(View.GONE);
		
		gwImpressum trans = (gwImpressum) findViewById(R.id.transparent_panel_values);
		trans.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Closes the values panel and clears showValuesMenu so the next start shows the list.
	 */
	public void btnCloseValuesMenu(View view) throws IOException
	{
		showValuesMenu = false;
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.relativeLayWells);	
		lay.setVisibility(View.VISIBLE);
		
		gwImpressum trans = (gwImpressum) findViewById(R.id.transparent_panel_values);
		trans.setVisibility(View.GONE);
	}
	
	    /**
	     * Copies saved settings into the static fields. A string setting replaces the current
	     * value only when InputChecker accepts it; the three LastWell ids are reset to empty
	     * otherwise. Any exception stops loading at that point and is logged.
	     */
	    private void InitializeActivity() {   
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    	
	    	if (settings != null)
	    	{
	    		try
		    	{
	    			if (InputChecker.isOk(settings.getString("DBString", "")))
	    			{
	    				dbpath = settings.getString("DBString", "");
	    			}
	    			if (InputChecker.isOk(settings.getString("DBName", "")))
	    			{
	    				dbname = settings.getString("DBName", "");
	    			}
	    			if (InputChecker.isOk(settings.getString("BackupFolder", "")))
	    			{
	    				BackupFolder = settings.getString("BackupFolder", "");
	    			}
	    			if (InputChecker.isOk(settings.getString("GraphicFolder", "")))
	    			{
	    				GraphicFolder = settings.getString("GraphicFolder", "");
	    			}	    			
	    			if (InputChecker.isOk(settings.getString("RouteID", "")))
	    			{
	    				RouteID = settings.getString("RouteID", "");
	    			}	   
	    			if (InputChecker.isOk(settings.getString("RouteName", "")))
	    			{
	    				RouteName = settings.getString("RouteName", "");
	    			}		    			
	    			if (InputChecker.isOk(settings.getString("LastWell_ID", "")))
	    			{
	    				LastWell_ID = settings.getString("LastWell_ID", "");
	    			}else {
	    				LastWell_ID= "";
	    			}
	    			if (InputChecker.isOk(settings.getString("LastWell_ID_NotDone", "")))
	    			{
	    				LastWell_ID_NotDone = settings.getString("LastWell_ID_NotDone", "");
	    			}else {
	    				LastWell_ID_NotDone= "";
	    			}
	    			if (InputChecker.isOk(settings.getString("LastWell_ID_NotDoneNext", "")))
	    			{
	    				LastWell_ID_NotDoneNext = settings.getString("LastWell_ID_NotDoneNext", "");
	    			}else {
	    				LastWell_ID_NotDoneNext= "";
	    			}
	    			if (InputChecker.isOk(settings.getString("Person", "")))
	    			{
	    				Person = settings.getString("Person", "");
	    			}
	    			if (InputChecker.isOk(settings.getString("BarcodeMode", "INTERN")))
	    			{
		    			BarcodeMode = settings.getString("BarcodeMode", "INTERN");
	    			}
	    			// Enter is the default key that ends a scanned barcode in onKeyUp.
	    			BarcodeTerminator = settings.getInt("BarcodeTerminator", KeyEvent.KEYCODE_ENTER);
	    				    			
	    			showPopup = settings.getBoolean("showPopup", false);
	    			showKeyboard = settings.getBoolean("showKeyboard", false);
	    			inputWaterOnly = settings.getBoolean("inputWaterOnly", false);
	    			showNotDoneWells = settings.getBoolean("showNotDoneWells", false);
	    			regOk = settings.getBoolean("RegOk", false);
	    			showValuesMenu = settings.getBoolean("showValuesMenu", false);
		    	}
		    	catch (Exception ex) {	    		
		    		Log.e("InitializeActivity()",ex.getMessage());
		    	}
	    	}	
	    }

	    /**
	     * Writes the static state to preferences. Some keys are written as empty or with a default
	     * when the value is not accepted, others are simply left as previously saved. commit
	     * writes synchronously.
	     */
	    public void onSaveSettings() {   
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    	SharedPreferences.Editor editor = settings.edit();
	    	
	    	if (editor != null)
	    	{
	    		
		    	try
		    	{		    		
		    		if (InputChecker.isOk(dbpath))
		    		{
		    			editor.putString("DBString", dbpath);	    			
		    		}
		    		
		    		if (InputChecker.isOk(dbname))
		    		{
		    			editor.putString("DBName", dbname);	    			
		    		}else {
		    			editor.putString("DBName", "");
		    		}
		    		
		    		if  (InputChecker.isOk(BackupFolder))
		    		{
		    			editor.putString("BackupFolder", BackupFolder);
		    		} else {
		    			editor.putString("BackupFolder", EXTERNAL_BASE_PATH);
		    		}
		    		
		    		if  (InputChecker.isOk(Person))
		    		{
		    			editor.putString("Person", Person);
		    		}
		    		
		    		if  (InputChecker.isOk(PIN))
		    		{
		    			editor.putString("PIN", PIN);
		    		}		
		    	    if  (InputChecker.isOk(ValuesMode))
		    		{
		    			editor.putString("ValuesMode", ValuesMode);		    			
		    		} 
		    		
		    		if  (InputChecker.isOk(LastWell_ID))
		    		{
		    			editor.putString("LastWell_ID", LastWell_ID);
		    		} else {
		    			editor.putString("LastWell_ID", "");
		    		}		
		    		
		    		if  (InputChecker.isOk(LastWell_ID_NotDone))
		    		{
		    			editor.putString("LastWell_ID_NotDone", LastWell_ID_NotDone);
		    		} else {
		    			editor.putString("LastWell_ID_NotDone", "");
		    		}		
		    		if  (InputChecker.isOk(LastWell_ID_NotDoneNext))
		    		{
		    			editor.putString("LastWell_ID_NotDoneNext", LastWell_ID_NotDoneNext);
		    		} else {
		    			editor.putString("LastWell_ID_NotDoneNext", "");
		    		}		
					if(InputChecker.isOk(Well_ID)) {
						editor.putString("Well_ID", Well_ID);					
					}	
					if(InputChecker.isOk(Well_No)) {
						editor.putString("Well_No", Well_No);
					} if(InputChecker.isOk(Well_No2)) {
						editor.putString("Well_No2", Well_No2);
					} else {
						editor.putString("Well_No2", "");
					}
		    		if  (InputChecker.isOk(RouteID))
		    		{
		    			editor.putString("RouteID", RouteID);		    			
		    		}	  
		    		if (InputChecker.isOk(RouteName))
		    		{
		    			editor.putString("RouteName", RouteName);		    			
		    		}			   		
		    		editor.putBoolean("RegOk", regOk);			   		
		    		editor.putBoolean("showPopup", showPopup);
		    		editor.putBoolean("showKeyboard", showKeyboard);
		    		editor.putBoolean("inputWaterOnly", inputWaterOnly);
					editor.putBoolean("showNotDoneWells", showNotDoneWells);		    		    		
		    		// The values panel flag is always reset, so it survives only until the next
		    		// save.
		    		showValuesMenu = false;
					editor.putBoolean("showValuesMenu", false);
					editor.commit();
				}
				
		    	catch (Exception ex) {	    		
		    		Log.e("stop()",ex.getMessage());
		    	}
	    	}	
	    }	    
	    /**
	     * Saving on every pause keeps preferences in step before another activity replaces this
	     * one.
	     */
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	onSaveSettings();	       
	    }
	  			
	    /**
	     * Opens the parameters screen in NEW mode and finishes this one.
	     */
	    public void btnNewParams(View view)   
	   	{
	    	Intent intent = new Intent(this, gwParams.class);
	    	gwWells.ValuesMode = "NEW";
	    	intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwParams");
	    	startActivity(intent);
	    	finish();
	    }
	    
	    /**
	     * Opens the values screen in NEW mode for the well currently in Well_ID and finishes this
	     * one.
	     */
	    public void btnNewValues(View view)   
	   	{	    
	    	Intent intent = new Intent(this, gwValues.class);
	    	gwWells.ValuesMode = "NEW";
	    	intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwValues");
	    	startActivity(intent);
	    	finish();
	    }
	    /**
	     * Opens the to-do entry screen in NEW mode and finishes this one.
	     */
	    public void btnNewToDo(View view)
	    {		    	     
	        Intent intent = new Intent(this, gwToDo.class);
	        gwWells.ValuesMode = "NEW"; 
	        intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwToDo");
	    	startActivity(intent);
	    	finish();
	    }

	    /**
	     * Shows the info popup full screen over the hidden list; it is closed by btnClosePopup.
	     */
	    public void btnWellsInfo(View view){
	    	
	    	final RelativeLayout mainview = (RelativeLayout) findViewById(R.id.WellsMain);	

			layout = getLayoutInflater().inflate(R.layout.popup_wells_info,null);
			getListView().setVisibility(View.INVISIBLE);
			windows = null; 
			windows = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			layout.bringToFront();
			windows.isAboveAnchor();
			windows.update();					
			windows.setFocusable(true);	
			windows.setTouchable(true);	
			windows.setOutsideTouchable(true);	
			mainview.post(new Runnable() 
			   { public void run() 
			    {                
				  windows.showAtLocation(mainview, Gravity.FILL, 0, 0);
			    }
			});		    					
	    }	    
	    @SuppressWarnings("deprecation")
		public void btnClosePopup(View view)
		{
		    // Requires a popup to have been created before; the list is made visible again either
		    // way.
		    if(windows.isShowing()) {
		    	windows.dismiss();			    	
		    }
		    getListView().setVisibility(View.VISIBLE);
		}		
	    @SuppressWarnings("deprecation")
		public void btnClosePopupBC(View view)
		{
			// Hides the keyboard opened for the barcode box before dismissing the barcode popup.
			EditText et = (EditText) windows.getContentView().findViewById(R.id.txtBCInput);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		    if(windows.isShowing()) {
		    	windows.dismiss();			    	
		    }
		    getListView().setVisibility(View.VISIBLE);
		}		
	    
		/**
		 * Mirrors the checkbox into inputWaterOnly, which the context menu reads and
		 * onSaveSettings stores.
		 */
		public void chkWaterOnly(View view)
		{
			if (chkWaterOnly.isChecked())
			{
				inputWaterOnly = true;
			}  else {
				inputWaterOnly = false;
			}

		}
	    
	    /**
	     * Plain taps on a row do nothing; actions are reached through the context menu on a long
	     * press.
	     */
	    protected void onListItemClick(ListView l, View v, int position, long id){}
	    /**
	     * Opens gwValues in EDIT mode for the selected well; called only after the same-day check.
	     */
	    private void btnEditValues()
	    {		  
			Intent myintent = new Intent(this, gwValues.class);
			ValuesMode = "EDIT";
			myintent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwValues");
			startActivity(myintent);	 
			finish();
	    }	    
	    private void btnInfoForValue()
	    {
			Intent myintent = new Intent(this, gwInfo.class);		
			myintent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwInfo");
			startActivity(myintent);	 
			finish();
	    }	    
	    private void btnValuesForWell()
	    {
			Intent myintent = new Intent(this, gwValuesForWell.class);		
			myintent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwValuesForWell");
			startActivity(myintent);	 
			finish();
	    }	    
	    private void btnAllToDo()
	    {
			Intent myintent = new Intent(this, gwToDoList.class);		
			myintent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwToDoList");
			startActivity(myintent);	 
			finish();
	    }		    
	    private void btnStartMaps()
	    {
	    	// Coordinates must be present and both greater than zero; the map screen then opens
	    	// only if Play services report success, otherwise the services error dialog is shown.
	    	if (InputChecker.isOk(X_Coord) && InputChecker.isOk(Y_Coord) && Float.valueOf(X_Coord) > 0 && Float.valueOf(Y_Coord) > 0)
	    	{
				Intent myintent = new Intent(this, gwMapsV2.class);

				int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

				if(available == ConnectionResult.SUCCESS){
					myintent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMapsV2");
					startActivity(myintent);
					finish();
				} else {
					InputChecker.showDialogWithText("Google PlayServices not installed!", false, this);
					GooglePlayServicesUtil.getErrorDialog(available, this, 0).show();
				}

	    	} else {
	    		InputChecker.showDialogWithText("Keine Koordinaten vorhanden!", false, this);
	    	}
	    }		    
	    /**
	     * Builds a maps directions link from the device's last known position to the selected
	     * well. X is used as longitude and Y as latitude.
	     */
	    private void btnNavigation(int listPosition)
	    {
	    	if (InputChecker.isOk(X_Coord) && InputChecker.isOk(Y_Coord)  && Float.valueOf(X_Coord) > 0 && Float.valueOf(Y_Coord) > 0)
	    	{	    	
		    	String lng = ListX_Coord.get(listPosition);
		    	String lat = ListY_Coord.get(listPosition);
		    	// Without the permission the tap only asks; the next tap reads the position.
		    	if (ActivityCompat.checkSelfPermission(this, PERMISSIONS_LOCATION[0]) != PackageManager.PERMISSION_GRANTED)
		    	{
		    		ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
		    		return;
		    	}
		    	LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		    	// Position is reset first so a failed lookup leaves zero and reaches the error
		    	// branch below.
		    	mylatitude = 0; mylongitude = 0;
		    	try {
		    		// Takes the first enabled provider that has a cached fix; no new fix is
		    		// requested.
		    		for (String provider : lm.getProviders(true)) {
		    			Location l = lm.getLastKnownLocation(provider);
		    			if (l != null) {
		    				mylatitude = l.getLatitude();
		    				mylongitude = l.getLongitude();
		    				break;
		    			}
		    		}
		    	} catch (SecurityException ex) {
		    		Log.e("btnNavigation", "" + ex.getMessage());
		    	}
		    	// The device position counts as found only when both values are non-zero.
		    	if (InputChecker.isOk(lng) && InputChecker.isOk(lat) && mylatitude != 0 && mylongitude != 0)
		    	{
			    	double La = Double.parseDouble(lat);
			    	double Lo = Double.parseDouble(lng);
				    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
				    		    Uri.parse("https://maps.google.com/maps?saddr="+mylatitude+","+mylongitude+"&daddr="+La+","+Lo));
				    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		           		       
				    	startActivity(intent);
			    	
		    	} else {
		    		showDialogWithText("Ihre Position konnte nicht ermittelt werden.", false);
		    	}
	    	} else {
	    		InputChecker.showDialogWithText("Keine Koordinaten vorhanden!", false, this);
	    	}
	    }		    
	    /**
	     * After a yes in the confirmation dialog, marks every well of the current route as not
	     * done, forgets the last worked wells and reloads the list with the current query.
	     */
	    public void reInitialize(View view)
	    {
	    	gwCustomAlertDialogBuilder builder = new gwCustomAlertDialogBuilder(this);
	    	builder.setMessage(getString(R.string.Prompt_reinitialize))
	    	       .setCancelable(false)
	    	       .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        		DataBaseHelper.updateSQLQuery(
	    	    				"UPDATE Wells SET Done=0 WHERE ID IN " +
	    	    				"(SELECT w.ID " +
	    	    				"FROM Wells w, Routes_Wells rw " +
	    	    				"WHERE rw.Well_ID=w.ID AND rw.Route_ID =" + RouteID  + ")");

							LastWell_ID = "";
	    	        		LastWell_ID_NotDone = "";
	    	        		LastWell_ID_NotDoneNext = "";
	    	        	    getListView().setSelection(0);
	    	    	    	if (fillListView())
	    	    	    	{
	    	    	    		setgwAdapter();
	    	    	    	}		    	
	    	        		getListView().invalidate();
	    	        		getListView().refreshDrawableState();
	    	           }
	    	       })
	    	       .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {	    	        	   
	    	           }
	    	       });
	    	builder.create().show();
	    }
	    /**
	     * Shows a message; isQuestion only changes the buttons, and none of the buttons does
	     * anything beyond closing the dialog.
	     */
	    public void showDialogWithText(String text, boolean isQuestion)
	    {		
	    	if (!isQuestion)
	    	{
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setMessage(text)
         	       .setCancelable(false)
         	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
         	           public void onClick(DialogInterface dialog, int id) 
         	           {         	 
         	        	   
         	           }
         	       });
        		builder.create().show();
	    	} else {
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setMessage(text)
         	       .setCancelable(false)
         	       .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
         	           public void onClick(DialogInterface dialog, int id) 
         	           {
         	        	   
         	           }
         	       })
         	       .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
         	           public void onClick(DialogInterface dialog, int id) 
         	           {
         	        	   
         	           }
         	       });
        		builder.create().show();
	    	}	
	    }
		/**
		 * True only when Persons has a row whose name equals Person and whose AllowSeeLastValue is
		 * 'Y'. The finally block closes the cursor even when the method returns from inside the
		 * try.
		 */
		private boolean isVIP ()
		{	
			
			 Cursor myCursor = DataBaseHelper.executeSQLQuery("SELECT PERSON_NAME FROM Persons" +
			 											 " WHERE PERSON_NAME = '" + escapeSql(Person) + "' AND AllowSeeLastValue = 'Y'");
			 try {
	    	if (myCursor!=null) {
	    		if (myCursor.moveToFirst()) {
	        if (myCursor.getString(0)!=null)
	        {
	        	return myCursor.getString(0).equals(Person);
	        }
			}
	    	}	
			 } finally {
				 if (myCursor != null) myCursor.close();
			 }
	    	return false;		
		}	    
		  /**
		   * Opens the main screen, releases the database helper instance and finishes this screen.
		   */
		  public void btnExit_OnClick(View view) 
		  {  
			Intent intent = new Intent(this, gwMainActivity.class);
			intent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwMainActivity");
			startActivity(intent);
	    	DataBaseHelper.destroyInstance();
			finish();	
		}
		  
		  /**
		   * Back leaves through the same path as the exit button.
		   */
		  @Override
		  public void onBackPressed() {
			  btnExit_OnClick(null);
		  }
	    /**
	     * Builds a string from Unicode code points, for example 65, 66 gives "AB"; an invalid code
	     * point throws.
	     */
	    public static String fromCharCode (int...codePoints){
	    	
	    	return new String(codePoints,0,codePoints.length);
	    }
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event){
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
			   // The base class turns Back into onBackPressed, which leaves the activity
			   // through btnExit_OnClick.
			   return super.onKeyUp(keyCode, event);
			}
			
	    	// Keys without a character give 0, which fails the allowed-character test below and is
	    	// dropped.
	    	final char key = (char) event.getUnicodeChar();
	    	// Any key other than Enter, a newline or the configured BarcodeTerminator (default Enter,
	    	// read from preferences) is treated as one more character of a scanner-typed barcode;
	    	// one of those three ends the barcode.
	    	if (keyCode != KeyEvent.KEYCODE_ENTER && !Character.toString(key).equals("\n") && keyCode != BarcodeTerminator){
	    		           
	    		pressedKey = Character.toString(key);
	    		Log.d("d", "OnKeyUP- BC");
	    		// Only letters, digits, space and the symbols - / * + ? ! . are collected; other
	    		// characters are ignored but still return false.
	    		if (pressedKey.matches("[0-9a-zA-Z-/*+?!. ]+"))  
	    		{	    		
		    		barcodeResult += pressedKey;
	    		}
	    		return false;
	        } else {
	            // Example: a scanner sending A, 1, 2 and then Enter leaves "A12", length 3, which
	            // is looked up; a single collected character is discarded without a lookup.
	            if (barcodeResult.length() > 1){
	            
	        		Intent actIntent = new Intent(getBaseContext(), gwValues.class);		
	        		ValuesMode = "NEW";
	       		 // Case-insensitive match of the collected code against wells of the current
	       		 // route; with several matches the last row wins.
	       		 Cursor myCursor = DataBaseHelper.executeSQLQuery("SELECT DISTINCT"+
	       				 	" w.ID, w.Well_No, w.Well_No2"+
	       		 		 	" FROM Wells w, Routes r, Routes_Wells rw"+
	       		 		 	" WHERE rw.Route_ID =" +  RouteID +
	       		 		 	"  AND rw.Well_ID = w.ID" +
       				 	"  AND w.Barcode='" + escapeSql(barcodeResult) + "' COLLATE NOCASE;");
	       			 
	       				if (myCursor!=null && myCursor.getCount() > 0)
	       				{
	       					if (myCursor.moveToFirst()) {
	       						do {		    	
	       							Well_ID = myCursor.getString(0);
	       							Well_No = myCursor.getString(1);
	       							Well_No2 = myCursor.getString(2);
	       						}while (myCursor.moveToNext());	    		     
	       					 	actIntent.setClassName("com.gw.gwmobil9","com.gw.gwmobil9.gwValues");
	       					 	startActivity(actIntent);
	       					 	finish();
	       					}
	       				} else {
	       					String notFound = this.getString(R.string.BarcodeNotFound);
	       					Toast.makeText(getBaseContext(), notFound, Toast.LENGTH_LONG).show();
	       				}
	       				if (myCursor != null) myCursor.close();

			        // The collected code is shown in a toast whether or not a well was found.
			        Toast.makeText(this, barcodeResult, Toast.LENGTH_SHORT).show();
	       		 }
	        			
	        	// The buffer is emptied after every terminator key so the next barcode starts
	        	// fresh.
	        	barcodeResult = "";
	        }     	
			return super.onKeyUp(keyCode, event);
		}
		/**
		 * Selects the row after the last well worked on. Example: LastWell_ID at index 3 selects
		 * row 4. In not-done mode the row after LastWell_ID_NotDone is used if that id is in the
		 * list; otherwise the raw index of LastWell_ID is kept, which is -1 when it is absent.
		 */
		private void setLastListPosition()
		{			
			int position = findListpositionByWell_ID(LastWell_ID);	
						
			if (showNotDoneWells && InputChecker.isOk(LastWell_ID_NotDone))
			{
				for (int i=0; i<ListWell_ID.size();i++)
				{
					if (LastWell_ID_NotDone.equals(ListWell_ID.get(i)))
					{
						position = findListpositionByWell_ID(LastWell_ID_NotDone) +1;
					}
				}
			} else {
				position = findListpositionByWell_ID(LastWell_ID);
				if (position != -1 && InputChecker.isOk(LastWell_ID))
				{
					position++;
				}
			}

			// The same position goes to the list and to the adapter's highlight.
			getListView().setSelection(position);
			gwArrAdapter.setSelectedPosition(position);
		}
		private int findListpositionByWell_ID(String Well_ID)
		{					
			// Asks the adapter for the index of the id; an id that InputChecker rejects gives -1.
			return InputChecker.isOk(Well_ID) ? gwArrAdapter.getItemAtPosition(Well_ID) : -1;
		}		

		/**
		 * Returns false for every event so the spinner keeps its own touch handling.
		 */
		private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_UP) {
	            }
	            return false;
	        }
	    };    
}
