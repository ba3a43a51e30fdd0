// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

public class PointDouble {
    public double x, y;

    public PointDouble() {
    }

    public PointDouble(double x, double y) {
        this.x = x; this.y = y;
    }

    public static com.talverex.teechart.drawing.Point round(PointDouble p) {
        return new com.talverex.teechart.drawing.Point((int) Math.round(p.x), (int) Math.round(p.y));
    }
}
