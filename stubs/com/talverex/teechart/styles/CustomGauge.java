// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * A gauge showing one value (point 0) between a minimum and a maximum, with a frame, a face,
 * an axis with ticks, red and green ranges and a hand. draw: setValues, frame, face, axis, hand.
 */
public class CustomGauge extends Series {
    /** Colours by role: 0-2 frame bands, 4-5 face, 6-8 red line, 9-11 green line, 12-15 hand, 16-23 centre, labels, ticks. */
    public static final Color[] BlackPalette = palette(new Color(64, 64, 64), new Color(32, 32, 32), new Color(96, 96, 96),
            Color.BLACK, new Color(40, 40, 40), Color.BLACK, Color.RED, new Color(200, 0, 0), new Color(128, 0, 0),
            Color.GREEN, new Color(0, 160, 0), new Color(0, 96, 0), new Color(255, 160, 0), new Color(255, 200, 0),
            new Color(255, 128, 0), new Color(200, 96, 0), Color.SILVER, Color.GRAY, Color.WHITE, Color.SILVER,
            Color.WHITE, Color.WHITE, Color.WHITE, Color.SILVER);
    public static final Color[] BluesPalette = palette(new Color(0, 0, 96), new Color(0, 0, 160), new Color(64, 64, 200),
            Color.BLACK, new Color(200, 220, 255), new Color(120, 160, 230), Color.RED, new Color(200, 0, 0),
            new Color(128, 0, 0), Color.GREEN, new Color(0, 160, 0), new Color(0, 96, 0), Color.NAVY,
            new Color(0, 0, 200), new Color(0, 0, 160), new Color(0, 0, 128), Color.NAVY, Color.BLUE, Color.WHITE,
            Color.GRAY, Color.NAVY, Color.NAVY, Color.NAVY, Color.BLUE);

    private static Color[] palette(Color... c) { return c; }

    public static Color getGaugePaletteColor(int index, Color[] palette) {
        if (palette == null || palette.length == 0) return Color.BLACK;
        return palette[Math.abs(index) % palette.length];
    }

    /** useAxis has no initializer: one would run after setChart (called by Series' constructor) and undo its value. */
    protected boolean calcVisiblePoints = true, useAxis;
    protected double fminimum, fmaximum = 100, fredLineStartValue, fredLineEndValue, fgreenLineStartValue, fgreenLineEndValue;
    protected Rectangle iNewRectangle = new Rectangle(), iOrigRectangle = new Rectangle();
    protected double iRange;
    private Rectangle customBounds = new Rectangle();
    private boolean horizontal = true, visible = true;
    private GaugeSeriesPointer hand, ticks, minorTicks, redLine, greenLine;
    private CFrame frame;
    private ChartBrush faceBrush;
    private Color[] gaugeColorPalette = BlackPalette;
    private int minorTickDistance;
    private HorizontalAxis horizontalAxis = HorizontalAxis.BOTTOM;
    private VerticalAxis verticalAxis = VerticalAxis.LEFT;

    public CustomGauge() {
        this((IBaseChart) null);
    }

    public CustomGauge(IBaseChart c) {
        super(c);
    }

    public boolean getUseAxes() { return useAxis; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; setActive(v); }
    public boolean getHorizontal() { return horizontal; }
    public void setHorizontal(boolean v) { horizontal = v; invalidate(); }
    public HorizontalAxis getHorizontalAxis() { return horizontalAxis; }
    public void setHorizontalAxis(HorizontalAxis v) { horizontalAxis = v; }
    public VerticalAxis getVerticalAxis() { return verticalAxis; }
    public void setVerticalAxis(VerticalAxis v) { verticalAxis = v; }
    public void setCustomHorizAxis(Axis a) { setHorizAxis(a); }
    public void setCustomVertAxis(Axis a) { setVertAxis(a); }
    public Rectangle getCustomBounds() { return customBounds; }
    public void setCustomBounds(Rectangle r) { customBounds = r == null ? new Rectangle() : r; }

    public double getMinimum() { return fminimum; }
    public void setMinimum(double v) { fminimum = v; invalidate(); }
    public double getMaximum() { return fmaximum; }
    public void setMaximum(double v) { fmaximum = v; invalidate(); }
    public double getRedLineStartValue() { return fredLineStartValue; }
    public void setRedLineStartValue(double v) { fredLineStartValue = v; }
    public double getRedLineEndValue() { return fredLineEndValue; }
    public void setRedLineEndValue(double v) { fredLineEndValue = v; }
    public double getGreenLineStartValue() { return fgreenLineStartValue; }
    public void setGreenLineStartValue(double v) { fgreenLineStartValue = v; }
    public double getGreenLineEndValue() { return fgreenLineEndValue; }
    public void setGreenLineEndValue(double v) { fgreenLineEndValue = v; }
    public int getMinorTickDistance() { return minorTickDistance; }
    public void setMinorTickDistance(int v) { minorTickDistance = v; }

    public double getValue() { return getCount() > 0 ? mandatory.getValue(0) : 0; }

