// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

/** An ARGB colour; EMPTY stands for "no colour set". */
public class Color {
    private final int argb;
    private final boolean empty;

    public static final Color EMPTY = new Color(0, true);
    public static final Color TRANSPARENT = new Color(0x00FFFFFF);
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color RED = new Color(255, 0, 0);
    public static final Color red = RED;
    public static final Color GREEN = new Color(0, 128, 0);
    public static final Color BLUE = new Color(0, 0, 255);
    public static final Color YELLOW = new Color(255, 255, 0);
    public static final Color NAVY = new Color(0, 0, 128);
    public static final Color GRAY = new Color(128, 128, 128);
    public static final Color SILVER = new Color(192, 192, 192);

    private Color(int argb, boolean empty) {
        this.argb = argb; this.empty = empty;
    }

    public Color(int argb) {
        this(argb, false);
    }

    public Color(int r, int g, int b) {
        this(255, r, g, b);
    }

    public Color(int a, int r, int g, int b) {
        this(((clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b)), false);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    public static Color fromArgb(int argb) { return new Color(argb); }
    public static Color fromArgb(int r, int g, int b) { return new Color(r, g, b); }
    public static Color fromArgb(int a, int r, int g, int b) { return new Color(a, r, g, b); }
    public static Color fromArgb(int a, Color c) { return new Color(a, c.getRed(), c.getGreen(), c.getBlue()); }
    public static boolean isNull(Color c) { return c == null || c.isNull(); }

    public int getRGB() { return argb; }
    public int getAlpha() { return (argb >>> 24) & 255; }
    public int getRed() { return (argb >> 16) & 255; }
    public int getGreen() { return (argb >> 8) & 255; }
    public int getBlue() { return argb & 255; }
    public boolean isEmpty() { return empty; }
    /** A fully transparent colour: "no colour to paint"; EMPTY is not null but unset. */
    public boolean isNull() { return !empty && getAlpha() == 0; }

    /** Transparency is a percentage: 0 keeps the colour opaque, 100 makes it invisible. */
    public Color transparentColor(int transparency) {
        return new Color((int) Math.round(255 * (100 - transparency) / 100.0), getRed(), getGreen(), getBlue());
    }

    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).argb == argb && ((Color) o).empty == empty;
    }

    public int hashCode() { return argb; }
}
