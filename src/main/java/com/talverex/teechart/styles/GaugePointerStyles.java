/*
 * Defines a fixed set of gauge pointer shapes as enumeration-style singletons, each carrying an
 * integer code from 0 to 19. The private constructor counts instances into a shared static
 * counter, so size() reports how many constants were created. fromInt turns a stored code back
 * into its constant. Codes 0 to 13 line up with the base pointer styles, while 14 and above are
 * gauge-only shapes.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.misc.Enum;

public class GaugePointerStyles extends Enum {
	/**
	 * Must stay declared above the constants: static initializers run in text order, so this zero
	 * assignment happens first and each constant's constructor then increments it, ending at 20;
	 * placed below them, it would reset the count to zero.
	 */
	protected static int upperBound=0;

	/** A rectangular bar-shape. Useful for Bar-Series. above 0 Points. */
	public static final GaugePointerStyles RECTANGLE = new GaugePointerStyles(0);

	/** A circle. */
	public static final GaugePointerStyles CIRCLE = new GaugePointerStyles(1);

	/** A normal-orientation triangle. */
	public static final GaugePointerStyles TRIANGLE = new GaugePointerStyles(2);

	/** A invert-orientation triangle. */
	public static final GaugePointerStyles DOWNTRIANGLE = new GaugePointerStyles(3);

	/** A cross shape. */
	public static final GaugePointerStyles CROSS = new GaugePointerStyles(4);

	/** A diagonal cross shape. */
	public static final GaugePointerStyles DIAGCROSS = new GaugePointerStyles(5);

	/** A Star. */
	public static final GaugePointerStyles STAR = new GaugePointerStyles(6);

	/** A diamond. */
	public static final GaugePointerStyles DIAMOND = new GaugePointerStyles(7);

	/** A small dot. */
	public static final GaugePointerStyles SMALLDOT = new GaugePointerStyles(8);

	/** Do not show the pointer. */
	public static final GaugePointerStyles NOTHING = new GaugePointerStyles(9);

	/** A left-pointing triangle. */
	public static final GaugePointerStyles LEFTTRIANGLE = new GaugePointerStyles(10);

	/** A right-pointing triangle. */
	public static final GaugePointerStyles RIGHTTRIANGLE = new GaugePointerStyles(11);
	
	public static final GaugePointerStyles SPHERE=new GaugePointerStyles(12);
	public static final GaugePointerStyles POLISHEDSPHERE=new GaugePointerStyles(13);

	/**
	 * Codes from 14 on have no base pointer equivalent; the gauge pointer maps them to the base
	 * NOTHING style and draws some of them itself.
	 */
	public static final GaugePointerStyles HEXAGON=new GaugePointerStyles(14);
	public static final GaugePointerStyles HAND=new GaugePointerStyles(15);
	public static final GaugePointerStyles CENTER=new GaugePointerStyles(16);
	public static final GaugePointerStyles TICK=new GaugePointerStyles(17);
	public static final GaugePointerStyles MINORTICK=new GaugePointerStyles(18);
	public static final GaugePointerStyles COLORLINE=new GaugePointerStyles(19);
	
	private GaugePointerStyles(int value) {
		super(value);
		upperBound++;
	}
	
	public static int size() {
		return upperBound;
	}
	
	/**
	 * Any code outside 0 to 19, such as -1 or 25, falls through the switch and also yields
	 * COLORLINE.
	 */
	public static GaugePointerStyles fromInt(int value) {
	    switch(value) {
	        case 0: return RECTANGLE;
	        case 1: return CIRCLE;
	        case 2: return TRIANGLE;
	        case 3: return DOWNTRIANGLE;
	        case 4: return CROSS;
	        case 5: return DIAGCROSS;
	        case 6: return STAR;
	        case 7: return DIAMOND;
	        case 8: return SMALLDOT;
	        case 9: return NOTHING;
	        case 10: return LEFTTRIANGLE;
	        case 11: return RIGHTTRIANGLE;
	        case 12: return SPHERE;
	        case 13: return POLISHEDSPHERE;
	        case 14: return HEXAGON;
	        case 15: return HAND;
	        case 16: return CENTER;
	        case 17: return TICK;
	        case 18: return MINORTICK;
	        case 19: return COLORLINE;
	    }	    
	    return COLORLINE;
	}
}
