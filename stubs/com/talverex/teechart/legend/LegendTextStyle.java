// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.legend;

public enum LegendTextStyle {
    PLAIN, LEFTVALUE, RIGHTVALUE, LEFTPERCENT, RIGHTPERCENT, XVALUE, VALUE, PERCENT, XANDVALUE, XANDPERCENT
}
