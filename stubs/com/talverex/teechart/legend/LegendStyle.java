// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.legend;

public enum LegendStyle {
    AUTO, SERIES, VALUES, LASTVALUES, SERIESGROUPS, PALETTE
}
