// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import java.util.ArrayList;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.editors.gallery.Gallery;

/**
 * A list of points (x and y values, optional text and colour each) drawn on a chart. The chart
 * calls paintSeries: doBeforeDrawValues, draw (drawValue per visible point), doAfterDrawValues.
 */
public class Series implements ISeries {
    protected IBaseChart chart;
    protected int startZ, middleZ, endZ;
    protected ValueList vxValues, vyValues;
    protected ValueList mandatory, notMandatory;
    protected int firstVisible = -1, lastVisible = -1;
    protected Color color = Color.EMPTY;
    protected ChartBrush bBrush;
    protected ChartPen linePen, pen;
    protected SeriesMarks marks;
    protected boolean bColorEach, showInLegend = true, active = true, yMandatory = true;
    protected String title = "";
    protected final ArrayList<String> labels = new ArrayList<String>();
    protected ColorList iColors = new ColorList(16);
    private Axis customHorizAxis, customVertAxis;

    private static final Color[] DEFAULT_COLORS = { Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE,
            new Color(255, 0, 255), new Color(0, 128, 128) };

    public Series() {
        this((IBaseChart) null);
    }

    public Series(IBaseChart c) {
        vxValues = new ValueList(this, "X");
        vyValues = new ValueList(this, "Y");
        vxValues.setOrder(ValueListOrder.ASCENDING);
        mandatory = vyValues;
        notMandatory = vxValues;
        bBrush = new ChartBrush(c);
        linePen = new ChartPen(c);
        marks = new SeriesMarks(this);
        if (c != null) setChart(c);
    }

    public IBaseChart getChart() { return chart; }

    public void setChart(IBaseChart value) {
        if (chart == value) return;
        if (chart != null) chart.removeSeries(this);
        chart = value;
        if (chart != null) {
            chart.addSeries(this);
            if (color.isEmpty()) color = DEFAULT_COLORS[Math.max(0, chart.getSeriesIndexOf(this)) % DEFAULT_COLORS.length];
        }
    }

    public String getDescription() { return getClass().getSimpleName(); }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public boolean getActive() { return active; }
    public void setActive(boolean v) { active = v; }
    public Color getColor() { return color.isEmpty() ? Color.RED : color; }
    public void setColor(Color c) { color = c; }
    public boolean getColorEach() { return bColorEach; }
    public void setColorEach(boolean v) { bColorEach = v; }
    public ChartBrush getBrush() { return bBrush; }
    public ChartPen getPen() { return pen != null ? pen : linePen; }
    /** False for series that place their points themselves (circular ones): no axis uses them. */
    public boolean getUseAxes() { return true; }
    public ChartPen getLinePen() { return linePen; }
    public SeriesMarks getMarks() { return marks; }
    public ValueList getXValues() { return vxValues; }
    public ValueList getYValues() { return vyValues; }
    public ValueList getValues() { return mandatory; }
    public int getCount() { return vxValues.getCount(); }
    public boolean getHasZValues() { return false; }
    public boolean getYMandatory() { return yMandatory; }
    public int getFirstVisible() { return firstVisible; }
    public int getLastVisible() { return lastVisible; }

    public Axis getHorizAxis() {
        return customHorizAxis != null ? customHorizAxis : chart == null ? null : chart.getAxes().getBottom();
    }

    public Axis getVertAxis() {
        return customVertAxis != null ? customVertAxis : chart == null ? null : chart.getAxes().getLeft();
    }

    public void setHorizAxis(Axis a) { customHorizAxis = a; }
    public void setVertAxis(Axis a) { customVertAxis = a; }

    /** Adds a point; x values kept in ascending order. Returns its index. */
    public int add(double x, double y) {
        return add(x, y, "", Color.EMPTY);
    }

    public int add(double value) {
        return yMandatory ? add(getCount(), value) : add(value, getCount());
    }

    public int add(double x, double y, String text) {
        return add(x, y, text, Color.EMPTY);
    }

    public int add(double x, double y, Color c) {
        return add(x, y, "", c);
    }

