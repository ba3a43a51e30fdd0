/*
 * Maps the integers 0, 1 and 2 to TOP, BOTTOM and BOTH, and maps any other integer to CUSTOM,
 * whose own value is 3.
 */
package com.talverex.teechart.styles;

public final class HorizontalAxis extends com.talverex.teechart.misc.Enum {
    
    private HorizontalAxis(int value)
    {
        super(value);
    }

    /**
     * Any value outside 0..2, negative ones included, returns CUSTOM.
     */
    public static HorizontalAxis fromInt(int value)
    {
        switch(value)
        {
            case 0: return TOP;
            case 1: return BOTTOM;
            case 2: return BOTH;
            default: return CUSTOM;
        }
    }

    public static final HorizontalAxis TOP = new HorizontalAxis(0);
    public static final HorizontalAxis BOTTOM = new HorizontalAxis(1);
    public static final HorizontalAxis BOTH = new HorizontalAxis(2);
    public static final HorizontalAxis CUSTOM = new HorizontalAxis(3);
}
