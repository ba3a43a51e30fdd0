/*
 * Drives the parameter entry screen and checks that a value is saved to ParamValues for the well
 * and person held in preferences, or is refused with an error. Setup commits person Max Keller,
 * well 3, ValuesMode "NEW" and removes Well_No2 before building the activity. enter chooses a
 * spinner position, types a value and presses save, and paramValues reads back every stored row as
 * text.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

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
public class gwParamsTest {

	private Context ctx;
	private gwParams activity;

	@Before
	public void startOnDemoDatabase() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		DemoDatabase.open(ctx);
		ctx.getSharedPreferences("UserData", 0).edit().putString("Person", "Max Keller").putString("Well_ID", "3")
				.putString("Well_No", "GWM 103").remove("Well_No2").putString("ValuesMode", "NEW").commit();
		activity = Robolectric.buildActivity(gwParams.class).setup().get();
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	private void enter(int param, String value) {
		((Spinner) activity.findViewById(R.id.spinParam1Name)).setSelection(param);
		((EditText) activity.findViewById(R.id.txtParam1)).setText(value);
		activity.findViewById(R.id.btnSaveParam).performClick();
	}

	private static String paramValues() {
		Cursor c = DataBaseHelper.executeSQLQuery("SELECT Well_ID, Param_ID, ParamVal, Person_ID FROM ParamValues;");
		StringBuilder s = new StringBuilder();
		// Rows are joined without any separator, so an empty result means the table holds no rows.
		while (c.moveToNext())
			s.append(c.getInt(0)).append('/').append(c.getInt(1)).append('/').append(c.getDouble(2)).append('/').append(c.getInt(3));
		c.close();
		return s.toString();
	}

	@Test
	public void savesTheValueForWellParameterAndPersonAndReturnsToTheWells() {
		assertEquals("Temperatur (°C)", ((Spinner) activity.findViewById(R.id.spinParam1Name)).getItemAtPosition(1));
		enter(1, "12,5");

		// Expected as well 3, parameter 2 for spinner position 1, the comma input "12,5" stored as
		// 12.5, and person 2 for Max Keller.
		assertEquals("3/2/12.5/2", paramValues());
		assertEquals(ctx.getString(R.string.paramSaved), ShadowToast.getTextOfLatestToast());
		assertEquals(gwWells.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyOrNonNumericValueIsRefusedWithTheErrorText() {
		for (String bad : new String[] { "", "abc" }) {
			enter(0, bad);
			assertEquals(ctx.getString(R.string.paramError), DemoDatabase.dialogText());
			// Clearing the recorded dialogs makes the next attempt's check read only its own
			// dialog.
			ShadowAlertDialog.reset();
		}
		assertEquals("", paramValues());
		// A null next intent shows that the screen stayed open after each refusal.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
