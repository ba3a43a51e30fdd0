// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import com.talverex.teechart.drawing.ChartFont;

public class AxisTitle {
    private String caption = "";
    private final ChartFont font = new ChartFont();
    private boolean visible = true;

    public String getCaption() { return caption; }
    public void setCaption(String c) { caption = c; }
    public String getText() { return caption; }
    public void setText(String c) { caption = c; }
    public ChartFont getFont() { return font; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
}
