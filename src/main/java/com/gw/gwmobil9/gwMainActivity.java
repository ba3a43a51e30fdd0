/*
 * Drives the start screen. It restores settings from SharedPreferences, reads a license key from
 * external storage and checks it, opens the chosen SQLite file through DataBaseHelper, and fills
 * the route and person spinners from it. From there it hands off to gwWells or to
 * FileChooserActivity. Most state sits in static fields, so it outlives the finish-and-relaunch
 * cycle used whenever a file or folder is picked: InitializeActivity loads them early in onCreate
 * and onPause writes them back. The nav drawer and several controls depend on regOk. The config
 * and impressum overlays are shown by toggling visibility against the main TableLayout.
 */
package com.gw.gwmobil9;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.FileChooserActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class gwMainActivity extends Activity {
	// Name of the preferences file
	static final String PREFS_NAME = "UserData";
	/**
	 * Root folder for app data on external storage. PIC_PATH and BACKUP_PATH are built under it
	 * and serve as defaults whenever GraphicFolder or BackupFolder is empty.
	 */
	public static final String APP_HOME_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "GW-Mobil-Data";
	public static final String ROOT_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();
	public static final String PIC_PATH = gwMainActivity.APP_HOME_PATH
			+ File.separator + "Pictures" + File.separator;
	public static final String BACKUP_PATH = gwMainActivity.APP_HOME_PATH
			+ File.separator + "Backup" + File.separator;

	/**
	 * Backing list of the route spinner's adapter. It is cleared and refilled in place by
	 * addItemsOnSpinnerRoute, so spinner position i always names the same route as index i of
	 * listRoute_ID and listRoute_name.
	 */
	static List<String> list = new ArrayList<String>();
	/**
	 * Parallel to listRoute_name: entry i is the Route_ID of the route whose name is entry i
	 * there. The route listener reads both lists by spinner position.
	 */
	static List<String> listRoute_ID = new ArrayList<String>();
	static List<String> listRoute_name = new ArrayList<String>();
	/**
	 * Backing list of the person spinner. When it is loaded from the database, index 0 is a
	 * three-space placeholder, so spinner positions and list indexes match.
	 */
	static List<String> listPerson = new ArrayList<String>();

	/**
	 * Empty means not chosen. onCreate substitutes BACKUP_PATH for an empty value, and onPause
	 * saves BACKUP_PATH in that case.
	 */
	static String BackupFolder = "";
	static String GraphicFolder = "";
	static String dbpath = "";
	static String dbname = "";
	static boolean DBonSDCard = false;

	static String deviceID = "-1";
	static String regID = "-1";
	/**
	 * Recomputed in onCreate from the license file, which overrides the value InitializeActivity
	 * restored. It is set to true in registerVersion on a correct key.
	 */
	static boolean regOk = false;
	/**
	 * When true and regOk is false, onCreate opens the register popup. Both popup methods reset it
	 * to false, and onPause persists that.
	 */
	static boolean showPopup = false;
	/**
	 * Set before relaunching the activity after a folder choice, so the next onCreate opens the
	 * config panel directly and then clears the flag.
	 */
	static boolean showConfigMenu = false;

	static boolean showKeyboard = false;
	static boolean inputWaterOnly = false;
	static boolean showNotDoneWells = false;

	/**
	 * One of INTERN, EXTERN or MANUAL, mapped to spinBarcodeMode positions 0, 1 and 2 in both
	 * directions.
	 */
	static String BarcodeMode = "INTERN";
	/**
	 * Key code that ends a barcode read. ENTER, SPACE and TAB map to terminator spinner positions
	 * 1 to 3. Any other value is a custom key captured through txtBCTerm and shown as position 0.
	 */
	static int BarcodeTerminator = KeyEvent.KEYCODE_ENTER;

	static String Person = "";
	static String PIN = "";
	static String RouteID = "";
	static String RouteName = "";

	/**
	 * Records what the next FileChooserActivity launch is for. Values set in this class are DB3,
	 * BackupFolder, GraphicFolder and SAV.
	 */
	static String FileMode = "DB3";
	static int gpscounter = 0;
	/**
	 * Spinner position of the last selected route, written by the route listener.
	 */
	static int spinposition = 0;

	// These are variables needed for Nav Drawer
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	private String[] drawerTitles;
	private String[] drawerSubtitles;
	private int[] drawerIcons;
	// Popup Windows
	PopupWindow windows;

	/**
	 * Widget fields filled by findViewById at the start of onCreate. Several click handlers look
	 * the same views up again locally instead of using these fields.
	 */
	Intent myIntent = new Intent();
	CheckBox chkWaterOnly = null;
	CheckBox chkDoneOnly = null;
	CheckBox chkAutoFokus = null;
	Spinner spinRoutes = null;
	Spinner spinPersons = null;
	Spinner spinBarcodeMode = null;
	Spinner spinBCTerminator = null;
	TextView txtDBFile = null;
	TextView txtBackUpPath = null;
	TextView txtGraphPath = null;
	Button btnResults = null;
	TextView txtPin = null;
	EditText txtBCTerm = null;
	Button btnX = null;
	Button btnX1 = null;
	Button btnX2 = null;
	Button btnRestoreBackup = null;

	String gwReg_ID = "";
	View layout = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen in a fixed order. The widgets are bound first, then saved settings are
		// restored, and only then is the license read, because its result decides the drawer
		// contents and which controls are enabled. After that, barcode and route selections are
		// restored, the database is opened if its file exists, and the listeners are attached
		// last.
		super.onCreate(savedInstanceState);

		// Load Main content first
		setContentView(R.layout.main_drawer);

		// Initialize TextViews etc.
		chkWaterOnly = (CheckBox) findViewById(R.id.chkWaterOnlyMain);
		chkDoneOnly = (CheckBox) findViewById(R.id.chkDoneOnlyMain);
		chkAutoFokus = (CheckBox) findViewById(R.id.chkAutoFokus);
		spinRoutes = (Spinner) findViewById(R.id.spinRoute);
		spinPersons = (Spinner) findViewById(R.id.spinPerson);
		spinBarcodeMode = (Spinner) findViewById(R.id.spinBarcodeMode);
		spinBCTerminator = (Spinner) findViewById(R.id.spinBCTerminator);
		txtDBFile = (TextView) findViewById(R.id.txtDBFile);
		txtBackUpPath = (TextView) findViewById(R.id.txtBackUpPath);
		txtGraphPath = (TextView) findViewById(R.id.txtGraphPath);
		btnResults = (Button) findViewById(R.id.btnResults);
		btnX = (Button) findViewById(R.id.btnX);
		btnX1 = (Button) findViewById(R.id.btnX1);
		btnX2 = (Button) findViewById(R.id.btnX2);
		btnRestoreBackup = (Button) findViewById(R.id.btnRestoreBackup);
		txtPin = (TextView) findViewById(R.id.txtPin);
		txtBCTerm = (EditText) findViewById(R.id.txtBCTerm);

		// Now do some preparation
		InitializeActivity();
		// Fills the impressum WebView with the app version and the impressum text.
		fillImpressumWebView();

		// Nav Drawer code
		mTitle = getTitle();
		// Initialize objects
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both the shadow and the toggle work with this ListView.
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// Now check the registration Key
		String regKey = LoadRegKeyFromFile();
		// The key read from the file replaces the RegID restored by InitializeActivity. A missing
		// file gives an empty string, and the key then counts as invalid.
		regID = regKey;
		if (InputChecker.isOk(regKey)) {
			if (CheckRegID(regKey))
				regOk = true;
			else
				regOk = false;
		} else {
			regOk = false;
		}

		// The unregistered drawer has six entries (settings, register, request, mail, share,
		// manual). selectItem's regOk == false branch uses positions 1 to 5 for them.
		if (regOk == false && showPopup == true) {
			initiateRegisterPopupWindow();
			spinRoutes.setEnabled(false);
			spinRoutes.setClickable(false);
			drawerTitles = getResources().getStringArray(
					R.array.drawerTitles_array);
			drawerSubtitles = getResources().getStringArray(
					R.array.drawerSubtitles_array);
			drawerIcons = new int[] { R.drawable.ic_action_settings,
					R.drawable.ic_action_accounts,
					R.drawable.ic_action_not_secure,
					R.drawable.ic_action_new_email,
					R.drawable.ic_action_share, R.drawable.ic_action_download };
		} else if (regOk == false) {
			// Unregistered without popup: the lblT label is shown, and the done-only filter and
			// route choice are locked.
			TextView lblT = (TextView) findViewById(R.id.lblT);
			lblT.setVisibility(View.VISIBLE);
			chkDoneOnly.setChecked(false);
			chkDoneOnly.setEnabled(false);
			spinRoutes.setEnabled(false);
			spinRoutes.setClickable(false);
			drawerTitles = getResources().getStringArray(
					R.array.drawerTitles_array);
			drawerSubtitles = getResources().getStringArray(
					R.array.drawerSubtitles_array);
			drawerIcons = new int[] { R.drawable.ic_action_settings,
					R.drawable.ic_action_accounts,
					R.drawable.ic_action_not_secure,
					R.drawable.ic_action_new_email,
					R.drawable.ic_action_share, R.drawable.ic_action_download };
		} else {
			// The registered drawer has four entries, with no register or request items.
			// selectItem's else branch maps positions 1 to 3 to mail, share and manual.
			drawerTitles = getResources().getStringArray(
					R.array.drawerTitles_array_reg);
			drawerSubtitles = getResources().getStringArray(
					R.array.drawerSubtitles_array_reg);
			drawerIcons = new int[] { R.drawable.ic_action_settings,
					R.drawable.ic_action_new_email,
					R.drawable.ic_action_share, R.drawable.ic_action_download };

			spinRoutes.setEnabled(true);
			spinRoutes.setClickable(true);
			chkDoneOnly.setEnabled(true);
		}
		// The adapter is built from whichever arrays the branch above picked. registerVersion
		// rebuilds it the same way after a successful registration.
		gwNavDrawerAdapter adapter = new gwNavDrawerAdapter(this, drawerTitles,
				drawerSubtitles, drawerIcons);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// On open and close the drawer calls invalidateOptionsMenu. That makes
		// onPrepareOptionsMenu run again and hide or show the about item.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View view) {
				mDrawerList.bringToFront();
				mDrawerLayout.requestLayout();
				invalidateOptionsMenu();
			}
		};
		// Both spinners are first locked here. The block below unlocks routes only when regOk is
		// true, and persons are unlocked later only if a database file is found.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Normal procedure
		spinRoutes.setEnabled(false);
		spinRoutes.setClickable(false);
		spinPersons.setEnabled(false);
		spinPersons.setClickable(false);
		// initiateRegisterPopupWindow clears showPopup. So once the popup branch above has run,
		// this test is false, and an unregistered user falls through to the lblT branch instead.
		if (regOk == false && showPopup == true) {
			initiateRegisterPopupWindow();
			spinRoutes.setEnabled(false);
			spinRoutes.setClickable(false);
		} else if (regOk == false) {
			TextView lblT = (TextView) findViewById(R.id.lblT);
			lblT.setVisibility(View.VISIBLE);
			chkDoneOnly.setChecked(false);
			chkDoneOnly.setEnabled(false);
			spinRoutes.setEnabled(false);
			spinRoutes.setClickable(false);
		} else {
			spinRoutes.setEnabled(true);
			spinRoutes.setClickable(true);
			chkDoneOnly.setEnabled(true);
		}
		// Now initialize the TextViews and Check-Boxes with existing and
		// retrieved values
		if (showKeyboard)
			chkAutoFokus.setChecked(true);
		// Restores the three checkbox states from the statics that the checkbox handlers keep and
		// onPause saves.
		if (showNotDoneWells)
			chkDoneOnly.setChecked(true);
		if (inputWaterOnly)
			chkWaterOnly.setChecked(true);

		// Check if the "Config" Menu should be displayed directly
		if (showConfigMenu) {
			// Reset right away so that a plain restart, or a later relaunch, does not reopen the
			// config panel unless the flag is set again.
			btnShowConfigMenu();
			showConfigMenu = false;
		}
		// The PIN field stays locked until a person is picked in spinPersons.
		txtPin.setEnabled(false);
		txtPin.setClickable(false);
		// Puts only the placeholder into the route spinner. The loop below therefore matches
		// RouteName only against that single item.
		addItemsOnSpinnerRoute(true);
		for (int i = 0; i < spinRoutes.getCount(); i++) {
			if (spinRoutes.getItemAtPosition(i).equals(RouteName)) {
				spinRoutes.setSelection(i);
			}
		}

		// The BarcodeMode string selects spinner position 0, 1 or 2. Any other value leaves the
		// spinner's default selection.
		if (BarcodeMode.equals("INTERN"))
			spinBarcodeMode.setSelection(0);
		else if (BarcodeMode.equals("EXTERN"))
			spinBarcodeMode.setSelection(1);
		else if (BarcodeMode.equals("MANUAL"))
			spinBarcodeMode.setSelection(2);

		// A terminator of 0 or of any custom key code that is not ENTER, SPACE or TAB leaves
		// position 0 as it is. Position 0 means custom or none.
		if (BarcodeTerminator == 0)
			spinBCTerminator.setSelection(0);
		else if (BarcodeTerminator == KeyEvent.KEYCODE_ENTER)
			spinBCTerminator.setSelection(1);
		else if (BarcodeTerminator == KeyEvent.KEYCODE_SPACE)
			spinBCTerminator.setSelection(2);
		else if (BarcodeTerminator == KeyEvent.KEYCODE_TAB)
			spinBCTerminator.setSelection(3);

		// Initialize TextViews etc.
		if (InputChecker.isOk(dbpath)) {
			// The database is opened only if dbpath names an existing regular file. DataBaseHelper
			// is destroyed first so the singleton is rebuilt for this path. If there is no such
			// file, the label asks the user to choose one.
			spinPersons.setEnabled(true);
			spinPersons.setClickable(true);
			// Closes any database instance left open by an earlier screen before getInstance binds
			// the singleton to dbpath.
			DataBaseHelper.destroyInstance();
			File dbFile = new File(dbpath);
			if (dbFile.exists() && !dbFile.isDirectory()) {
				DataBaseHelper.getInstance(getApplicationContext(), dbpath);
				txtDBFile.setText(dbpath);
				txtPin.setText("");
				AutoResizeTextView r = new AutoResizeTextView(this);
				r.resizeText();
				addItemsOnSpinnerRoute(false);
				addItemsOnSpinnerPerson(false);
				btnRestoreBackup.setEnabled(false);
				btnRestoreBackup
						.setBackgroundResource(R.drawable.gradient_textbox_gray_new);
				btnRestoreBackup.setTextColor(Color.GRAY);
				btnX.setVisibility(View.VISIBLE);
			} else {
				txtDBFile.setText(getString(R.string.PleaseChoose));
			}
		}
		// An empty BackupFolder means "cleared", for example by btnClearBackupFolder, and falls
		// back to the default path. GraphicFolder below is handled the same way.
		if (gwMainActivity.BackupFolder.length() <= 0)
			gwMainActivity.BackupFolder = BACKUP_PATH;
		txtBackUpPath.setText(gwMainActivity.BackupFolder);
		btnX1.setVisibility(View.VISIBLE);
		if (gwMainActivity.GraphicFolder.length() <= 0)
			gwMainActivity.GraphicFolder = PIC_PATH;
		txtGraphPath.setText(gwMainActivity.GraphicFolder);
		btnX2.setVisibility(View.VISIBLE);

		// Opens the database a second time, then switches SQLite journaling to memory. With that
		// mode, no -journal files are written next to the database, and clearJournalsInFolder
		// removes any that are already there.
		if (InputChecker.isOk(dbpath)) {
			File dbFile = new File(dbpath);
			if (dbFile.exists() && !dbFile.isDirectory()) {
				DataBaseHelper.destroyInstance();
				DataBaseHelper.getInstance(getApplicationContext(), dbpath);
				// This must run after getInstance above, because updateRawQuery works on the
				// singleton that call creates.
				DataBaseHelper
						.updateRawQuery("PRAGMA journal_mode=memory;");
				clearJournalsInFolder();
				txtDBFile.setText(dbpath);
				spinPersons.setEnabled(true);
				spinPersons.setClickable(true);
				addItemsOnSpinnerRoute(false);
				addItemsOnSpinnerPerson(false);
				btnRestoreBackup.setEnabled(false);
				btnRestoreBackup
						.setBackgroundResource(R.drawable.gradient_textbox_gray_new);
				btnRestoreBackup.setTextColor(Color.GRAY);
				btnX.setVisibility(View.VISIBLE);
				// An empty dbname means the folder for journal cleanup could not be derived. The
				// database stays open, but dbpath and the label are cleared.
				if (!InputChecker.isOk(dbname)) {
					dbpath = "";
					txtDBFile.setText("");
				}
			}
		}
		if (InputChecker.isOk(BackupFolder)) {
			txtBackUpPath.setText(gwMainActivity.BackupFolder);
			btnX2.setVisibility(View.VISIBLE);
		}
		// Restores the saved person and route selections. This works only after the spinners have
		// been refilled from the database above.
		if (InputChecker.isOk(Person))
			setSelectionSpinnerPerson(spinPersons, Person);

		if (InputChecker.isOk(PIN))
			txtPin.setText(PIN);

		if (InputChecker.isOk(RouteName))
			setSelectionSpinnerRoute(spinRoutes, RouteName);

		// This segment is needed to handle the Select_Route-Spinner and the
		// onClick-Event
		spinRoutes
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					/**
					 * Enables the results button and remembers the ID and name
					 * of the selected route
					 */
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The placeholder item is ignored. Any real route enables the results
						// button and stores its ID and name from the parallel lists at the same
						// position.
						if (spinRoutes.getSelectedItem().toString() == "-------") {
							// Do nothing
						} else {
							btnResults.setEnabled(true);
							btnResults.setTextColor(Color.WHITE);
							btnResults
									.setBackgroundResource(R.drawable.gradient_textbox_new);
							try {
								// The lists are empty when the spinner only shows the placeholder
								// or the error item. Reading them by position is skipped then, so
								// get() cannot go out of range.
								if (!listRoute_ID.isEmpty()
										&& !listRoute_name.isEmpty()) {
									RouteID = listRoute_ID.get(position);
									RouteName = listRoute_name.get(position);
									spinposition = position;
								}
							} catch (Exception e) {
								Log.e("Error", e.getMessage());
							}
						}
					}

					// With no selection, the results button is greyed out and disabled.
					public void onNothingSelected(AdapterView<?> parent) {
						btnResults.setEnabled(false);
						btnResults.setTextColor(Color.GRAY);
						btnResults
								.setBackgroundResource(R.drawable.gradient_textbox_gray_new);
					}
				});
		spinPersons
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Every item except the exact three-space placeholder becomes the current
						// Person and unlocks the PIN field. For example, picking "Maier" sets
						// Person to "Maier".
						if (spinPersons.getSelectedItem().toString().length() <= 0
								|| !spinPersons.getSelectedItem().toString()
										.equals("   ")) {
							Person = spinPersons.getSelectedItem()
									.toString();
							txtPin.setEnabled(true);
							txtPin.setClickable(true);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Keeps BarcodeMode in step with the spinner, using the same 0/1/2 mapping that onCreate
		// uses to restore it.
		spinBarcodeMode
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (position == 0)
							BarcodeMode = "INTERN";
						else if (position == 1)
							BarcodeMode = "EXTERN";
						else if (position == 2)
							BarcodeMode = "MANUAL";
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spinBCTerminator
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing position 0 resets a preset terminator to 0 and keeps a custom
						// key code. For example, ENTER (66) becomes 0, while a custom key stays as
						// it is. The text field is then enabled so the next key typed there is
						// captured.
						if (position == 0) {
							BarcodeTerminator = (BarcodeTerminator == KeyEvent.KEYCODE_ENTER || BarcodeTerminator == KeyEvent.KEYCODE_SPACE || BarcodeTerminator == KeyEvent.KEYCODE_TAB) ? 0 : BarcodeTerminator;
							txtBCTerm.setEnabled(true);
						} else if (position == 1) {
							BarcodeTerminator = KeyEvent.KEYCODE_ENTER;
							txtBCTerm.setEnabled(false);
						} else if (position == 2) {
							BarcodeTerminator = KeyEvent.KEYCODE_SPACE;
							txtBCTerm.setEnabled(false);
						} else if (position == 3) {
							BarcodeTerminator = KeyEvent.KEYCODE_TAB;
							txtBCTerm.setEnabled(false);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Each key pressed in txtBCTerm becomes the terminator. Returning false lets the EditText
		// handle the key as usual too.
		txtBCTerm.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				BarcodeTerminator = keyCode;
				return false;
			}
		});
	}


	/*
	 * This override here is needed to add the "About" menu to the action bar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the action bar menu that holds the about item.
		getMenuInflater().inflate(R.menu.actionbar_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * This override here is needed to react to the close and open actions for
	 * the navdrawer
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		// view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// The about item is hidden while the drawer is open.
		menu.findItem(R.id.action_about).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * This override here is needed to ensure that the drawer toggles when
	 * selection is made
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens or closes the drawer by hand, then falls through to super, because
		// only the about item returns true here.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);

			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		}
		if (item.getItemId() == R.id.action_about) {
			btnImpressum_OnClick();
			return true;
		}
		// Handle other action bar items...
		return super.onOptionsItemSelected(item);
	}

	/** Handles a click on an entry of the navigation drawer */
	private void selectItem(int position) {
		// Maps a drawer position to an action. Position 0 opens the config panel in both drawer
		// layouts. The other positions mean different things depending on regOk, matching the
		// arrays onCreate or registerVersion loaded.
		if (position == 0) {
			btnShowConfigMenu();
		}
		if (regOk == false) {
			if (position == 1) {
				initiateRegisterPopupWindow();
			} else if (position == 2) {
				initiateRequestPopupWindow();
			} else if (position == 3) {
				SendMailToUs();
			} else if (position == 4) {
				// Share a recommendation of GW-Mobil
				Intent sendIntent = new Intent();
				// Sends a plain-text recommendation through the system chooser. The registered
				// branch below sends the same message.
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GW-Mobil PlayStore");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Hallo, \nGW-Mobil ist ein Programm zur Erfassung von Grundwasserdaten im Gelände, ausgestattet mit einer Vielzahl\n"
										+ "von Funktionen, die zur Qualitätssicherung der Daten beitragen. Probiere es kostenlos aus unter:\n"
										+ "https://play.google.com/store/apps/details?id=com.gw.gwmobil9");
				startActivity(Intent.createChooser(sendIntent, "GW-Mobil PlayStore"));
			}
			else if (position == 5) {
				// Open the user manual
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				// Opens the manual link in whatever app handles ACTION_VIEW for that URI.
				webIntent.setData(Uri
						.parse("http://www.vendor.example/DateiDownload/GW-Mobil/Android/GW-Mobil-Android%20Handbuch.pdf"));
				startActivity(webIntent);
			}
		} else {
			// Registered layout: positions 1 to 3 are mail, share and manual, because the register
			// and request entries are absent.
			if (position == 1) {
				SendMailToUs();
			} else if (position == 2) {
				// Share a recommendation of GW-Mobil
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GW-Mobil PlayStore");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Hallo, \nGW-Mobil ist ein Programm zur Erfassung von Grundwasserdaten im Gelände, ausgestattet mit einer Vielzahl\n"
										+ "von Funktionen, die zur Qualitätssicherung der Daten beitragen. Probiere es kostenlos aus unter:\n"
										+ "https://play.google.com/store/apps/details?id=com.gw.gwmobil9");
				startActivity(Intent.createChooser(sendIntent, "GW-Mobil PlayStore"));
			}
			else if (position == 3) {
				// Open the user manual
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(Uri
						.parse("http://www.vendor.example/DateiDownload/GW-Mobil/Android/GW-Mobil-Android%20Handbuch.pdf"));
				startActivity(webIntent);
			}
		}
		// Highlight the selected item and close the drawer
		mDrawerList.setItemChecked(position, true);
		// Marks the tapped entry as checked, then closes the drawer whatever action ran.
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// syncState sets the drawer indicator to match the drawer's restored open or closed state.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the configuration change on so the toggle can update its drawer indicator.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		/**
		 * Passes every drawer tap on to selectItem with the tapped position.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	/**
	 * Deletes SQLite "-journal" files in the database's folder. Any exception, including one from
	 * a null listFiles result or an out-of-range substring, is swallowed silently.
	 */
	private void clearJournalsInFolder() {
		try {
			if (InputChecker.isOk(dbname)) {
				// The folder is dbpath with dbname cut off its end. For example,
				// "/sd/data/route.db3" minus "route.db3" (9 characters) gives "/sd/data/". This
				// assumes dbpath ends with dbname.
				String dbFolder = dbpath.substring(0, dbpath.length() - dbname.length());
				if (InputChecker.isOk(dbFolder)) {
					File dir = new File(dbFolder);
					File[] files = dir.listFiles();
					for (int i = 0; i < files.length; i++) {
						// Only regular files whose path ends in "-journal" are deleted. After each
						// deletion the media scanner is asked to rescan the folder.
						if (files[i].isFile()
								&& files[i].toString().endsWith("-journal")) {
							files[i].delete();
							String temppath[] = { dbFolder };
							MediaScannerConnection.scanFile(gwMainActivity.this,
									temppath, null, null);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void SendMailToUs() {
		String sendeMail = getString(R.string.SendingEMail);
		String noMailClient = getString(R.string.NoEMailClient);
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		// message/rfc822 limits the chooser to apps that handle mail. If none is present,
		// ActivityNotFoundException is caught and a toast is shown.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "info@vendor.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Frage/Kontakt zu GW-Mobil für Android");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				"Sehr geehrte Damen und Herren, \n....\nMit freundlichen Grüßen ");
		try {
			startActivity(Intent.createChooser(emailIntent, sendeMail));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(gwMainActivity.this, noMailClient,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Click handler in the request popup. It mails a license request whose HTML body contains
	 * gwReg_ID. That value is set by initiateRequestPopupWindow, so the request popup must have
	 * been shown first.
	 */
	public void RequestLicenseKey(View v) {
		String sendeMail = getString(R.string.SendingEMail);
		String noMailClient = getString(R.string.NoEMailClient);

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "info@vendor.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Lizenzschlüssel - GW-Mobil für Android");
		// Html.fromHtml turns the markup into a styled CharSequence for the mail body.
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml("Sehr geehrte Damen und Herren,<br>"
						+ "bitte senden Sie mir einen Lizenzschlüssel für meine GW-Mobil-Version zu.<br>"
						+ "Meine Geräte-ID lautet:<br><br><b>" + gwReg_ID
						+ "</b><br><br>" + "Mit freundlichen Grüßen,<br>"
						+ "[Mein Name],<br>[Meine Firma],<br>[Meine Kontaktdaten] "));
		try {
			startActivity(Intent.createChooser(emailIntent, sendeMail));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(gwMainActivity.this, noMailClient,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Click handler that dismisses whichever popup windows currently refers to.
	 */
	public void CloseRequest(View view) {
		if (windows.isShowing())
			windows.dismiss();
	}

	/**
	 * Initialize some global values: -> Database-Path and Name -> Backup-Path
	 * and Name
	 */
	private void InitializeActivity() {
		// Loads the persisted settings into the statics. Each string is first read into test and
		// only assigned if InputChecker accepts it, so a rejected saved value leaves the current
		// static unchanged. All exceptions are logged, and loading stops at the first one.
		SharedPreferences restored_values = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		// The BackupFolder and GraphicFolder keys default to the standard paths, so a missing key
		// still yields a usable folder.
		if (restored_values != null) {
			try {
				String test = "";
				test = restored_values.getString("DBString", "");

				if (InputChecker.isOk(test))
					dbpath = restored_values.getString("DBString", "");

				test = "";
				test = restored_values.getString("DBName", "");

				if (InputChecker.isOk(test))
					dbname = restored_values.getString("DBName", "");

				test = "";
				test = restored_values.getString("BackupFolder", BACKUP_PATH);

				if (InputChecker.isOk(test))
					BackupFolder = restored_values.getString("BackupFolder",
							BACKUP_PATH);

				test = "";
				test = restored_values.getString("GraphicFolder", PIC_PATH);

				if (InputChecker.isOk(test))
					GraphicFolder = restored_values.getString("GraphicFolder",
							PIC_PATH);

				// FileMode gets its stored value, with DB3 as the default, only while the current
				// static passes InputChecker.
				if (InputChecker.isOk(FileMode))
					FileMode = restored_values.getString("FileMode", "DB3");

				test = "";
				test = restored_values.getString("RouteID", "");
				if (InputChecker.isOk(test))
					RouteID = restored_values.getString("RouteID", "");

				test = "";
				test = restored_values.getString("RouteName", "");
				if (InputChecker.isOk(test))
					RouteName = restored_values.getString("RouteName", "");

				test = "";
				test = restored_values.getString("Person", "");
				if (InputChecker.isOk(test))
					Person = restored_values.getString("Person", "");

				test = "";
				test = restored_values.getString("BarcodeMode", "INTERN");
				if (InputChecker.isOk(test))
					BarcodeMode = restored_values.getString("BarcodeMode",
							"INTERN");
				// Booleans and the terminator are assigned without a check, falling back to ENTER
				// and false when their keys are missing.
				BarcodeTerminator = restored_values.getInt(
						"BarcodeTerminator", KeyEvent.KEYCODE_ENTER);

				showConfigMenu = restored_values.getBoolean("showConfigMenu",
						false);
				showPopup = restored_values.getBoolean("showPopup", false);

				showKeyboard = restored_values.getBoolean("showKeyboard", false);
				inputWaterOnly = restored_values.getBoolean("inputWaterOnly",
						false);
				showNotDoneWells = restored_values.getBoolean(
						"showNotDoneWells", false);

				// regOk and regID restored here are replaced in onCreate by the license-file
				// check.
				regOk = restored_values.getBoolean("RegOk", false);
				regID = restored_values.getString("RegID", "-1");
			} catch (Exception e) {
				Log.e("InitializeActivity()", e.getMessage());
			}
		}
	}

	@Override
	protected void onPause() {
		// Saves the statics so the next InitializeActivity can restore them. DBString, RouteID,
		// RouteName, Person, PIN, RegID and BarcodeMode are written only when non-empty, so
		// clearing them leaves the last saved value in place. DBName and both folders are always
		// written, with empty or default values.
		super.onPause();
		// Save user's preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (editor != null) {
			if (InputChecker.isOk(dbpath))
				editor.putString("DBString", dbpath);

			if (InputChecker.isOk(dbname))
				editor.putString("DBName", dbname);
			else
				editor.putString("DBName", "");

			if (InputChecker.isOk(FileMode))
				editor.putString("FileMode", FileMode);

			// An empty folder is saved as its default path, never as an empty string.
			if (InputChecker.isOk(gwMainActivity.BackupFolder))
				editor.putString("BackupFolder", gwMainActivity.BackupFolder);
			else
				editor.putString("BackupFolder", BACKUP_PATH);

			if (InputChecker.isOk(RouteID))
				editor.putString("RouteID", gwMainActivity.RouteID);

			if (InputChecker.isOk(gwMainActivity.RouteName))
				editor.putString("RouteName", gwMainActivity.RouteName);

			if (InputChecker.isOk(gwMainActivity.GraphicFolder))
				editor.putString("GraphicFolder", gwMainActivity.GraphicFolder);
			else
				editor.putString("GraphicFolder", PIC_PATH);

			if (InputChecker.isOk(gwMainActivity.regID))
				editor.putString("RegID", gwMainActivity.regID);

			if (InputChecker.isOk(gwMainActivity.Person))
				editor.putString("Person", Person);

			if (InputChecker.isOk(gwMainActivity.PIN))
				editor.putString("PIN", PIN);

			if (InputChecker.isOk(gwMainActivity.BarcodeMode))
				editor.putString("BarcodeMode", BarcodeMode);

			// The booleans and the terminator are always written. commit() stores them before
			// onPause returns.
			editor.putBoolean("RegOk", gwMainActivity.regOk);
			editor.putBoolean("showConfigMenu",
					gwMainActivity.showConfigMenu);
			editor.putBoolean("showPopup", gwMainActivity.showPopup);
			editor.putBoolean("showKeyboard", showKeyboard);
			editor.putBoolean("inputWaterOnly", inputWaterOnly);
			editor.putBoolean("showNotDoneWells", showNotDoneWells);
			editor.putInt("BarcodeTerminator", BarcodeTerminator);
			editor.commit();
		}
	}

	/**
	 * Copies the bundled demo database and opens it
	 * 
	 * @param v
	 */
	public void btnTestDB(View v) {
		// Initialize TextViews etc.
		TextView txtDBFile = (TextView) findViewById(R.id.txtDBFile);
		// Installs and opens the bundled demo database. It sets dbpath and dbname before copying;
		// if the copy throws, both are reset to empty so nothing points at a partial file.
		TextView txtPin = (TextView) findViewById(R.id.txtPin);
		Spinner spinPersons = (Spinner) findViewById(R.id.spinPerson);
		Button btnResults = (Button) findViewById(R.id.btnResults);
		Button btnX = (Button) findViewById(R.id.btnX);
		Button btnRestoreBackup = (Button) findViewById(R.id.btnRestoreBackup);
		// Closes the current database before its file or path changes.
		DataBaseHelper.destroyInstance();
		AssetManager assets = getResources().getAssets();
		// openFileOutput with the same file name writes into getFilesDir(), so the copied file is
		// exactly the one at dbpath.
		File file = new File(getFilesDir(), "demoroute.db3");
		dbpath = file.getAbsolutePath();
		dbname = file.getName();
		try {
			InputStream in = assets.open("demoroute.db3");
			OutputStream os = openFileOutput(file.getName(),
					Context.MODE_PRIVATE);
			copyFile(in, os);
			in.close();
			os.flush();
			os.close();
			// After the copy, the UI is put into the same state onCreate uses for a loaded
			// database: spinners filled, persons unlocked, restore disabled and the clear button
			// shown.
			if (assets != null) {
				DataBaseHelper.getInstance(getApplicationContext(), dbpath);
				txtDBFile.setText(dbpath);
				btnResults.setEnabled(true);
				btnResults.setTextColor(Color.WHITE);
				btnResults
						.setBackgroundResource(R.drawable.gradient_textbox_new);
				spinPersons.setEnabled(true);
				spinPersons.setClickable(true);
				txtPin.setText("");
				AutoResizeTextView r = new AutoResizeTextView(this);
				r.resizeText();
				addItemsOnSpinnerRoute(false);
				addItemsOnSpinnerPerson(false);
				btnRestoreBackup.setEnabled(false);
				btnRestoreBackup
						.setBackgroundResource(R.drawable.gradient_textbox_gray_new);
				btnRestoreBackup.setTextColor(Color.GRAY);
				btnX.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("DEMODB!", e.getMessage());
			dbpath = "";
			dbname = "";
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
	 * must close both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Hides the main table and the impressum panel and shows the config panel. btnCloseConfigMenu
	 * reverses this.
	 */
	private void btnShowConfigMenu() {

		TableLayout tableLayoutMain = (TableLayout) findViewById(R.id.tableLayoutMain);
		tableLayoutMain.setVisibility(View.GONE);

		// Hide the impressum and show the config panel
		final gwImpressum panel = (gwImpressum) findViewById(R.id.transparent_panel_config);
		final gwImpressum panelOther = (gwImpressum) findViewById(R.id.transparent_panel);
		panelOther.setVisibility(View.GONE);
		panel.setVisibility(View.VISIBLE);
	}

	/**
	 * Also clears showConfigMenu so a later relaunch does not reopen the panel. The view argument
	 * is never used, so btnImpressum_OnClick can pass null.
	 */
	public void btnCloseConfigMenu(View view) throws IOException {
		showConfigMenu = false;
		// Show the main view
		TableLayout tableLayoutMain = (TableLayout) findViewById(R.id.tableLayoutMain);
		tableLayoutMain.setVisibility(View.VISIBLE);

		// Now hide the config panel
		final gwImpressum panel = (gwImpressum) findViewById(R.id.transparent_panel_config);
		panel.setVisibility(View.GONE);
	}

	/**
	 * Resets the route and person lists, closes the database and opens the file chooser in DB3
	 * mode. The activity finishes and a fresh instance later rebuilds everything in onCreate.
	 */
	public void btnChooseDB_OnClick(View v) throws IOException {
		listRoute_ID = new ArrayList<String>();
		listRoute_name = new ArrayList<String>();
		listPerson = new ArrayList<String>();

		// Now close the DB
		DataBaseHelper.destroyInstance();
		// Explicit intent for the file chooser activity from the afilechooser library.
		Intent intentMainActivity = new Intent(this, FileChooserActivity.class);
		gwMainActivity.FileMode = "DB3";
		startActivity(intentMainActivity);
		// This destroys the MainActivity, it will be recreated
		finish();
	}

	/**
	 * Clears BackupFolder before choosing a new one. It also sets showConfigMenu so the relaunched
	 * screen opens on the config panel. btnChooseGraphDirectory does the same for GraphicFolder.
	 */
	public void btnChooseBackupDirectory(View v) {
		final Intent intentFolderActivity = new Intent(this,
				FileChooserActivity.class);

		gwMainActivity.BackupFolder = "";
		gwMainActivity.showConfigMenu = true;
		gwMainActivity.FileMode = "BackupFolder";
		startActivity(intentFolderActivity);
		finish();
	}

	public void btnChooseGraphDirectory(View v) {
		final Intent intentFolderActivity = new Intent(this,
				FileChooserActivity.class);

		gwMainActivity.GraphicFolder = "";
		gwMainActivity.FileMode = "GraphicFolder";
		gwMainActivity.showConfigMenu = true;
		startActivity(intentFolderActivity);
		finish();
	}

	/**
	 * Each checkbox handler copies its checked state into a static that onPause persists and
	 * onCreate reapplies.
	 */
	public void chkAutoFokus(View view) {
		if (chkAutoFokus.isChecked()) {
			gwMainActivity.showKeyboard = true;
		} else {
			gwMainActivity.showKeyboard = false;
		}
	}

	public void chkWaterOnly(View view) {
		if (chkWaterOnly.isChecked()) {
			gwMainActivity.inputWaterOnly = true;
		} else {
			gwMainActivity.inputWaterOnly = false;
		}
	}

	public void chkDoneOnly(View view) {
		if (chkDoneOnly.isChecked()) {
			gwMainActivity.showNotDoneWells = true;
		} else {
			gwMainActivity.showNotDoneWells = false;
		}
	}

	/**
	 * Refills the route spinner. With clearList true it shows only the placeholder. Otherwise it
	 * loads all routes sorted by name into list and the two parallel lists.
	 */
	private void addItemsOnSpinnerRoute(boolean clearList) {

		Spinner spinnerRoute = (Spinner) findViewById(R.id.spinRoute);
		// The three lists are cleared, not replaced, so the adapter and the position-based lookups
		// in the route listener stay in step.
		list.clear();
		listRoute_ID.clear();
		listRoute_name.clear();
		if (clearList) {
			list.add("-------");
		} else {
			Cursor sqlCursor = null;
			// A null cursor is treated as a read failure, and a single error item is shown. The ID
			// lists stay empty, so selecting that item changes no route.
			sqlCursor = DataBaseHelper
					.executeSQLQuery("SELECT Route_ID, Route_Name FROM Routes ORDER BY Route_Name;");
			if (sqlCursor != null) {
				if (sqlCursor.moveToFirst()) {
					do {
						listRoute_ID.add(sqlCursor.getString(0));
						listRoute_name.add(sqlCursor.getString(1));
						list.add(sqlCursor.getString(1));
					} while (sqlCursor.moveToNext());
				}
				sqlCursor.close();
			} else
				list.add("Error reading Database");
		}
		// A new adapter is set on every call, which resets the spinner's selection to position 0.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
		spinnerRoute.setAdapter(dataAdapter);
	}

	/**
	 * Refills the person spinner, either with the placeholder only or with a blank entry followed
	 * by every Person_Name in the table's own order.
	 */
	private void addItemsOnSpinnerPerson(boolean clearList) {
		Spinner spinnerPerson = (Spinner) findViewById(R.id.spinPerson);
		listPerson.clear();
		if (clearList) {
			listPerson.add("-------");
		} else {
			// This blank first entry is what the person listener ignores, so no person is chosen
			// until the user picks one.
			listPerson.add("   ");
			Cursor sqlCursor = null;
			sqlCursor = DataBaseHelper
					.executeSQLQuery("SELECT Person_Name FROM Persons;");
			if (sqlCursor != null) {
				if (sqlCursor.moveToFirst()) {
					do {
						listPerson.add(sqlCursor.getString(0));
					} while (sqlCursor.moveToNext());
				}
				sqlCursor.close();
			} else {
				// If the query fails, the placeholder is added after the blank entry.
				listPerson.add("-------");
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, listPerson);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
		spinnerPerson.setAdapter(dataAdapter);
	}

	/**
	 * Switches to the "gwWells"-Activity
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void btnShowWells(View view) throws Exception {
		// Click handler for the wells button that calls ShowWells.
		ShowWells();
	}

	/**
	 * Opens gwWells only when a database path and a person name are present. It stores the chosen
	 * person and the typed PIN in the statics gwWells can read, then finishes this activity.
	 */
	public void ShowWells() {
		final Intent intentWells = new Intent(this, gwWells.class);
		Spinner spinPerson = (Spinner) findViewById(R.id.spinPerson);
		TextView txtPin = (TextView) findViewById(R.id.txtPin);
		// A spinner with no adapter or items returns null here, which is turned into an empty name
		// so the check below fails cleanly.
		String personName = spinPerson.getSelectedItem() == null ? "" : spinPerson.getSelectedItem().toString();
		String pin = txtPin.getText().toString();
		// Without a database path an error dialog is shown and no screen change happens.
		if (!InputChecker.isOk(gwMainActivity.dbpath)) {
			InputChecker.showDialogWithText(getString(R.string.Error_CouldNotOpenDB), false, this);
			return;
		}
		String tempm = getString(R.string.pleaseChooseUser);
		if (!InputChecker.isOk(personName)) {
			InputChecker.showDialogWithText(tempm, false, this);
		} else {
			gwMainActivity.Person = personName;
			gwMainActivity.PIN = pin;
			// The class name set here is the same gwWells class the intent was built with.
			intentWells.setClassName("com.gw.gwmobil9",
					"com.gw.gwmobil9.gwWells");
			startActivity(intentWells);
			finish();
		}
	}

	/**
	 * Returns the main screen to its "no database" state: the lists are emptied, both spinners
	 * show the placeholder and are locked, and the PIN is cleared and locked. Results is disabled,
	 * restore is enabled again, and the database instance is closed.
	 */
	public void btnClearValues(View view) throws IOException {
		TextView txtDBFile = (TextView) findViewById(R.id.txtDBFile);
		TextView txtPin = (TextView) findViewById(R.id.txtPin);
		Button btnRestoreBackup = (Button) findViewById(R.id.btnRestoreBackup);
		Button btnX = (Button) findViewById(R.id.btnX);
		Button btnResults = (Button) findViewById(R.id.btnResults);

		// New empty lists are assigned, and the addItems calls below then clear and refill these
		// new objects.
		listRoute_ID = new ArrayList<String>();
		listRoute_name = new ArrayList<String>();
		listPerson = new ArrayList<String>();

		txtDBFile.setText(getString(R.string.PleaseChoose));

		txtPin.setText("");
		txtPin.setEnabled(false);
		txtPin.setClickable(false);
		btnRestoreBackup.setEnabled(true);
		btnRestoreBackup.setBackgroundResource(R.drawable.gradient_textbox_new);
		btnRestoreBackup.setTextColor(Color.WHITE);
		addItemsOnSpinnerRoute(true);
		addItemsOnSpinnerPerson(true);
		btnX.setVisibility(View.GONE);
		btnResults.setEnabled(false);
		btnResults.setTextColor(Color.GRAY);
		btnResults.setBackgroundResource(R.drawable.gradient_textbox_gray_new);

		DataBaseHelper.destroyInstance();
		Spinner spinRoutes = (Spinner) findViewById(R.id.spinRoute);
		Spinner spinPersons = (Spinner) findViewById(R.id.spinPerson);
		spinRoutes.setEnabled(false);
		spinRoutes.setClickable(false);
		spinPersons.setEnabled(false);
		spinPersons.setClickable(false);
	}

	/**
	 * Clears only the chosen backup folder. onPause then saves BACKUP_PATH, and the next onCreate
	 * shows that default.
	 */
	public void btnClearBackupFolder(View view) throws IOException {
		TextView txtBackupFolder = (TextView) findViewById(R.id.txtBackUpPath);
		Button btnClearBackup = (Button) findViewById(R.id.btnX1);
		btnClearBackup.setVisibility(View.GONE);
		txtBackupFolder.setText(getString(R.string.PleaseChoose));
		gwMainActivity.BackupFolder = "";
	}

	/**
	 * Same as the backup case for the graphics folder, which falls back to PIC_PATH.
	 */
	public void btnClearGraphicFolder(View view) throws IOException {
		TextView txtGraphicFolder = (TextView) findViewById(R.id.txtGraphPath);
		Button btnClearGraphic = (Button) findViewById(R.id.btnX2);
		btnClearGraphic.setVisibility(View.GONE);
		txtGraphicFolder.setText(getString(R.string.PleaseChoose));
		GraphicFolder = "";
	}

	/**
	 * Starts choosing a backup file to restore: the database is closed and the chooser opens in
	 * SAV mode.
	 */
	public void btnRestore_OnClick(View v) throws IOException {
		// Now close the DB
		DataBaseHelper.destroyInstance();
		Intent intentMainActivity = new Intent(this, FileChooserActivity.class);
		// The path shown in txtBackUpPath becomes BackupFolder only if it exists on disk. When the
		// label holds the "please choose" text, that check normally fails and BackupFolder keeps
		// its value.
		File file = new File(txtBackUpPath.getText().toString());
		if (file.exists()) {
			gwMainActivity.BackupFolder = file.getAbsolutePath();
		}
		gwMainActivity.FileMode = "SAV";
		startActivity(intentMainActivity);
		// This destroys the MainActivity, it will be recreated
		finish();
	}

	/**
	 * Puts a small version header above the impressum HTML in the WebView. If the package lookup
	 * throws, the header is empty and only the impressum text is shown.
	 */
	private void fillImpressumWebView() {
		WebView webView = (WebView) findViewById(R.id.webImpressum);
		String impressum = getString(R.string.impressum);
		String versionInfo;
		String forImp = getString(R.string.forImp);
		versionInfo = "";
		// versionName comes from this app's own PackageInfo.
		try {
			versionInfo = "<small>GW-Mobil&reg; " + forImp
					+ " Android&trade; v"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Renders the combined string as inline HTML.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadData(versionInfo + "<br><br></small>" + impressum,
				"text/html", "UTF-8");
	}

	/**
	 * Opens the impressum panel from the about item. The config panel is closed first, so the two
	 * overlays never show at once.
	 */
	private void btnImpressum_OnClick() {
		final gwImpressum panel = (gwImpressum) findViewById(R.id.transparent_panel);
		try {
			// This call also makes the main table visible, and the next lines hide it again.
			btnCloseConfigMenu(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Now find the TableLayout and set its visibility to "GONE"
		TableLayout tableLayoutMain = (TableLayout) findViewById(R.id.tableLayoutMain);
		tableLayoutMain.setVisibility(View.GONE);

		panel.setVisibility(View.VISIBLE);
	}

	/**
	 * Click handler that shows the main table again and hides the impressum panel.
	 */
	public void btnImpressumClose(View v) throws IOException {
		// Now find the TableLayout and set its visibility to "VISIBLE"
		TableLayout tableLayoutMain = (TableLayout) findViewById(R.id.tableLayoutMain);
		tableLayoutMain.setVisibility(View.VISIBLE);

		final gwImpressum panel = (gwImpressum) findViewById(R.id.transparent_panel);
		panel.setVisibility(View.GONE);
	}

	/**
	 * This one check if registration code generated from DeviceID matches the
	 * user input
	 * 
	 * @param key
	 * @return true if the key matches
	 */
	private boolean CheckRegID(String key) {
		// Derives the expected key from this device's ID and compares only the characters at
		// indexes 1, 3 and 6 of the two strings. If the entered key has fewer than 7 characters,
		// charAt throws. The exception is caught and the result is false.
		gwRegistration gReg = new gwRegistration();
		String internalRegID = gReg
				.GetGWMobilRegNr(gReg.myDeviceID(gwMainActivity.this));
		String regNo = key;
		try {
			// InputChecker is tested first, so a rejected key never reaches charAt.
			if (InputChecker.isOk(regNo) && regNo.charAt(1) == internalRegID.charAt(1)
					&& regNo.charAt(3) == internalRegID.charAt(3)
					&& regNo.charAt(6) == internalRegID.charAt(6)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Click handler in the register popup. It reads the entered key and stores it in regID whether
	 * or not it matches.
	 */
	public void registerVersion(View v) {
		// layout is the view most recently inflated by a popup method. This lookup expects the
		// register popup's txtRegNo field.
		EditText txtRegNo = (EditText) layout.findViewById(R.id.txtRegNo);
		String RegNo = txtRegNo.getText().toString();

		regID = RegNo;

		if (CheckRegID(RegNo)) {
			InputChecker.showDialogWithText(getString(R.string.RegistrationNumberCorrect), false, this);
			regOk = true;
			// On success the key is written to the license file, which the next onCreate reads to
			// set regOk again.
			SaveRegKeyToFile();
			// Switches the drawer to the four-entry registered set in place, so selectItem's
			// registered mapping applies at once without a restart.
			drawerTitles = getResources().getStringArray(
					R.array.drawerTitles_array_reg);
			drawerSubtitles = getResources().getStringArray(
					R.array.drawerSubtitles_array_reg);
			drawerIcons = new int[] { R.drawable.ic_action_settings,
					R.drawable.ic_action_new_email,
					R.drawable.ic_action_share, R.drawable.ic_action_download };

			gwNavDrawerAdapter adapter = new gwNavDrawerAdapter(this,
					drawerTitles, drawerSubtitles, drawerIcons);
			mDrawerList.setAdapter(adapter);
			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
			TextView lblT = (TextView) findViewById(R.id.lblT);
			lblT.setVisibility(View.GONE);
			Spinner spinRoutes = (Spinner) findViewById(R.id.spinRoute);
			spinRoutes.setEnabled(true);
			spinRoutes.setClickable(true);

			// Dismisses the register popup before saving.
			if (windows.isShowing()) {
				windows.dismiss();
			}

			// RegID and RegOk are persisted right away, without waiting for onPause.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {

				if (InputChecker.isOk(regID))
					editor.putString("RegID", regID);
				editor.putBoolean("RegOk", regOk);
				editor.commit();
			}
		} else {
			InputChecker.showDialogWithText(getString(R.string.RegistrationNumberIncorrect), false, this);
			regOk = false;
		}
	}

	/**
	 * Writes regID as bytes to license.gwmobil in the root of external storage, replacing any
	 * earlier content. Errors are only printed, so a failed write leaves regOk true for this
	 * session only.
	 */
	private void SaveRegKeyToFile() {
		String sdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// This file name and location must match the ones LoadRegKeyFromFile reads.
		sdPath = sdPath + "/license.gwmobil";
		File regFile = new File(sdPath);
		// Creates the file up front if it is missing. The FileOutputStream below would also create
		// it.
		if (!regFile.exists()) {
			try {
				regFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String newRegID = gwMainActivity.regID;

		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(sdPath);
			try {
				// getBytes uses the platform default charset.
				outputStream.write(newRegID.getBytes());
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the license file and joins its lines with no separator, so "AB" and "CD" on two lines
	 * give "ABCD".
	 */
	private String LoadRegKeyFromFile() {
		String sdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "license.gwmobil";
		BufferedReader in = null;
		String fileName = sdPath;
		String line;
		StringBuilder builder = new StringBuilder();
		try {
			// Open the license file and read all of its lines
			FileInputStream fstream = new FileInputStream(new File(fileName));
			in = new BufferedReader(new InputStreamReader(fstream));

			// readLine drops the line endings, which is why the lines are joined without any
			// separator.
			while ((line = in.readLine()) != null) {
				builder.append(line);
			}
			line = builder.toString();
			in.close();
			return line;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned when the file is missing or unreadable (FileNotFoundException is an
		// IOException), and onCreate then treats the app as unregistered.
		return "";
	}

	/**
	 * Here are the popup routines for Registration etc.
	 */

	private void initiateRegisterPopupWindow() {
		// Clears showPopup so the popup does not open by itself again. It inflates the register
		// popup into layout, which registerVersion reads from, and replaces windows.
		showPopup = false;
		final RelativeLayout mainview = (RelativeLayout) findViewById(R.id.content_frame);
		// We need to get the instance of the LayoutInflater use the context of
		// this Activity
		layout = getLayoutInflater().inflate(R.layout.popup_register, null);
		// The device ID is shown for the user to copy. When myDeviceID returns the sentinel
		// compared here, the NoWifi message is shown instead.
		TextView lblDeviceID = (TextView) layout
				.findViewById(R.id.lblDeviceIDRegister);
		gwRegistration gReg = new gwRegistration();
		if (gReg.myDeviceID(gwMainActivity.this).equals("0000-0000")) {
			lblDeviceID.setText(getString(R.string.NoWifi));
		} else
			lblDeviceID.setText(gReg.myDeviceID(gwMainActivity.this));

		windows = null;
		// The popup is focusable so its EditText can take input. Outside touches are allowed.
		windows = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		windows.setFocusable(true);
		windows.setTouchable(true);
		// The popup is shown right away, centred over content_frame.
		windows.setOutsideTouchable(true);

		windows.showAtLocation(mainview, Gravity.CENTER, 0, 0);
	}

	/**
	 * Same setup as the register popup but with the request layout. It also stores the device ID
	 * in gwReg_ID for RequestLicenseKey's mail body.
	 */
	private void initiateRequestPopupWindow() {
		showPopup = false;
		final RelativeLayout mainview = (RelativeLayout) findViewById(R.id.content_frame);
		// We need to get the instance of the LayoutInflater use the context of
		// this Activity
		layout = getLayoutInflater().inflate(R.layout.popup_request, null);
		TextView lblDeviceID = (TextView) layout
				.findViewById(R.id.lblDeviceIDRequest);
		gwRegistration gReg = new gwRegistration();
		if (gReg.myDeviceID(gwMainActivity.this).equals("0000-0000")) {
			lblDeviceID.setText(getString(R.string.NoWifi));
		} else
			lblDeviceID.setText(gReg.myDeviceID(gwMainActivity.this));

		gwReg_ID = gReg.myDeviceID(gwMainActivity.this);
		windows = null;
		windows = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		windows.setFocusable(true);
		windows.setTouchable(true);
		windows.setOutsideTouchable(true);
		// post delays showAtLocation until a later turn of mainview's message queue.
		mainview.post(new Runnable() {
			public void run() {
				windows.showAtLocation(mainview, Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * initiateRegisterPopupWindow already shows the new popup. This then calls showAtLocation once
	 * more on the same windows, with the popup layout as anchor.
	 */
	public void ShowPopupAgain(View v) {
		initiateRegisterPopupWindow();
		windows.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Closes the popup and shows lblT, the same label onCreate shows for unregistered use.
	 */
	public void continueDemoversion(View v) {
		if (windows.isShowing())
			windows.dismiss();

		TextView lblT = (TextView) findViewById(R.id.lblT);
		lblT.setVisibility(View.VISIBLE);
	}

	/**
	 * Selects the spinner position whose listPerson entry equals myString. Positions equal list
	 * indexes, and if the name occurs twice the last match wins.
	 */
	private void setSelectionSpinnerPerson(Spinner spinner, String myString) {
		for (int i = 0; i < listPerson.size(); i++) {
			if (listPerson.get(i).equals(myString)
					|| listPerson.get(i).equals(myString)) {
				spinner.setSelection(i);
			}
		}
	}

	/**
	 * Same matching for routes over listRoute_name, whose indexes equal spinner positions because
	 * the route list has no leading blank entry.
	 */
	private void setSelectionSpinnerRoute(Spinner spinner, String myString) {
		for (int i = 0; i < listRoute_name.size(); i++) {
			if (listRoute_name.get(i).equals(myString)
					|| listRoute_name.get(i).equals(myString)) {
				spinner.setSelection(i);
			}
		}
	}

	// This is for the Back-Button
	@Override
	public void onBackPressed() {
		// Back closes the database and finishes the activity instead of the default back handling.
		btnExit_OnClick(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here by returning true. destroyInstance runs now and again
		// inside btnExit_OnClick.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DataBaseHelper.destroyInstance();
			btnExit_OnClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exit the program
	 * 
	 * @param view
	 */
	public void btnExit_OnClick(View view) {
		// Closes the database before finishing. Settings are still saved by onPause, which runs as
		// the activity finishes.
		DataBaseHelper.destroyInstance();
		finish();
	}


}