    public void setValue(double value) {
        if (getCount() == 0) add(value); else mandatory.setValue(0, value);
        invalidate();
    }

    public Axis getAxis() { return horizontal ? getHorizAxis() : getVertAxis(); }

    public Color[] getGaugeColorPalette() { return gaugeColorPalette; }

    public void setGaugeColorPalette(Color[] p) {
        gaugeColorPalette = p;
        getFrame().setGaugeColorPalette(p);
        getFaceBrush().setColor(getGaugePaletteColor(4, p));
        getRedLine().setColor(getGaugePaletteColor(6, p));
        getGreenLine().setColor(getGaugePaletteColor(9, p));
        getHand().setColor(getGaugePaletteColor(12, p));
        getTicks().setColor(getGaugePaletteColor(22, p));
        getMinorTicks().setColor(getGaugePaletteColor(23, p));
    }

    private GaugeSeriesPointer pointer(GaugePointerStyles style, int h, int v) {
        GaugeSeriesPointer p = new GaugeSeriesPointer(chart, this);
        p.setGaugePointerStyle(style);
        p.setHorizSize(h);
        p.setVertSize(v);
        return p;
    }

    public GaugeSeriesPointer getHand() {
        if (hand == null) hand = pointer(GaugePointerStyles.RECTANGLE, 4, 4);
        return hand;
    }
    public GaugeSeriesPointer getTicks() {
        if (ticks == null) ticks = pointer(GaugePointerStyles.RECTANGLE, 2, 10);
        return ticks;
    }
    public GaugeSeriesPointer getMinorTicks() {
        if (minorTicks == null) minorTicks = pointer(GaugePointerStyles.RECTANGLE, 1, 5);
        return minorTicks;
    }
    public GaugeSeriesPointer getRedLine() {
        if (redLine == null) redLine = pointer(GaugePointerStyles.RECTANGLE, 4, 4);
        return redLine;
    }
    public GaugeSeriesPointer getGreenLine() {
        if (greenLine == null) greenLine = pointer(GaugePointerStyles.RECTANGLE, 4, 4);
        return greenLine;
    }
    public CFrame getFrame() {
        if (frame == null) frame = new CFrame(chart, gaugeColorPalette);
        return frame;
    }
    public ChartBrush getFaceBrush() {
        if (faceBrush == null) faceBrush = new ChartBrush(chart, Color.WHITE);
        return faceBrush;
    }

    public void setChart(IBaseChart c) {
        super.setChart(c);
        for (SeriesPointer p : new SeriesPointer[] { hand, ticks, minorTicks, redLine, greenLine })
            if (p != null) p.setChart(c);
    }

    protected Graphics3D prepareGraphics(ChartPen pen, ChartBrush brush) {
        Graphics3D g = chart.getGraphics3D();
        g.setPen(pen);
        g.setBrush(brush);
        return g;
    }

    /** The gauge rectangle: the custom bounds, or the chart rectangle less a small margin. */
    protected void calcOrigRectangle() {
        if (customBounds != null && !customBounds.isEmpty()) {
            iOrigRectangle = customBounds.copy();
        } else {
            iOrigRectangle = chart.getChartRect().copy();
            iOrigRectangle.grow(-4, -4);
        }
    }

    /** The face: the gauge rectangle less the frame. */
    protected void calcNewRectangle() {
        iNewRectangle = iOrigRectangle.copy();
        if (getFrame().getVisible()) {
            int w = getFrame().calcWidth(iNewRectangle);
            iNewRectangle.grow(-w, -w);
        }
    }

    protected void setValues() {
        iRange = fmaximum - fminimum;
    }

    public void draw(Graphics3D g) {
        draw();
    }

    public void draw() {
        if (chart == null || !visible) return;
        setValues();
        if (getFrame().getVisible()) getFrame().drawRectangle(iOrigRectangle);
        ChartPen none = new ChartPen();
        none.setVisible(false);
        drawFace(prepareGraphics(none, getFaceBrush()));
        IGraphics3D g = prepareGraphics(getAxis() == null ? none : getAxis().getAxisPen(), null);
        drawAxis(g);
        drawHand(g);
    }

    protected void drawFace(IGraphics3D g) {
    }

    protected void drawAxis(IGraphics3D g) {
    }

    protected void drawHand(IGraphics3D g) {
    }

    protected void drawColorLines(IGraphics3D g) {
    }

    /** A major tick: the three lines between the matching points. */
    protected void drawAxisTick(IGraphics3D g, Point p1, Point p2, Point p3, Point p1M, Point p2M, Point p3M) {
        g.setPen(getTicks().getPen());
        g.getPen().setColor(getTicks().getColor());
        g.line(p1, p1M);
        g.line(p2, p2M);
        g.line(p3, p3M);
    }

    protected void drawAxisMinorTick(IGraphics3D g, Point p, Point p2) {
        g.setPen(getMinorTicks().getPen());
        g.getPen().setColor(getMinorTicks().getColor());
        g.line(p, p2);
    }
}
