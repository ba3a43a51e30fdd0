/*
 * Enumerates two contour construction modes as singletons, FAST (0) and SEGMENTS (1).
 */
package com.talverex.teechart.styles;

public final class ContourConstruction extends com.talverex.teechart.misc.Enum
{
	/**
	 * Each constructor call increments this count. It is declared before the constants, so it is
	 * initialised first and size() returns 2.
	 */
	private static int upperBound = 0;
	public static final ContourConstruction FAST = new ContourConstruction(0);
	public static final ContourConstruction SEGMENTS = new ContourConstruction(1);

	private ContourConstruction(int value)
	{
		super(value);
		upperBound++;
	}
	
	public static int size()
	{
	    return upperBound;
	}
	
	/**
	 * Any value other than 0, negatives included, maps to SEGMENTS.
	 */
	public static ContourConstruction fromInt(int value) 
	{
		switch (value) 
		  {
		    case 0: return FAST;
		    default: return SEGMENTS;
		  }
	}
	
}
