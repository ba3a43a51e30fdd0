/*
 * Shows and edits one well's master data for the current route. onCreate reads the shared statics
 * from the "UserData" preferences, fills the fields from a Wells/Routes_Wells query, then attaches
 * watchers. From then on each edit of position, easting or northing is written to the Wells row at
 * once, along with a four-character Modified flag string. The barcode comes from the ZXing scan
 * intent, from a popup input field, or from hardware scanner keys collected in onKeyUp, depending
 * on BarcodeMode. onPause writes the statics back to the preferences, and the camera, exit and
 * back actions start another screen and finish this one.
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
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class gwInfo extends Activity  	   
{
	/**
	 * Preferences file read in InitializeActivity and written in onPause and the camera buttons.
	 */
	static final String PREFS_NAME = "UserData";
	/**
	 * Static fields below outlive this activity and are shared with the app's other screens;
	 * onPause stores most of them back into the preferences.
	 */
	static String dbname  = "";
	static String dbpath  = "";	
	static String Person  = "";  
	static String PIN  = "";
	static String RouteID = "";
	static String RouteName = "";    					   
	static String Well_ID = "";
	static String Well_No = "";
	static String Well_No2 = "";
	static String BackupFolder = "";
	static String GraphicFolder = ""; //folder holding the well graphics.
	/**
	 * Key code that ends an EXTERN scanner code, checked in onKeyUp alongside Enter and a '\n'
	 * character.
	 */
	static int BarcodeTerminator = KeyEvent.KEYCODE_ENTER;

	int iWell_ID = -1;
	int iPerson_ID = -1;
	float fLevelVal = 0;
	float fWellDepth = 0;	

	String strQuality = "";
	String strAttribute = "";
	String strComment = "";
	String strLevelValue = "";
	String strWellDepth = "";
	String strWellOpenState = "x";
	/**
	 * Four-character Modified value loaded from the Wells row; its characters are split into
	 * modified1..modified4.
	 */
	String modified="0000";
	String BarcodeMode="INTERN";
	/**
	 * One flag per editable item: modified1 barcode, modified2 position, modified3 easting,
	 * modified4 northing. Each handler sets only its own flag to '1' and writes all four back, so
	 * a loaded "0100" becomes "1100" after a barcode is stored.
	 */
	char modified1='0';
	char modified2='0';
	char modified3='0';
	char modified4='0';

	float fLastValue = 0;
	float fTolerance = 0;

	boolean saved = false;
	
	String strTiefenbezug = "";
	float fMaxMessTiefe = 0;

	View layout = null;

	/**
	 * Barcode popup; stays null until btnBarcodeMode opens it in EXTERN or MANUAL mode, and still
	 * holds the dismissed popup afterwards.
	 */
	PopupWindow windows; 
	List<String> listMarker =  new ArrayList<String>();

	List<String> listMarkerText = new ArrayList<String>();
	
	//default backup folder.
	public static final String EXTERNAL_BASE_PATH =
		    Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	/**
	 * Set to "Graphic1" or "Graphic2" by the camera buttons; onPause saves it, or "Graphic1" when
	 * InputChecker rejects it.
	 */
	static String PicMode="";

	static boolean inputWaterOnly=false;
	static boolean showNotDoneWells=false;
	static boolean showKeyboard=false;
	static boolean showPopup=false;
	/**
	 * Shared buffer for the camera scan result and for the characters onKeyUp collects from a
	 * hardware scanner.
	 */
	static String barcodeResult="";
	String pressedKey;

	/**
	 * InitializeActivity must run first: the label uses Well_No and Well_No2, and setInfoFields
	 * and isPicsourceAvailable build their queries from Well_ID and RouteID.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		TextView lblWell_No = (TextView) findViewById(R.id.lblWell_No);

		InitializeActivity();
		lblWell_No.setText(Well_No + " " + Well_No2);

		setInfoFields();
		isPicsourceAvailable();

		// Watchers are attached only after setInfoFields has filled these fields, so loading the
		// record neither writes it back nor sets Modified flags.
		EditText txtLocationInfo = (EditText) findViewById(R.id.txtLocationInfo);
		EditText txtEasting = (EditText) findViewById(R.id.txtEasting);
		EditText txtNorthing = (EditText) findViewById(R.id.txtNorthing);
		txtLocationInfo.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after every edit, so each typed character issues these
				// updates. Single quotes are doubled for the SQL literal, e.g. Mill's becomes
				// 'Mill''s'.
				DataBaseHelper.updateSQLQuery("Update Wells SET Position ='"+ s.toString().replace("'", "''") +"' WHERE ID="+ Well_ID +";");					
				DataBaseHelper.updateSQLQuery("Update Wells SET Position ='"+ s.toString().replace("'", "''") +"' WHERE ID="+ Well_ID +";");
				modified2='1';			
				String tmp=Character.toString(modified1)+Character.toString(modified2)+Character.toString(modified3)+Character.toString(modified4);
				DataBaseHelper.updateSQLQuery("UPDATE Wells SET Modified='"+tmp+"' WHERE  ID="+ Well_ID +";");
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		});

		txtEasting.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				String strEasting = toCoordinateLiteral(s.toString());
				// Text that is not a finite number leaves X_Coord as it was, but the easting flag
				// is still set below. Typing "12" writes 1.0 and then 12.0.
				if(strEasting != null)
				{
					DataBaseHelper.updateSQLQuery("Update Wells SET X_Coord ="+ strEasting +" WHERE ID="+ Well_ID +";");
				}
				modified3='1';
				String tmp=Character.toString(modified1)+Character.toString(modified2)+Character.toString(modified3)+Character.toString(modified4);
				DataBaseHelper.updateSQLQuery("UPDATE Wells SET Modified='"+tmp+"' WHERE  ID="+ Well_ID +";");
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		txtNorthing.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				String strNorthing = toCoordinateLiteral(s.toString());
				if(strNorthing != null)
				{
					DataBaseHelper.updateSQLQuery("Update Wells SET Y_Coord ="+ strNorthing +" WHERE ID="+ Well_ID +";");
				}
				modified4='1';
				String tmp=Character.toString(modified1)+Character.toString(modified2)+Character.toString(modified3)+Character.toString(modified4);
				DataBaseHelper.updateSQLQuery("UPDATE Wells SET Modified='"+tmp+"' WHERE  ID="+ Well_ID +";");
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

	}

	/**
	 * Turns field text into a numeric SQL literal, or null. " 12.5 " gives "12.5" and "1e3" gives
	 * "1000.0". Empty text or "12,5" fails to parse and gives null. "NaN" and "Infinity" parse as
	 * doubles, so they are rejected explicitly.
	 */
	private static String toCoordinateLiteral(String input) {
		try
		{
			double value = Double.parseDouble(input.trim());
			if(Double.isNaN(value) || Double.isInfinite(value))
			{
				return null;
			}
			return Double.toString(value);
		}
		catch(NumberFormatException ex)
		{
			return null;
		}
	}

	/**
	 * A static is overwritten only when InputChecker accepts the stored value. Otherwise it keeps
	 * whatever an earlier screen left in it. BarcodeTerminator is always read and defaults to key
	 * code KEYCODE_ENTER.
	 */
	private void InitializeActivity() { 
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if(settings!= null)
		{
			// A failing read, such as a key stored as another type making getString throw, skips
			// every read after it, and those statics keep their old values.
			try
			{
				if(InputChecker.isOk(settings.getString("DBString", "")))
				{
					dbpath = settings.getString("DBString", "");
				}

				if(InputChecker.isOk(settings.getString("DBName", "")))
				{
					dbname = settings.getString("DBName", "");
				}
				if(InputChecker.isOk(settings.getString("BackupFolder", "")))
				{
					BackupFolder = settings.getString("BackupFolder", "");
				}
				if(InputChecker.isOk(settings.getString("GraphicFolder", "")))
				{
					GraphicFolder = settings.getString("GraphicFolder", "");
				}
				if(InputChecker.isOk(settings.getString("RouteID", "")))
				{
					RouteID= settings.getString("RouteID", "");
				}
				if(InputChecker.isOk(settings.getString("RouteName", "")))
				{
					RouteName = settings.getString("RouteName", "");
				}
				if(InputChecker.isOk(settings.getString("Well_ID", "-1")))
				{
					Well_ID = settings.getString("Well_ID", "-1");
				}
				if(InputChecker.isOk(settings.getString("Well_No", "")))
				{
					Well_No = settings.getString("Well_No", "");
				}
				if(InputChecker.isOk(settings.getString("Well_No2", "")))
				{
					Well_No2 = settings.getString("Well_No2", "");
				}
				if(InputChecker.isOk(settings.getString("Person", "")))
				{
					Person = settings.getString("Person", "");
				}
				if(InputChecker.isOk(settings.getString("BarcodeMode", "INTERN")))
				{
					BarcodeMode= settings.getString("BarcodeMode", "INTERN");
				}
				BarcodeTerminator=settings.getInt("BarcodeTerminator",KeyEvent.KEYCODE_ENTER);

			}
			catch(Exception ex)
			{
				Log.e("InitializeActivity()", ex.getMessage());
			}
		}
	}

	/**
	 * Writes the statics back whenever the screen leaves the foreground, including after the
	 * camera and exit handlers call finish. Rejected values either leave the stored key alone or
	 * get a fallback: "" for DBName and Well_No2, EXTERNAL_BASE_PATH for BackupFolder, "Graphic1"
	 * for PicMode. RouteID, RouteName, GraphicFolder, BarcodeMode and BarcodeTerminator are only
	 * read, never written, here.
	 */
	@Override
	protected void onPause()
	{ 
		super.onPause();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Save user preferences. We need an Editor object to
		// make changes.
		SharedPreferences.Editor editor = settings.edit();
		if(editor != null)
		{	 
			try
			{
				if(InputChecker.isOk(dbpath))
				{
					editor.putString("DBString", dbpath);
				}

				if(InputChecker.isOk(dbname))
				{
					editor.putString("DBName", dbname);
				}
				else
					editor.putString("DBName", "");
				if(InputChecker.isOk(BackupFolder))
				{
					editor.putString("BackupFolder", BackupFolder);
				}
				else 
					editor.putString("BackupFolder", EXTERNAL_BASE_PATH);
				if(InputChecker.isOk(Person))
				{
					editor.putString("Person", Person);
				}
				if(InputChecker.isOk(PIN))
				{
					editor.putString("PIN", PIN);
				}
				if(InputChecker.isOk(Well_ID))
				{
					editor.putString("Well_ID", Well_ID);
				}
				if(InputChecker.isOk(Well_No))
				{
					editor.putString("Well_No", Well_No);
				}
				if(InputChecker.isOk(Well_No2))
				{
					editor.putString("Well_No2", Well_No2);
				}
				else 
					editor.putString("Well_No2", "");
				if(InputChecker.isOk(PicMode))
				{
					editor.putString("PicMode", PicMode);
				}
				else 
					editor.putString("PicMode", "Graphic1");
				
				// commit writes synchronously, so the values are stored before the next screen
				// reads them.
				editor.commit();
			}
			catch(Exception ex)
			{
				Log.e("onPause()", ex.getMessage());
			}


		}
	}	

	/**
	 * PicMode is set before finish, so the onPause that follows stores it under "PicMode". The
	 * camera screen is started and this screen is closed.
	 */
	public void btnCameraMenu1_OnClick(View view)
	{
		Intent myIntent = new Intent(this, gwCamera.class);
		
		PicMode="Graphic1";
		// A path an earlier camera screen left in the preferences belongs to another picture.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("ImagePath").commit();
		myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwCamera");
		startActivity(myIntent);	
		finish();

	}

	/**
	 * Same as btnCameraMenu1_OnClick, but selects "Graphic2".
	 */
	public void btnCameraMenu2_OnClick(View view)
	{
		Intent myIntent = new Intent(this, gwCamera.class);
		
		PicMode="Graphic2";
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("ImagePath").commit();
		myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwCamera");
		startActivity(myIntent);	
		finish();
	}
	
	//disables the Siteplan button if no picture is available.
	private void isPicsourceAvailable()
	{
		try
		{
			String strGraphicPath = "";
			Button btnSitePlan = (Button) findViewById(R.id.btnSiteMap);

			// The button starts disabled, so a missing row, an empty Graphic2 value, a missing
			// file or any exception all leave it disabled.
			btnSitePlan.setEnabled(false);
			btnSitePlan.setBackgroundResource (R.drawable.gradient_textbox_gray_new);  
			btnSitePlan.setTextColor(Color.GRAY);
			
			Cursor cuWells = DataBaseHelper.executeSQLQuery("SELECT Graphic2 " +
					"FROM Wells " +
					"WHERE ID="+ Well_ID +";");

			if(cuWells != null)
			{
				if (cuWells.moveToFirst()) {
					do {
						
						if(InputChecker.isOk(cuWells.getString(0)))
						{
							// GraphicFolder is joined without a separator, so it must end in one,
							// e.g. "/sdcard/gw/" + "w12.jpg". If several rows come back, the last
							// accepted value wins.
							strGraphicPath = GraphicFolder + cuWells.getString(0);
						}
					} while(cuWells.moveToNext());
				}
				cuWells.close();
				
				if(InputChecker.isOk(strGraphicPath))
				{
					File file = new File(strGraphicPath);
					
					// The site plan is enabled only when the file actually exists on storage, not
					// merely when the column is set.
					if(file.exists())
					{

						btnSitePlan.setEnabled(true);
						btnSitePlan.setBackgroundResource (R.drawable.gradient_textbox_new);  
						btnSitePlan.setTextColor(Color.WHITE);
						
					}
				}
			}
		}
		catch(Exception ex)
		{
			Log.e("gwInfo - isPictureAvailable()", ex.getMessage());
		}
	}

	/**
	 * Loads the well's row and copies each non-null column into its field.
	 */
	public void setInfoFields()
	{
		TextView txtWellNo2 = (TextView) findViewById(R.id.txtWellNo2);
		TextView txtAddName = (TextView) findViewById(R.id.txtAddName);
		TextView txtLocationInfo = (TextView) findViewById(R.id.txtLocationInfo);
		TextView txtAquifer = (TextView) findViewById(R.id.txtAquifer);
		TextView txtEasting = (TextView) findViewById(R.id.txtEasting);
		TextView txtNorthing = (TextView) findViewById(R.id.txtNorthing);
		TextView txtElev = (TextView) findViewById(R.id.txtElev);	
		TextView txtGroundlvl = (TextView) findViewById(R.id.txtGroundlvl);
		TextView txtScreen1 = (TextView) findViewById(R.id.txtScreen1);
		TextView txtScreen2 = (TextView) findViewById(R.id.txtScreen2);
		TextView txtCasing1 = (TextView) findViewById(R.id.txtCasing1);
		TextView txtCasing2 = (TextView) findViewById(R.id.txtCasing2);
		TextView txtBarcodeInfo = (TextView) findViewById(R.id.txtBarcodeInfo);


		// The join with Routes_Wells means a well that is not on route RouteID yields no row and
		// the fields keep their layout text.
		Cursor cuMeasures = DataBaseHelper.executeSQLQuery("SELECT Well_No2, Well_Name, Position, Aquifer, X_Coord, Y_Coord, Z_MP, Z_Topo, FilterTop, FilterBottom, CasingDepth, CasingDiameter, Barcode, Modified " +
				"FROM Wells w, Routes_Wells rw " +
				"WHERE ID="+ Well_ID +
				" AND rw.Well_ID = w.ID " +
				"AND rw.Route_ID="+ RouteID +";");

		if(cuMeasures != null)
		{
			try {
				if (cuMeasures.moveToFirst()) {
					do {
						// A NULL column is skipped rather than blanking the field.
						if(cuMeasures.getString(0)!= null)
						{
							txtWellNo2.setText(cuMeasures.getString(0));
						}
						if(cuMeasures.getString(1) != null)
						{
							txtAddName.setText(cuMeasures.getString(1));
						}
						if(cuMeasures.getString(2) != null)
						{
							txtLocationInfo.setText(cuMeasures.getString(2));
						}
						if(cuMeasures.getString(3) != null)
						{
							txtAquifer.setText(cuMeasures.getString(3));
						}
						if(cuMeasures.getString(4) != null)
						{
							// Coordinates go through getDouble, so a stored 7 is shown as "7.0".
							// The easting watcher later parses this text back.
							txtEasting.setText(Double.toString(cuMeasures.getDouble(4)));
						}
						if(cuMeasures.getString(5) != null)
						{
							txtNorthing.setText(Double.toString(cuMeasures.getDouble(5)));  
						}
						if(cuMeasures.getString(6) != null)
						{
							txtElev.setText(cuMeasures.getString(6));
						}
						if(cuMeasures.getString(7) != null)
						{
							txtGroundlvl.setText(cuMeasures.getString(7));
						}
						if(cuMeasures.getString(8) != null)
						{
							txtScreen1.setText(cuMeasures.getString(8));
						}
						if(cuMeasures.getString(9) != null)
						{
							txtScreen2.setText(cuMeasures.getString(9));
						}
						if(cuMeasures.getString(10) != null)
						{
							txtCasing1.setText(cuMeasures.getString(10));
						}
						if(cuMeasures.getString(11) != null)
						{
							txtCasing2.setText(cuMeasures.getString(11));
						}
						if(cuMeasures.getString(12) != null)
						{
							txtBarcodeInfo.setText(cuMeasures.getString(12));
						}
						// The Modified value needs at least four characters. A shorter one throws
						// in charAt, which the catch below logs, so flags assigned before the
						// throw stay changed and those after it keep '0'.
						if(cuMeasures.getString(13) != null)
						{
							modified=cuMeasures.getString(13);
							modified1=modified.charAt(0);
							modified2=modified.charAt(1);
							modified3=modified.charAt(2);
							modified4=modified.charAt(3);
						}
					} while(cuMeasures.moveToNext());
				}
			}
			catch(Exception ex)
			{
				Log.e("Error", ex.getMessage());
			}
			// Closed outside the try, so it is released even when a row fails.
			cuMeasures.close();
		}
	}
	public void  GetMyPosition(View v)
	{	
		// Dot as decimal separator in every locale, so the fields' TextWatchers can parse the text.
		DecimalFormat df = new DecimalFormat("#0.000000", DecimalFormatSymbols.getInstance(Locale.US));

		EditText txtEasting = (EditText) findViewById(R.id.txtEasting);
		EditText txtNorthing = (EditText) findViewById(R.id.txtNorthing);

		// Without the permission the tap only asks; the next tap reads the position.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			return;
		}
		// The GPS provider's cached fix is tried first, then the network provider's. Both are
		// last-known positions and may be old.
		Location loc = null;
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(loc == null) loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch(Exception ex) { Log.e("GetMyPosition()", "" + ex.getMessage()); }
		if(loc == null)
		{
			new AlertDialog.Builder(this).setMessage(R.string.gpsNotActivated).setNegativeButton(R.string.gpsContinueAnyway, null)
			.setPositiveButton(R.string.gpsSettings, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) { startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)); }
			}).show();
			return;
		}
		// The TextWatchers write X_Coord/Y_Coord and set the easting and northing Modified flags.
		txtEasting.setText(df.format(loc.getLongitude()));
		// Longitude goes to easting and latitude to northing, six decimals each: 52.5200066
		// becomes "52.520007".
		txtNorthing.setText(df.format(loc.getLatitude()));
	}
	public void notImplemented(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Not implemented yet.")
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Request code 0 is the one onActivityResult checks. SCAN_MODE asks the scanner app for UPC-A
	 * codes.
	 */
	public void CameraBarcodeSearch()
	{
		       Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		        intent.putExtra("SCAN_MODE", "UPC_A");
			
			    startActivityForResult(intent, 0);
	}

	/**
	 * Only the scan request is handled. A result stores the code in the field and the Barcode
	 * column, and sets the barcode flag. A cancel shows the barcode prompt.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
					        if (requestCode == 0) {
				                if (resultCode == RESULT_OK) {
				                       barcodeResult = intent.getStringExtra("SCAN_RESULT");
					                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

					                //store the read-out barcodeResult in txtBarcodeInfo EditText
					                TextView txtBarcodeInfo = (TextView) findViewById(R.id.txtBarcodeInfo);
					                txtBarcodeInfo.setText(barcodeResult);

				                        //insert into db
				                        DataBaseHelper.updateSQLQuery("UPDATE Wells SET Barcode='"+ barcodeResult.replace("'", "''") +"' WHERE  ID="+ Well_ID +";");
				                        // Sets the barcode flag and writes all four flags, keeping
				                        // the other three as loaded or edited.
				                        modified1='1';
				            			String tmp=Character.toString(modified1)+Character.toString(modified2)+Character.toString(modified3)+Character.toString(modified4);
				            			DataBaseHelper.updateSQLQuery("UPDATE Wells SET Modified='"+tmp+"' WHERE  ID="+ Well_ID +";");
				            			// Cleared because the same static buffer collects hardware
				            			// scanner keys in onKeyUp.
				            			barcodeResult = "";
	
				                }                 else if (resultCode == RESULT_CANCELED) {
				                        showDialogWithText(getString(R.string.Prompt_barcode), false);
				                }
				        }
				}

	
	/**
	 * Needs the popup created by btnBarcodeMode; windows is null before that.
	 */
	public void btnClearBarcode(View v)
	{
		 EditText txtBCInput = (EditText) windows.getContentView().findViewById(R.id.txtBCInput);
		txtBCInput.setText("");
		return;
	}
	
	public void btnClosePopupBC(View view)
	{
		if(windows == null) return; // scanner keys in EXTERN mode arrive without a popup
		EditText txtBCInput = (EditText) windows.getContentView().findViewById(R.id.txtBCInput);

		// The keyboard is hidden through the input field's window token before the popup goes
		// away.
		InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtBCInput.getWindowToken(),0);
		
		if(windows.isShowing())
		{
			windows.dismiss();
		}
		return;
	}
	
	// bc mode aus einstellungen
	public void btnBarcodeMode(View view)
	{
		// Any mode other than INTERN, EXTERN or MANUAL makes this button do nothing.
		if(BarcodeMode.equals("INTERN"))
		{
			CameraBarcodeSearch();
		}
		else if(BarcodeMode.equals("EXTERN")||BarcodeMode.equals("MANUAL"))
		{
			final RelativeLayout mainview = (RelativeLayout) findViewById(R.id.infoMain);
			
			LayoutInflater inflater=getLayoutInflater();
			layout= inflater.inflate(R.layout.popup_barcode_mode, null);

			// A new popup is built on every tap, replacing the earlier reference.
			windows = null; windows = new PopupWindow(layout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			layout.bringToFront();
			windows.isAboveAnchor();
			windows.update();
			
			windows.getContentView().setFocusableInTouchMode(true);

			final EditText txtBCInput = (EditText) windows.getContentView().findViewById(R.id.txtBCInput);
			txtBCInput.setOnKeyListener(new View.OnKeyListener() {
				    // Enter on key-down commits the typed code: toast, field, Barcode column and
				    // the barcode flag. Returning true consumes the Enter so no newline is added
				    // to the input. Other keys return false and are typed normally.
				    public boolean onKey(View v, int keyCode, KeyEvent event) {
				        // If the event is a key-down event on the "enter" button
				        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				            (keyCode == KeyEvent.KEYCODE_ENTER)) {
				        	
				        	String bcInput = txtBCInput.getText().toString(); 
				        	Toast.makeText(getBaseContext(), bcInput, Toast.LENGTH_LONG).show();
				        	
							TextView txtBarcodeInfo = (TextView) findViewById(R.id.txtBarcodeInfo);
							txtBarcodeInfo.setText(bcInput);

							DataBaseHelper.updateSQLQuery("UPDATE Wells SET Barcode='"+ bcInput.replace("'", "''") +"' WHERE  ID="+ Well_ID +";");

							modified1='1';
            			    String tmp=Character.toString(modified1)+Character.toString(modified2)+Character.toString(modified3)+Character.toString(modified4);
            			    DataBaseHelper.updateSQLQuery("UPDATE Wells SET Modified='"+tmp+"' WHERE  ID="+ Well_ID +";");
				        	// Passing null only closes the popup and hides the keyboard.
				        	btnClosePopupBC(null);
				            return true;
				        }
				        return false;
				    }
				});
			

			// A focusable popup receives the key events, so the EditText can be typed into.
			// Outside touches dismiss it.
			windows.setFocusable(true);
			windows.setTouchable(true);
			windows.setOutsideTouchable(true);

			// Showing is posted so it runs after the current layout pass; showAtLocation needs the
			// parent view to be attached to a window. Posted on mainview: the unattached popup
			// layout would hold the runnable until it is attached, i.e. never.
			mainview.post(new Runnable() {
	            public void run() {
	                windows.showAtLocation(mainview, Gravity.FILL, 0, 0);
	            }
	        });
		}
	}
	/**
	 * bConfirm false shows a single OK. True shows Ja and Nein, but both listeners are empty, so
	 * the answer is not reported to the caller.
	 */
	public void showDialogWithText(String strMsg, boolean bConfirm)
	{
		if(!bConfirm)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(strMsg)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(strMsg)
			.setCancelable(false)
			.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			})
			.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Commits barcodeResult like the popup's Enter handler does. onKeyUp calls it with a null view
	 * after a scanner terminator. If the popup is still open then, its text replaces the collected
	 * keys.
	 */
	public void btnOKBC(View view)
	{
		// Reads the open popup's text into the shared static buffer; without an open popup the
		// buffer keeps what onKeyUp collected from a hardware scanner.
		if(windows != null && windows.isShowing())
			barcodeResult = ((EditText) windows.getContentView().findViewById(R.id.txtBCInput)).getText().toString();


		TextView txtBarcodeInfo = (TextView) findViewById(R.id.txtBarcodeInfo);
		txtBarcodeInfo.setText(barcodeResult);

		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Barcode='"+ barcodeResult.replace("'", "''") +"' WHERE  ID="+ Well_ID +";");
		
		modified1='1';
		String tmp=Character.toString(modified1)+Character.toString(modified2)+Character.toString(modified3)+Character.toString(modified4);
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Modified='"+tmp+"' WHERE  ID="+ Well_ID +";");
		
		// Returns early without touching anything when no popup was ever created.
		btnClosePopupBC(null);
		if (view != null) barcodeResult = ""; // onKeyUp clears the scanner's code after its toast
		return;
	}
	
	/**
	 * Opens the wells list and finishes this screen; onPause still saves the preferences.
	 */
	public void btnExit_OnClick(View view)
	{
		Intent myIntent = new Intent(this, gwWells.class);
		
		myIntent.setClassName("com.gw.gwmobil9", "com.gw.gwmobil9.gwWells");
		startActivity(myIntent);	
		finish();
	}
	

	/**
	 * Routes the platform back action to the same exit as the button.
	 */
	public void onBackPressed()
	{
		btnExit_OnClick(null);
	}

	/**
	 * Builds a string from Unicode code points, e.g. fromCharCode(65, 66) gives "AB".
	 */
	public static String fromCharCode(int... codePoints) {
		  return new String(codePoints, 0, codePoints.length);
		}
	/**
	 * Collects hardware scanner keys into barcodeResult only in EXTERN mode; other modes just
	 * return false. Back returns false without calling super, so the default back handling does
	 * not run here and back is handled once, in onKeyDown.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		  if(keyCode == KeyEvent.KEYCODE_BACK)
	     	{
	        	return false;
	        }
		  else if("EXTERN".equals(BarcodeMode))
		  {
		      //only store/show the barcode when <enter> or terminator is pressed
		        if((keyCode ==KeyEvent.KEYCODE_ENTER) || (Character.toString((char) event.getUnicodeChar()).equals("\n") || (keyCode == BarcodeTerminator)))
		        {    
		        	// At least two characters are needed, so a lone "7" is reported as not found
		        	// rather than stored. In both cases the buffer is shown and then cleared, so
		        	// the next scan starts empty.
		        	if(barcodeResult.length() > 1){
		        		btnOKBC(null);
		        	}
		        	else
		        	{
		        		String strBarcodeNotFound = getString(R.string.BarcodeNotFound);

		        		Toast.makeText(getBaseContext(), strBarcodeNotFound, Toast.LENGTH_LONG).show();
		            }
		          Toast.makeText(this, barcodeResult, Toast.LENGTH_SHORT).show();
		         barcodeResult="";	
		        return true;	
		        }
		      // A key that produces no character gives char 0, which fails the pattern below and
		      // is dropped.
		      pressedKey = Character.toString((char) event.getUnicodeChar());		      
		     Log.d("d", "OnKeyUP- BC");
		      //allow only alphanummeric characters as barcode
		      if(pressedKey.matches("[0-9a-zA-Z-/*+?!. ]+"))
		      {
			       // Only characters matching the pattern, such as letters, digits and space, are
			       // appended. Anything else is ignored and does not end the code.
			       barcodeResult = barcodeResult + pressedKey;	        
		      }
		        
		  }
		return false;
	}
 
	/**
	 * Back is consumed on key-down and goes straight to the wells list; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			btnExit_OnClick(null);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	
}
