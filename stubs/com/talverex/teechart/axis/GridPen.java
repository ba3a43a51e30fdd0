// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

public class GridPen extends ChartPen {
    public GridPen() {
        color = new Color(200, 200, 200);
    }

    public GridPen(IBaseChart c) {
        this();
    }
}
