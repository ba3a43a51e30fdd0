// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

import android.graphics.Paint;

import com.talverex.teechart.IBaseChart;

public class ChartFont {
    protected Color color = Color.BLACK;
    protected int size = 10;
    protected String name = "sans-serif";
    protected boolean bold, italic;
    protected ChartBrush brush = new ChartBrush(null, Color.BLACK);
    protected transient Paint paint;

    public ChartFont() {
    }

    public ChartFont(IBaseChart c) {
    }

    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; brush.setColor(c); }
    public int getSize() { return size; }
    public void setSize(int s) { size = s; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public boolean getBold() { return bold; }
    public void setBold(boolean b) { bold = b; }
    public boolean getItalic() { return italic; }
    public void setItalic(boolean b) { italic = b; }
    public boolean getUnderline() { return false; }
    public boolean getStrikeout() { return false; }
    public ChartBrush getBrush() { return brush; }

    public void assign(ChartFont f) {
        if (f == null) return;
        color = f.color; size = f.size; name = f.name; bold = f.bold; italic = f.italic;
        brush.setColor(f.color);
    }

    /** The text size in pixels is the point size times 1.5 times zoom. */
    public Paint getPaint(float zoom) {
        if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((color == null || color.isEmpty() ? Color.BLACK : color).getRGB());
        paint.setTextSize(size * 1.5f * zoom);
        // Name and italic are stored but never applied here, unlike the library, which draws them.
        paint.setFakeBoldText(bold);
        return paint;
    }
}
