// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.styles.Series;

public interface IBaseChart {
    Graphics3D getGraphics3D();
    Aspect getAspect();
    Axes getAxes();
    Rectangle getChartRect();
    void setChartRect(Rectangle r);
    int getSeriesCount();
    Series getSeries(int index);
    java.util.List<Series> getSeries();
    int getSeriesIndexOf(Series s);
    void addSeries(Series s);
    void removeSeries(Series s);
    void invalidate();
    com.talverex.teechart.legend.Legend getLegend();
    boolean isDesignTime();
    IChart getParent();
}
