/*
 * Covers gwMainActivity, the start screen, and the splash screen that leads to it. Choosing the
 * demo database fills the person and route spinners, and starting a route needs both a chosen
 * person and a database that opens. The drawer opens settings, registration, license request,
 * mail, share and the manual, and the settings are saved to the UserData preferences and read back
 * on the next start. The last tests call DataBaseHelper and gwExportImport directly once the demo
 * database is open. gwMainActivity keeps its state in static fields that outlive activities, so
 * resetStatics empties each and closes the database singleton before every test.
 */
package com.gw.gwmobil9;

import static com.gw.gwmobil9.DemoDatabase.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ipaulpro.afilechooser.FileChooserActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class gwMainActivityTest {

	@Before
	public void resetStatics() {
		// Without this, a database path, person or registration left by one test would let another
		// start a route or skip a dialog.
		gwMainActivity.dbpath = "";
		gwMainActivity.dbname = "";
		gwMainActivity.Person = "";
		gwMainActivity.PIN = "";
		gwMainActivity.RouteID = "";
		gwMainActivity.RouteName = "";
		gwMainActivity.regOk = false;
		gwMainActivity.showPopup = false;
		gwMainActivity.showConfigMenu = false;
		gwMainActivity.showKeyboard = false;
		gwMainActivity.inputWaterOnly = false;
		gwMainActivity.showNotDoneWells = false;
		gwMainActivity.BackupFolder = "";
		gwMainActivity.GraphicFolder = "";
		DataBaseHelper.destroyInstance();
	}

	private static gwMainActivity start() {
		// visible() attaches the activity to a window, so layouts get sizes and popup windows can
		// show.
		return Robolectric.buildActivity(gwMainActivity.class).setup().visible().get();
	}

	private static gwMainActivity startWithDemo() {
		gwMainActivity main = start();
		// Handlers are called directly with a null View; these tests need only their effect.
		main.btnTestDB(null);
		return main;
	}

	private static String text(gwMainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Mail and share go through a chooser intent; this asserts that and returns the intent wrapped
	 * in EXTRA_INTENT.
	 */
	private static Intent chosen(gwMainActivity main) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void selectPerson(gwMainActivity main, int position) {
		((Spinner) main.findViewById(R.id.spinPerson)).setSelection(position);
		// Idles the main looper so the spinner's selection callback runs before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickDrawer(gwMainActivity main, int position) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Drawer positions used here: 0 settings, 1 registration, 2 license request, 3 mail, 4
		// share, 5 manual.
		shadowOf(drawer).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashHandsOverToTheMainScreenAfterOneSecond() {
		gwSplashScreen splash = Robolectric.buildActivity(gwSplashScreen.class).setup().get();
		// Nothing starts before the delay; idleFor moves the paused looper's clock forward one
		// second so the delayed hand-over runs.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(gwMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		gwMainActivity main = Robolectric.buildActivity(gwMainActivity.class, next).setup().get();
		assertNotNull(main.getActionBar());
		assertEquals(main.getString(R.string.PleaseChoose), text(main, R.id.txtDBFile));
		assertNotNull(main.findViewById(R.id.spinPerson));
		assertNotNull(main.findViewById(R.id.spinRoute));
		assertEquals(View.VISIBLE, main.findViewById(R.id.lblT).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void demoDatabaseFillsPathPersonsAndRoutes() {
		gwMainActivity main = startWithDemo();
		assertTrue(text(main, R.id.txtDBFile).endsWith("demoroute.db3"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the path wraps, the row stays on screen",
				main.findViewById(R.id.btnX).getRight() <= main.findViewById(R.id.tableLayoutMain).getWidth());
		Spinner persons = (Spinner) main.findViewById(R.id.spinPerson);
		// Entry 0 is the placeholder, followed by the two people from the demo file.
		assertEquals(3, persons.getCount());
		assertEquals("Anna Berger", persons.getItemAtPosition(1));
		Spinner routes = (Spinner) main.findViewById(R.id.spinRoute);
		assertEquals("Route Nord", routes.getItemAtPosition(0));
		assertEquals("Route Süd", routes.getItemAtPosition(1));
	}

	@Test
	public void startingARouteNeedsAPerson() throws Exception {
		gwMainActivity main = startWithDemo();
		// With no person chosen, the pleaseChooseUser dialog shows, nothing starts and the screen
		// stays open.
		main.btnShowWells(null);
		assertEquals(main.getString(R.string.pleaseChooseUser), dialogText());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());

		selectPerson(main, 2);
		main.btnShowWells(null);
		Intent wells = shadowOf(main).getNextStartedActivity();
		assertEquals(gwWells.class.getName(), wells.getComponent().getClassName());
		// Choosing entry 2 and starting the route sets the static Person to that entry's name.
		assertEquals("Max Keller", gwMainActivity.Person);
	}

	@Test
	public void startingARouteWithoutADatabaseAsksInsteadOfCrashing() throws Exception {
		gwMainActivity main = start();
		main.btnShowWells(null);
		assertEquals(main.getString(R.string.Error_CouldNotOpenDB), dialogText());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void demoDatabaseStaysChosenAfterARoundTrip() throws Exception {
		ActivityController<gwMainActivity> first = Robolectric.buildActivity(gwMainActivity.class).setup();
		first.get().btnTestDB(null);
		String path = gwMainActivity.dbpath;
		// After a full teardown, the next instance must show the same path and start a route
		// without an error dialog.
		first.pause().stop().destroy();

		gwMainActivity again = start();
		assertEquals(path, text(again, R.id.txtDBFile));
		selectPerson(again, 1);
		again.btnShowWells(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void clearingTheDatabaseEmptiesTheSpinners() throws Exception {
		gwMainActivity main = startWithDemo();
		main.btnClearValues(null);
		assertEquals(main.getString(R.string.PleaseChoose), text(main, R.id.txtDBFile));
		assertEquals("-------", ((Spinner) main.findViewById(R.id.spinPerson)).getItemAtPosition(0));
		// After clearing, the route spinner keeps a single entry and the results button is
		// disabled.
		assertEquals(1, ((Spinner) main.findViewById(R.id.spinRoute)).getCount());
		assertFalse(main.findViewById(R.id.btnResults).isEnabled());
	}

	@Test
	public void clearingTheFoldersForgetsThem() throws Exception {
		gwMainActivity main = start();
		main.btnClearBackupFolder(null);
		main.btnClearGraphicFolder(null);
		assertEquals("", gwMainActivity.BackupFolder);
		assertEquals("", gwMainActivity.GraphicFolder);
		assertEquals(main.getString(R.string.PleaseChoose), text(main, R.id.txtBackUpPath));
		// With no folder set, the path label shows PleaseChoose and btnX2 is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.btnX2).getVisibility());
	}

	@Test
	public void fileChoosersStartInTheirModes() throws Exception {
		String[] modes = { "DB3", "BackupFolder", "GraphicFolder", "SAV" };
		// A fresh activity is built each time, because every chooser button sets the static
		// FileMode, starts FileChooserActivity and finishes the screen.
		for (int i = 0; i < modes.length; i++) {
			gwMainActivity main = start();
			if (i == 0) main.btnChooseDB_OnClick(null);
			if (i == 1) main.btnChooseBackupDirectory(null);
			if (i == 2) main.btnChooseGraphDirectory(null);
			if (i == 3) main.btnRestore_OnClick(null);
			Intent chooser = shadowOf(main).getNextStartedActivity();
			assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
			assertEquals(modes[i], gwMainActivity.FileMode);
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void settingsPanelOpensFromTheDrawerAndSurvivesARestart() throws Exception {
		ActivityController<gwMainActivity> controller = Robolectric.buildActivity(gwMainActivity.class).setup();
		gwMainActivity main = controller.get();
		clickDrawer(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.transparent_panel_config).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tableLayoutMain).getVisibility());

		// chkAutoFokus is saved as showKeyboard and chkWaterOnlyMain as the water-only setting;
		// barcode mode entry 2 is saved as "MANUAL" and terminator entry 2 as KEYCODE_SPACE.
		main.findViewById(R.id.chkAutoFokus).performClick();
		main.findViewById(R.id.chkWaterOnlyMain).performClick();
		((Spinner) main.findViewById(R.id.spinBarcodeMode)).setSelection(2);
		((Spinner) main.findViewById(R.id.spinBCTerminator)).setSelection(2);
		// Idles so the spinner listeners run before the panel closes.
		shadowOf(Looper.getMainLooper()).idle();
		main.btnCloseConfigMenu(null);
		assertEquals(View.GONE, main.findViewById(R.id.transparent_panel_config).getVisibility());
		// The values are read only after a full teardown, so they must already be in the
		// preferences by then.
		controller.pause().stop().destroy();

		SharedPreferences prefs = main.getSharedPreferences("UserData", 0);
		assertTrue(prefs.getBoolean("showKeyboard", false));
		assertEquals("MANUAL", prefs.getString("BarcodeMode", ""));
		assertEquals(KeyEvent.KEYCODE_SPACE, prefs.getInt("BarcodeTerminator", 0));

		// Clears the statics, so the checked boxes on the next start can only come from the
		// preferences.
		gwMainActivity.showKeyboard = false;
		gwMainActivity.inputWaterOnly = false;
		gwMainActivity again = start();
		assertTrue(((CheckBox) again.findViewById(R.id.chkAutoFokus)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.chkWaterOnlyMain)).isChecked());
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinBarcodeMode)).getSelectedItemPosition());
	}

	@Test
	public void ownBarcodeTerminatorKeySurvivesARestart() {
		ActivityController<gwMainActivity> controller = Robolectric.buildActivity(gwMainActivity.class).setup().visible();
		clickDrawer(controller.get(), 0);
		((Spinner) controller.get().findViewById(R.id.spinBCTerminator)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().findViewById(R.id.txtBCTerm).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEMICOLON));
		controller.pause().stop().destroy();

		gwMainActivity again = start();
		clickDrawer(again, 0);
		assertEquals(0, ((Spinner) again.findViewById(R.id.spinBCTerminator)).getSelectedItemPosition());
		// The next start restores entry 0 and the key code into the static BarcodeTerminator.
		assertEquals(KeyEvent.KEYCODE_SEMICOLON, gwMainActivity.BarcodeTerminator);
	}

	@Test
	public void drawerOffersMailShareAndManual() {
		gwMainActivity main = start();
		clickDrawer(main, 3);
		Intent mail = chosen(main);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		clickDrawer(main, 4);
		// The share text carries a store link that names the app's package.
		assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.gw.gwmobil9"));

		clickDrawer(main, 5);
		Intent manual = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, manual.getAction());
		// The manual opens as a VIEW intent on a PDF address.
		assertTrue(manual.getDataString().endsWith(".pdf"));
	}

	@Test
	public void wrongRegistrationKeyIsRefusedAndTheDemoGoesOn() {
		gwMainActivity main = start();
		clickDrawer(main, 1);
		// The registration popup is kept in the activity's windows field.
		PopupWindow popup = main.windows;
		assertTrue(popup.isShowing());
		((EditText) popup.getContentView().findViewById(R.id.txtRegNo)).setText("12345678");
		main.registerVersion(null);
		assertEquals(main.getString(R.string.RegistrationNumberIncorrect), dialogText());
		assertFalse(gwMainActivity.regOk);

		// The popup can be opened again; continuing the demo closes it and lblT stays visible.
		main.ShowPopupAgain(null);
		assertTrue(main.windows.isShowing());
		main.continueDemoversion(null);
		assertFalse(main.windows.isShowing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lblT).getVisibility());
	}

	@Test
	public void requestPopupMailsTheDeviceId() {
		gwMainActivity main = start();
		clickDrawer(main, 2);
		PopupWindow popup = main.windows;
		assertTrue(popup.isShowing());
		String deviceId = ((TextView) popup.getContentView().findViewById(R.id.lblDeviceIDRequest)).getText().toString();
		main.RequestLicenseKey(null);
		Intent mail = chosen(main);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// When the label shows the NoWifi text instead of an id, the mail body is only checked for
		// its device-ID label.
		assertTrue(body, body.contains(deviceId.equals(main.getString(R.string.NoWifi)) ? "Geräte-ID" : deviceId));
		main.CloseRequest(null);
		assertFalse(popup.isShowing());
	}

	@Test
	public void imprintOpensFromTheActionBarAndCloses() throws Exception {
		gwMainActivity main = start();
		// The about item goes straight to onOptionsItemSelected, which shows the imprint panel
		// over the main table.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
		assertEquals(View.VISIBLE, main.findViewById(R.id.transparent_panel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tableLayoutMain).getVisibility());
		main.btnImpressumClose(null);
		assertEquals(View.GONE, main.findViewById(R.id.transparent_panel).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableLayoutMain).getVisibility());
	}

	@Test
	public void exitAndBackFinish() {
		gwMainActivity main = start();
		main.btnExit_OnClick(null);
		assertTrue(main.isFinishing());
		gwMainActivity other = start();
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	@Test
	public void startingARouteWithAPersonButNoDatabaseStaysOnTheMainScreen() throws Exception {
		gwMainActivity main = startWithDemo();
		selectPerson(main, 1);
		// Clears the path after a person is chosen, so the database check must stop the start even
		// with a person selected.
		gwMainActivity.dbpath = "";
		main.btnShowWells(null);
		assertEquals(main.getString(R.string.Error_CouldNotOpenDB), dialogText());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void yesNoDialogShowsOnTheCallersScreen() {
		gwMainActivity main = start();
		// The dialog is shown on the activity passed in, where dialogText finds it.
		InputChecker.showDialogWithText("Weiter?", true, main);
		assertEquals("Weiter?", dialogText());
	}

	@Test
	public void databaseReadsAfterAWriteReopenTheConnection() {
		startWithDemo();
		// Each read follows a write on the same connection: 5 attributes, id 2 for the person, and
		// 9 + 1 as the done count after both updates.
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Done=1 WHERE ID=1;");
		Cursor attributes = DataBaseHelper.getAttributeForSpinner();
		assertEquals(5, attributes.getCount());
		attributes.close();
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Done=1 WHERE ID=2;");
		assertEquals(2, DataBaseHelper.getIDForPerson("Max Keller"));
		assertEquals(9 + 1, DataBaseHelper.getCountDoneWells());
	}

	@Test
	public void databaseWritesRunAndAFailedInsertKeepsTheLastValue() {
		startWithDemo();
		DataBaseHelper.updateRawQuery("UPDATE Wells SET Done=1 WHERE ID=2;");
		assertEquals("1", DemoDatabase.sql("SELECT Done FROM Wells WHERE ID=2"));

		// an older file whose Levels table has only the first columns
		DataBaseHelper.updateSQLQuery("DROP TABLE Levels;");
		DataBaseHelper.updateSQLQuery("CREATE TABLE Levels (ID INTEGER PRIMARY KEY AUTOINCREMENT, Well_ID INTEGER, LevelDate DATETIME, LevelVal FLOAT);");
		// The insert fails on the reduced Levels table, and the well's LastValue keeps the demo
		// value 3.47 instead of 2.5.
		DataBaseHelper.insertNewValues(1, 2.5f, "+", "", "", 1, -1, "O", -9999, -9999, true);
		assertEquals("3.47", DemoDatabase.sql("SELECT LastValue FROM Wells WHERE ID=1"));
	}

	@Test
	public void dateInAnotherFormatGivesAnEmptyText() {
		// "20.11.2026" does not match the input pattern, so the parse fails and the result is an
		// empty string, not an exception.
		assertEquals("", DataBaseHelper.convertDateToString("20.11.2026", "yyyy-MM-dd HH:mm", "dd.MM.yyyy HH:mm"));
	}

	@Test
	public void copyOntoAFullDiskReportsTheFailure() throws Exception {
		gwMainActivity main = startWithDemo();
		File db = new File(gwMainActivity.dbpath);
		// On Linux /dev/full opens for writing, but every write fails with no space left, so
		// copyFile must pass that IOException on.
		assertThrows(IOException.class, () -> gwExportImport.copyFile(db, new File("/dev/full")));
	}
}
