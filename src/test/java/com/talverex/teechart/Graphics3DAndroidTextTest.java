/*
 * Checks that Graphics3DAndroid places text horizontally by its alignment, and how measureString
 * sizes text. inkColumns writes "MMMM" at x=200 on a white bitmap and returns the first and last
 * columns that hold ink. The main test compares those columns for NEAR, CENTER and FAR with each
 * other and with the measured text width. The second test compares measureString with the Paint's
 * own text bounds.
 */
package com.talverex.teechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.talverex.teechart.android.Graphics3DAndroid;
import com.talverex.teechart.drawing.StringAlignment;

/** Graphics3DAndroid places text by its alignment: NEAR starts, CENTER centres, FAR ends at x. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Graphics3DAndroidTextTest {

    /** Leftmost and rightmost inked column of "MMMM" written at x=200 with the alignment. */
    private int[] inkColumns(StringAlignment align, Graphics3DAndroid[] out) {
        Chart chart = new Chart();
        Graphics3DAndroid g = new Graphics3DAndroid(chart);
        Bitmap bmp = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF);
        g.setGraphics(new Canvas(bmp));
        g.getFont().setSize(16);
        g.setTextAlign(align);
        g.textOut(200, 20, "MMMM");
        // The graphics is handed back through the array so the caller can measure text with the
        // same font size.
        out[0] = g;
        int min = -1, max = -1;
        // Scans column by column and stops each column at its first dark pixel. A pixel counts as
        // ink only when some channel is more than 100 away from white, so faint antialiasing is
        // skipped. If nothing is drawn, both results stay -1.
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 100; y++)
                if (!ChartTestSupport.near(bmp.getPixel(x, y), 0xFFFFFF, 100)) {
                    if (min < 0) min = x;
                    max = x;
                    break;
                }
        return new int[] { min, max };
    }

    @Test
    public void nearStartsCenterCentresFarEndsAtX() {
        Graphics3DAndroid[] g = new Graphics3DAndroid[1];
        int[] near = inkColumns(StringAlignment.NEAR, g);
        // Measured after the NEAR draw, with the size 16 font that inkColumns set.
        int width = g[0].textWidth("MMMM");
        int[] center = inkColumns(StringAlignment.CENTER, g);
        int[] far = inkColumns(StringAlignment.FAR, g);
        // Guards against an empty or tiny draw, where the small offsets below would pass
        // trivially.
        assertTrue(width > 20);
        assertTrue("near starts at x", Math.abs(near[0] - 200) <= 3);
        assertTrue("far ends at x", Math.abs(far[1] - 200) <= 4);
        // Integer midpoint of the inked span; for example, columns 180 and 219 give 199, within 3
        // of 200.
        assertTrue("center straddles x", Math.abs((center[0] + center[1]) / 2 - 200) <= 3);
        // Each shift is the measured width: half of it for CENTER, all of it for FAR.
        assertEquals(width / 2, near[0] - center[0], 1);
        assertEquals(width, near[0] - far[0], 1);
    }

    @Test
    public void measureStringAddsTwoPixelsToTheTextBounds() {
        Graphics3DAndroid g = new Graphics3DAndroid(new Chart());
        android.graphics.Rect bounds = new android.graphics.Rect();
        // Reference bounds come from the font's Paint at scale 1f. measureString must make each
        // side two larger, so bounds of 25 by 18 give 27 by 20.
        g.getFont().getPaint(1f).getTextBounds("Wx", 0, 2, bounds);
        Dimension d = new Dimension();
        g.measureString(d, g.getFont(), "Wx");
        assertEquals(bounds.width() + 2, d.width);
        assertEquals(bounds.height() + 2, d.height);
    }
}
