// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

public class Shadow {
    private boolean visible;
    private int width = 3, height = 3;
    private Color color = new Color(128, 0, 0, 0);

    private boolean defaultVisible;
    private final ChartBrush brush = new ChartBrush(null, new Color(128, 0, 0, 0));

    public Shadow(IBaseChart c) {
    }

    public Shadow(IBaseChart c, int size) {
        width = height = size;
    }

    private int transparency;
    public int getTransparency() { return transparency; }
    public void setTransparency(int t) { transparency = t; }
    public boolean getDefaultVisible() { return defaultVisible; }
    public void setDefaultVisible(boolean v) { defaultVisible = v; }
    public ChartBrush getBrush() { return brush; }

    /** The polygon moved by (dx, dy), filled in the shadow colour without a pen. */
    public void draw(IGraphics3D g, int dx, int dy, Point[] points) {
        Point[] p = new Point[points.length];
        for (int i = 0; i < p.length; i++) p[i] = new Point(points[i].x + dx, points[i].y + dy);
        prepare(g);
        g.polygon(p);
    }

    /** An ellipse shadow of the given bounds, offset by the shadow size. */
    public void draw(IGraphics3D g, int x0, int y0, int x1, int y1) {
        prepare(g);
        g.ellipse(x0 + width, y0 + height, x1 + width, y1 + height);
    }

    private void prepare(IGraphics3D g) {
        brush.setColor(transparency > 0 ? color.transparentColor(transparency) : color);
        g.setBrush(brush);
        g.getPen().setVisible(false);
    }

    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }
    public int getSize() { return width; }
    public void setSize(int v) { width = height = v; }
}
