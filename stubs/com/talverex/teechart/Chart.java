// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

import java.util.ArrayList;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.styles.Series;

/** Holds the series and axes, lays out the chart rectangle and paints onto a Graphics3D. */
public class Chart implements IBaseChart {
    private final ArrayList<Series> series = new ArrayList<Series>();
    private final Aspect aspect = new Aspect();
    private final Axes axes = new Axes(this);
    private Graphics3D graphics3D;
    private Rectangle chartRect = new Rectangle(0, 0, 0, 0);
    private final ChartBrush backBrush = new ChartBrush(this, Color.WHITE);
    private IChart parent = new IChart() {
        public Object getControl() { return null; }
        public com.talverex.teechart.axis.AxisLabelResolver getAxisLabelResolver() { return com.talverex.teechart.axis.AxisLabelResolver.PLAIN; }
    };
    private int width, height;

    public Graphics3D getGraphics3D() { return graphics3D; }
    public void setGraphics3D(Graphics3D g) { graphics3D = g; }
    public Aspect getAspect() { return aspect; }
    public Axes getAxes() { return axes; }
    public Rectangle getChartRect() { return chartRect; }
    public void setChartRect(Rectangle r) { chartRect = r; }
    public ChartBrush getBackground() { return backBrush; }
    private final com.talverex.teechart.legend.Legend legend = new com.talverex.teechart.legend.Legend();
    public com.talverex.teechart.legend.Legend getLegend() { return legend; }
    public boolean isDesignTime() { return false; }
    public IChart getParent() { return parent; }
    public void setParent(IChart p) { parent = p; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public int getSeriesCount() { return series.size(); }
    public Series getSeries(int index) { return series.get(index); }
    public java.util.List<Series> getSeries() { return series; }
    public int getSeriesIndexOf(Series s) { return series.indexOf(s); }

    public void addSeries(Series s) {
        if (!series.contains(s)) {
            series.add(s);
            if (s.getChart() != this) s.setChart(this);
        }
    }

    public void removeSeries(Series s) {
        series.remove(s);
    }

    public void invalidate() {
        Object c = parent == null ? null : parent.getControl();
        if (c instanceof android.view.View) ((android.view.View) c).invalidate();
    }

    private static final int SPARE_SAVES = 64;

    /** Margins around the chart rectangle, left room for the vertical axis labels. */
    public static final int MARGIN_LEFT = 50, MARGIN_TOP = 10, MARGIN_RIGHT = 15, MARGIN_BOTTOM = 25;

    /** Sets the chart rectangle and each axis' range and pixel span for a view of that size. */
    public void layout(int width, int height) {
        this.width = width; this.height = height;
        chartRect = new Rectangle(MARGIN_LEFT, MARGIN_TOP, Math.max(1, width - MARGIN_LEFT - MARGIN_RIGHT),
                Math.max(1, height - MARGIN_TOP - MARGIN_BOTTOM));
        for (Series s : series) s.calcFirstLastVisible();
        axes.adjust(chartRect);
    }

    /** Paints background, axes with labels, then each active series. */
    public void paint(Graphics3D g, int width, int height) {
        if (g != null) graphics3D = g;
        g = graphics3D;
        layout(width, height);
        g.setBrush(backBrush);
        g.getPen().setVisible(false);
        g.rectangle(new Rectangle(0, 0, width, height));
        for (Series s : series) if (s.getActive()) s.doBeforeDrawChart();
        if (axes.getVisible()) {
            Axis[] list = { axes.getLeft(), axes.getBottom() };
            for (Axis a : list) if (a.getVisible() && a.hasSeries()) a.draw(g);
        }
        for (Series s : series) {
            if (!s.getActive()) continue;
            // Series clip and then unClip (a restore) without saving first, so each gets spare
            // saved states to pop; whatever is left is undone afterwards.
            Object canvas = g.getGraphics();
            int saveCount = canvas instanceof android.graphics.Canvas ? ((android.graphics.Canvas) canvas).getSaveCount() : -1;
            for (int i = 0; saveCount >= 0 && i < SPARE_SAVES; i++) ((android.graphics.Canvas) canvas).save();
            try {
                s.paintSeries();
            } finally {
                if (saveCount >= 0) ((android.graphics.Canvas) canvas).restoreToCount(saveCount);
            }
        }
    }
}
