// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.misc;

import com.talverex.teechart.drawing.Point;

public final class Utils {
    private Utils() {
    }

    public static int round(double v) { return (int) Math.round(v); }
    public static int round(float v) { return Math.round(v); }
    public static double sqr(double v) { return v * v; }
    public static double rad2Deg(double v) { return Math.toDegrees(v); }

    public static com.talverex.teechart.PointDouble offsetPoint(com.talverex.teechart.PointDouble p, double dx, double dy) {
        return new com.talverex.teechart.PointDouble(p.x + dx, p.y + dy);
    }

    public static Point[] rectToPolygon(com.talverex.teechart.Rectangle r) {
        return new Point[] { new Point(r.x, r.y), new Point(r.getRight(), r.y), new Point(r.getRight(), r.getBottom()),
                new Point(r.x, r.getBottom()) };
    }

    /** True when p lies within tolerance pixels of the segment from (x0,y0) to (x1,y1). */
    public static boolean pointInLineTolerance(Point p, int x0, int y0, int x1, int y1, int tolerance) {
        double dx = x1 - x0, dy = y1 - y0, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((p.x - x0) * dx + (p.y - y0) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        double ex = x0 + t * dx - p.x, ey = y0 + t * dy - p.y;
        return Math.sqrt(ex * ex + ey * ey) <= tolerance;
    }
}
