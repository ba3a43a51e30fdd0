package com.gw.gwmobil9;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the screen tests share: the demo database, the "UserData" preferences and the latest dialog. Not a test. */
public final class DemoDatabase {

	private DemoDatabase() {
	}

	/** The "UserData" preferences the screens read and write. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0);
	}

	/**
	 * Copies the asset demoroute.db3 into the files folder and opens it with DataBaseHelper; "UserData" is cleared
	 * and holds the database and route 1 'Route Nord' with the person Anna Berger, but no well.
	 */
	public static File openRoute(Context ctx) throws IOException {
		File db = new File(ctx.getFilesDir(), "demoroute.db3");
		try (InputStream in = ctx.getAssets().open("demoroute.db3")) {
			// REPLACE_EXISTING restarts each test from the asset rather than a file changed by an
			// earlier test.
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// getInstance keeps an existing connection, so the old one is dropped first and the helper
		// opens this fresh copy.
		DataBaseHelper.destroyInstance();
		DataBaseHelper.getInstance(ctx, db.getPath());
		// Editor.clear() is applied before the puts in the same commit, so keys left by an earlier
		// test (Well_ID, ValuesMode, DB_ID_TODO) are gone.
		ctx.getSharedPreferences("UserData", 0).edit().clear().putString("DBString", db.getPath())
				.putString("DBName", "demoroute.db3").putString("RouteID", "1").putString("RouteName", "Route Nord")
				.putString("Person", "Anna Berger").commit();
		return db;
	}

	/** {@link #openRoute}, with well 1 (GWM 101, B101) as the chosen well. */
	public static File open(Context ctx) throws IOException {
		File db = openRoute(ctx);
		// No clear here, so the route, person and database from openRoute stay.
		ctx.getSharedPreferences("UserData", 0).edit().putString("Well_ID", "1").putString("Well_No", "GWM 101")
				.putString("Well_No2", "B101").commit();
		return db;
	}

	/** Makes the folder "Pictures" in the files folder and puts it into "UserData" as the graphics folder. */
	public static File pictures(Context ctx) {
		File pics = new File(ctx.getFilesDir(), "Pictures");
		pics.mkdirs();
		ctx.getSharedPreferences("UserData", 0).edit().putString("GraphicFolder", pics.getPath() + "/").commit();
		return pics;
	}

	/** The first column of the first row of a query on the demo database (a REAL in full), null without a row. */
	public static String sql(String query) {
		try (Cursor c = DataBaseHelper.executeSQLQuery(query)) {
			if (!c.moveToFirst()) return null;
			// A REAL is read through getDouble, so the text is Java's form of the double, e.g.
			// "3.5".
			return c.getType(0) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(c.getDouble(0)) : c.getString(0);
		}
	}

	/** Message of the latest dialog, built by gwCustomAlertDialogBuilder (TextView R.id.message) or plain. */
	public static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", d);
		TextView custom = d.findViewById(R.id.message);
		// The view from the custom layout is preferred; a dialog without it gives its plain
		// message.
		return custom != null ? custom.getText().toString() : shadowOf(d).getMessage().toString();
	}
}
