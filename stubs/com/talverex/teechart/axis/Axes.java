// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;

public class Axes {
    private final Axis left, bottom, right, top;
    private boolean visible = true;

    public Axes(IBaseChart chart) {
        left = new Axis(chart, false, false);
        right = new Axis(chart, false, true);
        bottom = new Axis(chart, true, false);
        top = new Axis(chart, true, true);
    }

    public Axis getLeft() { return left; }
    public Axis getRight() { return right; }
    public Axis getBottom() { return bottom; }
    public Axis getTop() { return top; }
    private boolean drawBehind = true;
    public boolean getDrawBehind() { return drawBehind; }
    public void setDrawBehind(boolean v) { drawBehind = v; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }

    /** Sets each axis' pixel span from the chart rectangle and its range from its series. */
    public void adjust(Rectangle r) {
        for (Axis a : new Axis[] { left, right, bottom, top }) a.adjust(r);
    }
}
