// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

/** A gauge's frame: three coloured bands (outer, middle, inner) around the face. */
public class CFrame {
    protected IBaseChart chart;
    private boolean visible = true;
    private int width = 8;
    private double totalAngle = 360;
    private int rotationAngle;
    private final ChartBrush outerBand = new ChartBrush(), middleBand = new ChartBrush(), innerBand = new ChartBrush();
    public PointDouble[] InnerBandPoints = newPoints(), MiddleBandPoints = newPoints(), OuterBandPoints = newPoints();
    public double[] BandRadius = new double[3];
    public boolean ExtendInner;

    private static PointDouble[] newPoints() {
        return new PointDouble[] { new PointDouble(), new PointDouble(), new PointDouble(), new PointDouble() };
    }

    public CFrame(IBaseChart chart, Color[] palette) {
        this.chart = chart;
        setGaugeColorPalette(palette);
    }

    public void setChart(IBaseChart c) { chart = c; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
    public double getTotalAngle() { return totalAngle; }
    public void setTotalAngle(double v) { totalAngle = v; }
    public int getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(int v) { rotationAngle = v; }
    public ChartBrush getOuterBand() { return outerBand; }
    public ChartBrush getMiddleBand() { return middleBand; }
    public ChartBrush getInnerBand() { return innerBand; }

    public void setGaugeColorPalette(Color[] p) {
        if (p == null) return;
        outerBand.setColor(CustomGauge.getGaugePaletteColor(0, p));
        middleBand.setColor(CustomGauge.getGaugePaletteColor(1, p));
        innerBand.setColor(CustomGauge.getGaugePaletteColor(2, p));
    }

    /** Total band width: width percent of the smaller side, at least 3 pixels. */
    public int calcWidth(Rectangle r) {
        return Math.max(3, Math.min(r.width, r.height) * width / 100);
    }

    public PointDouble getRectCenter(Rectangle r) {
        return new PointDouble(r.x + r.width / 2.0, r.y + r.height / 2.0);
    }

    /** Three nested ellipses, outer to inner, filling the band. */
    public void draw(Rectangle r) {
        drawBands(r, true);
    }

    /** Three nested rectangles, outer to inner. */
    public void drawRectangle(Rectangle r) {
        drawBands(r, false);
    }

    private void drawBands(Rectangle rect, boolean ellipse) {
        if (chart == null || !visible) return;
        IGraphics3D g = chart.getGraphics3D();
        Rectangle r = rect.copy();
        int w = calcWidth(r), step = Math.max(1, w / 3);
        g.getPen().setVisible(false);
        ChartBrush[] bands = { outerBand, middleBand, innerBand };
        for (int i = 0; i < 3; i++) {
            g.setBrush(bands[i]);
            BandRadius[i] = r.width / 2.0;
            if (ellipse) g.ellipse(r); else g.rectangle(r);
            r.grow(-step, -step);
        }
    }
}
