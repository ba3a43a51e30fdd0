// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;

/** A two or three colour gradient; the Android paints use it as a linear shader. */
public class Gradient {
    private boolean visible;
    private Color startColor = Color.WHITE, endColor = Color.GRAY, middleColor = Color.EMPTY;
    private GradientDirection direction = GradientDirection.VERTICAL;
    private boolean useMiddle;

    public Gradient() {
    }

    public Gradient(IBaseChart c) {
    }

    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public Color getStartColor() { return startColor; }
    public void setStartColor(Color c) { startColor = c; }
    public Color getEndColor() { return endColor; }
    public void setEndColor(Color c) { endColor = c; }
    public Color getMiddleColor() { return middleColor; }
    public void setMiddleColor(Color c) { middleColor = c; useMiddle = c != null && !c.isEmpty(); }
    public boolean getUseMiddle() { return useMiddle; }
    public void setUseMiddle(boolean v) { useMiddle = v; }
    private int angle, radialX, radialY;
    private Point[] customTargetPolygon;
    public void setRadialX(int v) { radialX = v; }
    public void setRadialY(int v) { radialY = v; }
    public Point[] getCustomTargetPolygon() { return customTargetPolygon; }
    public void setCustomTargetPolygon(Point[] p) { customTargetPolygon = p; }
    public int getAngle() { return angle; }
    public void setAngle(int a) { angle = a; }
    public GradientDirection getDirection() { return direction; }
    public void setDirection(GradientDirection d) { direction = d; }

    /** Fills rect with this gradient, leaving the brush of g as it was. */
    public void draw(IGraphics3D g, com.talverex.teechart.Rectangle rect) {
        ChartBrush b = new ChartBrush();
        b.getGradient().assign(this);
        b.getGradient().setVisible(true);
        g.fillRectangle(b, rect.x, rect.y, rect.width, rect.height);
    }

    public void assign(Gradient g) {
        visible = g.visible; startColor = g.startColor; endColor = g.endColor;
        middleColor = g.middleColor; direction = g.direction; useMiddle = g.useMiddle;
    }
}
