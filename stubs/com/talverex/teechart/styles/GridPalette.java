// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

/** A palette entry: values up to upToValue take color. */
public class GridPalette {
    public double upToValue;
    public Color color;

    public GridPalette(double upToValue, Color color) {
        this.upToValue = upToValue; this.color = color;
    }
}
