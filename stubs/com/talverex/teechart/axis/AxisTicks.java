// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import com.talverex.teechart.drawing.ChartPen;

/** A tick pen with a length in pixels. */
public class AxisTicks extends ChartPen {
    private int length;

    public AxisTicks(int length) {
        this.length = length;
    }

    public int getLength() { return length; }
    public void setLength(int v) { length = v; }
}
