// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

public class Dimension {
    public int width, height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width; this.height = height;
    }
}
