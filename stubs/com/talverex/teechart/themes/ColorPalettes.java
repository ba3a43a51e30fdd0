// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

public final class ColorPalettes {
    private ColorPalettes() {
    }

    public static void applyPalette(IBaseChart chart, Color[] palette) {
        if (chart != null && chart.getGraphics3D() != null) chart.getGraphics3D().setColorPalette(palette);
    }
}
