/*
 * Drives the reading-entry screen gwValues under Robolectric against the demo database and checks
 * what it stores. Each test calls start, which writes the person, well and values mode into the
 * "UserData" preferences before building the screen. The test then fills the fields with enter,
 * pick and check, presses save, and reads the stored Levels and Wells rows back through row. Setup
 * points the backup folder at a folder that does not exist yet. Teardown drops the shared
 * DataBaseHelper instance, so each test works on its own database handle.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.gw.gwmobil9.DemoDatabase.dialogText;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class gwValuesTest {

	/**
	 * Application context for preferences and files, set anew before each test.
	 */
	private Context ctx;
	/**
	 * Backup folder written into the preferences; the first test expects a save to leave
	 * demoroute.sav in it.
	 */
	private File backup;

	@Before
	public void openDemoDatabase() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		backup = new File(ctx.getFilesDir(), "GW-Mobil-Data/Backup"); // the default, not made yet
		DemoDatabase.open(ctx);
		// The field is static, so it is reset here rather than left as an earlier test in the same
		// run set it.
		gwValues.showKeyboard = false;
		// commit writes synchronously, so the values are in place before any screen reads them;
		// ValuesMode NEW is only the default that start overrides.
		ctx.getSharedPreferences("UserData", 0).edit().putString("BackupFolder", backup.getPath())
				.putString("ValuesMode", "NEW").commit();
	}

	@After
	public void closeDatabase() {
		// Drops the static database handle so the next test's DemoDatabase.open starts from a
		// fresh one.
		DataBaseHelper.destroyInstance();
	}

	private gwValues start(String person, String wellId, String mode) {
		ctx.getSharedPreferences("UserData", 0).edit().putString("Person", person)
				.putString("Well_ID", wellId).putString("ValuesMode", mode).commit();
		DataBaseHelper.executeSQLQuery("SELECT 1").close(); // reopens the handle a write closed, as gwWells' list read does
		// setup runs create, start and resume, so the screen is built only after the preferences
		// above are committed.
		gwValues a = Robolectric.buildActivity(gwValues.class).setup().get();
		// Runs work posted to the main looper during startup before the caller looks at the views.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Empty strings stand for fields left blank; tvBemerkung is the comment field.
	 */
	private static void enter(gwValues a, String level, String depth, String comment) {
		((EditText) a.findViewById(R.id.txtAbstich)).setText(level);
		((EditText) a.findViewById(R.id.txtWellDepth)).setText(depth);
		((EditText) a.findViewById(R.id.tvBemerkung)).setText(comment);
	}

	/**
	 * Selects the item whose text equals the given one; with no match the selection silently
	 * stays, and with duplicates the last match wins.
	 */
	private static void pick(gwValues a, int spinnerId, String text) {
		Spinner s = (Spinner) a.findViewById(spinnerId);
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).equals(text)) s.setSelection(i);
		// The item-selected callback is posted, so idling runs it; that is what hides the
		// open-state rows once "kein Messwert" is picked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void check(gwValues a, int radioId) {
		((RadioButton) a.findViewById(radioId)).setChecked(true);
	}

	/**
	 * Idling after the click lets the dialog, toast or next screen that the save produces show up
	 * for the assertions.
	 */
	private static void save(gwValues a) {
		a.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(gwValues a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** First row of a query, columns joined by '|'. */
	private static String row(String sql) {
		Cursor c = DataBaseHelper.executeSQLQuery(sql);
		// Fails with the query as its message when no row comes back.
		assertTrue(sql, c.moveToFirst());
		StringBuilder s = new StringBuilder();
		// A NULL column gives null from getString, which StringBuilder appends as the text "null";
		// so a reading without attribute reads back as "4.2|+|null|...".
		for (int i = 0; i < c.getColumnCount(); i++) s.append(i == 0 ? "" : "|").append(c.getString(i));
		c.close();
		return s.toString();
	}

	/**
	 * Newest reading by ID, with columns in the order the expected strings use: value, quality,
	 * attribute id, comment, person id, well depth, open state.
	 */
	private static final String LAST_LEVEL = "SELECT LevelVal, LevelQuality, LevelAttrib_ID, LevelComment, "
			+ "Person_ID, WellDepth, WellOpenState FROM Levels ORDER BY ID DESC LIMIT 1";

	private static void assertBackToWells(gwValues a) {
		// Only the next started screen is checked; it must be the wells list, and this screen must
		// be finishing.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(gwWells.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void savesNewReadingMarksWellDoneAndBacksUpTheDatabase() {
		gwValues a = start("Anna Berger", "1", "NEW");
		enter(a, "3.6", "11.5", "klar");
		check(a, R.id.rad1);
		pick(a, R.id.spinAttribut, "Pumpe in Betrieb");
		save(a);

		// rad1 stores open state O, "Pumpe in Betrieb" stores attribute 5, the untouched quality
		// is stored as '+', and the person is stored as id 1.
		assertEquals("3.6|+|5|klar|1|11.5|O", row(LAST_LEVEL));
		// The date part is the first ten characters of the helper's timestamp, so the well's
		// LastDate must start with today's date.
		String today = DataBaseHelper.getNowDateTime().substring(0, 10);
		String well = row("SELECT Done, LastValue, LastDate FROM Wells WHERE ID = 1");
		assertTrue(well, well.startsWith("1|3.6|" + today));
		assertEquals(a.getString(R.string.SaveText), ShadowToast.getTextOfLatestToast());
		assertBackToWells(a);
		// Saving also writes the database backup into the folder named in the preferences.
		assertTrue(new File(backup, "demoroute.sav").length() > 0);
	}

	@Test
	public void refusesEachInvalidInputAndSavesNothing() {
		gwValues a = start("Anna Berger", "1", "NEW");
		// All cases run on one screen, and each save must be refused with its message before the
		// next case overwrites the fields. In the second case the level 12 lies deeper than the
		// 11.65 m maximum shown in the info fields, and the message quotes that maximum.
		String[][] cases = { // level, well depth, radio to check, expected message
				{ "", "", null, a.getString(R.string.LevelValueMissing) },
				{ "12", "", null, a.getString(R.string.wrongMaxDepth1) + "\nmax. "
						+ a.getString(R.string.wrongMaxDepth2) + " 11.65 m" },
				{ "3.5", "3.0", null, a.getString(R.string.beyondWaterLevel) },
				{ "3.5", "11.5", null, a.getString(R.string.WellOpenStateMissing) },
				{ "3.5", "11.5", "open", a.getString(R.string.strAttributeMissing) } };
		for (String[] c : cases) {
			enter(a, c[0], c[1], "");
			// Only the last case checks rad1, so only that case gets past the open-state check to
			// the attribute check.
			if (c[2] != null) check(a, R.id.rad1);
			save(a);
			assertEquals(c[3], dialogText());
		}
		// A depth of 12 with the closed radio checked is still refused, this time with
		// inCorrectLevelVal.
		enter(a, "3.5", "12", "");
		check(a, R.id.rad2);
		save(a);
		assertEquals(a.getString(R.string.inCorrectLevelVal), dialogText());
		// 3 is the count well 1 starts with, as the tolerance test shows before its Ja, so none of
		// the six attempts stored a row.
		assertEquals("3", row("SELECT count(*) FROM Levels WHERE Well_ID = 1"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void valueBeyondToleranceIsSavedOnlyAfterJa() {
		gwValues a = start("Anna Berger", "1", "NEW");
		enter(a, "4.2", "11.5", "");
		check(a, R.id.rad2);
		save(a);

		// The question dialog comes first, and nothing is written until its positive button is
		// pressed.
		assertEquals(a.getString(R.string.valAboveTolerance), dialogText());
		assertEquals("3", row("SELECT count(*) FROM Levels WHERE Well_ID = 1"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The empty comment and the unpicked attribute come back as null; rad2 stores open state
		// C.
		assertEquals("4.2|+|null|null|1|11.5|C", row(LAST_LEVEL));
		assertBackToWells(a);
	}

	@Test
	public void qualityMinusNeedsNoValueButAnAttributeAndNoOpenState() {
		gwValues a = start("Anna Berger", "1", "NEW");
		pick(a, R.id.spinQuality, "kein Messwert");
		// Picking quality "-" hides both open-state tables.
		assertEquals(View.GONE, a.findViewById(R.id.tblZustand1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tblZustand2).getVisibility());

		save(a);
		// Without an attribute the save is still refused, with the same message as for a missing
		// level.
		assertEquals(a.getString(R.string.LevelValueMissing), dialogText());

		pick(a, R.id.spinAttribut, "Pumpe in Betrieb");
		save(a);
		// The missing level and depth are stored as NULL, and the open state is stored as x
		// because no radio could be chosen.
		assertEquals("null|-|5|null|1|null|x", row(LAST_LEVEL));
		// The well's LastValue is left NULL as well.
		assertEquals("null", row("SELECT LastValue FROM Wells WHERE ID = 1"));
		assertBackToWells(a);
	}

	@Test
	public void openStateRadiosComeFromAllThreeAreaColumns() {
		gwValues a = start("Anna Berger", "1", "NEW");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tblZustand2).getVisibility());
		// With the demo Area table the three radios carry these labels and rad3 is shown.
		assertEquals("Messstelle offen", text(a, R.id.rad1));
		assertEquals("Messstelle verschlossen", text(a, R.id.rad2));
		assertEquals("Messstelle beschädigt", text(a, R.id.rad3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rad3).getVisibility());
		Spinner attributes = (Spinner) a.findViewById(R.id.spinAttribut);
		assertEquals(3, attributes.getCount()); // "", "Messstelle überflutet", "Pumpe in Betrieb"

		enter(a, "3.5", "11.5", "");
		check(a, R.id.rad3);
		save(a);
		// rad3 stores state D together with attribute 3, even though no attribute was picked in
		// the spinner.
		assertEquals("3.5|+|3|null|1|11.5|D", row(LAST_LEVEL));
	}

	@Test
	public void areaWithTwoColumnsGivesOpenAndClosedOnly() {
		// Replaces Area with a table holding only the open and closed columns before the screen
		// starts.
		DataBaseHelper.updateSQLQuery("DROP TABLE Area");
		DataBaseHelper.updateSQLQuery("CREATE TABLE Area (WellOpenAttr_ID INTEGER, WellCloseAttr_ID INTEGER)");
		DataBaseHelper.updateSQLQuery("INSERT INTO Area VALUES (1, 2)");
		gwValues a = start("Anna Berger", "1", "NEW");

		assertEquals("Messstelle offen", text(a, R.id.rad1));
		assertEquals("Messstelle verschlossen", text(a, R.id.rad2));
		// Without the third column rad3 is hidden, and the attribute spinner offers four entries
		// instead of three.
		assertEquals(View.GONE, a.findViewById(R.id.rad3).getVisibility());
		assertEquals(4, ((Spinner) a.findViewById(R.id.spinAttribut)).getCount());
	}

	@Test
	public void editModeFillsTodaysReadingAndSavesOverIt() {
		// A reading for well 2 dated now, so EDIT mode finds it as today's reading; ID 50 makes it
		// the newest row, which LAST_LEVEL returns.
		DataBaseHelper.updateSQLQuery("INSERT INTO Levels (ID, Well_ID, LevelDate, LevelVal, LevelQuality, "
				+ "LevelComment, Person_ID, WellDepth, WellOpenState) VALUES (50, 2, '"
				+ DataBaseHelper.getNowDateTime() + "', 4.1, '+', 'alt', 1, 14.0, 'C')");
		gwValues a = start("Anna Berger", "2", "EDIT");
		assertEquals("4.1", text(a, R.id.txtAbstich));
		// The stored 14.0 is shown as "14", and state C checks rad2.
		assertEquals("14", text(a, R.id.txtWellDepth));
		assertEquals("alt", text(a, R.id.tvBemerkung));
		assertTrue(((RadioButton) a.findViewById(R.id.rad2)).isChecked());

		((EditText) a.findViewById(R.id.txtAbstich)).setText("4.3");
		save(a);

		// Still one reading for well 2, so the save updated row 50 instead of adding a row.
		assertEquals("1", row("SELECT count(*) FROM Levels WHERE Well_ID = 2"));
		assertEquals("4.3|+|null|alt|1|14|C", row(LAST_LEVEL));
		assertEquals("4.3", row("SELECT LastValue FROM Wells WHERE ID = 2"));
		assertBackToWells(a);
	}

	@Test
	public void editWithQualityMinusAndNoLevelStoresNoValue() {
		// This reading has no comment, depth or open state; the test changes only the level,
		// quality and attribute.
		DataBaseHelper.updateSQLQuery("INSERT INTO Levels (ID, Well_ID, LevelDate, LevelVal, LevelQuality, Person_ID) "
				+ "VALUES (50, 2, '" + DataBaseHelper.getNowDateTime() + "', 4.1, '+', 1)");
		gwValues a = start("Anna Berger", "2", "EDIT");
		enter(a, "", "", "");
		pick(a, R.id.spinQuality, "kein Messwert");
		pick(a, R.id.spinAttribut, "Pumpe in Betrieb");
		save(a);

		// Row 50 itself now holds no value, quality '-' and attribute 5.
		assertEquals("null|-|5", row("SELECT LevelVal, LevelQuality, LevelAttrib_ID FROM Levels WHERE ID = 50"));
		assertEquals("null", row("SELECT LastValue FROM Wells WHERE ID = 2"));
		assertBackToWells(a);
	}

	@Test
	public void autoFocusCheckboxIsKeptInThePreferences() {
		gwValues a = start("Anna Berger", "1", "NEW");
		// One click turns auto focus on: the preference becomes true and the toast confirms it.
		a.findViewById(R.id.chkAutoFokus).performClick();
		assertTrue(ctx.getSharedPreferences("UserData", 0).getBoolean("showKeyboard", false));
		assertEquals("Autofokus: AN", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoFieldsShowLastValueOnlyToAllowedPerson() {
		// Gives the 3.47 reading a known time so that the label's time part can be matched.
		DataBaseHelper.updateSQLQuery("UPDATE Levels SET LevelDate='2026-11-20 15:50:00' WHERE LevelVal=3.47");
		gwValues anna = start("Anna Berger", "1", "NEW");
		assertEquals("GWM 101 B101", text(anna, R.id.lblWell_No));
		// The label shows the last value followed by its date and time in brackets; the pattern
		// checks only the value and the time.
		assertTrue(text(anna, R.id.lblLetzterWert), text(anna, R.id.lblLetzterWert).matches("3\\.47 \\(.*15:50\\)"));
		assertEquals("Letzter Wert: 3.47", text(anna, R.id.lblLetzterWert2));
		assertEquals("11.65 m", text(anna, R.id.lblMaxTiefe)); // 12.5 - (102.05 - 101.20)
		assertEquals("12.50 m", text(anna, R.id.lblVarParams));
		assertEquals("0.85", text(anna, R.id.lblReferenzpunkt));
		assertEquals("OK-Gelände", text(anna, R.id.lblTiefenbezug));

		// The second person may not see last values, so one field shows dashes and the other stays
		// empty.
		gwValues max = start("Max Keller", "1", "NEW");
		assertEquals("-----", text(max, R.id.lblLetzterWert));
		assertEquals("", text(max, R.id.lblLetzterWert2));
	}

	@Test
	public void exitAndBackReturnToWellsWithoutSaving() {
		gwValues a = start("Anna Berger", "1", "NEW");
		// Exit and back both return without saving; the count stays at the three readings well 1
		// starts with.
		a.findViewById(R.id.btnExit).performClick();
		assertBackToWells(a);

		gwValues b = start("Anna Berger", "1", "NEW");
		b.onBackPressed();
		assertBackToWells(b);
		assertEquals("3", row("SELECT count(*) FROM Levels WHERE Well_ID = 1"));
	}

	@Test
	public void doneKeyOfCommentHidesKeyboard() {
		gwValues a = start("Anna Berger", "1", "NEW");
		EditText comment = (EditText) a.findViewById(R.id.tvBemerkung);
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that its hiding can be observed.
		imm.showSoftInput(comment, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
