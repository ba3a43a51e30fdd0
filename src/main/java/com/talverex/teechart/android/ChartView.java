package com.talverex.teechart.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gw.gwmobil9.DataBaseHelper;
import com.gw.gwmobil9.R;
import com.gw.gwmobil9.gwWells;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Line;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time graph of the current well's readings: LevelDate on the bottom axis, LevelVal on the left,
 * oldest to newest. The well is the "Well_ID" kept in the "UserData" preferences, and its numbers
 * are the title. Leaving the graph starts the wells screen: both callers (the all-values screen
 * and the to-do list) are started from it and finish themselves when they start the graph.
 */
public class ChartView extends Activity {

	static final String PREFS_NAME = "UserData";

	/** The readings' series; x in milliseconds since the epoch, y the level value. */
	Line line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teechart_chartview);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String dbpath = settings.getString("DBString", "");
		// With no well stored, "-1" is used as the id.
		String wellId = settings.getString("Well_ID", "-1");
		// Trimmed, so a missing second number leaves no trailing space: "GWM 101 " becomes "GWM
		// 101".
		String title = (settings.getString("Well_No", "") + " " + settings.getString("Well_No2", "")).trim();

		setTitle(title);
		((TextView) findViewById(R.id.lblChartWell)).setText(title);

		// Opens the file only when no connection is kept yet (a no-op otherwise).
		if (dbpath.length() > 0) {
			DataBaseHelper.getInstance(getApplicationContext(), dbpath);
		}

		TChart chart = (TChart) findViewById(R.id.tchartWell);
		line = new Line(chart.getChart());
		line.setTitle(title);
		line.setColor(new Color(21, 101, 192));
		line.getLinePen().setWidth(3);
		// A mark on each reading, so the measured points stand out from the line between them.
		line.getPointer().setVisible(true);
		// X values are milliseconds since the epoch, so the bottom axis shows them as dates.
		line.getXValues().setDateTime(true);
		// The series must exist before fillLine adds to it. The chart is redrawn afterwards.
		fillLine(wellId);
		chart.invalidate();
	}

	private void fillLine(String wellId) {
		// Ascending dates draw the line from oldest to newest. NULL levels are left out, as
		// getDouble would read them as 0.
		Cursor c = DataBaseHelper.executeSQLQuery(
				"SELECT LevelDate, LevelVal FROM Levels WHERE Well_ID = ? AND LevelVal IS NOT NULL"
						+ " ORDER BY LevelDate ASC;", new String[] { wellId });
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				Date date = parseLevelDate(c.getString(0));
				// A reading whose date cannot be read is skipped; the rest are still drawn.
				if (date != null) {
					line.add(date.getTime(), c.getDouble(1));
				}
			}
		} finally {
			c.close();
		}
	}

	/** LevelDate is 'yyyy-MM-dd HH:mm:ss'; a value without seconds is read too. null if neither. */
	static Date parseLevelDate(String value) {
		if (value == null) {
			return null;
		}
		// The full pattern must come first. parse reads from the start and ignores trailing text,
		// so the short pattern would accept a value with seconds and drop them.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				// Locale.US keeps the digits readable whatever the device locale is.
				return new SimpleDateFormat(pattern, Locale.US).parse(value.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	public void btnExit_OnClick(View v) {
		Intent myIntent = new Intent(this, gwWells.class);
		myIntent.setClassName("com.gw.gwmobil9",
				"com.gw.gwmobil9.gwWells");
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		btnExit_OnClick(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			btnExit_OnClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
