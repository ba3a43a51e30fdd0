// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.ChartFont;

/** Text marks beside the points; kept as settings, drawn only where a style draws them itself. */
public class SeriesMarks {
    protected Series series;
    private boolean visible;
    private final ChartFont font = new ChartFont();
    private int arrowLength = 8;
    private final MarksCallout callout = new MarksCallout();

    public SeriesMarks(Series s) {
        series = s;
    }

    public boolean getVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public ChartFont getFont() { return font; }
    public MarksCallout getCallout() { return callout; }
    public com.talverex.teechart.drawing.ChartPen getArrow() { return callout.getArrow(); }

    /** Draws the text of a mark in its box, with the arrow when visible. */
    public void drawMark(com.talverex.teechart.drawing.IGraphics3D g, String text, SeriesMarksPosition pos) {
        if (callout.getArrow().getVisible()) {
            g.setPen(callout.getArrow());
            g.line(pos.arrowFrom.x, pos.arrowFrom.y, pos.arrowTo.x, pos.arrowTo.y);
        }
        g.setFont(font);
        g.setTextAlign(com.talverex.teechart.drawing.StringAlignment.NEAR);
        g.textOut(pos.leftTop.x, pos.leftTop.y, text);
    }

    public void internalDraw(int valueIndex, com.talverex.teechart.drawing.Color color, String text, SeriesMarksPosition pos) {
        if (series.getChart() != null) drawMark(series.getChart().getGraphics3D(), text, pos);
    }

    public int getArrowLength() { return arrowLength; }
    public void setArrowLength(int v) { arrowLength = v; }

    public int textWidth(int valueIndex) {
        String s = series.getMarkText(valueIndex);
        return series.getChart() == null || series.getChart().getGraphics3D() == null ? s.length() * 7
                : series.getChart().getGraphics3D().textWidth(font, s);
    }
}
