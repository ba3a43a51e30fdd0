// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.themes;

import com.talverex.teechart.drawing.Color;

public class Theme {
    public static final Color[] RainbowPalette = { new Color(255, 0, 0), new Color(255, 128, 0), new Color(255, 255, 0),
            new Color(0, 255, 0), new Color(0, 255, 255), new Color(0, 0, 255), new Color(128, 0, 255) };
}
