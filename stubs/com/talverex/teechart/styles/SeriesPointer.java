// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/** The marker drawn at a point: a shape of a style, size, pen and brush. */
public class SeriesPointer {
    protected IBaseChart chart;
    protected Series series;
    protected boolean visible = true, defaultVisible = true, inflateMargins = true, draw3D;
    protected int horizSize = 4, vertSize = 4;
    protected PointerStyle style = PointerStyle.RECTANGLE;
    protected ChartPen pen = new ChartPen();
    protected ChartBrush brush = new ChartBrush();
    protected Color color = Color.EMPTY;
    protected int xMinus, xPlus, yMinus, yPlus;

    public SeriesPointer(IBaseChart c, Series s) {
        chart = c; series = s;
    }

    public IBaseChart getChart() { return chart; }
    public void setChart(IBaseChart c) { chart = c; }
    public Series getSeries() { return series; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public boolean getDefaultVisible() { return defaultVisible; }
    public void setDefaultVisible(boolean v) { defaultVisible = v; }
    public boolean getInflateMargins() { return inflateMargins; }
    public void setInflateMargins(boolean v) { inflateMargins = v; }
    public boolean getDraw3D() { return draw3D; }
    public void setDraw3D(boolean v) { draw3D = v; }
    public int getHorizSize() { return horizSize; }
    public void setHorizSize(int v) { horizSize = v; }
    public int getVertSize() { return vertSize; }
    public void setVertSize(int v) { vertSize = v; }
    public PointerStyle getStyle() { return style; }
    public void setStyle(PointerStyle s) { style = s; }
    public ChartPen getPen() { return pen; }
    public ChartBrush getBrush() { return brush; }
    public com.talverex.teechart.drawing.Gradient getGradient() { return brush.getGradient(); }
    public Color getColor() {
        if (!color.isEmpty()) return color;
        if (!brush.getColor().isEmpty() && brush.getColor() != Color.WHITE) return brush.getColor();
        return series == null ? Color.RED : series.getColor();
    }
    public void setColor(Color c) { color = c; brush.setColor(c); }

    /** Sets the shape's bounds: x-w..x+w, y-h..y+h. */
    private void setBounds(int x, int y, int w, int h) {
        xMinus = x - w; xPlus = x + w; yMinus = y - h; yPlus = y + h;
    }

    public void prepareCanvas(IGraphics3D g, Color c) {
        g.setPen(pen);
        g.setBrush(brush);
        g.getBrush().setColor(c);
    }

    public void draw(IGraphics3D g, int x, int y, Color c) {
        draw(g, false, x, y, horizSize, vertSize, c, style);
    }

    public void draw(int x, int y, Color c, PointerStyle s) {
        IBaseChart ch = chart != null ? chart : series == null ? null : series.getChart();
        if (ch != null) draw(ch.getGraphics3D(), false, x, y, horizSize, vertSize, c, s);
    }

    /** A coloured arc band between two angles; gauge pointers draw it. */
    public void drawColorLine(IGraphics3D g, int startAngle, int endAngle, com.talverex.teechart.Rectangle r, boolean bCircle) {
    }

    public void drawColorLine(IGraphics3D g, double startAngle, double endAngle, com.talverex.teechart.Rectangle r, boolean bCircle) {
        drawColorLine(g, (int) Math.round(startAngle), (int) Math.round(endAngle), r, bCircle);
    }

    public void draw(int x, int y, Color c) {
        IBaseChart ch = chart != null ? chart : series == null ? null : series.getChart();
        if (ch != null) draw(ch.getGraphics3D(), x, y, c);
    }

    public void draw(IGraphics3D g, boolean is3D, int x, int y, int w, int h, Color c, PointerStyle s) {
        if (!visible || s == PointerStyle.NOTHING) return;
        prepareCanvas(g, c);
        setBounds(x, y, w, h);
        if (s == PointerStyle.CIRCLE || s == PointerStyle.SPHERE || s == PointerStyle.POLISHEDSPHERE) {
            g.ellipse(xMinus, yMinus, xPlus, yPlus);
        } else if (s == PointerStyle.TRIANGLE) {
            g.polygon(new Point[] { new Point(x, yMinus), new Point(xPlus, yPlus), new Point(xMinus, yPlus) });
        } else if (s == PointerStyle.DOWNTRIANGLE) {
            g.polygon(new Point[] { new Point(xMinus, yMinus), new Point(xPlus, yMinus), new Point(x, yPlus) });
        } else if (s == PointerStyle.LEFTTRIANGLE) {
            g.polygon(new Point[] { new Point(xMinus, y), new Point(xPlus, yMinus), new Point(xPlus, yPlus) });
        } else if (s == PointerStyle.RIGHTTRIANGLE) {
            g.polygon(new Point[] { new Point(xPlus, y), new Point(xMinus, yMinus), new Point(xMinus, yPlus) });
        } else if (s == PointerStyle.DIAMOND) {
            g.polygon(new Point[] { new Point(x, yMinus), new Point(xPlus, y), new Point(x, yPlus), new Point(xMinus, y) });
        } else if (s == PointerStyle.CROSS || s == PointerStyle.DIAGCROSS || s == PointerStyle.STAR) {
            g.getPen().setColor(c);
            if (s != PointerStyle.DIAGCROSS) { g.line(xMinus, y, xPlus, y); g.line(x, yMinus, x, yPlus); }
            if (s != PointerStyle.CROSS) { g.line(xMinus, yMinus, xPlus, yPlus); g.line(xMinus, yPlus, xPlus, yMinus); }
        } else if (s == PointerStyle.SMALLDOT) {
            g.rectangle(new com.talverex.teechart.Rectangle(x - 1, y - 1, 2, 2));
        } else {
            g.rectangle(new com.talverex.teechart.Rectangle(xMinus, yMinus, xPlus - xMinus, yPlus - yMinus));
        }
    }
}
