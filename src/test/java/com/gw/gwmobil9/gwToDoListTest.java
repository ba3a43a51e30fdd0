/*
 * Checks the to-do list screen for the current well: rows newest first, editing a row through the
 * gwToDo editor, and deleting a row after confirmation. contextItem builds a menu item that
 * carries a row position, so the tests can call onContextItemSelected as a long press would, and
 * row reads a row's three texts into one string for comparison. The demo database is opened before
 * each test and the helper instance is destroyed after it.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class gwToDoListTest {

	private Context ctx;

	@Before
	public void openDemoDatabase() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		DemoDatabase.open(ctx);
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	/** The context menu's item for the row at this position, as a long press hands it over. */
	private static MenuItem contextItem(int itemId, int position) {
		// Position and id are both set to the row index, so the screen finds the row whichever of
		// the two fields it reads.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// RoboMenuItem is subclassed only to return this info from getMenuInfo.
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	/** Row texts: category | description | date. */
	private static String row(ListAdapter a, int i) {
		// A null convertView and parent make the adapter build a fresh row view each time.
		android.view.View v = a.getView(i, null, null);
		return ((TextView) v.findViewById(R.id.rowCategory)).getText() + " | "
				+ ((TextView) v.findViewById(R.id.rowDescription)).getText() + " | "
				+ ((TextView) v.findViewById(R.id.rowCreateDate)).getText();
	}

	@Test
	public void listsTheWellsToDosNewestFirstAndExitsToTheWells() {
		gwToDoList activity = Robolectric.buildActivity(gwToDoList.class).setup().get();
		assertEquals("GWM 101 B101", ((TextView) activity.findViewById(R.id.lblWell_ToDo)).getText().toString());
		ListAdapter list = activity.getListAdapter();
		assertEquals(2, list.getCount());
		// "05.11.2026" comes before "02.10.2026", which shows the newest-first order and the
		// dd.MM.yyyy date format.
		assertEquals("Reinigung | Rohr spülen | 05.11.2026", row(list, 0));
		assertEquals("Reparatur | Deckel klemmt | 02.10.2026", row(list, 1));

		activity.findViewById(R.id.btnExit).performClick();
		assertEquals(gwWells.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editChangesTheChosenToDo() {
		ActivityController<gwToDoList> listController = Robolectric.buildActivity(gwToDoList.class).setup();
		gwToDoList list = listController.get();
		// Position 1 is the "Deckel klemmt" row, which the editor must then open.
		list.onContextItemSelected(contextItem(R.id.itemEditToDo, 1));
		assertEquals(gwToDo.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The list is paused before the editor is built, as it would be when the editor opens over
		// it.
		listController.pause();

		// Robolectric only records the started intent, so the editor is built here; its fields
		// must show the chosen row, as the next asserts check.
		gwToDo editor = Robolectric.buildActivity(gwToDo.class).setup().get();
		Spinner category = (Spinner) editor.findViewById(R.id.spinCategory);
		EditText description = (EditText) editor.findViewById(R.id.txtDescriptionToDo);
		assertEquals("Reparatur", category.getSelectedItem());
		assertEquals("Deckel klemmt", description.getText().toString());
		// Spinner position 2 is "Beschilderung", as the row check at the end confirms.
		category.setSelection(2);
		description.setText("Deckel getauscht");
		editor.findViewById(R.id.btnToDoSpeichern).performClick();
		assertEquals(gwToDoList.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		ListAdapter rows = Robolectric.buildActivity(gwToDoList.class).setup().get().getListAdapter();
		assertEquals(2, rows.getCount());
		// The edit changes the category and description but keeps the original creation date.
		assertEquals("Beschilderung | Deckel getauscht | 02.10.2026", row(rows, 1));
	}

	@Test
	public void deleteRemovesTheChosenToDoAfterJa() {
		gwToDoList activity = Robolectric.buildActivity(gwToDoList.class).setup().get();
		// Position 0 is the newest row, "Rohr spülen", which is the one deleted.
		activity.onContextItemSelected(contextItem(R.id.itemDeleteToDo, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wollen Sie den Datensatz wirklich löschen?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the click's handling and the list refresh finish before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.getListAdapter().getCount());
		assertEquals("Reparatur | Deckel klemmt | 02.10.2026", row(activity.getListAdapter(), 0));
		// The row count in WellToDoList confirms the delete reached the database, not only the
		// list.
		Cursor c = DataBaseHelper.executeSQLQuery("SELECT Description FROM WellToDoList;");
		assertEquals(1, c.getCount());
		c.close();
	}
}
