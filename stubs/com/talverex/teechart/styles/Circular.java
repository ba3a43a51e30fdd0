// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;

/**
 * A series drawn inside a circle (or ellipse) fitted in the chart rectangle; it places its
 * points itself, so no axis uses it.
 */
public class Circular extends Series {
    protected Rectangle rCircleRect = new Rectangle();
    protected boolean circled = true, iAdjustCircleForMarks = true;
    protected Color circleBackColor = Color.EMPTY;
    protected Gradient circleGradient;
    protected int iCircleXCenter, iCircleYCenter, iXRadius, iYRadius;

    public Circular() {
        this((IBaseChart) null);
    }

    public Circular(IBaseChart c) {
        super(c);
    }

    public boolean getUseAxes() { return false; }
    protected int rotationAngle;
    public int getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(int v) { rotationAngle = v; invalidate(); }
    public boolean getCircled() { return circled; }
    public void setCircled(boolean v) { circled = v; invalidate(); }
    public Rectangle getCircleRect() { return rCircleRect; }
    public int getCircleWidth() { return rCircleRect.width; }
    public int getCircleHeight() { return rCircleRect.height; }
    public int getCircleXCenter() { return iCircleXCenter; }
    public int getCircleYCenter() { return iCircleYCenter; }
    public int getXRadius() { return iXRadius; }
    public int getYRadius() { return iYRadius; }
    public Color getCircleBackColor() { return circleBackColor; }
    public void setCircleBackColor(Color c) { circleBackColor = c; invalidate(); }
    public Gradient getCircleGradient() {
        if (circleGradient == null) circleGradient = new Gradient();
        return circleGradient;
    }
    protected Gradient calcCircleGradient() {
        return circleGradient != null && circleGradient.getVisible() ? circleGradient : null;
    }
    protected Color calcCircleBackColor() {
        return circleBackColor.isEmpty() ? Color.WHITE : circleBackColor;
    }

    /** The circle rectangle: the chart rectangle less a small margin, square when circled. */
    protected void setCircleRect() {
        Rectangle r = chart.getChartRect().copy();
        r.grow(-4, -4);
        if (circled) {
            int side = Math.min(r.width, r.height);
            r = new Rectangle(r.x + (r.width - side) / 2, r.y + (r.height - side) / 2, side, side);
        }
        rCircleRect = r;
    }

    /** Angle in radians (0 to 2 pi, counterclockwise from 3 o'clock) of (x, y) about the centre. */
    public double pointToAngle(int x, int y) {
        double a = Math.atan2(iCircleYCenter - y, x - iCircleXCenter);
        return a < 0 ? a + 2 * Math.PI : a;
    }

    /** Squares the circle rectangle (when circled) and recomputes centre and radii. */
    protected void reCalcCircleRect() {
        if (circled) {
            Rectangle r = rCircleRect;
            int side = Math.min(r.width, r.height);
            rCircleRect = new Rectangle(r.x + (r.width - side) / 2, r.y + (r.height - side) / 2, side, side);
        }
        calcCircleCenter();
    }

    protected void adjustCircleRect() {
    }

    /** Centre and radii from the circle rectangle. */
    protected void calcCircleCenter() {
        iXRadius = rCircleRect.width / 2;
        iYRadius = rCircleRect.height / 2;
        iCircleXCenter = rCircleRect.x + iXRadius;
        iCircleYCenter = rCircleRect.y + iYRadius;
    }

    protected void doBeforeDrawValues() {
        super.doBeforeDrawValues();
        setCircleRect();
        adjustCircleRect();
        calcCircleCenter();
    }
}
