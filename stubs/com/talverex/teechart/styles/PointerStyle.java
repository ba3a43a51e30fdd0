// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

public final class PointerStyle extends com.talverex.teechart.misc.Enum {
    public static final PointerStyle RECTANGLE = new PointerStyle(0);
    public static final PointerStyle CIRCLE = new PointerStyle(1);
    public static final PointerStyle TRIANGLE = new PointerStyle(2);
    public static final PointerStyle DOWNTRIANGLE = new PointerStyle(3);
    public static final PointerStyle CROSS = new PointerStyle(4);
    public static final PointerStyle DIAGCROSS = new PointerStyle(5);
    public static final PointerStyle STAR = new PointerStyle(6);
    public static final PointerStyle DIAMOND = new PointerStyle(7);
    public static final PointerStyle SMALLDOT = new PointerStyle(8);
    public static final PointerStyle NOTHING = new PointerStyle(9);
    public static final PointerStyle LEFTTRIANGLE = new PointerStyle(10);
    public static final PointerStyle RIGHTTRIANGLE = new PointerStyle(11);
    public static final PointerStyle SPHERE = new PointerStyle(12);
    public static final PointerStyle POLISHEDSPHERE = new PointerStyle(13);

    private static final PointerStyle[] ALL = { RECTANGLE, CIRCLE, TRIANGLE, DOWNTRIANGLE, CROSS, DIAGCROSS, STAR,
            DIAMOND, SMALLDOT, NOTHING, LEFTTRIANGLE, RIGHTTRIANGLE, SPHERE, POLISHEDSPHERE };

    private PointerStyle(int value) {
        super(value);
    }

    public static PointerStyle fromInt(int value) {
        return value >= 0 && value < ALL.length ? ALL[value] : NOTHING;
    }
}
