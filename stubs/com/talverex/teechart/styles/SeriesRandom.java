// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

/** Repeatable random numbers in [0, 1) for sample values. */
public class SeriesRandom {
    private final java.util.Random random;

    public SeriesRandom(long seed) {
        random = new java.util.Random(seed);
    }

    public double Random() { return random.nextDouble(); }
}
