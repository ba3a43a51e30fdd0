/*
 * Robolectric tests of two Android views. The About activity must show its string resource in an
 * EditText that is disabled. CustomAdapterView builds a row from a Device: an ImageView as child 0
 * and a LinearLayout holding the name text as child 1. iconOf reads which drawable resource the
 * row's icon was created from, or returns 0 when it has none.
 */
package com.talverex.teechart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gw.gwmobil9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartDemoTest {

	@Test
	public void aboutShowsItsTextWithoutEditing() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		EditText text = (EditText) about.findViewById(R.id.txtLocationInfo2);
		assertEquals(about.getString(R.string.teechart_about_text), text.getText().toString());
		assertFalse(text.isEnabled());
	}

	private static int iconOf(CustomAdapterView row) {
		ImageView icon = (ImageView) row.getChildAt(0);
		// Robolectric's shadow records the resource id the drawable was created from.
		return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowIconFollowsToolTypeThenDeviceType() {
		Context context = RuntimeEnvironment.getApplication();
		// Numbers 12 and 0 give the smith icon. With 1 as the first number, the second decides: 3
		// gives battery, 0 gives line, and 2 gives no drawable.
		CustomAdapterView chart = new CustomAdapterView(context, new Device("Smith", 12, 0));
		assertEquals(R.drawable.smith, iconOf(chart));
		TextView name = (TextView) ((LinearLayout) chart.getChildAt(1)).getChildAt(0);
		assertEquals("Smith", name.getText().toString());
		// The name text is drawn in white.
		assertEquals(Color.WHITE, name.getCurrentTextColor());

		assertEquals(R.drawable.battery, iconOf(new CustomAdapterView(context, new Device("Akku", 1, 3))));
		assertEquals(R.drawable.line, iconOf(new CustomAdapterView(context, new Device("Linie", 1, 0))));
		CustomAdapterView unknown = new CustomAdapterView(context, new Device("?", 1, 2));
		assertNull(((ImageView) unknown.getChildAt(0)).getDrawable());
		// A row without an icon still keeps both children.
		assertEquals(2, unknown.getChildCount());
	}
}
