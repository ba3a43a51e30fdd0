// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.legend;

/** Legend settings only; this stand-in draws no legend. */
public class Legend {
    private LegendStyle legendStyle = LegendStyle.AUTO;
    private int maxNumRows = 10;
    private boolean visible;

    public LegendStyle getLegendStyle() { return legendStyle; }
    public void setLegendStyle(LegendStyle s) { legendStyle = s; }
    public int getMaxNumRows() { return maxNumRows; }
    public void setMaxNumRows(int n) { maxNumRows = n; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
}
