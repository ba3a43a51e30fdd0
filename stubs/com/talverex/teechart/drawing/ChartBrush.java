// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;

/** Fill colour (or gradient, or image) handed to Android as a fill Paint. */
public class ChartBrush {
    protected boolean visible = true;
    protected Color color = Color.WHITE;
    protected Gradient gradient;
    protected Image image;
    protected int transparency;
    protected transient Paint paint;

    public ChartBrush() {
    }

    public ChartBrush(IBaseChart c) {
    }

    public ChartBrush(IBaseChart c, Color color) {
        this.color = color;
    }

    public ChartBrush(IBaseChart c, boolean visible) {
        this.visible = visible;
    }

    public ChartBrush(IBaseChart c, Color color, boolean visible) {
        this.color = color; this.visible = visible;
    }

    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }
    public void setDefaultVisible(boolean v) { }
    public boolean getSolid() { return true; }
    public void setSolid(boolean v) { }
    public Image getImage() { return image; }
    public void setImage(Image i) { image = i; }
    public int getTransparency() { return transparency; }
    public void setTransparency(int t) { transparency = t; }

    public Gradient getGradient() {
        if (gradient == null) gradient = new Gradient();
        return gradient;
    }

    public void setGradient(Gradient g) { gradient = g; }
    public boolean getGradientVisible() { return gradient != null && gradient.getVisible(); }

    public void assign(ChartBrush b) {
        if (b == null) return;
        visible = b.visible; color = b.color; image = b.image; transparency = b.transparency;
        if (b.gradient != null) getGradient().assign(b.gradient); else if (gradient != null) gradient.setVisible(false);
    }

    private Color paintColor() {
        Color c = color == null || color.isEmpty() ? Color.WHITE : color;
        return transparency > 0 ? c.transparentColor(transparency) : c;
    }

    public Paint getPaint() {
        if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(paintColor().getRGB());
        return paint;
    }

    public Paint getPaint(Rectangle r) {
        Paint p = getPaint();
        if (getGradientVisible() && r != null) {
            // Only HORIZONTAL runs sideways here; diagonal and radial directions draw vertically
            // and the middle colour is dropped, unlike the library.
            boolean horiz = gradient.getDirection() == GradientDirection.HORIZONTAL;
            p.setShader(new LinearGradient(r.x, r.y, horiz ? r.getRight() : r.x, horiz ? r.y : r.getBottom(),
                    gradient.getStartColor().getRGB(), gradient.getEndColor().getRGB(), Shader.TileMode.CLAMP));
        }
        return p;
    }

    public Paint getPaint(Point[] points) {
        return getPaint(bounds(points));
    }

    public Paint getPaint(PointDouble[] points) {
        Point[] p = new Point[points.length];
        for (int i = 0; i < p.length; i++) p[i] = new Point((int) points[i].x, (int) points[i].y);
        return getPaint(p);
    }

    private static Rectangle bounds(Point[] points) {
        if (points == null || points.length == 0) return null;
        int x0 = points[0].x, y0 = points[0].y, x1 = x0, y1 = y0;
        for (Point p : points) {
            x0 = Math.min(x0, p.x); y0 = Math.min(y0, p.y); x1 = Math.max(x1, p.x); y1 = Math.max(y1, p.y);
        }
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }
}
