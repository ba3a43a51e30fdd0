// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.axis;

import com.talverex.teechart.styles.Series;

/** Lets a chart's owner change an axis label text. */
public interface AxisLabelResolver {
    AxisLabelResolver PLAIN = new AxisLabelResolver() {
        public String getLabel(Axis axis, Series series, int valueIndex, String text) { return text; }
    };

    String getLabel(Axis axis, Series series, int valueIndex, String text);
}
