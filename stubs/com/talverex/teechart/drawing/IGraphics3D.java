// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;

/** The drawing surface the series paint on; Graphics3D holds the state and the helpers. */
public interface IGraphics3D {
    // primitives, implemented by a back end
    void polygon(ChartBrush brush, Point[] points);
    void polygon(Point[] points);
    void polygon(PointDouble[] points);
    void draw(int x, int y, Image image);
    void draw(Rectangle rect, Image image, boolean alpha);
    Object getGraphics();
    void setGraphics(Object value);
    void rotateTransform(Point point, double angle);
    void resetTransform();
    void moveTo(int x, int y);
    void lineTo(int x, int y);
    void arc(int x1, int y1, int x2, int y2, double angle, double anglesize);
    void arc(int a, int b, int c, int d, int e, int f, int g, int h);
    void ellipseEnh(int x1, int y1, int x2, int y2);
    void ellipse(int x1, int y1, int x2, int y2);
    void fillRectangle(ChartBrush brush, int x, int y, int width, int height);
    void eraseBackground(int x1, int y1, int x2, int y2);
    void measureString(Dimension dimension, ChartFont font, String text);
    void clipRectangle(Rectangle rectangle);
    void clipEllipse(Rectangle rectangle);
    void clipPolygon(Point[] points);
    void unClip();
    void roundRectangle(Rectangle rectangle, int xradius, int yradius);
    boolean fillPieSegment(int x1, int y1, int cx, int cy, int x2, int y2, int depth);
    void horizontalLine(int x0, int x1, int y);
    void verticalLine(int x0, int y0, int y1);
    void line(int x0, int y0, int x1, int y1);
    void pie(int a, int b, int c, int d, double e, double f);
    void pixel(int x, int y, int style, Color color);
    void setPixel(int x, int y, int style, Color color);
    void polyLine(Point[] points);
    void prepareDrawImage();
    void showImage();
    void rectangle(Rectangle rect);
    void rectangle(ChartBrush brush, Rectangle rect);
    void rotateLabel(int x, int y, String s, double angle);
    void save();
    void restore();
    void resetState();
    void drawBlur(Rectangle rectangle, int borderWidth, boolean isEllipse);
    void drawBlur(PointDouble[] points, int borderWidth);

    // state and helpers, implemented by Graphics3D
    ChartPen getPen();
    void setPen(ChartPen pen);
    ChartBrush getBrush();
    void setBrush(ChartBrush brush);
    ChartFont getFont();
    void setFont(ChartFont font);
    StringAlignment getTextAlign();
    void setTextAlign(StringAlignment align);
    void textOut(int x, int y, String text);
    void textOut(int x, int y, int z, String text);
    int textWidth(String text);
    int textWidth(ChartFont font, String text);
    int getFontHeight();
    int fontTextHeight(ChartFont font);
    Point calculate2DPosition(int x, int y, int z);
    Point calculate3DPosition(int x, int y, int z);
    Point calc3DPoint(int x, int y, int z);
    Rectangle calcRect3D(Rectangle r, int z);
    Rectangle orientRectangle(Rectangle r);
    void line(Point a, Point b);
    void moveTo(Point p, int z);
    void lineTo(Point p, int z);
    void line(int x0, int y0, int x1, int y1, int z);
    void ellipse(Rectangle r);
    void ellipse(Rectangle r, int z);
    void ellipse(int x1, int y1, int x2, int y2, int z);
    void rectangle(int x0, int y0, int x1, int y1);
    void rectangle(Rectangle r, int z);
    void arc(Rectangle r, double startAngle, double sweepAngle);
    PointDouble pointFromCircle(Rectangle r, double angle);
    PointDouble pointFromCircle(Rectangle r, double angle, int z, boolean asDouble);
    PointDouble pointFromSpiral(Rectangle r, double angle, double factor);
    PointDouble pointFromEllipse(Rectangle r, double angle, int z);
    void verticalLine(int x, int y0, int y1, int z);
    void horizontalLine(int x0, int x1, int y, int z);
    void zLine(int x, int y, int z0, int z1);
    void cube(int x0, int y0, int x1, int y1, int z0, int z1, boolean darkSides);
    void pyramid(boolean vertical, int x0, int y0, int x1, int y1, int z0, int z1, boolean darkSides);
    void cylinder(boolean vertical, com.talverex.teechart.Rectangle r, int z0, int z1, boolean darkCover);
    void cone(boolean vertical, com.talverex.teechart.Rectangle r, int z0, int z1, boolean darkCover, int conePercent);
    void arrow(boolean filled, Point from, Point to, int headWidth, int headHeight, int z);
    boolean getSupportsFullRotation();
    Color[] getColorPalette();
    void setColorPalette(Color[] palette);
    Color getDefaultColor(int index);
}
