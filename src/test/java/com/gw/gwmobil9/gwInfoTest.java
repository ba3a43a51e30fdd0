/*
 * Exercises gwInfo, the detail screen for the well with ID 1 in the demo database. It fills the
 * fields without marking the well changed and writes each edit straight to the Wells row. Barcodes
 * are taken in three modes chosen by the BarcodeMode preference: INTERN through a scanner app
 * intent, MANUAL and EXTERN through a popup, and EXTERN also from hardware key events. Modified is
 * a four-character flag string in which each kind of edit sets its own position, so the tests read
 * it after each step. gwInfo.barcodeResult is a static key buffer and is cleared in setUp so keys
 * cannot carry over between tests.
 */
package com.gw.gwmobil9;

import static com.gw.gwmobil9.DemoDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class gwInfoTest {

	private Application app;
	private File pics;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DemoDatabase.open(app);
		pics = DemoDatabase.pictures(app);
		gwInfo.barcodeResult = "";
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	private gwInfo start(String barcodeMode) {
		// Uses commit so the mode is written before the activity is built and reads it.
		app.getSharedPreferences("UserData", 0).edit().putString("BarcodeMode", barcodeMode).commit();
		return Robolectric.buildActivity(gwInfo.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Positions as the tests show: barcode, position text, X coordinate, Y coordinate. An easting
	 * edit after a position edit turns 0100 into 0110; a GPS fix gives 0011.
	 */
	private static String modified() {
		return sql("SELECT Modified FROM Wells WHERE ID=1");
	}

	@Test
	public void showsTheWellWithoutMarkingItModified() {
		gwInfo a = start("INTERN");
		assertEquals("Anna Berger", gwInfo.Person);
		assertEquals("GWM 101 B101", text(a, R.id.lblWell_No));
		assertEquals("B101 Am Bach Wiese am Bachufer Quartär", text(a, R.id.txtWellNo2) + " " + text(a, R.id.txtAddName)
				+ " " + text(a, R.id.txtLocationInfo) + " " + text(a, R.id.txtAquifer));
		assertEquals("8.682127 50.110924 102.05 101.2", text(a, R.id.txtEasting) + " " + text(a, R.id.txtNorthing)
				+ " " + text(a, R.id.txtElev) + " " + text(a, R.id.txtGroundlvl));
		assertEquals("6 11 12.5 0.125 4001001", text(a, R.id.txtScreen1) + " " + text(a, R.id.txtScreen2) + " "
				+ text(a, R.id.txtCasing1) + " " + text(a, R.id.txtCasing2) + " " + text(a, R.id.txtBarcodeInfo));
		// Filling the fields when the screen starts leaves the flags at 0000, so only real edits
		// mark the well.
		assertEquals("0000", modified());
	}

	@Test
	public void editsWriteTheWellAndSetTheirOwnModifiedFlag() {
		gwInfo a = start("INTERN");
		((EditText) a.findViewById(R.id.txtLocationInfo)).setText("O'Hara");
		assertEquals("O'Hara", sql("SELECT Position FROM Wells WHERE ID=1"));
		assertEquals("0100", modified());
		((EditText) a.findViewById(R.id.txtEasting)).setText("7.5");
		assertEquals("7.5", sql("SELECT X_Coord FROM Wells WHERE ID=1"));
		assertEquals("0110", modified());
		// unparsable northing: the column keeps its value, the flag is still set
		((EditText) a.findViewById(R.id.txtNorthing)).setText("abc");
		assertEquals("50.110924", sql("SELECT Y_Coord FROM Wells WHERE ID=1"));
		// The Y flag is set even though the column keeps its old value.
		assertEquals("0111", modified());
	}

	@Test
	public void internModeStoresTheScannersResultAndPromptsOnCancel() {
		gwInfo a = start("INTERN");
		a.btnBarcodeMode(null);
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		// INTERN mode hands scanning to an external app through the SCAN action and reads
		// SCAN_RESULT from the result.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4711"));
		assertEquals("4711", text(a, R.id.txtBarcodeInfo));
		assertEquals("4711", sql("SELECT Barcode FROM Wells WHERE ID=1"));
		assertEquals("1000", modified());
		assertEquals("", gwInfo.barcodeResult); // a scanner's keys start afresh

		a.btnBarcodeMode(null);
		// A cancelled scan shows the Prompt_barcode dialog and leaves the stored barcode as it
		// was.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(a.getString(R.string.Prompt_barcode), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("4711", sql("SELECT Barcode FROM Wells WHERE ID=1"));
	}

	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	private EditText openPopup(gwInfo a) {
		a.btnBarcodeMode(null);
		// Idles the main looper before reading the popup, so any work the button posted has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup().isShowing());
		return (EditText) popup().getContentView().findViewById(R.id.txtBCInput);
	}

	@Test
	public void manualPopupStoresOnEnterAndClears() {
		gwInfo a = start("MANUAL");
		EditText input = openPopup(a);
		input.setText("A-1");
		// The clear button empties only the popup's input field.
		a.btnClearBarcode(null);
		assertEquals("", input.getText().toString());
		input.setText("A-2");
		// Enter in the input stores the text, shows it on the screen, sets the barcode flag and
		// closes the popup.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("A-2", sql("SELECT Barcode FROM Wells WHERE ID=1"));
		assertEquals("A-2", text(a, R.id.txtBarcodeInfo));
		assertEquals("1000", modified());
		assertFalse(popup().isShowing());
	}

	@Test
	public void externPopupStoresOnOkAndCloses() {
		gwInfo a = start("EXTERN");
		openPopup(a).setText("B-7");
		popup().getContentView().findViewById(R.id.btnOKBC).performClick();
		assertEquals("B-7", sql("SELECT Barcode FROM Wells WHERE ID=1"));
		assertFalse(popup().isShowing());

		// Closing with btnClosePopupBC discards the typed text, and the earlier barcode stays.
		openPopup(a).setText("ignored");
		a.btnClosePopupBC(null);
		assertFalse(popup().isShowing());
		assertEquals("B-7", sql("SELECT Barcode FROM Wells WHERE ID=1"));

		// With the popup closed, key-up events act as a scanner: digits 4, 0, 1 and Enter store
		// "401" and show it in a toast.
		for (int key : new int[] {KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER})
			a.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)); // then the scanner
		assertEquals("401", sql("SELECT Barcode FROM Wells WHERE ID=1"));
		assertEquals("401", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void externScannerKeysStoreTheBarcodeOnEnter() {
		gwInfo a = start("EXTERN");
		// Letter keys are stored in lower case: KEYCODE_X gives "x", and the minus key is kept as
		// "-".
		for (int key : new int[] {KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_ENTER})
			a.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
		assertEquals("x9-", sql("SELECT Barcode FROM Wells WHERE ID=1"));
		assertEquals("1000", modified());
		// a single character is no barcode
		a.onKeyUp(KeyEvent.KEYCODE_Y, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Y));
		a.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("x9-", sql("SELECT Barcode FROM Wells WHERE ID=1"));
		// After Enter the buffer is empty again, even when the single character is rejected.
		assertEquals("", gwInfo.barcodeResult);
	}

	@Test
	public void getMyPositionWritesTheLastKnownLocation() {
		// Grants both location permissions and feeds a GPS fix, so a last known location exists
		// when the button is pressed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLongitude(9.1234567);
		loc.setLatitude(48.7654321);
		loc.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		gwInfo a = start("INTERN");
		a.GetMyPosition(null);
		// Coordinates are written with six decimals: 9.1234567 becomes 9.123457 and 48.7654321
		// becomes 48.765432, in both the fields and the columns.
		assertEquals("9.123457 48.765432", text(a, R.id.txtEasting) + " " + text(a, R.id.txtNorthing));
		assertEquals("9.123457", sql("SELECT X_Coord FROM Wells WHERE ID=1"));
		assertEquals("48.765432", sql("SELECT Y_Coord FROM Wells WHERE ID=1"));
		// A GPS fix sets only the X and Y flags.
		assertEquals("0011", modified());
	}

	@Test
	public void getMyPositionWithoutALocationSaysSo() {
		gwInfo a = start("INTERN");
		a.GetMyPosition(null);
		// Without permission, the first press only requests ACCESS_FINE_LOCATION and shows no
		// dialog.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // only the question
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		a.GetMyPosition(null);
		// With permission but no fix, the gpsNotActivated dialog shows; the easting and the flags
		// stay unchanged.
		assertEquals(a.getString(R.string.gpsNotActivated), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("8.682127", sql("SELECT X_Coord FROM Wells WHERE ID=1"));
		assertEquals("0000", modified());
	}

	@Test
	public void pictureAndSiteMapButtonsOpenTheCameraScreen() throws Exception {
		// The site-map button is off while the file named in Graphic2 is missing from the graphics
		// folder.
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Graphic2='map1.png' WHERE ID=1");
		View siteMap = start("INTERN").findViewById(R.id.btnSiteMap);
		assertFalse(siteMap.isEnabled());

		// An empty file is enough to turn it on, so only the file's existence is checked.
		new FileOutputStream(new File(pics, "map1.png")).close();
		gwInfo a = start("INTERN");
		assertTrue(a.findViewById(R.id.btnSiteMap).isEnabled());
		a.findViewById(R.id.btnSiteMap).performClick();
		assertEquals(gwCamera.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The static PicMode records which picture the camera screen is to show: Graphic2 for the
		// site map, Graphic1 for the well picture.
		assertEquals("Graphic2", gwInfo.PicMode);
		assertTrue(a.isFinishing());

		gwInfo b = start("INTERN");
		b.btnCameraMenu1_OnClick(null);
		assertEquals(gwCamera.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Graphic1", gwInfo.PicMode);
	}

	@Test
	public void exitAndBackReturnToTheWellList() {
		gwInfo a = start("INTERN");
		a.btnExit_OnClick(null);
		assertEquals(gwWells.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		gwInfo b = start("INTERN");
		b.onBackPressed();
		assertEquals(gwWells.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
		// Only one activity was started, with nothing after gwWells.
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
