// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

public class PaletteList extends java.util.ArrayList<GridPalette> {
    public GridPalette getPalette(int index) { return get(index); }
}
