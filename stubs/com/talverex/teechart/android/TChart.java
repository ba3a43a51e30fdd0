// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IChart;
import com.talverex.teechart.styles.Series;

/** An Android View showing a Chart: axes with labels, then each series. */
public class TChart extends View implements IChart {
    private final Chart chart = new Chart();
    private final Graphics3DAndroid graphics;

    public TChart(Context context) {
        this(context, null);
    }

    public TChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        graphics = new Graphics3DAndroid(chart);
        chart.setGraphics3D(graphics);
        chart.setParent(this);
    }

    public Chart getChart() { return chart; }

    public void addSeries(Series s) { chart.addSeries(s); }

    public Object getControl() { return this; }

    public com.talverex.teechart.axis.AxisLabelResolver getAxisLabelResolver() { return com.talverex.teechart.axis.AxisLabelResolver.PLAIN; }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        graphics.setGraphics(canvas);
        chart.paint(graphics, getWidth(), getHeight());
    }
}
