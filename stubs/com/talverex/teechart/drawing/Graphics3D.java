// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;

/**
 * Pen, brush and font state plus the plain 2D helpers; the primitives of IGraphics3D are left to a
 * back end (Graphics3DAndroid). There is no 3D projection: z is ignored.
 */
public abstract class Graphics3D implements IGraphics3D {
    protected IBaseChart chart;
    protected ChartPen pen = new ChartPen();
    protected ChartBrush brush = new ChartBrush();
    protected ChartFont font = new ChartFont();
    protected StringAlignment textAlign = StringAlignment.NEAR;

    private static final Color[] PALETTE = { Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE, Color.WHITE,
            Color.GRAY, new Color(255, 0, 255), new Color(0, 128, 128), Color.NAVY, new Color(128, 0, 0) };

    public Graphics3D(IBaseChart chart) {
        this.chart = chart;
    }

    protected abstract void drawString(int left, int top, String text, ChartBrush brush);
    protected abstract void line(ChartPen pen, Point a, Point b);
    protected abstract void sphereEnh(int a, int b, int c, int d);
    protected abstract void transparentEllipse(int a, int b, int c, int d);

    public ChartPen getPen() { return pen; }
    public void setPen(ChartPen value) { pen.assign(value); }
    public ChartBrush getBrush() { return brush; }
    public void setBrush(ChartBrush value) { brush.assign(value); }
    public ChartFont getFont() { return font; }
    public void setFont(ChartFont value) { font.assign(value); }
    public StringAlignment getTextAlign() { return textAlign; }
    public void setTextAlign(StringAlignment value) { textAlign = value; }

    public void textOut(int x, int y, String text) { drawString(x, y, text, font.getBrush()); }
    public void textOut(int x, int y, int z, String text) { textOut(x, y, text); }

    public int textWidth(String text) { return textWidth(font, text); }

    public int textWidth(ChartFont f, String text) {
        Dimension d = new Dimension();
        measureString(d, f, text);
        return d.width;
    }

    public int getFontHeight() { return fontTextHeight(font); }

    /** Font height in pixels: the text size the font's Paint gets, rounded up. */
    public int fontTextHeight(ChartFont f) {
        double zoom = chart == null ? 1 : 0.01 * chart.getAspect().getFontZoom();
        return (int) Math.ceil(f.getSize() * 1.5 * zoom);
    }

    public Point calculate2DPosition(int x, int y, int z) { return new Point(x, y); }
    public Point calculate3DPosition(int x, int y, int z) { return new Point(x, y); }
    public Point calc3DPoint(int x, int y, int z) { return new Point(x, y); }
    public Rectangle calcRect3D(Rectangle r, int z) { return new Rectangle(r); }

    public Rectangle orientRectangle(Rectangle r) {
        int x0 = Math.min(r.x, r.getRight()), y0 = Math.min(r.y, r.getBottom());
        return new Rectangle(x0, y0, Math.abs(r.width), Math.abs(r.height));
    }

    public void moveTo(Point p, int z) { moveTo(p.x, p.y); }
    public void lineTo(Point p, int z) { lineTo(p.x, p.y); }
    public void line(Point a, Point b) { line(a.x, a.y, b.x, b.y); }
    public void line(int x0, int y0, int x1, int y1, int z) { line(x0, y0, x1, y1); }
    public void ellipse(Rectangle r) { ellipse(r.x, r.y, r.getRight(), r.getBottom()); }
    public void ellipse(Rectangle r, int z) { ellipse(r); }
    public void ellipse(int x1, int y1, int x2, int y2, int z) { ellipse(x1, y1, x2, y2); }
    public void rectangle(int x0, int y0, int x1, int y1) { rectangle(new Rectangle(x0, y0, x1 - x0, y1 - y0)); }
    public void rectangle(Rectangle r, int z) { rectangle(r); }
    public void arc(Rectangle r, double startAngle, double sweepAngle) {
        arc(r.x, r.y, r.getRight(), r.getBottom(), startAngle, sweepAngle);
    }

    /** The point on the ellipse inside r at angle degrees, counterclockwise from 3 o'clock. */
    public PointDouble pointFromCircle(Rectangle r, double angle) {
        return pointFromCircle(r, angle, 0, true);
    }

