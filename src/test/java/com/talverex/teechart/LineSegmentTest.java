/*
 * Tests a two-point Line series. It checks that the drawn segment lies on the pixels the axes
 * compute for its values, and how clicked maps a screen point to a point index. drawTwoPoints
 * builds a blue line three pixels wide from (0,0) to (10,10) and paints it. It keeps the series
 * and chart in fields for the assertions.
 */
package com.talverex.teechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Line;

/** A Line joins its points where the axes put them; clicked finds the segment under a point. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineSegmentTest {

    private Line line;
    private Chart chart;

    private Bitmap drawTwoPoints() {
        line = new Line();
        line.setColor(Color.BLUE);
        line.getLinePen().setWidth(3);
        line.add(0, 0);
        line.add(10, 10);
        chart = ChartTestSupport.chartWith(line);
        return ChartTestSupport.paint(chart);
    }

    @Test
    public void segmentRunsBetweenTheAxisPositionsOfItsPoints() {
        Bitmap bmp = drawTwoPoints();
        Axis bottom = chart.getAxes().getBottom(), left = chart.getAxes().getLeft();
        int x0 = bottom.calcPosValue(0), y0 = left.calcPosValue(0);
        int x1 = bottom.calcPosValue(10), y1 = left.calcPosValue(10);
        // calcXPos and calcYPos take a point index and must agree with the axes' mapping of that
        // point's values.
        assertEquals(x0, line.calcXPos(0));
        assertEquals(y1, line.calcYPos(1));
        for (double f : new double[] { 0.25, 0.5, 0.75 }) {
            // Samples the segment at a quarter, half and three quarters; for example, x0=40 and
            // x1=360 give x=120 at f=0.25.
            int x = (int) Math.round(x0 + f * (x1 - x0)), y = (int) Math.round(y0 + f * (y1 - y0));
            assertTrue("line colour at " + f, ChartTestSupport.near(bmp.getPixel(x, y), 0x0000FF, 90));
            // The pixel 25 rows above each sample must be pure white, with tolerance 0.
            assertTrue("background beside the line", ChartTestSupport.near(bmp.getPixel(x, y - 25), 0xFFFFFF, 0));
        }
    }

    @Test
    public void clickedReportsThePointOrTheSegmentsFirstPoint() {
        drawTwoPoints();
        int x0 = line.calcXPos(0), y0 = line.calcYPos(0), x1 = line.calcXPos(1), y1 = line.calcYPos(1);
        // On the second point, clicked gives its index 1. Along the segment, even 2 pixels to the
        // right, it gives 0, the segment's first point. 20 pixels above the middle, it gives -1.
        assertEquals(1, line.clicked(x1, y1));
        assertEquals(0, line.clicked((x0 + x1) / 2, (y0 + y1) / 2));
        assertEquals(0, line.clicked((x0 + x1) / 2 + 2, (y0 + y1) / 2));
        assertEquals(-1, line.clicked((x0 + x1) / 2, (y0 + y1) / 2 - 20));
    }

    @Test
    public void clickedWithoutVisiblePointsIsMinusOne() {
        // A Line with no points that was never added to a chart still answers -1.
        assertEquals(-1, new Line().clicked(10, 10));
    }
}
