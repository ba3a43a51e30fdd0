// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

/** Extra pixels a series asks for at the minimum and maximum side of an axis. */
public class Margins {
    public int min, max;

    public Margins() {
    }

    public Margins(int min, int max) {
        this.min = min; this.max = max;
    }
}
