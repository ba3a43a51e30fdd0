/*
 * Checks the reading list of one well: newest first, deleting the tapped reading, keeping order
 * with a bad date, and enabling the graph only with at least two readings. start commits the well
 * ID and builds the screen, and values joins the adapter's items with spaces so a whole list is
 * compared in one string. Well_No2 is removed before each test so it is absent during setup.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talverex.teechart.android.ChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class gwValuesForWellTest {

	private Context ctx;

	@Before
	public void openDemoDatabase() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		DemoDatabase.open(ctx);
		ctx.getSharedPreferences("UserData", 0).edit().remove("Well_No2").commit();
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	private gwValuesForWell start(String wellId) {
		ctx.getSharedPreferences("UserData", 0).edit().putString("Well_ID", wellId).commit();
		return Robolectric.buildActivity(gwValuesForWell.class).setup().get();
	}

	private static String values(ListAdapter a) {
		StringBuilder s = new StringBuilder();
		// Each item is a reading value, so "3.47 3.3 3.12" means three readings, newest first.
		for (int i = 0; i < a.getCount(); i++) s.append(i == 0 ? "" : " ").append(a.getItem(i));
		return s.toString();
	}

	@Test
	public void listsNewestFirstAndDeletesThePickedReading() {
		gwValuesForWell activity = start("1");
		// The static Person field is filled during setup; the demo's person for this run is Anna
		// Berger.
		assertEquals("Anna Berger", gwValuesForWell.Person);
		assertEquals("3.47 3.3 3.12", values(activity.getListAdapter()));

		// Tapping row 0 selects 3.47 as the reading to delete.
		shadowOf(activity.getListView()).performItemClick(0);
		activity.findViewById(R.id.btnDeleteValue).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the confirmed delete and the list refresh finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("3.3 3.12", values(activity.getListAdapter()));
		// After the newest reading is deleted, the well's last value and date move to the next
		// one, 3.3 at 2026-10-21 09:40:00.
		Cursor c = DataBaseHelper.executeSQLQuery("SELECT LastValue, LastDate FROM Wells WHERE ID = 1");
		assertTrue(c.moveToFirst());
		assertEquals(3.3, c.getDouble(0), 1e-6);
		assertEquals("2026-10-21 09:40:00", c.getString(1));
		c.close();

		activity.onBackPressed();
		assertEquals(gwWells.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteWithoutATappedRowDeletesNothing() {
		shadowOf(start("1").getListView()).performItemClick(0); // tapped, then left without deleting
		// A second screen is built without a tap, so the earlier selection must not carry over
		// into it.
		gwValuesForWell again = start("1");
		again.findViewById(R.id.btnDeleteValue).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// All three readings remain, so the confirmed delete removed nothing.
		assertEquals("3.47 3.3 3.12", values(again.getListAdapter()));
	}

	@Test
	public void unconvertibleDateKeepsTheOtherDatesOnTheirValues() {
		DataBaseHelper.updateSQLQuery("INSERT INTO Levels (Well_ID, LevelDate, LevelVal) VALUES (1, 'unbekannt', 2.9)");
		gwValuesForWell a = start("1");
		// The reading with the date "unbekannt" is listed first, and the others keep their order.
		assertEquals("2.9 3.47 3.3 3.12", values(a.getListAdapter()));
		View row = a.getListAdapter().getView(1, null, a.getListView());
		// Row 1 is 3.47 and still shows its own time 09:15, so the bad date does not shift dates
		// onto other values.
		assertTrue(((TextView) row.findViewById(R.id.rowLevelDate)).getText().toString().endsWith(" 09:15"));
	}

	@Test
	public void graphButtonNeedsTwoReadings() {
		// Deleting 3.12 leaves exactly two readings for well 1, the smallest number for which the
		// graph button is enabled.
		DataBaseHelper.updateSQLQuery("DELETE FROM Levels WHERE Well_ID = 1 AND LevelVal = 3.12");
		gwValuesForWell two = start("1");
		Button graph = (Button) two.findViewById(R.id.btnTimeGraph);
		assertTrue(graph.isEnabled());
		graph.performClick();
		assertEquals(ChartView.class.getName(),
				shadowOf(two).getNextStartedActivity().getComponent().getClassName());

		// Well 2 gets a single reading, so its list has one row and the graph button stays
		// disabled.
		DataBaseHelper.updateSQLQuery("INSERT INTO Levels (Well_ID, LevelDate, LevelVal) VALUES (2, '2026-11-20 15:50:00', 4.1)");
		gwValuesForWell one = start("2");
		assertEquals(1, one.getListAdapter().getCount());
		View row = one.getListAdapter().getView(0, null, one.getListView());
		// The single row still shows its time, 15:50, in 24-hour form.
		assertTrue(((TextView) row.findViewById(R.id.rowLevelDate)).getText().toString().endsWith(" 15:50"));
		assertFalse(one.findViewById(R.id.btnTimeGraph).isEnabled());
	}
}
