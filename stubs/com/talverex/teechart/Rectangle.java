// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

public class Rectangle {
    public int x, y, width, height;

    public static final Rectangle EMPTY = new Rectangle(0, 0, 0, 0);

    public Rectangle() {
    }

    public Rectangle(int x, int y, int width, int height) {
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public Rectangle(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    public int getLeft() { return x; }
    public int getTop() { return y; }
    public int getRight() { return x + width; }
    public int getBottom() { return y + height; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setLeft(int v) { width += x - v; x = v; }
    public void setTop(int v) { height += y - v; y = v; }
    public void setRight(int v) { width = v - x; }
    public void setBottom(int v) { height = v - y; }
    public void setX(int v) { x = v; }
    public void setY(int v) { y = v; }
    public void setWidth(int v) { width = v; }
    public void setHeight(int v) { height = v; }

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public void grow(int dx, int dy) {
        x -= dx; y -= dy; width += 2 * dx; height += 2 * dy;
    }

    public void offset(int dx, int dy) { x += dx; y += dy; }

    public void inflate(int dx, int dy) { grow(dx, dy); }

    public boolean equals(Object o) {
        if (!(o instanceof Rectangle)) return false;
        Rectangle r = (Rectangle) o;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    public int hashCode() { return ((x * 31 + y) * 31 + width) * 31 + height; }

    public boolean isEmpty() { return width <= 0 || height <= 0; }

    public static Rectangle fromLTRB(int l, int t, int r, int b) { return new Rectangle(l, t, r - l, b - t); }

    public Point center() { return new Point(x + width / 2, y + height / 2); }

    public Rectangle copy() { return new Rectangle(this); }
}
