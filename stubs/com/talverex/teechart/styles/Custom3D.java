// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;

/** A series whose points may carry a third (z) value. */
public class Custom3D extends Series {
    protected ValueList vzValues;

    public Custom3D() {
        this((IBaseChart) null);
    }

    public Custom3D(IBaseChart c) {
        super(c);
        vzValues = new ValueList(this, "Z");
    }

    public ValueList getZValues() { return vzValues; }
    public boolean getHasZValues() { return true; }

    protected void addExtra(int index) {
        if (vzValues != null && vzValues.getCount() < vxValues.getCount()) vzValues.insert(index, 0);
    }

    public void delete(int index) {
        vzValues.removeAt(index);
        super.delete(index);
    }

    public void clear() {
        if (vzValues != null) vzValues.clear();
        super.clear();
    }

    public int add(double x, double y, double z) {
        return add(x, y, z, "", Color.EMPTY);
    }

    public int add(double x, double y, double z, String text, Color c) {
        int i = add(x, y, text, c);
        vzValues.setValue(i, z);
        return i;
    }

    /** Each point as a filled square cell in its value colour. */
    public void drawValue(int valueIndex) {
        Graphics3D g = graphics();
        int w = Math.max(2, Math.abs(getHorizAxis().iAxisSize) / Math.max(1, getCount()));
        int x = calcXPos(valueIndex), y = calcYPos(valueIndex);
        ChartBrush b = new ChartBrush(chart, getValueColor(valueIndex));
        g.fillRectangle(b, x - w / 2, y - w / 2, w, w);
    }

    public double getMinZValue() { return vzValues.getMinimum(); }
    public double getMaxZValue() { return vzValues.getMaximum(); }
}
