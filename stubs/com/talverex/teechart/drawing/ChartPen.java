// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

import android.graphics.Paint;

import com.talverex.teechart.IBaseChart;

/** Colour, width and visibility of lines, handed to Android as a stroke Paint. */
public class ChartPen {
    public boolean visible = true;
    protected Color color = Color.BLACK;
    protected int width = 1;
    protected DashStyle style = DashStyle.SOLID;
    protected DashCap endCap = DashCap.FLAT;
    protected int transparency;
    protected transient Paint paint;

    public ChartPen() {
    }

    public ChartPen(Color color) {
        this.color = color;
    }

    public ChartPen(IBaseChart c) {
    }

    public ChartPen(IBaseChart c, Color color) {
        this.color = color;
    }

    public ChartPen(IBaseChart c, Color color, boolean visible) {
        this.color = color; this.visible = visible;
    }

    public void setChart(IBaseChart c) {
    }

    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }
    public int getWidth() { return width; }
    public void setWidth(int w) { width = w; }
    public DashStyle getStyle() { return style; }
    public void setStyle(DashStyle s) { style = s; }
    public DashCap getDashCap() { return endCap; }
    public DashCap getEndCap() { return endCap; }
    public void setEndCap(DashCap c) { endCap = c; }
    public int getTransparency() { return transparency; }
    public void setTransparency(int t) { transparency = t; }

    public void assign(ChartPen p) {
        if (p == null) return;
        visible = p.visible; color = p.color; width = p.width; style = p.style;
        endCap = p.endCap; transparency = p.transparency;
    }

    public Paint getPaint() {
        if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        Color c = color == null || color.isEmpty() ? Color.BLACK : color;
        if (transparency > 0) c = c.transparentColor(transparency);
        paint.setColor(c.getRGB());
        paint.setStrokeWidth(width);
        paint.setStrokeCap(endCap == DashCap.ROUND ? Paint.Cap.ROUND
                : endCap == DashCap.SQUARE ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
        // Every non-solid style gets the same 4:2 dash here, so DOT and DASHDOT draw like DASH,
        // unlike the library, which draws each pattern.
        paint.setPathEffect(style == DashStyle.SOLID ? null
                : new android.graphics.DashPathEffect(new float[] { 4 * width, 2 * width }, 0));
        return paint;
    }
}
