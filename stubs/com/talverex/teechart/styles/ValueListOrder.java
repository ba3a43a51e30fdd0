// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

public enum ValueListOrder {
    NONE, ASCENDING, DESCENDING
}