    public int add(double x, double y, String text, Color c) {
        ValueList order = notMandatory.getOrder() != ValueListOrder.NONE ? notMandatory : mandatory;
        double key = order == vxValues ? x : y;
        int i = order.insertionIndex(key);
        vxValues.insert(i, x);
        vyValues.insert(i, y);
        addExtra(i);
        labels.add(i, text);
        while (iColors.getCount() < i) iColors.add(Color.EMPTY);
        iColors.add(i, c == null ? Color.EMPTY : c);
        invalidate();
        return i;
    }

    /** Lets subclasses with more value lists keep them in step with an insertion at index. */
    protected void addExtra(int index) {
    }

    public void delete(int index) {
        vxValues.removeAt(index);
        vyValues.removeAt(index);
        labels.remove(index);
        if (index < iColors.getCount()) iColors.remove(index);
        invalidate();
    }

    public void clear() {
        vxValues.clear();
        vyValues.clear();
        labels.clear();
        iColors.clear();
        invalidate();
    }

    public void invalidate() {
        if (chart != null) chart.invalidate();
    }

    public String getLabel(int index) { return index < labels.size() ? labels.get(index) : ""; }

    public String getMarkText(int index) {
        String s = getLabel(index);
        return s != null && s.length() > 0 ? s : new java.text.DecimalFormat("0.##").format(mandatory.getValue(index));
    }

    public Color getValueColor(int index) {
        Color c = index >= 0 ? iColors.getColor(index) : Color.EMPTY;
        return c.isEmpty() ? getColor() : c;
    }

    public void setValueColor(int index, Color c) { iColors.setColor(index, c); }

    public void fillSampleValues(int numValues) {
        clear();
        addSampleValues(numValues);
    }

    public void fillSampleValues() {
        fillSampleValues(10);
    }

    protected void addSampleValues(int numValues) {
        java.util.Random r = new java.util.Random(numValues);
        double y = 50;
        for (int i = 0; i < numValues; i++) {
            y += r.nextInt(21) - 10;
            if (yMandatory) add(i, y); else add(y, i);
        }
    }

    public double getMinXValue() { return vxValues.getMinimum(); }
    public double getMaxXValue() { return vxValues.getMaximum(); }
    public double getMinYValue() { return vyValues.getMinimum(); }
    public double getMaxYValue() { return vyValues.getMaximum(); }
    public double getMinZValue() { return 0; }
    public double getMaxZValue() { return 0; }

    public int getStartZ() { return startZ; }
    public int getMiddleZ() { return middleZ; }
    public int getEndZ() { return endZ; }

    public int calcXPosValue(double value) { return getHorizAxis().calcXPosValue(value); }
    public int calcYPosValue(double value) { return getVertAxis().calcYPosValue(value); }
    public int calcXSizeValue(double value) { return getHorizAxis().calcSizeValue(value); }
    public int calcYSizeValue(double value) { return getVertAxis().calcSizeValue(value); }
    /**
     * Only endUpdate repaints in this stub, and beginUpdate does nothing. In the library, changes
     * made between beginUpdate and endUpdate are held back, so the chart repaints once when the
     * last endUpdate is called.
     */
    public void beginUpdate() { }
    public void endUpdate() { invalidate(); }
    public int calcXPos(int index) { return calcXPosValue(vxValues.value[index]); }
    public int calcYPos(int index) { return calcYPosValue(vyValues.value[index]); }

    /** Index of the point at (x,y), or -1. */
    public int clicked(int x, int y) {
        for (int i = firstVisible; i >= 0 && i <= lastVisible; i++)
            if (Math.abs(calcXPos(i) - x) <= 3 && Math.abs(calcYPos(i) - y) <= 3) return i;
        return -1;
    }

    /**
     * In this stub every point counts as visible, from index 0 to count minus 1, whatever the axis
     * range is. The library limits the range to the points whose x values lie inside the
     * horizontal axis minimum and maximum.
     */
    public void calcFirstLastVisible() {
        firstVisible = getCount() > 0 ? 0 : -1;
        lastVisible = getCount() - 1;
    }

