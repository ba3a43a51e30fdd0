/*
 * Checks that gwArrayAdapter builds two kinds of list rows against the demo database. The
 * four-list constructor gives measured-value rows whose attribute column is filled from the
 * database by attribute id, and the three-list constructor gives to-do rows with category,
 * description and date. The database singleton is opened on a copy of the bundled asset and
 * destroyed after the test, so no open connection carries over.
 */
package com.gw.gwmobil9;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class gwArrayAdapterTest {

	/**
	 * Copies into a new ArrayList, because Arrays.asList alone gives a fixed-size view of the
	 * array.
	 */
	private static ArrayList<String> list(String... s) {
		return new ArrayList<String>(Arrays.asList(s));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	@Test
	public void valueRowsShowTheAttributeTextAndToDoRowsTheirColumns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The asset is copied into the files folder because DataBaseHelper is given a file path,
		// not a stream; REPLACE_EXISTING lets a rerun overwrite an earlier copy.
		File db = new File(app.getFilesDir(), "demoroute.db3");
		try (InputStream in = app.getAssets().open("demoroute.db3")) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Destroys any earlier instance first, so getInstance is called with this copy's path and
		// no connection left over.
		DataBaseHelper.destroyInstance();
		DataBaseHelper.getInstance(app, db.getAbsolutePath());
		FrameLayout parent = new FrameLayout(app);

		gwArrayAdapter values = new gwArrayAdapter(app, list("3,47", "3,3"), list("20.11.2026 09:15", "01.10.2026 10:00"),
				list("+", "?"), list("2", null));
		assertEquals(2, values.getCount());
		View row = values.getView(0, null, parent);
		// Row 0's attribute id "2" comes out as that attribute's text from the demo file, so this
		// check depends on the asset's contents.
		assertEquals("3,47 20.11.2026 09:15 + Messstelle verschlossen", text(row, R.id.rowLevelVal) + " "
				+ text(row, R.id.rowLevelDate) + " " + text(row, R.id.rowQuality) + " " + text(row, R.id.rowAttribute));
		// A null attribute id gives an empty attribute text instead of an error.
		assertEquals("", text(values.getView(1, null, parent), R.id.rowAttribute));
		// A value that is not in the list gives -1.
		assertEquals(-1, values.getItemAtPosition("1"));

		gwArrayAdapter todos = new gwArrayAdapter(app, list("Wartung"), list("Deckel tauschen"), list("01.11.2026"));
		row = todos.getView(0, null, parent);
		assertEquals("Wartung Deckel tauschen 01.11.2026", text(row, R.id.rowCategory) + " "
				+ text(row, R.id.rowDescription) + " " + text(row, R.id.rowCreateDate));
		// For the first to-do row the item id is 0.
		assertEquals(0, todos.getItemId(0));
	}
}
