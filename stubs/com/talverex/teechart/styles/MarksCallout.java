// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.ChartPen;

/** The line from a point to its mark. */
public class MarksCallout {
    private int length = 8, distance;
    private final ChartPen arrow = new ChartPen();

    public int getLength() { return length; }
    public void setLength(int v) { length = v; }
    public int getDistance() { return distance; }
    public void setDistance(int v) { distance = v; }
    public ChartPen getArrow() { return arrow; }
}
