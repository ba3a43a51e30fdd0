package com.talverex.teechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.talverex.teechart.styles.*;

/** Each chart style, with its sample values, draws onto a 400x300 bitmap in its colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylesDrawTest {
    private Chart chart;

    private Bitmap draw(Series s) {
        chart = ChartTestSupport.chartWith(s);
        s.fillSampleValues(8);
        Bitmap bmp = ChartTestSupport.paint(chart);
        ChartTestSupport.save(bmp, s.getClass().getSimpleName());
        return bmp;
    }

    private int count(Bitmap bmp, int rgb, int tol) {
        return ChartTestSupport.count(bmp, chart.getChartRect(), rgb, tol);
    }

    private int distinctColours(Bitmap bmp) {
        Set<Integer> set = new HashSet<Integer>();
        Rectangle r = chart.getChartRect();
        for (int y = r.y; y < r.getBottom(); y++)
            for (int x = r.x; x < r.getRight(); x++) set.add(bmp.getPixel(x, y));
        return set.size();
    }

    /** Bars grow from the left edge of the chart rectangle, with lengths that differ by row. */
    private void assertHorizontalBars(Bitmap bmp) {
        Rectangle r = chart.getChartRect();
        Set<Integer> lengths = new HashSet<Integer>();
        for (int y = r.y; y < r.getBottom(); y++) {
            int x = r.x + 3;
            while (x < r.getRight() && ChartTestSupport.near(bmp.getPixel(x, y), 0xFF0000, 40)) x++;
            if (x - r.x > 20) lengths.add((x - r.x) / 4);
        }
        assertTrue("distinct bar lengths " + lengths, lengths.size() >= 3);
    }

    @Test
    public void line() {
        assertTrue(count(draw(new Line()), 0xFF0000, 90) > 100);
    }

    @Test
    public void horizBar() {
        Bitmap bmp = draw(new HorizBar());
        assertTrue(count(bmp, 0xFF0000, 20) > 5000);
        assertHorizontalBars(bmp);
    }

    @Test
    public void horizBarLengthsAreTheAddedValues() {
        HorizBar s = new HorizBar();
        chart = ChartTestSupport.chartWith(s);
        s.add(2);
        s.add(5);
        s.add(8);
        Bitmap bmp = ChartTestSupport.paint(chart);
        // the bar at position 1 ends where the bottom axis puts its value 5
        int y = chart.getAxes().getLeft().calcPosValue(1), x = chart.getChartRect().x + 3;
        while (ChartTestSupport.near(bmp.getPixel(x, y), 0xFF0000, 40)) x++;
        assertEquals(chart.getAxes().getBottom().calcPosValue(5), x, 3);
    }

    @Test
    public void horizHistogram() {
        Bitmap bmp = draw(new HorizHistogram());
        assertTrue(count(bmp, 0xFF0000, 20) > 5000);
        assertHorizontalBars(bmp);
    }

    @Test
    public void colorGridCells() {
        ColorGrid s = new ColorGrid();
        Bitmap bmp = draw(s);
        assertTrue(distinctColours(bmp) > 20);
        assertTrue(count(bmp, 0x000080, 160) > 10000);
        // the cell of the lowest z row sits at the bottom, where the vertical axis puts it
        assertTrue(ChartTestSupport.near(bmp.getPixel(s.calcXPos(0), s.calcYPos(0)), s.getValueColor(0).getRGB(), 8));
    }

    @Test
    public void custom3DPaletteCells() {
        Bitmap bmp = draw(new Custom3DPalette());
        assertTrue(count(bmp, 0x000080, 20) > 500);
        assertTrue(count(bmp, 0x7676BB, 30) > 500);
    }

    @Test
    public void smithCirclesAndCurve() {
        Smith s = new Smith();
        Bitmap bmp = draw(s);
        Rectangle c = s.getCircleRect();
        boolean edge = false;
        for (int dx = -1; dx <= 1; dx++)
            edge |= ChartTestSupport.near(bmp.getPixel(c.x + dx, c.y + c.height / 2 - 20), 0x000000, 120);
        assertTrue("outer circle", edge);
        assertTrue("curve", count(bmp, 0xFF0000, 60) > 100);
    }

    @Test
    public void circularGaugeFrameTicksHand() {
        Bitmap bmp = draw(new CircularGauge());
        assertTrue("frame", count(bmp, 0x606060, 8) > 1000);
        assertTrue("hand", count(bmp, 0xFFA000, 60) > 30);
        assertTrue("ticks", count(bmp, 0x00FF00, 120) > 20);
    }

    @Test
    public void knobGaugeDraws() {
        Bitmap bmp = draw(new KnobGauge());
        assertTrue(distinctColours(bmp) > 100);
        assertTrue(count(bmp, 0x0000FF, 40) > 300);
    }

    @Test
    public void linearGaugeFrameTicksHand() {
        Bitmap bmp = draw(new LinearGauge());
        assertTrue("frame", count(bmp, 0x606060, 8) > 1000);
        assertTrue("hand", count(bmp, 0xFFA000, 30) > 300);
        assertTrue("green range", count(bmp, 0x008000, 30) > 50);
    }
}