    public static Point rectCenter(Rectangle r) {
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    public PointDouble pointFromCircle(Rectangle r, double angle, int z, boolean asDouble) {
        double rad = Math.toRadians(angle);
        double cx = r.x + r.width / 2.0, cy = r.y + r.height / 2.0;
        return new PointDouble(cx + r.width / 2.0 * Math.cos(rad), cy - r.height / 2.0 * Math.sin(rad));
    }

    /** Like pointFromCircle on a circle scaled by (1 + factor). */
    public PointDouble pointFromSpiral(Rectangle r, double angle, double factor) {
        double f = 1 + factor, cx = r.x + r.width / 2.0, cy = r.y + r.height / 2.0;
        Rectangle s = new Rectangle((int) Math.round(cx - r.width * f / 2), (int) Math.round(cy - r.height * f / 2),
                (int) Math.round(r.width * f), (int) Math.round(r.height * f));
        return pointFromCircle(s, angle, 0, true);
    }

    public PointDouble pointFromEllipse(Rectangle r, double angle, int z) { return pointFromCircle(r, angle); }

    public void verticalLine(int x, int y0, int y1, int z) { verticalLine(x, y0, y1); }
    public void horizontalLine(int x0, int x1, int y, int z) { horizontalLine(x0, x1, y); }
    /**
     * Draws nothing here, while the library draws this line along the depth axis.
     */
    public void zLine(int x, int y, int z0, int z1) { }

    /** Without depth a cube is its front rectangle. */
    public void cube(int x0, int y0, int x1, int y1, int z0, int z1, boolean darkSides) {
        rectangle(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));
    }

    /** Front triangle: base at x0 (or y1 when vertical), tip at x1 (or y0). */
    public void pyramid(boolean vertical, int x0, int y0, int x1, int y1, int z0, int z1, boolean darkSides) {
        if (vertical) polygon(new Point[] { new Point(x0, y1), new Point((x0 + x1) / 2, y0), new Point(x1, y1) });
        else polygon(new Point[] { new Point(x0, y0), new Point(x1, (y0 + y1) / 2), new Point(x0, y1) });
    }

    /**
     * A cylinder is only its front rectangle here, while the library draws a cylinder.
     */
    public void cylinder(boolean vertical, Rectangle r, int z0, int z1, boolean darkCover) { rectangle(r); }

    public void cone(boolean vertical, Rectangle r, int z0, int z1, boolean darkCover, int conePercent) {
        if (vertical) pyramid(true, r.x, r.y, r.getRight(), r.getBottom(), z0, z1, darkCover);
        else pyramid(false, r.x, r.y, r.getRight(), r.getBottom(), z0, z1, darkCover);
    }

    /** A shaft from 'from' to 'to' ending in a triangular head of the given size. */
    public void arrow(boolean filled, Point from, Point to, int headWidth, int headHeight, int z) {
        double dx = to.x - from.x, dy = to.y - from.y, len = Math.max(1, Math.sqrt(dx * dx + dy * dy));
        double ux = dx / len, uy = dy / len, hx = -uy, hy = ux;
        double bx = to.x - ux * headHeight, by = to.y - uy * headHeight, w = headWidth / 4.0, hw = headWidth / 2.0;
        polygon(new Point[] { new Point((int) (from.x + hx * w), (int) (from.y + hy * w)),
                new Point((int) (bx + hx * w), (int) (by + hy * w)), new Point((int) (bx + hx * hw), (int) (by + hy * hw)),
                new Point(to.x, to.y), new Point((int) (bx - hx * hw), (int) (by - hy * hw)),
                new Point((int) (bx - hx * w), (int) (by - hy * w)), new Point((int) (from.x - hx * w), (int) (from.y - hy * w)) });
    }

    public static boolean pointInPolygon(Point p, Point[] poly) {
        boolean in = false;
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++) {
            if ((poly[i].y > p.y) != (poly[j].y > p.y)
                    && p.x < (poly[j].x - poly[i].x) * (double) (p.y - poly[i].y) / (poly[j].y - poly[i].y) + poly[i].x)
                in = !in;
        }
        return in;
    }

    /** Triangle with its base on x0 from y0 to y1 and its tip at (x1, middle). */
    public static boolean pointInHorizTriangle(Point p, int y0, int y1, int x0, int x1) {
        return pointInPolygon(p, new Point[] { new Point(x0, y0), new Point(x1, (y0 + y1) / 2), new Point(x0, y1) });
    }

    public static boolean pointInEllipse(Point p, int x0, int y0, int x1, int y1) {
        double rx = (x1 - x0) / 2.0, ry = (y1 - y0) / 2.0;
        if (rx == 0 || ry == 0) return false;
        double dx = (p.x - (x0 + rx)) / rx, dy = (p.y - (y0 + ry)) / ry;
        return dx * dx + dy * dy <= 1;
    }

    public static boolean pointInEllipse(Point p, Rectangle r) {
        return pointInEllipse(p, r.x, r.y, r.getRight(), r.getBottom());
    }

    public boolean getSupportsFullRotation() { return false; }
    private Color[] palette = PALETTE;
    public Color[] getColorPalette() { return palette.clone(); }
    public void setColorPalette(Color[] p) { palette = p == null || p.length == 0 ? PALETTE : p.clone(); }
    public Color getDefaultColor(int index) { return palette[Math.abs(index) % palette.length]; }

    public static boolean cull(Point p0, Point p1, Point p2) {
        return (p0.x - p1.x) * (p2.y - p1.y) - (p2.x - p1.x) * (p0.y - p1.y) < 0;
    }
}
