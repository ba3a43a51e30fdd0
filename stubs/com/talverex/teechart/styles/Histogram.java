// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.IGraphics3D;

/** Bars that touch each other, each as wide as the gap to its neighbours. */
public class Histogram extends Series {
    protected int previous;

    public Histogram() {
        this((IBaseChart) null);
    }

    public Histogram(IBaseChart c) {
        super(c);
    }

    protected int visiblePoints() { return firstVisible < 0 ? 0 : lastVisible - firstVisible + 1; }
    protected int firstDisplayed() { return firstVisible; }
    protected boolean drawValuesForward() { return true; }

    /** The axis of the values starts at 0 so that every bar has a length. */
    public double getMinXValue() { return yMandatory ? super.getMinXValue() : Math.min(0, super.getMinXValue()); }
    public double getMinYValue() { return yMandatory ? Math.min(0, super.getMinYValue()) : super.getMinYValue(); }

    /** Vertical bars: half the gap to the neighbour on each side, up from the bottom. */
    protected Rectangle calcRectangle(int index) {
        Rectangle r = new Rectangle();
        if (visiblePoints() == 0) return r;
        int x = calcXPos(index);
        double half = visiblePoints() > 1
                ? Math.abs(index == firstDisplayed() ? calcXPos(index + 1) - x : x - calcXPos(index - 1)) / 2.0
                : getHorizAxis().iAxisSize / 2.0;
        r.x = (int) Math.round(x - half);
        r.width = index == firstDisplayed() ? (int) Math.round(half * 2) : (int) Math.round(x + half) - r.x;
        r.y = calcYPos(index);
        r.height = getVertAxis().iEndPos - r.y;
        previous = r.getRight();
        return r;
    }

    public void drawValue(int valueIndex) {
        Rectangle r = calcRectangle(valueIndex);
        IGraphics3D g = chart.getGraphics3D();
        g.setPen(getPen());
        g.setBrush(bBrush);
        g.getBrush().setColor(getValueColor(valueIndex));
        g.rectangle(r);
    }
}
