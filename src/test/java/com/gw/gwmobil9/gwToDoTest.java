package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class gwToDoTest {

	private Context ctx;

	@Before
	public void openDemoDatabase() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		DemoDatabase.open(ctx);
		ctx.getSharedPreferences("UserData", 0).edit().putString("ValuesMode", "NEW").commit();
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	private static int toDoCount() {
		// Only well 1 is counted, which is the well the editor shows as "GWM 101 B101".
		return Integer.parseInt(DemoDatabase.sql("SELECT count(*) FROM WellToDoList WHERE Well_ID = 1;"));
	}

	@Test
	public void newToDoAppearsFirstInTheWellsList() {
		gwToDo activity = Robolectric.buildActivity(gwToDo.class).setup().get();
		assertEquals("GWM 101 B101", ((TextView) activity.findViewById(R.id.lblWell_ToDo)).getText().toString());
		((Spinner) activity.findViewById(R.id.spinCategory)).setSelection(2);
		((EditText) activity.findViewById(R.id.txtDescriptionToDo)).setText("Schild erneuern");
		activity.findViewById(R.id.btnToDoSpeichern).performClick();

		// The toast text confirms the save path ran, and the next intent shows the screen returns
		// to the wells.
		assertEquals(ctx.getString(R.string.SaveText), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(gwWells.class.getName(), next.getComponent().getClassName());
		// The two demo rows plus the new one make 3.
		assertEquals(3, toDoCount());

		ListAdapter list = Robolectric.buildActivity(gwToDoList.class).setup().get().getListAdapter();
		assertEquals(3, list.getCount());
		TextView row = (TextView) list.getView(0, null, null).findViewById(R.id.rowDescription);
		assertEquals("Schild erneuern", row.getText().toString());
		// The adapter's item at a position is the row's category string, so "Beschilderung"
		// confirms spinner position 2.
		assertEquals("Beschilderung", list.getItem(0));
		// Today's date in the same dd.MM.yyyy pattern the list uses for the creation date.
		String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		TextView date = (TextView) list.getView(0, null, null).findViewById(R.id.rowCreateDate);
		assertEquals(today, date.getText().toString());
	}

	@Test
	public void emptyDescriptionIsRefused() {
		gwToDo activity = Robolectric.buildActivity(gwToDo.class).setup().get();
		((EditText) activity.findViewById(R.id.txtDescriptionToDo)).setText("   ");
		// A description of only spaces counts as empty and is refused like a missing one.
		activity.findViewById(R.id.btnToDoSpeichern).performClick();

		assertEquals(ctx.getString(R.string.ToDoDescriptionMissing), DemoDatabase.dialogText());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The count stays at 2, so nothing was written.
		assertEquals(2, toDoCount());
	}
}
