/*
 * Drives the wells list gwWells and its adapter under Robolectric on the demo route database.
 * Tests start the screen through start, which keeps the activity controller. They then act through
 * the list's context menu, the toolbar buttons, barcode input or the back key, and check which
 * screen was started and which well was left in the preferences. leftWell pauses the controller
 * before it reads Well_ID. Static barcode fields are reset before each test, and the shared
 * database instance is dropped after each one.
 */
package com.gw.gwmobil9;

import static com.gw.gwmobil9.DemoDatabase.dialogText;
import static com.gw.gwmobil9.DemoDatabase.prefs;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class gwWellsTest {

	private Application app;
	/**
	 * Controller of the screen that start built last; leftWell pauses it, so it always refers to
	 * that latest screen.
	 */
	private ActivityController<gwWells> controller;

	@Before
	public void openDemoDatabase() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DemoDatabase.openRoute(app);
		// Static fields outlive a test, so the barcode search flag and the last result are cleared
		// here.
		gwWells.searchForBarcode = false;
		gwWells.barcodeResult = "";
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	private gwWells start() {
		controller = Robolectric.buildActivity(gwWells.class).setup();
		// Lets work posted at startup, such as loading and scrolling the list, run before the
		// caller reads rows.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private gwWells start(String key, String value) {
		// commit writes at once, so the value is in place when the screen is built.
		prefs().edit().putString(key, value).commit();
		return start();
	}

	/** Picks an item of the list's context menu on the row at this position. */
	private static boolean menu(gwWells a, int itemId, int position) {
		// The view is null, and the row position is also passed as the id, because the adapter
		// uses positions as ids.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// The screen reads the row from getMenuInfo, so overriding it makes a plain menu item act
		// like a long press on that row; the screen's own return value is passed back.
		return a.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	/** The started screen's class, then the preferences as the screen leaves them. */
	private String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Takes only the next started screen: null when there is none, otherwise the class name
		// without its package, e.g. "gwValues".
		return next == null ? null : next.getComponent().getClassName().replace("com.gw.gwmobil9.", "");
	}

	private String leftWell() {
		// The well choice is checked only after the pause; "" means no Well_ID was stored.
		controller.pause();
		return prefs().getString("Well_ID", "");
	}

	private String str(int id) {
		return app.getString(id);
	}

	private static String rows(gwWells a) {
		StringBuilder s = new StringBuilder();
		ListAdapter ad = a.getListAdapter();
		// Items are joined by their text, e.g. "GWM 101,GWM 102"; an empty list gives "".
		for (int i = 0; i < ad.getCount(); i++) s.append(i == 0 ? "" : ",").append(ad.getItem(i));
		return s.toString();
	}

	private static View row(gwWells a, int position) {
		// Builds a fresh row view rather than reusing one, so its background reflects the
		// adapter's current selection.
		return a.getListAdapter().getView(position, null, a.getListView());
	}

	private static int bg(View v) {
		// The row background must be a plain ColorDrawable; any other drawable fails with a cast
		// error.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static PopupWindow popup() {
		// The most recent popup window in the app, whether or not it is still showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Barcode button; the system grants the camera permission the screen asks for. */
	private void barcodeButton(gwWells a) {
		a.btnBarcodeMode(null);
		// The button must first ask for the camera permission.
		assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		while (shadowOf(a).getNextStartedActivity() != null) ; // the system's permission prompt
		// The grant is delivered by hand with request code 1; callers then inspect the scan or
		// popup that follows.
		a.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void keys(gwWells a, String typed, int end) {
		for (char ch : typed.toCharArray()) {
			// Only digits work: '4' gives KEYCODE_0 + 4, which is KEYCODE_4, while any other
			// character maps to an unrelated key code.
			int code = KeyEvent.KEYCODE_0 + ch - '0';
			a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		// The final key ends the code: Enter by default, or the terminator set in the preferences.
		a.onKeyUp(end, new KeyEvent(KeyEvent.ACTION_UP, end));
	}

	// ---- jobs ----

	@Test
	public void listsTheFirstFiveWellsOfTheRouteUnregistered() {
		// With well 2 as the last well worked on, row 1 is marked as the last well and row 2 is
		// selected.
		prefs().edit().putString("LastWell_ID", "2").commit();
		gwWells a = start();
		assertEquals("GWM 101,GWM 102,GWM 103,GWM 104,GWM 105", rows(a));
		// The not-done checkbox stays hidden in this setup.
		assertEquals(View.GONE, a.findViewById(R.id.chkShowNotDone).getVisibility());
		assertEquals("Route Nord", a.spinRouteWells.getSelectedItem());
		View first = row(a, 0);
		assertEquals("B101", ((TextView) first.findViewById(R.id.rowWellNo2)).getText().toString());
		assertEquals("Am Bach", ((TextView) first.findViewById(R.id.rowWellName)).getText().toString());
		assertEquals("Wiese am Bachufer", ((TextView) first.findViewById(R.id.rowLocation)).getText().toString());
		// opens on the well after the last one worked on
		assertEquals(gwArrayAdapter.ROW_SELECTED, bg(row(a, 2)));
		assertEquals(gwArrayAdapter.ROW_LAST_WELL, bg(row(a, 1)));
		assertEquals(2, a.getListView().getSelectedItemPosition()); // and the list scrolls to it

		// A second route: both the route id and the route name change, and only its two wells are
		// listed.
		prefs().edit().putString("RouteID", "2").commit();
		assertEquals("GWM 201,GWM 202", rows(start("RouteName", "Route Süd")));
	}

	@Test
	public void searchBarFiltersByTypedWellNumberAndHidingRestores() {
		gwWells a = start();
		a.btnShowSearchBar(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchToolbar).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.routeToolbar).getVisibility());
		EditText box = a.findViewById(R.id.txtSearchBox);
		// Each setText filters at once, so no idle is needed.
		box.setText("GWM 103");
		assertEquals("GWM 103", rows(a));
		// demo: a number beyond the five listed wells or a part of one finds nothing new
		box.setText("GWM 106");
		assertEquals(5, a.getListAdapter().getCount());
		// The filter also matches the number shown in the row's rowWellNo2 field.
		box.setText("B102"); // the second number
		assertEquals("GWM 102", rows(a));
		box.setText("GWM 105");
		// Hiding the bar clears the box, which restores the full list.
		a.btnHideSearchBar(null);
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.searchToolbar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.routeToolbar).getVisibility());
		assertEquals(5, a.getListAdapter().getCount());
	}

	@Test
	public void newValuesOpensTheValuesPanelWhoseButtonsStartEachScreen() throws Exception {
		gwWells a = start();
		// Row 2 is the third well; the handler returns true and shows the values panel in place of
		// the list.
		assertTrue(menu(a, R.id.itemNew, 2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.transparent_panel_values).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.relativeLayWells).getVisibility());
		assertEquals(gwArrayAdapter.ROW_SELECTED, bg(row(a, 2)));
		// Each button starts its own screen, and started takes one intent at a time, so each
		// intent is checked right after its click.
		a.findViewById(R.id.btnNewValues).performClick();
		assertEquals("gwValues", started(a));
		a.findViewById(R.id.btnNewParams).performClick();
		assertEquals("gwParams", started(a));
		a.findViewById(R.id.btnNewToDo).performClick();
		assertEquals("gwToDo", started(a));
		assertEquals("NEW", gwWells.ValuesMode);
		// Starting a screen finishes the wells list, yet its panel still reacts to the close
		// button.
		assertTrue(a.isFinishing());
		a.findViewById(R.id.btnCloseValuesMenu).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.transparent_panel_values).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayWells).getVisibility());
		// Row 2 left well 3 in the preferences, with mode NEW.
		assertEquals("3", leftWell());
		assertEquals("NEW", prefs().getString("ValuesMode", ""));
	}

	@Test
	public void waterOnlyCheckBoxSendsNewValuesStraightToValues() {
		gwWells a = start();
		// The checkbox sets the static flag and the preference, after which New skips the panel
		// and starts gwValues directly.
		a.findViewById(R.id.chkWaterOnly).performClick();
		assertTrue(gwWells.inputWaterOnly);
		menu(a, R.id.itemNew, 1);
		assertEquals("gwValues", started(a));
		assertEquals(View.GONE, a.findViewById(R.id.transparent_panel_values).getVisibility());
		assertEquals("2", leftWell());
		assertTrue(prefs().getBoolean("inputWaterOnly", false));
	}

	@Test
	public void editIsAllowedOnlyOnTheDayOfTheLastReading() {
		// A LastDate on an earlier day blocks editing with an error dialog.
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET LastDate='2020-01-01 08:00:00' WHERE ID=1");
		gwWells a = start();
		menu(a, R.id.itemEdit, 0);
		assertEquals(str(R.string.Error_EditNotAllowed), dialogText());
		assertNull(started(a));
		menu(a, R.id.itemEdit, 1); // a well without readings
		assertNull(started(a));

		// The screen is not restarted, so the same-day check reads the updated LastDate from the
		// database when the menu item is picked.
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET LastDate='" + DataBaseHelper.getNowDateTime() + "' WHERE ID=1");
		menu(a, R.id.itemEdit, 0);
		assertEquals("gwValues", started(a));
		// Edit sets the static mode to EDIT and leaves well 1 in the preferences.
		assertEquals("EDIT", gwWells.ValuesMode);
		assertEquals("1", leftWell());
	}

	@Test
	public void sameDayRuleComparesTheDatePartOnly() {
		// Only the date part counts: the same day at different times is equal, while two days on
		// either side of midnight are not; an empty or null LastDate gives false.
		assertTrue(gwWells.isLastDateEqualNowDate("2026-11-20 09:15:00", "2026-11-20 23:59:59"));
		assertFalse(gwWells.isLastDateEqualNowDate("2026-11-19 23:59:59", "2026-11-20 00:00:01"));
		assertFalse(gwWells.isLastDateEqualNowDate("", "2026-11-20 00:00:01"));
		assertFalse(gwWells.isLastDateEqualNowDate(null, "2026-11-20 00:00:01"));
	}

	@Test
	public void allValuesOnlyForAPersonAllowedToSeeLastValues() {
		// The person set in the demo preferences may see all values of a well.
		gwWells vip = start();
		menu(vip, R.id.itemAll, 0);
		assertEquals("gwValuesForWell", started(vip));
		assertEquals("1", leftWell());

		// The name check is exact: the allowed person's name in lower case and an unknown person
		// are both refused with the notAllowed dialog.
		for (String person : new String[] { "Max Keller", "anna berger", "Nobody" }) {
			gwWells a = start("Person", person);
			menu(a, R.id.itemAll, 0);
			assertNull(person, started(a));
			assertEquals(str(R.string.notAllowed), dialogText());
		}
	}

	@Test
	public void allToDosOrTheNoToDosDialog() {
		gwWells a = start();
		// Row 1's well has no to-dos, so a dialog appears instead of a screen.
		menu(a, R.id.itemAllToDo, 1);
		assertNull(started(a));
		assertEquals(str(R.string.noToDos), dialogText());
		menu(a, R.id.itemAllToDo, 0);
		assertEquals("gwToDoList", started(a));
		assertEquals("1", leftWell());
	}

	@Test
	public void infoMapAndBack() {
		gwWells a = start();
		menu(a, R.id.itemMaps, 3); // well 4 has no coordinates
		assertNull(started(a));
		assertEquals("Keine Koordinaten vorhanden!", dialogText());
		// itemBack is not handled here: it returns false and starts nothing.
		assertFalse(menu(a, R.id.itemBack, 0));
		assertNull(started(a));
		menu(a, R.id.itemMaps, 0);
		assertEquals("gwMapsV2", started(a));
		// Each menu item leaves its own row's well; here row 1 leaves well 2.
		menu(a, R.id.itemInfo, 1);
		assertEquals("gwInfo", started(a));
		assertEquals("2", leftWell());
	}

	@Test
	public void navigationFromTheLastKnownPositionToTheWell() {
		gwWells a = start();
		menu(a, R.id.itemNavi, 0);
		// Without the location permission only the request is made.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // only the question
		while (shadowOf(a).getNextStartedActivity() != null) ; // the system's permission prompt
		// The request is answered with the code the screen used, and denied.
		a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(a).getNextStartedActivity()); // the answer starts no barcode scanner
		menu(a, R.id.itemNavi, 3);
		assertEquals("Keine Koordinaten vorhanden!", dialogText());

		// With the permission granted but no known position, the screen shows a dialog instead of
		// starting navigation.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		menu(a, R.id.itemNavi, 0);
		assertEquals("Ihre Position konnte nicht ermittelt werden.", dialogText());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.1);
		here.setLongitude(8.6);
		here.setTime(System.currentTimeMillis());
		// A simulated GPS fix becomes the last known position; the navigation intent carries it as
		// the start and the well's coordinates as the destination.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		menu(a, R.id.itemNavi, 0);
		Intent route = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("https://maps.google.com/maps?saddr=50.1,8.6&daddr=50.110924,8.682127", route.getDataString());

		// Clearing the last known location of both providers leaves no position at all.
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER})
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, null);
		// Reset so that dialogText reads the dialog shown after this point.
		ShadowAlertDialog.reset();
		menu(a, R.id.itemNavi, 1); // no position now: the earlier one is not used
		assertEquals("Ihre Position konnte nicht ermittelt werden.", dialogText());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void internBarcodeScanOpensTheWellsValues() {
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET LastDate='" + DataBaseHelper.getNowDateTime() + "' WHERE ID=1");
		gwWells a = start();
		menu(a, R.id.itemEdit, 0); // an edit first: the scan still enters a new reading
		barcodeButton(a);
		Intent scan = shadowOf(a).getNextStartedActivity();
		// In the internal mode, the granted permission leads to the scan intent.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4002001")); // Route Süd
		// A code not found on this route gives a dialog and starts no screen.
		assertEquals(str(R.string.BarcodeNotFound), dialogText());
		assertNull(started(a));
		((EditText) a.findViewById(R.id.txtSearchBox)).setText("GWM 103"); // searches well numbers again
		assertEquals("GWM 103", rows(a));
		shadowOf(a).receiveResult(scan, Activity.RESULT_CANCELED, null);
		// A cancelled scan asks again with the barcode prompt.
		assertEquals(str(R.string.Prompt_barcode), dialogText());
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4001003"));
		assertEquals("gwValues", started(a));
		assertEquals("3", leftWell());
		// The gwValues screen started by the scan is built by hand and saved; the count of 1 then
		// shows that well 3 has a stored reading.
		gwValues v = Robolectric.buildActivity(gwValues.class).setup().get();
		((EditText) v.findViewById(R.id.txtAbstich)).setText("2.6");
		((RadioButton) v.findViewById(R.id.rad2)).setChecked(true);
		v.findViewById(R.id.btnSave).performClick();
		assertEquals("1", sql("SELECT COUNT(*) FROM Levels WHERE Well_ID=3"));
		gwWells back = start(); // the wells list again: the scanner's next code
		// A fresh wells screen takes a scanner's key presses ending in Enter.
		keys(back, "4001002", KeyEvent.KEYCODE_ENTER);
		assertEquals("gwValues", started(back));
		assertEquals("2", leftWell());
	}

	@Test
	public void externBarcodePopupFindsTheTypedCode() {
		// In EXTERN mode the barcode button opens a popup instead of the scan, and the list is
		// hidden while the popup shows.
		gwWells a = start("BarcodeMode", "EXTERN");
		barcodeButton(a);
		assertTrue(popup().isShowing());
		assertEquals(View.INVISIBLE, a.getListView().getVisibility());
		View content = popup().getContentView();
		EditText input = content.findViewById(R.id.txtBCInput);
		input.setText("4001002");
		// The clear button empties the input.
		content.findViewById(R.id.btnClearTXTBarcode).performClick();
		assertEquals("", input.getText().toString());
		input.setText("4002001");
		content.findViewById(R.id.btnOKBC).performClick();
		// In the popup, a code that is not found gives a toast, not a dialog.
		assertTrue(ShadowToast.showedToast(str(R.string.BarcodeNotFound)));
		assertNull(started(a));
		content.findViewById(R.id.btnClosePopupBC).performClick();
		assertFalse(popup().isShowing());
		assertEquals(View.VISIBLE, a.getListView().getVisibility());

		// MANUAL mode opens the same popup, and a code that is found starts gwValues.
		gwWells manual = start("BarcodeMode", "MANUAL");
		barcodeButton(manual);
		((EditText) popup().getContentView().findViewById(R.id.txtBCInput)).setText("4001004");
		popup().getContentView().findViewById(R.id.btnOKBC).performClick();
		assertEquals("gwValues", started(manual));
		assertEquals("4", leftWell());
	}

	@Test
	public void scannerKeysEndedByEnterOrTheTerminatorFindTheWell() {
		gwWells a = start();
		keys(a, "4", KeyEvent.KEYCODE_ENTER); // one key is no barcode
		assertNull(started(a));
		// No toast either: a one-key sequence is ignored.
		assertNull(ShadowToast.getLatestToast());
		keys(a, "4002001", KeyEvent.KEYCODE_ENTER);
		assertTrue(ShadowToast.showedToast(str(R.string.BarcodeNotFound)));
		keys(a, "4001002", KeyEvent.KEYCODE_ENTER);
		assertEquals("gwValues", started(a));
		assertEquals("2", leftWell());

		// With the terminator set to Tab, Tab ends the code; the static Well_ID shows well 1
		// without a pause.
		prefs().edit().putInt("BarcodeTerminator", KeyEvent.KEYCODE_TAB).commit();
		gwWells b = start();
		keys(b, "4001001", KeyEvent.KEYCODE_TAB);
		assertEquals("gwValues", started(b));
		assertEquals("1", gwWells.Well_ID);
	}

	@Test
	public void wellsInfoPopupOpensAndCloses() {
		gwWells a = start();
		a.btnWellsInfo(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup().isShowing());
		// While the popup shows, the list is invisible; closing the popup shows it again.
		assertEquals(View.INVISIBLE, a.getListView().getVisibility());
		popup().getContentView().findViewById(R.id.btnClose).performClick();
		assertFalse(popup().isShowing());
		assertEquals(View.VISIBLE, a.getListView().getVisibility());
	}

	@Test
	public void reInitializeClearsDoneForTheRouteOnYes() {
		// Marks every well done, so the first row's checkbox is checked.
		DataBaseHelper.updateSQLQuery("UPDATE Wells SET Done=1");
		gwWells a = start();
		assertTrue(((CheckBox) row(a, 0).findViewById(R.id.rowDone)).isChecked());
		a.reInitialize(null);
		assertEquals(str(R.string.Prompt_reinitialize), dialogText());
		// The negative button keeps all wells done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", sql("SELECT COUNT(*) FROM Wells WHERE Done=0"));

		a.reInitialize(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button clears 7 wells and leaves 2 done, matching the two wells of the
		// second route; the list refreshes at once.
		assertEquals("7", sql("SELECT COUNT(*) FROM Wells WHERE Done=0"));
		assertEquals("2", sql("SELECT COUNT(*) FROM Wells WHERE Done=1"));
		assertFalse(((CheckBox) row(a, 0).findViewById(R.id.rowDone)).isChecked());
	}

	@Test
	public void backLeavesForTheMainScreen() {
		gwWells a = start();
		// Back starts the main screen, finishes, and closes the database, leaving the static
		// handle null.
		a.onBackPressed();
		assertEquals("gwMainActivity", started(a));
		assertTrue(a.isFinishing());
		assertNull(DataBaseHelper.sqliteDb);
	}

	@Test
	public void backKeyLeavesForTheMainScreen() {
		gwWells a = start();
		// Down and up of the hardware Back key give the same result as onBackPressed.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("gwMainActivity", started(a));
		assertTrue(a.isFinishing());
	}

	/** A database without the table Routes: the route list holds only its blank entry, the route's wells still show. */
	@Test
	public void opensWithoutRoutes() {
		DataBaseHelper.updateSQLQuery("DROP TABLE Routes");
		gwWells a = start();
		// The blank entry of the route spinner is three spaces.
		assertEquals("   ", a.spinRouteWells.getSelectedItem());
		assertEquals("GWM 101,GWM 102,GWM 103,GWM 104,GWM 105", rows(a));
	}

	// ---- adapter ----

	@Test
	public void adapterFindsAWellsRowAndUsesPositionsAsIds() {
		gwArrayAdapter ad = (gwArrayAdapter) start().getListAdapter();
		// Takes a well ID as text and returns its row: well "3" sits at row 2, while an empty ID
		// gives -1.
		assertEquals(2, ad.getItemAtPosition("3"));
		assertEquals(-1, ad.getItemAtPosition("7")); // beyond the demo's five
		assertEquals(-1, ad.getItemAtPosition(""));
		// Item ids are the positions themselves.
		assertEquals(4, ad.getItemId(4));
	}
}
