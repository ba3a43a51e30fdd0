// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * Bars from an origin to each value. The bar thickness comes from the number of bars: the pixel
 * span of the position axis divided by its range, times barSizePercent.
 */
public class CustomBar extends Series {
    protected int barSizePercent = 70, iBarSize, conePercent = 0, iNumBars = 1, iOrderPos = 1, iPreviousCount;
    protected Rectangle iBarBounds = new Rectangle();
    protected Color normalBarColor = Color.EMPTY;
    protected boolean bDark3D = true, bUseOrigin = true, marksOnBar;
    protected double dOrigin;
    protected MultiBars iMultiBar = MultiBars.NONE;
    protected BarStyle barStyle = BarStyle.RECTANGLE;
    protected MarksLocation marksLocation = MarksLocation.End;
    protected int offsetPercent;

    public CustomBar() {
        this((IBaseChart) null);
    }

    public CustomBar(IBaseChart c) {
        super(c);
        vxValues.setOrder(ValueListOrder.ASCENDING);
    }

    /** X holds the bar lengths and Y the positions. */
    protected void setHorizontal() {
        mandatory = vxValues;
        notMandatory = vyValues;
        yMandatory = false;
    }

    public Gradient getGradient() { return bBrush.getGradient(); }
    public int getBarSizePercent() { return barSizePercent; }
    public void setBarSizePercent(int v) { barSizePercent = v; invalidate(); }
    public BarStyle getBarStyle() { return barStyle; }
    public void setBarStyle(BarStyle s) { barStyle = s; invalidate(); }
    public MultiBars getMultiBar() { return iMultiBar; }
    public void setMultiBar(MultiBars m) { iMultiBar = m; invalidate(); }
    public boolean getUseOrigin() { return bUseOrigin; }
    public void setUseOrigin(boolean v) { bUseOrigin = v; }
    public double getOrigin() { return dOrigin; }
    public void setOrigin(double v) { dOrigin = v; }
    public boolean getMarksOnBar() { return marksOnBar; }
    public void setMarksOnBar(boolean v) { marksOnBar = v; }
    public MarksLocation getMarksLocation() { return marksLocation; }
    public void setMarksLocation(MarksLocation v) { marksLocation = v; }
    public Rectangle getBarBounds() { return iBarBounds; }
    public int getBarSize() { return iBarSize; }

    protected BarStyle doGetBarStyle(int valueIndex) { return barStyle; }

    protected void doBeforeDrawValues() {
        super.doBeforeDrawValues();
        com.talverex.teechart.axis.Axis a = yMandatory ? getHorizAxis() : getVertAxis();
        double range = a.getMaximum() - a.getMinimum();
        double slot = range <= 0 ? Math.abs(a.iAxisSize) : Math.abs(a.iAxisSize) / range;
        iBarSize = Math.max(1, (int) Math.round(slot * barSizePercent / 100.0 / Math.max(1, iNumBars)));
    }

    /** Half a slot of room on each side of the positions. */
    public double getMinXValue() { return yMandatory ? super.getMinXValue() - 0.5 : super.getMinXValue(); }
    public double getMaxXValue() { return yMandatory ? super.getMaxXValue() + 0.5 : super.getMaxXValue(); }
    public double getMinYValue() { return yMandatory ? minMandatoryValue(super.getMinYValue()) : super.getMinYValue() - 0.5; }
    public double getMaxYValue() { return yMandatory ? maxMandatoryValue(super.getMaxYValue()) : super.getMaxYValue() + 0.5; }

    protected double minMandatoryValue(double value) { return bUseOrigin ? Math.min(value, dOrigin) : value; }
    protected double maxMandatoryValue(double value) { return bUseOrigin ? Math.max(value, dOrigin) : value; }

    protected int internalGetOriginPos(int valueIndex, int defaultOrigin) {
        if (!bUseOrigin) return defaultOrigin;
        return yMandatory ? calcYPosValue(dOrigin) : calcXPosValue(dOrigin);
    }

    protected int getOriginPos(int valueIndex) {
        return internalGetOriginPos(valueIndex, getVertAxis().iEndPos);
    }

    /** Sum of the values of earlier stacked series at this index (or of all, for the total). */
    protected double pointOrigin(int valueIndex, boolean sumAll) {
        double result = 0;
        if (chart == null) return 0;
        for (int i = 0; i < chart.getSeriesCount(); i++) {
            Series s = chart.getSeries(i);
            if (!sumAll && s == this) break;
            if (s.getActive() && s.getClass() == getClass() && valueIndex < s.getCount())
                result += s.mandatory.getValue(valueIndex);
        }
        return result;
    }

    protected int applyBarOffset(int position) {
        return position + (int) Math.round(iBarSize * offsetPercent / 100.0);
    }

    protected int maxMarkWidth() {
        int m = 0;
        for (int i = 0; i < getCount(); i++) m = Math.max(m, marks.textWidth(i));
        return m;
    }

    protected int internalCalcMarkLength(int valueIndex) { return 0; }

    protected int calcMarkLength(int valueIndex) {
        return getCount() > 0 && marks.getVisible() ? internalCalcMarkLength(valueIndex) : 0;
    }

    protected void internalApplyBarMargin(Margins margin) {
        margin.min += iBarSize / 2;
        margin.max += iBarSize / 2;
    }

    protected void setPenBrushBar(Color c) {
        IGraphics3D g = chart.getGraphics3D();
        g.setPen(getPen());
        g.setBrush(bBrush);
        g.getBrush().setColor(c);
    }

    protected void barRectangle(Color c, Rectangle r) {
        chart.getGraphics3D().rectangle(r);
    }

    protected void doBarGradient(int valueIndex, Rectangle r) {
        IGraphics3D g = chart.getGraphics3D();
        g.getBrush().getGradient().setVisible(true);
        g.getBrush().getGradient().setEndColor(getValueColor(valueIndex));
        g.rectangle(r);
        g.getBrush().getGradient().setVisible(false);
    }

    protected void doGradient3D(int valueIndex, Point p0, Point p1) {
        doBarGradient(valueIndex, new Rectangle(Math.min(p0.x, p1.x), Math.min(p0.y, p1.y),
                Math.abs(p1.x - p0.x), Math.abs(p1.y - p0.y)));
    }

    protected void drawTickLines(int startPos, int endPos, BarStyle style) {
    }

    protected void drawTickLine(int pos, BarStyle style) {
    }

    protected boolean drawSeriesForward(int index) { return true; }

    protected boolean internalClicked(int valueIndex, Point p) { return false; }

    public int clicked(int x, int y) {
        for (int i = firstVisible; i >= 0 && i <= lastVisible; i++)
            if (internalClicked(i, new Point(x, y))) return i;
        return -1;
    }
}
