// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import com.talverex.teechart.drawing.ChartFont;

public class AxisLabels {
    private final ChartFont font = new ChartFont();
    private boolean visible = true;
    private String valueFormat = "0.##";
    private String dateTimeFormat = "dd.MM.yy";

    public ChartFont getFont() { return font; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public String getValueFormat() { return valueFormat; }
    public void setValueFormat(String v) { valueFormat = v; }
    public String getDateTimeFormat() { return dateTimeFormat; }
    public void setDateTimeFormat(String v) { dateTimeFormat = v; }
}
