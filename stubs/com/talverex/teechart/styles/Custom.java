// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;

/** Points joined by line segments (when drawLine), with optional pointers. */
public class Custom extends Custom3D {
    protected boolean drawLine, allowSinglePoint = true, drawBetweenPoints, stairs;
    protected int lineHeight;
    protected SeriesPointer point;

    public Custom() {
        this((IBaseChart) null);
    }

    public Custom(IBaseChart c) {
        super(c);
        point = new SeriesPointer(c, this);
        linePen.setWidth(1);
    }

    public void setChart(IBaseChart c) {
        super.setChart(c);
        if (point != null) point.setChart(c);
    }

    public SeriesPointer getPointer() { return point; }
    public boolean getStairs() { return stairs; }
    public void setStairs(boolean v) { stairs = v; invalidate(); }
    public int getLineHeight() { return lineHeight; }
    public void setLineHeight(int v) { lineHeight = v; invalidate(); }

    /** Draws the segment from the previous visible point to this one, then this point's pointer. */
    public void drawValue(int valueIndex) {
        Graphics3D g = graphics();
        int x = calcXPos(valueIndex), y = calcYPos(valueIndex);
        if (drawLine && linePen.getVisible() && valueIndex > firstVisible) {
            int x0 = calcXPos(valueIndex - 1), y0 = calcYPos(valueIndex - 1);
            g.setPen(linePen);
            g.getPen().setColor(bColorEach ? getValueColor(valueIndex) : getColor());
            if (stairs) {
                g.line(x0, y0, x, y0);
                g.line(x, y0, x, y);
            } else {
                g.line(x0, y0, x, y);
            }
        }
        if (point.getVisible() && (allowSinglePoint || getCount() > 1 || !drawLine)) {
            Color c = bColorEach || color.isEmpty() ? getValueColor(valueIndex) : getColor();
            point.draw(g, false, x, y, point.getHorizSize(), point.getVertSize(), c, point.getStyle());
        }
    }
}
