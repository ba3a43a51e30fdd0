// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.styles.Series;

/**
 * One axis: a range (from its series unless set by hand) mapped linearly onto a pixel span of the
 * chart rectangle. Vertical axes grow upwards.
 */
public class Axis {
    protected IBaseChart chart;
    private boolean horizontal, otherSide;
    private int minorTickCount = 3;
    private double minimum, maximum = 1;
    private boolean automatic = true, visible = true, inverted;
    public int iStartPos, iEndPos, iAxisSize;
    private int position;
    private double increment;
    private final ChartPen axisPen = new ChartPen();
    private final AxisTicks ticks = new AxisTicks(4);
    private final AxisTicks minorTicks = new AxisTicks(2);
    private final GridPen grid = new GridPen();
    private final AxisLabels labels = new AxisLabels();
    private final AxisTitle title = new AxisTitle();

    public Axis(IBaseChart chart, boolean horizontal, boolean otherSide) {
        this.chart = chart; this.horizontal = horizontal; this.otherSide = otherSide;
    }

    public Axis(IBaseChart chart) {
        this(chart, false, false);
    }

    public Axis() {
        this(null, false, false);
    }

    public void setHorizontal(boolean v) { horizontal = v; }
    public int getMinorTickCount() { return minorTickCount; }
    public void setMinorTickCount(int v) { minorTickCount = v; }

