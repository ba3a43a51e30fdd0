// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

public interface ISeries {
    int getCount();
    Color getValueColor(int index);
    ValueList getXValues();
    ValueList getYValues();
}
