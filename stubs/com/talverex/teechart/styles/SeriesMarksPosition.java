// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Point;

/** Where a mark's box and arrow go. */
public class SeriesMarksPosition {
    public Point leftTop = new Point(), arrowFrom = new Point(), arrowTo = new Point();
    public int width, height;
}
