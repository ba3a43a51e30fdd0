// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

public class Point {
    public int x, y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x; this.y = y;
    }

    public Point(Point p) {
        this(p.x, p.y);
    }

    /** A point with double coordinates. */
    public static class Double {
        public double x, y;

        public Double() {
        }

        public Double(double x, double y) {
            this.x = x; this.y = y;
        }
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int v) { x = v; }
    public void setY(int v) { y = v; }
}
