// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

/** What holds a chart: the Android view, or nothing. */
public interface IChart {
    Object getControl();
    com.talverex.teechart.axis.AxisLabelResolver getAxisLabelResolver();
}
