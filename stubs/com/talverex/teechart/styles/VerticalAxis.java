// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

public final class VerticalAxis extends com.talverex.teechart.misc.Enum {
    public static final VerticalAxis LEFT = new VerticalAxis(0);
    public static final VerticalAxis BOTH = new VerticalAxis(2);
    public static final VerticalAxis CUSTOM = new VerticalAxis(3);

    private VerticalAxis(int value) {
        super(value);
    }
}
