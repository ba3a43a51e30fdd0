/*
 * Opens the ChartView activity over a demo database and checks what it shows. The label must show
 * the expected well name, and the chart must hold one date-time Line of that well's readings in
 * date order. The Line's colour must appear on the drawn screen, and a back press must start the
 * gwWells activity. The database rows are inserted before the activity starts, because it reads
 * them when created. destroyInstance releases the shared database helper after each test.
 */
package com.talverex.teechart.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gw.gwmobil9.DataBaseHelper;
import com.gw.gwmobil9.DemoDatabase;
import com.gw.gwmobil9.R;
import com.gw.gwmobil9.gwWells;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

	@After
	public void closeDatabase() {
		DataBaseHelper.destroyInstance();
	}

	@Test
	public void drawsTheWellsReadingsOldestToNewest() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The demo database must be open before the extra rows go in and before the activity reads
		// them.
		DemoDatabase.open(ctx);
		// An older reading stored last, and one of another well that must stay out.
		DataBaseHelper.updateSQLQuery("INSERT INTO Levels (Well_ID, LevelDate, LevelVal) VALUES"
				+ " (1, '2026-08-01 08:00:00', 2.95), (2, '2026-09-01 08:00:00', 9.9)");

		// setup takes the activity through create, start and resume, so the chart is filled by the
		// time the assertions run.
		ChartView activity = Robolectric.buildActivity(ChartView.class).setup().get();

		assertEquals("GWM 101 B101", ((TextView) activity.findViewById(R.id.lblChartWell)).getText().toString());
		TChart chart = (TChart) activity.findViewById(R.id.tchartWell);
		assertEquals(1, chart.getChart().getSeriesCount());
		assertTrue(activity.line.getXValues().getDateTime());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Expected times, oldest first: the inserted reading for well 1 leads although it was
		// stored last, and well 2's reading is absent. They are parsed in the JVM's default time
		// zone.
		double[] x = { f.parse("2026-08-01 08:00:00").getTime(), f.parse("2026-09-18 10:05:00").getTime(),
				f.parse("2026-10-21 09:40:00").getTime(), f.parse("2026-11-20 09:15:00").getTime() };
		assertArrayEquals(x, activity.line.getXValues().getValues(), 0);
		// Levels must follow the same order as the times, compared within 1e-9.
		assertArrayEquals(new double[] { 2.95, 3.12, 3.30, 3.47 }, activity.line.getYValues().getValues(), 1e-9);

		// Draw the screen, keep it as a PNG and check that the line's colour is on it.
		View decor = activity.getWindow().getDecorView();
		// The exact 480x800 measure and layout give the views a size before drawing; unlaid-out
		// views have zero size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The PNG goes to the directory in the buildDir system property, or to target when that
		// property is unset.
		try (OutputStream out = new FileOutputStream(new File(System.getProperty("buildDir", "target"), "chartview.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Color.rgb gives full alpha, so only exact matches count and antialiased edge pixels are
		// left out.
		int lineColour = android.graphics.Color.rgb(21, 101, 192), hits = 0;
		for (int px : bitmapPixels(bitmap)) if (px == lineColour) hits++;
		assertTrue("line pixels: " + hits, hits > 100);

		// Robolectric's shadow records the intent that the back press started.
		activity.onBackPressed();
		assertEquals(gwWells.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static int[] bitmapPixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		// getPixels fills the array row by row, with a stride equal to the width.
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}
}