    public boolean getShowInLegend() { return showInLegend; }
    public void setShowInLegend(boolean v) { showInLegend = v; }
    public String getValueFormat() { return valueFormat; }
    public void setValueFormat(String v) { valueFormat = v; }
    protected String valueFormat = "#,##0.###";

    protected double setDoubleProperty(double oldValue, double newValue) {
        if (oldValue != newValue) invalidate();
        return newValue;
    }

    protected int setIntegerProperty(int oldValue, int newValue) {
        if (oldValue != newValue) invalidate();
        return newValue;
    }

    protected boolean setBooleanProperty(boolean oldValue, boolean newValue) {
        if (oldValue != newValue) invalidate();
        return newValue;
    }

    protected String setStringProperty(String oldValue, String newValue) {
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) invalidate();
        return newValue;
    }

    /** Random numbers for sample values, seeded by the count so samples repeat. */
    protected SeriesRandom randomBounds(int numValues) {
        return new SeriesRandom(numValues);
    }

    protected Color setColorProperty(Color oldValue, Color newValue) {
        if (oldValue != newValue) invalidate();
        return newValue;
    }

    protected Object readResolve() { return this; }

    protected int countLegendItems() { return getCount(); }
    public int getCountLegendItems() { return countLegendItems(); }
    public String getLegendString(int legendIndex, com.talverex.teechart.legend.LegendTextStyle textStyle) {
        return getMarkText(legendIndex);
    }
    public Color legendItemColor(int legendIndex) { return getValueColor(legendIndex); }

    protected void drawLegendShape(IGraphics3D g, int index, Rectangle rect) {
        g.getBrush().setColor(index < 0 ? getColor() : legendItemColor(index));
        g.rectangle(rect);
    }

    public void calcHorizMargins(Margins margin) {
    }

    public void calcVerticalMargins(Margins margin) {
    }

    /** The mark box of a point sits centred above it. */
    protected void drawMarks() {
        if (!marks.getVisible() || chart == null) return;
        Graphics3D g = graphics();
        for (int i = firstVisible; i >= 0 && i <= lastVisible; i++) {
            String s = getMarkText(i);
            SeriesMarksPosition pos = new SeriesMarksPosition();
            pos.width = g.textWidth(marks.getFont(), s);
            pos.height = g.fontTextHeight(marks.getFont());
            pos.arrowFrom = new com.talverex.teechart.drawing.Point(calcXPos(i), calcYPos(i));
            pos.arrowTo = new com.talverex.teechart.drawing.Point(pos.arrowFrom.x, pos.arrowFrom.y - marks.getArrowLength());
            pos.leftTop = new com.talverex.teechart.drawing.Point(pos.arrowTo.x - pos.width / 2, pos.arrowTo.y - pos.height);
            drawMark(i, s, pos);
        }
    }

    protected void drawMark(int valueIndex, String s, SeriesMarksPosition pos) {
        marks.drawMark(graphics(), s, pos);
    }

    public void createSubGallery(Gallery g) {
        g.createSubChart(com.talverex.teechart.languages.Language.getString("Normal"));
    }

    public void setSubGallery(int index) {
    }

    public void prepareForGallery(boolean isEnabled) {
        fillSampleValues(4);
    }

    public void galleryChanged3D(boolean is3D) {
    }

    protected void prepareLegendCanvas(IGraphics3D g, int itemIndex, Color textColor, ChartBrush brush) {
    }

    public void doBeforeDrawChart() {
    }

    protected void doBeforeDrawValues() {
    }

    protected void doAfterDrawValues() {
    }

    /** Draws every visible point. */
    protected void draw() {
        for (int i = firstVisible; i >= 0 && i <= lastVisible; i++) drawValue(i);
    }

    public void drawValue(int valueIndex) {
    }

    /** What the chart calls to paint this series. */
    public void paintSeries() {
        calcFirstLastVisible();
        doBeforeDrawValues();
        draw();
        doAfterDrawValues();
        drawMarks();
    }

    protected Graphics3D graphics() { return chart.getGraphics3D(); }

    public void dispose() {
    }
}
