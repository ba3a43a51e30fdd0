/*
 * Shows the route's wells on a Google map: a highlighted marker for the selected well and gray
 * markers for the other wells on the same route. onCreate loads the route, well and person values
 * from the "UserData" preferences into static fields, then gets the map. It reads the selected
 * well's coordinates, and showMap reads the other wells and places every marker with a multi-line
 * info text. The last measured value appears only when isVIP finds the current person allowed to
 * see it. onPause writes the values back, and both back paths leave for gwWells.
 */
package com.gw.gwmobil9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class gwMapsV2 extends FragmentActivity {

    /**
     * Name of the SharedPreferences file that InitializeActivity reads and onPause writes.
     */
    final static String PREFS_NAME = "UserData";
	public static Context context;
	/**
	 * Evaluated once when the class loads; onPause stores it as BackupFolder when no usable folder
	 * is set.
	 */
	public final static String EXTERNAL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Float read from the selected well's LastValue column; a value of zero or below is shown as
	 * "Kein Wert vorhanden" instead of a number.
	 */
	static float LastValue = 0;
    /**
     * These strings are static, so they keep their values across activity instances in the same
     * process; InitializeActivity only overwrites one when the stored value passes
     * InputChecker.isOk.
     */
    static String RouteID = "";
    static String dbpath = "";
    static String dbname = "";
    static String BackupFolder = "";
    static String GraphicFolder = "";
    static String RouteName = "";
    /**
     * Put into the SQL of both well queries without quotes; the preference default is "-1".
     */
    static String Well_ID = "";
    static String Well_No = "";
    static String Well_No2 = "";
    static String Person = "";
    /**
     * Nothing here loads PIN from preferences; onPause writes it only when it passes the check.
     */
    static String PIN = "";
    static boolean inputWaterOnly = false;
    static boolean showPopup = false;
    static boolean showKeyboard = false;
    static boolean showNotDoneWells = false;
    GoogleMap map = null;

	static double cLat = -1d;
	static double cLng = -1d;
    /**
     * Display texts for the selected well's snippet, filled by getDataForActiveMarkers; showMap
     * replaces strLastValue with "N/A" for a person who is not allowed to see values.
     */
    String strLastValue = "";
    String strLastDate = "";

    /**
     * X is the longitude and Y the latitude of the selected well; both stay at their previous
     * value (initially -1) if no row with non-zero coordinates is found.
     */
    static double activeX = -1d;
    static double activeY = -1d;
    /**
     * Sized to the full query row count but filled from index 0 only for accepted rows, so
     * trailing slots can stay 0; index i matches index i of the four lists below.
     */
    static double[] inactiveX;
    static double[] inactiveY;
    /**
     * Parallel lists for the other wells, appended to on each getDataForInActiveMarkers call;
     * entry i of every list and of inactiveX/inactiveY describes the same well.
     */
    ArrayList<String> Well_No_inactive = new ArrayList<>();
    ArrayList<String> Well_No2_inactive = new ArrayList<>();
    ArrayList<String> LastValue_inactive = new ArrayList<>();
    ArrayList<String> LastDate_inactive = new ArrayList<>();
    static LatLng inactiveLocation = null;
    static LatLng activeLocation = null;
    Marker inActiveMarker = null;
    Marker activeMarker = null;
    /**
     * Set in showMap to the same arrays as inactiveX and inactiveY.
     */
    static double[] inactiveCoordsLng;
    static double[] inactiveCoordsLat;

	/**
	 * Order matters: preferences must be loaded before the queries use RouteID, Well_ID and
	 * Person, and the selected well's data must be read before showMap places its marker.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maps2);

		InitializeActivity();
        // getMap can return null; in that case no data is queried and no info window adapter is
        // set.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        if (map!=null) {
            getDataForActiveMarkers();
            showMap();
        }

        if (map == null) return;

        // Returning null from getInfoWindow keeps the map's default window frame and makes it call
        // getInfoContents, which fills R.layout.marker with the marker's title and its
        // newline-separated snippet.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file marker
                View v = getLayoutInflater().inflate(R.layout.marker, null);

                // Getting the title
                TextView title_tv = (TextView) v.findViewById(R.id.title);

                title_tv.setText(marker.getTitle());

                // Getting reference to the TextView to set snippet
                TextView snippet_tv = (TextView) v.findViewById(R.id.snippet);

                // Getting the snippet (description) of the marker
                snippet_tv.setText(marker.getSnippet());

                // Returning the view containing InfoWindow contents
                return v;

            }
        });
	}

	/**
	 * Each map-type handler takes a View, as layout click handlers require, and switches the map
	 * found in onCreate.
	 */
	public void btnSatellite(View v) {
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	}

	public void btnNormal(View v) {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	public void btnTerrain(View v) {
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
	}

	/**
	 * Each key is copied only if InputChecker.isOk accepts the stored value; otherwise the static
	 * field keeps its earlier value or its initializer. An exception stops the remaining keys from
	 * being read and is only logged.
	 */
	private void InitializeActivity() {
		// Load stored settings
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		if (settings != null) {

			try {

                if (InputChecker.isOk(settings.getString("DBString", ""))) {
                    dbpath = settings.getString("DBString", "");
                }

                if (InputChecker.isOk(settings.getString("DBName", ""))) {
                    dbname = settings.getString("DBName", "");
                }

                if (InputChecker.isOk(settings.getString("BackupFolder", ""))) {
                    BackupFolder = settings.getString("BackupFolder", "");
                }

                if (InputChecker.isOk(settings.getString("GraphicFolder", ""))) {
                    GraphicFolder = settings.getString("GraphicFolder", "");
                }

                if (InputChecker.isOk(settings.getString("RouteID", ""))) {
                    RouteID = settings.getString("RouteID", "");
                }

                if (InputChecker.isOk(settings.getString("RouteName", ""))) {
                    RouteName = settings.getString("RouteName", "");
                }

                if (InputChecker.isOk(settings.getString("Well_ID", "-1"))) {
                    Well_ID = settings.getString("Well_ID", "-1");
                }

                if (InputChecker.isOk(settings.getString("Well_No", ""))) {
                    Well_No = settings.getString("Well_No", "");
                }

                if (InputChecker.isOk(settings.getString("Well_No2", ""))) {
                    Well_No2 = settings.getString("Well_No2", "");
                }

                if (InputChecker.isOk(settings.getString("Person", ""))) {
                    Person = settings.getString("Person", "");
                }
			} catch (Exception ex) {
                Log.e("InitializeActivity()", ex.getMessage());
			}
		}
	}

	/**
	 * Writes the shared values back on every pause. DBName and Well_No2 are reset to "" and
	 * BackupFolder to EXTERNAL_BASE_PATH when unusable; the other keys are left unchanged when
	 * their value fails the check. RouteID, RouteName and GraphicFolder are not written here.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		if (editor != null) {
            try {
                if (InputChecker.isOk(dbpath)) editor.putString("DBString", dbpath);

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

                // No change reaches the preferences file until this synchronous commit.
                editor.commit();
            } catch (Exception ex) {
                Log.e("onPause()", ex.getMessage());
            }
		}
	}

	/**
	 * Loads every well on route RouteID except the selected one. Rows with a zero X or Y
	 * coordinate are skipped, and h counts only accepted rows so the arrays are filled without
	 * gaps. Example: with 4 rows where the second has X = 0, the arrays have length 4 with slots 0
	 * to 2 filled, and each list holds 3 entries.
	 */
	private void getDataForInActiveMarkers() {
		try {
			// hole alle anderen Ziele
            Cursor cursor = DataBaseHelper
                    .executeSQLQuery("SELECT DISTINCT Well_No, Well_No2, X_Coord, Y_Coord, LastValue, LastDate FROM Wells w, Routes_Wells rw, Routes r WHERE r.Route_ID="
                            + RouteID
                            + " AND r.Route_ID = rw.Route_ID AND w.ID <> " + Well_ID + " AND w.ID = rw.Well_ID;");

            int h = -1;
            cursor.moveToFirst();
            inactiveX = new double[cursor.getCount()];
            inactiveY = new double[cursor.getCount()];

            while (!cursor.isAfterLast()) {

                // Columns 2 and 3 are X_Coord and Y_Coord, the same values read by name at the end
                // of this block.
                if (cursor.getDouble(2)!=0 && cursor.getDouble(3)!=0) {
                    h ++;

                    // Texts that fail the check are stored as "" so that all four lists grow
                    // together and stay index-aligned with the arrays.
                    if (InputChecker.isOk(cursor.getString(0))) {
                        Well_No_inactive.add(cursor.getString(0));
                    } else {
                        Well_No_inactive.add("");
                    }

                    if (InputChecker.isOk(cursor.getString(1))) {
                        Well_No2_inactive.add(cursor.getString(1));
                    } else {
                        Well_No2_inactive.add("");
                    }

                    if (InputChecker.isOk(cursor.getString(4))) {
                        LastValue_inactive.add(cursor.getString(4));
                    } else {
                        LastValue_inactive.add("");
                    }

                    if (InputChecker.isOk(cursor.getString(5))) {
                        LastDate_inactive.add(cursor.getString(5));
                    } else {
                        LastDate_inactive.add("");
                    }

                    inactiveX[h] = cursor.getDouble(cursor.getColumnIndex("X_Coord"));
                    inactiveY[h] = cursor.getDouble(cursor.getColumnIndex("Y_Coord"));
                }

                cursor.moveToNext();
            }
            cursor.close();

		} catch (Exception ex) {
            Log.e("UserData", ex.getMessage(), null);
        }
	}

	/**
	 * The join can return one row per route entry of the well; each row with non-zero coordinates
	 * overwrites the previous one, so the last such row wins. This method has no try block, so a
	 * query failure propagates into onCreate.
	 */
	private void getDataForActiveMarkers() {
		Cursor cursor = DataBaseHelper
                .executeSQLQuery("SELECT X_Coord, Y_Coord, LastValue, LastDate FROM Wells w, Routes_Wells rw WHERE ID="
                        + Well_ID + " AND rw.Well_ID = w.ID;");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

            if (cursor.getFloat(0) != 0.0f && cursor.getFloat(1) != 0.0f) {
                LastValue = cursor.getFloat(2);
                if (InputChecker.isOk(cursor.getString(3))) {
                    strLastDate = cursor.getString(3);
                }
                // Example: a stored 0 or -1 gives "Kein Wert vorhanden", while 12.5 gives "12.5"
                // through float-to-string conversion.
                if (LastValue <= 0.0f) {
                    strLastValue = "Kein Wert vorhanden";
                } else {
                    strLastValue = "" + LastValue + "";
                }
                activeX = cursor.getDouble(0);
                activeY = cursor.getDouble(1);
            }

            cursor.moveToNext();
        }
        cursor.close();
	}

    public void showMap(){
    // The locale's date pattern plus " HH:mm" (24-hour) formats stored "yyyy-MM-dd HH:mm" dates for display.
    String strDateFormat = ((SimpleDateFormat) DateFormat.getDateFormat(getApplicationContext())).toLocalizedPattern()
            + " HH:mm";
    String GW_well = getString(R.string.Well);
    String GW_route = getString(R.string.Route);
    String GW_LastValue = getString(R.string.LastValue);
    String GW_Lat = getString(R.string.Lat_Y);
    String GW_Long = getString(R.string.Long_X);

    // DecimalFormat follows the default locale, so in a locale with a decimal comma 8.1234567
    // formats as "8,123457"; the selected marker replaces the comma with a dot. Gray markers shown
    // with values use the formatted text unchanged, and the others print the raw double.
    DecimalFormat df = new DecimalFormat("#0.000000");
    // Inactive data must be loaded before the loop below reads inactiveX.
    getDataForInActiveMarkers();

    try {
            // isVIP runs a database query; it is called again for every gray marker below.
            if (!isVIP()) strLastValue = "N/A";

            // LatLng takes latitude first, hence Y before X.
            activeLocation = new LatLng(activeY, activeX);
            String coordY = df.format(activeY).toString().replace(",", ".");
            String coordX = df.format(activeX).toString().replace(",", ".");

            activeMarker = map.addMarker(new MarkerOptions()
                    .position(activeLocation)
                    .title(GW_well + ": " + Well_No)
                    .snippet(GW_route + " " + RouteName + "\n" +
                            GW_LastValue + ": " + strLastValue + " ("
                            + DataBaseHelper.convertDate(strLastDate, strDateFormat, "yyyy-MM-dd HH:mm") + ")"
                            + "\n" + GW_Lat + ": " + coordY
                            + "\n" + GW_Long + ": " + coordX)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble)));
            // Centers the camera on the selected well at zoom level 12.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(activeLocation, 12));

        // The loop runs to the list size rather than the array length, because the arrays may end
        // in unfilled slots for skipped rows.
        inactiveCoordsLng = inactiveX;
        inactiveCoordsLat = inactiveY;

        for (int i = 0; i < Well_No_inactive.size(); i++) {
            inactiveLocation = new LatLng(inactiveCoordsLat[i], inactiveCoordsLng[i]);
            if (isVIP()) {
                    inActiveMarker = map.addMarker(new MarkerOptions()
                            .position(inactiveLocation)
                            .title(GW_well + ": " + Well_No_inactive.get(i))
                            .snippet(GW_route + " " + RouteName + "\n" +
                                    GW_LastValue + ": " + LastValue_inactive.get(i) + " ("
                                    + DataBaseHelper.convertDate(LastDate_inactive.get(i), strDateFormat, "yyyy-MM-dd HH:mm") + ")"
                                    + "\n" + GW_Lat + ": " + df.format(inactiveCoordsLat[i])
                                    + "\n" + GW_Long + ": " + df.format(inactiveCoordsLng[i]))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble_gray)));
            } else {
                    // Without permission the snippet shows "N/A" in place of the value, repeats
                    // the well number above the route line, and keeps the date.
                    inActiveMarker = map.addMarker(new MarkerOptions()
                            .position(inactiveLocation)
                            .title(GW_well + ": " + Well_No_inactive.get(i))
                            .snippet(GW_well + ": " + Well_No_inactive.get(i)
                                    + "\n" + GW_route + " " + RouteName + "\n" +
                                    GW_LastValue + ": N/A (" + DataBaseHelper.convertDate(LastDate_inactive.get(i), strDateFormat, "yyyy-MM-dd HH:mm") + ")"
                                    + "\n" + GW_Lat + ": " + inactiveCoordsLat[i] + "\n" + GW_Long + ": " + inactiveCoordsLng[i])
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble_gray)));

            }
        }
    } catch (Exception e) {
            // An exception stops any further markers from being added; markers already on the map
            // stay.
            e.printStackTrace();
        }
    }

    /**
     * True only if a Persons row has PERSON_NAME equal to Person and AllowSeeLastValue 'Y', and
     * the returned name also equals Person under Java's case-sensitive equals. A null cursor or no
     * row gives false.
     */
    private boolean isVIP() {

        // quotes in the name are doubled for the SQL string literal
        Cursor c0 = DataBaseHelper.executeSQLQuery("SELECT PERSON_NAME FROM Persons WHERE PERSON_NAME = '" + Person.replace("'", "''") + "' AND AllowSeeLastValue = 'Y'");
        boolean allowSeeLastValue = false;

        if (c0 != null) {
            if (c0.moveToFirst()) {
                if (InputChecker.isOk(c0.getString(0)) && c0.getString(0).equals(Person)) {
                    allowSeeLastValue = true;
                }
            }
            c0.close();
        }

        return allowSeeLastValue;
    }

	/**
	 * setClassName sets the same gwWells component explicitly by package and class name; finishing
	 * afterwards removes the map from the back stack.
	 */
	public void btnExit_OnClick(View v) {
        Intent myIntent = new Intent(this, gwWells.class);
        myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwWells");
        startActivity(myIntent);
        this.finish();
    }

	@Override
	public void onBackPressed() {
		// Both back paths lead to btnExit_OnClick, so leaving always starts gwWells anew instead
		// of returning to the previous screen.
		btnExit_OnClick(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnExit_OnClick(null);
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}
}
