/*
 * Draws each series style into a 400x300 bitmap and checks pixel counts by colour inside the chart
 * rectangle. It also covers palettes, list removal, clicking, marks and gauge settings without a
 * picture. draw adds the series to a new chart, fills 8 sample values, paints, and saves a PNG
 * named after the class. count and distinctColours read the chart rectangle of the chart field, so
 * they are only meaningful after that chart has been painted.
 */
package com.talverex.teechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.legend.LegendTextStyle;
import com.talverex.teechart.styles.*;

/** Each chart style, with its sample values, draws onto a 400x300 bitmap in its colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylesDrawTest {
    /**
     * Each painting test sets this field; the helpers read its chart rectangle, so it must be the
     * chart just painted.
     */
    private Chart chart;

    private Bitmap draw(Series s) {
        chart = ChartTestSupport.chartWith(s);
        // Sample values are filled after the series has joined the chart.
        s.fillSampleValues(8);
        Bitmap bmp = ChartTestSupport.paint(chart);
        // Saved under target/chart-pictures with the series' simple class name, for example
        // HorizBar.png.
        ChartTestSupport.save(bmp, s.getClass().getSimpleName());
        return bmp;
    }

    private int count(Bitmap bmp, int rgb, int tol) {
        return ChartTestSupport.count(bmp, chart.getChartRect(), rgb, tol);
    }

    private int distinctColours(Bitmap bmp) {
        Set<Integer> set = new HashSet<Integer>();
        Rectangle r = chart.getChartRect();
        // Exact ARGB values are collected, so each antialiased shade counts as its own colour.
        for (int y = r.y; y < r.getBottom(); y++)
            for (int x = r.x; x < r.getRight(); x++) set.add(bmp.getPixel(x, y));
        return set.size();
    }

    /** Bars grow from the left edge of the chart rectangle, with lengths that differ by row. */
    private void assertHorizontalBars(Bitmap bmp) {
        Rectangle r = chart.getChartRect();
        Set<Integer> lengths = new HashSet<Integer>();
        for (int y = r.y; y < r.getBottom(); y++) {
            // Starts 3 pixels inside the left edge and walks right while pixels stay within 40 of
            // red.
            int x = r.x + 3;
            while (x < r.getRight() && ChartTestSupport.near(bmp.getPixel(x, y), 0xFF0000, 40)) x++;
            // Runs of 20 pixels or less are ignored. Lengths are bucketed by 4, so runs of 100 and
            // 103 count once, while 100 and 104 count as two lengths.
            if (x - r.x > 20) lengths.add((x - r.x) / 4);
        }
        assertTrue("distinct bar lengths " + lengths, lengths.size() >= 3);
    }

    @Test
    public void line() {
        // More than 100 pixels within 90 of red inside the chart rectangle.
        assertTrue(count(draw(new Line()), 0xFF0000, 90) > 100);
    }

    @Test
    public void horizBar() {
        Bitmap bmp = draw(new HorizBar());
        // More than 5000 pixels within 20 of red mean filled bars.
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
        // The end of the red run must be within 3 pixels of the bottom axis position of 5.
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
        // More than 20 distinct colours show cells painted in a range of colours.
        assertTrue(distinctColours(bmp) > 20);
        assertTrue(count(bmp, 0x000080, 160) > 10000);
        // the cell of the lowest z row sits at the bottom, where the vertical axis puts it
        assertTrue(ChartTestSupport.near(bmp.getPixel(s.calcXPos(0), s.calcYPos(0)), s.getValueColor(0).getRGB(), 8));
    }

    @Test
    public void custom3DPaletteCells() {
        Bitmap bmp = draw(new Custom3DPalette());
        assertTrue(count(bmp, 0x000080, 20) > 500);
        // Each of the two tones must cover more than 500 pixels.
        assertTrue(count(bmp, 0x7676BB, 30) > 500);
    }

    @Test
    public void smithCirclesAndCurve() {
        Smith s = new Smith();
        Bitmap bmp = draw(s);
        // The circle rectangle is read after painting.
        Rectangle c = s.getCircleRect();
        boolean edge = false;
        // Probes three columns around the circle's left edge, 20 pixels above its vertical centre,
        // so a one-pixel shift of the outline still hits.
        for (int dx = -1; dx <= 1; dx++)
            edge |= ChartTestSupport.near(bmp.getPixel(c.x + dx, c.y + c.height / 2 - 20), 0x000000, 120);
        assertTrue("outer circle", edge);
        assertTrue("curve", count(bmp, 0xFF0000, 60) > 100);
    }

    @Test
    public void circularGaugeFrameTicksHand() {
        Bitmap bmp = draw(new CircularGauge());
        // Grey within 8 for the frame, orange within 60 for the hand, green within 120 for the
        // ticks.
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

    @Test
    public void removeRangeRemovesCountItems() {
        ColorList colors = new ColorList(4);
        StringList strings = new StringList(new String[] { "a", "b", "c", "d" });
        for (Color c : new Color[] { Color.RED, Color.GREEN, Color.BLUE, Color.BLACK }) colors.add(c);
        // The second argument is a count: removeRange(1, 2) removes indices 1 and 2, turning RED,
        // GREEN, BLUE, BLACK into RED, BLACK.
        colors.removeRange(1, 2);
        strings.removeRange(1, 2);
        assertEquals(java.util.Arrays.asList(Color.RED, Color.BLACK), colors);
        assertEquals(java.util.Arrays.asList("a", "d"), strings);
        // clearing a sub-list removes just its range
        colors.add(Color.BLUE);
        strings.add("e");
        // subList uses an exclusive end, so this removes only index 1: RED, BLACK, BLUE becomes
        // RED, BLUE.
        colors.subList(1, 2).clear();
        strings.subList(1, 2).clear();
        assertEquals(java.util.Arrays.asList(Color.RED, Color.BLUE), colors);
        assertEquals(java.util.Arrays.asList("a", "e"), strings);
    }

    @Test
    public void colorGridClickAboveTheLastRowHitsNothing() {
        ColorGrid s = new ColorGrid();
        chart = ChartTestSupport.chartWith(s);
        // irregular x (last steps 10), regular z steps of 2: the last row spans z 4 to 6
        for (double x : new double[] { 0, 1, 11, 21 })
            for (double z : new double[] { 0, 2, 4 }) s.add(x, x + z, z);
        ChartTestSupport.paint(chart);
        // x 0.5 lies inside the first column and z 9 lies above the last row's top of 6, so -1 is
        // expected.
        assertEquals(-1, s.clicked(s.getHorizAxis().calcPosValue(0.5), s.getVertAxis().calcPosValue(9)));
    }

    @Test
    public void custom3DPaletteValueColorPastTheLastPoint() {
        Custom3DPalette s = new Custom3DPalette();
        for (int i = 0; i < 16; i++) s.add(i, i, i);
        // getCount is one past the last index; there getValueColor must give the series colour.
        assertEquals(s.getColor(), s.getValueColor(s.getCount()));
    }

    @Test
    public void custom3DPaletteLegendWithOneRowShowsTheTopEntry() {
        Custom3DPalette s = new Custom3DPalette();
        chart = ChartTestSupport.chartWith(s);
        s.fillSampleValues(8);
        ChartTestSupport.paint(chart);
        // Colour and text of legend row 0 are taken with two rows allowed, then compared with the
        // same values when only one row is allowed.
        chart.getLegend().setMaxNumRows(2);
        Color color = s.legendItemColor(0);
        String text = s.getLegendString(0, LegendTextStyle.PLAIN);
        chart.getLegend().setMaxNumRows(1);
        assertEquals(color, s.legendItemColor(0));
        assertEquals(text, s.getLegendString(0, LegendTextStyle.PLAIN));
    }

    @Test
    public void custom3DPaletteAddPaletteKeepsTheOrder() {
        Custom3DPalette s = new Custom3DPalette();
        s.addPalette(1, Color.RED);
        s.addPalette(3, Color.BLUE);
        // addPalette returns the index it used: value 2 goes between 1 and 3 at index 1, which
        // moves the step for 3 to index 2.
        assertEquals(1, s.addPalette(2, Color.GREEN));
        assertEquals(3, s.getPalette().getPalette(2).upToValue, 0);
    }

    @Test
    public void custom3DPaletteKeepsItsColoursWhenRestored() {
        // readResolve is what deserializing calls
        var s = new Custom3DPalette() {
            @Override
            protected Object readResolve() {
                return super.readResolve();
            }
        };
        s.setStartColor(Color.RED);
        s.setPaletteStyle(PaletteStyle.STRONG);
        // Called after the setters, as deserializing would; the start colour and palette style
        // must be kept.
        s.readResolve();
        assertEquals(Color.RED, s.getStartColor());
        assertEquals(PaletteStyle.STRONG, s.getPaletteStyle());
    }

    @Test
    public void horizBarSideBySideIsDrawnBackwards() {
        var s = new HorizBar() {
            // Gives the test access to drawSeriesForward for index 0.
            boolean forward() {
                return drawSeriesForward(0);
            }
        };
        chart = ChartTestSupport.chartWith(s);
        // Side-by-side mode is set after the series joins the chart.
        s.setMultiBar(MultiBars.SIDE);
        assertFalse(s.forward());
    }

    @Test
    public void horizBarPointOfEmptyColourIsNotDrawn() {
        HorizBar s = new HorizBar() {
            @Override
            public Color getValueColor(int valueIndex) {
                // Index 1 reports Color.EMPTY, so bar 1 must not be painted.
                return valueIndex == 1 ? Color.EMPTY : super.getValueColor(valueIndex);
            }
        };
        chart = ChartTestSupport.chartWith(s);
        s.add(2);
        s.add(5);
        s.add(8);
        Bitmap bmp = ChartTestSupport.paint(chart);
        // nothing is drawn above the chart rectangle
        Rectangle r = chart.getChartRect(), top = new Rectangle(r.x, 0, r.width, 3);
        // All r.width * 3 pixels of the strip must be within 10 of white.
        assertEquals(r.width * 3, ChartTestSupport.count(bmp, top, 0xFFFFFF, 10));
    }

    @Test
    public void horizBarCenterMarkSitsMidwayAlongTheBar() {
        final int[] mark = new int[2];
        HorizBar s = new HorizBar() {
            @Override
            protected void drawMark(int markIndex, String markText, SeriesMarksPosition pos) {
                super.drawMark(markIndex, markText, pos);
                // Records the left edge and width of mark 2, the mark of the bar for value 8.
                if (markIndex == 2) {
                    mark[0] = pos.leftTop.x;
                    mark[1] = pos.width;
                }
            }
        };
        chart = ChartTestSupport.chartWith(s);
        s.getMarks().setVisible(true);
        s.setMarksOnBar(true);
        s.setMarksLocation(MarksLocation.Center);
        s.add(2);
        s.add(5);
        s.add(8);
        ChartTestSupport.paint(chart);
        int origin = s.getHorizAxis().calcPosValue(0), end = s.getHorizAxis().calcPosValue(8);
        // The mark's centre must be within 1 pixel of the midpoint between the axis positions of 0
        // and 8.
        assertEquals((origin + end) / 2, mark[0] + mark[1] / 2, 1);
    }

    @Test
    public void linearGaugeWithHiddenAxisDrawsHandAndRanges() {
        LinearGauge s = new LinearGauge();
        chart = ChartTestSupport.chartWith(s);
        // With the axis hidden, the hand and green range must still be drawn.
        s.getAxis().setVisible(false);
        s.setValue(70);
        Bitmap bmp = ChartTestSupport.paint(chart);
        assertTrue("hand", count(bmp, 0xFFA000, 30) > 300);
        assertTrue("green range", count(bmp, 0x008000, 30) > 50);
    }

    @Test
    public void circularGaugeHandShadowOfZeroWidth() {
        CircularGauge s = new CircularGauge();
        chart = ChartTestSupport.chartWith(s);
        // A hand shadow of width 0 must still leave the hand visible.
        s.getHand().getShadow().setWidth(0);
        s.setValue(50);
        assertTrue("hand", count(ChartTestSupport.paint(chart), 0xFFA000, 60) > 30);
    }

    @Test
    public void circularGaugeFaceBrushBeforeAChart() {
        // The face brush exists on a gauge that was never added to a chart.
        assertNotNull(new CircularGauge().getFaceBrush());
    }
}