    public boolean getHorizontal() { return horizontal; }
    public boolean getOtherSide() { return otherSide; }
    public double getMinimum() { return minimum; }
    public void setMinimum(double v) { minimum = v; automatic = false; }
    public double getMaximum() { return maximum; }
    public void setMaximum(double v) { maximum = v; automatic = false; }
    public void setMinMax(double min, double max) { minimum = min; maximum = max; automatic = false; }
    public boolean getAutomatic() { return automatic; }
    public void setAutomatic(boolean v) { automatic = v; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public boolean getInverted() { return inverted; }
    public void setInverted(boolean v) { inverted = v; }
    public double getIncrement() { return increment; }
    public void setIncrement(double v) { increment = v; }
    public ChartPen getAxisPen() { return axisPen; }
    public AxisTicks getTicks() { return ticks; }
    public AxisTicks getMinorTicks() { return minorTicks; }
    public GridPen getGrid() { return grid; }
    public AxisLabels getLabels() { return labels; }
    public AxisTitle getTitle() { return title; }
    public int getPosition() { return position; }
    public boolean isDepthAxis() { return false; }

    private boolean owns(Series s) {
        return s.getActive() && s.getUseAxes() && (horizontal ? s.getHorizAxis() == this : s.getVertAxis() == this) && s.getCount() > 0;
    }

    public boolean hasSeries() {
        if (chart == null) return false;
        for (int i = 0; i < chart.getSeriesCount(); i++) if (owns(chart.getSeries(i))) return true;
        return false;
    }

    /** True when the values this axis shows are dates (the series' x or y list says so). */
    public boolean isDateTime() {
        if (chart == null) return false;
        for (int i = 0; i < chart.getSeriesCount(); i++) {
            Series s = chart.getSeries(i);
            if (owns(s) && (horizontal ? s.getXValues() : s.getYValues()).getDateTime()) return true;
        }
        return false;
    }

    public void adjust(Rectangle r) {
        if (horizontal) {
            iStartPos = r.x; iEndPos = r.getRight(); position = otherSide ? r.y : r.getBottom();
        } else {
            iStartPos = r.y; iEndPos = r.getBottom(); position = otherSide ? r.getRight() : r.x;
        }
        iAxisSize = iEndPos - iStartPos;
        if (!automatic || chart == null) return;
        boolean any = false;
        double min = 0, max = 0;
        for (int i = 0; i < chart.getSeriesCount(); i++) {
            Series s = chart.getSeries(i);
            if (!owns(s)) continue;
            double a = horizontal ? s.getMinXValue() : s.getMinYValue();
            double b = horizontal ? s.getMaxXValue() : s.getMaxYValue();
            if (!any) { min = a; max = b; any = true; } else { min = Math.min(min, a); max = Math.max(max, b); }
        }
        if (!any) return;
        if (min == max) { min -= 1; max += 1; }
        minimum = min; maximum = max;
    }

    /** Linear value-to-pixel mapping over [iStartPos, iEndPos]. */
    public int calcPosValue(double value) {
        double range = maximum - minimum;
        double f = range == 0 ? 0 : (value - minimum) / range;
        if (!horizontal) f = 1 - f;
        if (inverted) f = 1 - f;
        return (int) Math.round(iStartPos + f * (iEndPos - iStartPos));
    }

    public int calcXPosValue(double value) { return calcPosValue(value); }
    public int calcYPosValue(double value) { return calcPosValue(value); }

    public double getMinAxisIncrement() { return 1e-12; }

    public int calcSizeValue(double value) {
        double range = maximum - minimum;
        return range == 0 ? 0 : (int) Math.round(value * (iEndPos - iStartPos) / range);
    }

    public double calcPosPoint(int pos) {
        double f = (pos - iStartPos) / (double) Math.max(1, iEndPos - iStartPos);
        if (!horizontal) f = 1 - f;
        if (inverted) f = 1 - f;
        return minimum + f * (maximum - minimum);
    }

    public String labelText(double value) {
        if (isDateTime()) return new SimpleDateFormat(labels.getDateTimeFormat()).format(new Date((long) value));
        return new DecimalFormat(labels.getValueFormat()).format(value);
    }

    /** The values the labels and ticks go at: a rounded step for numbers, even parts for dates. */
    public double[] labelValues(IGraphics3D g) {
        int span = Math.abs(iEndPos - iStartPos);
        int room = horizontal ? g.textWidth(labelText(maximum)) + 20 : g.getFontHeight() * 2 + 4;
        int n = Math.max(1, Math.min(10, span / Math.max(1, room)));
        double range = maximum - minimum;
        double step = increment > 0 ? increment : range / n;
        if (!isDateTime() && increment <= 0 && range > 0) {
            double mag = Math.pow(10, Math.floor(Math.log10(step)));
            double m = step / mag;
            step = (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * mag;
        }
        if (step <= 0) return new double[] { minimum };
        double first = isDateTime() || increment > 0 ? minimum : Math.ceil(minimum / step - 1e-9) * step;
        int count = (int) Math.floor((maximum - first) / step + 1e-9) + 1;
        double[] result = new double[Math.max(0, Math.min(count, 50))];
        for (int i = 0; i < result.length; i++) result[i] = first + i * step;
        return result;
    }

    /** Axis line, ticks, grid and labels along the chart rectangle. */
    public void draw(IGraphics3D g) {
        Rectangle r = chart.getChartRect();
        if (axisPen.getVisible()) {
            g.setPen(axisPen);
            if (horizontal) g.horizontalLine(iStartPos, iEndPos, position);
            else g.verticalLine(position, iStartPos, iEndPos);
        }
        g.setFont(labels.getFont());
        for (double v : labelValues(g)) {
            int p = calcPosValue(v);
            if (grid.getVisible()) {
                g.setPen(grid);
                if (horizontal) g.verticalLine(p, r.y, r.getBottom());
                else g.horizontalLine(r.x, r.getRight(), p);
            }
            g.setPen(ticks);
            if (horizontal) g.verticalLine(p, position, position + (otherSide ? -4 : 4));
            else g.horizontalLine(position + (otherSide ? 4 : -4), position, p);
            if (!labels.getVisible()) continue;
            String s = labelText(v);
            if (horizontal) {
                g.setTextAlign(StringAlignment.CENTER);
                g.textOut(p, otherSide ? position - 6 - g.getFontHeight() : position + 6, s);
            } else {
                g.setTextAlign(otherSide ? StringAlignment.NEAR : StringAlignment.FAR);
                g.textOut(position + (otherSide ? 6 : -6), p - g.getFontHeight() / 2, s);
            }
        }
        g.setTextAlign(StringAlignment.NEAR);
    }
}
